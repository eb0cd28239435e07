/*
 * Draws volume bars for the visible bars only, scaled from zero to the largest volume in view.
 * getMarkAndDot finds that maximum and writes the axis labels. makePaintData then computes each
 * bar's x centre, top y, colour and hollow flag into the mBar arrays, which paintVolume reads.
 * getVolumePaintData divides by the range set in getMarkAndDot, so that range must be set first.
 */
package gnnt.MEBS.QuotationF.zhyh.draw.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineData;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 成交量柱
 *
 * 取值范围为0到当前屏幕最大成交量；收盘价高于开盘价的柱用clIncrease画空心，低于的用clDecrease画实心，相等用clEqual。
 */
public class Volume extends IndicatorBase {
    //当前屏幕各根柱的坐标，下标为 K线索引 - begin
    private float[] mBarX;
    /**
     * The top edge of each bar works out to exactly mRect.bottom when volume is zero.
     */
    private float[] mBarTopY;
    private int[] mBarColor;
    /**
     * This is true only for bars closing above their open; those bars are drawn hollow.
     */
    private boolean[] mBarUp;

    public Volume(Context context, IndicatorParams params, int precision, RHColor color) {
        super(context, params, precision, color);
        mIndicatorName = "VOL";
        mPrecision = 0;
    }

    @Override
    public void paint(Canvas canvas) {
        super.paint(canvas);
        if (mKLineData == null || mKLineData.length == 0) {
            return;
        }
        paintVolume(canvas);
    }

    /**
     * 绘制成交量柱
     */
    private void paintVolume(Canvas canvas) {
        float ratio = mIndicatorParams.getRatio();
        // A bar takes 70% of its slot, so a 10 px slot gives 3.5 px on either side. Below a 0.5 px
        // half width (a slot under about 1.43 px), a single line is drawn instead.
        float barHalf = ratio * 0.7f / 2;
        if (barHalf < 0.5f) {
            barHalf = 0;
        }
        mPaint.setStrokeWidth(0);
        for (int i = 0; i < mBarX.length; i++) {
            // 成交量为0的柱不画
            if (mBarTopY[i] >= mRect.bottom) {
                continue;
            }
            mPaint.setColor(mBarColor[i]);
            if (barHalf == 0) {
                mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                canvas.drawLine(mBarX[i], mBarTopY[i], mBarX[i], mRect.bottom, mPaint);
            } else {
                mPaint.setStyle(mBarUp[i] ? Paint.Style.STROKE : Paint.Style.FILL_AND_STROKE);
                canvas.drawRect(mBarX[i] - barHalf, mBarTopY[i], mBarX[i] + barHalf, mRect.bottom, mPaint);
            }
        }
        // FILL is restored because mPaint is also used for other drawing.
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void makePaintData(KLineData[] kLineData, Rect rect) {
        super.makePaintData(kLineData, rect);
        if (mKLineData == null || mKLineData.length <= 0) {
            return;
        }
        getVolumePaintData();
    }

    @Override
    protected void getMarkAndDot(int precision) {
        //最小值固定为0，最大值为当前屏幕的最大成交量
        mPaintMinValue = 0;
        mPaintMaxValue = 0;
        // The range begin..end is inclusive and covers only the visible bars.
        for (int i = mIndicatorParams.begin; i <= mIndicatorParams.end; i++) {
            if (mKLineData[i].totalAmount > mPaintMaxValue) {
                mPaintMaxValue = mKLineData[i].totalAmount;
            }
        }
        if (mPaintMaxValue == mPaintMinValue) {
            // When every visible volume is zero, the maximum is set to 2 so the scale in
            // getVolumePaintData does not divide by zero.
            mPaintMaxValue = 2;
        }

        makeMarkTexts("0", StrConvertTool.formatBigNumber((double) mPaintMaxValue));
    }

    /**
     * 计算当前屏幕各根柱的坐标
     */
    private void getVolumePaintData() {
        int count = mIndicatorParams.end - mIndicatorParams.begin + 1;
        mBarX = new float[count];
        mBarTopY = new float[count];
        mBarColor = new int[count];
        mBarUp = new boolean[count];

        float ratio = mIndicatorParams.getRatio();
        // This is pixels per unit of volume over the height left after a strip of mFontHeight kept
        // free at the top.
        float scale = (mRect.height() - mFontHeight) / (mPaintMaxValue - mPaintMinValue);
        // Start at the centre of the first slot. For example, ratio 8 and begin 100 put bar 102 at
        // left + 4 + 16 = left + 20.
        float x = ratio / 2;
        for (int i = mIndicatorParams.begin; i <= mIndicatorParams.end; i++, x += ratio) {
            int j = i - mIndicatorParams.begin;
            KLineData data = mKLineData[i];
            mBarX[j] = mRect.left + x;
            mBarTopY[j] = mRect.top + mFontHeight + (mPaintMaxValue - data.totalAmount) * scale;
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
