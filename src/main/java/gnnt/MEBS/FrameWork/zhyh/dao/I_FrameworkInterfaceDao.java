/*
 * Acts as the framework's single implementation of I_FrameworkInterface. It hands other modules
 * the news, quotation and trade-management singletons and opens framework screens through Intents.
 * Most values come from the MemoryData singleton, so results depend on what has been loaded there
 * beforehand. Navigation methods build an Intent for AddUserActivity, ListSelectMemberActivity,
 * SettingActivity or BridgeWebActivity, and BridgeWebActivity gets its page address through the
 * extra_url extra. openCommodityUrl is the one asynchronous path: it fetches an address over HTTP
 * on a worker thread, then goes back to the UI thread before it opens a page or a dialog.
 */
package gnnt.MEBS.FrameWork.zhyh.dao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.Constants;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.activity.AddUserActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.BridgeWebActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.ListSelectMemberActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.MainActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.SettingActivity;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.CommodityUrlReqVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.CommodityUrlRepVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FundSystemInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_LYJTradeManagementInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_News_NoticeInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_PredictHouse;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_QuotationInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_RoadShowInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_TradeManagementInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.AddressInfoVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.IssueSubscribeVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NotificationLogoVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.TradeManagerVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.TradeVO;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.tradeManager.TradeManagementInterface;
import gnnt.MEBS.TransactionManagement.zhyh.util.IpUtil;
import gnnt.MEBS.Widget.TradeKeyBoard;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.newsprodamation.zhyh.NewsNoticeManager;

import java.util.ArrayList;
import java.util.List;

public class I_FrameworkInterfaceDao implements I_FrameworkInterface {

    @Override
    public ArrayList<TradeManagerVO.IMarketInfo> getZongDouMarketList(Context mContext) {
        return null;
    }

    /**
     * Shared instance, created lazily by getInstance and reset to null by destroy; after a reset
     * the next getInstance call builds a fresh object with no keyboard and no HTTP client.
     */
    private static I_FrameworkInterfaceDao mInstance = null;
    private String tag = "I_FrameworkInterfaceDao";
    /**
     * Null until setTradeKeyBoard is called; getTradeKeyboard and getTradeKeyBoard both return
     * this same reference.
     */
    private TradeKeyBoard tradeKeyBoard;
    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private I_FrameworkInterfaceDao() {
        super();
    }

    /**
     * Double-checked lazy creation; the lock taken is the QuotationManager class object, so it is
     * shared with any other code that locks on that class.
     */
    public static I_FrameworkInterfaceDao getInstance() {
        if (null == mInstance) {
            synchronized (QuotationManager.class) {
                if (null == mInstance) {
                    mInstance = new I_FrameworkInterfaceDao();
                }
            }
        }
        return mInstance;
    }

    @Override
    public boolean getMemberView(Context mContext) {
        try {
            // A positive market ID means one market is selected, so AddUserActivity opens for it;
            // otherwise the member list screen opens so the user can choose.
            if (MemoryData.getInstance().getMarketID() > 0) {
                Intent intent = null;
                intent = new Intent(mContext, AddUserActivity.class);
                ArrayList<MarketResponseVO.MarketInfo> infoList = MemoryData.getInstance().getAllMarketInfo(mContext);
                // Looks up the selected market by ID to supply the ADDURL and title extras; the
                // activity starts only on a match, yet true is returned even when no market
                // matches and nothing opens.
                for (MarketResponseVO.MarketInfo info : infoList) {
                    if (info.getMarketID() == MemoryData.getInstance().getMarketID()) {
                        intent.putExtra("ADDURL", info.getAddURL());
                        intent.putExtra("title", info.getName());
                        mContext.startActivity(intent);
                        break;
                    }
                }
                return true;
            }
            else {
                Intent zongdouIntent = new Intent(mContext, ListSelectMemberActivity.class);
                mContext.startActivity(zongdouIntent);
                return true;
            }
        } catch (Exception e) {
            GnntLog.e(tag, e.getMessage());
            return false;
        }
    }

    @Override
    public I_News_NoticeInterface getNewsNoticeInterfaceDao() {
        return NewsNoticeManager.getInstance();
    }

    @Override
    public I_QuotationInterface getQuotationInterfaceDao() {
        return QuotationManager.getInstance();
    }

    @Override
    public I_TradeManagementInterface getTradeManagementInterfaceDao() {
        return TradeManagementInterface.getInstance();
    }

    @Override
    public TradeKeyBoard getTradeKeyboard() {
        return tradeKeyBoard;
    }

    public TradeKeyBoard getTradeKeyBoard() {
        return tradeKeyBoard;
    }

    public void setTradeKeyBoard(TradeKeyBoard tradeKeyBoard) {
        this.tradeKeyBoard = tradeKeyBoard;
    }

    /**
     * Requires MemoryData's stored activity to be a MainActivity: any other type throws
     * ClassCastException, and a null activity throws NullPointerException.
     */
    public void setTradeTrue() {
        MainActivity mainActivity = (MainActivity) MemoryData.getInstance().getActivity();
        mainActivity.checkTrade();
    }

    @Override
    public I_RoadShowInterface getRoadShowInterface() {
        return null;
    }

    @Override
    public ArrayList<TradeManagerVO.IMemberInfo> getMyMemberInfo() {
        return null;
    }

    @Override
    public String getF10Url() {
        return MemoryData.getInstance().getF10Url();
    }

