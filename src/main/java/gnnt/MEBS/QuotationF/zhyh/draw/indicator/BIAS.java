/*
 * Computes and draws three BIAS lines, one for each day count in mParam, over a K-line array.
 * getMarkAndDot fills mData and mFirstIndex before scanning them for the value range and scale
 * texts. makePaintData then builds line points from each mFirstIndex on, and paint draws them and,
 * while the cursor is shown, the description.
 */
package gnnt.MEBS.QuotationF.zhyh.draw.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineData;
import gnnt.MEBS.QuotationF.zhyh.vo.PointPaintUnit;
import gnnt.MEBS.QuotationF.zhyh.vo.TextPaintUnit;

/**
 * BIAS 乖离率
 *
 * BIAS(N) = (收盘价 - N日收盘均价) / N日收盘均价 * 100，三条线分别取N1、N2、N3
 */
public class BIAS extends IndicatorBase {
    /** 三条线的天数 */
    private int[] mParam = {6, 12, 24};
    //各条线的坐标
    private PointPaintUnit[][] mPaintData;
    //说明部分画笔数据
    private TextPaintUnit[] mDescriptionPaintData;
    //各条线第一个有效数据的索引，之前的值不画也不参与最大最小值
    private int[] mFirstIndex;

    public BIAS(Context context, IndicatorParams params, int precision, RHColor color) {
        super(context, params, precision, color);
        mIndicatorName = "BIAS";
        mParamNames = new String[mParam.length];
        for (int i = 0; i < mParam.length; i++) {
            // 依次为 "BIAS6:"、"BIAS12:"、"BIAS24:"
            mParamNames[i] = "BIAS" + mParam[i] + ":";
        }
        mPrecision = 2;
        mDescriptionPaintData = new TextPaintUnit[mParamNames.length + 1];
    }

    @Override
    public void paint(Canvas canvas) {
        super.paint(canvas);
        if (mKLineData == null || mKLineData.length == 0) {
            return;
        }
        paintLines(canvas, mPaintData);
        // The description is drawn only for a valid cursor index; -1 means no cursor.
        if (mCursorIndex != -1) {
            //绘制说明
            paintDescription(canvas, mDescriptionPaintData);
        }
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
        getBIASData();

        // Reset each time so an earlier data set cannot widen the range.
        mPaintMaxValue = -99999;
        mPaintMinValue = 99999;
        getDataMaxMin(mFirstIndex);
        widenMaxMin();

        //获取最大值、最小值文字
        makeMarkTexts(precision);
    }

    /**
     * 计算BIAS数据
     */
    private void getBIASData() {
        int length = mKLineData.length;
        mData = new float[mParam.length][length];
        mFirstIndex = new int[mParam.length];
        float[] close = new float[length];
        for (int i = 0; i < length; i++) {
            close[i] = mKLineData[i].closePrice;
        }
        // One moving-average buffer is reused for all three lines, and each line reads it only
        // from its own first index N-1.
        float[] ma = new float[length];
        for (int k = 0; k < mParam.length; k++) {
            int n = mParam[k];
            // Set even when the line is skipped, so a line with more days than bars has a first
            // index past the data.
            mFirstIndex[k] = n - 1;
            // A skipped line keeps the zeros of its new mData row.
            if (n < 1 || n > length) {
                continue;
            }
            getAverage(0, length, n, close, ma);
            for (int i = n - 1; i < length; i++) {
                // 均价为0时无法计算，记为0
                mData[k][i] = ma[i] == 0 ? 0 : (close[i] - ma[i]) / ma[i] * 100;
            }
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
