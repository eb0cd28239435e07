/*
 * Runs the withdrawal screen. Bank and fund-pool spinners are filled from lists cached in
 * MemoryData, and each list starts with a placeholder at index 0. Choosing a bank shows the
 * password rows, transfer-time hint and account number that bank needs; choosing a pool fetches
 * that pool's withdrawable balance. Confirm runs inputVerify, then queryFee, whose reply opens a
 * confirmation dialog that leads to outFund; a successful withdrawal either shows the server
 * message or opens a bank page built from the reply. Both listeners write mSelectBanksInfo and
 * mSelectFundPool, which the later requests read, and update() refills the lists in the same order
 * that onViewCreated first fills them.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.fragment.outInFund;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.R;
import gnnt.MEBS.bankinterfacem6.zhyh.activity.BankConfirmWebActivity;
import gnnt.MEBS.bankinterfacem6.zhyh.adapter.SelectBankAdapter;
import gnnt.MEBS.bankinterfacem6.zhyh.adapter.SelectFundSystemAdapter;
import gnnt.MEBS.bankinterfacem6.zhyh.fragment.BaseFragment;
import gnnt.MEBS.bankinterfacem6.zhyh.interfaces.OnDialogClickListener;
import gnnt.MEBS.bankinterfacem6.zhyh.interfaces.OnViewClickListener;
import gnnt.MEBS.bankinterfacem6.zhyh.log.OutPutStackTrace;
import gnnt.MEBS.bankinterfacem6.zhyh.thread.PostThread;
import gnnt.MEBS.bankinterfacem6.zhyh.util.DialogUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.util.MemoryData;
import gnnt.MEBS.bankinterfacem6.zhyh.util.SharedPreferencesUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.util.StrConvertUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.util.VerifyUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.request.FeeQueryReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.request.FundsPoolFundinfoQueryReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.request.OutFundsReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.BanksInfoQueryRepVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.FeeQueryRepVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.FundsPoolFundinfoQueryRepVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.FundsPoolInfoQueryRepVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.InfoListMessagRepVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.RegestInfoQueryRepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 出金交易
 */

public class OutFundFragment extends BaseFragment {
    /**
     * Set in onCreate when MemoryData holds a single-mode system id. fundSystem then tries to keep
     * only the matching pool, and the listeners, reset and update() push the pool spinner back to
     * index 1.
     */
    private boolean isSigleTradeMode = false;

    /**
     * Gives the inherited pagerTitle the withdrawal label at construction time, before any view
     * exists.
     */
    public OutFundFragment() {
        pagerTitle = "出金";
    }

    /**
     * Spinner data for banks; once filled, index 0 is the placeholder from fundBanks, so list
     * positions equal spinner positions.
     */
    private List<BanksInfoQueryRepVO.BanksInfo> mBanks;
    /**
     * Spinner data for pools; once filled, index 0 is the placeholder from fundSystem, so list
     * positions equal spinner positions.
     */
    private List<FundsPoolInfoQueryRepVO.FundsPoolInfo> mFundsPool;
    /**
     * Bank picked in the bank spinner, or null while the placeholder is chosen; inputVerify,
     * queryFee, outFund and the account lookup read it.
     */
    private BanksInfoQueryRepVO.BanksInfo mSelectBanksInfo;
    /**
     * Pool picked in the pool spinner, or null for the placeholder; the balance query, the fee
     * dialog and outFund read its id or name.
     */
    private FundsPoolInfoQueryRepVO.FundsPoolInfo mSelectFundPool;
    private SelectBankAdapter mBanksAdapter;
    private SelectFundSystemAdapter mFundSystemAdapter;
    private TextView mTvAccount;
    private LinearLayout layoutBank, layoutSystem;
    private Spinner mSpnOutfundSelectBank;
    private Spinner mSpnOutfundSelectSys;
    private TextView mTvOutfundAbleMoney;
    private EditText mEdtOutfundMoney;
    private LinearLayout mLlOutfundFundPwd;
    private LinearLayout mLlOutfundAbleMoney;
    private EditText mEdtOutfundFundPwd;
    private LinearLayout mLlOutfundBankPwd;
    private EditText mEdtOutfundBankPwd;
    private TextView mTvOutfundBankpwdNm;
    private Button mOutfundReset;
    private Button mOutfundConfirm;
    private LinearLayout mLlTransferTime;
    private TextView mTvOutfundTransferTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lists are created once per fragment, and onDestroyView only empties them, so each
        // new view refills the same instances.
        mBanks = new ArrayList<>();
        mFundsPool = new ArrayList<>();

