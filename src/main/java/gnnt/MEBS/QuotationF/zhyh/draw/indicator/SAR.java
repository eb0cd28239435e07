/*
 * Computes the parabolic SAR from bar highs, lows and closes and draws it as small circles on the
 * price chart, extending KLine so the price range is shared with the bars. getMarkAndDot fills the
 * single mData row and mUpTrend, which holds one trend flag per bar. makePaintData turns the row
 * into points, and paintSAR colours each point by its flag. mFirstIndex has one entry, N-1, the
 * bar where the initial SAR sits.
 */
package gnnt.MEBS.QuotationF.zhyh.draw.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineData;
import gnnt.MEBS.QuotationF.zhyh.vo.PointPaintUnit;
import gnnt.MEBS.QuotationF.zhyh.vo.TextPaintUnit;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

/**
 * SAR 抛物线转向指标（Wilder）
 *
 * 以前N根K线定初始趋势（第N根收盘价不低于第一根为上升），初始SAR取N日最低价（上升）或最高价（下降），
 * 极值EP取N日最高价（上升）或最低价（下降），加速因子AF从STEP开始。之后每根：
 * SAR = 前SAR + AF*(EP-前SAR)，上升时不高于前两根的最低价，下降时不低于前两根的最高价；
 * 价格穿越SAR时反转，SAR取原EP，EP取当根极值，AF复位；创新极值时EP更新，AF加STEP，不超过MAX。
 * 与BOLL一样画在美国线上。
 */
public class SAR extends KLine {
    /** N：定初始趋势的天数，STEP：AF步长（百分之），MAX：AF上限（百分之） */
    private int[] mParam = {10, 2, 20};
    //各条线的坐标
    private PointPaintUnit[][] mPaintData;
    //说明部分画笔数据
    private TextPaintUnit[] mDescriptionPaintData;
    //各条线第一个有效数据的索引，之前的值不画也不参与最大最小值
    private int[] mFirstIndex;
    //各根K线处是否为上升趋势
    private boolean[] mUpTrend;

    public SAR(Context context, IndicatorParams params, int precision, RHColor color) {
        super(context, params, precision, color);
        setCurrentLineType(2);
        mIndicatorName = "SAR";
        mParamNames = new String[]{"SAR:"};
        mDescriptionPaintData = new TextPaintUnit[mParamNames.length + 1];
    }

    @Override
    public void paint(Canvas canvas) {
        super.paint(canvas);
        if (mKLineData == null || mKLineData.length == 0) {
            return;
        }
        paintSAR(canvas);
        if (mCursorIndex != -1) {
            //绘制说明
            paintDescription(canvas, mDescriptionPaintData);
        }
    }

