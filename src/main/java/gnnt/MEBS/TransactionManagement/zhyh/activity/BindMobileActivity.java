/*
 * Changes the phone number bound to the current trade login in two stages on one screen. First a
 * code is sent to the current number (type "0") and checked with verifyOldPhone. On success the
 * old-number views hide and the new-number views appear, where a code is sent to the typed number
 * (type "1") and sent back with bindNewPhone. Each request goes to the same servlet as a
 * ComCommunicateTask, and each reply comes through BaseActivity's listener into onReceiveRepVO,
 * which branches on the response type. One countdown is shared by both send-code buttons.
 */
package gnnt.MEBS.TransactionManagement.zhyh.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.Task.ComCommunicateTask;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.BindPhoneCodeReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.BindPhoneReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.VerifyPhoneReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.BindPhoneCodeRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.BindPhoneRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.VerifyPhoneRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.OnReceiveRepVOListener;
import gnnt.MEBS.TransactionManagement.zhyh.util.IpUtil;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.ToastUtil;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 更换手机号
 */
public class BindMobileActivity extends BaseActivity implements View.OnClickListener, OnReceiveRepVOListener {
    static final Pattern PHONE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$|");
    static final Pattern CODE_PATTERN = Pattern.compile("^\\d{6}$|");
    // old phone
    EditText mEdtOldCode;
    Button mBtnGetOldCode;
    // new phone
    EditText mEdtNewPhone;
    Button mBtnGetCode;
    TextView mTvBindPhone;
    ViewGroup mLayoutNewPhone;
    // common
    Button mBtnVerify;
    Button mBtnBind;
    EditText mEdtCode;
    ViewGroup mLayoutOldCode;
    ViewGroup mLayoutNewCode;

