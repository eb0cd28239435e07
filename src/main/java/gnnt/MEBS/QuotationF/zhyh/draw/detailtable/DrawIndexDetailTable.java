/*
 * Lays out and draws a detail panel for an index quote: a bordered box holding an eight-row quote
 * grid and a short list of recent trades. The two setters, setQuoteTexts and setBillTexts, do all
 * the work up front. They turn the quote and trade data into positioned, coloured TextPaintUnit
 * lists. paintDetailTable then only replays those lists onto the canvas, so the setters must run
 * before painting for any text to appear. The inherited mPaint is shared by every step. Each place
 * that switches it to stroke mode without anti-aliasing switches it back to fill mode with
 * anti-aliasing before text is drawn again.
 */
package gnnt.MEBS.QuotationF.zhyh.draw.detailtable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.utils.CommonUtils;
import gnnt.MEBS.QuotationF.zhyh.vo.TextPaintUnit;
import gnnt.MEBS.QuotationF.zhyh.vo.response.BillDataResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.QuoteResponseVO;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

import java.util.ArrayList;
import java.util.Vector;

public class DrawIndexDetailTable extends BaseDrawDetailTable {

	private final String TAG = "DrawIndexDetailTable";

	/**
	 * Layout caches built by the setters and read by the paint methods; each setter clears its own
	 * list first, so stale rows never survive a refresh.
	 */
	private ArrayList<TextPaintUnit> mQuoteTexts, mBillTexts;
	/**
	 * Area handed to the last setQuoteTexts call; it stays null until then, and paintQuote draws
	 * nothing while it is null.
	 */
	private Rect mQuoteRect;

	public DrawIndexDetailTable(Context context, RHColor mColor) {
		super(context, mColor);

		mQuoteTexts = new ArrayList<TextPaintUnit>();
		mBillTexts = new ArrayList<TextPaintUnit>();
		// Both orientations set the horizontal gap to one mFontWidth1, truncated to int; getWidth
		// and the centre-column positions in setQuoteTexts depend on it.
		if (this.mIsH)
			mHGap = (int) mFontWidth1;
		else
			mHGap = (int) mFontWidth1;
	}

	@Override
	public void paintDetailTable(Canvas canvas, Rect detailTableRect) {
		// 画边框
		mPaint.setColor(mColor.clDivider);
		// The border is stroked without anti-aliasing so the one-pixel line stays sharp; fill and
		// anti-aliasing are restored afterwards because the text drawing that follows expects
		// them.
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setAntiAlias(false);
		canvas.drawRect(detailTableRect, mPaint);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setAntiAlias(true);

		// 画文字
		// 行情行
		paintQuote(canvas);
		// 成交明细
		paintBill(canvas);
	}

	private void paintQuote(Canvas canvas) {
		if (mQuoteRect == null)
			return;

		mPaint.setStyle(Paint.Style.FILL);

		// Units are stored label, value, label, value per row, and the eighth row holds only two.
		// That makes 30 entries, so index 0 falls in the first row and the last index in the
		// eighth.
		for (int i = 0; i < mQuoteTexts.size(); i++) {
			mPaint.setColor(mQuoteTexts.get(i).color);
			canvas.drawText(mQuoteTexts.get(i).text, mQuoteTexts.get(i).x,
					mQuoteTexts.get(i).y, mPaint);
			// Divider lines go only under the first and the last quote rows, placed at baseline
			// plus the font's bottom metric so they sit just below the descenders.
			if (i == 0 || i == (mQuoteTexts.size() - 1)) {
				mPaint.setColor(mColor.clDivider);
				mPaint.setStyle(Paint.Style.STROKE);
				mPaint.setAntiAlias(false);
				canvas.drawLine(mQuoteRect.left, mQuoteTexts.get(i).y
								+ mFontMetrics.bottom, mQuoteRect.right,
						mQuoteTexts.get(i).y + mFontMetrics.bottom, mPaint);
				mPaint.setStyle(Paint.Style.FILL);
				mPaint.setAntiAlias(true);
			}
		}
	}

	private void paintBill(Canvas canvas) {
		// An empty list means setBillTexts found no trades or no quote, so nothing is drawn.
		if (mBillTexts.size() == 0)
			return;

		mPaint.setStyle(Paint.Style.FILL);

		for (int i = 0; i < mBillTexts.size(); i++) {
			mPaint.setColor(mBillTexts.get(i).color);
			canvas.drawText(mBillTexts.get(i).text, mBillTexts.get(i).x,
					mBillTexts.get(i).y, mPaint);
		}
	}