        // Read only here, so the mode stays fixed for the fragment's lifetime.
        if (!TextUtils.isEmpty(MemoryData.getInstance().getSigleModeSysId())) {
            isSigleTradeMode = true;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m6b_inout_outfund_layout, container, false);
        // Widgets are bound before onViewCreated runs, because every later step touches them.
        bindViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: both lists must be filled before initData builds adapters over them.
        // initSelection needs the listeners that initData installs, because it calls them directly
        // through getOnItemSelectedListener.
        fundBanks();
        fundSystem();
        bindClick();
        initData();
        initSelection();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptied with the view; the next onViewCreated refills them, unless the MemoryData cache
        // is empty, in which case they stay empty.
        mFundsPool.clear();
        mBanks.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the 'outFund' flag that onStart checks, so a later instance does not start by
        // clearing its inputs.
        new SharedPreferencesUtil(getActivity()).setUpdateData(false, "outFund");
    }

    /**
     * Builds the adapters and installs both selection listeners. update() later refills these same
     * lists and calls notifyDataSetChanged instead of building new adapters.
     */
    private void initData() {
        mBanksAdapter = new SelectBankAdapter(getActivity(), mBanks);
        mSpnOutfundSelectBank.setAdapter(mBanksAdapter);
        mFundSystemAdapter = new SelectFundSystemAdapter(getActivity(), mFundsPool);
        mSpnOutfundSelectSys.setAdapter(mFundSystemAdapter);
        mSpnOutfundSelectBank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A bank change wipes the typed amount, both passwords, their error marks and the
                // shown balance, because they belonged to the previous choice.
                editTextErrorNull();
                clearInputEditText();
                mTvOutfundAbleMoney.setText("");
                mLlOutfundAbleMoney.setVisibility(View.GONE);
                // Then the pool side is reset. Single mode points the pool spinner back at index
                // 1. A visible pool picker goes back to its placeholder. With the picker hidden
                // because a pool was auto-chosen, that pool's balance is fetched again, since it
                // was cleared above.
                if (isSigleTradeMode) {
                    mSpnOutfundSelectSys.setSelection(1, true);
                } else if (layoutSystem.getVisibility() == View.VISIBLE) {
                    mSpnOutfundSelectSys.setSelection(0);
                } else if (mSelectFundPool != null) {
                    queryFundsPoolFundinfo();
                }
                // Placeholder chosen: the bank is dropped, every bank-specific row is hidden and
                // the default bank-password label is restored.
                if (position == 0) {
                    mSelectBanksInfo = null;
                    mLlOutfundFundPwd.setVisibility(View.GONE);
                    mLlOutfundBankPwd.setVisibility(View.GONE);
                    mTvOutfundBankpwdNm.setText(getString(R.string.m6b_bank_pwd));
                    mLlTransferTime.setVisibility(View.GONE);
                    return;
                }
                // mBanks backs the adapter with the placeholder included, so the position indexes
                // it directly.
                BanksInfoQueryRepVO.BanksInfo banksInfo = mBanks.get(position);
                //显示转账时间
                if (!TextUtils.isEmpty(banksInfo.getSTT()) && !TextUtils.isEmpty(banksInfo.getETT())) {
                    mLlTransferTime.setVisibility(View.VISIBLE);
                    mTvOutfundTransferTime.setText("出金时间为交易日" + banksInfo.getSTT() + "-" + banksInfo.getETT());
                }
                // An OIFP of "0" shows the fund-password row. Otherwise the row is hidden and
                // emptied, so outFund, which sends a password only when its field is non-empty,
                // leaves it out.
                if ("0".equals(banksInfo.getOIFP())) {
                    mLlOutfundFundPwd.setVisibility(View.VISIBLE);
                } else {
                    mLlOutfundFundPwd.setVisibility(View.GONE);
                    mEdtOutfundFundPwd.getText().clear();
                }
                // Same rule for the bank password with OIBP; a non-empty BPN replaces the row's
                // label and is also passed to the bank-password check in inputVerify.
                if ("0".equals(banksInfo.getOIBP())) {
                    mLlOutfundBankPwd.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(banksInfo.getBPN())) {
                        mTvOutfundBankpwdNm.setText(banksInfo.getBPN());
                    }
                } else {
                    mLlOutfundBankPwd.setVisibility(View.GONE);
                    mEdtOutfundBankPwd.getText().clear();
                }
                // Assigned only after the rows are arranged; the account lookup below reads it.
                mSelectBanksInfo = banksInfo;
                // Counterpart of the query the pool listener skips in single mode; it needs
                // mSelectFundPool, which initData sets up front in single mode.
                if (isSigleTradeMode) {
                    queryFundsPoolFundinfo();
                }

                // Shows the card of the first registration whose bank id matches; "--" stays when
                // none matches or the registration data is missing.
                mTvAccount.setText("--");
                RegestInfoQueryRepVO regestInfoQueryRepVO = MemoryData.getInstance().getRegestInfoQueryRepVO();
                if (regestInfoQueryRepVO != null && regestInfoQueryRepVO.getResultList() != null &&
                        regestInfoQueryRepVO.getResultList().getREC() != null) {
                    for (RegestInfoQueryRepVO.RegestInfo regestInfo : regestInfoQueryRepVO.getResultList().getREC()) {
                        if (TextUtils.equals(regestInfo.getBankId(), mSelectBanksInfo.getBankId())) {
                            mTvAccount.setText(regestInfo.getBankCard());
                            break;
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mSpnOutfundSelectSys.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder: no pool is selected and the balance row is
                // hidden.
                if (position == 0) {
                    mSelectFundPool = null;
                    mTvOutfundAbleMoney.setText("");
                    mLlOutfundAbleMoney.setVisibility(View.GONE);
                    mTvOutfundAbleMoney.setText("");
                } else {
                    FundsPoolInfoQueryRepVO.FundsPoolInfo fundsPoolInfo = mFundsPool.get(position);
                    mSelectFundPool = fundsPoolInfo;
                    // Single mode with one listed pool fetches the balance from the bank listener
                    // instead, so it is not fetched twice.
                    if (!isSigleTradeMode || mFundsPool.size() > 2) {
                        queryFundsPoolFundinfo();
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Guarded by size because with only the placeholder there is no index 1 to select.
        if (isSigleTradeMode && mFundsPool.size() > 1) {
            mSpnOutfundSelectSys.setSelection(1, true);
            // Set now, not only in the pool listener: initSelection picks a single bank first, and
            // its listener already queries the available money of this pool.
            mSelectFundPool = mFundsPool.get(1);
        }
    }

    /**
     * Rebuilds mFundsPool as the placeholder followed by cached pools. A null or empty cache
     * returns early and leaves the current list as it is.
     */
    private synchronized void fundSystem() {
        ArrayList<FundsPoolInfoQueryRepVO.FundsPoolInfo> fundPoolInfos = MemoryData.getInstance().getFundsPool();
        if (fundPoolInfos == null || fundPoolInfos.size() == 0) {
            return;
        }
        mFundsPool.clear();
        FundsPoolInfoQueryRepVO.FundsPoolInfo firstitem = new FundsPoolInfoQueryRepVO.FundsPoolInfo();
        firstitem.setFundPoolNm(getString(R.string.m6b_please_select_sys));
        mFundsPool.add(firstitem);

        // 根据单系统版的交易模式判断是否只显示对应的资金池
        boolean isOutSigle = true;
        // Single mode keeps only the first cached pool that tradeMode2FundPool pairs with the mode
        // id. If none pairs, isOutSigle stays true and every pool is listed as in normal mode.
        String sigleModeSysId = MemoryData.getInstance().getSigleModeSysId();
        if (!TextUtils.isEmpty(sigleModeSysId)) {
            for (FundsPoolInfoQueryRepVO.FundsPoolInfo fundPoolInfo : fundPoolInfos) {
                if (StrConvertUtil.tradeMode2FundPool(sigleModeSysId, fundPoolInfo.getFundPoolId())) {
                    mFundsPool.add(fundPoolInfo);
                    isOutSigle = false;
                    break;//有单一系统版的 返回
                }
            }
        }

        // Normal mode appends every cached pool in cache order after the placeholder.
        if (isOutSigle) {//如果不是单系统版
            for (FundsPoolInfoQueryRepVO.FundsPoolInfo fundPoolInfo : fundPoolInfos) {
                mFundsPool.add(fundPoolInfo);
                if (!"99".equals(fundPoolInfo.getFundPoolId())) {
                    int position = fundPoolInfos.indexOf(fundPoolInfo);
                }
            }
        }
    }

    //选择默认选择项
    private void initSelection() {
        // Both pickers start visible and are hidden only when a choice is forced below, so a
        // refill through update() can show them again.
        layoutBank.setVisibility(View.VISIBLE);
        layoutSystem.setVisibility(View.VISIBLE);
        if (mBanks == null) {
            return;
        }
        // Size 2 means the placeholder plus exactly one bank. It is selected and its listener is
        // called directly, so the rows and account are set at once, and then the picker is hidden.
        if (mBanks.size() == 2) {
            mSpnOutfundSelectBank.setSelection(1);
            mSpnOutfundSelectBank.getOnItemSelectedListener().onItemSelected(mSpnOutfundSelectBank, mSpnOutfundSelectBank, 1, 0);
            layoutBank.setVisibility(View.GONE);
        }
        if (mFundsPool == null) {
            return;
        }
        // Same rule for pools: a single real pool is chosen through its listener and the picker is
        // hidden.
        if (mFundsPool.size() == 2) {
            mSpnOutfundSelectSys.setSelection(1);
            mSpnOutfundSelectSys.getOnItemSelectedListener().onItemSelected(mSpnOutfundSelectBank, mSpnOutfundSelectBank, 1, 0);
            layoutSystem.setVisibility(View.GONE);
        } else {
            // With more entries, candidates are pools whose id is neither empty nor "0", and the
            // pool with id "99" is remembered. For example, ids [placeholder, "0", "5"] leave one
            // candidate, "5", which is auto-chosen and hidden. Ids [placeholder, "3", "99"] leave
            // two, so "99" becomes the default and the picker stays visible.
            List<FundsPoolInfoQueryRepVO.FundsPoolInfo> selectItem = new ArrayList<>();
            FundsPoolInfoQueryRepVO.FundsPoolInfo selectFundItem = null;
            int position = 0;
            for (FundsPoolInfoQueryRepVO.FundsPoolInfo fundPoolInfo : mFundsPool) {
                if (TextUtils.equals(fundPoolInfo.getFundPoolId(), "99")) {
                    selectFundItem = fundPoolInfo;
                }
                if (!TextUtils.isEmpty(fundPoolInfo.getFundPoolId())) {
                    if (!"0".equals(fundPoolInfo.getFundPoolId())) {
                        selectItem.add(fundPoolInfo);
                    }
                }
            }
            if (selectItem.size() == 1) {//只有一个资金池时，直接选择该资金池
                position = mFundsPool.indexOf(selectItem.get(0));
                mSpnOutfundSelectSys.setSelection(position);
                mSpnOutfundSelectSys.getOnItemSelectedListener().onItemSelected(mSpnOutfundSelectBank, mSpnOutfundSelectBank, position, 0);
                layoutSystem.setVisibility(View.GONE);

            } else if (selectFundItem != null) {//否则默认选择编号为99的资金池
                position = mFundsPool.indexOf(selectFundItem);
                // Unlike the branches above, the listener is not called directly here, and the
                // picker stays visible so the user can change the pool.
                mSpnOutfundSelectSys.setSelection(position);
            }
        }
    }

    /**
     * Empties the amount and both password fields; the spinner selections are left alone.
     */
    private void clearInputEditText() {
        mEdtOutfundBankPwd.getText().clear();
        mEdtOutfundFundPwd.getText().clear();
        mEdtOutfundMoney.getText().clear();
    }

    @Override
    protected void editTextErrorNull() {
        super.editTextErrorNull();
        // The null checks let this run before bindViews has bound the fields.
        if (mEdtOutfundBankPwd != null) {
            mEdtOutfundBankPwd.setError(null);
        }
        if (mEdtOutfundFundPwd != null) {
            mEdtOutfundFundPwd.setError(null);
        }
        if (mEdtOutfundMoney != null) {
            mEdtOutfundMoney.setError(null);
        }
    }

    @Override
    protected void resetInitView() {
        super.resetInitView();
        if (mSpnOutfundSelectBank != null) {
            mOutfundReset.performClick();
        }
    }

    /**
     * Keeps only cached banks with RegestState "1" and IMO "0", in cache order, after the
     * placeholder. For example, three cached banks, one not registered, give a list of size 3 with
     * two choices. A null or empty cache leaves the current list as it is.
     */
    private synchronized void fundBanks() {
        ArrayList<BanksInfoQueryRepVO.BanksInfo> bankInfos = MemoryData.getInstance().getBankInfos();
        if (bankInfos == null || bankInfos.size() == 0) {
            return;
        }
        mBanks.clear();
        BanksInfoQueryRepVO.BanksInfo banksInfo1 = new BanksInfoQueryRepVO.BanksInfo();
        banksInfo1.setBKN(getString(R.string.m6b_please_select_bank));
        mBanks.add(banksInfo1);
        for (BanksInfoQueryRepVO.BanksInfo banksInfo : bankInfos) {
            if ("1".equals(banksInfo.getRegestState())) {//已签约
                if ("0".equals(banksInfo.getIMO())) {//开通出金
                    mBanks.add(banksInfo);
                }
            }
        }
    }

    private void bindViews(View rootView) {
        mTvAccount = rootView.findViewById(R.id.tv_account);
        layoutBank = rootView.findViewById(R.id.layout_bank);
        layoutSystem = rootView.findViewById(R.id.m6b_ll_outfund_select_sys);
        mSpnOutfundSelectBank = rootView.findViewById(R.id.m6b_spn_outfund_select_bank);
        mSpnOutfundSelectSys = rootView.findViewById(R.id.m6b_spn_outfund_select_sys);
        mTvOutfundAbleMoney = rootView.findViewById(R.id.m6b_edt_outfund_able_money);
        mEdtOutfundMoney = rootView.findViewById(R.id.m6b_edt_outfund_money);
        mLlOutfundFundPwd = rootView.findViewById(R.id.m6b_ll_outfund_fund_pwd);
        mLlOutfundAbleMoney = rootView.findViewById(R.id.m6b_ll_outfund_able_money);
        mEdtOutfundFundPwd = rootView.findViewById(R.id.m6b_edt_outfund_fund_pwd);
        mLlOutfundBankPwd = rootView.findViewById(R.id.m6b_ll_outfund_bank_pwd);
        mEdtOutfundBankPwd = rootView.findViewById(R.id.m6b_edt_outfund_bank_pwd);
        mTvOutfundBankpwdNm = rootView.findViewById(R.id.m6b_tv_outfund_bankpwd_nm);
        mOutfundReset = rootView.findViewById(R.id.m6b_outfund_reset);
        mOutfundConfirm = rootView.findViewById(R.id.m6b_outfund_confirm);
        mLlTransferTime = rootView.findViewById(R.id.m6b_ll_transfer_time);
        mTvOutfundTransferTime = rootView.findViewById(R.id.m6b_tv_outfund_transfer_time);

    }

    private void bindClick() {
        // One listener serves both buttons and branches on the clicked view's id.
        OnViewClickListener clickListener = new OnViewClickListener() {
            @Override
            public void onClicke(View view) {
                if (view.getId() == R.id.m6b_outfund_reset) {
                    colseInputMethod();
                    clearInputEditText();
                    editTextErrorNull();
                    // When the bank picker is shown, choosing the placeholder runs the bank
                    // listener, which hides the password and time rows and clears the selected bank.
                    if (layoutBank.getVisibility() == View.VISIBLE) {
                        mSpnOutfundSelectBank.setSelection(0);
                    }
                    // Single mode returns the pool spinner to its one pool instead of the
                    // placeholder.
                    if(isSigleTradeMode){
                        mSpnOutfundSelectSys.setSelection(1, true);
                    }
                } else if (view.getId() == R.id.m6b_outfund_confirm) {
                    colseInputMethod();
                    // Nothing is sent unless every check passes; the fee is then fetched before
                    // any withdrawal request.
                    if (inputVerify()) {
                        queryFee();
                    }
                }
            }
        };
        mOutfundReset.setOnClickListener(clickListener);
        mOutfundConfirm.setOnClickListener(clickListener);
    }

    /**
     * The single-mode template gets bank, system, amount and fee in that order; the other gets
     * only amount and fee. The String array is passed as the varargs array itself, so its elements
     * fill the slots in order.
     */
    private String confirmPrompt(String bankNm, String sysNm, String outfundMoney, String feeMoney) {
        String prompt;
        if (isSigleTradeMode) {//单一系统版
            prompt = String.format(getActivity().getString(R.string.m6b_outfund_prompt_single),
                    new String[]{bankNm, sysNm, outfundMoney, feeMoney});
        } else {
            prompt = String.format(getActivity().getString(R.string.m6b_outfund_prompt),
                    new String[]{outfundMoney, feeMoney});
        }
        return prompt;
    }

    /**
     * Checks run in a fixed order: bank, pool, amount, fund password, bank password, balance
     * limit. Once isPass is false the later checks are skipped, so at most one check reports per
     * attempt.
     */
    private boolean inputVerify() {
        boolean isPass = true;
        // A bank already set by the listener skips the spinner check.
        if (mSelectBanksInfo == null) {
            //判断是否选择银行
            if (!VerifyUtil.verifyIsSelectBank(mSpnOutfundSelectBank, (getActivity()))) {
                isPass = false;
            }
        }
        if (isPass) {
            // The pool is checked only while its picker is visible; initSelection hides the picker
            // only after choosing a pool itself.
            if (layoutSystem.getVisibility() == View.VISIBLE) {
                if (mSelectFundPool == null) {
                    //判断是否选择资金流向
                    if (!VerifyUtil.verifyIsSelectSys(mSpnOutfundSelectSys, (getActivity()))) {
                        isPass = false;
                    }
                }
            }

        }
        if (isPass) {
            //判断资金
            if (!VerifyUtil.verifyMoney(mEdtOutfundMoney, (getActivity()))) {
                isPass = false;
            }
        }
        if (isPass) {
            //资金密码判断
            if (mLlOutfundFundPwd.getVisibility() == View.VISIBLE) {
                if (!VerifyUtil.verifyFundPwd(mEdtOutfundFundPwd, (getActivity()))) {
                    isPass = false;
                }
            }
        }
        if (isPass) {
            //银行密码判断
            if (mLlOutfundBankPwd.getVisibility() == View.VISIBLE) {
                if (!VerifyUtil.verifyBankPwd(mEdtOutfundBankPwd, (getActivity()), mSelectBanksInfo.getBPN())) {
                    isPass = false;
                }
            }
        }
        // The limit applies only while a balance is shown. For example, amount "150" against a
        // shown "100" fails with an error on the amount field; with no balance shown, any amount
        // that verifyMoney accepts passes.
        if (isPass) {
            //判断出金是否大于可出金额
            if (!TextUtils.isEmpty(mTvOutfundAbleMoney.getText().toString()) &&
                    Double.parseDouble(mEdtOutfundMoney.getText().toString()) >
                    Double.parseDouble(mTvOutfundAbleMoney.getText().toString())) {
                mEdtOutfundMoney.setError("出金金额大于可出金额");
                mEdtOutfundMoney.requestFocus();
                isPass = false;
            }
        }
        return isPass;
    }

    //查询协议手续费
    private void queryFee() {
        // runOnPost builds the request and runOnUI handles the reply. The fee query sends OIT "1",
        // the typed amount and, when a bank is chosen, its id.
        new PostThread(OutFundFragment.this) {
            @Override
            protected ReqVO runOnPost() {
                FeeQueryReqVO reqVO = new FeeQueryReqVO();
                reqVO.setUserId(MemoryData.getInstance().getUserId());
                reqVO.setSessionId(MemoryData.getInstance().getSessionId());
                if (mSelectBanksInfo != null) {
                    reqVO.setBankId(mSelectBanksInfo.getBankId());
                }
                reqVO.setOIT("1");
                reqVO.setOIM(mEdtOutfundMoney.getText().toString());
                return reqVO;
            }

            @Override
            protected void runOnUI(RepVO repVO, ReqVO reqVO1) {
                final FeeQueryRepVO feeQueryRepVO = (FeeQueryRepVO) repVO;
                // A non-negative retcode counts as success. The dialog shows the amount and fee
                // formatted by fmtDoublen, and only its confirm button goes on to outFund,
                // carrying this reply's fee.
                if (feeQueryRepVO.getResult().getRetcode() >= 0) {
                    String outinfundPrompt = confirmPrompt(mSelectBanksInfo.getBankNm(), mSelectFundPool.getFundPoolNm(),
                            StrConvertUtil.fmtDoublen(mEdtOutfundMoney.getText().toString()),
                            StrConvertUtil.fmtDoublen(feeQueryRepVO.getResult().getFEE()));
                    DialogTool.createConfirmDialog(getContext(), "出金确认", outinfundPrompt,
                            "确认", "取消", new OnDialogClickListener() {
                                @Override
                                public void onClicke(DialogInterface dialog, int which) {
                                    outFund(feeQueryRepVO.getResult().getFEE());
                                }
                            }, null, -1).show();
                } else {
                    DialogUtil.showDialog(getActivity(), feeQueryRepVO.getResult().getRetMessage(),
                            DialogUtil.E_BtnType.SingleBtn);
                    GnntLog.e(tag, "查询手续费协议失败");
                }
            }
        };
    }

    /**
     * Sends bank id, pool id as FPI and amount as OM. Each password is added only when its field
     * is non-empty, so rows hidden by the bank listener, whose fields were emptied, add nothing.
     */
    private void outFund(final String feeMoney) {
        new PostThread(OutFundFragment.this, true, false) {
            @Override
            protected ReqVO runOnPost() {
                OutFundsReqVO reqVO = new OutFundsReqVO();
                reqVO.setUserId(MemoryData.getInstance().getUserId());
                reqVO.setBankId(mSelectBanksInfo.getBankId());
                reqVO.setFPI(mSelectFundPool.getFundPoolId());
                reqVO.setOM(mEdtOutfundMoney.getText().toString());
                reqVO.setSessionId(MemoryData.getInstance().getSessionId());
                if (!TextUtils.isEmpty(mEdtOutfundFundPwd.getText().toString())) {
                    reqVO.setFundPwd(mEdtOutfundFundPwd.getText().toString());
                }
                if (!TextUtils.isEmpty(mEdtOutfundBankPwd.getText().toString())) {
                    reqVO.setBankPwd(mEdtOutfundBankPwd.getText().toString());
                }
                return reqVO;
            }

            @Override
            protected void runOnUI(RepVO repVO, ReqVO reqVO1) {
                InfoListMessagRepVO onlyMessagRepVO = (InfoListMessagRepVO) repVO;
                // On success the inputs are cleared in both branches: an empty bank URL ends with
                // the server message, otherwise the bank's confirm page opens.
                // exectBaseFragmentUpdate then runs either way.
                if (onlyMessagRepVO.getResult().getRetcode() >= 0) {
                    if (TextUtils.isEmpty(onlyMessagRepVO.getResult().getBankURl())) {
                        clearInputEditText();
                        DialogUtil.showDialog(getActivity(), onlyMessagRepVO.getResult().getRetMessage(),
                                DialogUtil.E_BtnType.SingleBtn);
                    } else {
                        loadBankUrlConfirmWeb(onlyMessagRepVO, mSelectBanksInfo.getBankNm());
                        clearInputEditText();
                    }
                    exectBaseFragmentUpdate();
                } else {
                    DialogUtil.showDialog(getActivity(), onlyMessagRepVO.getResult().getRetMessage(),
                            DialogUtil.E_BtnType.SingleBtn);
                    GnntLog.e(tag, "出金操作协议失败");
                }
            }
        };
    }

    /**
     * Fetches the withdrawable amount of mSelectFundPool, sending IQA "0". The formatted OF value
     * of the first returned record fills the balance row. An empty OF leaves the row as the caller
     * left it, and a failure is only logged, with no dialog.
     */
    private void queryFundsPoolFundinfo() {
        new PostThread(OutFundFragment.this) {
            @Override
            protected ReqVO runOnPost() {
                FundsPoolFundinfoQueryReqVO reqVO = new FundsPoolFundinfoQueryReqVO();
                reqVO.setSessionId(MemoryData.getInstance().getSessionId());
                reqVO.setUserId(MemoryData.getInstance().getUserId());
                reqVO.setFPID(mSelectFundPool.getFundPoolId());
                reqVO.setIQA("0");
                return reqVO;
            }

            @Override
            protected void runOnUI(RepVO repVO, ReqVO reqVO1) {
                FundsPoolFundinfoQueryRepVO onlyMessagRepVO = (FundsPoolFundinfoQueryRepVO) repVO;
                if (onlyMessagRepVO.getResult().getRetcode() >= 0) {
                    List<FundsPoolFundinfoQueryRepVO.FundsPoolFundinfo> fundsPoolFundinfos =
                            onlyMessagRepVO.getResultList().getREC();
                    FundsPoolFundinfoQueryRepVO.FundsPoolFundinfo info = fundsPoolFundinfos.get(0);

                    String outMoney = info.getOF();
                    if (!TextUtils.isEmpty(outMoney)) {
                        mLlOutfundAbleMoney.setVisibility(View.VISIBLE);
                        mTvOutfundAbleMoney.setText(StrConvertUtil.fmtDoublen(outMoney));
                    }
                } else {
                    GnntLog.e(tag, "查询可出余额议失败");
                    GnntLog.e(tag, onlyMessagRepVO.getResult().getRetMessage());
                    GnntLog.e(tag, reqVO1.toString());
                }
            }
        };
    }

    //确认网页
    private void loadBankUrlConfirmWeb(InfoListMessagRepVO onlyMessagRepVO, String title) {
        // Appends each INFOLIST pair as a query string joined with '&'; for example, base "u" with
        // pairs a=1 and b=2 becomes "u?a=1&b=2". Keys and values are appended as given, and with
        // no pairs the base URL is used unchanged.
        String addUrl = onlyMessagRepVO.getResult().getBankURl();
        ArrayList<InfoListMessagRepVO.UrlInfo> infoList = onlyMessagRepVO.getResult().getINFOLIST().getInfos();
        if (infoList != null && infoList.size() > 0) {
            addUrl = addUrl + "?";
            for (int i = 0; i < infoList.size(); i++) {
                InfoListMessagRepVO.UrlInfo urlInfo = infoList.get(i);
                addUrl = addUrl + urlInfo.getK() + "=" + urlInfo.getV();
                if (i < infoList.size() - 1) {
                    addUrl = addUrl + "&";
                }
            }
            GnntLog.e(tag, "确认网页url 银行" + title + "  " + addUrl);
        }

        // The web screen gets the URL, the bank name as its title and "outFund" as its type.
        Intent intent = new Intent(getActivity(), BankConfirmWebActivity.class);
        intent.putExtra("ADDURL", addUrl);
        intent.putExtra("BankConfirmWebActivityTitle", title);
        intent.putExtra("BankConfirmWebType", "outFund");
        startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // When the 'outFund' flag is set, it is reset and the inputs are cleared once; any
        // exception is logged and not rethrown.
        try {
            SharedPreferencesUtil util = new SharedPreferencesUtil(getActivity());
            if (util.getUpdateData("outFund")) {
                util.setUpdateData(false, "outFund");
                clearInputEditText();
            }
        } catch (Exception e) {
            e.printStackTrace();
            GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(e));
        }
    }

    @Override
    public void update() {
        super.update();
        // Runs only after initData has created the adapters; before that, onViewCreated does the
        // same filling and default selection.
        if (mBanksAdapter != null) {
            fundBanks();
            fundSystem();
            mBanksAdapter.notifyDataSetChanged();
            mFundSystemAdapter.notifyDataSetChanged();
            initSelection();
            // After initSelection, single mode ends with its pool at index 1 selected.
            if(isSigleTradeMode){
                mSpnOutfundSelectSys.setSelection(1, true);
            }
        }
    }
}
