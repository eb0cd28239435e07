/*
 * Renders a watch list in which market header rows and commodity quote rows share one list.
 * getItemViewType tells them apart by isMarketLine, and getView routes headers to a MarketView and
 * quote rows to the base table row. Quote cells are formatted and colored from the row's own quote
 * fields by column tag, with precision and names taken from mCommodityMap. Names found there are
 * also written into a caller-supplied name cache keyed "marketID-commodityID". That cache supplies
 * the name when the table has no entry for the commodity.
 */
package gnnt.MEBS.QuotationF.zhyh.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.utils.CommonUtils;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;
import gnnt.MEBS.QuotationF.zhyh.view.MarketView;
import gnnt.MEBS.QuotationF.zhyh.vo.CommodityInfo;
import gnnt.MEBS.QuotationF.zhyh.vo.response.CommodityPropertyResponseVO.CommodityProperty;
import gnnt.MEBS.QuotationF.zhyh.vo.response.MyCommodityResponseVO.MyCommodityQuote;
import gnnt.MEBS.TableListView.TableBaseAdapter;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class MyCommodityAdapter extends TableBaseAdapter{
	protected int mColumnTagArray[];
	/**
	 * Rows are indexed directly by position; entries flagged isMarketLine are market headers, not
	 * quotes.
	 */
	protected List<MyCommodityQuote> mMyCommodityList;
	protected Hashtable<CommodityInfo, CommodityProperty> mCommodityMap;
	private final String mNameDefault = "加载中......";
	protected RHColor mRhColor;
	public static final int TYPE_MARKET = 0;
	public static final int TYPE_COMMODITY = 1;
	/**
	 * Supplied by the caller, so names written here are visible to whoever owns the map.
	 */
	private Map<String,String> mNameCache;
	public MyCommodityAdapter(Context context, Map<String, String> nameCache){
		super(context);
		// The color scheme starts from the style saved in shared preferences; setRhColor can
		// replace it later.
		int colorStyle = new SharedPreferenceUtils(context).getColorStyle();
		mRhColor = new RHColor(colorStyle);
		mNameCache = nameCache;
	}

	@Override
	public int getCount() {
		return mMyCommodityList == null ? 0 : mMyCommodityList.size();
	}

	@Override
	public int getColumnCount() {
		return mColumnTagArray == null ? 0 : mColumnTagArray.length;
	}

	/**
	 * Returns the header text for a row, or null when the list is missing or the position is out
	 * of range.
	 */
	public String getMarketName(int position){
		if(mMyCommodityList == null){
			return null;
		}
		if(position < mMyCommodityList.size() && position >= 0){
			return mMyCommodityList.get(position).marketName;
		}
		return null;
	}

	@Override
	public String getNameText(int position) {
		if(mMyCommodityList == null){
			return mNameDefault;
		}
		// Unlike the windowed adapter, the position indexes the whole list directly, so there is
		// no first-position offset here.
		if(position < mMyCommodityList.size() && position >= 0){
			String commodityId = mMyCommodityList.get(position).commodityID;
			String marketID = mMyCommodityList.get(position).marketID;
			CommodityInfo commodityInfo = new CommodityInfo(marketID, commodityId);
			String nameText = "";
			// A table hit refreshes the cache. A miss reads the cache, so a name stays visible
			// while the table lacks the commodity. Example: market "01" and commodity "A" use the
			// key "01-A".
			if(mCommodityMap.get(commodityInfo)!=null){
				nameText = mCommodityMap.get(commodityInfo).commodityName;
				mNameCache.put(marketID+"-"+commodityId,nameText);
			}else{
				nameText = mNameCache.get(marketID+"-"+commodityId);
			}
			if (TextUtils.isEmpty(nameText))
				return mNameDefault;
			return nameText;
		}
		return mNameDefault;
	}

	@Override
	public String getIdText(int position) {
		if(mMyCommodityList == null){
			return null;
		}
		if(position < mMyCommodityList.size() && position >= 0){
			return mMyCommodityList.get(position).commodityID;
		}
		return null;
	}

	@Override
	public void setColumnText(TextView tvColumn, int position, int index) {
		// Only the text is reset here, not the color, so a cell that returns early keeps the color
		// it was last given.
		tvColumn.setText("--");
		if(mMyCommodityList == null){
			return;
		}
		if(position < mMyCommodityList.size() && position >= 0){

		int colTag = mColumnTagArray[index];
		MyCommodityQuote myCommodity = mMyCommodityList.get(position);
		CommodityInfo commodityInfo = new CommodityInfo(myCommodity.marketID, myCommodity.commodityID);
		// Without a property for the commodity the cell keeps "--". This check also keeps the
		// getPrecision call below from running on a missing entry.
		CommodityProperty commodityProperty = mCommodityMap.get(commodityInfo);
		if(commodityProperty == null){
			return;
		}
		float closePrice = myCommodity.yesterBalancePrice;
		double tempData = 0;
		StringBuffer resultStr = new StringBuffer();
		String unit = "";
		int decimalLen = 0;
		if(commodityProperty.commodityName != null){
			decimalLen = commodityProperty.getPrecision();
		}
		
		// Same tag-to-field mapping as the windowed quote adapter, but each value comes from the
		// watch-list row's own fields.
		switch (colTag) {
		case 103:// 最新
			tempData = myCommodity.curPrice;
			break;
		case 104: // 现手
			tempData = myCommodity.curAmount;
			decimalLen = 0;
			break;
		case 105: // 卖
			tempData = myCommodity.sellPrice;
			break;
		case 106:// 卖量
			tempData = myCommodity.sellAmount;
			decimalLen = 0;
			break;
		case 107: // 买
			tempData = myCommodity.buyPrice;
			break;
		case 108: // 买量
			tempData = myCommodity.buyAmount;
			decimalLen = 0;
			break;
		case 109: // 总量
			tempData = myCommodity.totalAmount;
			decimalLen = 0;
			break;
		case 110: // 涨跌价
			if (closePrice != 0 && myCommodity.curPrice != 0) {
				tempData = myCommodity.curPrice - closePrice;
			}
			if (tempData > 0) {
				resultStr.append("+");
			}
			break;
		case 111: // 涨跌幅
			decimalLen = 2;
			if (closePrice > 0 && myCommodity.curPrice > 0) {
				 tempData = ((myCommodity.curPrice - closePrice) / closePrice) * 100;
			}
			unit = "";
			break;
			case 112:
				tempData = myCommodity.reserveCount;
				break;
			case 113: // 结算价
				tempData = myCommodity.balancePrice;
				break;
			case 114: // 开盘价
				tempData = myCommodity.openPrice;
				break;
			case 115: // 最高价
				tempData = myCommodity.highPrice;
				break;
			case 116: // 最低价
				tempData = myCommodity.lowPrice;
				break;
			case 117: // 昨收盘
				tempData = myCommodity.yesterBalancePrice;
				break;
			case 118: // 总金额
				tempData = myCommodity.totalMoney;
				break;
		case 119: //涨幅
			tempData = myCommodity.amountRate;
			unit = "";
			decimalLen = 2;
			break;
		case 120: //委差
			tempData = myCommodity.consignRate;
			unit = "%";
			decimalLen = 2;
			break;
		case 121: //仓差
			if(myCommodity.reserveCount>0){
				tempData = ((double)myCommodity.totalAmount/myCommodity.reserveCount)*100;
				unit = "%";
				decimalLen = 2;
			}
			
			break;
		default:
			break;
		}
		if(colTag == 111){ //涨跌幅
			// This is the same rule as the windowed adapter, written inverted: "--" is shown for
			// exactly -100, or for zero change with no current price.
			if(tempData==-100 || (tempData==0 && myCommodity.curPrice==0)){
				resultStr.append("--");
			}else{
				resultStr.append(CommonUtils.FloatToString(tempData, decimalLen));
				resultStr.append("%");
			}
		}else{
			// A zero value means no data and shows "--", except for a real zero change, "0.00" for
			// tag 120, and tag 121 when amountRate and reserveCount are positive.
			if(tempData==0){
				if(colTag==110 && myCommodity.curPrice>0){
					resultStr.append("0");
				}else if(colTag ==120){
					resultStr.append("0.00");
				}else if(colTag == 121){
					if(myCommodity.amountRate>0 && myCommodity.reserveCount>0){
						resultStr.append("0.00");
					}else{
						resultStr.append("--");
						unit = "";
					}
				}else{
					resultStr.append("--");
				}
			}else if(colTag == 118 || colTag ==109
					||colTag==112){//总金额、总量
				resultStr.append(StrConvertTool.formatBigNumber(tempData));
			}else{
				resultStr.append(CommonUtils.FloatToString(tempData, decimalLen));
			}
		}
		// The unit follows both numbers and "0.00". For tag 121's "--" branch it was cleared
		// above.
		resultStr.append(unit);
		
		tvColumn.setText(resultStr.toString());
		setColor(tvColumn, tempData, closePrice, colTag);
		}
	}
	
	/**
	 * tvColumn 设置Text颜色
	 * @param tvColumn
	 * @param num
	 * @param closePrice
	 * @param TYPE_
	 */
	protected void setColor(TextView tvColumn, double num, float closePrice, int TYPE_){
		// Same color rules as the windowed adapter. Tags 120, 121 and 118 share the number color.
		switch (TYPE_) {
		case 110: // 涨跌价
		case 111: // 涨跌幅
			if (num > 0) {
				tvColumn.setTextColor(mRhColor.clIncrease);
			} else if (num == 0) {
				tvColumn.setTextColor(mRhColor.clEqual);
			} else {
				tvColumn.setTextColor(mRhColor.clDecrease);
			}
			break;
		case 104: // 现手
		case 106: // 卖量
		case 108: // 买量
		case 109: // 总量
		case 119: //涨幅
			tvColumn.setTextColor(mRhColor.clVolume_list);
			break;
		case 117: // 昨收盘
			tvColumn.setTextColor(mRhColor.clEqual);
			break;
		case 121: //仓差
		case 120: //委差
		case 118: // 总金额
			tvColumn.setTextColor(mRhColor.clNumber);
			break;
		case 112:
			tvColumn.setTextColor(mRhColor.clReserve_list);
			break;
		case 103: // 最新
		case 107: // 买
		case 105: // 卖
		case 113: // 结算价
		case 115: // 最高价
		case 116: // 最低价
		case 114: // 开盘价
		default:
			// Example: with a close of 50, a price of 50 or 0 gets the equal color, and 52 gets
			// the increase color.
			if (num > closePrice) {
				tvColumn.setTextColor(mRhColor.clIncrease);
			} else if (num == closePrice || num == 0) {
				tvColumn.setTextColor(mRhColor.clEqual);
			} else {
				tvColumn.setTextColor(mRhColor.clDecrease);
			}
			break;
		}
	}

	@Override
	public int getNameColor() {
		return mRhColor.clProductName;
	}

	@Override
	public int getIdColor() {
		return mRhColor.clCode;
	}


	@Override
	public int getItemViewType(int position) {
		if(mMyCommodityList == null){
			return TYPE_COMMODITY;
		}
		if(position < mMyCommodityList.size() && position >= 0){
			MyCommodityQuote commodityQuote = mMyCommodityList.get(position);
			if(commodityQuote!=null&&commodityQuote.isMarketLine){
				return TYPE_MARKET;
			}
		}
		return TYPE_COMMODITY;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Stores the list without redrawing; the caller has to notify afterwards.
	 */
	public void setMyCommodityList(List<MyCommodityQuote> myCommodityList){
		mMyCommodityList = myCommodityList;
	}

	public void setColumnTagArrays(int[] mColumnTagArray) {
		this.mColumnTagArray = mColumnTagArray;
	}

	public void setCommodityTable(Hashtable<CommodityInfo, CommodityProperty> mCommodityMap){
		// Redraws so that precision and names from the new table apply.
		this.mCommodityMap = mCommodityMap;
		notifyDataSetChanged();
	}

	public void setRhColor(RHColor rhColor) {
		mRhColor = rhColor;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The type decided in getItemViewType picks the row builder, so both methods must read the
		// same list.
		if(getItemViewType(position)==TYPE_MARKET){
			return getGroupView(position, convertView, parent);
		}else{
			return getChildView(position, convertView, parent);
		}
	}

	public View getGroupView(int position, View convertView, ViewGroup parent){
		MarketView view;
		if(convertView == null){
			view = new MarketView(mContext);
		}else{
			// This cast relies on the list only passing back views of the same type, which
			// getViewTypeCount and getItemViewType set up.
			view = (MarketView) convertView;
		}
		String marketName = getMarketName(position);
		if(TextUtils.isEmpty(marketName)){
			view.setText("--");
		}else{
			view.setText(marketName);
		}
		// Colors are applied on every bind, so a recycled header also picks up a changed scheme.
		view.setBackgroundColor(mRhColor.clMarketBackground);
		view.setTextColor(mRhColor.clMarketName);
		return view;
	}

	/**
	 * Quote rows are built by TableBaseAdapter, which calls back into getNameText, getIdText and
	 * setColumnText.
	 */
	public View getChildView(int position, View convertView, ViewGroup parent){
		return super.getView(position, convertView, parent);
	}
}