	/**
	 * 设置对应的涨跌颜色
	 *
	 * @param price        当前指数
	 * @param balancePrice 结算价
	 * @return 颜色值
	 */
	public int getPriceColor(float price, float balancePrice) {
		// Colour by comparison with the reference price. For example, 101 against 100 gives
		// clIncrease and 99 gives clDecrease; equal values, including both zero, give clEqual.
		int clPrice = 0;
		if (price > balancePrice)
			clPrice = mColor.clIncrease;
		else if (price < balancePrice)
			clPrice = mColor.clDecrease;
		else
			clPrice = mColor.clEqual;
		return clPrice;
	}

	/**
	 * 获取指数行情详表高度
	 *
	 * @return 高度 (11行)
	 */
	@Override
	public int getHeight() {
		// Eleven rows of font height plus vertical gap. That equals the eight quote rows plus the
		// three trade rows used when mIsH is false.
		return (mFontHeight + mVGap) * 11;
	}

	/**
	 * 获取宽度
	 *
	 * @return 宽度
	 */
	@Override
	public int getWidth() {
		// Room for four wide characters, eighteen narrow ones and one horizontal gap.
		return (int) mFontWidth2 * 4 + (int) mFontWidth1 * 18 + mHGap;
	}

	/*
	 * 静态方法获取高度
	 */
	public static int getHeightStatic(Context context) {
		// Builds a throwaway Paint at 10sp so the height can be known before any instance exists.
		// The result only matches getHeight if the instance uses the same text size, and mVGap
		// must be static to be read here.
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setTypeface(Typeface.create("字体", Typeface.NORMAL));
		p.setTextSize(DisplayUtil.sp2px(context, 10));

		// Font height is bottom minus top of the font metrics; top is negative, so this is the
		// full line span.
		int fontHeight = (int) (p.getFontMetrics().bottom - p.getFontMetrics().top);
		return (fontHeight + mVGap) * 11;
	}

