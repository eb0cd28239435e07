/*
 * Drives a login screen with three modes: phone number plus SMS code, account plus password, and
 * registration. The mode comes from saved preferences or the fragment arguments, and refreshView
 * redraws the form whenever the mode or the typed account changes. Server replies for the SMS code
 * and the terms document arrive in onReceiveRepVO. Login itself goes through tradeLoginStart in
 * the base class, which ends in loginSkip on success or traderFlowFail on failure. After a
 * successful login, loginSkip stores the login history and gesture state in SharedPreferences and
 * then moves on to the trade screens.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.TradeManagerVO;
import gnnt.MEBS.TransactionManagement.zhyh.FragmentsManager;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.Task.CommunicateTask;
import gnnt.MEBS.TransactionManagement.zhyh.VO.GestureUser;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.RegisterCodeReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.RegisterTermReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.BrokerAgentQueryRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.RegisterCodeRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.RegisterTermRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.activity.InitPasswordActivity;
import gnnt.MEBS.TransactionManagement.zhyh.activity.ResetPasswordActivity;
import gnnt.MEBS.TransactionManagement.zhyh.dialog.AgentDialog;
import gnnt.MEBS.TransactionManagement.zhyh.dialog.RegisterTermDialog;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.OnReceiveRepVOListener;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.tradeManager.TradeManagementInterface;
import gnnt.MEBS.TransactionManagement.zhyh.util.GestureUserUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.IpUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;
import gnnt.MEBS.FrameWork.zhyh.view.ValidateImageView;
import gnnt.MEBS.bankinterfacem6.zhyh.interfaces.OnViewClickListener;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 新版登录页面
 */
public class NewLoginFragment extends CommonLoginFragment implements View.OnClickListener, OnReceiveRepVOListener, TextWatcher {
    /**
     * Mode values for mPageType. They are also written to and read from the "last_login_type"
     * preference, so existing numbers must stay stable.
     */
    public static final int TYPE_LOGIN_PHONE = 0;//手机登录
    public static final int TYPE_LOGIN_PASSWORD = 1;//密码登录
    public static final int TYPE_REGISTER = 2;//注册
    /**
     * Request code for ResetPasswordActivity, matched again in onActivityResult.
     */
    static final int REQUEST_RESET_PASSWORD = 332;//重置密码
    /**
     * Eleven digits starting with 1 and a second digit from 3 to 9, e.g. 13912345678. The trailing
     * alternative also matches an empty string; callers reject empty input with isEmpty before
     * running this pattern.
     */
    static final Pattern PHONE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$|");
    /**
     * Exactly six digits, e.g. 123456. As with PHONE_PATTERN, empty input is rejected by an
     * isEmpty check before the pattern runs.
     */
    static final Pattern CODE_PATTERN = Pattern.compile("^\\d{6}$|");
    TextView mTvTitle;
    ImageButton mBtnBack;
    //注册提示文字
    TextView mTvRegisterHint;
    //手机登录-手机号
    RelativeLayout mLayoutPhone;
    EditText mEdtPhone;
    ImageView mImgMorePhone;//更多账号
    //手机登录-验证码
    RelativeLayout mLayoutCode;
    EditText mEdtCode;
    Button mBtnGetCode;//获取验证码
    //经纪机构
    RelativeLayout mLayoutAgent;
    TextView mTvAgent;
    AgentDialog mAgentDialog;
    //用户名
    RelativeLayout mLayoutUserName;
    EditText mEdtUserName;
    ImageView mImgMoreAccount;//更多账号
    //密码
    RelativeLayout mLayoutPassword;
    EditText mEdtPassword;
    //本地验证码
    RelativeLayout mLayoutLocalCode;
    EditText mEdtLocalCode;
    ValidateImageView mImgValidate;//图片验证码
    //用户协议
    LinearLayout mLayoutTerms;
    TextView mTvTerms;//用户协议
    CheckBox mCheckTerms;
    //底部功能
    Button mBtnLogin;//登录
    TextView mTvPasswordLogin;//密码/短信验证码登录切换
    View mViewDivider;//分割线
    TextView mTvGestureLogin;//手势登录
    TextView mTvResetPassword;//重置密码

    /**
     * Holds the most recent history popup so that a row click in DropdownAdapter can dismiss it.
     */
    PopupWindow mPopupWindow;//历史账户弹框

    /**
     * Most recent entry first. loginSkip moves the used entry to index 0, and onCreateView
     * prefills the input from index 0.
     */
    List<String> mPhoneList = new ArrayList<>();//手机号历史记录
    List<String> mAccountList = new ArrayList<>();//账户号历史记录