    @Override
    public String getSecret() {
        return MemoryData.getInstance().getSecret();
    }

    @Override
    public NotificationLogoVO tradeSysNotificationLogo() {
        return new NotificationLogoVO(R.drawable.notification_small_logo, R.drawable.notification_small_logo);
    }

    @Override
    public void destroy() {
        // Only drops the shared reference; the keyboard and HTTP client held by the old instance
        // are not closed here.
        mInstance = null;
    }

    @Override
    public I_PredictHouse getIPredictHouse() {
        return null;
    }

    @Override
    public I_FundSystemInterface getIFundSystemInterface() {
        return null;
    }

    @Override
    public String getAuthUrl() {
        return MemoryData.getInstance().getAuthUrl();
    }


    @Override
    public I_LYJTradeManagementInterface getLYJTradeManagementInterfaceDao() {
        return null;
    }

    @Override
    public boolean gotoIssueViewByIssueVO(IssueSubscribeVO issueVO) {
        return false;
    }

    @Override
    public boolean gotoTradeViewByTradeVO(TradeVO tradeVo) {
        return false;
    }

    @Override
    public boolean gotoAddMember(Activity context) {
        return false;
    }

    @Override
    public void goSettingActivity(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void goServicePage(Context context) {
        Intent intent = new Intent(context, BridgeWebActivity.class);
        // The service address is read from MemoryData at call time, so it must be loaded before
        // this is invoked.
        intent.putExtra("extra_url", MemoryData.getInstance().getServiceUrl());
        context.startActivity(intent);
    }

    @Override
    public String getMoneyUrl() {
        return MemoryData.getInstance().getInMoneyUrl();
    }

    @Override
    public void gotoLyjLogin(Context context) {

    }

    @Override
    public void goOldDataPage(Context context) {
        Intent intent = new Intent(context, BridgeWebActivity.class);
        // Unlike goServicePage, this uses a fixed address and asks BridgeWebActivity to show a
        // title bar with the given text.
        intent.putExtra("extra_url", "https://uc.tradecenter.example/");
        intent.putExtra("extra_show_title", true);
        intent.putExtra("extra_title", "旧版数据");
        context.startActivity(intent);
    }

    @Override
    public void jumpWebShop(Context context, String shopUrl) {

    }

    @Override
    public void removeCommodityFragment() {

    }

    @Override
    public void openCommodityUrl(final Activity activity, final String commodityId) {
        // The HTTP client is built once, on the calling thread, and reused by later calls; its
        // base address comes from IpUtil applied to the framework URL constant, with the servlet
        // path appended.
        if (expandHttpCommunicate == null)
            expandHttpCommunicate = new HTTPCommunicate(IpUtil.getIP(Constants.ZHYHCOMMUNICATE_URL) + "/expand-frontend/mobileHttpServlet");

        Thread getCommodityUrlThread = new Thread(new Runnable() {
            @Override
            public void run() {
                CommodityUrlReqVO reqVO = new CommodityUrlReqVO();
                reqVO.setCommodityId(commodityId);
                reqVO.setSystemId("307");
                // Blocking network request, which is why it runs on a separate thread; the
                // response is cast to CommodityUrlRepVO.
                final CommodityUrlRepVO repVO = (CommodityUrlRepVO) expandHttpCommunicate.getResponseVO(reqVO);
                // With no activity the response is dropped, since both the dialog and the detail
                // page need one.
                if (activity != null) {
                    // Starting activities and showing dialogs must happen on the main thread,
                    // hence the switch through runOnUiThread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A non-negative return code with a non-empty URL opens the detail
                            // page, a non-negative code with an empty URL does nothing, and a
                            // negative code shows the server's message in a dialog.
                            if (repVO.getResult().getRetCode() >= 0) {
                                if (TextUtils.isEmpty(repVO.getResult().getUrl())) return;
                                Intent intent = new Intent(activity, BridgeWebActivity.class);
                                intent.putExtra("extra_url", repVO.getResult().getUrl());
                                intent.putExtra("extra_show_title", true);
                                intent.putExtra("extra_title", "商品详情");
                                activity.startActivity(intent);
                            } else {
                                DialogTool.createMessageDialog(activity, "提示信息", repVO.getResult().getRetMessage(), "确定", null, -1).show();
                            }
                        }
                    });
                }
            }
        });

        getCommodityUrlThread.start();
    }

    /**
     * Created lazily by openCommodityUrl and kept for the lifetime of this instance.
     */
    private HTTPCommunicate expandHttpCommunicate;

    @Override
    public Fragment gotoWebShop(String webUrl) {
        return null;
    }

    @Override
    public void openSharePage(Context context, String memberId, String memberName) {
        // Only the first market's add URL is used as the base of the share page.
        ArrayList<MarketResponseVO.MarketInfo> newsMarketList = MemoryData.getInstance().getAllMarketInfo(context);
        if (newsMarketList.size() > 0) {
            Intent intent = new Intent(context, BridgeWebActivity.class);
            // For memberId 12 and memberName A this builds base?U=12&UN=A; with an empty market
            // list nothing is opened.
            intent.putExtra("extra_url", String.format("%s?U=%s&UN=%s", newsMarketList.get(0).getAddURL()
                    , memberId, memberName));
            context.startActivity(intent);
        }
    }

    @Override
    public List<AddressInfoVO> queryAddressList() {
        return null;
    }

    @Override
    public Intent startUpAddressMgr(Context context, int operation, AddressInfoVO addressInfo) {
        return null;
    }
}
