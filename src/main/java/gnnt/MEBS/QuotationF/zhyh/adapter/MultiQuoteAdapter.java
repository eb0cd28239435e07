/*
 * Renders a window of quote rows for a table list, turning each row's quote data and a per-column
 * tag into formatted, colored cell text. A row is looked up first in mSortList, which holds only
 * the rows starting at mFirstPosition. If the row falls outside that window, it is looked up in
 * mSortCache by absolute position. Names and decimal precision come from mCommodityMap, keyed by
 * market and commodity id. setCount and setCommodityTable trigger a redraw; setSortList,
 * setSortCache and setVisiblePosition only store their argument. The caller therefore updates
 * those before notifying.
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
import gnnt.MEBS.QuotationF.zhyh.vo.response.SortNewResponseVO.Sort;
import gnnt.MEBS.TableListView.TableBaseAdapter;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.Hashtable;
import java.util.List;

public class MultiQuoteAdapter extends TableBaseAdapter {
    /**
     * Row count reported to the list, set explicitly through setCount rather than derived from
     * mSortList, so rows outside the loaded window still render from the cache or as placeholders.
     */
    protected int mCount;
    /**
     * Each entry is a column tag from 103 to 121 that setColumnText maps to one quote field; the
     * array length is the column count.
     */
    protected int mColumnTagArray[];
    protected Hashtable<CommodityInfo, CommodityPropertyResponseVO.CommodityProperty> mCommodityMap;
    /**
     * Holds only the visible window: element 0 belongs to adapter position mFirstPosition.
     */
    protected List<SortNewResponseVO.Sort> mSortList;
    /**
     * Indexed by absolute adapter position; it is used for rows that fall outside the mSortList
     * window.
     */
    protected Sort[] mSortCache;
    protected final String mNameDefault = "加载中......";
    /**
     * Offset subtracted from a position to index mSortList.
     */
    private int mFirstPosition = 0;
    private int mLastPosition = 0;
    protected RHColor mRhColor;

    public MultiQuoteAdapter(Context context) {
        super(context);
        mRhColor = new RHColor(0);
    }

    @Override
    public int getCount() {
        return mCount;
    }

    /**
     * Changes the row count and redraws straight away, unlike the list and cache setters.
     */
    public void setCount(int num) {
        mCount = num;
        notifyDataSetChanged();
    }

    @Override
    public int getColumnCount() {
        return mColumnTagArray == null ? 0 : mColumnTagArray.length;
    }

    @Override
    public void setColumnText(TextView tvColumn, int position, int index) {
        // Text and color are reset first because cells are reused; every early return below
        // therefore leaves "--" in the normal color.
        tvColumn.setText("--");
        tvColumn.setTextColor(mRhColor.clNormal);
        if (mSortList == null || mSortList.isEmpty()) {
            return;
        }
        // Example: with mFirstPosition 20, position 23 gives newIndex 3 into mSortList, while
        // position 5 gives -3 and falls back to mSortCache[5].
        int newIndex = position - mFirstPosition;
        Sort sort = null;
        if (newIndex < mSortList.size() && newIndex >= 0) {
            sort = mSortList.get(newIndex);
        } else if (mSortCache != null && position < mSortCache.length) {
            sort = mSortCache[position];
        }
        if (sort == null) {
            return;
        }
        int colTag = mColumnTagArray[index];
        float closePrice = sort.yesterBalancePrice;
        double tempData = 0;
        StringBuffer resultStr = new StringBuffer();
        String unit = "";
        int decimalLen = 0;
        // mCommodityMap is dereferenced directly, so setCommodityTable has to run before a
        // non-empty list is drawn. Precision is taken from the property only when it has a name;
        // otherwise prices use 0 decimals.
        CommodityInfo commodityInfo = new CommodityInfo(sort.marketID, sort.commodityID);
        CommodityPropertyResponseVO.CommodityProperty commodityProperty = mCommodityMap.get(commodityInfo);
        if (commodityProperty != null && commodityProperty.commodityName != null) {
            decimalLen = commodityProperty.getPrecision();
        }

        // Volume columns (104, 106, 108, 109) force 0 decimals; the rate columns force 2 decimals,
        // and 120 and 121 add a "%" unit.
        switch (colTag) {
            case 103:// 最新
                tempData = sort.curPrice;
                break;
            case 104: // 现手
                tempData = sort.curAmount;
                decimalLen = 0;
                break;
            case 105: // 卖
                tempData = sort.sellPrice;
                break;
            case 106:// 卖量
                tempData = sort.sellAmount;
                decimalLen = 0;
                break;
            case 107: // 买
                tempData = sort.buyPrice;
                break;
            case 108: // 买量
                tempData = sort.buyAmount;
                decimalLen = 0;
                break;
            case 109: // 总量
                tempData = sort.totalAmount;
                decimalLen = 0;
                break;
            case 110: // 涨跌价
                // The change stays 0 when either price is missing. Example: close 50 and current
                // 52 give 2, which gets a "+" prefix; a current price of 49 gives -1 with no
                // prefix, since the minus comes from formatting.
                if (closePrice != 0 && sort.curPrice != 0) {
                    tempData = sort.curPrice - closePrice;
                }
                if (tempData > 0) {
                    resultStr.append("+");
                }
                break;
            case 111: // 涨跌幅
                decimalLen = 2;
                // Example: close 50 and current 55 give (55-50)/50*100 = 10, which is formatted
                // with 2 decimals and followed by "%" below.
                if (closePrice > 0 && sort.curPrice > 0) {
                    tempData = ((sort.curPrice - closePrice) / closePrice) * 100;
                }
                unit = "";
                break;
            // Tag 112 reads reserveCount and is formatted as a big number below.
            case 112:
                tempData = sort.reserveCount;
                break;
            case 113: // 结算价
                tempData = sort.balancePrice;
                break;
            case 114: // 开盘价
                tempData = sort.openPrice;
                break;
            case 115: // 最高价
                tempData = sort.highPrice;
                break;
            case 116: // 最低价
                tempData = sort.lowPrice;
                break;
            case 117: // 昨收盘
                tempData = sort.yesterBalancePrice;
                break;
            case 118: // 总金额
                tempData = sort.totalMoney;
                break;
            case 119: //涨幅
                tempData = sort.amountRate;
                unit = "";
                decimalLen = 2;
                break;
            case 120: //委差
                tempData = sort.consignRate;
                unit = "%";
                decimalLen = 2;
                break;
            case 121: //仓差
                if (sort.reserveCount > 0) {
                    // Example: totalAmount 300 and reserveCount 1200 give 300/1200*100 = 25 with a
                    // "%" unit. With reserveCount 0 the value stays 0 and no unit is set.
                    tempData = ((double) sort.totalAmount / sort.reserveCount) * 100;
                    unit = "%";
                    decimalLen = 2;
                }
                break;
            default:
                break;
        }
        // The percent change shows "--" when it is exactly -100, or when both it and the current
        // price are zero. Otherwise it gets a "%" suffix.
        if (colTag == 111) { // 涨跌幅
            if (tempData != -100 && (tempData != 0 || sort.curPrice != 0)) {
                resultStr.append(CommonUtils.FloatToString(tempData, decimalLen));
                resultStr.append("%");
            } else {
                resultStr.append("--");
            }
        } else {
            // A zero value normally means no data and shows "--". The exceptions are a real zero
            // change when there is a current price, tag 120 (shown as "0.00" plus its "%"), and
            // tag 121 when amountRate and reserveCount are both positive.
            if (tempData == 0) {
                if (colTag == 110 && sort.curPrice > 0) {
                    resultStr.append("0");
                } else if (colTag == 120) {
                    resultStr.append("0.00");
                } else if (colTag == 121) {
                    if (sort.amountRate > 0 && sort.reserveCount > 0) {
                        resultStr.append("0.00");
                    } else {
                        resultStr.append("--");
                        unit = "";
                    }
                } else {
                    resultStr.append("--");
                }
            } else if (colTag == 118 || colTag == 109 || colTag == 112) {// 总金额、总量
                resultStr.append(StrConvertTool.formatBigNumber(tempData));
            } else {
                resultStr.append(CommonUtils.FloatToString(tempData, decimalLen));
            }
        }
        // The unit is appended after the "--" or number. For tag 121 it is cleared beforehand in
        // the "--" branch, so no stray "%" appears.
        resultStr.append(unit);
        tvColumn.setText(resultStr.toString());
        // Coloring uses the raw tempData, not the formatted text, so a "--" cell still gets a
        // color from the value 0.
        setColor(tvColumn, tempData, closePrice, colTag);
    }

    /**
     * tvColumn 设置Text颜色
     *
     * @param tvColumn
     * @param num
     * @param closePrice
     * @param TYPE_
     */
    protected void setColor(TextView tvColumn, double num, float closePrice, int TYPE_) {
        // Change columns are colored by sign. Volume, money, rate and reserve columns get fixed
        // colors. Price columns are compared with the previous settlement price.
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
                tvColumn.setTextColor(mRhColor.clNumber);
                break;
            case 120: //委差
                tvColumn.setTextColor(mRhColor.clNumber);
                break;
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
                // Example: with a close of 50, a price of 51 gets the increase color and 49 gets
                // the decrease color. A price of 0, meaning no data, gets the equal color even
                // though it is below the close.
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
    public String getNameText(int position) {
        // Uses the same window-then-cache lookup as setColumnText. Any missing list, row, property
        // or name falls back to the loading placeholder.
        if (mSortList == null || mSortList.isEmpty()) {
            return mNameDefault;
        }
        String name = null;
        Sort sort = null;
        int newIndex = position - mFirstPosition;
        if (newIndex >= 0 && newIndex < mSortList.size()) {
            sort = mSortList.get(newIndex);
        } else if (mSortCache != null && position < mSortCache.length) {
            sort = mSortCache[position];
        }
        if (sort == null) {
            return mNameDefault;
        }
        String commodityId = sort.commodityID;
        String marketID = sort.marketID;
        CommodityInfo commodityInfo = new CommodityInfo(marketID, commodityId);
        if(mCommodityMap.get(commodityInfo)!=null) {
            name = mCommodityMap.get(commodityInfo).commodityName;
        }
        if (TextUtils.isEmpty(name)) {
            return mNameDefault;
        }
        return name;
    }

    @Override
    public String getIdText(int position) {
        // Returns null rather than a placeholder when the row cannot be resolved.
        if (mSortList == null || mSortList.isEmpty()) {
            return null;
        }
        int newIndex = position - mFirstPosition;
        Sort sort = null;
        if (newIndex < mSortList.size() && newIndex >= 0) {
            sort = mSortList.get(newIndex);
        } else if (mSortCache != null && position < mSortCache.length) {
            sort = mSortCache[position];
        }
        if (sort == null) {
            return null;
        }
        return sort.commodityID;
    }

    public void setColumnTagArrays(int[] columnTagArrays) {
        mColumnTagArray = columnTagArrays;
    }

    /**
     * Redraws so that names and precision from the new table show at once.
     */
    public void setCommodityTable(Hashtable<CommodityInfo, CommodityPropertyResponseVO.CommodityProperty> commodityTable) {
        mCommodityMap = commodityTable;
        notifyDataSetChanged();
    }

    /**
     * Stores the list only; the caller must redraw, and the list should match the window set in
     * setVisiblePosition.
     */
    public void setSortList(List<SortNewResponseVO.Sort> list) {
        mSortList = list;
    }

    public void setSortCache(SortNewResponseVO.Sort[] sortCache) {
        mSortCache = sortCache;
    }

    /**
     * 设置可见范围
     *
     * @param firstPosition
     * @param lastPosition
     */
    public void setVisiblePosition(int firstPosition, int lastPosition) {
        // Only mFirstPosition takes part in row lookup; the last position is just stored.
        mFirstPosition = firstPosition;
        mLastPosition = lastPosition;
    }

    public void setRhColor(RHColor rhColor) {
        mRhColor = rhColor;
    }
}
