/*
 * Formats one quote row per sort entry for a multi-column quote list, where each column is picked
 * by a numeric tag from mColumnTagArray. setColumnText reads the entry at the row position and
 * looks up its commodity properties in mCommodityMap to get the decimal precision. It then chooses
 * the field or derived value for the column and renders it with placeholders, signs and suffixes.
 * The row's name and code come from getNameText and getIdText.
 */
package gnnt.MEBS.QuotationF.zhyh.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.utils.CommonUtils;
import gnnt.MEBS.QuotationF.zhyh.vo.CommodityInfo;
import gnnt.MEBS.QuotationF.zhyh.vo.response.CommodityPropertyResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.SortNewResponseVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.List;

/**
 * 分品种行情信息的适配器类
 */
public class BreedQuoteAdapter extends MultiQuoteAdapter
{

	public BreedQuoteAdapter(Context context)
	{
		super(context);
		// Fixes the color scheme to RHColor(0); every color this class sets directly, such as
		// clNormal below, comes from mRhColor.
		this.mRhColor = new RHColor(0);
	}

	@Override
	public int getCount()
	{
		// An unset list counts as zero rows rather than failing.
		return mSortList == null ? 0 : mSortList.size();
	}

	/**
	 * 设置每个栏位的文字
	 *
	 * @see MultiQuoteAdapter#setColumnText(TextView, int, int)
	 */
	@Override
	public void setColumnText(TextView tv, int position, int columnpos)
	{
		// Resetting to "--" in the normal color first means a recycled view never keeps stale text
		// when the method returns early on missing data.
		tv.setText("--");
		tv.setTextColor(mRhColor.clNormal);
		if (mSortList == null || mSortList.isEmpty())
		{
			return;
		}
		SortNewResponseVO.Sort s = mSortList.get(position);
		if (s == null)
			return;
		int columnTag = mColumnTagArray[columnpos];// 栏目获取对应的id
		int precision = 0;
		CommodityInfo key = new CommodityInfo(s.marketID, s.commodityID);
		CommodityPropertyResponseVO.CommodityProperty commodityProperty = mCommodityMap.get(key);
		// Precision is taken only from a property that has a name; otherwise prices show with 0
		// decimals.
		if (commodityProperty != null && commodityProperty.commodityName != null)
			precision = commodityProperty.getPrecision();
		float yesterBalancePrice = s.yesterBalancePrice;
		double result = 0;
		StringBuffer sb = new StringBuffer();
		String endWord = "";
		switch (columnTag)
		{
			case 103:// 最新价
				result = s.curPrice;
				break;
			case 104:// 成交量
				// Quantity columns force 0 decimals whatever the commodity's price precision is.
				precision = 0;
				result = s.curAmount;
				break;
			case 105:// 卖出价
				result = s.sellPrice;
				break;
			case 106:// 卖出数
				precision = 0;
				result = s.sellAmount;
				break;
			case 107:// 买入价
				result = s.buyPrice;
				break;
			case 108:// 买入数
				precision = 0;
				result = s.buyAmount;
				break;
			case 109:// 总持仓量
				result = s.totalAmount;
				break;
			case 113:// 清算价
				result = s.balancePrice;
				break;
			case 114:// 开盘价
				result = s.openPrice;
				break;
			case 115:// 最高价
				result = s.highPrice;
				break;
			case 116:// 最低价
				result = s.lowPrice;
				break;
			case 117:// 昨收/昨结
				result = s.yesterBalancePrice;
				break;
			case 118:// 成交额
				result = s.totalMoney;
				break;
			case 119:// 增仓比例
				precision = 2;
				result = s.amountRate;
				break;
			case 112:// 日持仓量
				result = s.reserveCount;
				break;
			case 110:// 涨跌
				// The change is computed only when both prices are nonzero; otherwise result stays
				// 0 and the zero branch below shows "0" or "--".
				if (yesterBalancePrice != 0 && s.curPrice != 0)
					result = s.curPrice - yesterBalancePrice;
				if (result > 0)// 显示正数金额前面的“+”
				{
					sb.append("+");
				}
				break;
			case 111:// 涨幅
				precision = 2;
				if (yesterBalancePrice > 0 && s.curPrice > 0)
				{
					// Example: curPrice 105 and yesterBalancePrice 100 give (105 - 100) / 100 *
					// 100 = 5, shown as 5 with two decimals followed by "%".
					result = (s.curPrice - yesterBalancePrice) / yesterBalancePrice * 100;
				} else
				{
					result = 0;
				}
				break;
			case 120:
				precision = 2;
				endWord = "%";
				result = s.consignRate;
				break;
			case 121:
				precision = 2;
				endWord = "%";
				if (s.reserveCount > 0)
				{
					// Example: totalAmount 1500 and reserveCount 1000 give 1500 / 1000 * 100 =
					// 150, shown as 150 with two decimals and "%"; the double cast keeps the
					// fraction.
					result = (double) s.totalAmount / s.reserveCount * 100.0;
				}
				break;
			default:
				break;
		}
		if (columnTag == 111)// 涨幅
		{
			// The change-rate column shows "--" for exactly -100, or for 0 when there is no
			// current price.
			if (result == -100 || (result == 0 && s.curPrice == 0))
			{
				sb.append("--");
			} else
			{
				sb.append(CommonUtils.FloatToString(result, precision));
				sb.append("%");
			}
		} else if (result == 0) {
			// A zero result shows "0" for the change column only if there is a current price.
			// Column 120 always shows "0.00" with its "%". Column 121 shows "0.00" only when
			// amountRate and reserveCount are both positive.
			if (columnTag == 110 && s.curPrice > 0)
				sb.append("0");
			else if (columnTag == 120)
				sb.append("0.00");
			else if (columnTag == 121 && s.amountRate > 0 && s.reserveCount > 0)
				sb.append("0.00");
			else
			{
				sb.append("--");
				// The suffix is cleared so a missing value shows a bare "--" without "%".
				endWord = "";
			}
		} else {
            // Turnover and the two position columns go through formatBigNumber instead of
            // fixed-decimal formatting.
            if (columnTag == 118 || columnTag == 109 || columnTag == 112)//成交额 持仓量 日持仓量 转成亿或者万单位
                sb.append(StrConvertTool.formatBigNumber(result));
            else
                sb.append(CommonUtils.FloatToString(result, precision));

        }
		sb.append(endWord);
		tv.setText(sb.toString());
		// setColor gets the raw numeric result and the previous balance price, not the formatted
		// text.
		setColor(tv, result, yesterBalancePrice, columnTag);// 设置不同栏位的颜色
	}

