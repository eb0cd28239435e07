/*
 * Fills a grid with the top five entries of an issue ranking, plus a sixth "more" cell once five
 * or more entries exist. Each entry row shows the market name, looked up by ID in a market list
 * taken at construction, along with a money value, an up/down percentage and colour, a
 * trade-status icon, and a medal for the first three places. The first time data arrives with rows
 * to show, setData also measures row 0 and uses its height to size the ranking pager and indicator
 * owned by MainRanklistFragment, and the footer cell. The grid is given in the constructor and
 * used as the parent for that measurement.
 */
package gnnt.MEBS.FrameWork.zhyh.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.IssueRankResponseVO.IssueRankInfo;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO.MarketInfo;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.List;

public class RanklistIssueAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Starts empty so getCount is 0 until setData supplies a list.
	 */
	private List<IssueRankInfo> eleList = new ArrayList<IssueRankInfo>();
	/**
	 * Number of ranked rows shown; the cell at this index is the footer.
	 */
	private final int RANK_DISPLAYITEMS = 5;
	private NoScrollGridView viewGroup;

	/**
	 * Snapshot of markets read once at construction; entries whose market ID is not in it show an
	 * empty name.
	 */
	private List<MarketInfo> marketList;
	private View footerView;

	public RanklistIssueAdapter(Context context, NoScrollGridView viewGroup) {
		this.viewGroup = viewGroup;
		this.context = context;
		// Inflated once and returned for the footer position; its height is set in setData to
		// match one row.
		footerView = LayoutInflater.from(context).inflate(R.layout.layout_main_rankitem_more, null);
		footerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ManagerHomeFragment.newInstance(2);
			}
		});
		marketList = MemoryData.getInstance().getAllMarketInfo(context);
	}

	/**
	 * A null list is ignored and the previous data stays shown.
	 */
	public void setData(List<IssueRankInfo> eleList, int tradeId) {
		if (eleList == null) {
			return;
		}
		this.eleList = eleList;
		notifyDataSetChanged();
		// The sizing runs only while totalHight is 0 and the pager exists, so after one success
		// later calls skip it.
		if (getCount() > 0 && totalHight == 0 && MainRanklistFragment.getRankPager() != null) {
			View view = getView(0, null, viewGroup);
			view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// Passing 0 for both specs is MeasureSpec.UNSPECIFIED, so the row reports its natural
			// height.
			view.measure(0, 0);
			// The pager is made two rows tall, e.g. a 120 px row gives 240 px.
			totalHight = view.getMeasuredHeight() * 2;
			MainRanklistFragment.getRankPager().getLayoutParams().height = totalHight;
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) MainRanklistFragment
					.getRankIndicator().getLayoutParams();
			// The indicator gets a 15 dp bottom margin and a 10 dp height, both converted to
			// pixels for the current screen.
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

		// For example, 8 entries give 6 cells (five rows plus the footer), while 3 entries give
		// just 3 cells and no footer.
		if (eleList.size() >= RANK_DISPLAYITEMS) {
			return RANK_DISPLAYITEMS + 1;
		} else {
			return eleList.size();
		}
	}

	@Override
	public Object getItem(int position) {

		// The footer cell has no data item behind it.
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
	 * Pager height from the last measurement in setData; 0 means it has not been measured yet.
	 */
	private int totalHight = 0;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so no state carries
		// over between rows.
		if (position < RANK_DISPLAYITEMS) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_main_ranklist, null);
			
			// A position past the end of the list gets a blank row.
			if (eleList.size() <= position) {
				return convertView;
			}

			ImageView ivmedal = (ImageView) convertView.findViewById(R.id.iv_main_rank_medal);
			TextView tvvalue = (TextView) convertView.findViewById(R.id.main_rankitem_value);
			TextView tvmarketName = (TextView) convertView.findViewById(R.id.iv_main_rankitem_marketname);
			TextView tvupdown = (TextView) convertView.findViewById(R.id.tv_main_rankitem_updown);
			ImageView ivstatus = (ImageView) convertView.findViewById(R.id.iv_trade_status);

			// If the inflated layout lacks the market-name view, the row is returned unfilled.
			if (null == tvmarketName) {
				return convertView;
			}
			IssueRankInfo info = eleList.get(position);
			if (info != null) {
				String mName = "";
				MarketInfo marketInfoByID = getMarketInfoByID(info.getMarketID());
				if (marketInfoByID!=null) {
					mName = marketInfoByID.getName();
				}
				TextUtils.isEmpty(mName);
				tvmarketName.setText(mName);

				// Without an up/down value the row shows "--" in grey; otherwise the sign of the
				// value picks red, green or grey.
				if (!info.getUpDownValue()) {
					tvupdown.setText("--");
					tvupdown.setTextColor(context.getResources().getColor(R.color.gray_rank_mn));
					tvvalue.setTextColor(context.getResources().getColor(R.color.gray_rank_mn));
				} else {
					// Double.parseDouble throws NumberFormatException on text that is not a
					// number.
					Double value = Double.parseDouble(info.getUpValue());
					if (value > 0) {
						tvupdown.setTextColor(context.getResources().getColor(R.color.red_rank));
						tvvalue.setTextColor(context.getResources().getColor(R.color.red_rank));
					} else if (value < 0) {
						tvupdown.setTextColor(context.getResources().getColor(R.color.green_rank));
						tvvalue.setTextColor(context.getResources().getColor(R.color.green_rank));
					} else if (value == 0) {
						tvupdown.setTextColor(context.getResources().getColor(R.color.gray_rank_mn));
						tvvalue.setTextColor(context.getResources().getColor(R.color.gray_rank_mn));
					}
					// The value is treated as a fraction and scaled to a percentage, e.g. 0.0123
					// becomes 1.23 before formatting and the "%" suffix.
					tvupdown.setText(StrConvertTool.fmtDouble2WithoutSparator(value * 100) + "%");

				}
				tvvalue.setText(info.getMoney());
				// Each of the three known status texts selects its own icon; any other status
				// hides the icon.
				if (info.getStatus().equals("交易中")) {
					ivstatus.setVisibility(View.VISIBLE);
					ivstatus.setImageResource(R.drawable.main_ranklist_tradeing);
				} else if (info.getStatus().equals("交易结束")) {
					ivstatus.setVisibility(View.VISIBLE);
					ivstatus.setImageResource(R.drawable.main_ranklist_tradeover);
				} else if (info.getStatus().equals("节间休息")) {
					ivstatus.setVisibility(View.VISIBLE);
					ivstatus.setImageResource(R.drawable.main_ranklist_rest);
				} else {
					ivstatus.setVisibility(View.GONE);
				}
			}

			// The top three places get gold, silver and copper medals; later rows hide the medal
			// view.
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
	 * Linear search that returns the first market with a matching ID, or null when none matches.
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
