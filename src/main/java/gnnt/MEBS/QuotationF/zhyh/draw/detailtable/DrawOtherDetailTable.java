/*
 * Lays out and draws a three-part quote detail panel: a grid of quote statistics, a short list of
 * recent trades, and a buy/sell ladder with an order-imbalance header. Layout and drawing are
 * separate steps. setQuoteTexts, setBillTexts and setBuySellTexts each clear and rebuild a list of
 * positioned, coloured text units and remember their section rectangle. paintDetailTable then only
 * replays those lists onto the canvas, and it skips any section whose setter has not yet run,
 * because that section's rectangle is still null. setBuySellTexts also keeps the per-level units
 * apart, so getEveryBSIndex, getEveryBSRect and getEveryBSPrice can match a touch to a ladder row
 * and read back the price shown there.
 */
package gnnt.MEBS.QuotationF.zhyh.draw.detailtable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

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
 * 绘制其他市场详情表格
 *
 */
public class DrawOtherDetailTable extends BaseDrawDetailTable {

    private final String TAG = "DrawOtherDetailTable";

    /**
     * Positioned text of the statistics grid: four units per row, except the final row, which has
     * two. paintQuote uses the first and last entries to place its two horizontal dividers.
     */
    private ArrayList<TextPaintUnit> mQuoteTexts = new ArrayList<TextPaintUnit>();
    /**
     * Rows of the recent-trades list, with exactly four units per row (time, price, volume,
     * direction) in row order. setBillTexts finds the previous row's cells by stepping back four
     * entries, so each row must keep exactly four units.
     */
    private ArrayList<TextPaintUnit> mBillTexts = new ArrayList<TextPaintUnit>();
    /**
     * Header row of four units, followed by three units (label, price, volume) for each sell level
     * and then for each buy level.
     */
    private ArrayList<TextPaintUnit> mBuySellTexts = new ArrayList<TextPaintUnit>();
    /**
     * Copy of mBuySellTexts without its four header units, so each consecutive triple is one
     * ladder row. The hit-testing methods index into it as index * 3.
     */
    private ArrayList<TextPaintUnit> mBuySellPartTexts = new ArrayList<TextPaintUnit>();

    /**
     * Section rectangles stay null until the matching setter runs; the paint methods and
     * getEveryBSIndex do nothing with a section while its rectangle is null.
     */
    private Rect mQuoteRect;
    private Rect mBillRect;
    private Rect mBuySellRect;

    /**
     * Circled digits appended to the buy and sell labels, looked up by level index starting at
     * zero.
     */
    private String[] bsNum = new String[]{"①", "②", "③", "④", "⑤"};

    public DrawOtherDetailTable(Context context, RHColor color) {
        super(context, color);

        // Both orientations use a 1 dp gap. It separates the left column's value from the right
        // column's label around the midline, and getWidth adds it twice.
        if (mIsH) {
            mHGap = DisplayUtil.dip2px(context, 1);
        } else {
            mHGap = DisplayUtil.dip2px(context, 1);
        }
    }

    /**
     * Draws the outer border, then the three sections in turn from the text lists built earlier.
     * Nothing here computes layout, so the set*Texts methods must run with current data before a
     * draw for that data to appear.
     */
    @Override
    public void paintDetailTable(Canvas canvas, Rect rect) {
        // 绘制边框
        mPaint.setStyle(Paint.Style.STROKE);
        // Borders and dividers are drawn as strokes without anti-aliasing so they stay one pixel
        // sharp. Text needs fill style and anti-aliasing turned back on, because every section
        // draws with the one shared mPaint.
        mPaint.setAntiAlias(false);
        mPaint.setColor(mColor.clDivider);
        canvas.drawRect(rect, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);

        // 绘制行情
        paintQuote(canvas);
        // 绘制交易
        paintBill(canvas);
        // 绘制买卖
        paintBuySell(canvas);
    }