	@Override
	public String getNameText(int position)
	{
		// The loading placeholder is returned when the list is empty, the entry is null, or no
		// non-empty commodity name is found for the entry.
		String name = "加载中......";
		if (mSortList == null || mSortList.isEmpty())
		{
			return name;
		}
		SortNewResponseVO.Sort s = mSortList.get(position);
		if (s == null)
			return name;
		String productId = s.commodityID;
		String marketId = s.marketID;
		CommodityInfo key = new CommodityInfo(marketId, productId);
		String commodityName = null;
		if (mCommodityMap.get(key) != null)
			commodityName = mCommodityMap.get(key).commodityName;
		name = TextUtils.isEmpty(commodityName) ? name : commodityName;
		return name;
	}

	@Override
	public void setSortList(List<SortNewResponseVO.Sort> s)
	{
		super.setSortList(s);
		// Notifying right after storing the list makes the view redraw with the new entries.
		this.notifyDataSetChanged();
	}

	@Override
	public String getIdText(int position)
	{
		if (mSortList == null || mSortList.isEmpty())
		{
			// Returns null instead of a code when there is no data or the entry is null.
			return null;
		}
		SortNewResponseVO.Sort s = mSortList.get(position);
		if (s == null)
			return null;
		return s.commodityID;
	}
}
