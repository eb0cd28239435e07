/*
 * Runs a test login flow against a service address picked from a list: it checks and saves the
 * credentials, sends a logon request, then either shows an activation step (request a code, submit
 * it) or goes straight to a PIN-code check. Each request runs as a task on its own background
 * thread, and postRepVOToUI, the callback this activity implements, hands each response on the UI
 * thread to receiveResponse, which branches on the response type. mUrl, mUserID, mSessionID and
 * mPinsCode are set by earlier steps and read by later requests, so a successful logon must come
 * first. After the PIN check passes, an AsyncTask fetches service addresses and the market list,
 * initialises NewsNoticeManager and opens TestActivity.
 */
package gnnt.MEBS.newsprodamation.zhyh.test;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NewsNoticeVO;
import gnnt.MEBS.gnntUtil.log.ELogLevel;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.newsprodamation.zhyh.NewsNoticeManager;
import gnnt.MEBS.newsprodamation.zhyh.R;
import gnnt.MEBS.newsprodamation.zhyh.activity.BaseActivity;
import gnnt.MEBS.newsprodamation.zhyh.test.adapter.ServiceUrlAdapter;
import gnnt.MEBS.newsprodamation.zhyh.test.task.TestCommunicateTask;
import gnnt.MEBS.newsprodamation.zhyh.test.util.ReadDeviceID;
import gnnt.MEBS.newsprodamation.zhyh.test.vo.request.MarketRequestVO;
import gnnt.MEBS.newsprodamation.zhyh.test.vo.request.ZYHGetServerRequestVO;
import gnnt.MEBS.newsprodamation.zhyh.test.vo.request.ZyhActiveRequestVO;
import gnnt.MEBS.newsprodamation.zhyh.test.vo.request.ZyhCheckPinsRequestVO;
import gnnt.MEBS.newsprodamation.zhyh.test.vo.request.ZyhGetActiveCodeRequestVO;
import gnnt.MEBS.newsprodamation.zhyh.test.vo.request.ZyhLogonRequestVO;
import gnnt.MEBS.newsprodamation.zhyh.test.vo.request.ZyhLogoutRequestVO;
import gnnt.MEBS.newsprodamation.zhyh.test.vo.response.MarketResponseVO;
import gnnt.MEBS.newsprodamation.zhyh.test.vo.response.ZYHGetServiceResponseVO;
import gnnt.MEBS.newsprodamation.zhyh.test.vo.response.ZyhActiveResponseVO;
import gnnt.MEBS.newsprodamation.zhyh.test.vo.response.ZyhCheckPinsResponseVO;
import gnnt.MEBS.newsprodamation.zhyh.test.vo.response.ZyhGetActiveCodeResponseVO;
import gnnt.MEBS.newsprodamation.zhyh.test.vo.response.ZyhLogonResponseVO;

import java.util.ArrayList;
import java.util.List;

public class TestLoginActivity extends BaseActivity implements IPostRepVOToUI {

    /**
     * Preferences file "test_login" holding the last login type, user name and password; onCreate
     * reads it to prefill the form, and each login attempt that passes validation rewrites it.
     */
    private SharedPreferences mSharedPreferences;
    private ProgressDialog mProgressDialog;
    /**
     * Current data-loading task, kept so onDestroy can cancel it and the retry dialog can replace
     * it.
     */
    private GetProdamationInfoTask mTask;

    private RadioGroup mRgType;
    private EditText mEdtName;
    private EditText mEdtPassword;
    private Button mBtnLogin;
    private ListView mLvServiceUrl;
    private EditText mEdtCode;
    private Button mBtnGetCode;
    private Button mBtnActivate;
    private Button mBtnLogout;

    private ServiceUrlAdapter mAdapter;

    /**
     * User ID taken from the logon response, not from the text field; activation requests send
     * this value.
     */
    private String mUserID;
    /**
     * Service address fixed by login() and reused by every later request, including logout and
     * GetProdamationInfoTask.
     */
    private String mUrl;

