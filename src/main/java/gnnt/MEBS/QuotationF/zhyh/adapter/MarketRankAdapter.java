/*
 * Backs an expandable list of market rankings: one group per title resource in the constructor's
 * array, and child rows from a SparseArray keyed by group position. Each child is a MarketRankItem
 * carrying the rank entry, its market name, its price precision and the group's string resource
 * id. That id chooses how the ranking value is formatted. Colors come from an RHColor built from
 * the saved color style and can be swapped with setRhColor. New data goes in through setData.
 */
package gnnt.MEBS.QuotationF.zhyh.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.service.QuotationConnectionService;
import gnnt.MEBS.QuotationF.zhyh.utils.CommonUtils;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;
import gnnt.MEBS.QuotationF.zhyh.vo.response.MarketRankResponseVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.List;

/**
 * 行情榜单的适配器
 */
public class MarketRankAdapter extends BaseExpandableListAdapter
{

	private LayoutInflater mInflater;
	/**
	 * Keyed by group position, matching the indexes of mGroupTitles.
	 */
	private SparseArray<List<MarketRankItem>> mArray;
	public QuotationConnectionService mConnectionService;

	/**
	 * String resource ids, passed straight to setText as resources.
	 */
	private int[] mGroupTitles;

	protected RHColor mRhColor;


	public MarketRankAdapter(Context context, int[] groupTitles)
	{
		mInflater = LayoutInflater.from(context);
		mConnectionService = QuotationConnectionService.getInstance();
		// The saved color style picks the RHColor scheme used for all rows.
		int colorStyle = new SharedPreferenceUtils(context).getColorStyle();
		mRhColor = new RHColor(colorStyle);
		mGroupTitles = groupTitles;
	}


	@Override
	public int getGroupCount()
	{
		return mGroupTitles.length;
	}


	@Override
	public int getChildrenCount(int groupPosition)
	{
		// A group has no children until data exists and has a list at that position.
		return mArray != null && mArray.get(groupPosition) != null ? mArray.get(groupPosition).size() : 0;
	}


