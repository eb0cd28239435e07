/*
 * Gives the shared MarketGridAdapter the name and logo path of each MarketInfo in the market grid.
 */
package gnnt.MEBS.FrameWork.zhyh.adapter;

import android.content.Context;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO;

import java.util.List;

/**
 * 按市场开户的市场网格：市场图标和名称
 */
public class AddUserMarketAdapter extends MarketGridAdapter<MarketResponseVO.MarketInfo> {

    public AddUserMarketAdapter(Context context, List<MarketResponseVO.MarketInfo> list) {
        super(context, list);
    }

    @Override
    protected String nameOf(MarketResponseVO.MarketInfo info) {
        return info.getName();
    }

    @Override
    protected String logoOf(MarketResponseVO.MarketInfo info) {
        return info.getLogo();
    }
}
