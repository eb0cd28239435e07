/*
 * Lists the banks whose signing state is "1" behind a "please select" placeholder, shows the
 * chosen bank's card number from the stored signing information, and sends a cancel request after
 * a confirmation dialog. fillBanks rebuilds the list from MemoryData whenever the group runs
 * update(), so the list follows each reload. A successful cancel sets a preferences flag and calls
 * reloadBankData, which in turn refreshes every page of the group.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.fragment.deleteRegest;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.R;
import gnnt.MEBS.bankinterfacem6.zhyh.adapter.SelectBankAdapter;
import gnnt.MEBS.bankinterfacem6.zhyh.fragment.BaseFragment;
import gnnt.MEBS.bankinterfacem6.zhyh.interfaces.OnDialogClickListener;
import gnnt.MEBS.bankinterfacem6.zhyh.interfaces.OnSpinnerItemSelectListener;
import gnnt.MEBS.bankinterfacem6.zhyh.interfaces.OnViewClickListener;
import gnnt.MEBS.bankinterfacem6.zhyh.thread.PostThread;
import gnnt.MEBS.bankinterfacem6.zhyh.util.DialogUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.util.MemoryData;
import gnnt.MEBS.bankinterfacem6.zhyh.util.SharedPreferencesUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.util.VerifyUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.request.CancelRegestReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.BanksInfoQueryRepVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.OnlyMessagRepVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.RegestInfoQueryRepVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行解约：选择已签约的银行（显示其银行卡号），确认后解约。
 * 银行列表取自MemoryData，由签约页查询；解约成功后重新查询，同组各页随之刷新。
 */
public class CancelRegestFragment extends BaseFragment {

    private Spinner mSpnBank;
    private TextView mTvBankCard;
    /** 下标0为"请选择银行"，其余为已签约的银行 */
    private List<BanksInfoQueryRepVO.BanksInfo> mBanks = new ArrayList<BanksInfoQueryRepVO.BanksInfo>();
    private SelectBankAdapter mBankAdapter;

    /**
     * Tab title used by the sliding tabs page.
     */
    public CancelRegestFragment() {
        pagerTitle = "解约";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.m6b_cancel_regest_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSpnBank = (Spinner) view.findViewById(R.id.m6b_spn_cancel_bank);
        mTvBankCard = (TextView) view.findViewById(R.id.m6b_tv_cancel_bank_card);
        Button btnCancel = (Button) view.findViewById(R.id.m6b_btn_cancel_regest);

        // The adapter wraps mBanks itself, so fillBanks only changes the list and notifies.
        mBankAdapter = new SelectBankAdapter(getActivity(), mBanks);
        mSpnBank.setAdapter(mBankAdapter);
        mSpnBank.setOnItemSelectedListener(new OnSpinnerItemSelectListener() {
            @Override
            public void onItemSelect(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder and clears the card number; any other position
                // looks the card up by bank id.
                mTvBankCard.setText(position == 0 ? "" : bankCard(mBanks.get(position).getBankId()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        btnCancel.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onClicke(View v) {
                // Stops here when VerifyUtil reports that no real bank is selected.
                if (!VerifyUtil.verifyIsSelectBank(mSpnBank, getActivity())) {
                    return;
                }
                // Captured before the dialog, so the bank cancelled is the one named in the
                // message even if the selection changes in the meantime.
                final BanksInfoQueryRepVO.BanksInfo banksInfo = mBanks.get(mSpnBank.getSelectedItemPosition());
                DialogUtil.showDialog(getActivity(), "确定与" + banksInfo.getBankNm() + "解约?", DialogUtil.E_BtnType.DoubleBtn,
                        new OnDialogClickListener() {
                            @Override
                            public void onClicke(DialogInterface dialog, int which) {
                                // Only the positive button sends the request; any other button
                                // sends nothing.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    cancelRegest(banksInfo.getBankId());
                                }
                            }
                        });
            }
        });
        fillBanks();
    }

    /**
     * 签约信息中该银行的卡号，没有时为空串
     */
    private String bankCard(String bankId) {
        // Scans the cached signing records; TextUtils.equals treats two nulls as equal and a null
        // against a value as unequal. The first match wins, and a missing cache or result list
        // gives an empty string.
        RegestInfoQueryRepVO regestInfoQueryRepVO = MemoryData.getInstance().getRegestInfoQueryRepVO();
        if (regestInfoQueryRepVO != null && regestInfoQueryRepVO.getResultList() != null) {
            for (RegestInfoQueryRepVO.RegestInfo regestInfo : regestInfoQueryRepVO.getResultList().getREC()) {
                if (TextUtils.equals(regestInfo.getBankId(), bankId)) {
                    return regestInfo.getBankCard();
                }
            }
        }
        return "";
    }

    private void fillBanks() {
        // Rebuilt from scratch each time: with cached banks A in state "1", B in state "0" and C
        // in state "1", the list becomes placeholder, A, C.
        mBanks.clear();
        BanksInfoQueryRepVO.BanksInfo placeholder = new BanksInfoQueryRepVO.BanksInfo();
        placeholder.setBKN(getString(R.string.m6b_please_select_bank));
        mBanks.add(placeholder);
        ArrayList<BanksInfoQueryRepVO.BanksInfo> bankInfos = MemoryData.getInstance().getBankInfos();
        if (bankInfos != null) {
            for (BanksInfoQueryRepVO.BanksInfo banksInfo : bankInfos) {
                // Only the exact string "1" passes; null or any other value is left out.
                if ("1".equals(banksInfo.getRegestState())) {//已签约
                    mBanks.add(banksInfo);
                }
            }
        }
        // After the data changes, the selection goes back to the placeholder and the card number
        // is cleared.
        mBankAdapter.notifyDataSetChanged();
        mSpnBank.setSelection(0);
        mTvBankCard.setText("");
    }

    private void cancelRegest(final String bankId) {
        new PostThread(this, true, false) {
            @Override
            protected ReqVO runOnPost() {
                CancelRegestReqVO reqVO = new CancelRegestReqVO();
                reqVO.setUserId(MemoryData.getInstance().getUserId());
                reqVO.setSessionId(MemoryData.getInstance().getSessionId());
                reqVO.setBankId(bankId);
                return reqVO;
            }

            @Override
            protected void runOnUI(RepVO repVO, ReqVO reqVO) {
                OnlyMessagRepVO onlyMessagRepVO = (OnlyMessagRepVO) repVO;
                // The server message is shown for success and failure alike.
                DialogUtil.showDialog(getActivity(), onlyMessagRepVO.getResult().getRetMessage(), DialogUtil.E_BtnType.SingleBtn);
                if (onlyMessagRepVO.getResult().getRetcode() >= 0) {
                    // The flag is written only on success, before the reload starts.
                    new SharedPreferencesUtil(getActivity()).setCancelRegestBankIdentify(true);
                    // 解约后银行的签约状态变了，重新查询后各页刷新
                    reloadBankData();
                }
            }
        };
    }

    @Override
    protected void resetInitView() {
        super.resetInitView();
        if (mSpnBank != null) {
            mSpnBank.setSelection(0);
        }
    }

    @Override
    public void update() {
        super.update();
        // The adapter exists only after onViewCreated, so an update arriving before the view is
        // built does nothing.
        if (mBankAdapter != null) {
            fillBanks();
        }
    }
}
