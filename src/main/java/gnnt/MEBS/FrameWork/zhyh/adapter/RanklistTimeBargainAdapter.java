/*
 * Fills a grid with the top five time-bargain ranking entries, with a "more" footer as the sixth
 * cell once five or more entries exist. Each row reuses the shared ranking row layout but hides
 * its extra text views, blanks the up/down column, and centres the market name and money value, so
 * only the name, money, trade-status icon and top-three medal show. When data with rows first
 * arrives, setData measures row 0 and uses its height to size MainRanklistFragment's ranking
 * pager, its indicator, and the footer cell. Market names come from a market list read at
 * construction.
 */
package gnnt.MEBS.FrameWork.zhyh.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.fragment.MainRanklistFragment;
import gnnt.MEBS.FrameWork.zhyh.fragment.ManagerHomeFragment;
import gnnt.MEBS.FrameWork.zhyh.view.NoScrollGridView;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO.MarketInfo;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.TimeBargainRankResponseVO.TimeBargainInfo;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class RanklistTimeBargainAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Empty until setData, so getCount starts at 0.
	 */
	private List<TimeBargainInfo> eleList = new ArrayList<TimeBargainInfo>();
	/**
	 * Rows shown before the footer; the cell at this index is the footer.
	 */
	private final int RANK_DISPLAYITEMS = 5;
	private NoScrollGridView viewGroup;

	/**
	 * Read once at construction; used to turn each entry's market ID into a display name.
	 */
	private List<MarketInfo> marketList;

	private View footerView;

	public RanklistTimeBargainAdapter(Context context, NoScrollGridView viewGroup) {
		this.viewGroup = viewGroup;
		this.context = context;
		// Single footer view reused for position 5; setData gives it the height of one row.
		footerView = LayoutInflater.from(context).inflate(R.layout.layout_main_rankitem_more, null);
		footerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ManagerHomeFragment.newInstance(3);
			}
		});
		marketList = MemoryData.getInstance().getAllMarketInfo(context);
	}

	/**
	 * A null list leaves the current data in place.
	 */
	public void setData(List<TimeBargainInfo> eleList, int tradeId) {
		if (eleList == null) {
			return;
		}
		this.eleList = eleList;
		notifyDataSetChanged();
		// Runs once: totalHight stays 0 only until the first measurement made while the pager
		// exists.
		if (getCount() > 0 && totalHight == 0 && MainRanklistFragment.getRankPager() != null) {
			View view = getView(0, null, viewGroup);
			view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// Both specs are 0 (UNSPECIFIED), so the row's natural height is measured.
			view.measure(0, 0);
			// Two rows tall, e.g. an 80 px row makes the pager 160 px.
			totalHight = view.getMeasuredHeight() * 2;
			MainRanklistFragment.getRankPager().getLayoutParams().height = totalHight;
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) MainRanklistFragment
					.getRankIndicator().getLayoutParams();
			// 15 dp bottom margin and 10 dp height for the indicator, converted to pixels.
			layoutParams.setMargins(0, 0, 0, DisplayUtil.dip2px(context, 15));
			MainRanklistFragment.getRankIndicator().measure(0, 0);
			layoutParams.height = DisplayUtil.dip2px(context, 10);
			MainRanklistFragment.getRankIndicator().setLayoutParams(layoutParams);

			AbsListView.LayoutParams layoutParams1 = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					view.getMeasuredHeight());
			footerView.setLayoutParams(layoutParams1);
		}
	}

	@Override
	public int getCount() {

		// Eight entries give 6 cells including the footer; four entries give 4 cells and no
		// footer.
		if (eleList.size() >= RANK_DISPLAYITEMS) {
			return RANK_DISPLAYITEMS + 1;
		} else {
			return eleList.size();
		}
	}

	@Override
	public Object getItem(int position) {

		// The footer position maps to no entry.
		if (position >= RANK_DISPLAYITEMS) {
			return null;
		}
		return eleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Measured pager height; 0 means setData has not measured a row yet.
	 */
	private int totalHight = 0;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are inflated anew on each call, ignoring convertView.
		if (position < RANK_DISPLAYITEMS) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_main_ranklist, null);
			// Positions past the data get an empty row.
			if (eleList.size() <= position) {
				return convertView;
			}

			ImageView ivmedal = (ImageView) convertView.findViewById(R.id.iv_main_rank_medal);

			TextView tvvalue = (TextView) convertView.findViewById(R.id.main_rankitem_value);

			TextView tvtxt = (TextView) convertView.findViewById(R.id.txt);
			TextView tvtxt2 = (TextView) convertView.findViewById(R.id.txt2);
			// txt2 is made INVISIBLE so it keeps its space in the layout, while txt is removed
			// with GONE.
			tvtxt2.setVisibility(View.INVISIBLE);

			tvtxt.setVisibility(View.GONE);

			TextView tvmarketName = (TextView) convertView.findViewById(R.id.iv_main_rankitem_marketname);
			TextView tvupdown = (TextView) convertView.findViewById(R.id.tv_main_rankitem_updown);

			ImageView ivstatus = (ImageView) convertView.findViewById(R.id.iv_trade_status);
			// Spaces blank out the up/down column while keeping its text height; this ranking has
			// no up/down value.
			tvupdown.setText("         ");
			tvvalue.setGravity(Gravity.CENTER);
			// setTextSize(float) uses scaled pixels, so this is 15 sp.
			tvvalue.setTextSize(15);
			// If the layout lacks the market-name view, the partly styled row is returned
			// unfilled.
			if (null == tvmarketName) {
				return convertView;
			}
			tvmarketName.setGravity(Gravity.CENTER);
			TimeBargainInfo timeBargainInfo = eleList.get(position);
			if (timeBargainInfo != null) {
				MarketInfo marketInfoByID = getMarketInfoByID(timeBargainInfo.getMarketID());
				String name = marketInfoByID != null ? marketInfoByID.getName() : "";
				tvmarketName.setText(name);
				tvvalue.setText(timeBargainInfo.getMoney());
				// One icon for each of the three known status texts; other statuses hide the icon.
				if (timeBargainInfo.getStatus().equals("交易中")) {
					ivstatus.setVisibility(View.VISIBLE);
					ivstatus.setImageResource(R.drawable.main_ranklist_tradeing);
				} else if (timeBargainInfo.getStatus().equals("交易结束")) {
					ivstatus.setVisibility(View.VISIBLE);
					ivstatus.setImageResource(R.drawable.main_ranklist_tradeover);
				} else if (timeBargainInfo.getStatus().equals("节间休息")) {
					ivstatus.setVisibility(View.VISIBLE);
					ivstatus.setImageResource(R.drawable.main_ranklist_rest);
				} else {
					ivstatus.setVisibility(View.GONE);
				}
			}

			// Gold, silver and copper for the first three rows; later rows hide the medal.
			if (position == 0) {
				ivmedal.setVisibility(View.VISIBLE);
				ivmedal.setImageResource(R.drawable.main_ranklist_gold);
			} else if (position == 1) {
				ivmedal.setVisibility(View.VISIBLE);
				ivmedal.setImageResource(R.drawable.main_ranklist_silver);
			} else if (position == 2) {
				ivmedal.setVisibility(View.VISIBLE);
				ivmedal.setImageResource(R.drawable.main_ranklist_copper);
			} else {
				ivmedal.setVisibility(View.GONE);
			}

		} else if (position == RANK_DISPLAYITEMS) {
			convertView = footerView;
		}
		return convertView;
	}

	/**
	 * Returns the first market whose ID matches, or null, which the caller shows as an empty name.
	 */
	private MarketInfo getMarketInfoByID(int marketID) {
		for (int i = 0; i < marketList.size(); i++) {
			if (marketID == marketList.get(i).getMarketID()) {
				return marketList.get(i);
			}
		}
		return null;
	}
}
