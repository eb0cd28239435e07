/*
 * Lets the trader change the funds password. The confirm button closes the keyboard and runs
 * inputVerify, and calls changeFundPwd only if that passes. changeFundPwd posts a
 * ChangeFundsPasswordReqVO built from the edit fields and from the user and session ids in
 * MemoryData. When the reply comes back, the three fields are cleared only if the return code is
 * not negative, and the server message is shown in a single-button dialog in every case. The three
 * EditText fields are shared by the checks, the request builder and the reply handler.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.fragment.fundPwd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.R;
import gnnt.MEBS.bankinterfacem6.zhyh.fragment.BaseFragment;
import gnnt.MEBS.bankinterfacem6.zhyh.interfaces.OnViewClickListener;
import gnnt.MEBS.bankinterfacem6.zhyh.thread.PostThread;
import gnnt.MEBS.bankinterfacem6.zhyh.util.DialogUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.util.MemoryData;
import gnnt.MEBS.bankinterfacem6.zhyh.util.VerifyUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.request.ChangeFundsPasswordReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.OnlyMessagRepVO;

/**
 * 修改资金密码：原密码、新密码和确认密码都须是6位数字，新密码和确认密码须一致
 */
public class ChangeFundPwdFragment extends BaseFragment {
    /**
     * Bound in onViewCreated; the click handlers and the post thread read them later, so they are
     * only usable after the view exists.
     */
    private EditText mEdtOldPwd;
    private EditText mEdtNewPwd;
    private EditText mEdtConfirmPwd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.m6b_change_fund_pwd_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView ivTitleBack = (ImageView) view.findViewById(R.id.m6b_iv_title_back);
        TextView tvTitleContent = (TextView) view.findViewById(R.id.m6b_tv_title_content);
        mEdtOldPwd = (EditText) view.findViewById(R.id.m6b_edt_old_fund_pwd);
        mEdtNewPwd = (EditText) view.findViewById(R.id.m6b_edt_new_fund_pwd);
        mEdtConfirmPwd = (EditText) view.findViewById(R.id.m6b_edt_confirm_fund_pwd);
        Button btnConfirm = (Button) view.findViewById(R.id.m6b_btn_change_fund_pwd);

        tvTitleContent.setText("修改资金密码");
        ivTitleBack.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onClicke(View v) {
                getActivity().onBackPressed();
            }
        });
        btnConfirm.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onClicke(View v) {
                colseInputMethod();
                if (inputVerify()) {
                    changeFundPwd();
                }
            }
        });
    }

    private boolean inputVerify() {
        // The checks run in the order old, new, confirm; because || short-circuits, only the first
        // field that fails shows its message and the later fields are not checked.
        if (!VerifyUtil.verifyChangeFundPwdTipMessage(mEdtOldPwd, getActivity(), "原资金密码")
                || !VerifyUtil.verifyChangeFundPwdTipMessage(mEdtNewPwd, getActivity(), "新资金密码")
                || !VerifyUtil.verifyChangeFundPwdTipMessage(mEdtConfirmPwd, getActivity(), "确认密码")) {
            return false;
        }
        // Reached only when all three fields pass the format check; a mismatch puts the error on
        // the confirm field and moves focus there.
        if (!mEdtNewPwd.getText().toString().equals(mEdtConfirmPwd.getText().toString())) {
            mEdtConfirmPwd.setError("两次输入的新密码不一致");
            mEdtConfirmPwd.requestFocus();
            return false;
        }
        return true;
    }

    private void changeFundPwd() {
        new PostThread(this, true, false) {
            @Override
            protected ReqVO runOnPost() {
                ChangeFundsPasswordReqVO reqVO = new ChangeFundsPasswordReqVO();
                reqVO.setUserId(MemoryData.getInstance().getUserId());
                reqVO.setSessionId(MemoryData.getInstance().getSessionId());
                // The confirm field is never sent; it is used only for the local match check
                // above.
                reqVO.setOldPwd(mEdtOldPwd.getText().toString());
                reqVO.setNewPwd(mEdtNewPwd.getText().toString());
                return reqVO;
            }

            @Override
            protected void runOnUI(RepVO repVO, ReqVO reqVO) {
                OnlyMessagRepVO onlyMessagRepVO = (OnlyMessagRepVO) repVO;
                // A return code of zero or more counts as success and empties the form; on failure
                // the typed values stay so the user can correct them.
                if (onlyMessagRepVO.getResult().getRetcode() >= 0) {
                    mEdtOldPwd.getText().clear();
                    mEdtNewPwd.getText().clear();
                    mEdtConfirmPwd.getText().clear();
                }
                DialogUtil.showDialog(getActivity(), onlyMessagRepVO.getResult().getRetMessage(), DialogUtil.E_BtnType.SingleBtn);
            }
        };
    }
}
