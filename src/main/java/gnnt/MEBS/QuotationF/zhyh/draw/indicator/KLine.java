/*
 * Lays out and draws the price bars of the visible window, and is the base for the overlays EXPMA,
 * MIKE and FIRST_MA, which draw lines on top. makePaintData gets the price range through
 * getMarkAndDot. It then converts each visible bar to screen coordinates, stored in parallel
 * arrays indexed by bar index minus begin. paint draws from those arrays in the current line type.
 * Bars whose highPrice is not above 0 are left out of both the range and the drawing.
 */
package gnnt.MEBS.QuotationF.zhyh.draw.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineData;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

/**
 * 价格K线
 *
 * 线型（与KLineView的K线类型列表顺序一致）：1 蜡烛图，2 美国线，3 收盘价折线。
 * 涨（收盘价高于开盘价）用clIncrease画空心，跌用clDecrease画实心，平用clEqual。
 */
public class KLine extends IndicatorBase {
    /**
     * These values match setCurrentLineType's argument. Any other value is drawn as a candle,
     * since paintKLine only tests for the close and USA types.
     */
    public static final int LINE_TYPE_CANDLE = 1, LINE_TYPE_USA = 2, LINE_TYPE_CLOSE = 3;

    private int mCurrentLineType = LINE_TYPE_CANDLE;

    //当前屏幕各根K线的坐标，下标为 K线索引 - begin；最高价不大于0的K线不画，mBarValid为false
    private boolean[] mBarValid;
    private float[] mBarX;
    private float[] mOpenY;
    private float[] mCloseY;
    private float[] mHighY;
    private float[] mLowY;
    private int[] mBarColor;
    private boolean[] mBarUp;

    public KLine(Context context, IndicatorParams params, int precision, RHColor color) {
        super(context, params, precision, color);
        mIndicatorName = "K";
    }

    /**
     * 设置线型
     *
     * @param lineType 1 蜡烛图，2 美国线，3 收盘价折线
     */
    public void setCurrentLineType(int lineType) {
        // Takes effect on the next paint; the bar coordinates do not depend on it.
        mCurrentLineType = lineType;
    }

    @Override
    public void paint(Canvas canvas) {
        super.paint(canvas);
        if (mKLineData == null || mKLineData.length == 0) {
            return;
        }
        paintKLine(canvas);
    }

