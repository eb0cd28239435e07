/*
 * Sign-up form for a bank account: the bank spinner lists cached banks whose signing state is not
 * "1", and the document type spinner is filled from card types already in MemoryData. Opening the
 * view fills the bank list from the cache, then reloadBankData queries again and the group's
 * update() refills it. Confirm hides the keyboard and validates bank, name, document number, card
 * and phone in that order before it sends the request; success clears the form and reloads the
 * bank data.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.fragment.deleteRegest;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.R;
import gnnt.MEBS.bankinterfacem6.zhyh.adapter.SelectBankAdapter;
import gnnt.MEBS.bankinterfacem6.zhyh.adapter.SimpleTypeAdapter;
import gnnt.MEBS.bankinterfacem6.zhyh.fragment.BaseFragment;
import gnnt.MEBS.bankinterfacem6.zhyh.interfaces.OnViewClickListener;
import gnnt.MEBS.bankinterfacem6.zhyh.thread.PostThread;
import gnnt.MEBS.bankinterfacem6.zhyh.util.DialogUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.util.MemoryData;
import gnnt.MEBS.bankinterfacem6.zhyh.util.SharedPreferencesUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.util.VerifyUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.SimpleTypeVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.request.ExecuteRegestReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.BanksInfoQueryRepVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.CardTypeQueryRepVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.OnlyMessagRepVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行签约：选择未签约的银行，填写户名、证件、银行卡号后签约。
 * 打开时查询银行列表（存入MemoryData，同组各页随之刷新），签约成功后再查一次。
 */
public class ExecuteRegestFragment extends BaseFragment {

    private Spinner mSpnBank;
    private Spinner mSpnCardType;
    private EditText mEdtAccountName;
    private EditText mEdtCredentNo;
    private EditText mEdtBankCard;
    private EditText mEdtMobilePhone;
    /** 下标0为"请选择银行"，其余为未签约的银行 */
    private List<BanksInfoQueryRepVO.BanksInfo> mBanks = new ArrayList<BanksInfoQueryRepVO.BanksInfo>();
    /**
     * Filled in onViewCreated and emptied in onDestroyView, so a recreated view does not add the
     * same types a second time.
     */
    private List<SimpleTypeVO> mCardTypes = new ArrayList<SimpleTypeVO>();
    private SelectBankAdapter mBankAdapter;

