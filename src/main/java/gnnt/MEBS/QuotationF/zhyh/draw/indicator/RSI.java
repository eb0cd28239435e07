/*
 * Computes and draws three Wilder-smoothed RSI lines over the changes in closing price.
 * getMarkAndDot runs getRSIData to fill one mData row per period, records where each row becomes
 * valid, then sets the range and axis labels. makePaintData converts the rows to coordinates.
 * paint draws them and, when a cursor bar is selected, that bar's values.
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
 * RSI 相对强弱指标
 *
 * 涨幅 = max(C-昨收, 0)，跌幅 = max(昨收-C, 0)；
 * 第N根取前N个涨跌幅的平均，之后按 平均 = (前平均*(N-1) + 当日值)/N 平滑（Wilder）；
 * RSI = 平均涨幅 / (平均涨幅 + 平均跌幅) * 100，三条线分别取N1、N2、N3
 */
public class RSI extends IndicatorBase {
    /** 三条线的天数 */
    private int[] mParam = {6, 12, 24};
    //各条线的坐标
    private PointPaintUnit[][] mPaintData;
    //说明部分画笔数据
    private TextPaintUnit[] mDescriptionPaintData;
    //各条线第一个有效数据的索引，之前的值不画也不参与最大最小值
    private int[] mFirstIndex;

    public RSI(Context context, IndicatorParams params, int precision, RHColor color) {
        super(context, params, precision, color);
        mIndicatorName = "RSI";
        mParamNames = new String[mParam.length];
        for (int i = 0; i < mParam.length; i++) {
            // 依次为 "RSI6:"、"RSI12:"、"RSI24:"
            mParamNames[i] = "RSI" + mParam[i] + ":";
        }
        // RSI lies between 0 and 100 and is shown with two decimals.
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
        getRSIData();

        mPaintMaxValue = -99999;
        mPaintMinValue = 99999;
        getDataMaxMin(mFirstIndex);
        widenMaxMin();

        //获取最大值、最小值文字
        makeMarkTexts(precision);
    }

    /**
     * 计算RSI数据
     */
    private void getRSIData() {
        int length = mKLineData.length;
        mData = new float[mParam.length][length];
        mFirstIndex = new int[mParam.length];
        for (int k = 0; k < mParam.length; k++) {
            // The first change is between bars 0 and 1, so N changes end at index N. For N=6 the
            // first value is rsi[6], one bar later than a plain 6-day average would start.
            mFirstIndex[k] = mParam[k];
            getRSI(mParam[k], mData[k]);
        }
    }

    /**
     * 计算N日RSI，从第N根起有值
     */
    private void getRSI(int n, float[] rsi) {
        int length = mKLineData.length;
        // With too few bars the row is left all zeros.
        if (n < 1 || n >= length) {
            return;
        }
        float up = 0;
        float down = 0;
        // The seed is the simple mean of the first N gains and losses. A zero change goes to the
        // else branch but adds nothing.
        for (int i = 1; i <= n; i++) {
            float change = mKLineData[i].closePrice - mKLineData[i - 1].closePrice;
            if (change > 0) {
                up += change;
            } else {
                down -= change;
            }
        }
        up /= n;
        down /= n;
        // 价格始终不动时为中间值50
        rsi[n] = (up + down) == 0 ? 50 : up / (up + down) * 100;
        for (int i = n + 1; i < length; i++) {
            float change = mKLineData[i].closePrice - mKLineData[i - 1].closePrice;
            // Wilder smoothing: for N=6, a previous average gain of 0.5 and a rise of 1.1 give
            // (0.5*5+1.1)/6 = 0.6. With an average loss of 0.2 the RSI is 0.6/0.8*100 = 75.
            up = (up * (n - 1) + (change > 0 ? change : 0)) / n;
            down = (down * (n - 1) + (change < 0 ? -change : 0)) / n;
            // When both averages are zero, the previous RSI is repeated instead of dividing by
            // zero.
            rsi[i] = (up + down) == 0 ? rsi[i - 1] : up / (up + down) * 100;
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
