/*
 * Computes and draws EMV and its average MAEMV over a K-line array. Averages of volume and of the
 * high-low range scale each bar's midpoint move from the previous bar. The per-bar values are
 * averaged into EMV, and EMV is averaged into MAEMV. getMarkAndDot computes the data and
 * mFirstIndex before the range scan, and makePaintData builds each line's points from its first
 * index.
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
 * EMV 简易波动指标
 *
 * VOLUME = N日平均成交量/成交量；MID = 100*(H+L-(昨H+昨L))/(H+L)；
 * EMV = MID*VOLUME*(H-L)/N日(H-L)的平均 的N日平均；MAEMV = EMV的M日平均
 */
public class EMV extends IndicatorBase {
    /** N：平均天数，M：MAEMV的平均天数 */
    private int[] mParam = {14, 9};
    //各条线的坐标
    private PointPaintUnit[][] mPaintData;
    //说明部分画笔数据
    private TextPaintUnit[] mDescriptionPaintData;
    //各条线第一个有效数据的索引，之前的值不画也不参与最大最小值
    private int[] mFirstIndex;

    public EMV(Context context, IndicatorParams params, int precision, RHColor color) {
        super(context, params, precision, color);
        mIndicatorName = "EMV";
        mParamNames = new String[]{"EMV:", "MAEMV:"};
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
        getEMVData();

        // Reset before every scan so an earlier data set cannot widen the range.
        mPaintMaxValue = -99999;
        mPaintMinValue = 99999;
        getDataMaxMin(mFirstIndex);
        widenMaxMin();

        //获取最大值、最小值文字
        makeMarkTexts(precision);
    }

    /**
     * 计算EMV数据
     */
    private void getEMVData() {
        int length = mKLineData.length;
        int n = mParam[0];
        int m = mParam[1];
        mData = new float[2][length];
        // 单日值从 max(1, N-1) 起有值，再做N日平均
        int start = Math.max(1, n - 1);
        // With the defaults N=14 and M=9: start is 13, EMV begins at 26 and MAEMV at 34.
        mFirstIndex = new int[]{start + n - 1, start + n - 1 + m - 1};
        // Too few bars for one full EMV average, or a period below 1, leaves both lines as zeros.
        if (n < 1 || m < 1 || start + n > length) {
            return;
        }
        float[] volume = new float[length];
        float[] range = new float[length];
        for (int i = 0; i < length; i++) {
            // totalAmount is used as the volume.
            volume[i] = mKLineData[i].totalAmount;
            range[i] = mKLineData[i].highPrice - mKLineData[i].lowPrice;
        }
        float[] volumeMa = new float[length];
        float[] rangeMa = new float[length];
        getAverage(0, length, n, volume, volumeMa);
        getAverage(0, length, n, range, rangeMa);

        float[] em = new float[length];
        for (int i = start; i < length; i++) {
            KLineData cur = mKLineData[i];
            KLineData pre = mKLineData[i - 1];
            float hl = cur.highPrice + cur.lowPrice;
            // 无成交、价格无波动时单日值记为0
            if (volume[i] == 0 || rangeMa[i] == 0 || hl == 0) {
                continue;
            }
            float mid = 100 * (hl - (pre.highPrice + pre.lowPrice)) / hl;
            // Example: MID 2, an average volume of 1000 on a bar with volume 500, and a range of 3
            // against an average of 1.5 give 2*2*2 = 8.
            em[i] = mid * (volumeMa[i] / volume[i]) * range[i] / rangeMa[i];
        }
        getAverage(start, length, n, em, mData[0]);
        // MAEMV averages EMV only from its first value, index start+N-1.
        getAverage(start + n - 1, length, m, mData[0], mData[1]);
    }

    @Override
    public void getDescriptionData(int index) {
        super.getDescriptionData(index);
        if (index != -1) {
            makeDescriptionData(index, mDescriptionPaintData);
        }
    }
}
