/*
 * Lets a trader change the trade password, the funds password, or both, as one step of a login
 * flow. The caller first stores a flow callback and the account data through the static setter,
 * then starts the screen with boolean extras that choose which input areas stay visible; onStart
 * closes the screen if either static value is missing. On a click, the visible areas are validated
 * on the UI thread, each visible change is then sent from a background thread, and the results are
 * merged into one message posted back to the UI thread. Only when every attempted change succeeds
 * does the dialog's confirm button run the callback (if still set), clear the statics and close
 * the screen.
 */
package gnnt.MEBS.TransactionManagement.zhyh.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6FundsManagement;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.ChgPwdM6ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.ChgPwdRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITradeFlow;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.OnReceiveRepVOListener;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ThreadTry;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM6;
import gnnt.MEBS.TransactionManagement.zhyh.util.CheckUser;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The visibility of the two LinearLayout areas is the working state: it decides which inputs are
 * validated and which requests are sent, and an area whose change succeeded is hidden so that a
 * retry resends only the failed one.
 */
public class NewTraderLoginChangePwdActivity extends BaseActivity {
    private EditText     mEdtBothTradeOldPwd;// 旧交易密码
    private EditText     mEdtBothTradeNewPwd;// 新交易密码
    private EditText     mEdtBothTradeConfirmPwd;// 确认新交易密码
    private EditText     mEdtBothFundOldPwd;// 旧资金密码
    private EditText     mEdtBothFundNewPwd;// 新资金密码
    private EditText     mEdtBothFundConfirmPwd;// 确认新资金密码
    private TextView     mTvNewTraderChangeFundPwd;
    private TextView     mTvNewTraderChangeTraderPwd;
    private LinearLayout mLlNewTraderLoginTradePwd;// 交易密码修改区域
    private LinearLayout mLlNewTraderLoginFundPwd;// 资金密码修改区域
    private Button       mBtnChange;
    /**
     * Read once from the intent in init; they pick the areas shown at start and the opening tip,
     * but afterwards the layouts' visibility, not these flags, drives the button.
     */
    private boolean      mIsChangeTraderPwd = false;// 是否修改交易密码
    private boolean      mIsChangeFundPwd = false;// 是否修改资金密码
    /**
     * Boolean intent extra keys read in init; a missing key counts as false, which hides that
     * area.
     */
    public final static String CHANGE_TRADER_PWD = "change_trader_pwd";// 修改交易密码
    public final static String CHANGE_FUND_PWD = "change_fund_pwd";// 修改资金密码
    /**
     * Static so a caller can set it before the activity exists; it is shared by every instance and
     * reset by clearData.
     */
    private static ITradeFlow           mITradeFlowComplete;
    public final static String SESSION = "session";
    public final static String TRADER_USER = "trader_user";
    /**
     * Created on each valid click and dismissed only in the runnable posted back to the UI thread.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Supplies the mode list, the trader id and the session id string used by both change
     * requests.
     */
    private static TradeMangerExtVO mTradeMangerExtVO;
    public static final String LOGIN_INTERFACE = "login_interface";
    /**
     * Returned by changeFundPwd when no mode has id "6" or the user check yields null; being
     * non-empty, the click handler counts it as a failure.
     */
    private final static String fundPwdTip = "修改资金密码失败";

    @Override
    public void initContentView() {
        // Order matters: bindViews must run after setContentView, init needs the bound views, and
        // pwdChangeDiaolgTip reads the flags that init sets.
        setContentView(R.layout.tm_new_trader_login_change_pwd);

        TextView title = (TextView) findViewById(R.id.t_title_center);
        title.setText("修改密码");
        ImageButton imgBack = (ImageButton) findViewById(R.id.t_imgBtn_back);
        imgBack.setVisibility(View.VISIBLE);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bindViews();
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        init();
        pwdChangeDiaolgTip();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both statics are null when the setter was never called or a finishing instance cleared
        // them; without them no request can be built, so the screen closes.
        if (mITradeFlowComplete == null || mTradeMangerExtVO == null) {
            finish();
        }
    }

