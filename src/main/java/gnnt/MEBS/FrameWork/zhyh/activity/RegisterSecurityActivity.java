/*
 * Collects a registration form with two security questions, checks it locally, then runs a
 * three-step server exchange in which each step starts only from the previous step's successful
 * reply. register queues the registration request through MainService, and onReceiveRepVOListener
 * handles each reply by its type. A successful registration stores the returned pins code, and
 * once the user taps the login button checkPinsCode sends it with the device ID. A successful pins
 * check fills MemoryData's logon info, which getQuotationServerInfo reads back to request
 * quotation servers. A successful quotation reply initialises QuotationManager and opens
 * MainActivity, while mPinsCode carries the code between the first two steps.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.adapter.SecuritySelectAdapter;
import gnnt.MEBS.FrameWork.zhyh.dao.I_FrameworkInterfaceDao;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.task.ZYHCommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.util.ActivitysManager;
import gnnt.MEBS.FrameWork.zhyh.util.LogonUserInfo;
import gnnt.MEBS.FrameWork.zhyh.util.PwdVerifyUtil;
import gnnt.MEBS.FrameWork.zhyh.util.QuotationServerDealUtil;
import gnnt.MEBS.FrameWork.zhyh.util.ReadDeviceID;
import gnnt.MEBS.FrameWork.zhyh.util.SharedPreferenceUtils;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.QuotationServerInfoRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.RegisterSecurityReqVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhCheckPinsRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.QuotationServerInfoResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.RegisterSecurityRepVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhCheckPinsResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.regex.Pattern;

/**
 * 注册（含密保问题）
 */
public class RegisterSecurityActivity extends BaseActivity {

    private EditText mEdtRegiserUsername;//用户账号
    private EditText mEdtRegiserUseralias;//用户昵称
    private EditText mEdtRegisterNewpwd;//密码
    private EditText mEdtRegisterConfirmpwd;//确认密码
    private EditText mEdtRegisterEmail;//邮箱
    private Spinner mEdtRegisterQuestion1;//密保问题1
    private EditText mEdtRegisterAnswer1;//密保问题1答案
    private Spinner mEdtRegisterQuestion2;//密保问题2
    private EditText mEdtRegisterAnswer2;//密保问题2答案
    private CheckBox mCbAgreeAgreement;
    private TextView mTxtAgreement;
    private Button mBtnRegister;//注册按钮

    private ImageView mIvBack;
    private TextView mTvTitle;
    private LinearLayout mLlSecurityUsername;

    //pins校验码
    private String mPinsCode;
    /**
     * Keeps the pins code from a successful registration in shared preferences, while mPinsCode
     * holds the same value for the in-memory pins check.
     */
    private SharedPreferenceUtils mSpUtils;

    /**
     * Matches one or more characters, each a CJK unified ideograph (U+4E00 to U+9FA5), an ASCII
     * letter or a digit: "blue2" matches, while "blue 2" or "blue?" fails on the space or the
     * punctuation.
     */
    public static final String securityPattern = "^([\\u4e00-\\u9fa5a-zA-Z0-9]+)$";
    private Dialog dialog;

    @Override
    public void initContentView() {
        // The layout must be set before bindViews, since every findViewById there reads from it.
        setContentView(R.layout.activity_user_register_security);
        mSpUtils = new SharedPreferenceUtils(this);
        bindViews();
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTvTitle = (TextView) findViewById(R.id.title);
        mTvTitle.setText(R.string.register_title);

        // Registers the handler for the replies to the requests this screen queues through
        // MainService.
        setOnReceiveRepVOListener(onReceiveRepVOListener);
    }


