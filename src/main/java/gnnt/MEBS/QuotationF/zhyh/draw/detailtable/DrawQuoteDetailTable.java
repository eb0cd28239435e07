/*
 * Builds and paints a quote detail panel with three regions: a quote block of price figures, a
 * list of recent trades, and a ladder of sell and buy levels. setQuoteTexts, setBillTexts and
 * setBuySellTexts each clear their own list of positioned, coloured text units and refill it; the
 * quote and buy/sell setters also store their region rectangle. paintDetailTable only replays
 * those lists onto the canvas, so the setters must run before painting and again whenever data or
 * layout changes. Buy/sell units are stored in groups of three (label, price, volume), and the
 * hit-test and lookup methods at the end index by that grouping.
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

/**
 * 绘制行情列表详情，如果需要做修改，即看此类，也要看基类BaseDrawDetailTable
 */
public class DrawQuoteDetailTable extends BaseDrawDetailTable {

    private final String TAG = "DrawQuoteDetailTable";
    //报价框
    private Rect mQuoteRect;
    //买卖盘框
    private Rect mBuySellRect;
    //报价框所有文本元素的画笔和对应的值，主要是价格和颜色
    private ArrayList<TextPaintUnit> mQuoteTexts = new ArrayList<TextPaintUnit>();
    //成交列表里面所有文本元素的画笔和对应的值，主要包括时间、买卖价，量和箭头
    private ArrayList<TextPaintUnit> mBillTexts = new ArrayList<TextPaintUnit>();
    //买卖盘框里面所有文本元素的画笔和对应的值，主要包括名称、价格和委托量
    private ArrayList<TextPaintUnit> mBuySellTexts = new ArrayList<TextPaintUnit>();
    /**
     * Circled-number suffixes for the level labels, indexed by the loop counter in
     * setBuySellTexts, so numBuySell must be at most five.
     */
    private String[] bsNum = new String[]{"①", "②", "③", "④", "⑤"};

    /**
     * 构造方法
     *
     * @param context 当前的Context，包含了所有资源包括Resource信息等
     * @param rhColor 当前的颜色管理类
     */
    public DrawQuoteDetailTable(Context context, RHColor rhColor) {
        super(context, rhColor);
        // Gap between the left and right halves of the quote block: one dip when mIsH is set,
        // otherwise one narrow character width (mFontWidth1).
        if (mIsH) {
            mHGap = DisplayUtil.dip2px(context, 1);
        } else {
            mHGap = (int) mFontWidth1;
        }
    }

    /**
     * Strokes the outer border with anti-aliasing off, then restores fill and anti-aliasing for
     * text before painting quote, trades and buy/sell in that order. A region draws nothing when
     * its setter has not run or produced no units.
     */
    @Override
    public void paintDetailTable(Canvas canvas, Rect rect) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(false);
        mPaint.setColor(mColor.clDivider);
        canvas.drawRect(rect, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);

        paintQuote(canvas);

        paintBill(canvas);

