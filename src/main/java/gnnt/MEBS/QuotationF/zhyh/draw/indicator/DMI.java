/*
 * Computes and draws the four DMI lines PDI, MDI, ADX and ADXR over a K-line array. Per-bar TR and
 * directional moves come from each bar and the one before it. Running N-bar sums give PDI and MDI,
 * whose spread makes DX, which is averaged into ADX. getMarkAndDot computes this data and
 * mFirstIndex before the range scan, and makePaintData draws each line from its first index.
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
 * DMI 趋向指标
 *
 * TR = max(H-L, |H-昨收|, |L-昨收|)；HD = H-昨高；LD = 昨低-L；
 * +DM = HD>0且HD>LD时为HD，否则0；-DM = LD>0且LD>HD时为LD，否则0；
 * PDI = N日+DM之和/N日TR之和*100；MDI = N日-DM之和/N日TR之和*100；
 * ADX = |MDI-PDI|/(MDI+PDI)*100 的M日平均；ADXR = (ADX + M日前的ADX)/2
 */
public class DMI extends IndicatorBase {
    /** N：求和天数，M：ADX的平均天数 */
    private int[] mParam = {14, 6};
    //各条线的坐标
    private PointPaintUnit[][] mPaintData;
    //说明部分画笔数据
    private TextPaintUnit[] mDescriptionPaintData;
    //各条线第一个有效数据的索引，之前的值不画也不参与最大最小值
    private int[] mFirstIndex;

    public DMI(Context context, IndicatorParams params, int precision, RHColor color) {
        super(context, params, precision, color);
        mIndicatorName = "DMI";
        mParamNames = new String[]{"PDI:", "MDI:", "ADX:", "ADXR:"};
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
        getDMIData();

        // Reset before every scan so an earlier data set cannot widen the range.
        mPaintMaxValue = -99999;
        mPaintMinValue = 99999;
        getDataMaxMin(mFirstIndex);
        widenMaxMin();

        //获取最大值、最小值文字
        makeMarkTexts(precision);
    }

    /**
     * 计算DMI数据
     */
    private void getDMIData() {
        int length = mKLineData.length;
        int n = mParam[0];
        int m = mParam[1];
        mData = new float[4][length];
        // TR、DM从第1根起有值，N日之和从第N根起有值
        mFirstIndex = new int[]{n, n, n + m - 1, n + 2 * m - 1};
        // Too few bars, or a period below 1, leaves all four lines as zeros.
        if (n < 1 || m < 1 || n >= length) {
            return;
        }
        float[] tr = new float[length];
        float[] pdm = new float[length];
        float[] mdm = new float[length];
        for (int i = 1; i < length; i++) {
            KLineData cur = mKLineData[i];
            KLineData pre = mKLineData[i - 1];
            tr[i] = Math.max(cur.highPrice - cur.lowPrice,
                    Math.max(Math.abs(cur.highPrice - pre.closePrice), Math.abs(cur.lowPrice - pre.closePrice)));
            float hd = cur.highPrice - pre.highPrice;
            float ld = pre.lowPrice - cur.lowPrice;
            // When the moves up and down are equal (HD = LD), the bar counts as neither.
            pdm[i] = (hd > 0 && hd > ld) ? hd : 0;
            mdm[i] = (ld > 0 && ld > hd) ? ld : 0;
        }
        float[] pdi = mData[0];
        float[] mdi = mData[1];
        float[] dx = new float[length];
        double trSum = 0;
        double pdmSum = 0;
        double mdmSum = 0;
        // Sums build up from bar 1 and, once the window is full, drop the oldest value after each
        // use, which keeps a sliding window of N values.
        for (int i = 1; i < length; i++) {
            trSum += tr[i];
            pdmSum += pdm[i];
            mdmSum += mdm[i];
            // Before bar N the window is still filling, so nothing is subtracted. With N=14, bar
            // 14 uses bars 1..14, and then bar 1 leaves the sums.
            if (i < n) {
                continue;
            }
            // 第i根时为 i-n+1..i 共N个值之和
            if (trSum > 0) {
                pdi[i] = (float) (pdmSum * 100 / trSum);
                mdi[i] = (float) (mdmSum * 100 / trSum);
            } else {
                // 价格N日不动，沿用前一个值
                pdi[i] = pdi[i - 1];
                mdi[i] = mdi[i - 1];
            }
            // Example: PDI 30 and MDI 10 give DX = 20/40*100 = 50; when both are 0, DX is 0
            // instead of a division by zero.
            dx[i] = (pdi[i] + mdi[i]) == 0 ? 0 : Math.abs(mdi[i] - pdi[i]) / (mdi[i] + pdi[i]) * 100;
            trSum -= tr[i - n + 1];
            pdmSum -= pdm[i - n + 1];
            mdmSum -= mdm[i - n + 1];
        }
        float[] adx = mData[2];
        float[] adxr = mData[3];
        getAverage(n, length, m, dx, adx);
        for (int i = n + 2 * m - 1; i < length; i++) {
            // ADXR starts at N+2M-1 so that adx[i-M] lands at N+M-1, the first full ADX value.
            adxr[i] = (adx[i] + adx[i - m]) / 2;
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
