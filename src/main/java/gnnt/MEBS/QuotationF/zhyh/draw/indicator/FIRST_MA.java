/*
 * Draws the price bars with four simple moving averages of the close laid over them. makePaintData
 * runs the base chain into getMarkAndDot here, which computes the averages, widens the price range
 * by their valid values and builds the scale; the averages are then mapped to points. Each line's
 * first index keeps the bars before its first full window out of both the drawing and the range.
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
 * 主图：价格K线及收盘价均线
 *
 * MA(N) = N日收盘价之和 / N，各条线分别取参数中的天数。线型由KLineView通过setCurrentLineType设置。
 */
public class FIRST_MA extends KLine {
    /** 各条均线的天数 */
    private int[] mParam = {5, 10, 20, 60};
    //各条线的坐标
    private PointPaintUnit[][] mPaintData;
    //说明部分画笔数据
    private TextPaintUnit[] mDescriptionPaintData;
    //各条线第一个有效数据的索引，之前的值不画也不参与最大最小值
    private int[] mFirstIndex;

    public FIRST_MA(Context context, IndicatorParams params, int precision, RHColor color) {
        // No line type is set here, so KLine's default, the candle, applies until
        // setCurrentLineType is called.
        super(context, params, precision, color);
        mIndicatorName = "MA";
        mParamNames = new String[mParam.length];
        for (int i = 0; i < mParam.length; i++) {
            // 依次为 "MA5:"、"MA10:"...
            mParamNames[i] = "MA" + mParam[i] + ":";
        }
        // Slot 0 holds the indicator name and slots 1 onward hold the lines, hence the extra slot.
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
        getFIRST_MAData();

        //价格K线的最高最低价
        getKLineMaxMin();
        // Runs after getKLineMaxMin because that call resets the range; this one only widens it.
        getDataMaxMin(mFirstIndex);
        widenMaxMin();

        //获取最大值、最小值文字
        makeMarkTexts(precision);
    }

    /**
     * 计算各条均线
     */
    private void getFIRST_MAData() {
        int length = mKLineData.length;
        mData = new float[mParam.length][length];
        mFirstIndex = new int[mParam.length];
        for (int k = 0; k < mParam.length; k++) {
            // Example: MA5 first has a value at bar 4, the mean of closes 0 to 4. If the period
            // exceeds the bar count, getCloseAverage writes nothing; the first index then lies
            // past every screen index, so that line is neither drawn nor counted in the range.
            mFirstIndex[k] = mParam[k] - 1;
            getCloseAverage(mParam[k], mData[k]);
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
