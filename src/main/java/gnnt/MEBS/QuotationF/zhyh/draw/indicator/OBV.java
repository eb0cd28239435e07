/*
 * Computes on-balance volume and its moving average and draws both as lines in their own area. It
 * extends IndicatorBase directly, so no price bars are drawn. getMarkAndDot fills the two rows of
 * mData, takes the range from those rows alone and writes abbreviated big-number scale labels.
 * makePaintData then maps the rows to points.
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
 * OBV 能量潮
 *
 * 收盘价高于昨收加上当日成交量，低于昨收减去当日成交量，相等不变，从第一根K线起累计；
 * MAOBV = OBV的M日平均
 */
public class OBV extends IndicatorBase {
    /** M：MAOBV的平均天数 */
    private int[] mParam = {30};
    //各条线的坐标
    private PointPaintUnit[][] mPaintData;
    //说明部分画笔数据
    private TextPaintUnit[] mDescriptionPaintData;
    //各条线第一个有效数据的索引，之前的值不画也不参与最大最小值
    private int[] mFirstIndex;

    public OBV(Context context, IndicatorParams params, int precision, RHColor color) {
        super(context, params, precision, color);
        mIndicatorName = "OBV";
        mParamNames = new String[]{"OBV:", "MAOBV:"};
        // Description values print without decimals; the scale labels use formatBigValue instead.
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
        getOBVData();

        // No price range applies here; the sentinels are seeded so the two lines alone set the
        // range.
        mPaintMaxValue = -99999;
        mPaintMinValue = 99999;
        getDataMaxMin(mFirstIndex);
        widenMaxMin();

        //获取最大值、最小值文字
        makeMarkTexts(formatBigValue(mPaintMinValue), formatBigValue(mPaintMaxValue));
    }

    /**
     * 计算OBV数据
     */
    private void getOBVData() {
        int length = mKLineData.length;
        int m = mParam[0];
        mData = new float[2][length];
        // OBV is valid from bar 0; MAOBV from bar m-1, its first full window.
        mFirstIndex = new int[]{0, m - 1};
        float[] obv = mData[0];
        // 用double累计，减少大成交量相加的误差
        double sum = 0;
        // Bar 0 has no previous close, so obv[0] stays 0. Example: closes 10, 11, 11, 9 with
        // totalAmount 100, 200, 300, 400 give 0, 200, 200, -200.
        for (int i = 1; i < length; i++) {
            if (mKLineData[i].closePrice > mKLineData[i - 1].closePrice) {
                sum += mKLineData[i].totalAmount;
            } else if (mKLineData[i].closePrice < mKLineData[i - 1].closePrice) {
                sum -= mKLineData[i].totalAmount;
            }
            obv[i] = (float) sum;
        }
        // With fewer than m bars getAverage writes nothing, so MAOBV stays zero and, since it
        // starts at m-1, is not drawn.
        getAverage(0, length, m, obv, mData[1]);
    }

    @Override
    public void getDescriptionData(int index) {
        super.getDescriptionData(index);
        if (index != -1) {
            makeDescriptionData(index, mDescriptionPaintData);
        }
    }
}