        paintBuySell(canvas);
    }

    /**
     * 绘制报价多框
     */
    private void paintQuote(Canvas canvas) {
        // mQuoteRect is only assigned in setQuoteTexts, so before that call this region is skipped
        // entirely, divider included.
        if (null == mQuoteRect) {
            return;
        }

        // Divider placement depends on mIsH: when false, a vertical line runs down the left edge
        // of the quote rect; when true, a horizontal line runs along its bottom edge.
        if (!mIsH) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setAntiAlias(false);
            mPaint.setColor(mColor.clDivider);
            canvas.drawLine(mQuoteRect.left, mQuoteRect.top, mQuoteRect.left, mQuoteRect.bottom, mPaint);
            mPaint.setAntiAlias(true);
        } else {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setAntiAlias(false);
            mPaint.setColor(mColor.clDivider);
            canvas.drawLine(mQuoteRect.left, mQuoteRect.bottom, mQuoteRect.right, mQuoteRect.bottom, mPaint);
            mPaint.setAntiAlias(true);
        }

        // Each unit carries its own colour and baseline position, so drawing is a plain replay
        // with no layout work here.
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < mQuoteTexts.size(); i++) {
            mPaint.setColor(mQuoteTexts.get(i).color);
            canvas.drawText(mQuoteTexts.get(i).text, mQuoteTexts.get(i).x, mQuoteTexts.get(i).y, mPaint);
        }
    }

    /**
     * 绘制成交列表多框
     */
    private void paintBill(Canvas canvas) {
        // The list is empty when setBillTexts returned early because the quote was null or there
        // were no trades.
        if (mBillTexts.size() == 0) {
            return;
        }

        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < mBillTexts.size(); i++) {
            mPaint.setColor(mBillTexts.get(i).color);
            canvas.drawText(mBillTexts.get(i).text, mBillTexts.get(i).x, mBillTexts.get(i).y, mPaint);
        }
    }

    /**
     * 绘制买卖盘报价多框
     */
    private void paintBuySell(Canvas canvas) {
        // mBuySellRect is only set by setBuySellTexts; until then neither the bottom divider nor
        // any level is drawn.
        if (null == mBuySellRect) {
            return;
        }

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(false);
        mPaint.setColor(mColor.clDivider);
        canvas.drawLine(mBuySellRect.left, mBuySellRect.bottom, mBuySellRect.right, mBuySellRect.bottom, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        for (int i = 0; i < mBuySellTexts.size(); i++) {
            mPaint.setColor(mBuySellTexts.get(i).color);
            canvas.drawText(mBuySellTexts.get(i).text, mBuySellTexts.get(i).x, mBuySellTexts.get(i).y, mPaint);
        }
    }


    /**
     * 获取价格颜色，根据昨收盘和现价的对比来
     *
     * @param f1                一般是现价
     * @param f2                一般是昨收盘
     */
    private int getPriceColor(float f1, float f2) {
        // Exact float comparison: for example f1 = 10.5 and f2 = 10.2 gives clIncrease, f1 = 10.0
        // and f2 = 10.2 gives clDecrease, and equal values give clEqual.
        if (f1 > f2) {
            return mColor.clIncrease;
        } else if (f1 < f2) {
            return mColor.clDecrease;
        } else {
            return mColor.clEqual;
        }
    }

    /**
     * 根据上一笔的买卖价判断本笔成交方向：0 向上，1 向下，2 持平
     */
    private byte getArrow(BillDataResponseVO.BillData preBillData, BillDataResponseVO.BillData billData) {
        // Classifies a trade by where its price falls relative to the previous entry's buy and
        // sell prices. For example, with previous buy 10.0, sell 10.4 and current 10.3, preGap is
        // about 100 and suGap about 300, so the trade counts as up (0). Gaps are scaled by 1000
        // and truncated, so differences under 0.001 compare as equal and give 2. Without a
        // previous entry the result is always 2.
        if (null != preBillData) {
            // A previous buy price at or below 0.001 is treated as no bid and returns down before
            // any price comparison.
            if (preBillData.buyPrice <= 0.001F) {
                return 1;
            }
            if (billData.curPrice >= preBillData.sellPrice) {
                return 0;
            }
            if (billData.curPrice <= preBillData.buyPrice) {
                return 1;
            }
            int preGap = (int) ((preBillData.sellPrice - billData.curPrice) * 1000);
            int suGap = (int) ((billData.curPrice - preBillData.buyPrice) * 1000);
            if (preGap < suGap) {
                return 0;
            } else if (preGap > suGap) {
                return 1;
            }
            return 2;
        } else {
            return 2;
        }
    }

    @Override
    public int getHeight() {
        // Four text rows, each one font height plus the vertical gap.
        return (mFontHeight + mVGap) * 4;
    }

    @Override
    public int getWidth() {
        // Four wide characters plus eighteen narrow ones plus the half-column gap; for example,
        // wide 20 px, narrow 10 px and gap 3 px give 80 + 180 + 3 = 263.
        return (int) mFontWidth2 * 4 + (int) mFontWidth1 * 18 + mHGap;
    }

    /**
     * Computes a four-row height without an instance by building a fresh 10sp paint and reading
     * its font metrics; mVGap is added per row, as in getHeight.
     */
    public static int getHeightStatic(Context context) {
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        Typeface typeface = Typeface.create("字体", Typeface.NORMAL);
        mPaint.setTypeface(typeface);
        mPaint.setTextSize(DisplayUtil.sp2px(context, 10));
        int mFontHeight = (int) (mPaint.getFontMetrics().bottom - mPaint.getFontMetrics().top) + mVGap;
        return mFontHeight * 4;
    }

    /**
     * Lays out four rows. Row 0 holds only the current price. Rows 1 to 3 pair a left label and
     * value with a right label and value. Left values are right-aligned to the centre minus half
     * of mHGap, right labels start at the centre plus half of mHGap, and right values are
     * right-aligned to rect.right minus mSideGap. Baselines use rect.top minus the (negative)
     * font-metrics top, so each row's text top sits at its row top.
     */
    @Override
    public void setQuoteTexts(Rect rect, QuoteResponseVO.Quote quote, int market, int precision) {
        mQuoteRect = rect;
        mQuoteTexts.clear();
        TextPaintUnit paintUnit1 = new TextPaintUnit();
        paintUnit1.text = mResources.getString(R.string.hq_quote_cur_price);
        paintUnit1.color = mColor.clItem;
        paintUnit1.x = rect.left + mSideGap;
        paintUnit1.y = rect.top - mFontMetrics.top;
        mQuoteTexts.add(paintUnit1);
        TextPaintUnit paintUnit2 = new TextPaintUnit();
        // A value is shown only when both the current price and yesterBalancePrice are positive;
        // otherwise defaultStr is shown in the neutral number colour.
        if (null != quote && quote.curPrice > 0 && quote.yesterBalancePrice > 0) {
            paintUnit2.color = getPriceColor(quote.curPrice, quote.yesterBalancePrice);
            paintUnit2.text = CommonUtils.FloatToString(quote.curPrice, precision);
        } else {
            paintUnit2.color = mColor.clNumber;
            paintUnit2.text = defaultStr;
        }
        // Right-aligns against the centre line: with left 0, width 200, text width 40 and mHGap 4,
        // x = 0 + 100 - 40 - 2 = 58, so the text ends at 98.
        paintUnit2.x = rect.left + rect.width() / 2 - mPaint.measureText(paintUnit2.text) - mHGap / 2;
        paintUnit2.y = paintUnit1.y;
        mQuoteTexts.add(paintUnit2);

        TextPaintUnit paintUnit3 = new TextPaintUnit();
        paintUnit3.text = mResources.getString(R.string.hq_quote_value_change);
        paintUnit3.color = mColor.clItem;
        paintUnit3.x = rect.left + mSideGap;
        paintUnit3.y = rect.top + mFontHeight - mFontMetrics.top;
        mQuoteTexts.add(paintUnit3);
        TextPaintUnit paintUnit4 = new TextPaintUnit();
        if (null != quote && quote.curPrice > 0 && quote.yesterBalancePrice > 0) {
            paintUnit4.color = getPriceColor(quote.curPrice, quote.yesterBalancePrice);
            paintUnit4.text = CommonUtils.FloatToString(quote.curPrice - quote.yesterBalancePrice, precision);
        } else {
            paintUnit4.color = mColor.clNumber;
            paintUnit4.text = defaultStr;
        }
        paintUnit4.x = rect.left + rect.width() / 2 - mPaint.measureText(paintUnit4.text) - mHGap / 2;
        paintUnit4.y = paintUnit3.y;
        mQuoteTexts.add(paintUnit4);

        TextPaintUnit paintUnit5 = new TextPaintUnit();
        paintUnit5.text = mResources.getString(R.string.hq_quote_open_price);
        paintUnit5.color = mColor.clItem;
        paintUnit5.x = rect.left + rect.width() / 2 + mHGap / 2;
        paintUnit5.y = paintUnit3.y;
        mQuoteTexts.add(paintUnit5);
        TextPaintUnit paintUnit6 = new TextPaintUnit();
        if (null != quote && quote.openPrice > 0 && quote.yesterBalancePrice > 0) {
            paintUnit6.color = getPriceColor(quote.openPrice, quote.yesterBalancePrice);
            paintUnit6.text = CommonUtils.FloatToString(quote.openPrice, precision);
        } else {
            paintUnit6.color = mColor.clNumber;
            paintUnit6.text = defaultStr;
        }
        paintUnit6.x = rect.right - mPaint.measureText(paintUnit6.text) - mSideGap;
        paintUnit6.y = paintUnit3.y;
        mQuoteTexts.add(paintUnit6);

        TextPaintUnit paintUnit7 = new TextPaintUnit();
        paintUnit7.text = mResources.getString(R.string.hq_quote_value_change_rate);
        paintUnit7.color = mColor.clItem;
        paintUnit7.x = rect.left + mSideGap;
        paintUnit7.y = rect.top + mFontHeight * 2 - mFontMetrics.top;
        mQuoteTexts.add(paintUnit7);
        TextPaintUnit paintUnit8 = new TextPaintUnit();
        if (null != quote && quote.curPrice > 0 && quote.yesterBalancePrice > 0) {
            paintUnit8.color = getPriceColor(quote.curPrice, quote.yesterBalancePrice);
            // The percentage always uses two decimals, whatever the precision argument; for
            // example, current 10.5 and yesterBalancePrice 10.0 give "5.00%". The positive-divisor
            // guard above rules out division by zero.
            paintUnit8.text = CommonUtils.FloatToString((quote.curPrice - quote.yesterBalancePrice) / quote.yesterBalancePrice * 100, 2) + "%";
        } else {
            paintUnit8.color = mColor.clNumber;
            paintUnit8.text = defaultStr;
        }
        paintUnit8.x = rect.left + rect.width() / 2 - mPaint.measureText(paintUnit8.text) - mHGap / 2;
        paintUnit8.y = paintUnit7.y;
        mQuoteTexts.add(paintUnit8);

        TextPaintUnit paintUnit9 = new TextPaintUnit();
        paintUnit9.text = mResources.getString(R.string.hq_quote_high_price);
        paintUnit9.color = mColor.clItem;
        paintUnit9.x = rect.left + rect.width() / 2 + mHGap / 2;
        paintUnit9.y = paintUnit7.y;
        mQuoteTexts.add(paintUnit9);
        TextPaintUnit paintUnit10 = new TextPaintUnit();
        if (null != quote && quote.highPrice > 0 && quote.yesterBalancePrice > 0) {
            paintUnit10.color = getPriceColor(quote.highPrice, quote.yesterBalancePrice);
            paintUnit10.text = CommonUtils.FloatToString(quote.highPrice, precision);
        } else {
            paintUnit10.color = mColor.clNumber;
            paintUnit10.text = defaultStr;
        }
        paintUnit10.x = rect.right - mPaint.measureText(paintUnit10.text) - mSideGap;
        paintUnit10.y = paintUnit7.y;
        mQuoteTexts.add(paintUnit10);

        TextPaintUnit paintUnit11 = new TextPaintUnit();
        paintUnit11.text = mResources.getString(R.string.hq_quote_yesterday_balance);
        paintUnit11.color = mColor.clItem;
        paintUnit11.x = rect.left + mSideGap;
        paintUnit11.y = rect.top + mFontHeight * 3 - mFontMetrics.top;
        mQuoteTexts.add(paintUnit11);
        TextPaintUnit paintUnit12 = new TextPaintUnit();
        // yesterBalancePrice is the reference for every other colour, so it is always drawn in the
        // number colour.
        if (null != quote && quote.yesterBalancePrice > 0) {
            paintUnit12.text = CommonUtils.FloatToString(quote.yesterBalancePrice, precision);
        } else {
            paintUnit12.text = defaultStr;
        }
        paintUnit12.color = mColor.clNumber;
        paintUnit12.x = rect.left + rect.width() / 2 - mPaint.measureText(paintUnit12.text) - mHGap / 2;
        paintUnit12.y = paintUnit11.y;
        mQuoteTexts.add(paintUnit12);
        TextPaintUnit paintUnit13 = new TextPaintUnit();
        paintUnit13.text = mResources.getString(R.string.hq_quote_low_price);
        paintUnit13.color = mColor.clItem;
        paintUnit13.x = rect.left + rect.width() / 2 + mHGap / 2;
        paintUnit13.y = paintUnit11.y;
        mQuoteTexts.add(paintUnit13);
        TextPaintUnit paintUnit14 = new TextPaintUnit();
        if (null != quote && quote.lowPrice > 0 && quote.yesterBalancePrice > 0) {
            paintUnit14.color = getPriceColor(quote.lowPrice, quote.yesterBalancePrice);
            paintUnit14.text = CommonUtils.FloatToString(quote.lowPrice, precision);
        } else {
            paintUnit14.color = mColor.clNumber;
            paintUnit14.text = defaultStr;
        }
        paintUnit14.x = rect.right - mPaint.measureText(paintUnit14.text) - mSideGap;
        paintUnit14.y = paintUnit11.y;
        mQuoteTexts.add(paintUnit14);
    }

    /**
     * Shows the most recent num trades, four units per row (time, price, volume, arrow). num is
     * two when mIsH is false, otherwise as many rows as fit. Volume per trade is the difference
     * between consecutive cumulative totalAmount values, and the arrow compares each trade with
     * the entry before it, even when that entry is not displayed.
     */
    @Override
    public void setBillTexts(Rect rect, QuoteResponseVO.Quote quote, Vector<BillDataResponseVO.BillData> billList, int precision) {
        mBillTexts.clear();
        if (null == billList || billList.size() == 0 || null == quote) {
            return;
        }
        int num = 2;
        if (mIsH) {
            // For example, a height of 90 with mFontHeight 18 gives 5 rows; integer division drops
            // any partial row.
            num = rect.height() / mFontHeight;
        }
        int sendNum = 0;
        // sendNum is the index of the first trade displayed; for example, 8 trades with num 5
        // gives sendNum 3, so indices 3 to 7 are shown.
        if (billList.size() > num) {
            sendNum = billList.size() - num;
        }

        // tradeTime is left-padded to six digits and split into HH:MM:SS, so 93005 becomes
        // "093005" and then "09:30:05". Only the first six characters are used.
        String timeStr = String.valueOf(billList.get(sendNum).tradeTime);
        while (timeStr.length() < 6) {
            timeStr = "0" + timeStr;
        }
        timeStr = String.format("%s:%s:%s", timeStr.substring(0, 2), timeStr.substring(2, 4), timeStr.substring(4, 6));
        TextPaintUnit paintUnit1 = new TextPaintUnit();
        paintUnit1.text = timeStr;
        paintUnit1.color = mColor.clNumber;
        paintUnit1.x = rect.left + mSideGap;
        paintUnit1.y = rect.top - mFontMetrics.top;
        mBillTexts.add(paintUnit1);
        TextPaintUnit paintUnit2 = new TextPaintUnit();
        paintUnit2.text = CommonUtils.FloatToString(billList.get(sendNum).curPrice, precision);
        paintUnit2.color = getPriceColor(billList.get(sendNum).curPrice, quote.yesterBalancePrice);
        // Centres the price on a point mFontWidth1 * 8 into a 15-narrow-character span that is
        // itself centred in the row.
        paintUnit2.x = rect.left + mSideGap + (rect.width() - mFontWidth1 * 15) / 2 + mFontWidth1 * 8 - mPaint.measureText(paintUnit2.text) / 2F;
        paintUnit2.y = paintUnit1.y;
        mBillTexts.add(paintUnit2);
        TextPaintUnit paintUnit3 = new TextPaintUnit();
        // When the first shown trade is the oldest in the list, no earlier total exists, so its
        // cumulative totalAmount is shown as-is and the arrow is a neutral dash.
        if (sendNum == 0) {
            paintUnit3.text = String.valueOf(billList.get(0).totalAmount);
        } else {
            paintUnit3.text = String.valueOf(billList.get(sendNum).totalAmount - billList.get(sendNum - 1).totalAmount);
        }
        paintUnit3.color = mColor.clVolume;
        paintUnit3.x = rect.right - mFontWidth1 - mPaint.measureText(paintUnit3.text) - mSideGap;
        paintUnit3.y = paintUnit1.y;
        mBillTexts.add(paintUnit3);
        TextPaintUnit paintUnit4 = new TextPaintUnit();
        if (sendNum == 0) {
            paintUnit4.text = "-";
            paintUnit4.color = mColor.clNumber;
        } else {
            byte arrow = getArrow(billList.get(sendNum - 1), billList.get(sendNum));
            if (arrow == 0) {
                paintUnit4.text = "↑";
                paintUnit4.color = mColor.clIncrease;
            } else if (arrow == 1) {
                paintUnit4.text = "↓";
                paintUnit4.color = mColor.clDecrease;
            } else {
                paintUnit4.text = "-";
                paintUnit4.color = mColor.clEqual;
            }
        }
        // Arrows are shifted 1.25 dip right of the right-aligned position while a dash is not, so
        // the glyphs line up differently.
        paintUnit4.x = rect.right - mPaint.measureText(paintUnit4.text) - mSideGap;
        if (!paintUnit4.text.equals("-")) {
            paintUnit4.x += DisplayUtil.dip2px(mContext, 1.25f);
        }
        paintUnit4.y = paintUnit1.y;
        mBillTexts.add(paintUnit4);

        // Each later row copies x from the unit four places back, which is the same column one row
        // up, and adds mFontHeight to its y. After unit 5 is added, the unit four back is the
        // previous price, which is why unit 6 also reads size - 4.
        for (int i = sendNum + 1; i < billList.size(); i++) {
            String timeStr1 = String.valueOf(billList.get(i).tradeTime);
            while (timeStr1.length() < 6) {
                timeStr1 = "0" + timeStr1;
            }
            timeStr1 = String.format("%s:%s:%s", timeStr1.substring(0, 2), timeStr1.substring(2, 4), timeStr1.substring(4, 6));
            TextPaintUnit paintUnit5 = new TextPaintUnit();
            paintUnit5.text = timeStr1;
            paintUnit5.color = mColor.clNumber;
            paintUnit5.x = mBillTexts.get(mBillTexts.size() - 4).x;
            paintUnit5.y = mBillTexts.get(mBillTexts.size() - 4).y + mFontHeight;
            mBillTexts.add(paintUnit5);
            TextPaintUnit paintUnit6 = new TextPaintUnit();
            paintUnit6.text = CommonUtils.FloatToString(billList.get(i).curPrice, precision);
            paintUnit6.color = getPriceColor(billList.get(i).curPrice, quote.yesterBalancePrice);
            paintUnit6.x = mBillTexts.get(mBillTexts.size() - 4).x;
            paintUnit6.y = mBillTexts.get(mBillTexts.size() - 4).y + mFontHeight;
            mBillTexts.add(paintUnit6);
            TextPaintUnit paintUnit7 = new TextPaintUnit();
            // Per-trade volume is the increase in cumulative totalAmount since the previous entry.
            paintUnit7.text = String.valueOf(billList.get(i).totalAmount - billList.get(i - 1).totalAmount);
            paintUnit7.color = mColor.clVolume;
            paintUnit7.x = rect.right - mFontWidth1 - mPaint.measureText(paintUnit7.text) - mSideGap;
            paintUnit7.y = mBillTexts.get(mBillTexts.size() - 4).y + mFontHeight;
            mBillTexts.add(paintUnit7);
            TextPaintUnit paintUnit8 = new TextPaintUnit();
            byte arrow = getArrow(billList.get(i - 1), billList.get(i));
            if (arrow == 0) {
                paintUnit8.text = "↑";
                paintUnit8.color = mColor.clIncrease;
            } else if (arrow == 1) {
                paintUnit8.text = "↓";
                paintUnit8.color = mColor.clDecrease;
            } else {
                paintUnit8.text = "-";
                paintUnit8.color = mColor.clEqual;
            }
            // Same right alignment and 1.25 dip arrow nudge as the first row.
            paintUnit8.x = rect.right - mPaint.measureText(paintUnit8.text) - mSideGap;
            if (!paintUnit8.text.equals("-")) {
                paintUnit8.x += DisplayUtil.dip2px(mContext, 1.25f);
            }
            paintUnit8.y = paintUnit5.y;
            mBillTexts.add(paintUnit8);
        }
    }

    /**
     * Builds numBuySell sell levels stacked upward from the vertical centre, then numBuySell buy
     * levels stacked downward, each as a label, price, volume triple. Triples 0 to numBuySell - 1
     * are sells and the following ones are buys; getEveryBSIndex and getEveryBSPrice depend on
     * this order.
     */
    @Override
    public void setBuySellTexts(Rect rect, QuoteResponseVO.Quote quote, int precision, int numBuySell) {
        mBuySellRect = rect;
        mBuySellTexts.clear();
        for (int i = 0; i < numBuySell; i++) {
            TextPaintUnit paintUnit1 = new TextPaintUnit();
            paintUnit1.text = mResources.getString(R.string.hq_quote_sell) + bsNum[i];
            paintUnit1.color = mColor.clItem;
            paintUnit1.x = rect.left + mSideGap;
            // Baseline = centre minus font descent, so level 0's text sits just above the centre
            // line, and level i is i rows higher.
            paintUnit1.y = rect.top + rect.height() / 2 - mFontMetrics.bottom - mFontHeight * i;
            mBuySellTexts.add(paintUnit1);
            TextPaintUnit paintUnit2 = new TextPaintUnit();
            // Reads bsList entry i only when it exists and its price is positive; a missing or
            // zero level shows defaultStr.
            if (null != quote && null != quote.bsList && quote.bsList.size() > 0 && i < quote.bsList.size() && quote.bsList.get(i).sellPrice > 0) {
                paintUnit2.color = getPriceColor(quote.bsList.get(i).sellPrice, quote.yesterBalancePrice);
                paintUnit2.text = CommonUtils.FloatToString(quote.bsList.get(i).sellPrice, precision);
            } else {
                paintUnit2.color = mColor.clNumber;
                paintUnit2.text = defaultStr;
            }
            // Centres the price between the label, which is two wide characters wide, and a volume
            // column six narrow characters wide.
            paintUnit2.x = rect.left + mSideGap + mFontWidth2 * 2 + (rect.width() - mFontWidth2 * 2 - mFontWidth1 * 6) / 2 - mPaint.measureText(paintUnit2.text) / 2F;
            paintUnit2.y = paintUnit1.y;
            mBuySellTexts.add(paintUnit2);
            TextPaintUnit paintUnit3 = new TextPaintUnit();
            if (null != quote && null != quote.bsList && quote.bsList.size() > 0 && i < quote.bsList.size() && quote.bsList.get(i).sellAmount > 0) {
                paintUnit3.text = String.valueOf(quote.bsList.get(i).sellAmount);
            } else {
                paintUnit3.text = defaultStr;
            }
            paintUnit3.color = mColor.clVolume;
            paintUnit3.x = rect.right - mPaint.measureText(paintUnit3.text) - mSideGap;
            paintUnit3.y = paintUnit1.y;
            mBuySellTexts.add(paintUnit3);
        }

        for (int i = 0; i < numBuySell; i++) {
            TextPaintUnit paintUnit1 = new TextPaintUnit();
            paintUnit1.text = mResources.getString(R.string.hq_quote_buy) + bsNum[i];
            paintUnit1.color = mColor.clItem;
            paintUnit1.x = rect.left + mSideGap;
            // Buy baselines start one ascent below the centre, so level 0's text top touches the
            // centre line, and level i is i rows lower.
            paintUnit1.y = rect.top + rect.height() / 2 - mFontMetrics.top + mFontHeight * i;
            mBuySellTexts.add(paintUnit1);
            TextPaintUnit paintUnit2 = new TextPaintUnit();
            if (null != quote && null != quote.bsList && quote.bsList.size() > 0 && i < quote.bsList.size() && quote.bsList.get(i).buyPrice > 0) {
                paintUnit2.color = getPriceColor(quote.bsList.get(i).buyPrice, quote.yesterBalancePrice);
                paintUnit2.text = CommonUtils.FloatToString(quote.bsList.get(i).buyPrice, precision);
            } else {
                paintUnit2.color = mColor.clNumber;
                paintUnit2.text = defaultStr;
            }
            paintUnit2.x = rect.left + mSideGap + mFontWidth2 * 2 + (rect.width() - mFontWidth2 * 2 - mFontWidth1 * 6) / 2 - mPaint.measureText(paintUnit2.text) / 2F;
            paintUnit2.y = paintUnit1.y;
            mBuySellTexts.add(paintUnit2);
            TextPaintUnit paintUnit3 = new TextPaintUnit();
            if (null != quote && null != quote.bsList && quote.bsList.size() > 0 && i < quote.bsList.size() && quote.bsList.get(i).buyAmount > 0) {
                paintUnit3.text = String.valueOf(quote.bsList.get(i).buyAmount);
            } else {
                paintUnit3.text = defaultStr;
            }
            paintUnit3.color = mColor.clVolume;
            paintUnit3.x = rect.right - mPaint.measureText(paintUnit3.text) - mSideGap;
            paintUnit3.y = paintUnit1.y;
            mBuySellTexts.add(paintUnit3);
        }
    }

    /**
     * Returns the triple index of the level whose row contains the point: 0 to numBuySell - 1 for
     * sells, higher values for buys, and -1 when no row matches or the region has not been laid
     * out. Each row box spans mFontHeight upward from the label baseline plus descent; touch
     * coordinates are truncated to int.
     */
    @Override
    public int getEveryBSIndex(float positionX, float positionY) {
        if (null == mBuySellRect) {
            return -1;
        }
        Rect rect1 = new Rect();
        rect1.left = mBuySellRect.left;
        rect1.right = mBuySellRect.right;
        for (int i = 0; i < mBuySellTexts.size(); i += 3) {
            rect1.bottom = (int) (mBuySellTexts.get(i).y + mFontMetrics.bottom);
            rect1.top = rect1.bottom - mFontHeight;
            if (rect1.contains((int) positionX, (int) positionY)) {
                return i / 3;
            }
        }
        return -1;
    }

    /**
     * Builds the same row box that getEveryBSIndex tests. mBuySellRect and the units must already
     * exist, so call this only after setBuySellTexts and with an index that getEveryBSIndex
     * returned.
     */
    @Override
    public Rect getEveryBSRect(int cellIndex) {
        Rect rect1 = new Rect();
        rect1.left = mBuySellRect.left;
        rect1.right = mBuySellRect.right;
        rect1.bottom = (int) (mBuySellTexts.get(cellIndex * 3).y + mFontMetrics.bottom);
        rect1.top = rect1.bottom - mFontHeight;
        return rect1;
    }

    /**
     * Offset 1 within a triple is the price text, which may be defaultStr when that level has no
     * price.
     */
    @Override
    public String getEveryBSPrice(int actionCell) {
        return mBuySellTexts.get(actionCell * 3 + 1).text;
    }
}
