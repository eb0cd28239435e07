/*
 * Hosts the app's main screen: a bottom radio group switches four tab fragments inside one content
 * frame. onCreate sends the user back to WelcomeActivity when isInit is false, and initContentView
 * does the same when the activity manager reports a stop. Otherwise initContentView sets up the
 * layout and initializes the trade-management module with a VO built from MemoryData market data.
 * It pre-adds the hidden account fragment and selects the trade tab. Every tab change goes through
 * showFragment, which records lastCheckedId so the protocol tab can restore the prior selection
 * when login or authentication is missing. Back presses and activity results are passed on to
 * visible fragments.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.Constants;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.application.CrashApplication;
import gnnt.MEBS.FrameWork.zhyh.dao.I_FrameworkInterfaceDao;
import gnnt.MEBS.FrameWork.zhyh.fragment.BridgeWebFragment;
import gnnt.MEBS.FrameWork.zhyh.fragment.MallFragment;
import gnnt.MEBS.FrameWork.zhyh.fragment.ProtocolFragment;
import gnnt.MEBS.FrameWork.zhyh.fragment.QuotationTradeFragment;
import gnnt.MEBS.FrameWork.zhyh.util.ActivitysManager;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.CustomMarketResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_Fragment;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NoPhoneTradeManagerVO;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.activity.NewLoginActivity;
import gnnt.MEBS.TransactionManagement.zhyh.dialog.AuthStatusDialog;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.tradeManager.TradeManagementInterface;
import gnnt.MEBS.Widget.TradeKeyBoard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MainActivity extends BaseActivity {
    private FragmentManager fragmentManager;
    private RadioGroup rgMainBottom;
    /**
     * Starts at the trade tab and is updated only by showFragment, so it always names the last tab
     * that was actually displayed; openProtocolPage checks it again to undo a protocol tap that
     * cannot proceed.
     */
    private int lastCheckedId = R.id.radio_trade;
    private QuotationManager mQuotationDao;
    private TradeKeyBoard keyboard;
    private TradeManagementInterface mTradeManagementInterface;

    /**
     * Each tab looks up its fragment by tag and creates one only when none exists, so repeated
     * taps reuse the same instance; the protocol tab goes through openProtocolPage instead, which
     * may refuse and revert the selection.
     */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.radio_auction: {
                    Fragment fragment = fragmentManager.findFragmentByTag(TAG_AUCTION);
                    if (fragment == null) {
                        fragment = new MallFragment();
                    }
                    showFragment(fragment, TAG_AUCTION);
                    break;
                }
                case R.id.radio_trade: {
                    Fragment fragment = fragmentManager.findFragmentByTag(TAG_TRADE);
                    if (fragment == null) {
                        fragment = new QuotationTradeFragment();
                    }
                    showFragment(fragment, TAG_TRADE);
                    break;
                }
                case R.id.radio_protocol:
                    openProtocolPage();
                    break;
                case R.id.radio_account: {
                    Fragment fragment = fragmentManager.findFragmentByTag(TAG_ACCOUNT);
                    if (fragment == null) {
                        // initContentView already adds the account fragment under TAG_ACCOUNT, so
                        // this creation path runs only if that fragment is no longer found.
                        fragment = mTradeManagementInterface.gotoTradeManagementView();
                    }
                    showFragment(fragment, TAG_ACCOUNT);
                    break;
                }

                default:
                    break;
            }
        }
    };

    private long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //主Activity 页面销毁后app没有初始化，恢复页面需要重新启动欢迎页面
        if (!isInit) {
            Intent intent = new Intent(this, WelcomeActivity.class);
            // NEW_TASK together with CLEAR_TASK drops the existing task so the welcome screen
            // starts alone; super.onCreate below still runs in this branch as well.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
        super.onCreate(savedInstanceState);
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status bar height by resource name; when the id is not found
        // (0), the method returns 0 and no top padding is applied.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void initContentView() {
        makeStatusBarTransparent(this);
        MemoryData.getInstance().setActivity(this);
        // When the stop flag is set, the welcome screen is restarted and fragments restored from
        // saved state are removed; the early return skips setContentView, so fragmentManager,
        // rgMainBottom and the other fields stay unset.
        if (ActivitysManager.getInstance().getStop()) {
            Intent intent = new Intent(this, WelcomeActivity.class);
            startActivity(intent);
            finish();
            //移除所有fragment
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    transaction.remove(fragment);
                }
                transaction.commit();
            }
            return;
        }

        setContentView(R.layout.activity_main);

        //添加透明状态栏后，布局内容需要设置状态栏的Padding
        FrameLayout flContent = findViewById(R.id.fragment_content);
        // The status bar is made transparent above, so the content frame is pushed down by its
        // height to keep fragments from drawing underneath it.
        flContent.setPadding(0, getStatusBarHeight(), 0, 0);

        fragmentManager = getSupportFragmentManager();

        mQuotationDao = QuotationManager.getInstance();
        mTradeManagementInterface = TradeManagementInterface.getInstance();
        // The trade module is initialized with the VO from getTradeManagerVO before the account
        // fragment is requested from it on the next lines.
        mTradeManagementInterface.initNoPhone(I_FrameworkInterfaceDao.getInstance(), getTradeManagerVO());

        Fragment tradeManagementFragment = mTradeManagementInterface.gotoTradeManagementView();
        // Added and hidden in one transaction so that TAG_ACCOUNT exists from the start without
        // being shown over the initial tab.
        fragmentManager.beginTransaction().add(R.id.fragment_content, tradeManagementFragment, TAG_ACCOUNT).hide(tradeManagementFragment).commit();

        rgMainBottom = findViewById(R.id.rg_bottom);
        rgMainBottom.setOnCheckedChangeListener(onCheckedChangeListener);
        keyboard = (TradeKeyBoard) findViewById(R.id.keyboard);
        I_FrameworkInterfaceDao.getInstance().setTradeKeyBoard(keyboard);
        RadioButton rbTrade = (RadioButton) findViewById(R.id.radio_trade);
        // Called after the listener is attached, so a change in checked state reaches
        // onCheckedChanged and shows the trade fragment through showFragment.
        rbTrade.setChecked(true);

        CrashApplication app = (CrashApplication) getApplication();
        // A non-empty detailUrl on the application causes NotificationActivity to be opened on top
        // of the main screen.
        if (!TextUtils.isEmpty(app.detailUrl)) {
            startActivity(new Intent(this, NotificationActivity.class));
        }
        gotoRisk();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Rebuilds the VO from the current MemoryData and passes it to the trade module again each
        // time the activity receives a new intent.
        mTradeManagementInterface.initNoPhone(I_FrameworkInterfaceDao.getInstance(), getTradeManagerVO());
    }

    private void openProtocolPage() {
        // This is the transaction-management module's MemoryData, named in full, and not the
        // framework MemoryData imported above; it holds the current trade tag and the logged-in
        // trades.
        String selectedTag = gnnt.MEBS.TransactionManagement.zhyh.MemoryData.getInstance().getCurrentTradeTag();
        TradeMangerExtVO currentTradeLogin = null;
        if (selectedTag != null) {
            currentTradeLogin = gnnt.MEBS.TransactionManagement.zhyh.MemoryData.getInstance().getLoginTradesMap().get(selectedTag);
        }
        // 协议页面需要登录后进入
        if (currentTradeLogin == null) {
            // There is no logged-in trade for the current tag: the login screen opens and the tab
            // reverts, so showFragment is not reached and lastCheckedId stays unchanged.
            startActivity(new Intent(this, NewLoginActivity.class));
            rgMainBottom.check(lastCheckedId); // 恢复原来选项状态
        } else if (!currentTradeLogin.isAuthCompleted()) {
            // The trade is logged in but authentication is not complete: the status dialog is
            // shown, and the tab is reverted in the same way.
            AuthStatusDialog.show(getSupportFragmentManager());
            rgMainBottom.check(lastCheckedId); // 恢复原来选项状态
        } else {
            // 显示协议界面
            showProtocolFragment(currentTradeLogin);
        }
    }

    public void showProtocolFragment(TradeMangerExtVO tradeMangerExtVO) {
        Fragment fragment = fragmentManager.findFragmentByTag(TAG_PROTOCOL);
        String baseURL = MemoryData.getInstance().getNPInformationURL();
        // The values are inserted without encoding; for example, base "B", trader "7", session
        // "s1", module "3" and type "1" give "B?U=7&SI=s1&MODULE=3&UT=1".
        String indexUrl = String.format("%s?U=%s&SI=%s&MODULE=%s&UT=%s",
                baseURL,
                tradeMangerExtVO.getLoginProtocolReturnTraderId(),
                tradeMangerExtVO.getSessonId(),
                tradeMangerExtVO.getLoginCheckModuleId(),
                tradeMangerExtVO.getTraderType()
        );
        if (fragment == null) {
            // The kind of fragment is fixed when it is first created: an empty base URL gives the
            // native ProtocolFragment, otherwise a web fragment. A web fragment that already
            // exists is given the new URL, which can differ after a new login, and an existing
            // ProtocolFragment is shown as it is.
            fragment = TextUtils.isEmpty(baseURL) ?
                    new ProtocolFragment() :
                    BridgeWebFragment.newInstance(indexUrl, "", false);
        } else if (fragment instanceof BridgeWebFragment) {
            ((BridgeWebFragment) fragment).loadNewIndexIfNeed(indexUrl);
        }
        showFragment(fragment, TAG_PROTOCOL);
    }

    static final String TAG_AUCTION = "auction_page";
    static final String TAG_TRADE = "trade_page";
    static final String TAG_PROTOCOL = "protocol_page";
    static final String TAG_ACCOUNT = "account_page";

    public void showFragment(Fragment showFragment, String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Adds the fragment only when the manager does not already hold it, so a fragment reused
        // through its tag is never added twice.
        if (!fragmentManager.getFragments().contains(showFragment)) {
            transaction.add(R.id.fragment_content, showFragment, tag);
        }
        List<Fragment> fragments = fragmentManager.getFragments();
        Iterator<Fragment> it = fragments.iterator();
        while (it.hasNext()) {
            Fragment fragment = it.next();
            // DialogFragments are left alone so an open dialog, such as the auth status dialog, is
            // not hidden by a tab switch.
            if (showFragment != fragment && !(fragment instanceof DialogFragment))
                transaction.hide(fragment);
        }
        transaction.show(showFragment);
        // Allowing state loss lets a tab switch commit even after the activity state has been
        // saved, at the cost that the change may be lost if that state is restored.
        transaction.commitAllowingStateLoss();
        // Recorded only after a successful show, so the protocol checks that revert the tab never
        // overwrite it.
        lastCheckedId = rgMainBottom.getCheckedRadioButtonId();
    }
    // 处理广告点击跳转
    private void gotoRisk() {
        // Posting to the main looper runs the ad check after the current setup work finishes
        // rather than in the middle of initContentView.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(MemoryData.getInstance().getIsClickAd())) {
                    String url = MemoryData.getInstance().getIsClickAd();
                    goWebShop(url);
                }
            }
        });
    }
    //点击广告跳转逻辑
    private void goWebShop(String url) {
        Intent intent = new Intent(this, ADDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The trade keyboard consumes the first back press whenever it is visible.
        if (keyboard != null && keyboard.getVisibility() == View.VISIBLE) {
            keyboard.hideKeyboard();
        } else {
            List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
            if (fragmentList != null && !fragmentList.isEmpty()) {
                // Each visible I_Fragment is offered the back press in list order; the first one
                // that returns true stops it, and if none does the default handling runs.
                for (Fragment fragment : fragmentList) {
                    if (fragment instanceof I_Fragment && fragment.isVisible()) {
                        if (((I_Fragment) fragment).onBackPressed()) {
                            return;
                        }
                    }
                }
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                if (fragment != null && fragment.isVisible()) {
                    // Forwards the result to every visible fragment, not only to the one that
                    // started the request, before the default handling runs.
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void checkTrade() {
        Fragment fragment = fragmentManager.findFragmentByTag(TAG_TRADE);
        boolean isTrade = (fragment != null) && (fragment instanceof QuotationTradeFragment);
    }

    private NoPhoneTradeManagerVO getTradeManagerVO() {
        MemoryData memoryData = MemoryData.getInstance();
        NoPhoneTradeManagerVO tradeManagerVO = new NoPhoneTradeManagerVO();
        // Service URLs come from MemoryData and Constants, and promotion is always turned off; the
        // market-specific fields below are set only when market info exists.
        tradeManagerVO.setFileServerURL(memoryData.getZyhFileServiceURL());
        tradeManagerVO.setZyhFrontMachineURL(Constants.ZYHCOMMUNICATE_URL);
        tradeManagerVO.setZhyhFrontMachineURL(Constants.ZHYHCOMMUNICATE_URL);
        tradeManagerVO.setPromoteUrl(Constants.TRADE_PROMOTE_URL);
        tradeManagerVO.setShowPromote(false);
        tradeManagerVO.setUserAuthUrl(Constants.USER_AUTH_URL);
        // 第一个市场请求TradeModule
        ArrayList<MarketResponseVO.MarketInfo> marketInfoList = MemoryData.getInstance().getAllMarketInfo(this);
        MarketResponseVO.MarketInfo marketInfo = null;
        if (marketInfoList != null && marketInfoList.size() != 0) {
            // Only the first market is used. With a null or empty list, marketInfo stays null and
            // the VO carries just the URL fields.
            marketInfo = marketInfoList.get(0); // 默认取第一个市场
        }
        if (marketInfo != null) {
            tradeManagerVO.setMarketId(String.valueOf(marketInfo.getMarketID()));
            tradeManagerVO.setMarketNm(marketInfo.getName());
            tradeManagerVO.setLogo(marketInfo.getLogo());
            tradeManagerVO.setSupportM6(marketInfo.getIsM6());
            tradeManagerVO.setAddUrl(marketInfo.getAddURL());

            ArrayList<CustomMarketResponseVO.MResultInfo> mResultInfos = MemoryData.getInstance().getMResultInfos();
            // The mode list is set only when there is at least one entry; otherwise the VO's mode
            // list is never assigned.
            if (mResultInfos != null && mResultInfos.size() > 0) {
                ArrayList<NoPhoneTradeManagerVO.NoPhoneTradeModeVO> tradeModeVOList = new ArrayList<>();
                NoPhoneTradeManagerVO.NoPhoneTradeModeVO tradeModeVO;
                for (CustomMarketResponseVO.MResultInfo mResultInfo : mResultInfos) {
                    // NoPhoneTradeModeVO is an inner class, so each item needs an enclosing
                    // instance; a new throwaway NoPhoneTradeManagerVO supplies it, not
                    // tradeManagerVO.
                    tradeModeVO = new NoPhoneTradeManagerVO().new NoPhoneTradeModeVO();
                    tradeModeVO.setModuleId(mResultInfo.getModulID());
                    tradeModeVO.setName(mResultInfo.getName());
                    tradeModeVO.setTradeModeId(mResultInfo.getTradeModelID());
                    tradeModeVOList.add(tradeModeVO);
                }
                tradeManagerVO.setNoPhoneTradeModeVOs(tradeModeVOList);
            }

            ArrayList<CustomMarketResponseVO.SResultInfo> sResultInfos = MemoryData.getInstance().getSResultInfos();
            if (sResultInfos != null && sResultInfos.size() > 0) {
                ArrayList<NoPhoneTradeManagerVO.NoPhoneTradeModeUrlVO> tradeModeUrlVOList = new ArrayList<>();
                NoPhoneTradeManagerVO.NoPhoneTradeModeUrlVO urlVO;
                for (CustomMarketResponseVO.SResultInfo sResultInfo : sResultInfos) {
                    // The URL items are built the same way, and their list is attached only when
                    // getSResultInfos returns entries.
                    urlVO = new NoPhoneTradeManagerVO().new NoPhoneTradeModeUrlVO();
                    urlVO.setTradeModeId(sResultInfo.getTradeModelID());
                    urlVO.setTradeName(sResultInfo.getTradeName());
                    urlVO.setTradeUrl(sResultInfo.getTradeURL());
                    urlVO.setTradeType(sResultInfo.getTRADETYPE());
                    tradeModeUrlVOList.add(urlVO);
                }
                tradeManagerVO.setNoPhoneTradeModeUrlVOs(tradeModeUrlVOList);
            }
        }
        return tradeManagerVO;
    }
}
