/*
 * Reuses MemberMainEconomicAdapter unchanged, under its own name, for the list on the observation
 * page.
 */
package gnnt.MEBS.FrameWork.zhyh.adapter;

import android.content.Context;

/**
 * 经济观察页的要闻列表：与会员主页的要闻列表一样（图片、标题、时间；getItem返回MemberNewsInfo）
 */
public class EconomicObservationListAdapter extends MemberMainEconomicAdapter {

    public EconomicObservationListAdapter(Context context) {
        super(context);
    }
}