	/*
	 * 行情文本内容
	 */
	@Override
	public void setQuoteTexts(Rect displayRect, QuoteResponseVO.Quote quote, int market, int decimalCount) {
		// Kept so paintQuote knows the width for divider lines and knows that layout has happened.
		mQuoteRect = displayRect;
		mQuoteTexts.clear();

		TextPaintUnit temp1 = null, temp2 = null;

		// 第一行
		temp1 = new TextPaintUnit();
		temp1.text = mResources.getString(R.string.hq_index_out_amount);
		temp1.color = mColor.clItem;
		// Columns are fixed per row. Label one starts at left plus mSideGap. Value one is
		// right-aligned to half a gap left of the centre. Label two starts half a gap right of the
		// centre. Value two is right-aligned to right minus mSideGap.
		temp1.x = displayRect.left + mSideGap;
		// Subtracting the negative metrics top puts the baseline one ascent below the rect top.
		// For example, with top 100 and metrics top -15 the baseline is at 115; each later row
		// adds mFontHeight with no mVGap.
		temp1.y = displayRect.top - mFontMetrics.top;
		mQuoteTexts.add(temp1);

		temp2 = new TextPaintUnit();
		// Zero or negative amounts show defaultStr instead of a number.
		if ((quote != null) && (quote.outAmount > 0))
			temp2.text = String.valueOf(quote.outAmount);
		else
			temp2.text = defaultStr;
		temp2.color = mColor.clVolume;
		// Right alignment needs the measured text width, so the text must be set before x is
		// computed.
		temp2.x = displayRect.left + displayRect.width() / 2 - mPaint.measureText(temp2.text) - mHGap / 2;
		temp2.y = temp1.y;
		mQuoteTexts.add(temp2);

		temp1 = new TextPaintUnit();
		temp1.text = mResources.getString(R.string.hq_index_in_amount);
		temp1.color = mColor.clItem;
		temp1.x = displayRect.left + displayRect.width() / 2 + mHGap / 2;
		temp1.y = temp2.y;
		mQuoteTexts.add(temp1);

		temp2 = new TextPaintUnit();
		if ((quote != null) && (quote.inAmount > 0))
			temp2.text = String.valueOf(quote.inAmount);
		else
			temp2.text = defaultStr;
		temp2.color = mColor.clVolume;
		temp2.x = displayRect.right - mPaint.measureText(temp2.text) - mSideGap;
		temp2.y = temp1.y;
		mQuoteTexts.add(temp2);

		// 第二行
		temp1 = new TextPaintUnit();
		temp1.text = mResources.getString(R.string.hq_index_cur_price);
		temp1.color = mColor.clItem;
		temp1.x = displayRect.left + mSideGap;
		temp1.y = displayRect.top + mFontHeight - mFontMetrics.top;
		mQuoteTexts.add(temp1);

		temp2 = new TextPaintUnit();
		// Prices also require a positive reference price, because the colour is chosen against it
		// and the change rate below divides by it.
		if ((quote != null) && (quote.curPrice > 0) && (quote.yesterBalancePrice > 0)) {
			temp2.color = getPriceColor(quote.curPrice, quote.yesterBalancePrice);
			temp2.text = CommonUtils.FloatToString(quote.curPrice, decimalCount);
		} else {
			temp2.color = mColor.clNumber;
			temp2.text = defaultStr;
		}
		temp2.x = displayRect.left + displayRect.width() / 2 - mPaint.measureText(temp2.text) - mHGap / 2;
		temp2.y = temp1.y;
		mQuoteTexts.add(temp2);

		temp1 = new TextPaintUnit();
		temp1.text = mResources.getString(R.string.hq_index_average);
		temp1.color = mColor.clItem;
		temp1.x = displayRect.left + displayRect.width() / 2 + mHGap / 2;
		temp1.y = temp2.y;
		mQuoteTexts.add(temp1);

		temp2 = new TextPaintUnit();
		if ((quote != null) && (quote.balancePrice > 0) && (quote.yesterBalancePrice > 0)) {
			temp2.color = getPriceColor(quote.balancePrice, quote.yesterBalancePrice);
			temp2.text = CommonUtils.FloatToString(quote.balancePrice, decimalCount);
		} else {
			temp2.color = mColor.clNumber;
			temp2.text = defaultStr;
		}
		temp2.x = displayRect.right - mPaint.measureText(temp2.text) - mSideGap;
		temp2.y = temp1.y;
		mQuoteTexts.add(temp2);

		// 第三行
		temp1 = new TextPaintUnit();
		temp1.text = mResources.getString(R.string.hq_index_value_change);
		temp1.color = mColor.clItem;
		temp1.x = displayRect.left + mSideGap;
		temp1.y = displayRect.top + mFontHeight * 2 - mFontMetrics.top;
		mQuoteTexts.add(temp1);

		temp2 = new TextPaintUnit();
		if ((quote != null) && (quote.curPrice > 0) && (quote.yesterBalancePrice > 0)) {
			temp2.color = getPriceColor(quote.curPrice, quote.yesterBalancePrice);
			// Absolute change against the reference price, formatted with the market's decimal
			// count.
			temp2.text = CommonUtils.FloatToString(quote.curPrice - quote.yesterBalancePrice, decimalCount);
		} else {
			temp2.color = mColor.clNumber;
			temp2.text = defaultStr;
		}
		temp2.x = displayRect.left + displayRect.width() / 2 - mPaint.measureText(temp2.text) - mHGap / 2;
		temp2.y = temp1.y;
		mQuoteTexts.add(temp2);

		temp1 = new TextPaintUnit();
		temp1.text = mResources.getString(R.string.hq_index_open_price);
		temp1.color = mColor.clItem;
		temp1.x = displayRect.left + displayRect.width() / 2 + mHGap / 2;
		temp1.y = temp2.y;
		mQuoteTexts.add(temp1);

		temp2 = new TextPaintUnit();
		if ((quote != null) && (quote.openPrice > 0) && (quote.yesterBalancePrice > 0)) {
			temp2.color = getPriceColor(quote.openPrice, quote.yesterBalancePrice);
			temp2.text = CommonUtils.FloatToString(quote.openPrice, decimalCount);
		} else {
			temp2.color = mColor.clNumber;
			temp2.text = defaultStr;
		}
		temp2.x = displayRect.right - mPaint.measureText(temp2.text) - mSideGap;
		temp2.y = temp1.y;
		mQuoteTexts.add(temp2);

		// 第四行
		temp1 = new TextPaintUnit();
		temp1.text = mResources.getString(R.string.hq_index_value_change_rate);
		temp1.color = mColor.clItem;
		temp1.x = displayRect.left + mSideGap;
		temp1.y = displayRect.top + mFontHeight * 3 - mFontMetrics.top;
		mQuoteTexts.add(temp1);

		temp2 = new TextPaintUnit();
		if ((quote != null) && (quote.curPrice > 0) && (quote.yesterBalancePrice > 0)) {
			temp2.color = getPriceColor(quote.curPrice, quote.yesterBalancePrice);
			// Percent change always uses two decimals. For example, current 105 and reference 100
			// give (5 / 100) * 100 = 5, shown as "5.00%".
			temp2.text = CommonUtils.FloatToString((quote.curPrice - quote.yesterBalancePrice) / quote.yesterBalancePrice * 100, 2) + "%";
		} else {
			temp2.color = mColor.clNumber;
			temp2.text = defaultStr;
		}
		temp2.x = displayRect.left + displayRect.width() / 2 - mPaint.measureText(temp2.text) - mHGap / 2;
		temp2.y = temp1.y;
		mQuoteTexts.add(temp2);

		temp1 = new TextPaintUnit();
		temp1.text = mResources.getString(R.string.hq_index_high_price);
		temp1.color = mColor.clItem;
		temp1.x = displayRect.left + displayRect.width() / 2 + mHGap / 2;
		temp1.y = temp2.y;
		mQuoteTexts.add(temp1);

		temp2 = new TextPaintUnit();
		if ((quote != null) && (quote.highPrice > 0) && (quote.yesterBalancePrice > 0)) {
			temp2.color = getPriceColor(quote.highPrice, quote.yesterBalancePrice);
			temp2.text = CommonUtils.FloatToString(quote.highPrice, decimalCount);
		} else {
			temp2.color = mColor.clNumber;
			temp2.text = defaultStr;
		}
		temp2.x = displayRect.right - mPaint.measureText(temp2.text) - mSideGap;
		temp2.y = temp1.y;
		mQuoteTexts.add(temp2);

		// 第五行
		temp1 = new TextPaintUnit();
		temp1.text = mResources.getString(R.string.hq_index_cur_amount);
		temp1.color = mColor.clItem;
		temp1.x = displayRect.left + mSideGap;
		temp1.y = displayRect.top + mFontHeight * 4 - mFontMetrics.top;
		mQuoteTexts.add(temp1);

		temp2 = new TextPaintUnit();
		if ((quote != null) && (quote.curAmount > 0))
			temp2.text = String.valueOf(quote.curAmount);
		else
			temp2.text = defaultStr;
		temp2.color = mColor.clVolume;
		temp2.x = displayRect.left + displayRect.width() / 2 - mPaint.measureText(temp2.text) - mHGap / 2;
		temp2.y = temp1.y;
		mQuoteTexts.add(temp2);

		temp1 = new TextPaintUnit();
		temp1.text = mResources.getString(R.string.hq_index_low_price);
		temp1.color = mColor.clItem;
		temp1.x = displayRect.left + displayRect.width() / 2 + mHGap / 2;
		temp1.y = temp2.y;
		mQuoteTexts.add(temp1);

		temp2 = new TextPaintUnit();
		if ((quote != null) && (quote.lowPrice > 0) && (quote.yesterBalancePrice > 0)) {
			temp2.color = getPriceColor(quote.lowPrice, quote.yesterBalancePrice);
			temp2.text = CommonUtils.FloatToString(quote.lowPrice, decimalCount);
		} else {
			temp2.color = mColor.clNumber;
			temp2.text = defaultStr;
		}
		temp2.x = displayRect.right - mPaint.measureText(temp2.text) - mSideGap;
		temp2.y = temp1.y;
		mQuoteTexts.add(temp2);

		// 第六行
		temp1 = new TextPaintUnit();
		temp1.text = mResources.getString(R.string.hq_index_total_amount);
		temp1.color = mColor.clItem;
		temp1.x = displayRect.left + mSideGap;
		temp1.y = displayRect.top + mFontHeight * 5 - mFontMetrics.top;
		mQuoteTexts.add(temp1);

		temp2 = new TextPaintUnit();
		if ((quote != null) && (quote.totalAmount > 0))
			temp2.text = String.valueOf(quote.totalAmount);
		else
			temp2.text = defaultStr;
		temp2.color = mColor.clVolume;
		temp2.x = displayRect.left + displayRect.width() / 2 - mPaint.measureText(temp2.text) - mHGap / 2;
		temp2.y = temp1.y;
		mQuoteTexts.add(temp2);

		temp1 = new TextPaintUnit();
		temp1.text = mResources.getString(R.string.hq_index_amount_rate);
		temp1.color = mColor.clItem;
		temp1.x = displayRect.left + displayRect.width() / 2 + mHGap / 2;
		temp1.y = temp2.y;
		mQuoteTexts.add(temp1);

		temp2 = new TextPaintUnit();
		// The amount rate ignores decimalCount and uses two decimals.
		if ((quote != null) && (quote.amountRate > 0))
			temp2.text = CommonUtils.FloatToString(quote.amountRate, 2);
		else
			temp2.text = defaultStr;
		temp2.color = mColor.clVolume;
		temp2.x = displayRect.right - mPaint.measureText(temp2.text) - mSideGap;
		temp2.y = temp1.y;
		mQuoteTexts.add(temp2);

		// 第七行
		temp1 = new TextPaintUnit();
		temp1.text = mResources.getString(R.string.hq_index_yesterday_balance);
		temp1.color = mColor.clItem;
		temp1.x = displayRect.left + mSideGap;
		temp1.y = displayRect.top + mFontHeight * 6 - mFontMetrics.top;
		mQuoteTexts.add(temp1);

		temp2 = new TextPaintUnit();
		if ((quote != null) && (quote.yesterBalancePrice > 0))
			temp2.text = CommonUtils.FloatToString(quote.yesterBalancePrice, decimalCount);
		else
			temp2.text = defaultStr;
		temp2.color = mColor.clNumber;
		temp2.x = displayRect.left + displayRect.width() / 2 - mPaint.measureText(temp2.text) - mHGap / 2;
		temp2.y = temp1.y;
		mQuoteTexts.add(temp2);

		temp1 = new TextPaintUnit();
		// Markets 1 and 6 get a reserve-difference label, and every other market gets turnover.
		// The same test picks the value below, so label and value always match.
		if (market == 1 || market == 6)
			temp1.text = mResources.getString(R.string.hq_index_reserve_difference);
		else
			temp1.text = mResources.getString(R.string.hq_index_exchange_rate);// 换手率
		temp1.color = mColor.clItem;
		temp1.x = displayRect.left + displayRect.width() / 2 + mHGap / 2;
		temp1.y = temp2.y;
		mQuoteTexts.add(temp1);

		temp2 = new TextPaintUnit();
		if (quote != null) {
			if (market == 1 || market == 6) {
				// reserveChange is shown only when positive, so zero or negative changes fall back
				// to defaultStr.
				if (quote.reserveChange > 0) {
					temp2.text = String.valueOf(quote.reserveChange);
				} else {
					temp2.text = defaultStr;
				}
			} else {
				// Turnover is totalAmount over reserveCount times 100. The double cast forces
				// floating division; for example, 500 over 10000 gives "5.00%". A zero
				// reserveCount shows defaultStr, which also avoids dividing by zero.
				if (quote.reserveCount > 0)
					temp2.text = CommonUtils.FloatToString(quote.totalAmount / ((double) quote.reserveCount) * 100, 2) + "%";
				else
					temp2.text = defaultStr;
			}
		} else {
			temp2.text = defaultStr;
		}
		temp2.color = mColor.clVolume;
		temp2.x = displayRect.right - mPaint.measureText(temp2.text) - mSideGap;
		temp2.y = temp1.y;
		mQuoteTexts.add(temp2);

		// 第八行
		temp1 = new TextPaintUnit();
		// The last row has a single label and a value right-aligned to the far edge, and it has no
		// centre pair.
		temp1.text = mResources.getString(R.string.hq_index_total_money);
		temp1.color = mColor.clItem;
		temp1.x = displayRect.left + mSideGap;
		temp1.y = displayRect.top + mFontHeight * 7 - mFontMetrics.top;
		mQuoteTexts.add(temp1);

		temp2 = new TextPaintUnit();
		if ((quote != null) && (quote.totalMoney > 0))
			temp2.text = CommonUtils.FloatToString(quote.totalMoney, decimalCount);
		else
			temp2.text = defaultStr;
		temp2.color = mColor.clVolume;
		temp2.x = displayRect.right - mPaint.measureText(temp2.text) - mSideGap;
		temp2.y = temp1.y;
		mQuoteTexts.add(temp2);

	}

