/*
 * Lets a logged-in trader change the login password. The user gives the old password and a new
 * one. The new one must be 6 to 20 characters and mix at least two kinds of character. submit()
 * validates the input and builds a ChgPwdM6ReqVO from the current login record in MemoryData, then
 * queues a CommunicateTask. The server's reply arrives in onReceiveRepVO, which closes the screen
 * on success or shows the returned message.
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
import gnnt.MEBS.TransactionManagement.zhyh.Task.CommunicateTask;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.ChgPwdM6ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.ChgPwdRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.OnReceiveRepVOListener;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;
import gnnt.MEBS.gnntUtil.tools.ToastUtil;

import java.util.regex.Pattern;

public class ChangeTradePasswordActivity extends BaseActivity implements View.OnClickListener, OnReceiveRepVOListener {
    EditText mEdtOldPassword;
    EditText mEdtPassword;
    ImageView mImgEye;
    /**
     * The three lookaheads reject a password made only of digits, only of letters, or only of
     * other characters, and the rest limits the length to 6–20. So "abc123" and "abc!!!" pass,
     * while "123456", "abcdef" and "!!!!!!" fail, and "a1" fails on length.
     */
    static final String PASSWORD_REG = "^(?![0-9]+$)(?![a-zA-Z]+$)(?!([^0-9a-zA-Z])+$).{6,20}$";

    @Override
    public void initContentView() {
        setContentView(R.layout.t_activity_change_password);
        mEdtOldPassword = (EditText) findViewById(R.id.edt_old_password);
        mEdtPassword = (EditText) findViewById(R.id.edt_password);
        mImgEye = (ImageView) findViewById(R.id.img_eye);
        mImgEye.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.tv_reset_password).setOnClickListener(this);
        // Registers this activity so replies to the queued task are delivered to onReceiveRepVO.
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
            // The field starts or returns to masked text; from the masked state it switches to the
            // visible-password variation and the icon changes to match.
            if (mEdtPassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                mImgEye.setImageResource(R.drawable.ic_eye_open);
                mEdtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                mImgEye.setImageResource(R.drawable.ic_eye_close);
                mEdtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            // Keeps the cursor at the end of the text once the input type has been swapped.
            mEdtPassword.setSelection(mEdtPassword.getText().length());
        } else if (id ==R.id.tv_reset_password) {
            startActivity(new Intent(this, ForgotPasswordActivity.class));
        }
    }

    private void submit() {
        String nowPassword = mEdtOldPassword.getText().toString();
        String password = mEdtPassword.getText().toString();

        // Each check shows its own toast and returns at once. The same-as-old check is reached
        // only after the new password has passed the format pattern.
        if (TextUtils.isEmpty(nowPassword)) {
            showToast("请输入旧登录密码");
            return;
        } else if (TextUtils.isEmpty(password)) {
            showToast("请输入新登录密码");
            return;
        } else if (!Pattern.matches(PASSWORD_REG, password)) {
            showToast("密码长度为6-20位数，由字母、数字、符号组成，至少包含两种");
            return;
        } else if (TextUtils.equals(nowPassword, password)) {
            showToast("新密码与原密码不能相同");
            return;
        }

        // Session data comes from the login record stored under the current trade tag; without a
        // record the screen closes.
        TradeMangerExtVO vo = MemoryData.getInstance().getLoginTradesMap().get(MemoryData.getInstance().getCurrentTradeTag());
        if (vo != null) {
            ChgPwdM6ReqVO reqVO = new ChgPwdM6ReqVO();
            if (!TextUtils.isEmpty(nowPassword)) {
                reqVO.setOldPassword(nowPassword);
            }
            reqVO.setNewPassword(password);
            reqVO.setUserID(vo.getLoginProtocolReturnTraderId());
            // This request type takes the session id as a long, so the stored string id is
            // converted here.
            reqVO.setSessionID(StrConvertTool.strToLong(vo.getSessonId()));

            // The HTTP client must target this login's server before the task runs.
            // CommunicateTask gets no explicit URL, unlike the tasks on the funds-password
            // screens.
            MemoryData.getInstance().initHttpCommunicate(vo.getLoginModeUrl());
            CommunicateTask task = new CommunicateTask(this, reqVO);
            task.setDialogType(Task.DIALOG_CANCELABLE);
            task.showProgressDialog();
            MemoryData.getInstance().addTask(task);
        } else {
            finish();
        }
    }

    private void showToast(String msg) {
        ToastUtil.show(ChangeTradePasswordActivity.this, msg);
    }

    @Override
    public void onReceiveRepVO(RepVO repVo) {
        if (repVo instanceof ChgPwdRepVO) {
            ChgPwdRepVO rep = (ChgPwdRepVO) repVo;
            // A return code of zero or above is success; anything below zero leaves the screen
            // open and shows the server's reason.
            if (rep.getResult().getRetcode() >= 0) {
                showToast("登录密码重置成功");
                finish();
            } else {
                DialogTool.createMessageDialog(this, "提示信息", rep.getResult().getRetMessage(), "确定", null, -1).show();
            }
        }
    }
}