    /**
     * 绘制行情
     *
     * @param canvas 画布
     */
    private void paintQuote(Canvas canvas) {
        // Without setQuoteTexts the rectangle is unknown, so nothing of this section is drawn.
        if (mQuoteRect == null) {
            return;
        }

        // 画分割线
        mPaint.setColor(mColor.clDivider);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(false);
        // Vertical divider along the section's left edge.
        canvas.drawLine(mQuoteRect.left, mQuoteRect.top, mQuoteRect.left, mQuoteRect.bottom, mPaint);

        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < mQuoteTexts.size(); i++) {
            // 绘制文字
            mPaint.setColor(mQuoteTexts.get(i).color);
            canvas.drawText(mQuoteTexts.get(i).text, mQuoteTexts.get(i).x, mQuoteTexts.get(i).y, mPaint);
            // 画分割线
            if (i == 0 || i == mQuoteTexts.size() - 1) {
                mPaint.setColor(mColor.clDivider);
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setAntiAlias(false);
                canvas.drawLine(mQuoteRect.left, mQuoteTexts.get(i).y + mFontMetrics.bottom, mQuoteRect.right,
                        mQuoteTexts.get(i).y + mFontMetrics.bottom, mPaint);
                // Back to fill style so the next text is not drawn as an outline.
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setAntiAlias(true);
            }
        }
    }

    /**
     * 绘制交易
     *
     * @param canvas 画布
     */
    private void paintBill(Canvas canvas) {
        // Skipped until setBillTexts has supplied a rectangle.
        if (mBillRect == null) {
            return;
        }

        // 画分割线
        mPaint.setColor(mColor.clDivider);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(false);
        // The left-edge divider is drawn even when there are no trades, so the section's edge
        // still shows on empty data.
        canvas.drawLine(mBillRect.left, mBillRect.top, mBillRect.left, mBillRect.bottom, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);

        // An empty list means setBillTexts found no trades or no quote.
        if (mBillTexts.size() == 0) {
            return;
        }
        for (int i = 0; i < mBillTexts.size(); i++) {
            mPaint.setColor(mBillTexts.get(i).color);
            canvas.drawText(mBillTexts.get(i).text, mBillTexts.get(i).x, mBillTexts.get(i).y, mPaint);
        }
    }

    /**
     * 绘制买卖
     *
     * @param canvas 画布
     */
    private void paintBuySell(Canvas canvas) {
        // The ladder is skipped entirely until setBuySellTexts has run.
        if (mBuySellRect == null) {
            return;
        }

        mPaint.setColor(mColor.clDivider);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(false);
        // First line is one font height down, under the header row that holds the order-imbalance
        // rate and difference.
        canvas.drawLine(mBuySellRect.left, mBuySellRect.top + mFontHeight, mBuySellRect.right, mBuySellRect.top + mFontHeight, mPaint);
        // Second line is six font heights down. When the rectangle is exactly 11 font heights
        // tall, setBuySellTexts puts its midline at top + fontHeight + 10 * fontHeight / 2 = top +
        // 6 * fontHeight, so this line falls between the sell and buy ladders.
        canvas.drawLine(mBuySellRect.left, mBuySellRect.top + mFontHeight * 6, mBuySellRect.right, mBuySellRect.top + mFontHeight * 6, mPaint);

        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < mBuySellTexts.size(); i++) {
            mPaint.setColor(mBuySellTexts.get(i).color);
            canvas.drawText(mBuySellTexts.get(i).text, mBuySellTexts.get(i).x, mBuySellTexts.get(i).y, mPaint);
        }
    }

    /**
     * 获取推荐的高度
     *
     * @return 推荐高度
     */
    @Override
    public int getHeight() {
        // Eleven rows of text plus spacing, enough for a header plus five sell and five buy rows.
        // For example, mFontHeight 30 and mVGap 4 give 34 * 11 = 374 pixels.
        return (mFontHeight + mVGap) * 11;
    }

    /**
     * 获取推荐的宽度
     *
     * @return 推荐宽度
     */
    @Override
    public int getWidth() {
        // Each font width is cast to int before multiplying. For example, mFontWidth2 20.6,
        // mFontWidth1 10.4 and mHGap 3 give 20 * 9 + 10 * 28 + 3 * 2 = 466 pixels.
        return (int) mFontWidth2 * 9 + (int) mFontWidth1 * 28 + mHGap * 2;
    }

    /**
     * 计算委托差和委托差率
     *
     * @param quote      行情实体类
     * @param priceCount 买卖盘数
     * @return float[0] 委托差率，float[1] 委托差
     */
    private float[] computeConsignDiffRate(QuoteResponseVO.Quote quote, int priceCount) {
        // Stays null when there is no quote or no ladder levels; callers then show the placeholder
        // text.
        float[] rate = null;
        if (quote != null && quote.bsList != null && quote.bsList.size() > 0) {
            rate = new float[2];
            float totalBuy = 0;
            float totalSell = 0;
            // Only the first priceCount levels count, capped at the list size, so a priceCount
            // larger than the list just sums every level.
            for (int j = 0; j < priceCount && j < quote.bsList.size(); j++) {
                totalBuy += quote.bsList.get(j).buyAmount;
                totalSell += quote.bsList.get(j).sellAmount;
            }
            // Both totals at zero would divide zero by zero and give NaN, so both results are set
            // to zero instead.
            if (totalBuy == 0 && totalSell == 0) {
                rate[0] = 0;
                rate[1] = 0;
            } else {
                // The difference is buy minus sell, and the rate is that difference over the
                // combined total, in percent. Buy 300 and sell 100 give rate[1] = 200 and rate[0]
                // = 200 / 400 * 100 = 50.
                rate[1] = totalBuy - totalSell;
                rate[0] = rate[1] / (totalBuy + totalSell) * 100f;
            }
        }
        return rate;
    }

    /**
     * 根据当前价格和昨结算更改字体颜色
     *
     * @param curPrice        当前价格
     * @param yesterBalancePrice 昨结算
     * @return 颜色
     */
    private int getPriceColor(float curPrice, float yesterBalancePrice) {
        // Three-way comparison against the reference value. Callers also pass 0 as the reference
        // to colour a signed value by its sign.
        int color;
        // 如果比昨日结算价高
        if (curPrice > yesterBalancePrice) {
            color = mColor.clIncrease;
        } else // 如果比昨日结算价低
            if (curPrice < yesterBalancePrice) {
                color = mColor.clDecrease;
            } else // 如果正好等于
            {
                color = mColor.clEqual;
            }
        return color;
    }

    /**
     * 根据上一笔的买卖价判断本笔成交方向
     *
     * @return 0 向上，1 向下，2 持平
     */
    private byte getArrow(BillDataResponseVO.BillData billPre, BillDataResponseVO.BillData billCurrent) {
        // No earlier trade to compare with, so the direction is flat.
        if (billPre == null) {
            return 2;
        } else if (billPre.buyPrice <= 0.001f) {
            return 1;
        } else if (billCurrent.curPrice >= billPre.sellPrice) {
            return 0;
        } else if (billCurrent.curPrice <= billPre.buyPrice) {
            return 1;
        } else {
            // Between bid and ask, the closer side wins. Distances are scaled to thousandths and
            // truncated by the int cast. For example, bid 10.00, ask 10.10 and price 10.07 give
            // about 70 and 30, so the trade is nearer the ask and counts as up. Equal distances
            // give flat.
            int minusBuy = (int) ((billCurrent.curPrice - billPre.buyPrice) * 1000);
            int minusSell = (int) ((billPre.sellPrice - billCurrent.curPrice) * 1000);
            if (minusSell < minusBuy) {
                return 0;
            } else if (minusSell > minusBuy) {
                return 1;
            } else {
                return 2;
            }
        }
    }

    /**
     * 设定绘制行情的偏移量
     *
     * @param rect        偏移的位置
     * @param quote       当前的行情数据
     * @param marketType  市场类别
     * @param pricePrecis 价格精度
     */
    @Override
    public void setQuoteTexts(Rect rect, QuoteResponseVO.Quote quote, int marketType, int pricePrecis) {
        // The rectangle is kept for paintQuote, and the list is rebuilt from scratch on each call,
        // so repeated calls do not pile up units.
        mQuoteRect = rect;
        mQuoteTexts.clear();
        // 第一排
        TextPaintUnit unit0_0 = new TextPaintUnit();
        unit0_0.text = mResources.getString(R.string.hq_other_out_amount);
        unit0_0.color = mColor.clItem;
        unit0_0.x = rect.left + mSideGap;
        // The baseline of row n is rect.top + n * mFontHeight - fontMetrics.top. fontMetrics.top
        // is negative, so subtracting it moves the baseline down until the tallest glyphs start at
        // the row's top.
        unit0_0.y = rect.top - mFontMetrics.top;
        mQuoteTexts.add(unit0_0);

        TextPaintUnit unit0_1 = new TextPaintUnit();
        // A missing quote or a volume of zero or less shows defaultStr instead of a number.
        if (quote != null && quote.outAmount > 0) {
            unit0_1.text = String.valueOf(quote.outAmount);
        } else {
            unit0_1.text = defaultStr;
        }
        unit0_1.color = mColor.clVolume;
        // Left values are right-aligned to end hGap/2 before the horizontal midpoint. Right labels
        // start hGap/2 after it, and right values end mSideGap before the right edge. Widths are
        // measured with mPaint, which also draws the text, so its text size must be the same at
        // both steps.
        unit0_1.x = rect.left + rect.width() / 2 - mPaint.measureText(unit0_1.text) - mHGap / 2;
        unit0_1.y = unit0_0.y;
        mQuoteTexts.add(unit0_1);

        TextPaintUnit unit0_2 = new TextPaintUnit();
        unit0_2.text = mResources.getString(R.string.hq_other_in_amount);
        unit0_2.color = mColor.clItem;
        unit0_2.x = rect.left + rect.width() / 2 + mHGap / 2;
        unit0_2.y = unit0_0.y;
        mQuoteTexts.add(unit0_2);

        TextPaintUnit unit0_3 = new TextPaintUnit();
        if (quote != null && quote.inAmount > 0) {
            unit0_3.text = String.valueOf(quote.inAmount);
        } else {
            unit0_3.text = defaultStr;
        }
        unit0_3.color = mColor.clVolume;
        unit0_3.x = rect.right - mPaint.measureText(unit0_3.text) - mSideGap;
        unit0_3.y = unit0_0.y;
        mQuoteTexts.add(unit0_3);

        // 第二排
        TextPaintUnit unit1_0 = new TextPaintUnit();
        unit1_0.text = mResources.getString(R.string.hq_other_cur_price);
        unit1_0.color = mColor.clItem;
        unit1_0.x = rect.left + mSideGap;
        unit1_0.y = rect.top + mFontHeight - mFontMetrics.top;
        mQuoteTexts.add(unit1_0);

        TextPaintUnit unit1_1 = new TextPaintUnit();
        // A price needs both its own value and the previous settlement above zero, because the
        // settlement is the colour reference. Otherwise the placeholder appears in the neutral
        // number colour.
        if (quote != null && quote.curPrice > 0 && quote.yesterBalancePrice > 0) {
            unit1_1.color = getPriceColor(quote.curPrice, quote.yesterBalancePrice);
            unit1_1.text = CommonUtils.FloatToString(quote.curPrice, pricePrecis);
        } else {
            unit1_1.color = mColor.clNumber;
            unit1_1.text = defaultStr;
        }
        unit1_1.x = rect.left + rect.width() / 2 - mPaint.measureText(unit1_1.text) - mHGap / 2;
        unit1_1.y = unit1_0.y;
        mQuoteTexts.add(unit1_1);

        TextPaintUnit unit1_2 = new TextPaintUnit();
        unit1_2.text = mResources.getString(R.string.hq_other_average);
        unit1_2.color = mColor.clItem;
        unit1_2.x = rect.left + rect.width() / 2 + mHGap / 2;
        unit1_2.y = unit1_0.y;
        mQuoteTexts.add(unit1_2);

        TextPaintUnit unit1_3 = new TextPaintUnit();
        if (quote != null && quote.balancePrice > 0 && quote.yesterBalancePrice > 0) {
            unit1_3.color = getPriceColor(quote.balancePrice, quote.yesterBalancePrice);
            unit1_3.text = CommonUtils.FloatToString(quote.balancePrice, pricePrecis);
        } else {
            unit1_3.color = mColor.clNumber;
            unit1_3.text = defaultStr;
        }
        unit1_3.x = rect.right - mPaint.measureText(unit1_3.text) - mSideGap;
        unit1_3.y = unit1_0.y;
        mQuoteTexts.add(unit1_3);

        // 第三排
        TextPaintUnit unit2_0 = new TextPaintUnit();
        unit2_0.text = mResources.getString(R.string.hq_other_value_change);
        unit2_0.color = mColor.clItem;
        unit2_0.x = rect.left + mSideGap;
        unit2_0.y = rect.top + mFontHeight * 2 - mFontMetrics.top;
        mQuoteTexts.add(unit2_0);

        TextPaintUnit unit2_1 = new TextPaintUnit();
        if (quote != null && quote.curPrice > 0 && quote.yesterBalancePrice > 0) {
            unit2_1.color = getPriceColor(quote.curPrice, quote.yesterBalancePrice);
            // The change is current price minus previous settlement, for example 105 - 100 = 5,
            // coloured by the same comparison as the current price.
            unit2_1.text = CommonUtils.FloatToString(quote.curPrice - quote.yesterBalancePrice, pricePrecis);
        } else {
            unit2_1.color = mColor.clNumber;
            unit2_1.text = defaultStr;
        }
        unit2_1.x = rect.left + rect.width() / 2 - mPaint.measureText(unit2_1.text) - mHGap / 2;
        unit2_1.y = unit2_0.y;
        mQuoteTexts.add(unit2_1);

        TextPaintUnit unit2_2 = new TextPaintUnit();
        unit2_2.text = mResources.getString(R.string.hq_other_open_price);
        unit2_2.color = mColor.clItem;
        unit2_2.x = rect.left + rect.width() / 2 + mHGap / 2;
        unit2_2.y = unit2_0.y;
        mQuoteTexts.add(unit2_2);

        TextPaintUnit unit2_3 = new TextPaintUnit();
        if (quote != null && quote.openPrice > 0 && quote.yesterBalancePrice > 0) {
            unit2_3.color = getPriceColor(quote.openPrice, quote.yesterBalancePrice);
            unit2_3.text = CommonUtils.FloatToString(quote.openPrice, pricePrecis);
        } else {
            unit2_3.color = mColor.clNumber;
            unit2_3.text = defaultStr;
        }
        unit2_3.x = rect.right - mPaint.measureText(unit2_3.text) - mSideGap;
        unit2_3.y = unit2_0.y;
        mQuoteTexts.add(unit2_3);

        // 第四排
        TextPaintUnit unit3_0 = new TextPaintUnit();
        unit3_0.text = mResources.getString(R.string.hq_other_value_change_rate);
        unit3_0.color = mColor.clItem;
        unit3_0.x = rect.left + mSideGap;
        unit3_0.y = rect.top + mFontHeight * 3 - mFontMetrics.top;
        mQuoteTexts.add(unit3_0);

        TextPaintUnit unit3_1 = new TextPaintUnit();
        if (quote != null && quote.curPrice > 0 && quote.yesterBalancePrice > 0) {
            unit3_1.color = getPriceColor(quote.curPrice, quote.yesterBalancePrice);
            // The change rate is the change over the previous settlement, in percent with two
            // decimals: (105 - 100) / 100 * 100 gives 5.00%. The settlement > 0 check above keeps
            // this from dividing by zero.
            unit3_1.text = CommonUtils.FloatToString((quote.curPrice - quote.yesterBalancePrice) / quote.yesterBalancePrice * 100,
                    2) + "%";
        } else {
            unit3_1.color = mColor.clNumber;
            unit3_1.text = defaultStr;
        }
        unit3_1.x = rect.left + rect.width() / 2 - mPaint.measureText(unit3_1.text) - mHGap / 2;
        unit3_1.y = unit3_0.y;
        mQuoteTexts.add(unit3_1);

        TextPaintUnit unit3_2 = new TextPaintUnit();
        unit3_2.text = mResources.getString(R.string.hq_other_high_price);
        unit3_2.color = mColor.clItem;
        unit3_2.x = rect.left + rect.width() / 2 + mHGap / 2;
        unit3_2.y = unit3_0.y;
        mQuoteTexts.add(unit3_2);

        TextPaintUnit unit3_3 = new TextPaintUnit();
        if (quote != null && quote.highPrice > 0 && quote.yesterBalancePrice > 0) {
            unit3_3.color = getPriceColor(quote.highPrice, quote.yesterBalancePrice);
            unit3_3.text = CommonUtils.FloatToString(quote.highPrice, pricePrecis);
        } else {
            unit3_3.color = mColor.clNumber;
            unit3_3.text = defaultStr;
        }
        unit3_3.x = rect.right - mPaint.measureText(unit3_3.text) - mSideGap;
        unit3_3.y = unit3_0.y;
        mQuoteTexts.add(unit3_3);

        // 第五排
        TextPaintUnit unit4_0 = new TextPaintUnit();
        unit4_0.text = mResources.getString(R.string.hq_other_cur_amount);
        unit4_0.color = mColor.clItem;
        unit4_0.x = rect.left + mSideGap;
        unit4_0.y = rect.top + mFontHeight * 4 - mFontMetrics.top;
        mQuoteTexts.add(unit4_0);

        TextPaintUnit unit4_1 = new TextPaintUnit();
        if (quote != null && quote.curAmount > 0) {
            unit4_1.text = String.valueOf(quote.curAmount);
        } else {
            unit4_1.text = defaultStr;
        }
        unit4_1.color = mColor.clVolume;
        unit4_1.x = rect.left + rect.width() / 2 - mPaint.measureText(unit4_1.text) - mHGap / 2;
        unit4_1.y = unit4_0.y;
        mQuoteTexts.add(unit4_1);

        TextPaintUnit unit4_2 = new TextPaintUnit();
        unit4_2.text = mResources.getString(R.string.hq_other_low_price);
        unit4_2.color = mColor.clItem;
        unit4_2.x = rect.left + rect.width() / 2 + mHGap / 2;
        unit4_2.y = unit4_0.y;
        mQuoteTexts.add(unit4_2);

        TextPaintUnit unit4_3 = new TextPaintUnit();
        if (quote != null && quote.lowPrice > 0 && quote.yesterBalancePrice > 0) {
            unit4_3.color = getPriceColor(quote.lowPrice, quote.yesterBalancePrice);
            unit4_3.text = CommonUtils.FloatToString(quote.lowPrice, pricePrecis);
        } else {
            unit4_3.color = mColor.clNumber;
            unit4_3.text = defaultStr;
        }
        unit4_3.x = rect.right - mPaint.measureText(unit4_3.text) - mSideGap;
        unit4_3.y = unit4_0.y;
        mQuoteTexts.add(unit4_3);

        // 第六排
        TextPaintUnit unit5_0 = new TextPaintUnit();
        unit5_0.text = mResources.getString(R.string.hq_other_total_amount);
        unit5_0.color = mColor.clItem;
        unit5_0.x = rect.left + mSideGap;
        unit5_0.y = rect.top + mFontHeight * 5 - mFontMetrics.top;
        mQuoteTexts.add(unit5_0);

        TextPaintUnit unit5_1 = new TextPaintUnit();
        if (quote != null && quote.totalAmount > 0) {
            unit5_1.text = String.valueOf(quote.totalAmount);
        } else {
            unit5_1.text = defaultStr;
        }
        unit5_1.color = mColor.clVolume;
        unit5_1.x = rect.left + rect.width() / 2 - mPaint.measureText(unit5_1.text) - mHGap / 2;
        unit5_1.y = unit5_0.y;
        mQuoteTexts.add(unit5_1);

        TextPaintUnit unit5_2 = new TextPaintUnit();
        unit5_2.text = mResources.getString(R.string.hq_other_amount_rate);
        unit5_2.color = mColor.clItem;
        unit5_2.x = rect.left + rect.width() / 2 + mHGap / 2;
        unit5_2.y = unit5_0.y;
        mQuoteTexts.add(unit5_2);

        TextPaintUnit unit5_3 = new TextPaintUnit();
        if (quote != null && quote.amountRate > 0) {
            // Shown with two decimals whatever pricePrecis is.
            unit5_3.text = CommonUtils.FloatToString(quote.amountRate, 2);
        } else {
            unit5_3.text = defaultStr;
        }
        unit5_3.color = mColor.clVolume;
        unit5_3.x = rect.right - mPaint.measureText(unit5_3.text) - mSideGap;
        unit5_3.y = unit5_0.y;
        mQuoteTexts.add(unit5_3);

        // 第七排
        TextPaintUnit unit6_0 = new TextPaintUnit();
        unit6_0.text = mResources.getString(R.string.hq_other_yesterday_balance);
        unit6_0.color = mColor.clItem;
        unit6_0.x = rect.left + mSideGap;
        unit6_0.y = rect.top + mFontHeight * 6 - mFontMetrics.top;
        mQuoteTexts.add(unit6_0);

        TextPaintUnit unit6_1 = new TextPaintUnit();
        if (quote != null && quote.yesterBalancePrice > 0) {
            unit6_1.text = CommonUtils.FloatToString(quote.yesterBalancePrice, pricePrecis);
        } else {
            unit6_1.text = defaultStr;
        }
        // The previous settlement is itself the colour reference, so it is always shown in the
        // neutral number colour.
        unit6_1.color = mColor.clNumber;
        unit6_1.x = rect.left + rect.width() / 2 - mPaint.measureText(unit6_1.text) - mHGap / 2;
        unit6_1.y = unit6_0.y;
        mQuoteTexts.add(unit6_1);

        TextPaintUnit unit6_2 = new TextPaintUnit();
        // Market types 1 and 6 get a different label for this cell than all other types, and the
        // value below follows the same split.
        if (marketType == 1
                || marketType == 6) {
            unit6_2.text = mResources.getString(R.string.hq_other_reserve_difference);
        } else {
            unit6_2.text = mResources.getString(R.string.hq_other_exchange_rate);
        }
        unit6_2.color = mColor.clItem;
        unit6_2.x = rect.left + rect.width() / 2 + mHGap / 2;
        unit6_2.y = unit6_0.y;
        mQuoteTexts.add(unit6_2);

        TextPaintUnit unit6_3 = new TextPaintUnit();
        if (quote != null) {
            // For market types 1 and 6, reserveChange is printed as it is, with no zero check, so
            // 0 or a negative value appears unchanged. Other types show totalAmount / reserveCount
            // in percent, for example 500 / 2000 * 100 = 25.00%. A reserveCount of zero or less
            // falls back to defaultStr.
            if (marketType == 1
                    || marketType == 6) {
                unit6_3.text = String.valueOf(quote.reserveChange);
            } else if (quote.reserveCount > 0) {
                // Both operands are cast to double so the ratio is computed in floating point.
                unit6_3.text = CommonUtils.FloatToString((double) quote.totalAmount / (double) quote.reserveCount * 100, 2) + "%";
            } else {
                unit6_3.text = defaultStr;
            }
        } else {
            unit6_3.text = defaultStr;
        }
        unit6_3.color = mColor.clVolume;
        unit6_3.x = rect.right - mPaint.measureText(unit6_3.text) - mSideGap;
        unit6_3.y = unit6_0.y;
        mQuoteTexts.add(unit6_3);

        // 第八排
        TextPaintUnit unit7_0 = new TextPaintUnit();
        unit7_0.text = mResources.getString(R.string.hq_other_total_money);
        unit7_0.color = mColor.clItem;
        unit7_0.x = rect.left + mSideGap;
        unit7_0.y = rect.top + mFontHeight * 7 - mFontMetrics.top;
        mQuoteTexts.add(unit7_0);

        TextPaintUnit unit7_1 = new TextPaintUnit();
        if (quote != null && quote.totalMoney > 0) {
            unit7_1.text = CommonUtils.FloatToString(quote.totalMoney, pricePrecis);
        } else {
            unit7_1.text = defaultStr;
        }
        unit7_1.color = mColor.clVolume;
        // Right-aligned to the right edge because this row has no second column. It must stay the
        // last unit added, since paintQuote draws the closing divider under the final entry.
        unit7_1.x = rect.right - mPaint.measureText(unit7_1.text) - mSideGap;
        unit7_1.y = unit7_0.y;
        mQuoteTexts.add(unit7_1);

    }

    /**
     * 设定绘制交易的偏移量
     *
     * @param rect           内容区域
     * @param quote          行情数据
     * @param billDataVector 交易数据
     * @param pricePrecis    价格精度
     */
    @Override
    public void setBillTexts(Rect rect, QuoteResponseVO.Quote quote, Vector<BillDataResponseVO.BillData> billDataVector, int pricePrecis) {
        // The rectangle is stored before the early returns, so paintBill still draws its divider
        // when there is no data.
        mBillRect = rect;
        mBillTexts.clear();
        if (billDataVector == null || billDataVector.size() == 0) {
            return;
        }
        // The quote is required because each trade price is coloured against its previous
        // settlement.
        if (quote == null) {
            return;
        }
        // 如果是横屏，max为可以绘制的条数，如果是竖屏，固定为3
        int max;
        // In landscape, the row count is how many whole font heights fit in the rectangle (integer
        // division); in portrait it is three.
        if (mIsH) {
            max = rect.height() / mFontHeight;
        } else {
            max = 3;
        }
        int start = 0;
        // Only the newest max trades are shown. With 10 trades and max 3, start is 7 and the rows
        // come from entries 7, 8 and 9.
        if (billDataVector.size() > max) {
            start = billDataVector.size() - max;
        }

        String tradeTime;
        tradeTime = String.valueOf(billDataVector.get(start).tradeTime);
        // tradeTime is an integer without leading zeros, so it is padded to six digits before
        // being split into hours, minutes and seconds: 93005 becomes 093005 and then 09:30:05.
        while (tradeTime.length() < 6)
            tradeTime = "0" + tradeTime;
        String time = String.format("%s:%s:%s", tradeTime.substring(0, 2), tradeTime.substring(2, 4),
                tradeTime.substring(4, 6));
        // The first visible row is built outside the loop because its volume and direction depend
        // on the entry before start, which may not exist.
        TextPaintUnit unit0 = new TextPaintUnit();
        unit0.text = time;
        unit0.color = mColor.clNumber;
        unit0.x = rect.left + mSideGap;
        unit0.y = rect.top - mFontMetrics.top;
        mBillTexts.add(unit0);

        TextPaintUnit unit1 = new TextPaintUnit();
        unit1.text = CommonUtils.FloatToString(billDataVector.get(start).curPrice, pricePrecis);
        unit1.color = getPriceColor(billDataVector.get(start).curPrice, quote.yesterBalancePrice);
        // The price is centred at 8 * mFontWidth1 past the left side gap, plus half of the width
        // left after taking off 15 * mFontWidth1. The loop reuses this x for the later rows.
        unit1.x = rect.left + mSideGap + (rect.width() - mFontWidth1 * 8 - mFontWidth1 * 7) / 2 + mFontWidth1 * 8 - mPaint.measureText(unit1.text) / 2;
        unit1.y = unit0.y;
        mBillTexts.add(unit1);

        TextPaintUnit unit2 = new TextPaintUnit();
        // totalAmount is cumulative, so a row's volume is its difference from the entry before it;
        // 1200 followed by 1250 gives 50. With no earlier entry (start 0), the cumulative value
        // itself is shown.
        if (start == 0) {
            unit2.text = String.valueOf(billDataVector.get(0).totalAmount);
        } else {
            unit2.text = String.valueOf(billDataVector.get(start).totalAmount - billDataVector.get(start - 1).totalAmount);
        }
        unit2.color = mColor.clVolume;
        // The volume is right-aligned one mFontWidth1 short of the side gap, leaving that width
        // for the direction mark.
        unit2.x = rect.right - mFontWidth1 - mPaint.measureText(unit2.text) - mSideGap;
        unit2.y = unit0.y;
        mBillTexts.add(unit2);

        TextPaintUnit unit3 = new TextPaintUnit();
        // The oldest trade has no predecessor, so it gets a flat mark in the number colour instead
        // of a computed direction.
        if (start == 0) {
            unit3.text = "-";
            unit3.color = mColor.clNumber;
        } else {
            byte arrow = getArrow(billDataVector.get(start - 1), billDataVector.get(start));
            if (arrow == 0) {
                unit3.text = "↑";
                unit3.color = mColor.clIncrease;
            } else if (arrow == 1) {
                unit3.text = "↓";
                unit3.color = mColor.clDecrease;
            } else {
                unit3.text = "-";
                unit3.color = mColor.clEqual;
            }
        }
        unit3.x = rect.right - mPaint.measureText(unit3.text) - mSideGap;
        // Arrow glyphs are moved 1.25 dp further right than the dash; the dash stays right-aligned
        // to the side gap.
        if (!unit3.text.equals("-")) {
            unit3.x += DisplayUtil.dip2px(mContext, 1.25f);
        }
        unit3.y = unit0.y;
        mBillTexts.add(unit3);

        // Each later row takes its x and y from the unit four entries back, which is the same
        // column one row up, and adds one font height. This works only while every row adds
        // exactly four units in the order time, price, volume, direction.
        for (int i = start + 1; i < billDataVector.size(); i++) {
            tradeTime = String.valueOf(billDataVector.get(i).tradeTime);
            while (tradeTime.length() < 6)
                tradeTime = "0" + tradeTime;
            time = String.format("%s:%s:%s", tradeTime.substring(0, 2), tradeTime.substring(2, 4),
                    tradeTime.substring(4, 6));
            TextPaintUnit unitA = new TextPaintUnit();
            unitA.text = time;
            unitA.color = mColor.clNumber;
            // At this point, four back from the end is the previous row's time unit.
            unitA.x = mBillTexts.get(mBillTexts.size() - 4).x;
            unitA.y = mBillTexts.get(mBillTexts.size() - 4).y + mFontHeight;
            mBillTexts.add(unitA);

            TextPaintUnit unitB = new TextPaintUnit();
            unitB.text = CommonUtils.FloatToString(billDataVector.get(i).curPrice, pricePrecis);
            unitB.color = getPriceColor(billDataVector.get(i).curPrice, quote.yesterBalancePrice);
            // After unitA is added, four back is the previous row's price unit, so the price keeps
            // the centred x set for the first row.
            unitB.x = mBillTexts.get(mBillTexts.size() - 4).x;
            unitB.y = mBillTexts.get(mBillTexts.size() - 4).y + mFontHeight;
            mBillTexts.add(unitB);

            TextPaintUnit unitC = new TextPaintUnit();
            unitC.text = String.valueOf(billDataVector.get(i).totalAmount - billDataVector.get(i - 1).totalAmount);
            unitC.color = mColor.clVolume;
            unitC.x = rect.right - mFontWidth1 - mPaint.measureText(unitC.text) - mSideGap;
            // After unitB, four back is the previous row's volume unit. Only its y is reused,
            // since x is recomputed to right-align this text.
            unitC.y = mBillTexts.get(mBillTexts.size() - 4).y + mFontHeight;
            mBillTexts.add(unitC);

            TextPaintUnit unitD = new TextPaintUnit();
            // The direction compares this trade's price with the bid and ask of the trade just
            // before it.
            byte arrow = getArrow(billDataVector.get(i - 1), billDataVector.get(i));
            if (arrow == 0) {
                unitD.text = "↑";
                unitD.color = mColor.clIncrease;
            } else if (arrow == 1) {
                unitD.text = "↓";
                unitD.color = mColor.clDecrease;
            } else {
                unitD.text = "-";
                unitD.color = mColor.clEqual;
            }
            unitD.x = rect.right - mPaint.measureText(unitD.text) - mSideGap;
            if (!unitD.text.equals("-")) {
                unitD.x += DisplayUtil.dip2px(mContext, 1.25f);
            }
            unitD.y = unitA.y;
            mBillTexts.add(unitD);
        }
    }

    /**
     * 设定绘制买卖的偏移量
     *
     * @param rect        内容区域
     * @param quote       买卖数据
     * @param pricePrecis 价格精度
     * @param priceCount  显示档数
     */
    @Override
    public void setBuySellTexts(Rect rect, QuoteResponseVO.Quote quote, int pricePrecis, int priceCount) {
        // Stores the rectangle and rebuilds the list. The imbalance figures are computed once and
        // shared by the two header values.
        mBuySellRect = rect;
        mBuySellTexts.clear();
        float[] rate = null;
        if (quote != null) {
            rate = computeConsignDiffRate(quote, priceCount);
        }
        TextPaintUnit unit0_0 = new TextPaintUnit();
        unit0_0.text = mResources.getString(R.string.hq_other_entrust_rate);
        unit0_0.color = mColor.clItem;
        unit0_0.x = rect.left + mSideGap;
        unit0_0.y = rect.top - mFontMetrics.top;
        mBuySellTexts.add(unit0_0);
        TextPaintUnit unit0_1 = new TextPaintUnit();
        if (quote == null) {
            unit0_1.color = mColor.clNumber;
            unit0_1.text = defaultStr;
        } else {
            if (rate != null) {
                // Both header values are coloured by the sign of the difference, compared with 0:
                // more buy than sell volume gives the increase colour.
                unit0_1.color = getPriceColor(rate[1], 0);
                // The rate keeps its sign and gets two decimals and a percent sign; buy 100 and
                // sell 300 give -50.00%.
                unit0_1.text = CommonUtils.FloatToString(rate[0], 2) + "%";
            } else {
                unit0_1.color = mColor.clNumber;
                unit0_1.text = defaultStr;
            }
        }
        unit0_1.x = rect.left + rect.width() / 2 - mPaint.measureText(unit0_1.text) - mHGap / 2;
        unit0_1.y = unit0_0.y;
        mBuySellTexts.add(unit0_1);
        TextPaintUnit unit0_2 = new TextPaintUnit();
        unit0_2.text = mResources.getString(R.string.hq_other_entrust_difference);
        unit0_2.color = mColor.clItem;
        unit0_2.x = rect.left + rect.width() / 2 + mHGap / 2;
        unit0_2.y = unit0_0.y;
        mBuySellTexts.add(unit0_2);
        TextPaintUnit unit0_3 = new TextPaintUnit();
        if (quote == null) {
            unit0_3.color = mColor.clNumber;
            unit0_3.text = defaultStr;
        } else {
            if (rate != null) {
                unit0_3.color = getPriceColor(rate[1], 0);
                // The difference is shown without its sign, so 300/100 and 100/300 both show 200;
                // only the colour gives the direction.
                unit0_3.text = CommonUtils.FloatToString(Math.abs(rate[1]), 0);
            } else {
                unit0_3.color = mColor.clNumber;
                unit0_3.text = defaultStr;
            }
        }
        unit0_3.x = rect.right - mPaint.measureText(unit0_3.text) - mSideGap;
        unit0_3.y = unit0_0.y;
        mBuySellTexts.add(unit0_3);

        // Without a quote only the header row is built, and mBuySellPartTexts is left empty.
        if (quote == null) {
            mBuySellPartTexts.clear();
            return;
        }
        // 卖盘
        for (int i = 0; i < priceCount && (quote == null || i < quote.bsList.size()); i++) {
            TextPaintUnit unitA = new TextPaintUnit();
            unitA.text = mResources.getString(R.string.hq_other_sell) + bsNum[i];
            unitA.color = mColor.clItem;
            unitA.x = rect.left + mSideGap;
            // Sell rows stack upward from the midline of the area under the header, at top +
            // fontHeight + (height - fontHeight) / 2. Level 0's text bottom sits on that midline,
            // and each further level is one font height higher, so the best sell is nearest the
            // middle. With top 0 and height 11 * fontHeight, the midline is 6 * fontHeight and
            // level 4's baseline is 2 * fontHeight - bottom.
            unitA.y = rect.top + mFontHeight + (rect.height() - mFontHeight) / 2 - mFontMetrics.bottom - mFontHeight
                    * i;
            mBuySellTexts.add(unitA);

            TextPaintUnit unitB = new TextPaintUnit();
            // A non-positive price shows the placeholder in the neutral number colour; a positive
            // price is coloured against the previous settlement.
            if (quote != null && quote.bsList != null && quote.bsList.size() > 0 && i < quote.bsList.size()
                    && quote.bsList.get(i).sellPrice > 0) {
                unitB.color = getPriceColor(quote.bsList.get(i).sellPrice, quote.yesterBalancePrice);
                unitB.text = CommonUtils.FloatToString(quote.bsList.get(i).sellPrice, pricePrecis);
            } else {
                unitB.color = mColor.clNumber;
                unitB.text = defaultStr;
            }
            // The price is centred at 2 * mFontWidth2 past the side gap, plus half the width left
            // after taking off 2 * mFontWidth2 and 6 * mFontWidth1.
            unitB.x = rect.left + mSideGap + mFontWidth2 * 2 + (rect.width() - mFontWidth2 * 2 - mFontWidth1 * 6) / 2
                    - mPaint.measureText(unitB.text) / 2;
            unitB.y = unitA.y;
            mBuySellTexts.add(unitB);

            TextPaintUnit unitC = new TextPaintUnit();
            if (quote != null && quote.bsList != null && quote.bsList.size() > 0 && i < quote.bsList.size()
                    && quote.bsList.get(i).sellAmount > 0) {
                unitC.text = String.valueOf(quote.bsList.get(i).sellAmount);
            } else {
                unitC.text = defaultStr;
            }
            unitC.color = mColor.clVolume;
            unitC.x = rect.right - mPaint.measureText(unitC.text) - mSideGap;
            unitC.y = unitA.y;
            mBuySellTexts.add(unitC);
        }
        // 买盘
        for (int i = 0; i < priceCount && (quote == null || i < quote.bsList.size()); i++) {
            TextPaintUnit unitA = new TextPaintUnit();
            unitA.text = mResources.getString(R.string.hq_other_buy) + bsNum[i];
            unitA.color = mColor.clItem;
            unitA.x = rect.left + mSideGap;
            // Buy rows stack downward from the same midline. Level 0's text top (baseline plus
            // fontMetrics.top) touches the midline, and each further level is one font height
            // lower.
            unitA.y = rect.top + mFontHeight + (rect.height() - mFontHeight) / 2 - mFontMetrics.top + mFontHeight * i;
            mBuySellTexts.add(unitA);

            TextPaintUnit unitB = new TextPaintUnit();
            if (quote != null && quote.bsList != null && quote.bsList.size() > 0 && i < quote.bsList.size()
                    && quote.bsList.get(i).buyPrice > 0) {
                unitB.color = getPriceColor(quote.bsList.get(i).buyPrice, quote.yesterBalancePrice);
                unitB.text = CommonUtils.FloatToString(quote.bsList.get(i).buyPrice, pricePrecis);
            } else {
                unitB.color = mColor.clNumber;
                unitB.text = defaultStr;
            }
            unitB.x = rect.left + mSideGap + mFontWidth2 * 2 + (rect.width() - mFontWidth2 * 2 - mFontWidth1 * 6) / 2
                    - mPaint.measureText(unitB.text) / 2;
            unitB.y = unitA.y;
            mBuySellTexts.add(unitB);

            TextPaintUnit unitC = new TextPaintUnit();
            if (quote != null && quote.bsList != null && quote.bsList.size() > 0 && i < quote.bsList.size()
                    && quote.bsList.get(i).buyAmount > 0) {
                unitC.text = String.valueOf(quote.bsList.get(i).buyAmount);
            } else {
                unitC.text = defaultStr;
            }
            unitC.color = mColor.clVolume;
            unitC.x = rect.right - mPaint.measureText(unitC.text) - mSideGap;
            unitC.y = unitA.y;
            mBuySellTexts.add(unitC);
        }
        // Skips the four header units so that triple k of the copy is ladder row k. With
        // priceCount 5 and five levels, indices 0 to 4 are sell levels ① to ⑤ and indices 5 to 9
        // are buy levels ① to ⑤.
        mBuySellPartTexts = new ArrayList<TextPaintUnit>(mBuySellTexts.subList(4, mBuySellTexts.size()));
    }

    /**
     * 获取每档买卖的index
     *
     * @param x 原点x
     * @param y 原点y
     * @return index
     */
    @Override
    public int getEveryBSIndex(float x, float y) {
        // 如果存在买卖列表
        if (mBuySellRect != null) {
            // 循环询问每档
            Rect rect = new Rect();
            // Each candidate row spans the full section width; only the vertical band changes from
            // level to level.
            rect.left = mBuySellRect.left;
            rect.right = mBuySellRect.right;
            // 每三个为一档
            for (int i = 0; i < mBuySellPartTexts.size(); i += 3) {
                // A row band is one font height ending at the text's bottom extent, the same band
                // getEveryBSRect returns. Rect.contains leaves the bottom edge outside the band.
                rect.bottom = (int) (mBuySellPartTexts.get(i).y + mFontMetrics.bottom);
                rect.top = rect.bottom - mFontHeight;
                if (rect.contains((int) x, (int) y)) {
                    // Returns the first matching row, counted from 0 across the sells and then the
                    // buys.
                    return i / 3;
                }
            }
        }
        // Returned when there is no ladder yet, or the point lies in the header or outside every
        // row.
        return -1;
    }

    /**
     * 获取每档的矩形区域
     *
     * @param index index
     * @return 矩形区域
     */
    @Override
    public Rect getEveryBSRect(int index) {
        // 每档的矩形
        Rect rect = new Rect();
        // Expects an index from getEveryBSIndex after setBuySellTexts has run. The band is built
        // the same way as in the hit test, so a highlight lines up with the touched row.
        rect.left = mBuySellRect.left;
        rect.right = mBuySellRect.right;
        rect.bottom = (int) (mBuySellPartTexts.get(index * 3).y + mFontMetrics.bottom);
        rect.top = rect.bottom - mFontHeight;
        return rect;
    }

    /**
     * 获取每档的买价
     *
     * @param index index
     * @return 买价
     */
    @Override
    public String getEveryBSPrice(int index) {
        // The second unit of the triple is the price text as displayed: formatted to pricePrecis,
        // or defaultStr when that level had no positive price.
        return mBuySellPartTexts.get(index * 3 + 1).text;
    }
}
