/*
 * A password reset form. A tap on OK runs fillVerification and then fillNewPassword to fill one
 * ZyhResetPwdRequestVO, and the request goes to MainService as a ZYHCommunicateTask only when both
 * succeed. The reply comes back through BaseFragment's listener to onReply. Subclasses override
 * the layout, initViews, fillVerification and onReply to swap the kind of proof while the new
 * password checks stay shared. Arguments must carry question1, question2 and USER_ID.
 */
package gnnt.MEBS.FrameWork.zhyh.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.task.ZYHCommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.util.PwdVerifyUtil;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhResetPwdRequestVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.OnlyMessagRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

/**
 * 找回密码·密保验证：回答用户的两个密保问题（参数question1、question2、USER_ID）并设置新密码；
 * 重置成功后关闭找回密码页面
 */
public class ForgetPwdBySecurityFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Kept after onCreateView because initViews and fillVerification look up their fields through
     * it, so neither may run before the view exists.
     */
    protected View view;
    private EditText etNewPwd;
    private EditText etConfirmPwd;

    protected int getLayoutId() {
        return R.layout.fragment_forget_pwd_security;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(getLayoutId(), container, false);
        etNewPwd = (EditText) view.findViewById(R.id.et_new_pwd);
        etConfirmPwd = (EditText) view.findViewById(R.id.et_confirm_pwd);
        view.findViewById(R.id.btn_ok).setOnClickListener(this);
        // Registered before any request can be sent, so the first reply already has a handler.
        setOnReceiveRepVOListener(new OnReceiveRepVOListener() {
            @Override
            public void onReceiveRepVO(RepVO repVO) {
                onReply(repVO);
            }
        });
        // Called last, after the OK button and reply listener are wired; overrides only add their
        // own views.
        initViews();
        return view;
    }

    protected void initViews() {
        ((TextView) view.findViewById(R.id.tv_question1)).setText(getArguments().getCharSequence("question1"));
        ((TextView) view.findViewById(R.id.tv_question2)).setText(getArguments().getCharSequence("question2"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            ZyhResetPwdRequestVO requestVO = new ZyhResetPwdRequestVO();
            // && stops early, so when verification fails the password fields are not checked and
            // show no error.
            if (fillVerification(requestVO) && fillNewPassword(requestVO)) {
                MainService.addTask(new ZYHCommunicateTask(this, requestVO));
            }
        }
    }

    /**
     * 填入验证信息（此处为密保答案），不完整时提示并返回false
     */
    protected boolean fillVerification(ZyhResetPwdRequestVO requestVO) {
        EditText etAnswer1 = (EditText) view.findViewById(R.id.et_answer1);
        EditText etAnswer2 = (EditText) view.findViewById(R.id.et_answer2);
        // Stops at the first empty answer, so only that field gets the error and the focus.
        if (!notEmpty(etAnswer1) || !notEmpty(etAnswer2)) {
            return false;
        }
        // USER_ID must be in the arguments; with the key absent, toString is called on null and
        // throws.
        requestVO.setUserID(getArguments().getCharSequence("USER_ID").toString());
        requestVO.setAnswer1(etAnswer1.getText().toString());
        requestVO.setAnswer2(etAnswer2.getText().toString());
        return true;
    }

    protected boolean notEmpty(EditText editText) {
        // Whitespace-only input counts as empty, e.g. "  " fails, but the text sent on is the
        // untrimmed value. The field's own hint serves as the error message.
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            editText.setError(editText.getHint());
            editText.requestFocus();
            return false;
        }
        return true;
    }

    private boolean fillNewPassword(ZyhResetPwdRequestVO requestVO) {
        String password = etNewPwd.getText().toString();
        // The password rules live in PwdVerifyUtil.zyhUserPwdVerify; a rejected password shows the
        // field's hint as the error.
        if (!PwdVerifyUtil.zyhUserPwdVerify(password)) {
            etNewPwd.setError(etNewPwd.getHint());
            etNewPwd.requestFocus();
            return false;
        }
        // An exact comparison, so "abc1" against "abc1 " fails with the not-identical message.
        if (!password.equals(etConfirmPwd.getText().toString())) {
            etConfirmPwd.setError(getString(R.string.password_not_identical));
            etConfirmPwd.requestFocus();
            return false;
        }
        requestVO.setNewPassword(password);
        return true;
    }

    protected void onReply(RepVO repVO) {
        // Replies of other types are ignored here; subclasses route their own reply types before
        // calling this.
        if (repVO instanceof OnlyMessagRepVO) {
            OnlyMessagRepVO.OnlyMessagResult result = ((OnlyMessagRepVO) repVO).getResult();
            // Any retcode of zero or more counts as success.
            boolean success = result.getRetcode() >= 0;
            DialogTool.createMessageDialog(getActivity(), getString(R.string.confirmDialogTitle),
                    success ? getString(R.string.fw_reset_pwd_success) : result.getRetMessage(),
                    getString(R.string.confirmDialogPositiveBtnName), !success ? null : new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                        }
                    }, -1).show();
        }
    }
}
