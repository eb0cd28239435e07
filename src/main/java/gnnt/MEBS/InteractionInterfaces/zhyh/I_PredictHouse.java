/*
 * Declares the pre-sale module's contract with the framework: init receives a PredictHouseVO with
 * the framework callback, gotoQuickOrderPage builds a fragment from a TradeVO, and toPredictHouse
 * enters the module from a Context.
 */
package gnnt.MEBS.InteractionInterfaces.zhyh;

import android.content.Context;
import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.vo.PredictHouseVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.TradeVO;

/**
 * 预售模块接口
 */
public interface I_PredictHouse {

    void init(PredictHouseVO predictHouseVO, I_FrameworkInterface frameworkInterface);

    /** 快捷下单页面 */
    Fragment gotoQuickOrderPage(TradeVO tradeVO);

    /** 进入预售 */
    void toPredictHouse(Context context);
}