    /**
     * Zero until logon succeeds, then the logon retCode, and later replaced by the retCode of a
     * successful PIN check.
     */
    private long mSessionID;
    /**
     * Empty after logon means the device still needs activation; otherwise it is sent to the PIN
     * check.
     */
    private String mPinsCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.np_activity_test_login);

        GnntLog.setLogLevel(ELogLevel.DEBUG);

        mSharedPreferences = getSharedPreferences("test_login", MODE_PRIVATE);
        // A default of 1 makes a first run select user-name login; any stored value other than 1
        // selects phone login.
        int loginType = mSharedPreferences.getInt("loginType", 1);
        String username = mSharedPreferences.getString("username", "");
        String password = mSharedPreferences.getString("password", "");

        mRgType = (RadioGroup) findViewById(R.id.hq_rg_login_type);
        mEdtName = (EditText) findViewById(R.id.hq_edt_name);
        mEdtPassword = (EditText) findViewById(R.id.hq_edt_password);
        mBtnLogin = (Button) findViewById(R.id.hq_btn_login);
        mLvServiceUrl = (ListView) findViewById(R.id.hq_list_service_url);
        mEdtCode = (EditText) findViewById(R.id.hq_edt_code);
        mBtnGetCode = (Button) findViewById(R.id.hq_btn_get_code);
        mBtnActivate = (Button) findViewById(R.id.hq_btn_activate);
        mBtnLogout = (Button) findViewById(R.id.hq_btn_logout);

        if (loginType == 1) {
            mRgType.check(R.id.hq_rb_username);
        } else {
            mRgType.check(R.id.hq_rb_phone);
        }

        mAdapter = new ServiceUrlAdapter();
        mLvServiceUrl.setAdapter(mAdapter);

        mEdtName.setText(username);
        mEdtPassword.setText(password);
        mLvServiceUrl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only marks the row in the adapter; login() reads the choice back through
                // getChecked().
                mAdapter.setChecked(position);
            }
        });
        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        mBtnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivateCode();
            }
        });
        mBtnActivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activate();
            }
        });
        mBtnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logout request runs on a background thread while the activity finishes; its
                // response is dropped by postRepVOToUI because isFinishing() is then true.
                logoutUser(mSessionID);
                finish();
            }
        });
    }

    @Override
    public void initContentView() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling with true interrupts the background work, and AsyncTask then skips
        // onPostExecute, so no navigation or retry dialog follows a destroyed activity.
        if (mTask != null && !mTask.isCancelled()) {
            mTask.cancel(true);
        }
    }

    public void receiveResponse(RepVO repVO) {
        if (repVO instanceof ZyhLogonResponseVO) {
            ZyhLogonResponseVO vo = (ZyhLogonResponseVO) repVO;
            // A positive retCode both signals success and serves as the session ID, e.g. retCode
            // 123 gives mSessionID 123; zero or negative shows the server's retMessage in a
            // dialog.
            if (vo.getResult().getRetCode() > 0) {//成功,无PinsCode时显示激活界面
                mSessionID = vo.getResult().getRetCode();
                mPinsCode = vo.getResult().getPinsCode();
                mUserID = vo.getResult().getUserID();
                // With no PIN code the credentials are locked and the login controls are swapped
                // for the activation controls.
                if (TextUtils.isEmpty(mPinsCode)) {
                    Toast.makeText(this, "请获取验证码激活", Toast.LENGTH_SHORT).show();
                    mEdtName.setEnabled(false);
                    mEdtPassword.setEnabled(false);

                    mRgType.setVisibility(View.GONE);
                    mBtnLogin.setVisibility(View.GONE);
                    mLvServiceUrl.setVisibility(View.GONE);
                    mEdtCode.setVisibility(View.VISIBLE);
                    mBtnGetCode.setVisibility(View.VISIBLE);
                    mBtnActivate.setVisibility(View.VISIBLE);
                } else {
                    checkPinsCode();
                }
            } else {
                DialogTool.createMessageDialog(this, "错误提示", vo.getResult().getRetMessage(), "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, -1).show();
            }
        } else if (repVO instanceof ZyhGetActiveCodeResponseVO) {
            ZyhGetActiveCodeResponseVO vo = (ZyhGetActiveCodeResponseVO) repVO;
            // Only a retCode of exactly 0 counts as the code being sent; any other value shows the
            // server message.
            if (vo.getResult().getRetCode() == 0) {
                Toast.makeText(this, "验证码已发送", Toast.LENGTH_LONG).show();
            } else {
                DialogTool.createMessageDialog(this, "提示信息", vo.getResult().getRetMessage(), "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, -1).show();
            }

        } else if (repVO instanceof ZyhActiveResponseVO) {
            ZyhActiveResponseVO vo = (ZyhActiveResponseVO) repVO;
            if (vo.getResult().getRetCode() == 0) {
                // Activation yields the PIN code, and the flow then joins the same check used when
                // logon already returned one.
                mPinsCode = vo.getResult().getPinCode();
                checkPinsCode();
            } else {
                DialogTool.createMessageDialog(this, "提示信息", vo.getResult().getRetMessage(), "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Clears the rejected code so the user can type a new one.
                        mEdtCode.setText("");
                    }
                }, -1).show();
            }
        } else if (repVO instanceof ZyhCheckPinsResponseVO) {
            ZyhCheckPinsResponseVO vo = (ZyhCheckPinsResponseVO) repVO;
            // Unlike logon, a retCode of 0 is accepted here. The logout is built from the current
            // mSessionID before it is overwritten, so it ends the logon session; swapping the two
            // lines would log out the new session instead.
            if (vo.getResult().getRetCode() >= 0) {//验证PinsCode成功
                logoutUser(mSessionID);
                mSessionID = vo.getResult().getRetCode();
                // doInBackground reads mSessionID, so it sends the session from the PIN check, not
                // the logon one.
                mTask = new GetProdamationInfoTask();
                mTask.execute();

                Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();

                mEdtName.setEnabled(false);
                mEdtPassword.setEnabled(false);

                mRgType.setVisibility(View.GONE);
                mBtnLogin.setVisibility(View.GONE);
                mLvServiceUrl.setVisibility(View.GONE);
                mEdtCode.setVisibility(View.GONE);
                mBtnGetCode.setVisibility(View.GONE);
                mBtnActivate.setVisibility(View.GONE);
                // Only the logout button remains usable after a successful login.
                mBtnLogout.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(this, "验证PinsCode失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void login() {
        String name = mEdtName.getText().toString();
        String password = mEdtPassword.getText().toString();

        // An empty name or password returns before the preferences are written or any request is
        // sent.
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
            mEdtName.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            mEdtPassword.requestFocus();
            return;
        }

        // Maps the radio choice to 1 for user name and 2 for phone, the same encoding onCreate
        // reads back from the preferences.
        int logonType = (mRgType.getCheckedRadioButtonId() == R.id.hq_rb_username) ? 1 : 2;

        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putInt("loginType", logonType);
        edit.putString("username", name);
        edit.putString("password", password);
        // commit() writes synchronously, so the saved values are on disk before the request
        // starts.
        edit.commit();

        ZyhLogonRequestVO vo = new ZyhLogonRequestVO();
        vo.setUserID(name);
        vo.setPassword(password);
        vo.setLogonType(logonType);
        vo.setDeviceID(ReadDeviceID.getReadDeviceID(this));
        // The same market ID -2 is sent by getActivateCode, activate and getMarketInfo.
        vo.setMarketID(-2);

        // The address is read only here; later steps keep it even if the list selection were
        // changed, and the list is hidden after logon anyway.
        mUrl = mAdapter.getChecked().address;
        TestCommunicateTask task = new TestCommunicateTask(mUrl, this, vo);
        runTask(task);
    }

    private void getActivateCode() {
        ZyhGetActiveCodeRequestVO vo = new ZyhGetActiveCodeRequestVO();
        // Depends on mUserID, mSessionID and mUrl set by a successful logon.
        vo.setUserID(mUserID);
        vo.setMarketID(-2);
        vo.setSessionID(mSessionID);

        TestCommunicateTask task = new TestCommunicateTask(mUrl, this, vo);
        runTask(task);
    }

    private void activate() {
        String code = mEdtCode.getText().toString();

        // Input made only of spaces counts as empty.
        if (code == null || code.trim().equals("")) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            mEdtCode.requestFocus();
            return;
        }

        ZyhActiveRequestVO vo = new ZyhActiveRequestVO();
        vo.setActiveCode(code);
        vo.setDeviceID(ReadDeviceID.getReadDeviceID(this));
        vo.setMarketID(-2);
        vo.setSessionID(mSessionID);
        vo.setUserID(mUserID);

        TestCommunicateTask task = new TestCommunicateTask(mUrl, this, vo);
        runTask(task);
    }

    /**
     * Sends the PIN code with this device's ID. The task is set to DIALOG_NO, so it runs without
     * the task's own dialog.
     */
    private void checkPinsCode() {
        ZyhCheckPinsRequestVO vo = new ZyhCheckPinsRequestVO();
        vo.setPinsCode(mPinsCode);
        vo.setDeviceID(ReadDeviceID.getReadDeviceID(this));

        TestCommunicateTask task = new TestCommunicateTask(mUrl, this, vo);
        task.setDialogType(Task.DIALOG_NO);
        runTask(task);
    }

    /**
     * Takes the session ID as a parameter so the caller decides which session ends;
     * receiveResponse has no branch for the logout response, so its result is ignored.
     */
    private void logoutUser(long sessionID) {
        ZyhLogoutRequestVO vo = new ZyhLogoutRequestVO();
        vo.setSessionID(sessionID);
        TestCommunicateTask task = new TestCommunicateTask(mUrl, this, vo);
        task.setDialogType(Task.DIALOG_NO);
        runTask(task);
    }

    /**
     * Each call starts its own thread, so two requests sent back to back, such as the logout and a
     * later step, can complete in either order.
     */
    public void runTask(final Task task) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        }).start();
    }

    @Override
    public void postRepVOToUI(final RepVO repVO) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips responses that arrive after finish() so no views or dialogs are touched on
                // a closing activity.
                if (!isFinishing()) {
                    receiveResponse(repVO);
                }
            }
        });
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Loads what NewsNoticeManager needs with two blocking requests made in order on the
     * background thread; the first failure ends the run with false.
     */
    class GetProdamationInfoTask extends AsyncTask<Void, Void, Boolean> {
        HTTPCommunicate httpCommunicate;

        public GetProdamationInfoTask() {
            // The connection is bound to mUrl when the task is built; a retry builds a new task
            // and so a new connection.
            httpCommunicate = new HTTPCommunicate(mUrl);
        }

        @Override
        protected void onPreExecute() {
            // The dialog is created once and reused for every retry; it cannot be dismissed by the
            // user, only by onPostExecute.
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(TestLoginActivity.this);
                mProgressDialog.setMessage("获取系统数据中，请稍候");
                mProgressDialog.setCancelable(false);
            }
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            NewsNoticeVO newsNoticeVO = new NewsNoticeVO();

            newsNoticeVO.setUserID(mUserID);
            newsNoticeVO.setType(-1);
            newsNoticeVO.setTypeName("宗易汇");
            newsNoticeVO.setSessionID(mSessionID);
            newsNoticeVO.setPinscode(mPinsCode);
            newsNoticeVO.setLogo(R.drawable.np_logo);
            newsNoticeVO.setLogoURL("");

            // If either step fails, NewsNoticeManager is not initialised and onPostExecute offers
            // a retry.
            if (!getFileUrl(newsNoticeVO))
                return false;

            if (!getMarketInfo(newsNoticeVO))
                return false;

            // Initialisation happens only after both the service addresses and the market list
            // have been filled in.
            NewsNoticeManager.getInstance().init(newsNoticeVO, null);

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The dialog is dismissed before the isFinishing check, so it never stays on screen
            // after the task ends.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            if (isFinishing()) {
                return;
            }
            if (result) {
                Intent intent = new Intent(TestLoginActivity.this, TestActivity.class);
                startActivity(intent);
            } else {
                DialogTool.createConfirmDialog(TestLoginActivity.this,
                        "提示信息",
                        "获取数据失败，是否重新获取",
                        "重试",
                        "取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A retry repeats both requests from the start with the same
                                // session and PIN code.
                                mTask = new GetProdamationInfoTask();
                                mTask.execute();
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling ends the server session before closing the screen.
                                logoutUser(mSessionID);
                                finish();
                            }
                        }, -1).show();
            }
        }

        private boolean getFileUrl(NewsNoticeVO newsNoticeVO) {
            ZYHGetServerRequestVO requestVO = new ZYHGetServerRequestVO();
            // Blocks the background thread until the server answers, then casts the reply to the
            // expected response type.
            ZYHGetServiceResponseVO responseVO = (ZYHGetServiceResponseVO) httpCommunicate.getResponseVO(requestVO);
            // A retCode of 0 or more copies the front-machine, information and file-server
            // addresses; a negative one leaves them unset.
            if (responseVO.getResult().getRetCode() >= 0) {
                newsNoticeVO.setNpFrontMachineURL(responseVO.getResult().getNPFrontMachineUrl());
                newsNoticeVO.setNpInformationURL(responseVO.getResult().getNPInformationUrl());
                newsNoticeVO.setFileServiceURL(responseVO.getResult().getFileServer());
                return true;
            } else {
                return false;
            }
        }

        private boolean getMarketInfo(NewsNoticeVO newsNoticeVO) {
            MarketRequestVO requestVO = new MarketRequestVO();
            requestVO.setMarketID(-2);
            requestVO.setUptime(0);

            // Asks for market -2 with an uptime of 0.
            MarketResponseVO responseVO = (MarketResponseVO) httpCommunicate.getResponseVO(requestVO);
            // A null result list counts as failure even when retCode is 0 or more.
            if (responseVO.getResult().getRetCode() >= 0 && responseVO.getResultList() != null) {
                List<MarketResponseVO.MarketInfo> records = responseVO.getResultList().getRecords();
                List<NewsNoticeVO.MarketInfo> list = new ArrayList<>();
                for (MarketResponseVO.MarketInfo info : records) {
                    NewsNoticeVO.MarketInfo marketInfo = new NewsNoticeVO.MarketInfo();
                    marketInfo.setMarketName(info.getName());
                    marketInfo.setMarketID(info.getMarketID());
                    // The boolean flag becomes a text flag, e.g. true gives "Y" and false gives
                    // "N".
                    marketInfo.setIsShow(info.getIsShow() ? "Y" : "N");
                    list.add(marketInfo);
                }
                // The list keeps the order in which the server returned the records.
                newsNoticeVO.setAllMarketList(list);
                return true;
            } else {
                return false;
            }
        }
    }
}