    /**
     * 绘制K线
     */
    private void paintKLine(Canvas canvas) {
        float ratio = mIndicatorParams.getRatio();
        //实体宽度取每根K线宽度的七成，不足1像素时只画一条竖线
        float bodyHalf = ratio * 0.7f / 2;
        if (bodyHalf < 0.5f) {
            bodyHalf = 0;
        }
        mPaint.setStrokeWidth(0);
        if (mCurrentLineType == LINE_TYPE_CLOSE) {
            mPaint.setStrokeWidth(DisplayUtil.dip2px(mContext, 0.8f));
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mPaint.setColor(mColor.clMinLine);
            // pre tracks the last valid bar, so the close line bridges skipped bars instead of
            // breaking.
            int pre = -1;
            for (int i = 0; i < mBarX.length; i++) {
                if (!mBarValid[i]) {
                    continue;
                }
                if (pre != -1) {
                    canvas.drawLine(mBarX[pre], mCloseY[pre], mBarX[i], mCloseY[i], mPaint);
                }
                pre = i;
            }
            mPaint.setStrokeWidth(0);
            return;
        }

        for (int i = 0; i < mBarX.length; i++) {
            if (!mBarValid[i]) {
                continue;
            }
            mPaint.setColor(mBarColor[i]);
            float x = mBarX[i];
            if (mCurrentLineType == LINE_TYPE_USA) {
                //美国线：最高到最低的竖线，左边为开盘价，右边为收盘价
                mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                canvas.drawLine(x, mHighY[i], x, mLowY[i], mPaint);
                if (bodyHalf > 0) {
                    // Open tick on the left and close tick on the right; both are skipped when
                    // bars are too narrow.
                    canvas.drawLine(x - bodyHalf, mOpenY[i], x, mOpenY[i], mPaint);
                    canvas.drawLine(x, mCloseY[i], x + bodyHalf, mCloseY[i], mPaint);
                }
                continue;
            }
            //蜡烛图
            float bodyTop = Math.min(mOpenY[i], mCloseY[i]);
            float bodyBottom = Math.max(mOpenY[i], mCloseY[i]);
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            if (bodyHalf == 0) {
                canvas.drawLine(x, mHighY[i], x, mLowY[i], mPaint);
                continue;
            }
            //上下影线
            canvas.drawLine(x, mHighY[i], x, bodyTop, mPaint);
            canvas.drawLine(x, bodyBottom, x, mLowY[i], mPaint);
            // A body under 1 px tall would not show as a rectangle, so a horizontal line marks
            // open equal to close.
            if (bodyBottom - bodyTop < 1) {
                //开盘价等于收盘价画一字线
                canvas.drawLine(x - bodyHalf, bodyTop, x + bodyHalf, bodyTop, mPaint);
            } else {
                // Rising bars are drawn as hollow outlines; falling and unchanged bars are filled.
                mPaint.setStyle(mBarUp[i] ? Paint.Style.STROKE : Paint.Style.FILL_AND_STROKE);
                canvas.drawRect(x - bodyHalf, bodyTop, x + bodyHalf, bodyBottom, mPaint);
            }
        }
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void makePaintData(KLineData[] kLineData, Rect rect) {
        // Runs getMarkAndDot, the subclass override where there is one, so the bars laid out below
        // use a range that already includes the overlay values.
        super.makePaintData(kLineData, rect);
        if (mKLineData == null || mKLineData.length <= 0) {
            return;
        }
        getKLinePaintData();
    }

    @Override
    protected void getMarkAndDot(int precision) {
        getKLineMaxMin();

        //最大最小值相等时上下各扩展一半，避免除0
        widenMaxMin();
        makeMarkTexts(precision);
    }

    /**
     * 以当前屏幕K线的最高价、最低价初始化最大最小值（最高价不大于0的K线不计）
     */
    protected void getKLineMaxMin() {
        // Sentinels: the first valid bar in the window replaces both at once.
        mPaintMaxValue = -99999;
        mPaintMinValue = 99999;
        for (int i = mIndicatorParams.begin; i <= mIndicatorParams.end; i++) {
            // Bars without a positive high are skipped, as in getKLinePaintData, which leaves them
            // undrawn.
            if (mKLineData[i].highPrice <= 0) {
                continue;
            }
            if (mKLineData[i].highPrice > mPaintMaxValue) {
                mPaintMaxValue = mKLineData[i].highPrice;
            }
            if (mKLineData[i].lowPrice < mPaintMinValue) {
                mPaintMinValue = mKLineData[i].lowPrice;
            }
        }
    }

    /**
     * 收盘价的n周期移动平均，out[i]从n-1起有值，之前不变
     */
    protected void getCloseAverage(int n, float[] out) {
        // Leaves out unchanged when there are fewer bars than the period, or the period is below
        // 1.
        if (n > mKLineData.length || n < 1) {
            return;
        }
        double sum = 0;
        for (int i = 0; i < n - 1; i++) {
            sum += mKLineData[i].closePrice;
        }
        // Example: n 3 and closes 1, 2, 3, 4 give out[2] = 2 and out[3] = 3. Each step adds the
        // new close, stores the mean, then drops the oldest close.
        for (int i = n - 1; i < mKLineData.length; i++) {
            sum += mKLineData[i].closePrice;
            out[i] = (float) (sum / n);
            sum -= mKLineData[i - n + 1].closePrice;
        }
    }

    /**
     * 计算当前屏幕各根K线的坐标
     */
    private void getKLinePaintData() {
        int count = mIndicatorParams.end - mIndicatorParams.begin + 1;
        mBarValid = new boolean[count];
        mBarX = new float[count];
        mOpenY = new float[count];
        mCloseY = new float[count];
        mHighY = new float[count];
        mLowY = new float[count];
        mBarColor = new int[count];
        mBarUp = new boolean[count];

        float ratio = mIndicatorParams.getRatio();
        // Same mapping as makeLinePaintData, so overlay lines line up with the bars.
        float scale = (mRect.height() - mFontHeight) / (mPaintMaxValue - mPaintMinValue);
        float top = mRect.top + mFontHeight;
        // Bar centres sit half a slot in: ratio 10 gives 5, 15, 25 px from the left edge.
        float x = ratio / 2;
        for (int i = mIndicatorParams.begin; i <= mIndicatorParams.end; i++, x += ratio) {
            int j = i - mIndicatorParams.begin;
            KLineData data = mKLineData[i];
            if (data.highPrice <= 0) {
                // Invalid bars keep mBarValid false and zero coordinates, and paintKLine skips
                // them.
                continue;
            }
            mBarValid[j] = true;
            mBarX[j] = mRect.left + x;
            mOpenY[j] = top + (mPaintMaxValue - data.openPrice) * scale;
            mCloseY[j] = top + (mPaintMaxValue - data.closePrice) * scale;
            mHighY[j] = top + (mPaintMaxValue - data.highPrice) * scale;
            mLowY[j] = top + (mPaintMaxValue - data.lowPrice) * scale;
            // Only strictly rising bars set mBarUp, which makes them hollow in candle mode.
            if (data.closePrice > data.openPrice) {
                mBarColor[j] = mColor.clIncrease;
                mBarUp[j] = true;
            } else if (data.closePrice < data.openPrice) {
                mBarColor[j] = mColor.clDecrease;
            } else {
                mBarColor[j] = mColor.clEqual;
            }
        }
    }
}
