/*
 * Declares the quotation module that the framework drives. init hands over the framework callback
 * and the QuotationStartInfoVO, and initUserCommodityData sets the supported commodity list. The
 * remaining methods build fragments, open commodity detail screens, expose a time-line widget and
 * read or write settings. Commodity screens open from a Context and a CommodityVO. The nested
 * IMinLineWidget is pointed at another commodity by its market and commodity IDs.
 */
package gnnt.MEBS.InteractionInterfaces.zhyh;

import android.content.Context;
import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.FunctionKey.E_KLineOrMin;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.CommodityVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationSettingVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;

import java.util.List;

/**
 * 行情模块接口
 */
public interface I_QuotationInterface {

    /** 初始化行情模块（开市信息） */
    void init(I_FrameworkInterface frameworkInterface, QuotationStartInfoVO quotationStartInfoVO);

    /** 设置支持的商品列表 */
    void initUserCommodityData(List<String> commodityList);

    /** 多市场行情页面 */
    Fragment getQuoteView();

    /** 用户行情页面 */
    Fragment getUserQuoteView();

    /** 自选页面 */
    Fragment getMyCommodityView();

    /** 涨跌榜页面 */
    Fragment getMarketSortView();

    void gotoCommodityQuoteSpecial(Context context, CommodityVO vo);

    void gotoCommodityQuoteSpecial(Context context, CommodityVO vo, E_KLineOrMin selectTabID);

    /** 打开商品行情详情 */
    void gotoCommodityQuote(Context context, CommodityVO vo);

    void gotoCommodityQuote(Context context, CommodityVO vo, E_KLineOrMin selectTabID);

    /**
     * The fullest overload also takes a ChangeInfo that customizes the detail screen, where zero
     * or null members leave the default look, and a boolean ShareMENU flag.
     */
    void gotoCommodityQuote(Context context, CommodityVO vo, E_KLineOrMin selectTabID,
            QuotationStartInfoVO.ChangeInfo changeInfo, boolean ShareMENU);

    /** 分时图控件 */
    IMinLineWidget getTimeLineViewByCommodityVO(CommodityVO vo);

    QuotationSettingVO getQuotationSettings(Context context);

    void setQuotationSettingVO(Context context, QuotationSettingVO vo);

    void destory();

    /** 清除行情缓存 */
    boolean clearCache(Context ctx);

    /**
     * 分时图控件
     */
    interface IMinLineWidget {
        /** 设置显示的商品 */
        void setCommodity(String marketID, String commodityID);
    }
}
