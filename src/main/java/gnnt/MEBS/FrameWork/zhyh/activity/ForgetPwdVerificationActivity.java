/*
 * Finds out how a user may reset a password and shows the matching verification form. The name
 * comes from the text field when the verify button is pressed. When the intent's user_type extra
 * is 1, it instead comes from the logged-in user in MemoryData and is sent at once from
 * initContentView. The reply reaches onReceiveRepVOListener, which locks the name row and, by the
 * reply's TYPE, puts a security-question fragment or a phone fragment into the shared container.
 * mUserType is read once at start and steers both the hiding of the name row and what the error
 * dialog does.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.fragment.ForgetPwdBySecurityFragment;
import gnnt.MEBS.FrameWork.zhyh.fragment.ForgetPwdPhoneFragment;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.task.ZYHCommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.UserCheckPwdRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.UserCheckPwdResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

/**
 * 提供两种找回密码的方式：手机短信验证和问题验证
 */
public class ForgetPwdVerificationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the user type; a missing extra reads as 0, so callers for a user who is
     * not logged in need not set it.
     */
    public static final String user_type = "user_type";
    //返回
    private ImageView mIvBack;
    private TextView mTvTitle;
    //用户名 或者给出"用户名"字样
    private LinearLayout mLlVerificationUsername;
    private EditText mEdtVerificationUsername;
    private TextView mTvVerificationVerify;
    /**
     * User ID handed to the security-question fragment. For type 1 it is set at start; for type 0
     * it is set from the field when a successful reply arrives.
     */
    private String mUserId;
    private int mUserType = 0;//user 类型，0-未登录，1-已登录

    @Override
    public void initContentView() {
        setContentView(R.layout.forget_pwd_verification);
        // The listener is registered before any request goes out, so the request sent below for a
        // logged-in user already has a receiver for its reply.
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        bindViews();
        Intent intent = getIntent();
        if(intent != null) {
            mUserType = intent.getIntExtra(user_type,0);
            if(mUserType == 1) {
                // A logged-in user never types a name: the row is hidden and the stored user ID is
                // sent without the empty check that the button path does.
                mLlVerificationUsername.setVisibility(View.GONE);
                mUserId = MemoryData.getInstance().getLogonUserInfo().getUserID();
                verificationUsername(mUserId);
            }
        }
    }

    //绑定控件
    private void bindViews() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTvTitle = (TextView) findViewById(R.id.title);
        mTvTitle.setText(R.string.login_get_pwd);

        mLlVerificationUsername = (LinearLayout)findViewById(R.id.ll_verification_username);
        mEdtVerificationUsername = (EditText) findViewById(R.id.edt_verification_username);
        mTvVerificationVerify = (TextView) findViewById(R.id.tv_verification_verify);
        mTvVerificationVerify.setOnClickListener(this);
    }

    /**
     * 获取接口反馈
     */
    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO instanceof UserCheckPwdResponseVO) {//获取用户安全或验证方式
                UserCheckPwdResponseVO userCheckPwdResponseVO = (UserCheckPwdResponseVO) repVO;

                // Any non-negative return code counts as success; a negative code goes to the
                // error dialog below.
                if (userCheckPwdResponseVO.getResult().getRetCode() >= 0) {

                    if(mUserType == 1) {
                        mLlVerificationUsername.setVisibility(View.GONE);
                    } else  {
                        // For a typed name, the ID is read from the field when the reply arrives,
                        // trimmed as in the check.
                        mUserId = mEdtVerificationUsername.getText().toString().trim();
                    }
                    // After success the name can no longer be changed or sent again. The verify
                    // button stops taking clicks and the field takes no focus or long press, so
                    // the shown fragment stays tied to mUserId.
                    mTvVerificationVerify.setClickable(false);
                    mEdtVerificationUsername.setFocusable(false);
                    mEdtVerificationUsername.setFocusableInTouchMode(false);
                    mEdtVerificationUsername.setLongClickable(false);

                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mEdtVerificationUsername.getLayoutParams();
                    int left = layoutParams.leftMargin;
                    int right = layoutParams.rightMargin;
                    // Adds 8 pixels to the field's left margin and keeps the other three margins,
                    // as part of the grey locked look set next.
                    layoutParams.setMargins(left+8, layoutParams.topMargin, right, layoutParams.bottomMargin);
                    mEdtVerificationUsername.setLayoutParams(layoutParams);

                    mEdtVerificationUsername.setBackgroundDrawable(getResources().getDrawable(R.drawable.security_border_corners_grey));
                    mTvVerificationVerify.setBackgroundDrawable(getResources().getDrawable(R.drawable.security_border_corners_grey));

                    // TYPE "2" selects question verification and "1" selects phone verification.
                    // Any other value, or null, matches neither because the literal is the
                    // receiver of equals, and the container stays empty while the name stays
                    // locked.
                    if ("2".equals(userCheckPwdResponseVO.getResult().getTYPE())) {
                        addSecurtiyUser(userCheckPwdResponseVO.getResult().getQuestion1(), userCheckPwdResponseVO.getResult().getQuestion2(),mUserId);
                    } else if ("1".equals(userCheckPwdResponseVO.getResult().getTYPE())) {
                        addPhnoeUser();
                    }

                } else {
                    // Shows the server's message. A logged-in user has no name to correct, so
                    // confirming closes the activity; otherwise it only closes the dialog so
                    // another name can be tried.
                    DialogTool.createMessageDialog(ForgetPwdVerificationActivity.this, ForgetPwdVerificationActivity.this.getString(R.string.dialog_error_title), userCheckPwdResponseVO.getResult().getRetMessage(), ForgetPwdVerificationActivity.this.getString(R.string.confirmDialogPositiveBtnName), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(mUserType == 1) {
                                finish();
                            } else {
                                dialog.dismiss();
                            }
                        }
                    }, -1).show();
                }
            }
        }
    };

    /**
     * 手机验证
     */
    private void addPhnoeUser() {
        ForgetPwdPhoneFragment forgetPwdPhoneFragment = new ForgetPwdPhoneFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace drops whatever fragment the container held, so only one verification form is
        // shown at a time. The phone fragment gets no arguments from here.
        fragmentTransaction.replace(R.id.fl_forget_verificat_container, forgetPwdPhoneFragment).commit();
    }

    /**
     * 问题验证
     */
    private void addSecurtiyUser(String mQuestion1, String mQuestion2,String userId) {
        ForgetPwdBySecurityFragment forgetPwdBySecurityFragment = new ForgetPwdBySecurityFragment();
        // The two questions and the user ID reach the fragment only through these argument keys:
        // question1, question2 and USER_ID.
        Bundle bundle = new Bundle();
        bundle.putCharSequence("question1", mQuestion1);
        bundle.putCharSequence("question2", mQuestion2);
        bundle.putCharSequence("USER_ID",userId);
        forgetPwdBySecurityFragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fl_forget_verificat_container, forgetPwdBySecurityFragment).commit();
    }

    /**
     * 验证用户名
     */
    private void verificationUsername() {
        String username = mEdtVerificationUsername.getText().toString().trim();
        // A name that is empty after trimming shows a toast and sends nothing. The request itself
        // carries the trimmed text.
        if (username.length() == 0) {
            Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
            return;
        } else {
            //获取验证方式的请求
            UserCheckPwdRequestVO userCheckPwdRequestVO = new UserCheckPwdRequestVO();
            userCheckPwdRequestVO.setUSERID(username);
            MainService.addTask(new ZYHCommunicateTask(this, userCheckPwdRequestVO));
        }
    }

    /**
     * Sends the lookup for the given ID as is, with no trimming or empty check; called for the
     * logged-in user's ID taken from MemoryData.
     */
    private void verificationUsername(String userName) {
            //获取验证方式的请求
            UserCheckPwdRequestVO userCheckPwdRequestVO = new UserCheckPwdRequestVO();
            userCheckPwdRequestVO.setUSERID(userName);
            MainService.addTask(new ZYHCommunicateTask(this, userCheckPwdRequestVO));
    }

    @Override
    public void onClick(View view) {
        // Only the verify button is routed here; the back arrow has its own listener.
        switch (view.getId()) {
            case R.id.tv_verification_verify:
                verificationUsername();
                break;
        }
    }
}
