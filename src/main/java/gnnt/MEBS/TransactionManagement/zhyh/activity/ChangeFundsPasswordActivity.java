/*
 * Lets a logged-in trader change the six-digit funds password. The user enters the old password,
 * the new one and a repeat of it. submit() checks these locally and then sends a
 * ChangeFundsPasswordReqVO through a ComCommunicateTask. The request carries the trader id and
 * session of the current login, which it reads from MemoryData. The reply comes back through
 * onReceiveRepVO. On success the screen closes; otherwise the server's message is shown in a
 * dialog.
 */
package gnnt.MEBS.TransactionManagement.zhyh.activity;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.Task.ComCommunicateTask;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.OnReceiveRepVOListener;
import gnnt.MEBS.TransactionManagement.zhyh.util.IpUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.request.ChangeFundsPasswordReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.OnlyMessagRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.ToastUtil;

import java.util.regex.Pattern;

/**
 * Also handles the button clicks and acts as its own response listener, so it has no other
 * listener objects.
 */
public class ChangeFundsPasswordActivity extends BaseActivity implements View.OnClickListener, OnReceiveRepVOListener {
    EditText mEdtOldPassword;
    EditText mEdtPassword;
    EditText mEdtRepeatPassword;
    ImageView mImgEye;
    /**
     * Matches exactly six digits and nothing else: "123456" passes, while "12345" and "12a456"
     * fail.
     */
    static final String PASSWORD_REG = "^\\d{6}$";

    @Override
    public void initContentView() {
        setContentView(R.layout.t_activity_change_funds_password);
        mEdtOldPassword = (EditText) findViewById(R.id.edt_old_password);
        mEdtPassword = (EditText) findViewById(R.id.edt_password);
        mEdtRepeatPassword = (EditText) findViewById(R.id.edt_repeat_password);
        mImgEye = (ImageView) findViewById(R.id.img_eye);
        mImgEye.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.tv_reset_password).setOnClickListener(this);
        // Without this registration, task replies would not reach onReceiveRepVO and the screen
        // would never react to the server.
        setOnReceiveRepVOListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id ==R.id.btn_back) {
            finish();
        } else if (id ==R.id.btn_submit) {
            submit();
        } else if (id ==R.id.img_eye) {
            // Only the new-password field is toggled. If it is currently a masked number field, it
            // becomes a plain number field and shows its digits; any other input type is switched
            // back to masked.
            if (mEdtPassword.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
                mImgEye.setImageResource(R.drawable.ic_eye_open);
                mEdtPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                mImgEye.setImageResource(R.drawable.ic_eye_close);
                mEdtPassword.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            }
            // Puts the cursor back at the end of the typed text after the input type has been
            // changed.
            mEdtPassword.setSelection(mEdtPassword.getText().length());
        } else if (id ==R.id.tv_reset_password) {
            startActivity(new Intent(this, ForgotFundsPasswordActivity.class));
        }
    }

    private void submit() {
        String nowPassword = mEdtOldPassword.getText().toString();
        String password = mEdtPassword.getText().toString();
        String reapPassword = mEdtRepeatPassword.getText().toString();

        // The checks run in a fixed order, and the first one that fails shows a toast and stops.
        // The old-versus-new comparison only runs once the new password has the six-digit format.
        if (TextUtils.isEmpty(nowPassword)) {
            showToast("请输入旧资金密码");
            return;
        } else if (TextUtils.isEmpty(password)) {
            showToast("请输入新资金密码");
            return;
        } else if (!Pattern.matches(PASSWORD_REG, password)) {
            showToast("资金密码为6位数字");
            return;
        } else if (TextUtils.equals(nowPassword, password)) {
            showToast("新密码与原密码不能相同");
            return;
        } else if (TextUtils.isEmpty(reapPassword)) {
            showToast("请再次输入密码");
            return;
        } else if (!TextUtils.equals(password, reapPassword)) {
            showToast("两次输入的密码不一致");
            return;
        }

        // The login record for the trade that is currently selected supplies the user id, session
        // id and server address for the request.
        TradeMangerExtVO vo = MemoryData.getInstance().getLoginTradesMap().get(MemoryData.getInstance().getCurrentTradeTag());
        if (vo != null) {
            ChangeFundsPasswordReqVO reqVO = new ChangeFundsPasswordReqVO();
            if (!TextUtils.isEmpty(nowPassword)) {
                reqVO.setOldPwd(nowPassword);
            }
            reqVO.setNewPwd(password);
            reqVO.setUserId(vo.getLoginProtocolReturnTraderId());
            reqVO.setSessionId(vo.getSessonId());

            // The HTTP layer is pointed at this login's server before the task is created and
            // queued.
            MemoryData.getInstance().initHttpCommunicate(vo.getLoginModeUrl());
            // The endpoint is built from the host part of the login URL plus a fixed servlet path,
            // so the host comes from the login and not from this screen.
            ComCommunicateTask task = new ComCommunicateTask(this, reqVO, IpUtil.getIP(vo.getLoginModeUrl()) + "/tsf-frontend/mobileHttpServlet");
            task.setDialogType(Task.DIALOG_CANCELABLE);
            task.showProgressDialog();
            MemoryData.getInstance().addTask(task);
        } else {
            finish();
        }
    }

    private void showToast(String msg) {
        ToastUtil.show(ChangeFundsPasswordActivity.this, msg);
    }

    @Override
    public void onReceiveRepVO(RepVO repVo) {
        if (repVo instanceof OnlyMessagRepVO) {
            OnlyMessagRepVO rep = (OnlyMessagRepVO) repVo;
            // A non-negative return code counts as success; a negative one keeps the screen open
            // so the user can correct the input and resubmit.
            if (rep.getResult().getRetcode() >= 0) {
                showToast("资金密码重置成功");
                finish();
            } else {
                DialogTool.createMessageDialog(this, "提示信息", rep.getResult().getRetMessage(), "确定", null, -1).show();
            }
        }
    }
}
