/*
 * Contract between the framework and its modules. It hands out the other modules' interfaces,
 * opens shared pages, and supplies shared values such as addresses and user data. Every method is
 * abstract, so what a call does, and what a boolean result means, depends on the implementing
 * class.
 */
package gnnt.MEBS.InteractionInterfaces.zhyh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.vo.AddressInfoVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.IssueSubscribeVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NotificationLogoVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.TradeManagerVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.TradeVO;
import gnnt.MEBS.Widget.TradeKeyBoard;

import java.util.ArrayList;
import java.util.List;

/**
 * 框架提供给各功能模块的接口，各模块只通过它访问框架和其它模块
 */
public interface I_FrameworkInterface {

    /** 总逗市场列表 */
    ArrayList<TradeManagerVO.IMarketInfo> getZongDouMarketList(Context mContext);

    /** 打开会员（交易商）添加页面 */
    boolean getMemberView(Context mContext);

    /** 资讯公告模块 */
    I_News_NoticeInterface getNewsNoticeInterfaceDao();

    /** 行情模块 */
    I_QuotationInterface getQuotationInterfaceDao();

    /** 交易管理模块 */
    I_TradeManagementInterface getTradeManagementInterfaceDao();

    /** 交易键盘 */
    TradeKeyBoard getTradeKeyboard();

    /** 交易登录成功后通知框架 */
    void setTradeTrue();

    /** 路演模块 */
    I_RoadShowInterface getRoadShowInterface();

    /** 当前用户的交易商信息 */
    ArrayList<TradeManagerVO.IMemberInfo> getMyMemberInfo();

    /** F10 页面地址 */
    String getF10Url();

    /** 加密信息（JSON） */
    String getSecret();

    /** 交易系统通知图标 */
    NotificationLogoVO tradeSysNotificationLogo();

    /**
     * No contract is stated here, and the interface fixes no order between this and the other
     * calls.
     */
    void destroy();

    /** 预售模块 */
    I_PredictHouse getIPredictHouse();

    /** 资金系统模块 */
    I_FundSystemInterface getIFundSystemInterface();

    /** 认证地址 */
    String getAuthUrl();

    /**
     * Returns another module interface, following the same pattern as the other get...Dao methods.
     */
    I_LYJTradeManagementInterface getLYJTradeManagementInterfaceDao();

    /**
     * Returns a boolean like the other goto methods; the interface does not state what true means.
     */
    boolean gotoIssueViewByIssueVO(IssueSubscribeVO issueVO);

    boolean gotoTradeViewByTradeVO(TradeVO tradeVo);

    boolean gotoAddMember(Activity context);

    /** 打开设置页面 */
    void goSettingActivity(Context context);

    /** 打开客服页面 */
    void goServicePage(Context context);

    /** 入金地址 */
    String getMoneyUrl();

    void gotoLyjLogin(Context context);

    /** 打开旧版数据页面 */
    void goOldDataPage(Context context);

    /**
     * Opens the shop page from a Context, while gotoWebShop returns a Fragment for the caller to
     * place.
     */
    void jumpWebShop(Context context, String shopUrl);

    void removeCommodityFragment();

    /** 打开商品详情页面 */
    void openCommodityUrl(Activity activity, String commodityId);

    /**
     * Returns the Fragment instead of showing it, so the caller chooses its container.
     */
    Fragment gotoWebShop(String webUrl);

    /** 打开推广分享页面 */
    void openSharePage(Context context, String memberId, String memberName);

    /** 收货地址列表 */
    List<AddressInfoVO> queryAddressList();

    /** 地址管理 */
    Intent startUpAddressMgr(Context context, int operation, AddressInfoVO addressInfo);
}
