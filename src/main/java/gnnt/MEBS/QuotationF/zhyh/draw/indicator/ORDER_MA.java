/*
 * Plots each bar's order quantity (reserveCount) and its moving averages in a sub-chart.
 * getMarkAndDot fills mData and mFirstIndex and sets the value range. makePaintData then turns
 * those rows into line coordinates through makeLinePaintData. paint draws the lines and, while a
 * cursor bar is selected, that bar's values. getMarkAndDot must therefore have filled mFirstIndex
 * before makeLinePaintData reads it.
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
 * 订货量（持仓量）及其均线
 *
 * 第一条线为每根K线的订货量，其后依次为订货量的M1日、M2日平均
 */
public class ORDER_MA extends IndicatorBase {
    /** 订货量均线的天数 */
    private int[] mParam = {5, 10};
    //各条线的坐标
    private PointPaintUnit[][] mPaintData;
    //说明部分画笔数据
    private TextPaintUnit[] mDescriptionPaintData;
    //各条线第一个有效数据的索引，之前的值不画也不参与最大最小值
    private int[] mFirstIndex;

    public ORDER_MA(Context context, IndicatorParams params, int precision, RHColor color) {
        super(context, params, precision, color);
        // 与 INDICATOR_NAME 中的名称相同，KLineView据此判断是否需要重建指标
        mIndicatorName = "ORDER";
        // There is one name per line: slot 0 is the raw quantity and slots 1..n are the averages,
        // matching the rows of mData.
        mParamNames = new String[mParam.length + 1];
        // 订货量本身只显示数值，跟在名称后面
        mParamNames[0] = "";
        for (int i = 0; i < mParam.length; i++) {
            // 依次为 "MA5:"、"MA10:"
            mParamNames[i + 1] = "MA" + mParam[i] + ":";
        }
        // Order quantities are whole counts, so values are shown with no decimals.
        mPrecision = 0;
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
        getORDER_MAData();

        // The start values lie far outside any real range and are reset on every call, so a range
        // from an earlier data set is not carried into getDataMaxMin.
        mPaintMaxValue = -99999;
        mPaintMinValue = 99999;
        getDataMaxMin(mFirstIndex);
        widenMaxMin();

        //获取最大值、最小值文字
        makeMarkTexts(formatBigValue(mPaintMinValue), formatBigValue(mPaintMaxValue));
    }

    /**
     * 计算订货量及其均线
     */
    private void getORDER_MAData() {
        int length = mKLineData.length;
        mData = new float[mParam.length + 1][length];
        // mFirstIndex[0] stays 0 because the raw quantity is valid from the first bar. An N-day
        // average first has N values at index N-1, for example index 4 for MA5.
        mFirstIndex = new int[mParam.length + 1];
        for (int i = 0; i < length; i++) {
            // Row 0 is the source that every average row below is computed from.
            mData[0][i] = mKLineData[i].reserveCount;
        }
        for (int k = 0; k < mParam.length; k++) {
            mFirstIndex[k + 1] = mParam[k] - 1;
            getAverage(0, length, mParam[k], mData[0], mData[k + 1]);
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
