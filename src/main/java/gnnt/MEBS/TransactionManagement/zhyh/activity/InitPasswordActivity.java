/*
 * Lets the current trader set a login password, asking for the old one as well when the trader
 * record says it is needed. submit validates the input locally, then sends a ChgPwdM6ReqVO through
 * a CommunicateTask after pointing MemoryData's HTTP communication at the trader's login URL. The
 * ChgPwdRepVO reply arrives in onReceiveRepVO, which closes the screen on success. Back is
 * swallowed, so the screen closes only after a successful change or when no trader is found on
 * submit.
 */
package gnnt.MEBS.TransactionManagement.zhyh.activity;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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

public class InitPasswordActivity extends BaseActivity implements View.OnClickListener, OnReceiveRepVOListener {
    /**
     * Its visibility, set in initContentView, also decides in submit whether an old password is
     * required.
     */
    ViewGroup mLayoutOldPassword;
    EditText mEdtOldPassword;
    EditText mEdtPassword;
    ImageView mImgEye;
    /**
     * Allows 6 to 20 characters, not all digits and not all letters: "abc123" passes, while
     * "123456" and "abcdef" fail. The third lookahead rejects passwords made only of characters
     * that are neither letters nor digits.
     */
    static final String PASSWORD_REG = "^(?![0-9]+$)(?![a-zA-Z]+$)(?!([^0-9a-zA-Z])+$).{6,20}$";


    @Override
    public void initContentView() {
        setContentView(R.layout.t_activity_init_password);
        mLayoutOldPassword = (ViewGroup) findViewById(R.id.layout_old_password);
        mEdtOldPassword = (EditText) findViewById(R.id.edt_old_password);
        mEdtPassword = (EditText) findViewById(R.id.edt_password);
        mImgEye = (ImageView) findViewById(R.id.img_eye);
        mImgEye .setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        setOnReceiveRepVOListener(this);
        TradeMangerExtVO trade = MemoryData.getInstance().getLoginTradesMap().get(MemoryData.getInstance().getCurrentTradeTag());
        // With no trader found, or no old password needed, the row is hidden and a
        // registration-success toast is shown.
        if(trade != null && trade.isNeedOldPassword()){
            mLayoutOldPassword.setVisibility(View.VISIBLE);
        }else{
            mLayoutOldPassword.setVisibility(View.GONE);
            showToast("注册成功");
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_submit) {
            submit();
        } else if (id == R.id.img_eye) {
            // Toggles between the hidden and the visible password, with the eye icon following. Any
            // other input type switches to the hidden password.
            if (mEdtPassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                mImgEye .setImageResource(R.drawable.ic_eye_open);
                mEdtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                mImgEye .setImageResource(R.drawable.ic_eye_close);
                mEdtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            // Changing the input type can move the cursor, so it is put back at the end of the
            // text.
            mEdtPassword.setSelection(mEdtPassword.getText().length());
        }
    }

    private void submit(){
        String oldPassword = mEdtOldPassword.getText().toString();
        String newPassword = mEdtPassword.getText().toString();
        // The old password is required only while its row is visible.
        if(mLayoutOldPassword.getVisibility() == View.VISIBLE && TextUtils.isEmpty(oldPassword)){
            showToast("请输入原密码");
            return;
        }
        if(TextUtils.isEmpty(newPassword)){
            showToast("请输入登录密码");
            return;
        }
        if (!Pattern.matches(PASSWORD_REG, newPassword)) {
            showToast("密码长度为6-20位数，由字母、数字、符号组成，至少包含两种");
            return;
        }

        TradeMangerExtVO vo = MemoryData.getInstance().getLoginTradesMap().get(MemoryData.getInstance().getCurrentTradeTag());
        if (vo != null) {
            ChgPwdM6ReqVO reqVO = new ChgPwdM6ReqVO();
            // An empty old password is left out of the request rather than sent as an empty
            // string.
            if (!TextUtils.isEmpty(oldPassword)) {
                reqVO.setOldPassword(oldPassword);
            }
            reqVO.setNewPassword(newPassword);
            reqVO.setUserID(vo.getLoginProtocolReturnTraderId());
            // The session ID is stored as a string and converted to a long for this request.
            reqVO.setSessionID(StrConvertTool.strToLong(vo.getSessonId()));
            // Must run before the task is created, so the request goes to this trader's login URL.
            MemoryData.getInstance().initHttpCommunicate(vo.getLoginModeUrl());
            CommunicateTask communicateTask = new CommunicateTask(this, reqVO);
            communicateTask.setDialogType(Task.DIALOG_CANCELABLE);
            communicateTask.showProgressDialog();
            MemoryData.getInstance().addTask(communicateTask);
        } else {
            // With the trader gone there is nothing to submit for, so the screen just closes.
            finish();
        }
    }
    
    private void showToast(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void onReceiveRepVO(RepVO repVO) {
        if (repVO instanceof ChgPwdRepVO) {
            ChgPwdRepVO temp = (ChgPwdRepVO) repVO;
            // Any non-negative return code counts as success; otherwise the server's message is
            // shown and the user stays on the screen.
            if (temp.getResult().getRetcode() >= 0) {
                showToast("登录密码设置成功");
                finish();
            } else {
                DialogTool.createMessageDialog(this, "提示信息", temp.getResult().getRetMessage(), "确定", null, -1).show();
            }
        }
    }

    /**
     * Empty on purpose relative to the code: Back does nothing, keeping the user on this screen.
     */
    @Override
    public void onBackPressed() {

    }
}
