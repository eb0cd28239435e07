/*
 * Computes a CR indicator over a 26-bar window plus three further rows derived from it with
 * periods 10, 20 and 40, and draws all four as coloured polylines with min/max scale labels and a
 * cursor readout. getMarkAndDot fills the four mData rows and the shared vertical range.
 * makePaintData converts the visible slice of each row into points in mPaintData, leaving null
 * where a row has no value yet. paint joins consecutive non-null points in each row, and draws the
 * header text built by getDescriptionData only while a cursor index is set.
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

public class CR extends IndicatorBase {
    /**
     * Index 0 is the CR window; indexes 1 to 3 are the periods passed to getAverage for rows 1 to
     * 3.
     */
    private int[] mParam = {26, 10, 20, 40};
    private PointPaintUnit[][] mPaintData;
    private TextPaintUnit[] mDescriptionPaintData;

    public CR(Context context, IndicatorParams indicatorParams, int feeDecimalLen, RHColor rhColor) {
        super(context, indicatorParams, feeDecimalLen, rhColor);
        mIndicatorName = "CR";
        // Builds the title from mParam, giving "CR(26,10,20,40)".
        mIndicatorName = mIndicatorName + "(";
        for (int i = 0; i < mParam.length; i++) {
            if (i > 0)
                mIndicatorName = mIndicatorName + ",";
            mIndicatorName = mIndicatorName + mParam[i];
        }
        mIndicatorName = mIndicatorName + ")";
        mParamNames = new String[4];
        mParamNames[0] = "CR:";
        mParamNames[1] = "a:";
        mParamNames[2] = "b:";
        mParamNames[3] = "c:";
        // One slot for the title plus one for each of the four rows.
        mDescriptionPaintData = new TextPaintUnit[4 + 1];
        mPrecision = 2;
    }

    public void paint(Canvas canvas) {
        super.paint(canvas);
        if (mKLineData == null || mKLineData.length == 0)
            return;
        paintCR(canvas);
        if (mCursorIndex != -1)
            paintDescription(canvas);
    }

    private void paintCR(Canvas canvas) {
        mPaint.setStrokeWidth(DisplayUtil.dip2px(mContext, 0.8F));
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        //画线
        for (int i = 0; i < mPaintData.length; i++) {
            // Row i is drawn in clIndicator[i], the same colour as its readout text.
            mPaint.setColor(mColor.clIndicator[i]);
            for (int j = 0; j < mPaintData[i].length; j++) {
                if (j == 0) {
                    continue;
                }
                // Null points are the leading bars without a value; because the valued range is a
                // contiguous tail, once j-1 is non-null j is too, so checking the left point is
                // enough.
                if (mPaintData[i][j - 1] == null) {
                    continue;
                }
                canvas.drawLine(
                        mPaintData[i][j - 1].x, mPaintData[i][j - 1].y,
                        mPaintData[i][j].x, mPaintData[i][j].y,
                        mPaint);
            }
        }
        mPaint.setStrokeWidth(0);
    }

    private void paintDescription(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < mDescriptionPaintData.length; i++) {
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
        //绘图数据
        getCRPaintData();
    }


    /**
     * 得到刻度
     *
     * @param paintMaxMinValueType 刻度值的小数位数
     */
    protected void getMarkAndDot(int paintMaxMinValueType) {
        getCRData();
        mPaintMaxValue = -99999F;
        mPaintMinValue = 99999F;
        // Row 0 starts at index mParam[0] and row i at mParam[0] + mParam[i] - 1, that is 35, 45
        // and 65, the same start indices used in getCRPaintData.
        for (int i = 0; i < mData.length; i++) {
            if (i == 0) {
                getValueMaxMin(mData[i], mParam[i]);
            } else {
                getValueMaxMin(mData[i], mParam[0] + mParam[i] - 1);
            }
        }
        //避免分母为0
        if (mPaintMaxValue == mPaintMinValue) {
            mPaintMinValue -= mPaintMinValue / 2;
            mPaintMaxValue += mPaintMaxValue / 2;
            if (mPaintMinValue == 0f && mPaintMaxValue == 0f) {
                mPaintMinValue = 0f;
                mPaintMaxValue = 2F;
            }
        }
        //区域值
        TextPaintUnit textPaintUnit = new TextPaintUnit();
        textPaintUnit.text = CommonUtils.FloatToString(mPaintMinValue, paintMaxMinValueType);
        textPaintUnit.color = mColor.clNumber;
        // Both labels are right-aligned against the left edge: the minimum at the bottom, the
        // maximum one font row below the top.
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
     * 获得CR值
     */
    private void getCRData() {
        int n = mParam[0];
        mData = new float[4][];
        for (int i = 0; i < 4; i++) {
            mData[i] = new float[mKLineData.length];//CR值及其均线
        }
        // Rows 1 to 3 are computed from row 0, so CR must be filled first.
        getCR(n, mData[0]);
        getAverage(mParam[0], mKLineData.length, mParam[1], mData[0], mData[1]);
        getAverage(mParam[0], mKLineData.length, mParam[2], mData[0], mData[2]);
        getAverage(mParam[0], mKLineData.length, mParam[3], mData[0], mData[3]);
    }


    private void getCR(int n, float[] outCR) {
        // With fewer bars than the window, every value in row 0 stays 0.
        if (mKLineData.length < n)
            return;
        float h, l, m, p1, p2;
        float value = 0f;
        // Pre-sums the terms for bars 1 to n-1; each term compares a bar's high and low with the
        // previous bar's midpoint, adding only the positive parts, upward to p1 and downward to
        // p2.
        for (p1 = 0f, p2 = 0f, l = 1; l < n; l++) {
            m = (mKLineData[(int) l - 1].highPrice + mKLineData[(int) l - 1].lowPrice) / 2;
            p1 += ((h = mKLineData[(int) l].highPrice - m) > 0 ? h : 0);
            p2 += ((h = m - mKLineData[(int) l].lowPrice) > 0 ? h : 0);
        }
        // Each pass adds bar l's term so the sums cover bars l-n+1 to l (n terms), records CR,
        // then removes bar l-n+1's term ready for the next bar.
        for (l = n; l < mKLineData.length; l++) {
            m = (mKLineData[(int) l - 1].highPrice + mKLineData[(int) l - 1].lowPrice) / 2;
            p1 += ((h = mKLineData[(int) l].highPrice - m) > 0 ? h : 0);
            p2 += ((h = m - mKLineData[(int) l].lowPrice) > 0 ? h : 0);
            // When p2 is 0 the ratio is undefined, so the previous CR is kept (0 before the first
            // valid one); for example p1 30 and p2 20 give 150.
            outCR[(int) l] = value;
            if (p2 != 0) {
                outCR[(int) l] = p1 / p2 * 100;
            }
            value = outCR[(int) l];
            // Rebuilds the outgoing term exactly as it was added, using the midpoint of the bar
            // before it.
            m = (mKLineData[(int) (l - n + 1) - 1].highPrice
                    + mKLineData[(int) (l - n + 1) - 1].lowPrice) / 2;
            p1 -= ((h = mKLineData[(int) (l - n + 1)].highPrice - m) > 0 ? h : 0);
            p2 -= ((h = m - mKLineData[(int) (l - n + 1)].lowPrice) > 0 ? h : 0);
        }
    }


    /**
     * 绘图数据
     */
    private void getCRPaintData() {
        // One point array per row, each the length of the visible range; slots before the row's
        // first value stay null.
        mPaintData = new PointPaintUnit[mParamNames.length][];
        float ratio = mIndicatorParams.getRatio();
        // Maps mPaintMaxValue to mRect.top + mFontHeight and mPaintMinValue to mRect.bottom,
        // keeping the top font row for the readout.
        float yK = (mRect.height() - mFontHeight) / (mPaintMaxValue - mPaintMinValue);//纵坐标系数
        int ix;
        for (int i = 0; i < mPaintData.length; i++) {
            mPaintData[i] = new PointPaintUnit[mIndicatorParams.end - mIndicatorParams.begin + 1];
            // x restarts for each row so all rows share the same bar centres.
            float x = ratio / 2f;
            if (i == 0) {
                ix = mParam[i];
            } else {
                ix = mParam[0] + mParam[i] - 1;
            }
            for (int j = mIndicatorParams.begin; j <= mIndicatorParams.end; j++) {
                if (j >= ix) {
                    PointPaintUnit pointPaintUnit = new PointPaintUnit();
                    pointPaintUnit.x = mRect.left + x;
                    pointPaintUnit.y = mRect.top + mFontHeight + (mPaintMaxValue - mData[i][j]) * yK;
                    // Stored by position within the visible range, not by bar index.
                    mPaintData[i][j - mIndicatorParams.begin] = pointPaintUnit;
                }
                x += ratio;
            }
        }
    }


    @Override
    public void getDescriptionData(int iCursorIndex) {
        super.getDescriptionData(iCursorIndex);
        if (iCursorIndex == -1)
            return;
        // The title comes first, then one labelled value per row from the cursor bar, laid out
        // left to right with mFontWidth2 gaps.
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
            textPaintUnit.text = mParamNames[i] + CommonUtils.FloatToString(mData[i][iCursorIndex], mPrecision);
            textPaintUnit.color = mColor.clIndicator[i];
            textPaintUnit.x = x;
            textPaintUnit.y = mRect.top - mFontMetrics.top;
            mDescriptionPaintData[i + 1] = textPaintUnit;
            x += mPaint.measureText(textPaintUnit.text) + mFontWidth2;
        }
    }
}
