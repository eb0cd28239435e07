/*
 * Implements the framework interface with only what the news tests need. jumpWebShop appends each
 * requested address to webShopUrls, so a test can see which shop pages the news module asked for
 * and in what order. getNewsNoticeInterfaceDao hands back the NewsNoticeManager singleton. Every
 * other method has an empty body or returns null or false.
 */
package gnnt.MEBS.newsprodamation.zhyh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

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
import gnnt.MEBS.Widget.TradeKeyBoard;

import java.util.ArrayList;
import java.util.List;

/**
 * Test-only framework interface until FrameWork's I_FrameworkInterfaceDao is in the build: it only records
 * the web-shop jumps that the news module asks for.
 */
public class FrameworkForTest implements I_FrameworkInterface {
    /**
     * Public and final so tests read it directly. It starts empty and is never cleared, so it
     * holds every jump made during one fixture's life.
     */
    public final List<String> webShopUrls = new ArrayList<>();

    @Override
    public void jumpWebShop(Context context, String shopUrl) {
        // No page is opened; the address is only recorded, and a repeated address is kept as a
        // separate entry.
        webShopUrls.add(shopUrl);
    }

    @Override
    public I_News_NoticeInterface getNewsNoticeInterfaceDao() {
        // Returns the same manager the tests use to build the news home, so the news code calls
        // back into that one instance.
        return NewsNoticeManager.getInstance();
    }

    /**
     * This and the methods below exist only to satisfy the interface; callers get null, false or
     * no effect.
     */
    @Override public ArrayList<TradeManagerVO.IMarketInfo> getZongDouMarketList(Context c) { return null; }
    @Override public boolean getMemberView(Context c) { return false; }
    @Override public I_QuotationInterface getQuotationInterfaceDao() { return null; }
    @Override public I_TradeManagementInterface getTradeManagementInterfaceDao() { return null; }
    @Override public TradeKeyBoard getTradeKeyboard() { return null; }
    @Override public void setTradeTrue() { }
    @Override public I_RoadShowInterface getRoadShowInterface() { return null; }
    @Override public ArrayList<TradeManagerVO.IMemberInfo> getMyMemberInfo() { return null; }
    @Override public String getF10Url() { return null; }
    @Override public String getSecret() { return null; }
    @Override public NotificationLogoVO tradeSysNotificationLogo() { return null; }
    @Override public void destroy() { }
    @Override public I_PredictHouse getIPredictHouse() { return null; }
    @Override public I_FundSystemInterface getIFundSystemInterface() { return null; }
    @Override public String getAuthUrl() { return null; }
    @Override public I_LYJTradeManagementInterface getLYJTradeManagementInterfaceDao() { return null; }
    @Override public boolean gotoIssueViewByIssueVO(IssueSubscribeVO v) { return false; }
    @Override public boolean gotoTradeViewByTradeVO(TradeVO v) { return false; }
    @Override public boolean gotoAddMember(Activity a) { return false; }
    @Override public void goSettingActivity(Context c) { }
    @Override public void goServicePage(Context c) { }
    @Override public String getMoneyUrl() { return null; }
    @Override public void gotoLyjLogin(Context c) { }
    @Override public void goOldDataPage(Context c) { }
    @Override public void removeCommodityFragment() { }
    @Override public void openCommodityUrl(Activity a, String id) { }
    @Override public Fragment gotoWebShop(String url) { return null; }
    @Override public void openSharePage(Context c, String id, String name) { }
    @Override public List<AddressInfoVO> queryAddressList() { return null; }
    @Override public Intent startUpAddressMgr(Context c, int op, AddressInfoVO a) { return null; }
}
