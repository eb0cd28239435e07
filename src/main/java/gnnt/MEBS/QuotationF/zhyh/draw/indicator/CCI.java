/*
 * Computes a commodity channel index over a 21-bar window from the K-line high, low and close
 * prices, and draws it as a single polyline in the indicator rectangle with min/max scale labels
 * and a cursor readout. getMarkAndDot fills mData and the vertical range. makePaintData then turns
 * the visible slice of mData[0] into screen points using that range, so the range must be computed
 * for the current data before the points are built. paint draws the polyline, and draws the text
 * prepared by getDescriptionData only while a cursor index is set.
 */
package gnnt.MEBS.QuotationF.zhyh.draw.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.utils.CommonUtils;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineData;
import gnnt.MEBS.QuotationF.zhyh.vo.PointPaintUnit;
import gnnt.MEBS.QuotationF.zhyh.vo.TextPaintUnit;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

import java.util.ArrayList;

public class CCI extends IndicatorBase {
    /**
     * Window length; the first bar with a CCI value is index 20, one less than this.
     */
    private int[] mParam = {21};
    private ArrayList<PointPaintUnit> mLinePaintData = new ArrayList<>();//绘图数据
    /**
     * Slot 0 holds the indicator name and slot 1 the single value text, matching the one entry in
     * mParamNames.
     */
    private TextPaintUnit[] mDescriptionPaintData = new TextPaintUnit[2];

    public CCI(Context context, IndicatorParams indicatorParams, int feeDecimalLen, RHColor rhColor) {
        super(context, indicatorParams, feeDecimalLen, rhColor);
        mIndicatorName = "CCI";
        mParamNames = new String[1];
        mParamNames[0] = "";
        mPrecision = 2;
    }

    public void paint(Canvas canvas) {
        super.paint(canvas);
        if (mKLineData == null || mKLineData.length == 0)
            return;
        paintCCI(canvas);
        if (mCursorIndex != -1)
            paintDescription(canvas);
    }

    private void paintCCI(Canvas canvas) {
        mPaint.setStrokeWidth(DisplayUtil.dip2px(mContext, 0.8F));
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setColor(mColor.clIndicator[0]);
        //画线
        for (int i = 0; i < mLinePaintData.size(); i++) {
            if (i == 0) {
                // Each point is joined to the one before it, so at least two stored points are
                // needed; a single visible point draws nothing.
                continue;
            }
            canvas.drawLine(mLinePaintData.get(i - 1).x, mLinePaintData.get(i - 1).y,
                    mLinePaintData.get(i).x, mLinePaintData.get(i).y, mPaint);
        }
        // Restores hairline width so later drawing with mPaint is not thickened.
        mPaint.setStrokeWidth(0);
    }

