/*
 * Runs the login screen, checks the form against a locally drawn image code, and then drives a
 * chain of asynchronous requests queued on MainService. Every reply comes back through
 * onReceiveRepVOListener, which picks the next step from the response type. A successful logon
 * stores a LogonUserInfo in the MemoryData singleton. If that user has no pins code,
 * ActivateActivity opens; otherwise the pins code is checked, the quotation server info is
 * fetched, QuotationManager is initialised and MainActivity opens. A pins code returned under
 * request code 1 enters the same chain through its own request, and MemoryData carries user and
 * session data between the steps.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.dao.I_FrameworkInterfaceDao;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.task.CommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.task.ZYHCommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.util.ActivitysManager;
import gnnt.MEBS.FrameWork.zhyh.util.LogonUserInfo;
import gnnt.MEBS.FrameWork.zhyh.util.QuotationServerDealUtil;
import gnnt.MEBS.FrameWork.zhyh.util.ReadDeviceID;
import gnnt.MEBS.FrameWork.zhyh.util.SharedPreferenceUtils;
import gnnt.MEBS.FrameWork.zhyh.util.ZyhBmiUtil;
import gnnt.MEBS.FrameWork.zhyh.view.ValidateImageView;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.CheckPinsRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.QuotationServerInfoRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZongYiHuiLoginRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhCheckPinsRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhLogonRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhLogoutRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.QQLoginResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.QuotationServerInfoResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZongYiHuiLoginResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhCheckPinsResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhLogonResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {
    private EditText etUsername;//用户名
    private EditText etPassword;//密码
    private EditText etVerifyCode;//验证码
    private ValidateImageView validateImageView = null;//验证图片
    /**
     * Holds the code drawn most recently by validateImageView. validateLoginForm compares the
     * typed code to it exactly, and it is replaced whenever the image is tapped or a logon fails.
     */
    private String validateCode = null;//验证码

    private Button btnLogin;//登陆
    private Button btnRegister;//注册
    private TextView tvForgetPwd;//忘记密码
    private TextView tvForgetName;//忘记用户名

    private TextView tvWXLogin;//微信登录
    private TextView tvQQLogin;//qq登录

    private RadioGroup rgLogin;//登录类型：用户名、手机号码
    /**
     * 1 means username login and 2 means phone login, set only by rgOnCheckedChangeListener. While
     * it is still 0, validateLoginForm skips the username checks.
     */
    private int loginType;

    private SharedPreferenceUtils spUtils;//sp工具类

    /**
     * Written only when a ZongYiHuiLoginResponseVO succeeds.
     */
    private String pinscode;//保存统一注册的pinscode码


    public static final String MEMBER = "member";
    /**
     * Zero means the login button has not been accepted yet, so the first click is never
     * debounced.
     */
    private long mLastLoginClickTime = 0;//记录时间，防止短时间内重复点击

    private TextView tvTitle;
    private ImageView ivBack;

    @Override
    public void initContentView() {
        // The layout must be set before init runs, because init looks up every view with
        // findViewById.
        setContentView(R.layout.activity_login);
        init();
    }

    private void init(){
        //验证码
        validateImageView = (ValidateImageView) findViewById(R.id.validateImageView);
        validateImageView.getWidth();
        // getValidataAndSetImage draws a new code on the image and returns it, so the screen opens
        // with a code the user must type.
        validateCode = validateImageView.getValidataAndSetImage();
        // A tap draws a fresh code and replaces validateCode, so a code typed from the old image
        // no longer matches.
        validateImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                validateCode = validateImageView.getValidataAndSetImage();
            }
        });

        //标题
        tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText(getString(R.string.login_title));
        ivBack = (ImageView) findViewById(R.id.iv_back);
        // The back arrow is hidden because this screen has no title-bar way back.
        ivBack.setVisibility(View.GONE);

        etUsername = (EditText) findViewById(R.id.et_username);
        etPassword = (EditText) findViewById(R.id.et_password);
        etVerifyCode = (EditText) findViewById(R.id.et_verifycode);
        btnLogin = (Button) findViewById(R.id.btn_login);
        btnRegister = (Button) findViewById(R.id.btn_register);
        tvForgetPwd = (TextView) findViewById(R.id.tv_forgetpwd);
        tvForgetName = (TextView) findViewById(R.id.txt_forgetname);

        // All four views share one listener, which branches on the clicked view's id.
        btnLogin.setOnClickListener(btnOnClickListener);
        btnRegister.setOnClickListener(btnOnClickListener);
        tvForgetName.setOnClickListener(btnOnClickListener);
        tvForgetPwd.setOnClickListener(btnOnClickListener);

        tvWXLogin = (TextView) findViewById(R.id.tv_weixin_login);
        tvQQLogin = (TextView) findViewById(R.id.tv_qq_login);
        tvWXLogin.setOnClickListener(btnOnClickListener);
        tvQQLogin.setOnClickListener(btnOnClickListener);

        rgLogin = (RadioGroup) findViewById(R.id.rg_login);
        // The listener is registered before rb_username is checked. That check can then run
        // onCheckedChanged, which sets loginType to 1 and the username hint.
        rgLogin.setOnCheckedChangeListener(rgOnCheckedChangeListener);
        RadioButton rbUsername = (RadioButton) findViewById(R.id.rb_username);
        rbUsername.setChecked(true);

        // spUtils is used later to persist the pins code once the pins check succeeds. The line
        // after this one routes every service reply to onReceiveRepVOListener.
        spUtils = new SharedPreferenceUtils(this);
        //设置通讯监听，监听服务获取结果的返回
        //由于登录类，同时为框架，需要快速获取行情信息，所有行情启动及行情通讯都在此处。
        setOnReceiveRepVOListener(onReceiveRepVOListener);
    }

    /**
     * 用户名、密码、验证码等信息的输入合法性验证
     */
    private boolean validateLoginForm() {
        /**
         * 验证用户名是否为空
         */
        String username = etUsername.getText().toString();//用户名

        // Fields are checked in order: username, then password, then image code. The first bad
        // field gets an error and focus, and false is returned at once. Type 1 needs only a
        // non-blank name, and type 2 also needs a valid phone number.
        if (loginType == 1) {
            if (username == null || username.trim().equals("")) {
                etUsername.setError(etUsername.getHint());
                etUsername.requestFocus();
                return false;
            }
        } else if (loginType == 2) {
            username = etUsername.getText().toString();
            if (username == null || username.trim().equals("")) {
                etUsername.setError(etUsername.getHint());
                etUsername.requestFocus();
                return false;
            } else {
                //验证手机号的合法性
                Pattern p = Pattern.compile("^1\\d{10}$");
                Matcher m = p.matcher(username);

                if (!m.matches()) {
                    etUsername.setError(getString(R.string.mobile_format_error));
                    etUsername.requestFocus();
                    return false;
                }
            }
        }
        /**
         * 验证密码是否为空
         */
        String password = etPassword.getText().toString();

        // The blank test trims, but the password is sent untrimmed at the logon step. So "   " is
        // rejected here, while " abc " is sent with its spaces.
        if (password == null || password.trim().equals("")) {
            etPassword.setError(etPassword.getHint());
            etPassword.requestFocus();
            return false;
        }

        /**
         * 验证验证码
         */
        String vlidate = etVerifyCode.getText().toString();
        if (vlidate == null || vlidate.trim().equals("")) {
            etVerifyCode.setError(etVerifyCode.getHint());
            etVerifyCode.requestFocus();
            return false;
        } else if (!vlidate.equals(validateCode)) {
            etVerifyCode.setError(getString(R.string.login_verifycode_error));
            etVerifyCode.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * 按钮点击事件监听
     */
    private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.btn_login:
                    // Clicks less than 1000 ms after the last accepted click are dropped. For
                    // example, an accepted click at t=5000 makes a click at 5800 (gap 800) return,
                    // while a click at 6200 goes through. Dropped clicks do not move the
                    // timestamp.
                    if (mLastLoginClickTime != 0) {
                        long currentTime = System.currentTimeMillis();
                        if (currentTime - mLastLoginClickTime < 1000) {
                            return;
                        }
                    }

                    // The timestamp is stored before validation, so a click that fails validation
                    // still starts the one-second window.
                    mLastLoginClickTime = System.currentTimeMillis();

                    if (validateLoginForm()) {
                        //框架登录
                        ZyhLogonRequestVO zyhLogonRequestVO = new ZyhLogonRequestVO();
                        // The user ID is trimmed but the password is not, which matches the checks
                        // in validateLoginForm.
                        zyhLogonRequestVO.setUserID(etUsername.getText().toString().trim());//用户id
                        zyhLogonRequestVO.setPassword(etPassword.getText().toString());//密码
                        zyhLogonRequestVO.setLogonType(loginType);//登录类型
                        zyhLogonRequestVO.setDeviceID(ReadDeviceID.getReadDeviceID(LoginActivity.this));//设备信息
                        zyhLogonRequestVO.setMarketID(MemoryData.getInstance().getMarketID());//当前市场ID
                        // The reply arrives later in onReceiveRepVOListener as a
                        // ZyhLogonResponseVO.
                        MainService.addTask(new ZYHCommunicateTask(LoginActivity.this, zyhLogonRequestVO));
                    }
                    break;
                case R.id.btn_register://注册按钮
                    intent.setClass(LoginActivity.this, RegisterSecurityActivity.class);
                    startActivity(intent);
                    break;
                case R.id.tv_forgetpwd://忘记密码按钮
                    intent.setClass(LoginActivity.this, ForgetPwdVerificationActivity.class);
                    startActivity(intent);
                    break;
                case R.id.tv_weixin_login://微信登录
                    wxLogin();
                    break;
                case R.id.tv_qq_login://qq登录
                    qqLogin();
                    break;
                case R.id.txt_forgetname:// 忘记用户名
                    intent.setClass(LoginActivity.this, ForgetUserNameActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Keeps loginType and the username hint in step with the selected radio button. Ids it does
     * not list leave both unchanged.
     */
    private RadioGroup.OnCheckedChangeListener rgOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rb_username:
                    etUsername.setHint(R.string.login_hint_username);
                    loginType = 1;
                    break;
                case R.id.rb_phone:
                    etUsername.setHint(R.string.login_hint_phone);
                    loginType = 2;
                    break;
            }
        }
    };

    /**
     * Each branch handles one reply type and usually queues the next request. The replies chain in
     * this order: logon or external pins login, then the pins check, then the quotation server
     * info.
     */
    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO instanceof ZyhLogonResponseVO) {
                ZyhLogonResponseVO zyhLogonResponseVO = (ZyhLogonResponseVO) repVO;
                GnntLog.d(tag, "retCode=" + zyhLogonResponseVO.getResult().getRetCode());

                // Only a positive retCode counts as success here, because that value is also kept
                // as the user session ID that logoutUser later sends. A retCode of 0 takes the
                // error path.
                if (zyhLogonResponseVO.getResult().getRetCode() > 0) {
                    //先清除之前登录用户的特殊信息，之前的已经无效。
                    //登录成功，清空用户的密码，放到缓存中
                    LogonUserInfo logonUserInfo = new LogonUserInfo();
                    logonUserInfo.setUserID(zyhLogonResponseVO.getResult().getUserID());
                    logonUserInfo.setName(zyhLogonResponseVO.getResult().getName());
                    logonUserInfo.setPhone(zyhLogonResponseVO.getResult().getPhone());
                    logonUserInfo.setMail(zyhLogonResponseVO.getResult().getMail());
                    logonUserInfo.setUserSessionID(zyhLogonResponseVO.getResult().getRetCode());
                    logonUserInfo.setPinsCode(zyhLogonResponseVO.getResult().getPinsCode());
                    MemoryData.getInstance().setLogonUserInfo(logonUserInfo);

                    // A null or empty pins code ends the chain on this screen. ActivateActivity
                    // opens with the returned phone number under the "PHONE" extra.
                    if (TextUtils.isEmpty(logonUserInfo.getPinsCode())) {
                        //没有pinscode码，则进行激活
                        //跳转至激活界面
                        Intent intent = new Intent();
                        intent.setClass(LoginActivity.this, ActivateActivity.class);
                        intent.putExtra("PHONE", zyhLogonResponseVO.getResult().getPhone());
                        startActivity(intent);
                    } else {
                        ZyhCheckPinsRequestVO zyhCheckPinsRequestVO = new ZyhCheckPinsRequestVO();
                        zyhCheckPinsRequestVO.setPinsCode(logonUserInfo.getPinsCode());
                        zyhCheckPinsRequestVO.setDeviceID(ReadDeviceID.getReadDeviceID(LoginActivity.this));
                        ZYHCommunicateTask task = new ZYHCommunicateTask(LoginActivity.this, zyhCheckPinsRequestVO);
                        // The pins check runs with the DIALOG_NO dialog type, unlike the logon
                        // request, which keeps the task's default.
                        task.setDialogType(Task.DIALOG_NO);
                        MainService.addTask(task);
                    }
                } else {
                    // A failed logon draws a new image code right away, so the code already typed
                    // cannot be reused. Confirming the dialog clears all three input fields.
                    validateCode = validateImageView.getValidataAndSetImage();
                    DialogTool.createMessageDialog(LoginActivity.this, getString(R.string.dialog_error_title), zyhLogonResponseVO.getResult().getRetMessage(), getString(R.string.confirmDialogPositiveBtnName), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            etVerifyCode.setText("");
                            etUsername.setText("");
                            etPassword.setText("");
                        }
                    }, -1).show();
                }
            } else if (repVO instanceof ZyhCheckPinsResponseVO) {
                final ZyhCheckPinsResponseVO zyhCheckPinsResponseVO = (ZyhCheckPinsResponseVO) repVO;
                GnntLog.d(tag, "retCode=" + zyhCheckPinsResponseVO.getResult().getRetCode());
                // Any retCode of 0 or more is success. The check reuses the LogonUserInfo cached
                // by the previous step, so one of the login branches must have stored it first.
                if (zyhCheckPinsResponseVO.getResult().getRetCode() >= 0) {
                    LogonUserInfo logonUserInfo = MemoryData.getInstance().getLogonUserInfo();
                    // The pins code is saved to preferences from the cached object. The check
                    // reply does not overwrite it, though it does overwrite the name and contact
                    // fields.
                    spUtils.setPinsCode(logonUserInfo.getPinsCode());
                    logonUserInfo.setUserID(zyhCheckPinsResponseVO.getResult().getUserID());
                    logonUserInfo.setName(zyhCheckPinsResponseVO.getResult().getName());
                    logonUserInfo.setPhone(zyhCheckPinsResponseVO.getResult().getPhone());
                    logonUserInfo.setMail(zyhCheckPinsResponseVO.getResult().getMail());
                    // retCode is stored through setSessionID, which is a different field from the
                    // user session ID set at logon. getQuotationServerInfo sends this one, and
                    // logoutUser sends the other.
                    logonUserInfo.setSessionID(zyhCheckPinsResponseVO.getResult().getRetCode());
                    MemoryData.getInstance().setLogonUserInfo(logonUserInfo);
                    // The reply's source value is recorded in MemoryData as the from type.
                    MemoryData.getInstance().setFromType(zyhCheckPinsResponseVO.getResult().getSource());

                    //获取行情通道信息
                    getQuotationServerInfo();
                } else {
                    // Confirming this dialog closes the app's activities through
                    // ActivitysManager.exit(false), so a failed pins check does not leave the user
                    // on this screen.
                    DialogTool.createMessageDialog(LoginActivity.this, getString(R.string.confirmDialogTitle), zyhCheckPinsResponseVO.getResult().getRetMessage(), getString(R.string.init_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            ActivitysManager.getInstance().exit(false);
                        }
                    }, -1).show();
                }
            } else if (repVO instanceof QuotationServerInfoResponseVO) {
                QuotationServerInfoResponseVO quotationServerInfoResponseVO = (QuotationServerInfoResponseVO) repVO;
                // When retCode is 0 or more but either list is null, this branch does nothing: no
                // dialog appears and the screen stays open.
                if (quotationServerInfoResponseVO.getResult().getRetCode() >= 0) {
                    if (quotationServerInfoResponseVO.getResultList() != null && quotationServerInfoResponseVO.getResultList().getQuotationServerInfoList() != null) {
                        quotationServerInfoResponseVO.getResultList().getQuotationServerInfoList();
                        // util is final because the Thread below reads it to set the default
                        // market.
                        final QuotationServerDealUtil util = new QuotationServerDealUtil(LoginActivity.this);
                        QuotationManager manager = QuotationManager.getInstance();
                        // The QuotationManager singleton is initialised from the interface DAO and
                        // the start info that util builds, before any market is chosen.
                        manager.init(I_FrameworkInterfaceDao.getInstance(), util.initQuotationStartInfo());

                        ZyhBmiUtil zyhBmiUtil = new ZyhBmiUtil();
                        // The Thread is handed to getZyhBmi as the step to run afterwards. Its run
                        // sets the default market, opens MainActivity, finishes this screen and
                        // then sends the logout request.
                        zyhBmiUtil.getZyhBmi(MemoryData.getInstance().getLogonUserInfo().getUserID(), getActivity(), new Thread() {
                            @Override
                            public void run() {
                                //设置默认市场代码
                                util.setDefaultMarket(QuotationManager.getInstance());

                                Intent intent = new Intent();
                                intent.setClass(LoginActivity.this, MainActivity.class);
                                startActivity(intent);
                                LoginActivity.this.finish();

                                // The logout request uses the user session ID from the logon
                                // reply, not the session ID from the pins check.
                                logoutUser();
                            }
                        });
                    }
                } else {
                    //错误信息
                    DialogTool.createMessageDialog(LoginActivity.this, getString(R.string.confirmDialogTitle), getString(R.string.init_fail), getString(R.string.init_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            ActivitysManager.getInstance().exit(false);
                        }
                    }, -1).show();
                }
            } else if (repVO instanceof ZongYiHuiLoginResponseVO) {

                ZongYiHuiLoginResponseVO zongYiHuiLoginResponseVO = (ZongYiHuiLoginResponseVO) repVO;

                // This path caches a LogonUserInfo that holds only the pins code. The pins check
                // that follows fills nothing else into it here.
                if (zongYiHuiLoginResponseVO.getResult().getRetCode() >= 0) {
                    LogonUserInfo logonUserInfo = new LogonUserInfo();
                    pinscode = zongYiHuiLoginResponseVO.getResult().getPinsCode();

                    logonUserInfo.setPinsCode(pinscode);

                    //登录成功，清空用户的密码，放到缓存中
                    MemoryData.getInstance().setLogonUserInfo(logonUserInfo);

                    CheckPinsRequestVO checkPinsRequestVO = new CheckPinsRequestVO();
                    checkPinsRequestVO.setPinsCode(zongYiHuiLoginResponseVO.getResult().getPinsCode());
                    checkPinsRequestVO.setDeviceID(ReadDeviceID.getReadDeviceID(LoginActivity.this));
                    // The check goes through CommunicateTask, the same task type as the
                    // ZongYiHuiLogin request, not through ZYHCommunicateTask.
                    CommunicateTask task = new CommunicateTask(LoginActivity.this, checkPinsRequestVO);
                    task.setDialogType(Task.DIALOG_NO);
                    MainService.addTask(task);
                } else {
                    DialogTool.createMessageDialog(LoginActivity.this, getString(R.string.dialog_error_title), zongYiHuiLoginResponseVO.getResult().getRetMessage(), getString(R.string.confirmDialogPositiveBtnName), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            etVerifyCode.setText("");
                            etUsername.setText("");
                            etPassword.setText("");
                        }
                    }, -1).show();
                }
            } else if (repVO instanceof QQLoginResponseVO) {
                QQLoginResponseVO qqLoginResponseVO = (QQLoginResponseVO) repVO;
                // Only a retCode of exactly 0 counts as success here, while the other branches
                // accept any non-negative value.
                if (qqLoginResponseVO.getResult().getRetCode() == 0) {
                    // Empty strings fill the user fields until a successful ZyhCheckPinsResponseVO
                    // overwrites them from its reply.
                    LogonUserInfo logonUserInfo = new LogonUserInfo();
                    logonUserInfo.setUserID("");
                    logonUserInfo.setName("");
                    logonUserInfo.setPhone("");
                    logonUserInfo.setMail("");
                    logonUserInfo.setPinsCode(qqLoginResponseVO.getResult().getPinsCode());

                    //登录成功，清空用户的密码，放到缓存中
                    MemoryData.getInstance().setLogonUserInfo(logonUserInfo);

                    ZyhCheckPinsRequestVO zyhCheckPinsRequestVO = new ZyhCheckPinsRequestVO();
                    zyhCheckPinsRequestVO.setPinsCode(qqLoginResponseVO.getResult().getPinsCode());
                    zyhCheckPinsRequestVO.setDeviceID(ReadDeviceID.getReadDeviceID(LoginActivity.this));
                    ZYHCommunicateTask task = new ZYHCommunicateTask(LoginActivity.this, zyhCheckPinsRequestVO);
                    task.setDialogType(Task.DIALOG_NO);
                    MainService.addTask(task);
                } else {
                    // On failure this dialog only dismisses itself and leaves the form contents as
                    // they are.
                    DialogTool.createMessageDialog(LoginActivity.this, getString(R.string.confirmDialogTitle), qqLoginResponseVO.getResult().getRetMessage(), getString(R.string.confirmDialogPositiveBtnName), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, -1).show();
                }
            }
        }
    };

    /**
     * Reads the user session ID from MemoryData, so a LogonUserInfo must already be cached there.
     * The request runs with DIALOG_NO and its reply is not handled in this listener.
     */
    private void logoutUser() {
        //通知服务器 登出，
        //凡是经过登录的地方都需要进行登出。
        ZyhLogoutRequestVO zyhLogoutRequestVO = new ZyhLogoutRequestVO();
        zyhLogoutRequestVO.setSessionID(MemoryData.getInstance().getLogonUserInfo().getUserSessionID());
        ZYHCommunicateTask task = new ZYHCommunicateTask(LoginActivity.this, zyhLogoutRequestVO);
        task.setDialogType(Task.DIALOG_NO);
        MainService.addTask(task);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * 获取行情通道信息
     */
    private void getQuotationServerInfo() {
        //获取行情通道信息
        MemoryData instance = MemoryData.getInstance();

        // Both the pins code and the session ID from the pins check must already be in MemoryData
        // when this request is built.
        QuotationServerInfoRequestVO quotationServerInfoRequestVO = new QuotationServerInfoRequestVO();
        //这个信息用于获取行情通道信息，必须传
        quotationServerInfoRequestVO.setPinsCode(instance.getLogonUserInfo().getPinsCode());
        quotationServerInfoRequestVO.setSessionID(instance.getLogonUserInfo().getSessionID());
        // The reply comes back to onReceiveRepVOListener as a QuotationServerInfoResponseVO.
        MainService.addTask(new ZYHCommunicateTask(this, quotationServerInfoRequestVO));
    }

    /**
     * 微信登录
     */
    private void wxLogin() {
    }

    /**
     * QQ登录
     */
    private void qqLogin() {
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only request code 1 with RESULT_OK is handled. data must then be non-null. If the
        // "pinscode" extra is missing, null is passed on as the pins code.
        if (resultCode == RESULT_OK && requestCode == 1) {

            String result = data.getStringExtra("pinscode");
            GnntLog.d(tag, "result ---> " + result);
            // Starts the pins-code login path, whose reply is handled in the
            // ZongYiHuiLoginResponseVO branch.
            zongyihuiLogin(result);
        }
    }

    private void zongyihuiLogin(final String result) {
        ZongYiHuiLoginRequestVO zongYiHuiLoginRequestVO = new ZongYiHuiLoginRequestVO();
        zongYiHuiLoginRequestVO.setPinsCode(result);
        // The member ID comes from MemoryData, not from the form.
        zongYiHuiLoginRequestVO.setMemberID(MemoryData.getInstance().getMemberID());
        zongYiHuiLoginRequestVO.setDeviceID(ReadDeviceID.getReadDeviceID(LoginActivity.this));
        MainService.addTask(new CommunicateTask(LoginActivity.this, zongYiHuiLoginRequestVO));
    }

    /**
     * 检测gnnt.MEBS.FrameWork是否安装
     */
    private boolean isAvilible() {
        //获取packagemanager
        final PackageManager packageManager = getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        // Scans the installed packages in order and returns true at the first name equal, ignoring
        // case, to "gnnt.MEBS.FrameWork". An empty list or no match returns false.
        for (int i = 0; i < packageInfos.size(); i++) {
            String packName = packageInfos.get(i).packageName;
            if (packName.equalsIgnoreCase("gnnt.MEBS.FrameWork")) {
                return true;
            }
        }

        return false;
    }
}
