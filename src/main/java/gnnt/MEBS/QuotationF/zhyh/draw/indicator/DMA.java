/*
 * Computes and draws DMA, the gap between a short and a long moving average of the close, and AMA,
 * its average. getMarkAndDot fills mData and mFirstIndex before scanning the range and making
 * scale texts. makePaintData builds line points from each mFirstIndex on, and paint draws them,
 * with the description when a cursor is set.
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
 * DMA 平均线差
 *
 * DMA = 收盘价N1日均价 - 收盘价N2日均价；AMA = DMA的M日平均
 */
public class DMA extends IndicatorBase {
    /** N1：短期均线天数，N2：长期均线天数，M：AMA的平均天数 */
    private int[] mParam = {10, 50, 10};
    //各条线的坐标
    private PointPaintUnit[][] mPaintData;
    //说明部分画笔数据
    private TextPaintUnit[] mDescriptionPaintData;
    //各条线第一个有效数据的索引，之前的值不画也不参与最大最小值
    private int[] mFirstIndex;

    public DMA(Context context, IndicatorParams params, int precision, RHColor color) {
        super(context, params, precision, color);
        mIndicatorName = "DMA";
        mParamNames = new String[]{"DMA:", "AMA:"};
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
        getDMAData();

        // Reset before each scan so a previous data set cannot widen the range.
        mPaintMaxValue = -99999;
        mPaintMinValue = 99999;
        getDataMaxMin(mFirstIndex);
        widenMaxMin();

        //获取最大值、最小值文字
        makeMarkTexts(precision);
    }

    /**
     * 计算DMA数据
     */
    private void getDMAData() {
        int length = mKLineData.length;
        int n1 = mParam[0];
        int n2 = mParam[1];
        int m = mParam[2];
        mData = new float[2][length];
        // 两条均线都有值后才有DMA
        int start = Math.max(n1, n2) - 1;
        // With the defaults N1=10, N2=50 and M=10, start is 49, so DMA begins at 49 and AMA at 58.
        mFirstIndex = new int[]{start, start + m - 1};
        // Fewer bars than the longer period, or a period below 1, leaves both lines as zeros.
        if (n1 < 1 || n2 < 1 || start >= length) {
            return;
        }
        float[] close = new float[length];
        for (int i = 0; i < length; i++) {
            close[i] = mKLineData[i].closePrice;
        }
        float[] ma1 = new float[length];
        float[] ma2 = new float[length];
        getAverage(0, length, n1, close, ma1);
        getAverage(0, length, n2, close, ma2);
        // Before start one of the two averages is incomplete, so DMA entries there stay 0.
        for (int i = start; i < length; i++) {
            // Example: a 10-day average of 12.5 and a 50-day average of 12.0 give a DMA of 0.5.
            mData[0][i] = ma1[i] - ma2[i];
        }
        // AMA is asked to average only DMA values from start on, so the zero entries before start
        // are kept out of it.
        getAverage(start, length, m, mData[0], mData[1]);
    }

    @Override
    public void getDescriptionData(int index) {
        super.getDescriptionData(index);
        if (index != -1) {
            makeDescriptionData(index, mDescriptionPaintData);
        }
    }
}