    // countdown
    int mCountdown = 0;
    /**
     * Each run with mCountdown above zero shows the seconds left on both buttons, decrements, and
     * re-posts itself one second later on mBtnGetCode; starting at 60 shows 60s down to 1s over
     * about a minute, and the next run restores full alpha and the original label.
     */
    Runnable mCountdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (mCountdown > 0) {
                mBtnGetOldCode.setText(String.format(Locale.getDefault(), "重新发送(%ds)", mCountdown));
                mBtnGetCode.setText(String.format(Locale.getDefault(), "重新发送(%ds)", mCountdown));
                --mCountdown;
                mBtnGetCode.postDelayed(this, 1000L);
            } else {
                mBtnGetOldCode.setAlpha(1.0f);
                mBtnGetCode.setAlpha(1.0f);
                mBtnGetOldCode.setText("发送验证码");
                mBtnGetCode.setText("发送验证码");
            }
        }
    };
    /**
     * Session looked up from the login map under the current trade tag; on a successful bind its
     * phone number is updated.
     */
    TradeMangerExtVO mUser;

    @Override
    public void initContentView() {
        setContentView(R.layout.t_activity_bind_mobile);

        mEdtOldCode = findViewById(R.id.edt_old_code);
        mBtnGetOldCode = findViewById(R.id.btn_get_old_code);
        mEdtNewPhone = findViewById(R.id.edt_new_phone);
        mBtnGetCode = findViewById(R.id.btn_get_code);
        mTvBindPhone = findViewById(R.id.tv_bind_phone);
        mEdtCode = findViewById(R.id.edt_code);

        mLayoutOldCode = findViewById(R.id.layout_old_code);
        mLayoutNewPhone = findViewById(R.id.layout_new_phone);
        mLayoutNewCode = findViewById(R.id.layout_code);

        mBtnVerify = findViewById(R.id.btn_verify);
        mBtnBind = findViewById(R.id.btn_bind);
        findViewById(R.id.btn_back).setOnClickListener(this);

        mBtnGetCode.setOnClickListener(this);
        mBtnGetOldCode.setOnClickListener(this);

        mBtnVerify.setOnClickListener(this);
        mBtnBind.setOnClickListener(this);

        String currentTradeTag = MemoryData.getInstance().getCurrentTradeTag();
        mUser = MemoryData.getInstance().getLoginTradesMap().get(currentTradeTag);
        // Without a session there is no number or user id to send, so the screen closes.
        if (mUser != null) {
            mTvBindPhone.setText(String.format("当前手机号：%s", mUser.getLoginProtocolMobilePhone()));
        } else {
            finish();
        }

        setOnReceiveRepVOListener(this);

        // Only the old-number stage is visible at first; the new-number views appear after
        // verification succeeds.
        mLayoutNewPhone.setVisibility(View.GONE);
        mLayoutNewCode.setVisibility(View.GONE);
        mBtnBind.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_get_old_code) {
            // Type "0" sends the code to the number already on the session; type "1" sends it to
            // the number typed for the new binding.
            getPhoneCode("0", mUser.getLoginProtocolMobilePhone());
        } else if (id == R.id.btn_get_code) {
            getPhoneCode("1", mEdtNewPhone.getText().toString());
        } else if (id == R.id.btn_verify) {
            verifyOldPhone();
        } else if (id == R.id.btn_bind) {
            bindNewPhone();
        } else if (id == R.id.btn_back) {
            finish();
        }
    }

    private void getPhoneCode(String type, String mobile) {
        // 获取验证码
        if (mCountdown > 0) {
            return;
        }
        if (TextUtils.isEmpty(mobile)) {
            showToast("请填写手机号");
            return;
        }
        if (!PHONE_PATTERN.matcher(mobile).matches()) {
            showToast("请输入正确的手机号");
            return;
        }

        BindPhoneCodeReqVO reqVO = new BindPhoneCodeReqVO();
        reqVO.setMobile(mobile);
        reqVO.setType(type);
        reqVO.setUserId(mUser.getTradeVO().getTrade());
        reqVO.setSessionId(mUser.getSessonId());
        // All three requests post to the same servlet path, appended to the address IpUtil.getIP
        // derives from the configured URL.
        ComCommunicateTask comCommunicateTask = new ComCommunicateTask(this, reqVO, IpUtil.getIP(MemoryData.getInstance().getZyhUrl()) + "/uic-frontend/mobileHttpServlet");
        // Code requests show a cancelable progress dialog; verification and binding use one that
        // cannot be cancelled.
        comCommunicateTask.setDialogType(Task.DIALOG_CANCELABLE);
        comCommunicateTask.showProgressDialog();
        MemoryData.getInstance().addTask(comCommunicateTask);
    }

    private void verifyOldPhone() {
        // 验证旧手机号
        String code = mEdtOldCode.getText().toString();
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
            return;
        }
        if (!CODE_PATTERN.matcher(code).matches()) {
            showToast("验证码格式错误");
            return;
        }

        VerifyPhoneReqVO reqVO = new VerifyPhoneReqVO();
        // Verification uses the stored number, not a typed one, together with the code from the
        // old-code field.
        reqVO.setMobile(mUser.getLoginProtocolMobilePhone());
        reqVO.setCode(code);
        reqVO.setUserID(mUser.getTradeVO().getTrade());
        reqVO.setSessionID(mUser.getSessonId());
        ComCommunicateTask comCommunicateTask = new ComCommunicateTask(this, reqVO, IpUtil.getIP(MemoryData.getInstance().getZyhUrl()) + "/uic-frontend/mobileHttpServlet");
        comCommunicateTask.setDialogType(Task.DIALOG_CAN_NOT_CANCEL);
        comCommunicateTask.showProgressDialog();
        MemoryData.getInstance().addTask(comCommunicateTask);
    }

    private void bindNewPhone() {
        // 绑定新手机号
        String phone = mEdtNewPhone.getText().toString();
        String code = mEdtCode.getText().toString();
        // Checks run in the order phone empty, phone format, code empty, code format, and the
        // first failure shows its toast and stops.
        if (TextUtils.isEmpty(phone)) {
            showToast("请填写新手机号");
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

        BindPhoneReqVO reqVO = new BindPhoneReqVO();
        reqVO.setMobile(phone);
        reqVO.setCode(code);
        reqVO.setUserID(mUser.getTradeVO().getTrade());
        reqVO.setSessionID(mUser.getSessonId());
        ComCommunicateTask comCommunicateTask = new ComCommunicateTask(this, reqVO, IpUtil.getIP(MemoryData.getInstance().getZyhUrl()) + "/uic-frontend/mobileHttpServlet");
        comCommunicateTask.setDialogType(Task.DIALOG_CAN_NOT_CANCEL);
        comCommunicateTask.showProgressDialog();
        MemoryData.getInstance().addTask(comCommunicateTask);
    }

    private void showToast(String message) {
        ToastUtil.show(this, message);
    }

    @Override
    protected void onDestroy() {
        if (mBtnGetCode != null) {
            // The countdown is posted on mBtnGetCode, so removing it there stops further ticks
            // once the screen is gone.
            mBtnGetCode.removeCallbacks(mCountdownRunnable);
        }
        super.onDestroy();
    }

    @Override
    public void onReceiveRepVO(RepVO repVO) {
        // Dispatch is by response class; any other RepVO type is ignored.
        if (repVO instanceof BindPhoneCodeRepVO) {
            BindPhoneCodeRepVO.MessageResult result = ((BindPhoneCodeRepVO) repVO).getResult();
            // A retcode of zero or more counts as success for all three replies; a negative one
            // shows the server's message in a dialog.
            if (result.getRetcode() >= 0) {
                // 获取验证码成功
                mBtnGetOldCode.setAlpha(0.5f);
                mBtnGetCode.setAlpha(0.5f);
                // Runs the first tick at once so the buttons show 60s right away, after which it
                // re-posts itself each second.
                mCountdown = 60;
                mCountdownRunnable.run();
                showToast("已发送验证码");
            } else {
                DialogTool.createMessageDialog(this, "提示信息", result.getRetMessage(), "确定", null, -1).show();
            }
        } else if (repVO instanceof VerifyPhoneRepVO) {
            VerifyPhoneRepVO.MessageResult result = ((VerifyPhoneRepVO) repVO).getResult();
            if (result.getRetcode() >= 0) {
                // 验证成功
                mCountdown = 0;
                mCountdownRunnable.run();
                // Hides the whole old-number stage, including the current-number label, and shows
                // the new-number fields and the bind button.
                mLayoutOldCode.setVisibility(View.GONE);
                mBtnVerify.setVisibility(View.GONE);
                mTvBindPhone.setVisibility(View.GONE);
                mLayoutNewCode.setVisibility(View.VISIBLE);
                mLayoutNewPhone.setVisibility(View.VISIBLE);
                mBtnBind.setVisibility(View.VISIBLE);
            } else {
                DialogTool.createMessageDialog(this, "提示信息", result.getRetMessage(), "确定", null, -1).show();
            }
        } else if (repVO instanceof BindPhoneRepVO) {
            BindPhoneRepVO.MessageResult result = ((BindPhoneRepVO) repVO).getResult();
            if (result.getRetcode() >= 0) {
                // 绑定成功
                mUser.setLoginProtocolMobilePhone(mEdtNewPhone.getText().toString());
                showToast("手机号换绑成功");
                finish();
            } else {
                DialogTool.createMessageDialog(this, "提示信息", result.getRetMessage(), "确定", null, -1).show();
            }
        }
    }
}
