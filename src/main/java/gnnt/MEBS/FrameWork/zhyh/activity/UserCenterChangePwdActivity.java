/*
 * Changes the user-center password. changePwd checks the three fields in order and stops at the
 * first one that fails, marking that field with an error and focusing it. When all three pass, it
 * builds a UserChangePwdRequestVO from the logged-in session ID, the pins code and both passwords,
 * and queues it on MainService. The reply comes back through the listener registered in
 * initContentView. A non-negative return code shows a success dialog that closes the screen on
 * confirm; a negative one shows the server's message and the screen stays open.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.task.ZYHCommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.util.PwdVerifyUtil;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.UserChangePwdRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.UserChangePwdResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

/**
 * 修改用户中心密码：原密码、新密码、确认密码
 */
public class UserCenterChangePwdActivity extends BaseActivity {
    private EditText etOldPwd, etNewPwd, etConfirmPwd;

    /**
     * Any other response type that reaches this screen is ignored.
     */
    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO instanceof UserChangePwdResponseVO) {
                UserChangePwdResponseVO vo = (UserChangePwdResponseVO) repVO;
                // A return code of 0 or more counts as success.
                if (vo.getResult().getRetCode() >= 0) {
                    DialogTool.createMessageDialog(UserCenterChangePwdActivity.this, getString(R.string.confirmDialogTitle),
                            getString(R.string.user_change_pwd_success), getString(R.string.confirmDialogPositiveBtnName),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }, -1).show();
                } else {
                    DialogTool.createMessageDialog(UserCenterChangePwdActivity.this, getString(R.string.dialog_error_title),
                            vo.getResult().getRetMessage(), getString(R.string.confirmDialogPositiveBtnName), null, -1).show();
                }
            }
        }
    };

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_user_center_change_pwd);
        // The listener is registered while the screen is built, before the OK button can send a
        // request.
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        ((TextView) findViewById(R.id.title)).setText(R.string.user_change_pwd_title);
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etOldPwd = (EditText) findViewById(R.id.et_old_pwd);
        etNewPwd = (EditText) findViewById(R.id.et_new_pwd);
        etConfirmPwd = (EditText) findViewById(R.id.et_confirm_pwd);
        Button btnOk = (Button) findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePwd();
            }
        });
    }

    private void changePwd() {
        String oldPwd = etOldPwd.getText().toString();
        String newPwd = etNewPwd.getText().toString();
        // Only this emptiness check trims the text, so an old password of only spaces counts as
        // empty; the untrimmed text is what gets sent.
        if (oldPwd.trim().length() == 0) {
            // The field's hint text is used as the error message.
            etOldPwd.setError(etOldPwd.getHint());
            etOldPwd.requestFocus();
            return;
        }
        // The rules for a new password are in PwdVerifyUtil.zyhUserPwdVerify; the same untrimmed
        // text is checked and sent.
        if (!PwdVerifyUtil.zyhUserPwdVerify(newPwd)) {
            etNewPwd.setError(etNewPwd.getHint());
            etNewPwd.requestFocus();
            return;
        }
        // The comparison is exact, so a trailing space in only one field fails it.
        if (!newPwd.equals(etConfirmPwd.getText().toString())) {
            etConfirmPwd.setError(getString(R.string.user_change_pwd_not_same));
            etConfirmPwd.requestFocus();
            return;
        }
        UserChangePwdRequestVO vo = new UserChangePwdRequestVO();
        // A logged-in user must be present in MemoryData, since its session ID and pins code go
        // into the request.
        vo.setSessionID(MemoryData.getInstance().getLogonUserInfo().getSessionID());
        vo.setPinsCode(MemoryData.getInstance().getLogonUserInfo().getPinsCode());
        vo.setOldPassword(oldPwd);
        vo.setNewPassword(newPwd);
        MainService.addTask(new ZYHCommunicateTask(this, vo));
    }
}