    public ExecuteRegestFragment() {
        // Tab title used by the sliding tabs page.
        pagerTitle = "签约";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.m6b_execute_regest_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSpnBank = (Spinner) view.findViewById(R.id.m6b_spn_regest_bank);
        mSpnCardType = (Spinner) view.findViewById(R.id.m6b_spn_regest_card_type);
        mEdtAccountName = (EditText) view.findViewById(R.id.m6b_edt_regest_account_name);
        mEdtCredentNo = (EditText) view.findViewById(R.id.m6b_edt_regest_credent_no);
        mEdtBankCard = (EditText) view.findViewById(R.id.m6b_edt_regest_bank_card);
        mEdtMobilePhone = (EditText) view.findViewById(R.id.m6b_edt_regest_mobile_phone);
        Button btnConfirm = (Button) view.findViewById(R.id.m6b_btn_regest_confirm);

        // Wraps mBanks directly, so fillBanks refreshes the spinner by editing the list and
        // notifying.
        mBankAdapter = new SelectBankAdapter(getActivity(), mBanks);
        mSpnBank.setAdapter(mBankAdapter);
        // 证件类型由FrameRegestFragment在显示选项卡之前查好
        List<CardTypeQueryRepVO.CardTypeQueryInfo> cardTypes = MemoryData.getInstance().getCardTypeQueryInfos();
        // With no cached card types the spinner stays empty.
        if (cardTypes != null) {
            for (CardTypeQueryRepVO.CardTypeQueryInfo cardType : cardTypes) {
                mCardTypes.add(new SimpleTypeVO(cardType.getCredentTypeId(), cardType.getCredentTypeNm()));
            }
        }
        mSpnCardType.setAdapter(new SimpleTypeAdapter(getActivity(), mCardTypes));
        btnConfirm.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onClicke(View v) {
                // The keyboard is closed first, whether or not the input then passes.
                colseInputMethod();
                if (inputVerify()) {
                    executeRegest();
                }
            }
        });

        // Shows the cached banks at once; reloadBankData then queries again, and the refreshed
        // group calls update, which refills this list.
        fillBanks();
        reloadBankData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mCardTypes.clear();
    }

    private void fillBanks() {
        // Rebuilt on each call: with cached A in state "1", B in state "0" and C with no state,
        // the list becomes placeholder, B, C, since anything but the exact "1" counts as unsigned.
        mBanks.clear();
        BanksInfoQueryRepVO.BanksInfo placeholder = new BanksInfoQueryRepVO.BanksInfo();
        placeholder.setBKN(getString(R.string.m6b_please_select_bank));
        mBanks.add(placeholder);
        ArrayList<BanksInfoQueryRepVO.BanksInfo> bankInfos = MemoryData.getInstance().getBankInfos();
        if (bankInfos != null) {
            for (BanksInfoQueryRepVO.BanksInfo banksInfo : bankInfos) {
                if (!"1".equals(banksInfo.getRegestState())) {//未签约
                    mBanks.add(banksInfo);
                }
            }
        }
        mBankAdapter.notifyDataSetChanged();
        // Goes back to the placeholder after every refill, including after a successful sign-up.
        mSpnBank.setSelection(0);
    }

    private boolean inputVerify() {
        // Checks stop at the first failure: bank, then account name, then document number, then
        // card number, then phone.
        if (!VerifyUtil.verifyIsSelectBank(mSpnBank, getActivity())
                || !VerifyUtil.verifyAccount(mEdtAccountName, getActivity())) {
            return false;
        }
        if (TextUtils.isEmpty(mEdtCredentNo.getText().toString())) {
            // An empty document number gets an error mark on the field and the focus, and nothing
            // is sent.
            mEdtCredentNo.setError(getString(R.string.m6b_input_tip_empty_credent_no));
            mEdtCredentNo.requestFocus();
            return false;
        }
        return VerifyUtil.verifyBankCard(mEdtBankCard, getActivity())
                && VerifyUtil.verifyMobilePhone(mEdtMobilePhone, getActivity());
    }

    private void executeRegest() {
        // The selected bank is read when the request starts and is captured for runOnPost.
        final BanksInfoQueryRepVO.BanksInfo banksInfo = mBanks.get(mSpnBank.getSelectedItemPosition());
        new PostThread(this, true, false) {
            @Override
            protected ReqVO runOnPost() {
                ExecuteRegestReqVO reqVO = new ExecuteRegestReqVO();
                reqVO.setUserId(MemoryData.getInstance().getUserId());
                reqVO.setSessionId(MemoryData.getInstance().getSessionId());
                reqVO.setBankId(banksInfo.getBankId());
                reqVO.setAccountName(mEdtAccountName.getText().toString());
                // The document type index is the spinner position, which is valid only while the
                // list is non-empty; with no types the field stays unset.
                if (mCardTypes.size() > 0) {
                    reqVO.setCredentTypeId(mCardTypes.get(mSpnCardType.getSelectedItemPosition()).getTypeId());
                }
                reqVO.setCredentNo(mEdtCredentNo.getText().toString());
                reqVO.setBankCard(mEdtBankCard.getText().toString());
                reqVO.setMobilePhone(mEdtMobilePhone.getText().toString());
                return reqVO;
            }

            @Override
            protected void runOnUI(RepVO repVO, ReqVO reqVO) {
                OnlyMessagRepVO onlyMessagRepVO = (OnlyMessagRepVO) repVO;
                // The message is shown whether the call succeeded or not.
                DialogUtil.showDialog(getActivity(), onlyMessagRepVO.getResult().getRetMessage(), DialogUtil.E_BtnType.SingleBtn);
                // On failure the form keeps its values so they can be corrected; on success it is
                // cleared, a preferences flag is set and the bank data is reloaded.
                if (onlyMessagRepVO.getResult().getRetcode() >= 0) {
                    clearInput();
                    new SharedPreferencesUtil(getActivity()).setExectuteRegestBankIdentify(true);
                    // 签约后银行的签约状态变了，重新查询后各页刷新
                    reloadBankData();
                }
            }
        };
    }

    private void clearInput() {
        mEdtAccountName.getText().clear();
        mEdtCredentNo.getText().clear();
        mEdtBankCard.getText().clear();
        mEdtMobilePhone.getText().clear();
    }

    @Override
    protected void editTextErrorNull() {
        super.editTextErrorNull();
        // All four fields are bound together in onViewCreated, so checking one of them stands for
        // the view having been created.
        if (mEdtAccountName != null) {
            mEdtAccountName.setError(null);
            mEdtCredentNo.setError(null);
            mEdtBankCard.setError(null);
            mEdtMobilePhone.setError(null);
        }
    }

    @Override
    protected void resetInitView() {
        super.resetInitView();
        // Leaving the tab clears the fields, their error marks and the bank choice, if the view
        // exists.
        if (mEdtAccountName != null) {
            clearInput();
            editTextErrorNull();
            mSpnBank.setSelection(0);
        }
    }

    @Override
    public void update() {
        super.update();
        // Skipped until onViewCreated has created the adapter.
        if (mBankAdapter != null) {
            fillBanks();
        }
    }
}