    /**
     * 绘制SAR：上升趋势（SAR在价格下方）用clIncrease，下降趋势用clDecrease，画小圆圈
     */
    private void paintSAR(Canvas canvas) {
        // The radius is 35% of the bar slot width, capped at 2.5 dp and never under 1 px. For
        // example, a 4 px slot gives 1.4 px.
        float radius = Math.min(mIndicatorParams.getRatio() * 0.35f, DisplayUtil.dip2px(mContext, 2.5f));
        if (radius < 1) {
            radius = 1;
        }
        // Width 0 draws hairline circles. The style is set back to FILL afterwards because mPaint
        // is also used for other drawing.
        mPaint.setStrokeWidth(0);
        mPaint.setStyle(Paint.Style.STROKE);
        for (int j = 0; j < mPaintData[0].length; j++) {
            if (mPaintData[0][j] == null) {
                continue;
            }
            // mPaintData is indexed from the first visible bar, so begin is added to reach the
            // absolute index that mUpTrend uses.
            mPaint.setColor(mUpTrend[j + mIndicatorParams.begin] ? mColor.clIncrease : mColor.clDecrease);
            canvas.drawCircle(mPaintData[0][j].x, mPaintData[0][j].y, radius, mPaint);
        }
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void makePaintData(KLineData[] kLineData, Rect rect) {
        super.makePaintData(kLineData, rect);
        if (mKLineData == null || mKLineData.length <= 0) {
            return;
        }
        //计算坐标
        mPaintData = makeLinePaintData(mFirstIndex);
    }

    @Override
    protected void getMarkAndDot(int precision) {
        //获取数据
        getSARData();

        //价格K线的最高最低价
        getKLineMaxMin();
        // The price range is taken first and the SAR values are added after, so the axis covers
        // both. No sentinel reset is done here.
        getDataMaxMin(mFirstIndex);
        widenMaxMin();

        //获取最大值、最小值文字
        makeMarkTexts(precision);
    }

    /**
     * 计算SAR数据
     */
    private void getSARData() {
        int length = mKLineData.length;
        int n = mParam[0];
        // Step and cap are stored in hundredths: 2 and 20 give AF 0.02 and 0.20, so AF can rise at
        // most nine times.
        float step = mParam[1] / 100f;
        float maxAf = mParam[2] / 100f;
        mData = new float[1][length];
        mUpTrend = new boolean[length];
        // This is set before the range check, so mFirstIndex exists even when there are fewer than
        // N bars and the row stays zero.
        mFirstIndex = new int[]{n - 1};
        if (n < 1 || n > length) {
            return;
        }
        float[] sar = mData[0];
        // The trend is found by comparing the close of bar N-1 with bar 0. Equal closes count as
        // rising.
        boolean up = mKLineData[n - 1].closePrice >= mKLineData[0].closePrice;
        float hh = mKLineData[0].highPrice;
        float ll = mKLineData[0].lowPrice;
        for (int i = 1; i < n; i++) {
            hh = Math.max(hh, mKLineData[i].highPrice);
            ll = Math.min(ll, mKLineData[i].lowPrice);
        }
        sar[n - 1] = up ? ll : hh;
        float ep = up ? hh : ll;
        float af = step;
        mUpTrend[n - 1] = up;
        for (int i = n; i < length; i++) {
            KLineData cur = mKLineData[i];
            KLineData pre = mKLineData[i - 1];
            // With N=1 the loop starts at i=1, where i-2 would be -1, so bar 0 is used instead.
            KLineData pre2 = mKLineData[Math.max(i - 2, 0)];
            // Example: rising, previous SAR 100, EP 110 and AF 0.02 give 100 + 0.02*10 = 100.2.
            // That value is then capped at the lower of the two previous lows.
            float s = sar[i - 1] + af * (ep - sar[i - 1]);
            if (up) {
                s = Math.min(s, Math.min(pre.lowPrice, pre2.lowPrice));
                if (cur.lowPrice < s) {
                    //跌破SAR，转为下降趋势
                    up = false;
                    // On reversal the SAR jumps to the old extreme (110 in the example), now above
                    // price. EP restarts at this bar's low and AF returns to STEP.
                    s = ep;
                    ep = cur.lowPrice;
                    af = step;
                } else if (cur.highPrice > ep) {
                    ep = cur.highPrice;
                    // Each new high raises AF by one step up to the cap, so the SAR closes in
                    // faster as the trend extends.
                    af = Math.min(af + step, maxAf);
                }
            } else {
                s = Math.max(s, Math.max(pre.highPrice, pre2.highPrice));
                if (cur.highPrice > s) {
                    //突破SAR，转为上升趋势
                    up = true;
                    s = ep;
                    ep = cur.highPrice;
                    af = step;
                } else if (cur.lowPrice < ep) {
                    ep = cur.lowPrice;
                    af = Math.min(af + step, maxAf);
                }
            }
            sar[i] = s;
            // The flag stored is the trend after this bar's check, so a reversal bar is coloured
            // with its new trend.
            mUpTrend[i] = up;
        }
    }

    @Override
    public void getDescriptionData(int index) {
        super.getDescriptionData(index);
        if (index != -1) {
            makeDescriptionData(index, mDescriptionPaintData);
        }
    }
}
