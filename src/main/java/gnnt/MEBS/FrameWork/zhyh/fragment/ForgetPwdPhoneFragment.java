/*
 * Reuses the parent's reset flow with a phone layout. Its initViews wires a phone field and a
 * get-code button instead of filling question texts. The get-code button sends an SMS request,
 * type 2 with the current market ID, while OK still goes through the parent's onClick.
 * fillVerification puts the phone and SMS code in place of the answers. onReply handles SMS
 * replies itself and leaves reset replies to the parent. A three-minute countdown blocks repeat
 * code requests and is cancelled in onDestroy.
 */
package gnnt.MEBS.FrameWork.zhyh.fragment;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.task.ZYHCommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhResetPwdRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhSendMessageRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhSendMessageResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

/**
 * 找回密码·手机验证（用户未设密保时）：同密保验证的新密码表单，以发往手机的短信验证码代替密保答案
 */
public class ForgetPwdPhoneFragment extends ForgetPwdBySecurityFragment {
    /** 短信用途：2 找回密码 */
    private static final int MESSAGE_TYPE_FORGET_PWD = 2;
    private EditText etPhone;
    private Button btnGetVerifyCode;
    private CountDownTimer countDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_forget_pwd_phone;
    }

    @Override
    protected void initViews() {
        etPhone = (EditText) view.findViewById(R.id.et_phone);
        btnGetVerifyCode = (Button) view.findViewById(R.id.btn_get_verifycode);
        btnGetVerifyCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every other click, in practice OK, goes to the parent, which acts only on btn_ok.
        if (v.getId() != R.id.btn_get_verifycode) {
            super.onClick(v);
        } else if (checkPhone()) {
            ZyhSendMessageRequestVO requestVO = new ZyhSendMessageRequestVO();
            requestVO.setPhone(etPhone.getText().toString());
            requestVO.setType(MESSAGE_TYPE_FORGET_PWD);
            requestVO.setMarketID(MemoryData.getInstance().getMarketID());
            MainService.addTask(new ZYHCommunicateTask(this, requestVO));
        }
    }

    private boolean checkPhone() {
        // Needs exactly 11 digits starting with 1, e.g. "13800000000" passes, while "1380000000"
        // (10 digits) or a number with "+86" in front fails.
        if (!etPhone.getText().toString().matches("^1\\d{10}$")) {
            etPhone.setError(getString(R.string.mobile_format_error));
            etPhone.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    protected boolean fillVerification(ZyhResetPwdRequestVO requestVO) {
        EditText etVerifyCode = (EditText) view.findViewById(R.id.et_verifycode);
        // The phone is checked again at submit because it may have been edited after the code was
        // sent.
        if (!checkPhone() || !notEmpty(etVerifyCode)) {
            return false;
        }
        requestVO.setPhone(etPhone.getText().toString());
        requestVO.setValidateCode(etVerifyCode.getText().toString());
        return true;
    }

    @Override
    protected void onReply(RepVO repVO) {
        if (repVO instanceof ZyhSendMessageResponseVO) {
            ZyhSendMessageResponseVO.Result result = ((ZyhSendMessageResponseVO) repVO).getResult();
            // Only a return code of exactly 0 counts as sent, unlike the parent's reset reply,
            // where any code of zero or more succeeds.
            if (result.getRetCode() == 0) {
                Toast.makeText(getActivity(), R.string.verifycode_sended_info, Toast.LENGTH_SHORT).show();
                // Stops taps during the countdown; onFinish makes the button clickable again.
                btnGetVerifyCode.setClickable(false);
                // 与找回用户名相同：3分钟后才能重新获取
                final String balanceSeconds = getString(R.string.balanceSeconds);
                // 180000 ms in all, ticking every 1000 ms; the label shows the whole seconds left,
                // e.g. 90500 ms left shows 90. The balanceSeconds format must take one integer
                // argument.
                countDownTimer = new CountDownTimer(1000 * 60 * 3, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        btnGetVerifyCode.setText(String.format(balanceSeconds, millisUntilFinished / 1000));
                    }

                    @Override
                    public void onFinish() {
                        btnGetVerifyCode.setText(R.string.register_hint_verifycode);
                        btnGetVerifyCode.setClickable(true);
                    }
                }.start();
            } else {
                DialogTool.createMessageDialog(getActivity(), getString(R.string.dialog_error_title), result.getRetMessage(),
                        getString(R.string.confirmDialogPositiveBtnName), null, -1).show();
            }
        } else {
            // Reset replies and any other type go to the parent's handling.
            super.onReply(repVO);
        }
    }

    @Override
    public void onDestroy() {
        // Stops ticks from updating the button after the fragment is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }
}
