/*
 * Draws two exponential moving averages of the close over price bars shown as high-low lines.
 * makePaintData drives the chain. The base class stores the data and calls getMarkAndDot here,
 * which computes both averages, widens the price range by them and builds the scale texts. KLine
 * then lays out the bars, and this class maps the averages to screen points. getDescriptionData
 * must come after makePaintData because it reads the computed values at the cursor index.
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
 * EXPMA 指数平均数
 *
 * EMA(N) = (2*收盘价 + (N-1)*前一日EMA) / (N+1)，第一根取收盘价；两条线分别取N1、N2。
 * 与BOLL一样画在美国线上。
 */
public class EXPMA extends KLine {
    /** 两条线的天数 */
    private int[] mParam = {12, 50};
    //各条线的坐标
    private PointPaintUnit[][] mPaintData;
    //说明部分画笔数据
    private TextPaintUnit[] mDescriptionPaintData;
    //各条线第一个有效数据的索引，之前的值不画也不参与最大最小值
    private int[] mFirstIndex;

    public EXPMA(Context context, IndicatorParams params, int precision, RHColor color) {
        super(context, params, precision, color);
        // Type 2 is LINE_TYPE_USA, so the inherited bars are drawn as high-low lines with open and
        // close ticks under the averages.
        setCurrentLineType(2);
        mIndicatorName = "EXPMA";
        mParamNames = new String[mParam.length];
        for (int i = 0; i < mParam.length; i++) {
            // 依次为 "EXP12:"、"EXP50:"
            mParamNames[i] = "EXP" + mParam[i] + ":";
        }
        // One slot more than the line count: makeDescriptionData puts the indicator name in slot 0
        // and line i in slot i+1.
        mDescriptionPaintData = new TextPaintUnit[mParamNames.length + 1];
    }

    @Override
    public void paint(Canvas canvas) {
        // KLine.paint draws the scale and the price bars first, so the averages land on top.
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
        // The base chain calls this class's getMarkAndDot, which fills mData and mFirstIndex, so
        // both are ready for the point mapping below.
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
        getEXPMAData();

        //价格K线的最高最低价
        getKLineMaxMin();
        // getKLineMaxMin resets the range from prices, so it must run first; the averages can then
        // only widen that range.
        getDataMaxMin(mFirstIndex);
        widenMaxMin();

        //获取最大值、最小值文字
        makeMarkTexts(precision);
    }

    /**
     * 计算EXPMA数据
     */
    private void getEXPMAData() {
        int length = mKLineData.length;
        mData = new float[mParam.length][length];
        // The entries stay zero, so every EMA value counts as valid from the first bar.
        mFirstIndex = new int[mParam.length];
        for (int k = 0; k < mParam.length; k++) {
            int n = mParam[k];
            float[] ema = mData[k];
            ema[0] = mKLineData[0].closePrice;
            for (int i = 1; i < length; i++) {
                // Example: n 12, previous EMA 10 and close 13 give (26 + 110) / 13, about 10.46.
                ema[i] = (2 * mKLineData[i].closePrice + (n - 1) * ema[i - 1]) / (n + 1);
            }
        }
    }

    @Override
    public void getDescriptionData(int index) {
        super.getDescriptionData(index);
        // Reads mData at this index, so makePaintData must already have run on data that covers
        // it.
        if (index != -1) {
            makeDescriptionData(index, mDescriptionPaintData);
        }
    }
}
