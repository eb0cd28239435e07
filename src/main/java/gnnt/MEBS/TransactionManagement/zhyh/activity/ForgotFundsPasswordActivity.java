/*
 * Resets the six-digit funds password with an SMS code sent to the phone number bound to the
 * current login. On opening, the screen reads that phone number from the MemoryData login record.
 * getPhoneCode() asks the server to send a code. A success reply starts a 60-step countdown on the
 * send button, and further requests are blocked until it ends. submit() checks the code and the
 * new password, then sends the reset request. The replies to both requests come back through
 * onReceiveRepVO, which tells them apart by type. Both requests go to the host taken from
 * MemoryData's zyh URL.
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
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.ResetFundsCodeReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.ResetFundsPasswordReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.ResetFundsCodeRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.ResetFundsPasswordRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.OnReceiveRepVOListener;
import gnnt.MEBS.TransactionManagement.zhyh.util.IpUtil;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.ToastUtil;

import java.util.Locale;
import java.util.regex.Pattern;

public class ForgotFundsPasswordActivity extends BaseActivity implements View.OnClickListener, OnReceiveRepVOListener {
    Button mBtnGetCode;
    TextView mTvBindPhone;
    EditText mEdtCode;
    EditText mEdtPassword;
    EditText mEdtRepeatPassword;
    ImageView mImgEye;

    /**
     * The bound phone number, which is read from the login record and never typed in by the user.
     */
    String mPhone;
    /**
     * Seconds left before another code can be requested; 0 means the send button is idle and
     * getPhoneCode() may send a request.
     */
    int mCountdown = 0;

    static final Pattern PHONE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$|");
    static final Pattern CODE_PATTERN = Pattern.compile("^\\d{6}$|");
    static final String PASSWORD_REG = "^\\d{6}$|";
    /**
     * Runs once per second on the button's message queue. Started with mCountdown = 60, it first
     * shows 60, counts down to showing 1, and on the next run finds 0, restores full opacity and
     * puts back the original label. That is 61 runs in all.
     */
    Runnable mCountdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (mCountdown > 0) {
                mBtnGetCode.setText(String.format(Locale.getDefault(), "重新发送(%ds)", mCountdown));
                mCountdown--;
                // It re-posts itself only while the count is positive, so the chain stops by
                // itself once the count reaches 0.
                mBtnGetCode.postDelayed(this, 1000);
            } else {
                mBtnGetCode.setAlpha(1);
                mBtnGetCode.setText("发送验证码");
            }
        }
    };

    @Override
    public void initContentView() {
        setContentView(R.layout.t_activity_forgot_funds_password);
        mBtnGetCode = (Button) findViewById(R.id.btn_get_code);
        mTvBindPhone = (TextView) findViewById(R.id.tv_bind_phone);
        mEdtCode = (EditText) findViewById(R.id.edt_code);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        mBtnGetCode.setOnClickListener(this);
        mEdtPassword = (EditText) findViewById(R.id.edt_password);
        mImgEye = (ImageView) findViewById(R.id.img_eye);
        mImgEye.setOnClickListener(this);
        mEdtRepeatPassword = (EditText) findViewById(R.id.edt_repeat_password);
        findViewById(R.id.btn_submit).setOnClickListener(this);

        // If no login record exists for the current trade tag, there is no bound phone to show, so
        // the screen closes.
        TradeMangerExtVO vo = MemoryData.getInstance().getLoginTradesMap().get(MemoryData.getInstance().getCurrentTradeTag());
        if (vo != null) {
            mPhone = vo.getLoginProtocolMobilePhone();
            mTvBindPhone.setText(String.format("绑定手机号：%s", mPhone));
        } else {
            finish();
        }
        setOnReceiveRepVOListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id ==R.id.btn_get_code) {
            getPhoneCode();
        } else if (id ==R.id.btn_submit) {
            submit();
        } else if (id ==R.id.btn_back) {
            finish();
        } else if (id ==R.id.img_eye) {
            if (mEdtPassword.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
                mImgEye.setImageResource(R.drawable.ic_eye_open);
                mEdtPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                mImgEye.setImageResource(R.drawable.ic_eye_close);
                mEdtPassword.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            }
            mEdtPassword.setSelection(mEdtPassword.getText().length());
        }
    }

    private void getPhoneCode() {
        // While a countdown is running, taps on the send button are ignored, which stops repeated
        // code requests.
        if (mCountdown > 0) {
            return;
        }
        if (TextUtils.isEmpty(mPhone)) {
            showToast("请填写手机号");
            return;
        } else if (!PHONE_PATTERN.matcher(mPhone).matches()) {
            showToast("请输入正确的手机号");
            return;
        }

        // The code request is tied to the trader and session of the current login record; if that
        // record is gone, nothing is sent.
        TradeMangerExtVO vo = MemoryData.getInstance().getLoginTradesMap().get(MemoryData.getInstance().getCurrentTradeTag());
        if (vo == null) return;
        ResetFundsCodeReqVO reqVO = new ResetFundsCodeReqVO();
        reqVO.setUserID(vo.getTradeVO().getTrade());
        reqVO.setSessionID(vo.getSessonId());
        ComCommunicateTask task = new ComCommunicateTask(this, reqVO, IpUtil.getIP(MemoryData.getInstance().getZyhUrl()) + "/tsf-frontend/mobileHttpServlet");
        // The code request's progress dialog can be cancelled, while the reset in submit() uses a
        // non-cancellable one.
        task.setDialogType(Task.DIALOG_CANCELABLE);
        task.showProgressDialog();
        MemoryData.getInstance().addTask(task);
    }

    /**
     * The checks run in a fixed order, and the first failure shows a toast and returns. The phone
     * is checked first because the code can only have been sent to that number.
     */
    private void submit() {
        String code = mEdtCode.getText().toString();
        String password = mEdtPassword.getText().toString();
        String reapPassword = mEdtRepeatPassword.getText().toString();

        if (TextUtils.isEmpty(mPhone)) {
            showToast("请填写手机号");
            return;
        } else if (!PHONE_PATTERN.matcher(mPhone).matches()) {
            showToast("请输入正确的手机号");
            return;
        } else if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
            return;
        } else if (!CODE_PATTERN.matcher(code).matches()) {
            showToast("验证码格式错误");
            return;
        } else if (TextUtils.isEmpty(password)) {
            showToast("请输入新资金密码");
            return;
        } else if (!Pattern.matches(PASSWORD_REG, password)) {
            showToast("资金密码为6位数字");
            return;
        } else if (TextUtils.isEmpty(reapPassword)) {
            showToast("请再次输入密码");
            return;
        } else if (!TextUtils.equals(password, reapPassword)) {
            showToast("两次输入的密码不一致");
            return;
        }

        TradeMangerExtVO vo = MemoryData.getInstance().getLoginTradesMap().get(MemoryData.getInstance().getCurrentTradeTag());
        if (vo == null) return;
        ResetFundsPasswordReqVO reqVO = new ResetFundsPasswordReqVO();
        // The new password is set again two lines below, and that later value is the one the
        // request carries.
        reqVO.setNewPassword(mPhone);
        reqVO.setCode(code);
        reqVO.setNewPassword(password);
        reqVO.setUserID(vo.getTradeVO().getTrade());
        reqVO.setSessionID(vo.getSessonId());
        ComCommunicateTask task = new ComCommunicateTask(this, reqVO, IpUtil.getIP(MemoryData.getInstance().getZyhUrl()) + "/tsf-frontend/mobileHttpServlet");
        // The dialog cannot be dismissed while the reset is in flight, so the user cannot leave
        // before the result arrives.
        task.setDialogType(Task.DIALOG_CAN_NOT_CANCEL);
        task.showProgressDialog();
        MemoryData.getInstance().addTask(task);
    }


    private void showToast(String msg) {
        ToastUtil.show(ForgotFundsPasswordActivity.this, msg);
    }

    @Override
    protected void onDestroy() {
        // Removes any pending countdown step so the runnable does not keep updating the button
        // after the activity is destroyed.
        mBtnGetCode.removeCallbacks(mCountdownRunnable);
        super.onDestroy();
    }

    @Override
    public void onReceiveRepVO(RepVO repVo) {
        // Both replies share this listener, so the runtime type decides which flow they belong to.
        if (repVo instanceof ResetFundsCodeRepVO) {
            ResetFundsCodeRepVO.MessageResult result = ((ResetFundsCodeRepVO) repVo).getResult();
            if (result.getRetcode() >= 0) {
                mBtnGetCode.setAlpha(0.5f);
                // The countdown starts only after the server confirms the code was sent, so a
                // failed request leaves the button usable.
                mCountdown = 60;
                // Runs the first step at once so the label switches to 60 seconds immediately;
                // later steps follow through postDelayed.
                mCountdownRunnable.run();
                showToast("已发送验证码");
            } else {
                DialogTool.createMessageDialog(this, "提示信息", result.getRetMessage(), "确定", null, -1).show();
            }

        } else if (repVo instanceof ResetFundsPasswordRepVO) {
            ResetFundsPasswordRepVO.MessageResult result = ((ResetFundsPasswordRepVO) repVo).getResult();
            // A non-negative return code means the password was reset and the screen closes;
            // otherwise the server's message is shown and the input stays.
            if (result.getRetcode() >= 0) {
                showToast("资金密码重置成功");
                finish();
            } else {
                DialogTool.createMessageDialog(this, "提示信息", result.getRetMessage(), "确定", null, -1).show();
            }
        }
    }
}
