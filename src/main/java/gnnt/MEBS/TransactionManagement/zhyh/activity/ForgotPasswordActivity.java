/*
 * Lets the logged-in trader reset the login password with an SMS code sent to the phone bound to
 * the current trade account. initContentView takes that phone from the MemoryData login map entry
 * for the current trade tag. getPhoneCode sends a ResetCodeReqVO through a ComCommunicateTask.
 * submit validates the code and new password, then sends a ResetPasswordReqVO through a
 * CommunicateTask. Both tasks go to MemoryData.addTask, and their replies come back to
 * onReceiveRepVO, which dispatches on the response type. A successful code request starts a
 * 60-second countdown driven by mCountdownRunnable; while mCountdown is positive, further code
 * requests are ignored.
 */
package gnnt.MEBS.TransactionManagement.zhyh.activity;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.Task.ComCommunicateTask;
import gnnt.MEBS.TransactionManagement.zhyh.Task.CommunicateTask;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.ResetCodeReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.ResetPasswordReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.ResetCodeRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.ResetPasswordRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.OnReceiveRepVOListener;
import gnnt.MEBS.TransactionManagement.zhyh.util.IpUtil;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.ToastUtil;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 忘记密码
 */
public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener, OnReceiveRepVOListener {
    /**
     * Matches 11 digits starting with 1 and then 3 to 9, such as 13800000000. The trailing empty
     * alternative also lets an empty string match, so both callers check emptiness before this
     * pattern.
     */
    static final Pattern PHONE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$|");
    /**
     * Exactly six digits, plus the same empty alternative. submit therefore rejects an empty code
     * before testing this pattern.
     */
    static final Pattern CODE_PATTERN = Pattern.compile("^\\d{6}$|");

    /**
     * Accepts 6 to 20 characters that are not all digits, not all letters and not all other
     * symbols. For example, "123456" and "!!!!!!" fail, while "abc123" and "abc!!!" pass.
     */
    static final String PASSWORD_REG = "^(?![0-9]+$)(?![a-zA-Z]+$)(?!([^0-9a-zA-Z])+$).{6,20}$";

    /**
     * Seconds left before another code may be requested. Zero means the button is idle.
     */
    int mCountdown = 0;
    /**
     * Bound phone of the current trader, used as the mobile field in both requests.
     */
    String mPhone;

    Button mBtnGetCode;
    TextView mTvBindPhone;
    EditText mEdtCode;
    EditText mEdtPassword;
    ImageView mImgEye;

    @Override
    public void initContentView() {
        setContentView(R.layout.t_activity_forgot_password);

        mBtnGetCode = findViewById(R.id.btn_get_code);
        mTvBindPhone = findViewById(R.id.tv_bind_phone);
        mEdtCode = findViewById(R.id.edt_code);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        mBtnGetCode.setOnClickListener(this);
        mEdtPassword = findViewById(R.id.edt_password);
        mImgEye = findViewById(R.id.img_eye);
        mImgEye.setOnClickListener(this);

        findViewById(R.id.btn_submit).setOnClickListener(this);


        TradeMangerExtVO user = MemoryData.getInstance().getLoginTradesMap().
                get(MemoryData.getInstance().getCurrentTradeTag());

        // finish() does not stop this method, so the listener below is still registered when no
        // user is found.
        if (user != null) {
            mPhone = user.getLoginProtocolMobilePhone();
            mTvBindPhone.setText(String.format("绑定手机号：%s", mPhone));
        } else {
            finish();
        }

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
            // Only the exact hidden-password combination counts as hidden. Any other input type
            // falls to the else branch and becomes hidden.
            if (mEdtPassword.getInputType() == (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
                mImgEye.setImageResource(R.drawable.ic_eye_open);
                mEdtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            } else {
                mImgEye.setImageResource(R.drawable.ic_eye_close);
                mEdtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            }
            // Moves the cursor back to the end of the text after the input type is swapped.
            mEdtPassword.setSelection(mEdtPassword.getText().length());
        }
    }

    private void getPhoneCode() {
        // While the countdown runs, taps are dropped without any message.
        if (mCountdown > 0) return;

        if (TextUtils.isEmpty(mPhone)) {
            showToast("请填写手机号");
            return;
        }
        if (!PHONE_PATTERN.matcher(mPhone).matches()) {
            showToast("请输入正确的手机号");
            return;
        }

        ResetCodeReqVO req = new ResetCodeReqVO();
        req.setMobile(mPhone);

        // The endpoint is the host that IpUtil derives from the Zyh URL, plus the mobile servlet
        // path; submit uses the same path.
        ComCommunicateTask communicateTask = new ComCommunicateTask(this, req, IpUtil.getIP(MemoryData.getInstance().getZyhUrl()) + "/uic-frontend/mobileHttpServlet");
        // The code request may be cancelled by the user, unlike the password reset in submit.
        communicateTask.setDialogType(Task.DIALOG_CANCELABLE);
        communicateTask.showProgressDialog();
        MemoryData.getInstance().addTask(communicateTask);
    }


    private void submit() {
        String phoneCode = mEdtCode.getText().toString();
        if (TextUtils.isEmpty(mPhone)) {
            showToast("请填写手机号");
            return;
        } else if (!PHONE_PATTERN.matcher(mPhone).matches()) {
            showToast("请输入正确的手机号");
            return;
        } else if (TextUtils.isEmpty(phoneCode)) {
            showToast("请输入验证码");
            return;
        } else if (!CODE_PATTERN.matcher(phoneCode).matches()) {
            showToast("验证码格式错误");
            return;
        }

        String password = mEdtPassword.getText().toString();

        if (TextUtils.isEmpty(password)) {
            showToast("请输入新登录密码");
            return;
        }

        // Pattern.matches compiles PASSWORD_REG on each call and must match the whole input.
        if (!Pattern.matches(PASSWORD_REG, password)) {
            showToast("密码长度为6-20位数，由字母、数字、符号组成，至少包含两种 ");
            return;
        }

        ResetPasswordReqVO req = new ResetPasswordReqVO();
        req.setMobile(mPhone);
        req.setCode(phoneCode);
        req.setPassword(password);

        // CommunicateTask is given no URL, so the shared HTTP communicator is first pointed at the
        // same servlet as the code request.
        MemoryData.getInstance().initHttpCommunicate(IpUtil.getIP(MemoryData.getInstance().getZyhUrl()) + "/uic-frontend/mobileHttpServlet");
        CommunicateTask communicateTask = new CommunicateTask(this, req);
        // The reset dialog cannot be dismissed until the reply arrives.
        communicateTask.setDialogType(Task.DIALOG_CAN_NOT_CANCEL);
        communicateTask.showProgressDialog();
        MemoryData.getInstance().addTask(communicateTask);
    }

    private void showToast(String text) {
        ToastUtil.show(this, text);
    }

    @Override
    public void onReceiveRepVO(RepVO rep) {
        if (rep instanceof ResetCodeRepVO) {
            ResetCodeRepVO.MessageResult result = ((ResetCodeRepVO) rep).getResult();
            // A non-negative retcode means success; a negative one shows the server's message in a
            // dialog.
            if (result.getRetcode() >= 0) {
                mBtnGetCode.setAlpha(0.5f);
                // Running the runnable at once shows "重新发送(60s)" and leaves mCountdown at 59. Each
                // later tick, one second apart, counts down until the tick that finds 0 and
                // restores the button.
                mCountdown = 60;
                mCountdownRunnable.run();

                showToast("已发送验证码");
            } else {
                DialogTool.createMessageDialog(this, "提示信息", result.getRetMessage(), "确定", null, -1).show();
            }
        } else if (rep instanceof ResetPasswordRepVO) {
            ResetPasswordRepVO.MessageResult result = ((ResetPasswordRepVO) rep).getResult();
            if (result.getRetcode() >= 0) {
                showToast("登录密码重置成功");
                // After a successful reset the screen closes.
                finish();
            } else {
                DialogTool.createMessageDialog(this, "提示信息", result.getRetMessage(), "确定", null, -1).show();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown tick so it does not touch the button after the activity is
        // destroyed.
        mBtnGetCode.removeCallbacks(mCountdownRunnable);
    }

    /**
     * Each run either shows the remaining seconds, decrements and reposts itself one second later
     * on the button, or resets the button's alpha and text when mCountdown is 0.
     */
    Runnable mCountdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (mCountdown > 0) {
                mBtnGetCode.setText(String.format(Locale.getDefault(), "重新发送(%ds)", mCountdown));
                mCountdown--;
                mBtnGetCode.postDelayed(this, 1000);
            } else {
                mBtnGetCode.setAlpha(1f);
                mBtnGetCode.setText("发送验证码");
            }
        }
    };
}