    /**
     * 初始化UI
     **/
    private void init() {
        Intent intent = getIntent();
        // With both extras missing both areas are hidden, no tip dialog appears, and a click sends
        // nothing and reports success with an empty message.
        mIsChangeTraderPwd = intent.getBooleanExtra(CHANGE_TRADER_PWD, false);
        mIsChangeFundPwd = intent.getBooleanExtra(CHANGE_FUND_PWD, false);
        if (!mIsChangeTraderPwd) {
            hideTraderPwdArea();
        }
        if (!mIsChangeFundPwd) {
            hideFundPwdArea();
        }
        /** 点击修改按钮执行私有方法 **/
        mBtnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard first so field errors and dialogs are not covered.
                closeSoftInputKeyboard();
                boolean isVerifyTraderPwd = true;
                boolean isVerifyFundPwd = true;
                // Trade inputs are checked before fund inputs and the first failure ends the
                // click, so at most one field shows an error and no request is sent.
                if (mLlNewTraderLoginTradePwd.getVisibility() == View.VISIBLE) {
                    isVerifyTraderPwd = verifyTraderPwd();
                    if (!isVerifyTraderPwd) {
                        return;
                    }
                }
                if (mLlNewTraderLoginFundPwd.getVisibility() == View.VISIBLE) {
                    isVerifyFundPwd = verifyFundPwd();
                    if (!isVerifyFundPwd) {
                        return;
                    }
                }
                // Shown on the UI thread before the network thread starts, so it covers the whole
                // exchange.
                mProgressDialog = ProgressDialog.show(NewTraderLoginChangePwdActivity.this, null, "通讯中，请稍后..");
                // The password requests block, so they run on a separate thread started below.
                new ThreadTry() {
                    @Override
                    public void runTry() {
                        boolean isSuccessTradePwd = true;
                        boolean isSuccessFundPwd = true;
                        String isSuccessTradePwdMessage = "修改交易密码成功";
                        String isSuccessFundPwdMessage = "修改资金密码成功";
                        // Collects one line per attempted change, trade first; e.g. a trade
                        // failure with server text X and a fund success give "X" then a newline
                        // then the fund success text.
                        String tipMessage = "";
                        if (mLlNewTraderLoginTradePwd.getVisibility() == View.VISIBLE) {
                            // A null or empty return means success; any other text is the error to
                            // show.
                            isSuccessTradePwdMessage = chanageTraderPwd();
                            if (!TextUtils.isEmpty(isSuccessTradePwdMessage)) {
                                isSuccessTradePwd = false;
                                tipMessage = isSuccessTradePwdMessage;
                            } else {
                                isSuccessTradePwd = true;
                                isSuccessTradePwdMessage = "修改交易密码成功";
                                tipMessage = isSuccessTradePwdMessage;
                            }
                        }
                        if (mLlNewTraderLoginFundPwd.getVisibility() == View.VISIBLE) {
                            // Same contract as the trade change: null or empty means success,
                            // other text is the error.
                            isSuccessFundPwdMessage = changeFundPwd();
                            if (!TextUtils.isEmpty(isSuccessFundPwdMessage)) {
                                isSuccessFundPwd = false;
                                if (TextUtils.isEmpty(tipMessage)) {
                                    tipMessage = isSuccessFundPwdMessage;
                                } else {
                                    tipMessage += "\n" + isSuccessFundPwdMessage;
                                }
                            } else {
                                isSuccessFundPwd = true;
                                isSuccessFundPwdMessage = "修改资金密码成功";
                                if (TextUtils.isEmpty(tipMessage)) {
                                    tipMessage = isSuccessFundPwdMessage;
                                } else {
                                    tipMessage += "\n" + isSuccessFundPwdMessage;
                                }
                            }
                        }
                        // Copied into finals so the anonymous runnable below can read them.
                        final boolean finalIsSuccessTradePwd = isSuccessTradePwd;
                        final boolean finalIsSuccessFundPwd = isSuccessFundPwd;
                        final String finalTipMessage = tipMessage;
                        // Dialogs and views may only be touched on the UI thread, so the outcome
                        // is posted there.
                        getActivity().runOnUiThread(new ThreadTry() {
                                          @Override
                                          public void runTry() {
                                              mProgressDialog.dismiss();
                                              if (finalIsSuccessTradePwd && finalIsSuccessFundPwd) {
                                                  DialogTool.createConfirmDialog(getActivity(),
                                                          getActivity().getString(R.string.t_confirmDialogTitle), finalTipMessage,
                                                          getActivity().getString(R.string.t_confirmDialogPositiveBtnName), "",
                                                          new DialogInterface.OnClickListener() {
                                                              @Override
                                                              public void onClick(DialogInterface dialog, int which) {
                                                                  // The statics may already have been cleared by
                                                                  // another instance finishing, so both are checked
                                                                  // and the outcome logged either way.
                                                                  if (mITradeFlowComplete != null && mTradeMangerExtVO != null) {
                                                                      GnntLog.e(tag, "初始化密码修改回调执行");
                                                                      mITradeFlowComplete.traderFlowComplete(mTradeMangerExtVO);
                                                                  } else {
                                                                      GnntLog.e(tag, "初始化密码修改回调没有执行");
                                                                  }
                                                                  // Cleared before finishing so a later instance
                                                                  // closes in onStart unless the setter is called
                                                                  // again.
                                                                  clearData();
                                                                  finish();
                                                              }
                                                          }, null, -1).show();
                                              } else {
                                                  // Partial failure: areas that succeeded are hidden,
                                                  // so the next click validates and resends only the
                                                  // failed change while the user stays on this screen.
                                                  if (finalIsSuccessTradePwd) {
                                                      hideTraderPwdArea();
                                                  }
                                                  if (finalIsSuccessFundPwd) {
                                                      hideFundPwdArea();
                                                  }
                                                  DialogTool.createConfirmDialog(getActivity(),
                                                          getActivity().getString(R.string.t_confirmDialogTitle), finalTipMessage,
                                                          getActivity().getString(R.string.t_confirmDialogPositiveBtnName), null, null, null,
                                                          -1).show();
                                              }
                                          }
                                      }
                        );
                    }
                }.start();
            }
        });
    }

    /**
     * 隐藏交易密码修改区域
     **/
    private void hideTraderPwdArea() {
        // The heading text is hidden with its input area.
        mLlNewTraderLoginTradePwd.setVisibility(View.GONE);
        mTvNewTraderChangeTraderPwd.setVisibility(View.GONE);
    }

    /**
     * 隐藏资金密码修改区域
     **/
    private void hideFundPwdArea() {
        mLlNewTraderLoginFundPwd.setVisibility(View.GONE);
        mTvNewTraderChangeFundPwd.setVisibility(View.GONE);
    }

    /**
     * 验证交易密码输入是否合法
     **/
    private boolean verifyTraderPwd() {
        // Checks in order: old not empty, new not empty, new length 8 to 16, new differs from old,
        // confirm not empty, confirm equals new; each failure sets an error on that field and
        // focuses it.
        String oldPassword = mEdtBothTradeOldPwd.getText().toString();// 旧交易密码
        if (TextUtils.isEmpty(oldPassword)) {
            mEdtBothTradeOldPwd.setError(mEdtBothTradeOldPwd.getHint());
            mEdtBothTradeOldPwd.requestFocus();
            return false;
        }
        String newPassword = mEdtBothTradeNewPwd.getText().toString();// 新交易密码
        if (TextUtils.isEmpty(newPassword)) {
            mEdtBothTradeNewPwd.setError(mEdtBothTradeNewPwd.getHint());
            mEdtBothTradeNewPwd.requestFocus();
            return false;
        }
        // Both bounds are inclusive: "abc12345" (8 characters) passes, "abc1234" (7) fails.
        if (newPassword.length() < 8 || newPassword.length() > 16) {
            mEdtBothTradeNewPwd.setError(getString(R.string.tm_m6_trade_pwd_change_tip));
            mEdtBothTradeNewPwd.requestFocus();
            return false;
        }
        if (oldPassword.equals(newPassword)) {
            mEdtBothTradeNewPwd.setError("新交易密码与原交易密码不能相同");
            mEdtBothTradeNewPwd.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(mEdtBothTradeConfirmPwd.getText().toString())) {
            mEdtBothTradeConfirmPwd.setError(mEdtBothTradeConfirmPwd.getHint());
            mEdtBothTradeConfirmPwd.requestFocus();
            return false;
        }
        // Reads both fields again rather than reusing newPassword; the text compared is the same.
        if (!mEdtBothTradeConfirmPwd.getText().toString()
                .equals(mEdtBothTradeNewPwd.getText().toString())) {
            mEdtBothTradeConfirmPwd.setError("确认新密码与新交易密码不一致");
            mEdtBothTradeConfirmPwd.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * 验证资金密码输入是否合法
     **/
    private boolean verifyFundPwd() {
        // Checks in order: old not empty, new not empty, new differs from old, new is exactly 6
        // characters, new is all digits, confirm not empty, confirm equals new.
        String oldPassword = mEdtBothFundOldPwd.getText().toString();// 旧资金密码
        if (TextUtils.isEmpty(oldPassword)) {
            mEdtBothFundOldPwd.setError(mEdtBothFundOldPwd.getHint());
            mEdtBothFundOldPwd.requestFocus();
            return false;
        }
        String newPassword = mEdtBothFundNewPwd.getText().toString();// 新资金密码
        if (TextUtils.isEmpty(newPassword)) {
            mEdtBothFundNewPwd.setError(mEdtBothFundNewPwd.getHint());
            mEdtBothFundNewPwd.requestFocus();
            return false;
        }
        if (oldPassword.equals(newPassword)) {
            mEdtBothFundNewPwd.setError("新资金密码不能与原资金密码相同");
            mEdtBothFundNewPwd.requestFocus();
            return false;
        }
        // Length is tested before content and both share one message: "1234567" fails here,
        // "12345a" passes here and fails the digit test.
        if (newPassword.length() != 6) {
            mEdtBothFundNewPwd.setError("必须使用6位数字密码");
            mEdtBothFundNewPwd.requestFocus();
            return false;
        }
        // With matches() the whole string must be ASCII digits; the star would accept an empty
        // string, but emptiness was already rejected above.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(newPassword);
        if (!isNum.matches()) {
            mEdtBothFundNewPwd.setError("必须使用6位数字密码");
            mEdtBothFundNewPwd.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(mEdtBothFundConfirmPwd.getText().toString())) {
            mEdtBothFundConfirmPwd.setError(mEdtBothFundConfirmPwd.getHint());
            mEdtBothFundConfirmPwd.requestFocus();
            return false;
        }
        if (!mEdtBothFundConfirmPwd.getText().toString()
                .equals(mEdtBothFundNewPwd.getText().toString())) {
            mEdtBothFundConfirmPwd.setError("确认新密码与新资金密码不一致");
            mEdtBothFundConfirmPwd.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * 修改交易密码
     **/
    @SuppressWarnings("unchecked")
    private String chanageTraderPwd() {
        // Only the first mode whose login has started is used; later modes are not tried.
        for (TradeModeVO vo : mTradeMangerExtVO.getModeList()) {// 遍历此交易账号存在的交易模式
            if (vo.isStartLogin()) {// 使用第一个已登录的模式
                ChgPwdM6ReqVO chgPwdM6ReqVO = new ChgPwdM6ReqVO();
                chgPwdM6ReqVO.setUserID(mTradeMangerExtVO.getTradeVO().getTrade());
                // Long.parseLong throws NumberFormatException if the stored session id is not a
                // decimal number.
                chgPwdM6ReqVO.setSessionID(Long.parseLong(mTradeMangerExtVO.getSessonId()));
                chgPwdM6ReqVO.setOldPassword(mEdtBothTradeOldPwd.getText().toString());// 旧交易密码
                chgPwdM6ReqVO.setNewPassword(mEdtBothTradeNewPwd.getText().toString());// 新交易密码
                ChgPwdRepVO returnVO = (ChgPwdRepVO) vo.getHttpCommunicateMode().getResponseVO(chgPwdM6ReqVO);
                // A non-negative return code means success and yields null; a negative one yields
                // the server's message.
                if (returnVO.getResult().getRetcode() >= 0) {
                    return null;
                }
                return returnVO.getResult().getRetMessage();
            }
        }
        return "";
    }

    private String callFundPwd(String url) {
        // Builds a fresh funds manager on each call, initialises it with the trader id, session id
        // and the mode's URL, and returns its result text, which the click handler reads as
        // success when null or empty.
        TradeModeManagerM6 mTradeModeManagerM6 = new TradeModeManagerM6();
        I_M6FundsManagement mI_M6FundsManagement;
        mI_M6FundsManagement = mTradeModeManagerM6.fundsManagement();
        TraderVO traderVO = new TraderVO();
        traderVO.setTraderId(mTradeMangerExtVO.getTradeVO().getTrade());
        traderVO.setSessionID(Long.parseLong(mTradeMangerExtVO.getSessonId()));
        mI_M6FundsManagement.init(traderVO, url, "", null, null);
        return mI_M6FundsManagement.changeFundPwd(mEdtBothFundOldPwd.getText().toString(), mEdtBothFundNewPwd.getText().toString());
    }

    /**
     * 修改资金密码
     **/
    private String changeFundPwd() {
        // Only the first mode with id "6" is used; if none exists, or the user check returns null,
        // the fixed failure text is returned.
        CheckUser checkUser = new CheckUser(null);
        for (TradeModeVO vo : mTradeMangerExtVO.getModeList()) {// 遍历此交易账号存在的交易模式
            // The literal comes first so a null mode id compares as false instead of throwing.
            if ("6".equals(vo.getTradeModeId())) {
                if (checkUser.checkUser(vo, mTradeMangerExtVO) == null) {
                    return fundPwdTip;
                }
                return callFundPwd(vo.getUrl());
            }
        }
        return fundPwdTip;
    }
    /***
     * 绑定布局控件
     */
    private void bindViews() {
        mLlNewTraderLoginTradePwd = findViewById(R.id.tm_ll_new_trader_login_trade_pwd);
        mEdtBothTradeOldPwd = findViewById(R.id.tm_edt_both_trade_old_pwd);// 旧交易密码
        mEdtBothTradeNewPwd = findViewById(R.id.tm_edt_both_trade_new_pwd);// 新交易密码
        mEdtBothTradeConfirmPwd = findViewById(R.id.tm_edt_both_trade_confirm_pwd);// 确认新交易密码
        mLlNewTraderLoginFundPwd = findViewById(R.id.tm_ll_new_trader_login_fund_pwd);
        mEdtBothFundOldPwd = findViewById(R.id.tm_edt_both_fund_old_pwd);// 旧资金密码
        mEdtBothFundNewPwd = findViewById(R.id.tm_edt_both_fund_new_pwd);// 新资金密码
        mEdtBothFundConfirmPwd = findViewById(R.id.tm_edt_both_fund_confirm_pwd);// 确认新资金密码
        mTvNewTraderChangeFundPwd = findViewById(R.id.tm_tv_new_trader_change_fund_pwd);
        mTvNewTraderChangeTraderPwd = findViewById(R.id.tm_tv_new_trader_change_trader_pwd);
        mBtnChange = findViewById(R.id.tm_btn_change);
    }

    /**
     * Registered in initContentView; the handler does nothing with the received response.
     */
    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO vo) {
        }
    };

    /** 设置交易流程回调监听器 */
    public static void setITradeFlowComplete(ITradeFlow pITradeFlowComplete,
                                             TradeMangerExtVO tradeMangerExtVO) {
        // Must be called before the activity starts, otherwise onStart closes it; the values stay
        // for every later instance until clearData runs.
        mITradeFlowComplete = pITradeFlowComplete;
        mTradeMangerExtVO = tradeMangerExtVO;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Because the fields are static, a finishing instance clears them for every instance; a configuration
        // change (rotation) keeps them for the recreated screen, whose onStart would otherwise close it.
        if (isFinishing()) {
            clearData();
        }
    }

    /**
     * 添加生命周期回收
     */
    private void clearData() {
        mITradeFlowComplete = null;
        mTradeMangerExtVO = null;
    }

    /**
     * Both flags give the combined tip, a single flag its own tip, and neither shows no dialog.
     */
    private void pwdChangeDiaolgTip() {
        String str = "";
        if (mIsChangeTraderPwd && mIsChangeFundPwd) {
            str = getActivity().getString(R.string.tm_m6_change_pwd_both_dialog_tip);
        } else if (mIsChangeFundPwd) {
            str = getActivity().getString(R.string.tm_m6_change_pwd_fund_dialog_tip);
        } else if (mIsChangeTraderPwd) {
            str = getActivity().getString(R.string.tm_m6_change_pwd_trade_dialog_tip);
        }
        if (!TextUtils.isEmpty(str)) {
            DialogTool
                    .createConfirmDialog(getActivity(),
                            getActivity().getString(R.string.t_confirmDialogTitle), str,
                            getActivity().getString(R.string.t_confirmDialogPositiveBtnName), null,
                            null, null, -1).show();
        }
    }

    /**
     * @param str
     * @return 如果包含字母，返回TRUE
     */
    public static boolean isHasLetter(String str) {
        // Scans from the last character and stops at the first letter; Character.isLetter accepts
        // any Unicode letter, so Chinese characters count. "123a" returns true at the first step,
        // an empty string returns false, and null throws from length().
        boolean tflag = false;
        char c = ' ';
        for (int i = str.length() - 1; i >= 0; i--) {
            c = str.charAt(i);
            if (Character.isLetter(c)) {
                tflag = true;
                break;
            }
        }
        if (tflag) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * @param str
     * @return 如果包含数字，返回TRUE
     */
    public static boolean isHasNumeric(String str) {
        // Same backward scan with Character.isDigit, which also accepts non-ASCII digits such as
        // full-width ones; "ab9" returns true, an empty string false.
        boolean Sflag = false;
        char c = ' ';
        for (int i = str.length() - 1; i >= 0; i--) {
            c = str.charAt(i);
            if (Character.isDigit(c)) {
                Sflag = true;
                break;
            }
        }
        if (Sflag) {
            return true;
        } else {
            return false;
        }
    }

}