    /**
     * When true, the screen is hosted in its own activity. Back, a finished reset-password flow
     * and a successful login all finish that activity, and a gesture switch replaces this fragment
     * in R.id.t_container.
     */
    boolean mShowBack;//显示返回按钮
    BrokerAgentQueryRepVO.BrokerAgent mSelectAgent;//选中的经纪机构
    int mPageType = TYPE_LOGIN_PHONE;//页面状态
    /**
     * Prevents onCreate from immediately sending the user back to the gesture screen they just
     * came from.
     */
    boolean mFromGesture;//手势跳转来的不再弹出手势页面

    /**
     * Seconds left before another SMS code may be requested. getPhoneCode does nothing while this
     * is above zero.
     */
    int mCountdown = 0;//倒计时
    /**
     * Ticks once per second on the button's message queue. Starting from 60, the button shows 60s
     * down to 1s; after the 1s tick the value reaches 0, and the next run restores the label and
     * full opacity, about 60 seconds after sending.
     */
    Runnable mCountdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (mCountdown > 0) {
                mBtnGetCode.setText(String.format(Locale.getDefault(), "重新发送(%ds)", mCountdown));
                mCountdown--;
                mBtnGetCode.postDelayed(this, 1000);
            } else {
                mBtnGetCode.setAlpha(1f);
                mBtnGetCode.setText("发送验证码");
            }
        }
    };

    @Override
    public void onDestroy() {
        // Removes pending ticks so the runnable does not keep posting to the button after the
        // fragment is gone.
        if (mBtnGetCode != null) {
            mBtnGetCode.removeCallbacks(mCountdownRunnable);
        }
        super.onDestroy();
    }

    /**
     * Counts failed password logins reported through traderFlowFail. From 3 upward, refreshView
     * shows the image code field in password mode.
     */
    int mErrorCount = 0;//登录失败次数
    /**
     * Text currently drawn by mImgValidate. It is compared with the user's input in submit and
     * regenerated by refreshLocalCode.
     */
    String mLocalCode = "";//本地验证码

    /**
     * Uses only the showBack flag, so the page type falls back to the last saved login type and
     * the gesture redirect in onCreate may still happen.
     */
    public static NewLoginFragment newInstance(boolean showBack) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("showBack", showBack);

        NewLoginFragment fragment = new NewLoginFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Explicit page type and fromGesture flag. Passing fromGesture true prevents onCreate from
     * opening the gesture screen again.
     */
    public static NewLoginFragment newInstance(boolean showBack, int type, boolean fromGesture) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("showBack", showBack);
        bundle.putInt("pageType", type);
        bundle.putBoolean("fromGesture", fromGesture);

        NewLoginFragment fragment = new NewLoginFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //默认展示的登录类型为上次登录类型
        mPageType = loadLastLoginType();
        Bundle arguments = getArguments();
        if (arguments != null) {
            mShowBack = arguments.getBoolean("showBack", false);
            mPageType = arguments.getInt("pageType", mPageType);
            mFromGesture = arguments.getBoolean("fromGesture", false);
        }

        setOnReceiveRepVOListener(this);
        // Lists are filled here, before any views exist, so that onCreateView can prefill the
        // inputs with the newest entries.
        mPhoneList.addAll(loadHistoryPhoneList());
        mAccountList.addAll(loadHistoryAccountList());

        // If a stored gesture user has fewer than 3 gesture errors, the gesture screen is opened
        // on top of this login screen, unless the user arrived here from that gesture screen.
        GestureUser lastLoginUser = GestureUserUtil.getInstance(getContext()).getLastLoginGestureUser();
        if (lastLoginUser != null && lastLoginUser.getErrorCount() < 3 && !mFromGesture) {
            String lastLoginUser1 = GestureUserUtil.getInstance(getContext()).getLastLoginUser();
            GestureFragment gestureFragment = GestureFragment.newInstance(mShowBack, lastLoginUser1);
            if (mShowBack) {
                // In activity-hosted mode this fragment is replaced in the container, so back
                // leaves the activity rather than returning to the login form.
                fragmentManager.beginTransaction().remove(this).add(R.id.t_container, gestureFragment).commit();
            } else {
                TradeUtils.addFragmentShowOperty(gestureFragment, fragmentManager, 0);
            }
        }

        //清理内存中的会员市场信息
        TradeUtils.clearMemberMarketInMemory();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.t_fragment_new_login, container, false);
        mTvTitle = view.findViewById(R.id.tv_title);
        mBtnBack = view.findViewById(R.id.btn_back);
        mTvRegisterHint = view.findViewById(R.id.tv_register_hint);
        mLayoutPhone = view.findViewById(R.id.layout_phone);
        mEdtPhone = view.findViewById(R.id.edt_phone);
        mImgMorePhone = view.findViewById(R.id.img_more_phone);
        mLayoutCode = view.findViewById(R.id.layout_code);
        mEdtCode = view.findViewById(R.id.edt_code);
        mLayoutAgent = view.findViewById(R.id.layout_agent);
        mTvAgent = view.findViewById(R.id.tv_agent);
        mLayoutUserName = view.findViewById(R.id.layout_username);
        mEdtUserName = view.findViewById(R.id.edt_username);
        mImgMoreAccount = view.findViewById(R.id.img_more_account);
        mLayoutPassword = view.findViewById(R.id.layout_password);
        mEdtPassword = view.findViewById(R.id.edt_password);
        mLayoutLocalCode = view.findViewById(R.id.layout_local_code);
        mEdtLocalCode = view.findViewById(R.id.edt_local_code);
        mImgValidate = view.findViewById(R.id.img_validate);
        mBtnGetCode = view.findViewById(R.id.btn_get_code);
        mLayoutTerms = view.findViewById(R.id.layout_terms);
        mCheckTerms = view.findViewById(R.id.check_terms);
        mTvTerms = view.findViewById(R.id.tv_terms_hint);
        mBtnLogin = view.findViewById(R.id.btn_login);
        mTvPasswordLogin = view.findViewById(R.id.tv_password_login);
        mViewDivider = view.findViewById(R.id.view_other_divider);
        mTvGestureLogin = view.findViewById(R.id.tv_gesture_login);
        mTvResetPassword = view.findViewById(R.id.tv_reset_password);

        mLayoutAgent.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
        mBtnGetCode.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mTvPasswordLogin.setOnClickListener(this);
        mTvGestureLogin.setOnClickListener(this);
        mImgMorePhone.setOnClickListener(this);
        mImgMoreAccount.setOnClickListener(this);
        mImgValidate.setOnClickListener(this);
        mTvResetPassword.setOnClickListener(this);
        // Both watchers call afterTextChanged, which reruns refreshView so the gesture-login link
        // follows the account being typed.
        mEdtPhone.addTextChangedListener(this);
        mEdtUserName.addTextChangedListener(this);

        //初始化历史记录展示
        if (mPhoneList.size() > 0) {
            mEdtPhone.setText(mPhoneList.get(0));
        }
        if (mAccountList.size() > 0) {
            mEdtUserName.setText(mAccountList.get(0));
        }

        // initTerms must run before refreshView; both only need the views found above.
        initTerms();
        refreshView(mPageType);

        return view;
    }

    private void initTerms() {
        // Tapping the plain prefix toggles the checkbox, while tapping the bracketed titles
        // requests the terms document from the server through getRegisterTerm.
        SpannableStringBuilder prefixSpan = new SpannableStringBuilder("我已阅读并同意");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.t_black));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                mCheckTerms.setChecked(!mCheckTerms.isChecked());
            }
        };
        prefixSpan.setSpan(clickableSpan, 0, prefixSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder suffixSpan = new SpannableStringBuilder("《开户协议,隐私政策,风险揭示书,数字艺术品交易须知,个人信息授权书》");
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.t_blue_color));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                getRegisterTerm();
            }
        };
        suffixSpan.setSpan(clickableSpan2, 0, suffixSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is required for ClickableSpan taps to reach onClick; without it the
        // text is not clickable.
        mTvTerms.setMovementMethod(LinkMovementMethod.getInstance());
        mTvTerms.setText(TextUtils.concat(prefixSpan, suffixSpan));
    }

    /**
     * Starts from a default layout and then hides or shows the rows for the chosen mode. In phone
     * mode only the phone and code rows remain. In password mode the account and password rows
     * remain, plus the image code row once mErrorCount is 3 or more. In register mode the phone,
     * code, agent and terms rows remain. The mode is also stored in mPageType.
     */
    private void refreshView(int type) {
        mPageType = type;
        mBtnBack.setVisibility(mShowBack ? View.VISIBLE : View.GONE);
        mLayoutPhone.setVisibility(View.VISIBLE);
        mLayoutCode.setVisibility(View.VISIBLE);
        mLayoutAgent.setVisibility(View.GONE);
        mLayoutUserName.setVisibility(View.VISIBLE);
        mLayoutPassword.setVisibility(View.VISIBLE);
        mLayoutLocalCode.setVisibility(View.VISIBLE);
        mLayoutTerms.setVisibility(View.VISIBLE);
        mTvPasswordLogin.setText("密码登录");
        mViewDivider.setVisibility(View.GONE);
        mTvGestureLogin.setVisibility(View.GONE);
        mTvResetPassword.setVisibility(View.GONE);

        // Stays null in register mode, so the gesture-login link never shows there.
        String userName = null;//用于检查手势是否有登录信息

        if (type == TYPE_LOGIN_PHONE) {
            mLayoutUserName.setVisibility(View.GONE);
            mLayoutPassword.setVisibility(View.GONE);
            mLayoutLocalCode.setVisibility(View.GONE);
            userName = mEdtPhone.getText().toString();

        } else if (type == TYPE_LOGIN_PASSWORD) {
            userName = mEdtUserName.getText().toString();
            mLayoutPhone.setVisibility(View.GONE);
            mLayoutCode.setVisibility(View.GONE);
            mTvPasswordLogin.setText("短信验证码登录");
            mTvResetPassword.setVisibility(View.VISIBLE);
            // submit checks this row's visibility to decide whether the image code must be
            // verified.
            if (mErrorCount >= 3) {
                mLayoutLocalCode.setVisibility(View.VISIBLE);
            } else {
                mLayoutLocalCode.setVisibility(View.GONE);
            }

        } else if (type == TYPE_REGISTER) {
            mLayoutUserName.setVisibility(View.GONE);
            mLayoutPassword.setVisibility(View.GONE);
            mLayoutLocalCode.setVisibility(View.GONE);
            mLayoutAgent.setVisibility(View.VISIBLE);
            mLayoutTerms.setVisibility(View.VISIBLE);
        }

        //检查登录页存过的手势账户信息
        if (!TextUtils.isEmpty(userName)) {
            GestureUser gestureUser = GestureUserUtil.getInstance(getContext()).getGestureUser(userName);
            if (gestureUser != null && gestureUser.getErrorCount() < 3) {
                mViewDivider.setVisibility(View.VISIBLE);
                mTvGestureLogin.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Draws a new image code and keeps its text. Called when the image is tapped, after a
     * mismatched entry and after each counted login failure.
     */
    private void refreshLocalCode() {
        mLocalCode = mImgValidate.getValidataAndSetImage();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (id == R.id.btn_get_code) {
            getPhoneCode();
        } else if (id == R.id.btn_login) {
            submit();
        } else if (id == R.id.tv_password_login) {
            if (mPageType == TYPE_LOGIN_PASSWORD) {
                refreshView(TYPE_LOGIN_PHONE);
            } else {
                refreshView(TYPE_LOGIN_PASSWORD);
            }
        } else if (id == R.id.img_more_phone) {
            showDropWindow(mLayoutPhone, mPhoneList);
        } else if (id == R.id.img_more_account) {
            showDropWindow(mLayoutUserName, mAccountList);
        } else if (id == R.id.tv_gesture_login) {
            String account = "";
            if (mPageType == TYPE_LOGIN_PHONE) {
                account = mEdtPhone.getText().toString();
            } else if (mPageType == TYPE_LOGIN_PASSWORD) {
                account = mEdtUserName.getText().toString();
            }
            if (!TextUtils.isEmpty(account)) {
                GestureFragment gestureFragment = GestureFragment.newInstance(mShowBack, account);
                if (mShowBack) {
                    fragmentManager.beginTransaction().remove(this).add(R.id.t_container, gestureFragment).commit();
                } else {
                    TradeUtils.addFragmentShowOperty(gestureFragment, fragmentManager, 0);
                }
            }
        } else if (id == R.id.img_validate) {
            refreshLocalCode();
        } else if (id == R.id.tv_reset_password) {
            Activity activity = getActivity();
            if (activity != null) {
                Intent intent = new Intent(activity, ResetPasswordActivity.class);
                // A RESULT_OK reply is handled in onActivityResult.
                startActivityForResult(intent, REQUEST_RESET_PASSWORD);
            }
        } else if (id == R.id.layout_agent) {
            // The dialog is created once and reused. Its listener stores the chosen agent, which
            // submit requires in register mode and sends as the member id whenever it is set.
            if (mAgentDialog == null) {
                mAgentDialog = new AgentDialog();
                mAgentDialog.setListener(new AgentDialog.OnAgentSelectListener() {
                    @Override
                    public void onSelect(BrokerAgentQueryRepVO.BrokerAgent agent) {
                        mSelectAgent = agent;
                        mTvAgent.setText(mSelectAgent.getName());
                    }
                });
            }
            mAgentDialog.show(getChildFragmentManager(), "AgentDialog");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs on every edit of the phone or account field, so the layout and gesture link update as
     * the user types.
     */
    @Override
    public void afterTextChanged(Editable s) {
        refreshView(mPageType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Finishes only in activity-hosted mode; when embedded, the screen stays as it is.
        if (requestCode == REQUEST_RESET_PASSWORD && resultCode == Activity.RESULT_OK) {
            //从重置密码页返回，且需要关闭此页面
            if (mShowBack && getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * Handles replies to the two requests this fragment queues, delivered through the listener
     * registered in onCreate. A non-negative retcode is success; otherwise the server message is
     * shown in a dialog.
     */
    @Override
    public void onReceiveRepVO(RepVO repVO) {
        if (repVO instanceof RegisterCodeRepVO) {
            RegisterCodeRepVO codeRepVO = (RegisterCodeRepVO) repVO;
            RegisterCodeRepVO.MessageResult result = codeRepVO.getResult();
            // On success the cooldown starts at 60, and the reply decides the form: a new user
            // gets the registration form with agent selection, an existing user gets phone login.
            if (result.getRetcode() >= 0) {
                mBtnGetCode.setAlpha(0.5f);
                mCountdown = 60;
                // Called directly so the button shows the 60s label at once; later ticks are
                // posted by the runnable itself.
                mCountdownRunnable.run();
                showToast("已发送验证码");
                if (result.isNewUser()) {
                    refreshView(TYPE_REGISTER);
                } else {
                    refreshView(TYPE_LOGIN_PHONE);
                }
            } else {
                DialogTool.createMessageDialog(getContext(), "提示信息", result.getRetMessage(), "确定", null, -1).show();
            }
        } else if (repVO instanceof RegisterTermRepVO) {
            RegisterTermRepVO termRepVO = (RegisterTermRepVO) repVO;
            if (termRepVO.getResult().getRetcode() >= 0) {
                RegisterTermDialog termDialog = new RegisterTermDialog();
                String currentUrl = MemoryData.getInstance().getZyhUrl();
                // The server returns a relative path, which is joined to the host taken from the
                // configured zyh URL.
                String url = IpUtil.getIP(currentUrl) + "/" + termRepVO.getResultList().getURL();
                termDialog.setUrl(url);
                termDialog.setListener(new RegisterTermDialog.OnResultListener() {
                    @Override
                    public void onResult(boolean confirm) {
                        // Closing the terms dialog sets the checkbox to the user's choice,
                        // whichever way it was before.
                        mCheckTerms.setChecked(confirm);
                    }
                });
                termDialog.show(getChildFragmentManager(), "registerTerms");
            } else {
                DialogTool.createMessageDialog(getContext(), "提示信息", termRepVO.getResult().getRetMessage(), "确定", null, -1).show();
            }
        }
    }

    @Override
    public String traderFlowFail(String protocolName, Long retcode, String failMessage, String traderTag) {
        if (retcode != null && (retcode == -102190010014L || retcode == -102190010001L)) {
            if (getActivity() != null) {
                // The work is posted to the UI thread because it touches views; nothing happens if
                // the fragment is no longer attached.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mErrorCount++;
                        refreshView(mPageType);
                        mEdtLocalCode.setText("");
                        refreshLocalCode();
                    }
                });
            }
        }
        return super.traderFlowFail(protocolName, retcode, failMessage, traderTag);
    }

    /**
     * Runs after a successful login. It saves the mode, moves the used account to the front of its
     * history list, clears that account's gesture error count and records it as the last login
     * user before navigating on.
     */
    @Override
    protected void loginSkip() {
        super.loginSkip();
        saveLastLoginType(mPageType);

        String userName = "";
        if (mPageType == TYPE_LOGIN_PHONE) {
            userName = mEdtPhone.getText().toString();

            //保存历史记录
            mPhoneList.remove(userName);
            mPhoneList.add(0, userName);
            saveHistoryPhoneList(mPhoneList);

            //历史登录的手势账号错误次数置零
            GestureUser gestureUser = GestureUserUtil.getInstance(getContext()).getGestureUser(userName);
            if (gestureUser != null) {
                gestureUser.setErrorCount(0);
                GestureUserUtil.getInstance(getContext()).updateUser(gestureUser);
            }
        } else if (mPageType == TYPE_LOGIN_PASSWORD) {
            userName = mEdtUserName.getText().toString();

            //保存历史记录
            mAccountList.remove(userName);
            mAccountList.add(0, userName);
            saveHistoryAccountList(mAccountList);

            //历史登录的手势账号错误次数置零
            GestureUser gestureUser = GestureUserUtil.getInstance(getContext()).getGestureUser(userName);
            if (gestureUser != null) {
                gestureUser.setErrorCount(0);
                GestureUserUtil.getInstance(getContext()).updateUser(gestureUser);
            }
        } else if (mPageType == TYPE_REGISTER) {
            // Registration logs in by phone, so the phone history is updated, but no gesture error
            // count is reset here.
            userName = mEdtPhone.getText().toString();
            mPhoneList.remove(userName);
            mPhoneList.add(0, userName);
            saveHistoryPhoneList(mPhoneList);
        }

        MemoryData.getInstance().setLoginUser(mTraderVO.getTradeUniqueTag(), mTradeExtVO);
        // This is the value onCreate reads back through getLastLoginUser to open the gesture
        // screen next time.
        GestureUserUtil.getInstance(getContext()).saveLastLoginUser(userName);
        goNextPage();
    }

    /**
     * Opens the initial-password activity when the account requires it, finishes a hosting
     * activity, clears the trade fragment stack down to its base and then shows the trade main
     * screen.
     */
    private void goNextPage() {
        if (mTradeExtVO.isInitPassword()) {
            Intent intent = new Intent(getContext(), InitPasswordActivity.class);
            startActivity(intent);
        }

        if (mPageType != TYPE_REGISTER) {
            showToast("登录成功");
        }

        if (mShowBack && getActivity() != null) {
            getActivity().finish();
        }

        FragmentManager tradeFragmentManager = MemoryData.getInstance().getTradeFragmentManager();
        FragmentsManager.getInstance().backPressFragmentsManagerStack(tradeFragmentManager, 0);

        TradeMainFragment tradeMainFragment = new TradeMainFragment();
        // When a market id is already held in memory, the session and trade id are copied into the
        // shared trade VO before entering that market's trade mode; otherwise the plain main
        // screen is added.
        if (MemoryData.getInstance().getQfMarketID() != null) {
            bundle.putBoolean("isLoadMode", true);
            TradeManagementInterface.getInstance().gethQTradeVO().setSession(mTradeExtVO.getSessonId());
            TradeManagementInterface.getInstance().gethQTradeVO().setTradeId(mTradeExtVO.getTradeVO().getTrade());
            TradeUtils.initTradeModeInterface(mTradeExtVO);

            TradeUtils.loginTadeGoMode(tradeFragmentManager, tradeMainFragment,
                    TradeUtils.getTradeSystemFragment(mTradeExtVO, MemoryData.getInstance().getQFTradeMode()));
        } else {
            TradeUtils.addFragmentShowOperty(tradeMainFragment, tradeFragmentManager, 0);
        }
    }

    private void getPhoneCode() {
        // A second request is ignored while the 60-second cooldown is running.
        if (mCountdown > 0) {
            return;
        }
        String phone = mEdtPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请填写手机号");
        } else if (!PHONE_PATTERN.matcher(phone).matches()) {
            showToast("请输入正确的手机号");
        } else {
            RegisterCodeReqVO registerCodeReqVO = new RegisterCodeReqVO();
            registerCodeReqVO.setMobile(phone);

            // Points the shared HTTP channel at the user-center servlet on the configured host
            // before queueing; the reply comes back in onReceiveRepVO.
            MemoryData.getInstance().initHttpCommunicate(IpUtil.getIP(MemoryData.getInstance().getZyhUrl()) + "/uic-frontend/mobileHttpServlet");
            CommunicateTask task = new CommunicateTask(this, registerCodeReqVO);
            task.setDialogType(Task.DIALOG_CANCELABLE);
            task.showProgressDialog();
            MemoryData.getInstance().addTask(task);
        }
    }

    /**
     * Uses the same endpoint switch as getPhoneCode. The reply opens the terms dialog in
     * onReceiveRepVO.
     */
    private void getRegisterTerm() {
        RegisterTermReqVO reqVO = new RegisterTermReqVO();
        MemoryData.getInstance().initHttpCommunicate(IpUtil.getIP(MemoryData.getInstance().getZyhUrl()) + "/uic-frontend/mobileHttpServlet");
        CommunicateTask task = new CommunicateTask(this, reqVO);
        task.setDialogType(Task.DIALOG_CANCELABLE);
        task.showProgressDialog();
        MemoryData.getInstance().addTask(task);
    }

    /**
     * Checks run in order and the first failure shows a toast and stops the method. Phone and
     * register modes send the phone number and SMS code with an empty password; password mode
     * sends the account and password. In both cases the target is the first market in MemoryData's
     * list, so that list must not be empty.
     */
    private void submit() {
        if (mPageType == TYPE_LOGIN_PHONE || mPageType == TYPE_REGISTER) {
            String phone = mEdtPhone.getText().toString();
            String code = mEdtCode.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                showToast("请填写手机号");
                return;
            }
            if (!PHONE_PATTERN.matcher(phone).matches()) {
                showToast("请输入正确的手机号");
                return;
            }
            if (TextUtils.isEmpty(code)) {
                showToast("请输入验证码");
                return;
            }
            if (!CODE_PATTERN.matcher(code).matches()) {
                showToast("验证码格式错误");
                return;
            }
            // The agent is required only for registration, but any agent chosen earlier is still
            // sent in phone-login mode.
            if (mPageType == TYPE_REGISTER && mSelectAgent == null) {
                showToast("请选择经纪机构");
                return;
            }
            if (!mCheckTerms.isChecked()) {
                showToast("请勾选用户开户协议");
                return;
            }

            TradeManagerVO.IMarketInfo marketInfo = MemoryData.getInstance().getMarketList().get(0);

            TradeMangerVO mangerVO = new TradeMangerVO();
            mangerVO.setMarketId(String.valueOf(marketInfo.getMarketID()));
            mangerVO.setMarketNm(marketInfo.getName());
            mangerVO.setMarketImgPath(marketInfo.getLogo());
            mangerVO.setTrade(phone);
            mangerVO.setTradePwd("");
            mangerVO.setLoginByPhone(true);
            mangerVO.setLoginMobile(phone);
            mangerVO.setLoginCode(code);
            mangerVO.setSupportM6(true);
            if (mSelectAgent != null) {
                mangerVO.setJjMemberId(mSelectAgent.getCode());
            }
            tradeLoginStart(mangerVO);

        } else if (mPageType == TYPE_LOGIN_PASSWORD) {
            String account = mEdtUserName.getText().toString();
            String pwd = mEdtPassword.getText().toString();
            if (TextUtils.isEmpty(account)) {
                showToast("请填写登录账号");
            } else if (TextUtils.isEmpty(pwd)) {
                showToast("请输入密码");
            } else {
                // The row is visible only after 3 or more counted failures, so the image code
                // check applies only then.
                if (mLayoutLocalCode.getVisibility() == View.VISIBLE) {
                    String localCode = mEdtLocalCode.getText().toString();
                    if (TextUtils.isEmpty(localCode)) {
                        showToast("请输入验证码");
                        return;
                    }
                    // The comparison is case-sensitive. On a mismatch the input is cleared and a
                    // new image is drawn, so the same guess cannot be retried.
                    if (!TextUtils.equals(localCode, mLocalCode)) {
                        showToast("验证码错误");
                        mEdtLocalCode.setText("");
                        refreshLocalCode();
                        return;
                    }
                }
                if (!mCheckTerms.isChecked()) {
                    showToast("请勾选用户开户协议");
                    return;
                }

                TradeManagerVO.IMarketInfo marketInfo = MemoryData.getInstance().getMarketList().get(0);

                TradeMangerVO mangerVO = new TradeMangerVO();
                mangerVO.setMarketId(String.valueOf(marketInfo.getMarketID()));
                mangerVO.setMarketNm(marketInfo.getName());
                mangerVO.setMarketImgPath(marketInfo.getLogo());
                mangerVO.setTrade(account);
                mangerVO.setTradePwd(pwd);
                mangerVO.setSupportM6(true);
                tradeLoginStart(mangerVO);
            }
        }
    }

    private void showToast(String msg) {
        ToastUtil.show(getContext(), msg);
    }

    /**
     * An empty list shows nothing. A new popup as wide as the anchor row opens 10 px below it, and
     * touches outside the popup close it.
     */
    private void showDropWindow(View anchor, List<String> list) {//弹出更多账户框
        if (list.isEmpty()) {
            return;
        }
        View popupView = getLayoutInflater().inflate(R.layout.t_popup_dropdown, null);
        ListView listView = popupView.findViewById(R.id.list_view);
        listView.setAdapter(new DropdownAdapter(getContext(), list));

        mPopupWindow = new PopupWindow(popupView, anchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, false);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.showAsDropDown(anchor, 0, 10);
    }

    /**
     * Entries are stored as one comma-joined string. The fixed-size list from Arrays.asList is
     * copied into mPhoneList by addAll, so that list can still grow and shrink.
     */
    private List<String> loadHistoryPhoneList() {//读取保存过的手机号记录列表
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("NewLoginPage", Context.MODE_PRIVATE);
        String phones = sharedPreferences.getString("history_phone", "");
        if (TextUtils.isEmpty(phones)) {
            return new ArrayList<>();
        } else {
            String[] split = phones.split(",");
            return Arrays.asList(split);
        }
    }

    /**
     * Joins the entries with commas and no trailing separator, e.g. [A, B] becomes "A,B". An empty
     * list stores "", which loading reads back as an empty list. An entry that itself contains a
     * comma would be split in two when loaded.
     */
    private void saveHistoryPhoneList(List<String> list) {//保存手机号记录列表
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("NewLoginPage", Context.MODE_PRIVATE);
        StringBuffer buffer = new StringBuffer();
        for (int i = 0, size = list.size(); i < size; i++) {
            buffer.append(list.get(i));
            if (i < size - 1) {
                buffer.append(",");
            }
        }
        sharedPreferences.edit().putString("history_phone", buffer.toString()).commit();
    }

    /**
     * Same storage format as the phone history, under its own key.
     */
    private List<String> loadHistoryAccountList() {//读取保存过的用户名记录列表
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("NewLoginPage", Context.MODE_PRIVATE);
        String phones = sharedPreferences.getString("history_account", "");
        if (TextUtils.isEmpty(phones)) {
            return new ArrayList<>();
        } else {
            String[] split = phones.split(",");
            return Arrays.asList(split);
        }
    }

    private void saveHistoryAccountList(List<String> list) {//保存用户名记录列表
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("NewLoginPage", Context.MODE_PRIVATE);
        StringBuffer buffer = new StringBuffer();
        for (int i = 0, size = list.size(); i < size; i++) {
            buffer.append(list.get(i));
            if (i < size - 1) {
                buffer.append(",");
            }
        }
        sharedPreferences.edit().putString("history_account", buffer.toString()).commit();
    }

    /**
     * Defaults to phone login when nothing has been saved yet. Called from onCreate, so a context
     * must already be available.
     */
    private int loadLastLoginType() {//读取上次登录类型
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("NewLoginPage", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("last_login_type", TYPE_LOGIN_PHONE);
    }

    private void saveLastLoginType(int type) {//保存上次登录类型
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("NewLoginPage", Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt("last_login_type", type).commit();
    }

    /**
     * Shares its list by reference with the fragment. The identity check against mPhoneList
     * decides which input to fill and which preference key to rewrite.
     */
    private class DropdownAdapter extends BaseAdapter {
        private final List<String> dataList;
        private final Context context;

        public DropdownAdapter(Context context, List<String> dataList) {
            this.dataList = dataList;
            this.context = context;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int i) {
            return dataList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call; the recycled view is not reused.
            View inflate = LayoutInflater.from(context).inflate(R.layout.t_item_dropdown, viewGroup, false);
            TextView tvTitle = inflate.findViewById(R.id.tv_title);
            tvTitle.setText(dataList.get(position));
            tvTitle.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onClicke(View v) {
                    if (dataList == mPhoneList) {
                        mEdtPhone.setText(dataList.get(position));
                    } else {
                        mEdtUserName.setText(dataList.get(position));
                    }
                    // Redraws the form so the gesture link reflects the chosen account, then
                    // closes the popup.
                    refreshView(mPageType);
                    mPopupWindow.dismiss();
                }
            });
            inflate.findViewById(R.id.img_delete).setOnClickListener(new OnViewClickListener() {
                @Override
                public void onClicke(View v) {
                    // Removes the entry from the fragment's own list and saves it at once. The
                    // popup stays open and the list refreshes in place.
                    dataList.remove(position);
                    if (dataList == mPhoneList) {
                        saveHistoryPhoneList(dataList);
                    } else {
                        saveHistoryAccountList(dataList);
                    }
                    notifyDataSetChanged();
                }
            });
            return inflate;
        }
    }
}