	/*
	 * 成交明细文本内容
	 */
	@Override
	public void setBillTexts(Rect billRect, QuoteResponseVO.Quote quote,
							 Vector<BillDataResponseVO.BillData> billDataList, int decimalCount) {
		// Cleared before the early return, so missing data leaves the trade area blank rather than
		// showing the previous trades.
		mBillTexts.clear();

		// 数据
		TextPaintUnit temp1 = null, temp2 = null;

		// 初始化数据
		if (billDataList == null || billDataList.size() == 0 || quote == null)
			return;

		// 标识第一行要显示的数据
		int firstData = 0;
		// 最大行数
		int maxBillDetailRows = 0;

		// 计算首行的序数
		if (mIsH)
			maxBillDetailRows = billRect.height() / mFontHeight;
		else
			maxBillDetailRows = 3;
		// Only the newest trades are kept. For example, ten trades and three rows give firstData
		// 7, so entries 7, 8 and 9 are shown.
		if (billDataList.size() > maxBillDetailRows) {
			firstData = billDataList.size() - maxBillDetailRows;
		}

		// 第一行
		String time = String.valueOf(billDataList.get(firstData).tradeTime);
		// tradeTime is treated as digits in HHMMSS order; left-padding with zeros turns 93005 into
		// "093005", which formats as "09:30:05". Only the first six characters are used.
		while (time.length() < 6) {
			time = "0" + time;
		}
		time = String.format("%s:%s:%s", time.substring(0, 2),
				time.substring(2, 4), time.substring(4, 6));
		temp1 = new TextPaintUnit();
		temp1.text = time;
		temp1.color = mColor.clNumber;
		temp1.x = billRect.left + mSideGap;
		temp1.y = billRect.top - mFontMetrics.top;
		mBillTexts.add(temp1);

		temp2 = new TextPaintUnit();
		temp2.text = CommonUtils.FloatToString(billDataList.get(firstData).curPrice, decimalCount);
		temp2.color = getPriceColor(billDataList.get(firstData).curPrice, quote.yesterBalancePrice);
		// The price is centred on a point eight narrow characters into a fifteen-character block,
		// and the block itself is centred within the rect after the side gap.
		temp2.x = billRect.left + mSideGap + (billRect.width() - mFontWidth1 * 15) / 2f
				+ mFontWidth1 * 8f - mPaint.measureText(temp2.text) / 2f;
		temp2.y = temp1.y;
		mBillTexts.add(temp2);

		temp2 = new TextPaintUnit();
		// Amounts are cumulative, so each row shows the difference from the previous trade. The
		// oldest trade in the list has no predecessor, so its cumulative total is shown as is.
		if (firstData == 0)
			temp2.text = String.valueOf(billDataList.get(0).totalAmount);
		else
			temp2.text = String.valueOf(billDataList.get(firstData).totalAmount
					- billDataList.get(firstData - 1).totalAmount);
		temp2.color = mColor.clVolume;
		temp2.x = billRect.right - mPaint.measureText(temp2.text) - mSideGap;
		temp2.y = temp1.y;
		mBillTexts.add(temp2);

		// 后续行
		for (int i = firstData + 1; i < billDataList.size(); i++) {
			time = String.valueOf(billDataList.get(i).tradeTime);
			while (time.length() < 6) {
				time = "0" + time;
			}
			time = String.format("%s:%s:%s", time.substring(0, 2),
					time.substring(2, 4), time.substring(4, 6));
			temp1 = new TextPaintUnit();
			temp1.text = time;
			temp1.color = mColor.clNumber;
			// Later rows copy x and y from the unit three entries back, which is the same column
			// one row up, and add mFontHeight. Prices therefore keep the first row's start x
			// rather than being re-centred.
			temp1.x = mBillTexts.get(mBillTexts.size() - 3).x;
			temp1.y = mBillTexts.get(mBillTexts.size() - 3).y + mFontHeight;
			mBillTexts.add(temp1);

			temp2 = new TextPaintUnit();
			temp2.text = CommonUtils.FloatToString(billDataList.get(i).curPrice, decimalCount);
			temp2.color = getPriceColor(billDataList.get(i).curPrice, quote.yesterBalancePrice);
			temp2.x = mBillTexts.get(mBillTexts.size() - 3).x;
			temp2.y = mBillTexts.get(mBillTexts.size() - 3).y + mFontHeight;
			mBillTexts.add(temp2);

			// The volume column is re-measured on every row so each number stays right-aligned to
			// the edge.
			temp2 = new TextPaintUnit();
			temp2.text = String.valueOf(billDataList.get(i).totalAmount
					- billDataList.get(i - 1).totalAmount);
			temp2.color = mColor.clVolume;
			temp2.x = billRect.right - mPaint.measureText(temp2.text) - mSideGap;
			// After two more adds, size minus three points at the previous row's volume unit,
			// which still supplies the y for this row.
			temp2.y = mBillTexts.get(mBillTexts.size() - 3).y + mFontHeight;
			mBillTexts.add(temp2);
		}
	}

}