    private void bindViews() {
        mLlSecurityUsername = (LinearLayout) findViewById(R.id.ll_security_username);
        mEdtRegiserUsername = (EditText) findViewById(R.id.edt_regiser_username);
        mEdtRegiserUseralias = (EditText) findViewById(R.id.edt_regiser_useralias);
        mEdtRegisterNewpwd = (EditText) findViewById(R.id.edt_register_newpwd);
        mEdtRegisterConfirmpwd = (EditText) findViewById(R.id.edt_register_confirmpwd);
        mEdtRegisterEmail = (EditText) findViewById(R.id.edt_register_email);
        mEdtRegisterQuestion1 = (Spinner) findViewById(R.id.edt_register_question1);
        mEdtRegisterAnswer1 = (EditText) findViewById(R.id.edt_register_answer1);
        mEdtRegisterQuestion2 = (Spinner) findViewById(R.id.edt_register_question2);
        mEdtRegisterAnswer2 = (EditText) findViewById(R.id.edt_register_answer2);
        mCbAgreeAgreement = (CheckBox) findViewById(R.id.cbAgreeAgreement);
        mTxtAgreement = (TextView) findViewById(R.id.txtAgreement);
        mBtnRegister = (Button) findViewById(R.id.btn_register);
        mTxtAgreement.setOnClickListener(onClickListener);
        mBtnRegister.setOnClickListener(onClickListener);

        // Each spinner gets its own adapter instance, so the two selections are independent;
        // validateRigisterForm later compares the selected items' text to reject one question
        // chosen twice.
        mEdtRegisterQuestion1.setAdapter(new SecuritySelectAdapter(this));
        mEdtRegisterQuestion2.setAdapter(new SecuritySelectAdapter(this));
    }


    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {

        @Override
        public void onReceiveRepVO(RepVO repVO) {

            // Replies are told apart by runtime type, and each of the three branches treats a
            // retCode of zero or more as success.
            if (repVO instanceof RegisterSecurityRepVO) {
                RegisterSecurityRepVO useRegisterRepVO = (RegisterSecurityRepVO) repVO;
                if (useRegisterRepVO.getResult().getRetCode() >= 0) {
                    // The code is kept in mPinsCode before the dialog opens because checkPinsCode,
                    // and later the LogonUserInfo built from the pins-check reply, read it after
                    // the user taps the login button.
                    mSpUtils.setPinsCode(useRegisterRepVO.getResult().getPINSCODE());
                    mPinsCode = useRegisterRepVO.getResult().getPINSCODE();
                    DialogTool.createMessageDialog(RegisterSecurityActivity.this, getString(R.string.dialog_error_title),
                            "恭喜您注册成功!", "登录", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The positive button is 登录. Any
                                    // other button closes this screen without logging in.
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        dialog.dismiss();
                                        //检验pins码
                                        checkPinsCode();

                                    } else {
                                        RegisterSecurityActivity.this.finish();
                                    }
                                }
                            }, -1).show();
                } else {
                    // On failure the server's message is shown in a dialog whose click handler
                    // does nothing, and the screen stays open with the form as entered so it can
                    // be corrected and sent again.
                    DialogTool.createMessageDialog(RegisterSecurityActivity.this, getString(R.string.dialog_error_title),
                            useRegisterRepVO.getResult().getRetMessage(), RegisterSecurityActivity.this.getString(R.string.confirmDialogPositiveBtnName),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }, -1).show();
                }
            } else if (repVO instanceof ZyhCheckPinsResponseVO) {
                ZyhCheckPinsResponseVO vo = (ZyhCheckPinsResponseVO) repVO;
                GnntLog.d(tag, "retCode=" + vo.getResult().getRetCode());
                if (vo.getResult().getRetCode() >= 0) {
                    // Builds the session from the pins-check reply plus the locally held
                    // mPinsCode; it must be in MemoryData before getQuotationServerInfo runs,
                    // because that method reads the pins code and session ID back from there.
                    LogonUserInfo logonUserInfo = new LogonUserInfo();
                    logonUserInfo.setPinsCode(mPinsCode);
                    logonUserInfo.setUserID(vo.getResult().getUserID());
                    logonUserInfo.setName(vo.getResult().getName());
                    logonUserInfo.setPhone(vo.getResult().getPhone());
                    logonUserInfo.setMail(vo.getResult().getMail());
                    logonUserInfo.setSessionID(vo.getResult().getRetCode());
                    MemoryData.getInstance().setLogonUserInfo(logonUserInfo);
                    MemoryData.getInstance().setFromType(vo.getResult().getSource());
                    //检验pins码成功，就去获取行情服务器
                    //发行情获取必要数据
                    getQuotationServerInfo();
                } else {
                    // A failed pins check shows the reason, opens ActivateActivity and closes this
                    // screen.
                    Toast.makeText(RegisterSecurityActivity.this, getString(R.string.active_error) + vo.getResult().getRetMessage(), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(RegisterSecurityActivity.this, ActivateActivity.class);
                    RegisterSecurityActivity.this.startActivity(intent);
                    RegisterSecurityActivity.this.finish();

                }
            } else if (repVO instanceof QuotationServerInfoResponseVO) {
                QuotationServerInfoResponseVO quotationServerInfoResponseVO = (QuotationServerInfoResponseVO) repVO;

                // If the retCode is negative or the reply carries no server list, nothing happens
                // and the user stays on this screen with no message.
                if (quotationServerInfoResponseVO.getResult().getRetCode() >= 0) {
                    if (quotationServerInfoResponseVO.getResultList() != null
                            && quotationServerInfoResponseVO.getResultList().getQuotationServerInfoList() != null) {
                        quotationServerInfoResponseVO.getResultList().getQuotationServerInfoList();
                        QuotationServerDealUtil util = new QuotationServerDealUtil(RegisterSecurityActivity.this);
                        QuotationManager quotationManager = QuotationManager.getInstance();
                        // init receives the start info built by QuotationServerDealUtil, and the
                        // default market group is set only after init has run.
                        quotationManager.init(I_FrameworkInterfaceDao.getInstance(), util.initQuotationStartInfo());
                        //设置默认市场分组
                        util.setDefaultMarket(quotationManager);


                        // Finishing an open LoginActivity keeps it out of the back stack beneath
                        // MainActivity; the null check covers the case where none is found.
                        LoginActivity loginActivity = (LoginActivity) ActivitysManager.getActivity(LoginActivity.class.getName());
                        if (loginActivity != null)
                            loginActivity.finish();
                        Intent intentToMainActivity = new Intent(RegisterSecurityActivity.this,
                                MainActivity.class);
                        startActivity(intentToMainActivity);
                        RegisterSecurityActivity.this.finish();
                    }

                }
            }
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.btn_register:
                    // Nothing is sent unless every form check passes, and validateRigisterForm has
                    // already shown the reason for a failure.
                    if (validateRigisterForm()) {
                        register();
                    }
                    break;
                case R.id.txtAgreement:
                    // The agreement screen opens on top of this one, so the form keeps its
                    // contents while it is read.
                    Intent intent = new Intent(RegisterSecurityActivity.this,
                            AgreementActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };


    private void checkPinsCode() {
        // Sends the pins code from the registration reply together with this device's ID; the
        // reply is handled in the ZyhCheckPinsResponseVO branch of onReceiveRepVOListener.
        ZyhCheckPinsRequestVO vo = new ZyhCheckPinsRequestVO();
        vo.setPinsCode(mPinsCode);
        vo.setDeviceID(ReadDeviceID.getReadDeviceID(this));
        MainService.addTask(new ZYHCommunicateTask(this, vo));
    }

    /**
     * 获取行情服务器
     */
    private void getQuotationServerInfo() {

        // Depends on MemoryData holding the LogonUserInfo set in the pins-check branch, so it is
        // only called from there.
        MemoryData memoryData = MemoryData.getInstance();
        QuotationServerInfoRequestVO vo = new QuotationServerInfoRequestVO();
        vo.setPinsCode(memoryData.getLogonUserInfo().getPinsCode());
        vo.setSessionID(memoryData.getLogonUserInfo().getSessionID());
        MainService.addTask(new ZYHCommunicateTask(this, vo));
    }


    /*注册表单验证*/
    private boolean validateRigisterForm() {
        //用户名
        String username = mEdtRegiserUsername.getText().toString();
        // Fields are checked top to bottom and the first failure stops the check: that field gets
        // an error text or a toast, usually focus, and false is returned; the username error
        // reuses the field's own hint text.
        if (username == null || username.trim().length() == 0) {
            mEdtRegiserUsername.setError(mEdtRegiserUsername.getHint());
            mEdtRegiserUsername.requestFocus();
            return false;
        }
        //密码
        String password = mEdtRegisterNewpwd.getText().toString();
        if (password == null || password.trim().length() == 0) {
            mEdtRegisterNewpwd.setError(getResources().getString(R.string.login_hint_pwd));
            mEdtRegisterNewpwd.requestFocus();
            return false;
        }
        // 判断密码的格式
        if (!PwdVerifyUtil.zyhUserPwdVerify(mEdtRegisterNewpwd.getText().toString())) {
            mEdtRegisterNewpwd.setError(mEdtRegisterNewpwd.getHint());
            mEdtRegisterNewpwd.requestFocus();
            return false;
        }
        //确认密码
        String confirmPassword = mEdtRegisterConfirmpwd.getText().toString();
        if (confirmPassword == null || confirmPassword.trim().length() == 0) {
            mEdtRegisterConfirmpwd.setError(getResources().getString(R.string.login_hint_confirm_pwd));
            mEdtRegisterConfirmpwd.requestFocus();
            return false;
        }

        //确认新密码和确认密码是否一致
        if (!mEdtRegisterNewpwd.getText().toString().equals(mEdtRegisterConfirmpwd.getText().toString())) {
            // A mismatch is reported on the password field, not on the confirmation field.
            mEdtRegisterNewpwd.setError(getString(R.string.password_not_identical));
            mEdtRegisterNewpwd.requestFocus();
            return false;
        }
        //邮箱
        String email = mEdtRegisterEmail.getText().toString();
        // Email is optional: an empty or blank entry skips the format check entirely.
        if (email != null && email.trim().length() > 0) {
            Pattern p = Pattern.compile("^([a-zA-Z0-9_-])+@([a-zA-Z0-9_-])+((\\.[a-zA-Z0-9_-]{2,3}){1,2})$");
            if (!p.matcher(email).matches()) {
                mEdtRegisterEmail.setError(getString(R.string.register_email_format_error));
                mEdtRegisterEmail.requestFocus();
                return false;
            }
        }

        // An item id of 0 counts as no question chosen and blocks submission with a toast.
        if (mEdtRegisterQuestion1.getSelectedItemId() == 0) {
            Toast.makeText(RegisterSecurityActivity.this, getString(R.string.security_question_select_tip), Toast.LENGTH_SHORT).show();
            return false;
        }

        String mAnswer1 = mEdtRegisterAnswer1.getText().toString();
        // A blank answer only moves focus to the field; no error text or toast is shown.
        if (mAnswer1 == null || mAnswer1.trim().length() == 0) {
            mEdtRegisterAnswer1.requestFocus();
            return false;
        }
        // The answer must also fully match securityPattern; inputVerify passes blank input, but
        // the check above has already ruled that out.
        if (!inputVerify(mEdtRegisterAnswer1, securityPattern, getString(R.string.security_answer_input_tip))) {
            return false;
        }
        if (mEdtRegisterQuestion2.getSelectedItemId() == 0) {
            Toast.makeText(RegisterSecurityActivity.this, getString(R.string.security_question_select_tip), Toast.LENGTH_SHORT).show();
            return false;
        }
        // The two questions are compared by their displayed text, so the same question picked in
        // both spinners is rejected.
        if (mEdtRegisterQuestion1.getSelectedItem().toString().equals(mEdtRegisterQuestion2.getSelectedItem().toString())) {
            Toast.makeText(RegisterSecurityActivity.this, getString(R.string.security_security_same), Toast.LENGTH_SHORT).show();
            return false;
        }

        String mAnswer2 = mEdtRegisterAnswer2.getText().toString();
        if (mAnswer2 == null || mAnswer2.trim().length() == 0) {
            mEdtRegisterAnswer2.requestFocus();
            return false;
        }
        if (!inputVerify(mEdtRegisterAnswer2, securityPattern, getString(R.string.security_answer_input_tip))) {
            return false;
        }
        // The agreement box is checked last, so field errors are reported before the agreement
        // reminder.
        if (!mCbAgreeAgreement.isChecked()) {
            Toast.makeText(RegisterSecurityActivity.this,
                    getString(R.string.register_isRead) + getString(R.string.agree_fxti),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private boolean inputVerify(EditText inputView, String reg, String err) {
        // Returns true for empty or blank input and otherwise requires reg to match the whole
        // text; on a mismatch it puts err on the field, focuses it and returns false.
        String input = inputView.getText().toString();

        if (input != null && input.trim().length() > 0) {
            //?,!,",，,!,？,“,”等特殊字符都进行了过滤

            Pattern p = Pattern.compile(reg);
            if (!p.matcher(input).matches()) {
                inputView.setError(err);
                inputView.requestFocus();
                return false;
            }
        }

        return true;
    }

    private void register() {
        // Fields are sent as typed, without trimming; the nickname is never validated and may be
        // empty.
        RegisterSecurityReqVO vo = new RegisterSecurityReqVO();
        vo.setUSERID(mEdtRegiserUsername.getText().toString());
        vo.setNAME(mEdtRegiserUseralias.getText().toString());
        // Taken from the confirmation field, which validateRigisterForm has already required to
        // equal the password field.
        vo.setPASSWORD(mEdtRegisterConfirmpwd.getText().toString());
        vo.setMAIL(mEdtRegisterEmail.getText().toString());
        vo.setDEVICEID(ReadDeviceID.getReadDeviceID(RegisterSecurityActivity.this));
        // The market ID held in MemoryData is sent as a decimal string.
        vo.setMARKETID(Integer.toString(MemoryData.getInstance().getMarketID()));
        vo.setQuestion1(mEdtRegisterQuestion1.getSelectedItem().toString());
        vo.setAnswer1(mEdtRegisterAnswer1.getText().toString());
        vo.setQuestion2(mEdtRegisterQuestion2.getSelectedItem().toString());
        vo.setAnswer2(mEdtRegisterAnswer2.getText().toString());
        // The reply is handled in the RegisterSecurityRepVO branch of onReceiveRepVOListener.
        MainService.addTask(new ZYHCommunicateTask(RegisterSecurityActivity.this, vo));
    }

}