    private void paintDescription(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < mDescriptionPaintData.length; i++) {
            // Stops at the first item that would run past the right edge, so every item after it
            // is dropped too, even a shorter one.
            if (mDescriptionPaintData[i].x + mPaint.measureText(mDescriptionPaintData[i].text) > mRect.right)
                break;
            mPaint.setColor(mDescriptionPaintData[i].color);
            canvas.drawText(mDescriptionPaintData[i].text,
                    mDescriptionPaintData[i].x, mDescriptionPaintData[i].y, mPaint);
        }
    }

    public void makePaintData(KLineData[] klData, Rect rect) {
        super.makePaintData(klData, rect);
        if (mKLineData == null || mKLineData.length <= 0)
            return;
        getCCIPaintData();
    }


    /**
     * 得到刻度
     *
     * @param paintMaxMinValueType 刻度值的小数位数
     */
    protected void getMarkAndDot(int paintMaxMinValueType) {
        getCCIData();
        mPaintMaxValue = -99999F;
        mPaintMinValue = 99999F;
        // Only the CCI row feeds the scale, not the middle-value row; n-1 is the first index that
        // holds a CCI value.
        getValueMaxMin(mData[0], mParam[0] - 1);
        //避免分母为0
        widenMaxMin();
        //区域值
        TextPaintUnit textPaintUnit = new TextPaintUnit();
        textPaintUnit.text = CommonUtils.FloatToString(mPaintMinValue, paintMaxMinValueType);
        textPaintUnit.color = mColor.clNumber;
        // Labels are right-aligned against the rectangle's left edge, so they sit outside it: the
        // minimum at the bottom, the maximum one font row below the top.
        textPaintUnit.x = mRect.left - mPaint.measureText(textPaintUnit.text);
        textPaintUnit.y = mRect.bottom - mFontMetrics.bottom;
        mKLRectPriceTexts[0] = textPaintUnit;
        textPaintUnit = new TextPaintUnit();
        textPaintUnit.text = CommonUtils.FloatToString(mPaintMaxValue, paintMaxMinValueType);
        textPaintUnit.color = mColor.clNumber;
        textPaintUnit.x = mRect.left - mPaint.measureText(textPaintUnit.text);
        textPaintUnit.y = mRect.top + mFontHeight - mFontMetrics.top;
        mKLRectPriceTexts[1] = textPaintUnit;
    }


    /**
     * 获得CCI值
     */
    private void getCCIData() {
        int n = mParam[0];
        mData = new float[2][];
        mData[0] = new float[mKLineData.length];//CCI值
        mData[1] = new float[mKLineData.length];//中间值
        // With fewer bars than the window, or a window under 2, both rows stay all zeros.
        if (n > mKLineData.length || n < 2) {
            return;
        }
        float[] data = mData[0];
        float[] middles = mData[1];
        double typicalSum = 0;
        int ix;
        // Typical price of the bar that leaves the window next; it is zero on the first pass
        // because only n-1 bars were summed beforehand.
        float oldTypical = 0;
        for (ix = 0; ix < n - 1; ix++) {
            typicalSum += ((mKLineData[ix].highPrice + mKLineData[ix].lowPrice + mKLineData[ix].closePrice) / 3f);
        }
        // Rolling sum: add the current bar's typical price and subtract the one that dropped out,
        // so middles[ix] is the mean typical price of bars ix-n+1 to ix.
        for (ix = n - 1; ix < mKLineData.length; ix++) {
            typicalSum = typicalSum - oldTypical
                    + (mKLineData[ix].highPrice + mKLineData[ix].lowPrice + mKLineData[ix].closePrice) / 3f;
            middles[ix] = (float) (typicalSum / n);
            // Remembers the oldest bar of this window so the next iteration removes it.
            oldTypical = (mKLineData[ix - n + 1].highPrice
                    + mKLineData[ix - n + 1].lowPrice + mKLineData[ix - n + 1].closePrice) / 3f;
        }
        int i;
        // data[n-2] is set to 0 so a flat first window (MD == 0) copies 0 from it.
        for (data[n - 2] = 0, i = n - 1; i < mKLineData.length; i++) {
            // Sum of absolute deviations over the window; the division by n happens in the formula
            // below.
            double MD = 0;
            for (ix = i - n + 1; ix <= i; ix++) {
                MD += Math.abs((mKLineData[ix].highPrice + mKLineData[ix].lowPrice
                        + mKLineData[ix].closePrice) / 3f - middles[i]);
            }
            // A flat window would divide by zero, so the previous value is repeated.
            if (MD == 0) {
                data[i] = data[i - 1];
            } else {
                // MD / n is the mean deviation, giving (typical - mean) / (0.015 * mean
                // deviation); for example typical 105, mean 100 and mean deviation 2 give 5 / 0.03
                // ≈ 166.67.
                data[i] = (float) (((mKLineData[i].highPrice + mKLineData[i].lowPrice + mKLineData[i].closePrice) / 3f
                        - middles[i]) / (MD * 0.015 / n));
            }
        }
    }


    /**
     * 绘图数据
     */
    private void getCCIPaintData() {
        mLinePaintData.clear();
        float ratio = mIndicatorParams.getRatio();
        // x is the centre of the first visible bar slot; with ratio 10 the points fall at 5, 15,
        // 25 and so on from mRect.left.
        float x = ratio / 2f;
        // Maps mPaintMaxValue to mRect.top + mFontHeight and mPaintMinValue to mRect.bottom,
        // keeping the top font row for the readout; for example height 200, font 20 and range
        // -100..100 give yK 0.9.
        float yK = (mRect.height() - mFontHeight) / (mPaintMaxValue - mPaintMinValue);//纵坐标系数
        for (int i = mIndicatorParams.begin; i <= mIndicatorParams.end; i++) {
            //绘CCI
            if (i >= mParam[0] - 1) {
                PointPaintUnit pointPaintUnit = new PointPaintUnit();
                pointPaintUnit.x = mRect.left + x;
                pointPaintUnit.y = mRect.top + mFontHeight + (mPaintMaxValue - mData[0][i]) * yK;
                mLinePaintData.add(pointPaintUnit);
            }
            x += ratio;
        }
    }


    @Override
    public void getDescriptionData(int iCursorIndex) {
        super.getDescriptionData(iCursorIndex);
        if (iCursorIndex == -1)
            return;
        // Text starts 4 px inside the left edge, and each item advances by its measured width plus
        // the mFontWidth2 gap.
        float x = mRect.left + 4;
        //指标名称
        TextPaintUnit textPaintUnit = new TextPaintUnit();
        textPaintUnit.text = mIndicatorName;
        textPaintUnit.color = mColor.clItem;
        textPaintUnit.x = x;
        textPaintUnit.y = mRect.top - mFontMetrics.top;
        mDescriptionPaintData[0] = textPaintUnit;
        x += mPaint.measureText(textPaintUnit.text) + mFontWidth2;
        for (int i = 0; i < mParamNames.length; i++) {
            textPaintUnit = new TextPaintUnit();
            // The only parameter name is empty, so the CCI value follows the title with no label;
            // the middle-value row is never shown.
            textPaintUnit.text = mParamNames[i] + CommonUtils.FloatToString(mData[i][iCursorIndex], mPrecision);
            textPaintUnit.color = mColor.clIndicator[i];
            textPaintUnit.x = x;
            textPaintUnit.y = mRect.top - mFontMetrics.top;
            mDescriptionPaintData[i + 1] = textPaintUnit;
            x += mPaint.measureText(textPaintUnit.text) + mFontWidth2;
        }
    }
}
