/*
 * Resets a trader's login password by phone, then logs the trader in with the new password. The
 * first request asks for an SMS code, and a 60-second countdown on the send button blocks repeat
 * requests. The second request sends phone, code and password. Both requests point the shared HTTP
 * client at the "/uic-frontend/mobileHttpServlet" path on the configured host and queue a
 * CommunicateTask, whose reply arrives in onReceiveRepVO. A successful reset starts LoginFlow with
 * this activity as the callback. traderFlowComplete then records the login, rebuilds the trading
 * fragments and closes the screen.
 */
package gnnt.MEBS.TransactionManagement.zhyh.activity;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.TradeManagerVO;
import gnnt.MEBS.TransactionManagement.zhyh.FragmentsManager;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.Task.CommunicateTask;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.ResetCodeReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.ResetPasswordReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.ResetCodeRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.ResetPasswordRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITradeFlow;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.OnReceiveRepVOListener;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.tradeManager.TradeManagementInterface;
import gnnt.MEBS.TransactionManagement.zhyh.login.LoginFlow;
import gnnt.MEBS.TransactionManagement.zhyh.util.IpUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.ToastUtil;

import java.util.Locale;
import java.util.regex.Pattern;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener, OnReceiveRepVOListener, ITradeFlow {
    public static final String EXTRA_PHONE = "extra_phone";
    public static final String EXTRA_PASSWORD = "extra_password";
    /**
     * The first alternative accepts 11 digits starting with 1 whose second digit is 3 to 9, for
     * example 13812345678.
     */
    static final Pattern PHONE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$|");
    /**
     * The first alternative accepts exactly six digits, for example 123456.
     */
    static final Pattern CODE_PATTERN = Pattern.compile("^\\d{6}$|");
    Button mBtnGetCode;
    EditText mEdtPhone;
    EditText mEdtCode;
    EditText mEdtPassword;
    ImageView mImgEye;

    ProgressDialog mLoginProgressDialog;
    TradeMangerVO mTradeVO;
    /**
     * Seconds left before another code can be requested; while above zero, getPhoneCode does
     * nothing.
     */
    int mCountdown = 0;
    /**
     * Length 6 to 20, and the three lookaheads reject text made only of digits, only of letters,
     * or only of other characters. So "abc123" passes while "123456" and "abcdef" fail.
     */
    static final String PASSWORD_REG = "^(?![0-9]+$)(?![a-zA-Z]+$)(?!([^0-9a-zA-Z])+$).{6,20}$";

    @Override
    public void initContentView() {
        setContentView(R.layout.t_activity_reset_password);
        mBtnGetCode = (Button) findViewById(R.id.btn_get_code);
        mEdtPhone = (EditText) findViewById(R.id.edt_phone);
        mEdtCode = (EditText) findViewById(R.id.edt_code);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        mBtnGetCode.setOnClickListener(this);
        mEdtPassword=(EditText) findViewById(R.id.edt_password);
        mImgEye=(ImageView)findViewById(R.id.img_eye);
        mImgEye.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);

        setOnReceiveRepVOListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_get_code) {
            getPhoneCode();
        } else if (id == R.id.btn_submit) {
            submit();
        } else if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.img_eye) {
            // Only the exact hidden-password type counts as hidden, so any other input type is
            // switched to hidden on the next tap.
            if (mEdtPassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                mImgEye.setImageResource(R.drawable.ic_eye_open);
                //显示密码
                mEdtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }else {
                mImgEye.setImageResource(R.drawable.ic_eye_close);
                //隐藏密码
                mEdtPassword.setInputType(
                        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            // Puts the cursor back at the end of the text after the input type has been switched.
            mEdtPassword.setSelection(mEdtPassword.getText().length());
        }
    }

    /**
     * 发送手机验证码
     */
    private void getPhoneCode() {
        if (mCountdown > 0)
            return;
        String phone = mEdtPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请填写手机号");
            return;
        }
        if (!PHONE_PATTERN.matcher(phone).matches()) {
            showToast("请输入正确的手机号");
            return;
        }
        ResetCodeReqVO reqVO = new ResetCodeReqVO();
        reqVO.setMobile(phone);
        // The HTTP client is re-pointed at the reset servlet before each request, since the base
        // address comes from shared MemoryData state.
        MemoryData.getInstance().initHttpCommunicate(IpUtil.getIP(MemoryData.getInstance().getZyhUrl()) + "/uic-frontend/mobileHttpServlet");
        CommunicateTask task = new CommunicateTask(this, reqVO);
        // The code request can be cancelled by the user; the reset request below cannot.
        task.setDialogType(Task.DIALOG_CANCELABLE);
        task.showProgressDialog();
        MemoryData.getInstance().addTask(task);
    }

    /**
     * 安全验证的信息提交
     */
    private void submit() {
        // Checks run in a fixed order, and the first failure shows a toast and stops without
        // sending anything. The order is phone empty, phone format, code empty, code format,
        // password empty, then password rule.
        String phone = mEdtPhone.getText().toString();
        String code = mEdtCode.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            showToast("请填写手机号");
            return;
        }
        if (!PHONE_PATTERN.matcher(phone).matches()) {
            showToast("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
            return;
        }
        if (!CODE_PATTERN.matcher(code).matches()) {
            showToast("验证码格式错误");
            return;
        }
        String password = mEdtPassword.getText().toString();
        if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
            return;
        }
        if(!Pattern.matches(PASSWORD_REG, password)){
            showToast("密码长度为6-20位数，由字母、数字、符号组成，至少包含两种 ");
            return;
        }
        ResetPasswordReqVO reqVO = new ResetPasswordReqVO();
        reqVO.setMobile(phone);
        reqVO.setCode(code);
        reqVO.setPassword(password);
        MemoryData.getInstance().initHttpCommunicate(IpUtil.getIP(MemoryData.getInstance().getZyhUrl()) + "/uic-frontend/mobileHttpServlet");
        CommunicateTask task = new CommunicateTask(this, reqVO);
        task.setDialogType(Task.DIALOG_CAN_NOT_CANCEL);
        task.showProgressDialog();
        MemoryData.getInstance().addTask(task);
    }

    private void showToast(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void onReceiveRepVO(RepVO repVO) {
        if (repVO instanceof ResetCodeRepVO) {
            ResetCodeRepVO.MessageResult mr = ((ResetCodeRepVO) repVO).getResult();
            // A non-negative return code means the SMS was sent. The button is dimmed and the
            // countdown starts at 60. Calling run directly shows "60s" at once and schedules the
            // next tick.
            if (mr.getRetcode() >= 0) {
                mBtnGetCode.setAlpha(0.5f);
                mCountdown = 60;
                mCountdownRunnable.run();
                showToast("已发送验证码");
            } else {
                DialogTool.createMessageDialog(this, "提示信息",
                        mr.getRetMessage(), "确定", null, -1).show();
            }
        } else if (repVO instanceof ResetPasswordRepVO) {
            ResetPasswordRepVO.MessageResult mr = ((ResetPasswordRepVO) repVO).getResult();
            // The reset succeeded, so the values still in the fields are used to log in right
            // away.
            if (mr.getRetcode() >= 0) {
                loginUser(mEdtPhone.getText().toString(), mEdtPassword.getText().toString());
            } else {
                DialogTool.createMessageDialog(this, "提示信息",
                        mr.getRetMessage(), "确定", null, -1).show();
            }
        }
    }

    /**
     * Each tick shows the remaining seconds, decrements, and re-posts itself one second later.
     * Starting at 60, the label goes from 60s down to 1s, and the following tick restores full
     * opacity and the send label.
     */
    Runnable mCountdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (mCountdown > 0) {
                mBtnGetCode.setText(String.format(Locale.getDefault(), "重新发送(%ds)", mCountdown));
                mCountdown--;
                mBtnGetCode.postDelayed(this, 1000);
            } else {
                mBtnGetCode.setAlpha(1);
                mBtnGetCode.setText("发送验证码");
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Drops any pending tick so the countdown does not keep re-posting against a destroyed
        // screen.
        mBtnGetCode.removeCallbacks(mCountdownRunnable);
        super.onDestroy();
    }

    /**
     * 登录账户
     */
    private void loginUser(String account, String pwd) {
        // Always logs into the first market in the shared list, so that list must be non-empty
        // when a reset succeeds.
        TradeManagerVO.IMarketInfo mI = MemoryData.getInstance().getMarketList().get(0);
        mTradeVO = new TradeMangerVO();
        mTradeVO.setMarketId(String.valueOf(mI.getMarketID()));
        mTradeVO.setMarketNm(mI.getName());
        mTradeVO.setMarketImgPath(mI.getLogo());
        mTradeVO.setTrade(account);
        mTradeVO.setTradePwd(pwd);
        mTradeVO.setSupportM6(true);
        // The dialog is handed to LoginFlow and later dismissed in traderFlowComplete; cancelable
        // by back, but not by touching outside it.
        mLoginProgressDialog = ProgressDialog.show(this, null, "通讯中，请稍后..");
        mLoginProgressDialog.setCancelable(true);
        mLoginProgressDialog.setCanceledOnTouchOutside(false);
        // This activity is passed as the ITradeFlow callback, so the login result comes back
        // through traderFlowComplete or traderFlowFail.
        LoginFlow loginFlow = new LoginFlow(getActivity(), mTradeVO, mLoginProgressDialog, this);
        loginFlow.loginFlowStartOpenThread();
    }

    @Override
    public void traderFlowComplete(final TradeMangerExtVO tradeExtVO) {
        // The body runs on the UI thread because it updates views, shows toasts and changes
        // fragments.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Registers the new session under the trade VO's unique tag before any trading
                // fragment is built from it.
                MemoryData.getInstance().setLoginUser(mTradeVO.getTradeUniqueTag(), tradeExtVO);
                showToast("登录密码重置成功");
                mLoginProgressDialog.dismiss();
                FragmentManager fragmentManager = MemoryData.getInstance().getTradeFragmentManager();
                // Unwinds the shared trade fragment stack with index 0 before the main trading
                // fragment is added again.
                FragmentsManager.getInstance().backPressFragmentsManagerStack(fragmentManager, 0);
                TradeMainFragment tradeMainFragment = new TradeMainFragment();
                // With a quick-trade market id set, the HQ trade VO receives the new session and
                // trader id, and the app goes straight into the trading system fragment for the
                // configured mode. Otherwise only the main fragment is shown.
                if (MemoryData.getInstance().getQfMarketID() != null) {
                    TradeManagementInterface.getInstance().gethQTradeVO().setSession(tradeExtVO.getSessonId());
                    TradeManagementInterface.getInstance().gethQTradeVO().setTradeId(tradeExtVO.getTradeVO().getTrade());
                    TradeUtils.initTradeModeInterface(tradeExtVO);
                    TradeUtils.loginTadeGoMode(fragmentManager, tradeMainFragment,
                            TradeUtils.getTradeSystemFragment(tradeExtVO, MemoryData.getInstance().getQFTradeMode()));
                } else {
                    TradeUtils.addFragmentShowOperty(tradeMainFragment, fragmentManager, 0);//启动系统第一个IFragment界面
                }
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public String traderFlowFail(String methodName, Long errorCode, String errorMessage, String tradeUniqueTag) {
        // Only reached after the reset itself succeeded, so the reset message is shown and the
        // screen closes without a logged-in session.
        showToast("登录密码重置成功");
        finish();
        return null;
    }
}
