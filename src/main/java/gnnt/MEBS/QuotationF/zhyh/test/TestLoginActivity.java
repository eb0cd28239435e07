/*
 * Drives a test login flow against a chosen service URL and, once signed in, loads the quotation
 * start-up data before opening TestMainActivity. Button handlers build request VOs and hand them
 * to runTask, which runs each TestCommunicateTask on its own thread. The activity passes itself to
 * each task as the IPostRepVOToUI, and replies come back through postRepVOToUI. receiveResponse
 * then chains the steps: logon, then optional activation by verification code, then the pins-code
 * check. After a successful check, GetQuotationInfoTask fetches the file server, the quotation
 * server and the market list into one QuotationStartInfoVO and initialises QuotationManager. The
 * fields mSessionID, mUserID, mUrl and mPinsCode carry state between these asynchronous steps.
 */
package gnnt.MEBS.QuotationF.zhyh.test;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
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
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.activity.BaseActivity;
import gnnt.MEBS.QuotationF.zhyh.test.adapter.ServiceUrlAdapter;
import gnnt.MEBS.QuotationF.zhyh.test.task.TestCommunicateTask;
import gnnt.MEBS.TransactionManagement.zhyh.util.ReadDeviceID;
import gnnt.MEBS.QuotationF.zhyh.test.vo.request.MarketRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.QuotationServerInfoRequestVO;
import gnnt.MEBS.QuotationF.zhyh.test.vo.request.ZYHGetServerRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhActiveRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhCheckPinsRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhGetActiveCodeRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhLogonRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhLogoutRequestVO;
import gnnt.MEBS.QuotationF.zhyh.test.vo.response.MarketResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.QuotationServerInfoResponseVO;
import gnnt.MEBS.QuotationF.zhyh.test.vo.response.ZYHGetServiceResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhActiveResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhCheckPinsResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhGetActiveCodeResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhLogonResponseVO;
import gnnt.MEBS.gnntUtil.log.ELogLevel;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TestLoginActivity extends BaseActivity implements IPostRepVOToUI {

    private RadioGroup mRgType;
    private EditText mEdtName;
    private EditText mEdtPassword;
    private Button mBtnLogin;
    private ListView mLvServiceUrl;
    private ServiceUrlAdapter mAdapter;
    /**
     * Holds the running start-up data task so onDestroy can cancel it and the retry dialog can
     * replace it.
     */
    private GetQuotationInfoTask mTask;
    private ProgressDialog mProgressDialog;

    private EditText mEdtCode;
    private Button mBtnGetCode;
    private Button mBtnActivate;

    private Button mBtnLogout;

    /**
     * Set from the logon reply's return code, then replaced by the pins-check reply's return code
     * once that check succeeds.
     */
    private long mSessionID;
    private String mUserID;
    /**
     * Address chosen in the list at login time; every later request and the HTTPCommunicate in
     * GetQuotationInfoTask reuse it.
     */
    private String mUrl;
    /**
     * Comes either from the logon reply or, after activation, from the activation reply; it is
     * sent in the pins check and the quotation server request.
     */
    private String mPinsCode;

    private SharedPreferences mSharedPreferences;

    @Override
    public void initContentView() {
        setContentView(R.layout.hq_activity_test_login);

        GnntLog.setLogLevel(ELogLevel.DEBUG);


        mSharedPreferences = getSharedPreferences("test_login", MODE_PRIVATE);
        // Restores the last saved form; a missing login type defaults to 1, which selects the
        // username radio button, and any other value selects the phone button.
        int type = mSharedPreferences.getInt("loginType", 1);
        String name = mSharedPreferences.getString("username", "");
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

        if (type == 1) {
            mRgType.check(R.id.hq_rb_username);
        } else {
            mRgType.check(R.id.hq_rb_phone);
        }

        mAdapter = new ServiceUrlAdapter();
        mLvServiceUrl.setAdapter(mAdapter);
        mEdtName.setText(name);
        mEdtPassword.setText(password);

        mLvServiceUrl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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
                // The logout request runs on a background thread while finish() proceeds, so any
                // reply reaching postRepVOToUI after this is dropped by its isFinishing check.
                logoutUser(mSessionID);
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onPostExecute from running, so no TestMainActivity start or retry
        // dialog appears after the activity is gone.
        if (mTask != null && !mTask.isCancelled()) {
            mTask.cancel(true);
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Dispatches on the concrete reply type; types with no branch here, such as a logout reply,
     * have no effect.
     */
    public void receiveResponse(RepVO repVO) {
        if (repVO instanceof ZyhLogonResponseVO) {
            ZyhLogonResponseVO response = (ZyhLogonResponseVO) repVO;
            // A positive return code counts as success and is itself kept as the session ID; zero
            // or negative shows the server message in a dialog.
            if (response.getResult().getRetCode() > 0) {
                mSessionID = response.getResult().getRetCode();
                mPinsCode = response.getResult().getPinsCode();
                mUserID = response.getResult().getUserID();
                // An empty pins code means the device is not yet activated, so the form is locked
                // and the code entry, get-code and activate controls are shown instead of going
                // straight to the pins check.
                if (TextUtils.isEmpty(mPinsCode)) {
                    Toast.makeText(TestLoginActivity.this, "请获取验证码激活", Toast.LENGTH_SHORT).show();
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
                DialogTool.createMessageDialog(TestLoginActivity.this, "错误提示", response.getResult().getRetMessage(), "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, -1).show();
            }
        } else if (repVO instanceof ZyhGetActiveCodeResponseVO) {//验证码
            ZyhGetActiveCodeResponseVO response = (ZyhGetActiveCodeResponseVO) repVO;
            // Unlike the logon branch, success here and for activation is a return code of exactly
            // zero.
            if (response.getResult().getRetCode() == 0) {
                Toast.makeText(TestLoginActivity.this, "验证码已发送", Toast.LENGTH_LONG).show();
            } else {
                DialogTool.createMessageDialog(TestLoginActivity.this, "提示信息", response.getResult().getRetMessage(), "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, -1).show();
            }

        } else if (repVO instanceof ZyhActiveResponseVO) {//激活
            ZyhActiveResponseVO response = (ZyhActiveResponseVO) repVO;
            if (response.getResult().getRetCode() == 0) {
                // The activation reply supplies the pins code that the logon reply lacked, so the
                // flow rejoins the same check used for already-activated devices.
                mPinsCode = response.getResult().getPinCode();
                checkPinsCode();
            } else {
                DialogTool.createMessageDialog(TestLoginActivity.this, "提示信息", response.getResult().getRetMessage(), "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mEdtCode.setText("");
                    }
                }, -1).show();
            }

        } else if (repVO instanceof ZyhCheckPinsResponseVO) {//验证PinsCode
            ZyhCheckPinsResponseVO response = (ZyhCheckPinsResponseVO) repVO;
            // Any non-negative return code is accepted and becomes the new session ID.
            if (response.getResult().getRetCode() >= 0) {
                // logoutUser copies the current mSessionID into its request before the next line
                // overwrites it, so the logon session is closed and the pins-check session is
                // kept.
                logoutUser(mSessionID);
                mSessionID = response.getResult().getRetCode();
                // A new AsyncTask is created each time because an AsyncTask instance can execute
                // only once.
                mTask = new GetQuotationInfoTask();
                mTask.execute();
                Toast.makeText(TestLoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                mEdtName.setEnabled(false);
                mEdtPassword.setEnabled(false);
                mRgType.setVisibility(View.GONE);
                mBtnLogin.setVisibility(View.GONE);
                mLvServiceUrl.setVisibility(View.GONE);
                mEdtCode.setVisibility(View.GONE);
                mBtnGetCode.setVisibility(View.GONE);
                mBtnActivate.setVisibility(View.GONE);
                mBtnLogout.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(TestLoginActivity.this, "验证PinsCode失败", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Validates the form, saves it to preferences, then sends the logon request to the selected
     * URL; its reply is handled by the ZyhLogonResponseVO branch of receiveResponse.
     */
    private void login() {
        String name = mEdtName.getText().toString();
        String password = mEdtPassword.getText().toString();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(TestLoginActivity.this, "用户名不能为空", Toast.LENGTH_SHORT).show();
            mEdtName.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(TestLoginActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
            mEdtPassword.requestFocus();
            return;
        }
        int type;
        // Type 1 is sent for the username radio button and 2 otherwise; the same number is saved
        // so initContentView can restore the choice.
        if (mRgType.getCheckedRadioButtonId() == R.id.hq_rb_username) {
            type = 1;
        } else {
            type = 2;
        }

        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt("loginType", type);
        editor.putString("username", name);
        editor.putString("password", password);
        // commit writes synchronously on the UI thread, so the saved values are in place before
        // the request is sent.
        editor.commit();

        ZyhLogonRequestVO request = new ZyhLogonRequestVO();
        request.setUserID(name);
        request.setPassword(password);
        request.setLogonType(type);
        request.setDeviceID(ReadDeviceID.getReadDeviceID(TestLoginActivity.this));
        request.setMarketID(-2);
        // Fixes the URL for the whole session; later requests do not read the list again.
        mUrl = mAdapter.getChecked().address;
        runTask(new TestCommunicateTask(mUrl, this, request));
    }

    //获取验证码
    private void getActivateCode() {
        ZyhGetActiveCodeRequestVO requestVO = new ZyhGetActiveCodeRequestVO();
        requestVO.setUserID(mUserID);
        requestVO.setMarketID(-2);
        requestVO.setSessionID(mSessionID);
        runTask(new TestCommunicateTask(mUrl, this, requestVO));
    }

    //发送激活Code
    private void activate() {
        String code = mEdtCode.getText().toString();
        // The trim means a code of only spaces is rejected, although the untrimmed text is what
        // gets sent.
        if (code == null || code.trim().equals("")) {
            Toast.makeText(TestLoginActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
            mEdtCode.requestFocus();
            return;
        }
        ZyhActiveRequestVO requestVO = new ZyhActiveRequestVO();
        requestVO.setActiveCode(code);
        requestVO.setDeviceID(ReadDeviceID.getReadDeviceID(TestLoginActivity.this));
        requestVO.setMarketID(-2);
        requestVO.setSessionID(mSessionID);
        requestVO.setUserID(mUserID);
        runTask(new TestCommunicateTask(mUrl, this, requestVO));
    }

    /**
     * Sends the stored pins code with this device's ID; it runs after a logon that returned a pins
     * code or after a successful activation.
     */
    private void checkPinsCode() {
        ZyhCheckPinsRequestVO vo = new ZyhCheckPinsRequestVO();
        vo.setPinsCode(mPinsCode);
        vo.setDeviceID(ReadDeviceID.getReadDeviceID(TestLoginActivity.this));
        TestCommunicateTask task = new TestCommunicateTask(mUrl, this, vo);
        // This request and logout set the task's dialog type to Task.DIALOG_NO, while logon,
        // get-code and activate keep the task's default.
        task.setDialogType(Task.DIALOG_NO);
        runTask(task);
    }

    /**
     * The session ID is passed in rather than read from the field, so callers decide which session
     * is closed.
     */
    private void logoutUser(long sessionID) {
        ZyhLogoutRequestVO vo = new ZyhLogoutRequestVO();
        vo.setSessionID(sessionID);
        TestCommunicateTask task = new TestCommunicateTask(mUrl, this, vo);
        task.setDialogType(Task.DIALOG_NO);
        runTask(task);
    }

    /**
     * Runs each task synchronously on a new plain thread; nothing keeps these threads, so they
     * cannot be cancelled from onDestroy.
     */
    public void runTask(final Task task) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        });
        thread.start();
    }

    @Override
    public void postRepVOToUI(final RepVO repVO) {
        // Replies arrive on the worker thread, so they are moved to the UI thread before any view
        // is touched.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips replies that arrive once the activity is finishing, for example after the
                // logout button or the retry dialog's cancel.
                if (!TestLoginActivity.this.isFinishing()) {
                    receiveResponse(repVO);
                }
            }
        });

    }

    @Override
    public Activity getActivity() {
        return TestLoginActivity.this;
    }

    /**
     * Performs three dependent HTTP steps that each fill part of one QuotationStartInfoVO; the
     * first failure returns false, and later steps are skipped.
     */
    class GetQuotationInfoTask extends AsyncTask<Void, Void, Boolean> {

        HTTPCommunicate httpCommunicate;

        GetQuotationInfoTask() {
            // Built with mUrl as it is when the task is constructed, which is after login has set
            // it.
            httpCommunicate = new HTTPCommunicate(mUrl);
        }

        @Override
        protected void onPreExecute() {
            // The dialog is created once and reused by retries; it cannot be cancelled, so the
            // user waits for the result or for the retry dialog.
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(TestLoginActivity.this);
                mProgressDialog.setMessage("获取系统数据中，请稍候");
                mProgressDialog.setCancelable(false);
            }
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            QuotationStartInfoVO quotationStartInfoVO = new QuotationStartInfoVO();
            quotationStartInfoVO.setUserID(mUserID);
            // The trade types 1, 3 and 4 are passed to QuotationManager along with the rest of the
            // start-up info.
            quotationStartInfoVO.setTradeTypes(new int[]{1, 3, 4});
            //1.GetServer
            if (!getFileUrl(quotationStartInfoVO)) {
                return false;
            }
            //2.取行情中心IP
            if (!getQuotationServiceInfo(quotationStartInfoVO)) {
                return false;
            }
            //3.GetMarketInfo
            if (!getMarketInfo(quotationStartInfoVO)) {
                return false;
            }
            //4.初始化
            QuotationStartInfoVO.ChangeInfo changeInfo = new QuotationStartInfoVO.ChangeInfo();
            // All five hide flags are set, and the change info is passed to QuotationManager.init
            // with the rest.
            changeInfo.isHideBuy = true;
            changeInfo.isHideSell = true;
            changeInfo.isHideComment = true;
            changeInfo.isHideTrade = true;
            changeInfo.isHideOptional = true;
            quotationStartInfoVO.setChangeInfo(changeInfo);
            // Runs on the background thread and is reached only when all three fetch steps have
            // succeeded.
            QuotationManager.getInstance().init(null, quotationStartInfoVO);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

            // The dialog is dismissed first so it is not left showing even when the activity is
            // already finishing.
            if (TestLoginActivity.this.isFinishing()) {
                return;
            }
            if (result) {
                Intent intent = new Intent(TestLoginActivity.this, TestMainActivity.class);
                startActivity(intent);
            } else {
                DialogTool.createConfirmDialog(TestLoginActivity.this,
                        "提示信息",
                        "获取数据失败，是否重新获取",
                        "重试",
                        "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Retrying starts a fresh task that repeats all three steps from
                                // the beginning, using the same session and URL.
                                mTask = new GetQuotationInfoTask();
                                mTask.execute();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Declining the retry closes the current session before leaving
                                // the screen.
                                logoutUser(mSessionID);
                                finish();
                            }
                        }, -1).show();
            }
        }

        private boolean getFileUrl(QuotationStartInfoVO quotationStartInfoVO) {
            ZYHGetServerRequestVO requestVO = new ZYHGetServerRequestVO();
            ZYHGetServiceResponseVO responseVO = (ZYHGetServiceResponseVO) httpCommunicate.getResponseVO(requestVO);
            // Any non-negative return code is taken as success, and only the file server address
            // is kept from the reply.
            if (responseVO.getResult().getRetCode() >= 0) {
                quotationStartInfoVO.setFileServerUrl(responseVO.getResult().getFileServer());
            } else {
                return false;
            }
            return true;
        }

        private boolean getQuotationServiceInfo(QuotationStartInfoVO quotationStartInfoVO) {
            QuotationServerInfoRequestVO requestVO = new QuotationServerInfoRequestVO();
            requestVO.setPinsCode(mPinsCode);
            requestVO.setSessionID(mSessionID);
            QuotationServerInfoResponseVO responseVO = (QuotationServerInfoResponseVO) httpCommunicate.getResponseVO(requestVO);
            // Needs both a non-negative return code and a result list, and the list must contain
            // at least one server.
            if (responseVO.getResult().getRetCode() >= 0 && responseVO.getResultList() != null) {
                ArrayList<QuotationServerInfoResponseVO.QuotationServerInfo> list = responseVO.getResultList().getQuotationServerInfoList();

                if (list == null || list.isEmpty()) {
                    return false;
                }
                // Only the first server entry is used; its IP, socket port and HTTP port go into
                // the start-up info.
                QuotationServerInfoResponseVO.QuotationServerInfo quotationServerInfo = list.get(0);
                quotationStartInfoVO.setIp(quotationServerInfo.getIP());
                quotationStartInfoVO.setSocketPort(quotationServerInfo.getSocketPort());
                quotationStartInfoVO.setHttpPort(quotationServerInfo.getHttpPort());
            } else {
                return false;
            }
            return true;
        }

        private boolean getMarketInfo(QuotationStartInfoVO quotationStartInfoVO) {
            MarketRequestVO requestVO = new MarketRequestVO();
            // The uptime of 0 is sent with the market ID in the market list request.
            requestVO.setMarketID(-2);
            requestVO.setUptime(0);
            MarketResponseVO responseVO = (MarketResponseVO) httpCommunicate.getResponseVO(requestVO);
            if (responseVO.getResult().getRetCode() >= 0 && responseVO.getResultList() != null) {
                List<MarketResponseVO.MarketInfo> list = responseVO.getResultList().getRecords();
                if (list == null || list.size() <= 0) {
                    return false;
                }
                ArrayList<QuotationStartInfoVO.FrameMarketInfo> frameMarketList = new ArrayList<>();

                // Sorting uses MarketInfo's own ordering, which decides the order of markets in
                // the final list.
                Collections.sort(list);

                for (MarketResponseVO.MarketInfo info : list) {
                    // Only markets flagged as shown and with state 1 contribute entries; a market
                    // whose HQI gives nothing is skipped.
                    if (info.getIsShow() && info.getState() == 1) {
                        ArrayList<QuotationStartInfoVO.FrameMarketInfo> hqMarkets = getHqMarketByMarketInfo(info);
                        if (hqMarkets != null) {
                            frameMarketList.addAll(hqMarkets);
                        }
                    }
                }
                // Succeeds only if at least one market entry was built; otherwise the whole
                // start-up is treated as failed.
                if (frameMarketList.size() > 0) {
                    quotationStartInfoVO.setMarketList(frameMarketList);
                } else {
                    return false;
                }
            } else {
                return false;
            }
            return true;
        }

        /**
         * Expands one market into one FrameMarketInfo per "tradeType|hqMarketID" pair in its HQI
         * string, copying the market's name, logo and ID into each entry, and returns null when
         * HQI is empty.
         */
        public ArrayList<QuotationStartInfoVO.FrameMarketInfo> getHqMarketByMarketInfo(MarketResponseVO.MarketInfo marketInfo) {
            String hqInfo = marketInfo.getHQI();
            if (TextUtils.isEmpty(hqInfo)) {
                return null;
            }
            // String.split drops trailing empty strings, so "1|01;3|02;" gives two pairs: trade
            // type 1 with ID "01", and trade type 3 with ID "02".
            String[] markets = hqInfo.split(";");
            if (markets == null || markets.length == 0) {
                return null;
            }
            ArrayList<QuotationStartInfoVO.FrameMarketInfo> hqMarketInfoList = new ArrayList<QuotationStartInfoVO.FrameMarketInfo>();
            for (int i = 0; i < markets.length; i++) {
                String hqInfoStr = markets[i];
                if (TextUtils.isEmpty(hqInfoStr)) {
                    continue;
                }
                String[] info = hqInfoStr.split("\\|");
                // Pairs that do not split into exactly two parts, such as "4" or "1|2|3", are
                // skipped instead of failing the whole market.
                if (info == null || info.length != 2) {
                    continue;
                }
                QuotationStartInfoVO.FrameMarketInfo hqMarketInfo = new QuotationStartInfoVO.FrameMarketInfo();
                // The first part must be a whole number, because Integer.valueOf throws
                // NumberFormatException on any other text.
                hqMarketInfo.tradeType = Integer.valueOf(info[0]);
                hqMarketInfo.hqMarketID = info[1];
                hqMarketInfo.marketName = marketInfo.getName();
                hqMarketInfo.marketLogo = marketInfo.getLogo();
                hqMarketInfo.marketID = marketInfo.getMarketID();
                hqMarketInfoList.add(hqMarketInfo);
            }
            return hqMarketInfoList;
        }

    }
}
