/*
 * Recovers a forgotten user name from a phone number in two steps. First it asks for a text code
 * to be sent to the phone, then it sends the phone and the code back and receives the user ID.
 * Both button handlers check the phone against an 11-digit pattern before queuing a
 * ZYHCommunicateTask on MainService. Replies come back to one listener, which tells them apart by
 * response class. A successful code request starts a three-minute TimeCount, which keeps the code
 * button disabled and shows the seconds left until it finishes or the activity is destroyed.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.task.ZYHCommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhGetUserIDByPhoneRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhSendMessageRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhGetUserIDByPhoneResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhSendMessageResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetUserNameActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvTitle;
    private Button btnOK,btnGetVerifyCode;
    private EditText etPhone,etVerifyCode;
    /**
     * Format string from resources with one integer placeholder, filled with the seconds left on
     * each tick.
     */
    private String balanceSeconds;
    private TimeCount mTimeCount;

    private View.OnClickListener btnOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.btn_get_verifycode:
                    getVerifyCode();
                    break;
                case R.id.btn_ok:
                    forgetUserName();
                    break;
            }
        }
    };

    @Override
    public void initContentView() {

        setContentView(R.layout.activity_forget_username);
        ivBack = (ImageView)findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
       tvTitle = (TextView)findViewById(R.id.title);
        tvTitle.setText(R.string.login_get_user);
        btnOK = (Button)findViewById(R.id.btn_ok);
        btnGetVerifyCode = (Button)findViewById(R.id.btn_get_verifycode);
        etPhone = (EditText)findViewById(R.id.et_phone);
        etVerifyCode = (EditText)findViewById(R.id.et_verifycode);
        // Replaces the anonymous listener set on the back arrow above; both only call finish.
        ivBack.setOnClickListener(btnOnClickListener);
        btnGetVerifyCode.setOnClickListener(btnOnClickListener);
        btnOK.setOnClickListener(btnOnClickListener);
        balanceSeconds = getString(R.string.balanceSeconds);
        // 1000*60*3 = 180000 ms in total, with a tick every 1000 ms. The timer is built here but
        // started only after the server confirms that the code was sent.
        mTimeCount = new TimeCount(1000*60*3,1000);
        setOnReceiveRepVOListener(onReceiveRepVOListener);
    }
    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if(repVO instanceof ZyhSendMessageResponseVO){
                ZyhSendMessageResponseVO vo = (ZyhSendMessageResponseVO)repVO;
                // Only a return code of exactly 0 counts as sent. The button then stays
                // unclickable until TimeCount.onFinish turns it back on.
                if(vo.getResult().getRetCode() == 0){
                    Toast.makeText(ForgetUserNameActivity.this, R.string.verifycode_sended_info, Toast.LENGTH_SHORT).show();
                    mTimeCount.start();
                    btnGetVerifyCode.setClickable(false);
                }else{
                    DialogTool.createMessageDialog(ForgetUserNameActivity.this, getString(R.string.dialog_error_title),
                            vo.getResult().getRetMessage(), getString(R.string.confirmDialogPositiveBtnName), null, -1).show();
                }
            }else if(repVO instanceof  ZyhGetUserIDByPhoneResponseVO){
                ZyhGetUserIDByPhoneResponseVO vo = (ZyhGetUserIDByPhoneResponseVO)repVO;
                if(vo.getResult().getRetCode() == 0)
                {
                    // The recovered user ID is put into the fnSuccess text with String.format, and
                    // confirming closes the activity. The failure dialog below has no listener and
                    // leaves the form open for another try.
                    DialogTool.createMessageDialog(ForgetUserNameActivity.this, getString(R.string.confirmDialogTitle),
                            String.format(getString(R.string.fnSuccess),vo.getResult().getUserID()), getString(R.string.confirmDialogPositiveBtnName), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }, -1).show();
                }
                else
                {
                    DialogTool.createMessageDialog(ForgetUserNameActivity.this, getString(R.string.confirmDialogTitle),
                            vo.getResult().getRetMessage(), getString(R.string.confirmDialogPositiveBtnName), null, -1).show();
                }

            }
        }
    };


    protected void forgetUserName() {
        // Matches exactly 11 digits starting with 1, e.g. 13800000000. 1380000000 (ten digits) and
        // +8613800000000 fail. The pattern is tried on the untrimmed text, so a leading or
        // trailing space fails it even though the empty check trims.
        String password_format = "^1\\d{10}$";
        String phone = etPhone.getText().toString();
        if(phone == null || phone.trim().equals("")){
            etPhone.setError(etPhone.getHint());
            etPhone.requestFocus();
            return;
        }else{
            Pattern pattern = Pattern.compile(password_format);
            Matcher m = pattern.matcher(phone);
            if(!m.matches()){
                etPhone.setError(getString(R.string.mobile_format_error));
                etPhone.requestFocus();
                return;
            }
        }
        // Only emptiness is checked for the code; its length and content are left to the server.
        if(TextUtils.isEmpty(etVerifyCode.getText().toString())){
            etVerifyCode.setError(etVerifyCode.getHint().toString());
            etVerifyCode.requestFocus();
            return;
        }
        ZyhGetUserIDByPhoneRequestVO vo = new ZyhGetUserIDByPhoneRequestVO();
        // The phone is read from the field again rather than from the checked local; both hold the
        // same text at this point.
        vo.setPhone(etPhone.getText().toString());
        vo.setValidateCode(etVerifyCode.getText().toString());

        MainService.addTask(new ZYHCommunicateTask(ForgetUserNameActivity.this, vo));
    }

    /**
     * Repeats the phone checks of forgetUserName, so a code is never requested for a number the
     * pattern rejects.
     */
    protected void getVerifyCode() {
        String password_format = "^1\\d{10}$";
        String phone = etPhone.getText().toString();
        if(phone == null || phone.trim().equals("")){
            etPhone.setError(etPhone.getHint());
            etPhone.requestFocus();
            return;
        }else{
            Pattern pattern = Pattern.compile(password_format);
            Matcher m = pattern.matcher(phone);
            if(!m.matches()){
                etPhone.setError(getString(R.string.mobile_format_error));
                etPhone.requestFocus();
                return;
            }
        }
        ZyhSendMessageRequestVO vo = new ZyhSendMessageRequestVO();
        vo.setPhone(phone);
        vo.setType(3);
        // The request carries the phone, the fixed type 3 and the market ID held in MemoryData.
        vo.setMarketID(MemoryData.getInstance().getMarketID());
        MainService.addTask(new ZYHCommunicateTask(ForgetUserNameActivity.this, vo,true));
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from writing to the button after the activity is gone.
        // The null check covers a destroy that happens before initContentView built the timer.
        if(mTimeCount != null){
            mTimeCount.cancel();
        }
        super.onDestroy();
    }
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            btnGetVerifyCode.setText(R.string.register_hint_verifycode);
            btnGetVerifyCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Whole seconds left by integer division, e.g. 179600 ms shows 179. onFinish then puts
            // the hint text back.
            btnGetVerifyCode.setText(String.format(balanceSeconds, millisUntilFinished / 1000));
        }
    }
}
