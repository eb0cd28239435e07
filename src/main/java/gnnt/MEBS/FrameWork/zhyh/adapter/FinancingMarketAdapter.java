/*
 * Gives the shared MarketGridAdapter the market name and logo path of each FinancingInfo in the
 * category grid.
 */
package gnnt.MEBS.FrameWork.zhyh.adapter;

import android.content.Context;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.FinancingResponseVO;

import java.util.List;

/**
 * 电子邮市场 / 现货合同的类目网格：类目图标和名称
 */
public class FinancingMarketAdapter extends MarketGridAdapter<FinancingResponseVO.FinancingInfo> {

    public FinancingMarketAdapter(Context context, List<FinancingResponseVO.FinancingInfo> list) {
        super(context, list);
    }

    @Override
    protected String nameOf(FinancingResponseVO.FinancingInfo info) {
        return info.getMarketName();
    }

    @Override
    protected String logoOf(FinancingResponseVO.FinancingInfo info) {
        return info.getLogo();
    }
}