	@Override
	public Object getGroup(int groupPosition)
	{
		// Group and child objects are not exposed; views are built directly from mGroupTitles and
		// mArray, and ids are all 0 with hasStableIds false.
		return null;
	}


	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return null;
	}


	@Override
	public long getGroupId(int groupPosition)
	{
		return 0;
	}


	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return 0;
	}


	@Override
	public boolean hasStableIds()
	{
		return false;
	}


	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		TextView tvGroupName;
		ImageView indicatorView;
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.hq_item_market_rank_group, parent, false);
		}
		// Views are looked up on every call; only the inflated layout is reused.
		tvGroupName = (TextView) convertView.findViewById(R.id.tv_market_rank_group);
		indicatorView = (ImageView) convertView.findViewById(R.id.img_market_rank_indicator);
		if (isExpanded)
		{
			// The indicator image switches between open and closed forms with the group's expanded
			// state.
			indicatorView.setImageResource(R.drawable.ic_marketrank_indicatoro_open);
		} else
		{
			indicatorView.setImageResource(R.drawable.ic_marketrank_indicator);
		}

		tvGroupName.setText(mGroupTitles[groupPosition]);
		return convertView;
	}


	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		// Resolves the item only when the group's list exists and childPosition is inside it;
		// otherwise item is null.
		MarketRankItem item = mArray != null && mArray.get(groupPosition) != null && childPosition < mArray.get(groupPosition).size() ? mArray.get(groupPosition).get(childPosition) : null;
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.hq_item_market_rank, parent, false);
		}
		MarketRankResponseVO.MarketRank sort = item.marketSort;
		TextView commodityName = (TextView) convertView.findViewById(R.id.tv_market_rank_name);
		TextView commodityCode = (TextView) convertView.findViewById(R.id.tv_market_rank_code);
		TextView curPrice = (TextView) convertView.findViewById(R.id.tv_market_rank_price);
		TextView value = (TextView) convertView.findViewById(R.id.tv_market_rank_value);
		TextView marketName = (TextView) convertView.findViewById(R.id.tv_market_rank_market);
		commodityName.setText(item.marketSort.commodityName);
		commodityCode.setText(sort.commodityID);
		// The current price uses the item's own precision, while ranking values use fixed rules in
		// getValueText.
		curPrice.setText(CommonUtils.FloatToString(sort.curPrice, item.precision));
		value.setText(getValueText(item.groupNameRes, sort, item.precision));
		String marketNamestr = item.marketName;
		marketName.setText(TextUtils.isEmpty(marketNamestr) ? "--" : marketNamestr);
		commodityName.setTextColor(mRhColor.clProductName);
		marketName.setTextColor(mRhColor.clProductName);
		commodityCode.setTextColor(mRhColor.clCode);
		convertView.setBackgroundColor(mRhColor.clBackGround);
		// 状态：0 涨，1 跌，2 平
		if (sort.status == 0)
		{
			curPrice.setTextColor(mRhColor.clIncrease);
		} else if (sort.status == 1)
		{
			curPrice.setTextColor(mRhColor.clDecrease);
		} else if (sort.status == 2)
		{
			curPrice.setTextColor(mRhColor.clEqual);
		}
		// Only group positions 0 through 5 color the ranking value by price status; every later
		// group shows its value in the neutral color.
		if (groupPosition == 0 || groupPosition == 1 || groupPosition == 2 || groupPosition == 3 || groupPosition == 4 || groupPosition == 5)
		{
			if (sort.status == 0)
			{
				value.setTextColor(mRhColor.clIncrease);
			} else if (sort.status == 1)
			{
				value.setTextColor(mRhColor.clDecrease);
			} else if (sort.status == 2)
			{
				value.setTextColor(mRhColor.clEqual);
			}
		} else
		{
			value.setTextColor(mRhColor.clEqual);
		}
		return convertView;
	}


	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}


	/**
	 * groupPos receives the item's groupNameRes, a string resource id, and is matched against
	 * specific R.string ids. Up-rate, down-rate, swing and minute-rate lists give two decimals
	 * plus "%". The volume-rate list gives two decimals without a suffix. Both consign-rate lists
	 * add "%". The money list uses formatBigNumber. Any other id yields an empty string.
	 */
	private String getValueText(int groupPos, MarketRankResponseVO.MarketRank sort, int precision)
	{
		String value = "";
		if (groupPos == R.string.hq_UpRateList || groupPos == R.string.hq_DownRateList || groupPos == R.string.hq_SwingList || groupPos == R.string.hq_MinUpRateList || groupPos == R.string.hq_MinDownRateList)
		{
			String precentageString = "%";
			if (sort.status == 0)
			{
				value = CommonUtils.FloatToString(sort.value, 2);
			} else
			{
				value = CommonUtils.FloatToString(sort.value, 2);
			}
			value = value + precentageString;
		} else if (groupPos == R.string.hq_VolRateList)
		{
			value = CommonUtils.FloatToString(sort.value, 2);
		} else if (groupPos == R.string.hq_ConsignRateDesc || groupPos == R.string.hq_ConsignRateAsce)
		{
			value = CommonUtils.FloatToString(sort.value, 2) + "%";
		} else if (groupPos == R.string.hq_MoneyList)
		{
			value = StrConvertTool.formatBigNumber(sort.value);
		}
		return value;
	}


	public void setData(SparseArray<List<MarketRankItem>> array)
	{
		// Only stores the array; the caller must call notifyDataSetChanged for the list to redraw.
		mArray = array;
	}


	public void setRhColor(RHColor rhColor)
	{
		// The new scheme applies to views as they are next bound.
		mRhColor = rhColor;
	}

	/**
	 * One ranked row: groupNameRes selects the value format, marketName is shown as "--" when
	 * empty, and precision formats the current price.
	 */
	public static class MarketRankItem
	{

		public int groupNameRes;
		public String marketName;
		public MarketRankResponseVO.MarketRank marketSort;
		public int precision;
	}
}
