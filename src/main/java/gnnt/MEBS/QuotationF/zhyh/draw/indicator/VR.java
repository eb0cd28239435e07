/*
 * Computes the volume ratio VR over a sliding N-bar window of volumes split by close direction,
 * plus its M-bar average MAVR. getMarkAndDot fills the two mData rows, records where each becomes
 * valid and sets the range. makePaintData turns the rows into line coordinates. paint draws them
 * along with the selected cursor bar's values.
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
 * VR 成交量变异率
 *
 * N日内收盘价上涨日的成交量之和TH、下跌日之和TL、平盘日之和TQ；
 * VR = (2*TH + TQ) / (2*TL + TQ) * 100；MAVR = VR的M日平均
 */
public class VR extends IndicatorBase {
    /** N：统计天数，M：MAVR的平均天数 */
    private int[] mParam = {26, 6};
    //各条线的坐标
    private PointPaintUnit[][] mPaintData;
    //说明部分画笔数据
    private TextPaintUnit[] mDescriptionPaintData;
    //各条线第一个有效数据的索引，之前的值不画也不参与最大最小值
    private int[] mFirstIndex;

    public VR(Context context, IndicatorParams params, int precision, RHColor color) {
        super(context, params, precision, color);
        mIndicatorName = "VR";
        mParamNames = new String[]{"VR:", "MAVR:"};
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
        getVRData();

        mPaintMaxValue = -99999;
        mPaintMinValue = 99999;
        getDataMaxMin(mFirstIndex);
        widenMaxMin();

        //获取最大值、最小值文字
        makeMarkTexts(precision);
    }

    /**
     * 计算VR数据
     */
    private void getVRData() {
        int length = mKLineData.length;
        int n = mParam[0];
        int m = mParam[1];
        mData = new float[2][length];
        // 涨跌从第1根起可比较，N日之和从第N根起有值
        mFirstIndex = new int[]{n, n + m - 1};
        // With too few bars both rows stay zero, though mFirstIndex has already been set.
        if (n < 1 || n >= length) {
            return;
        }
        // Bar 0 has no previous close and stays zero in all three arrays. Each later bar's
        // totalAmount goes into exactly one of them.
        double[] up = new double[length];
        double[] down = new double[length];
        double[] flat = new double[length];
        for (int i = 1; i < length; i++) {
            float change = mKLineData[i].closePrice - mKLineData[i - 1].closePrice;
            if (change > 0) {
                up[i] = mKLineData[i].totalAmount;
            } else if (change < 0) {
                down[i] = mKLineData[i].totalAmount;
            } else {
                flat[i] = mKLineData[i].totalAmount;
            }
        }
        float[] vr = mData[0];
        // Running sums are kept in double to limit rounding from the repeated adding and
        // subtracting below.
        double th = 0;
        double tl = 0;
        double tq = 0;
        for (int i = 1; i < length; i++) {
            th += up[i];
            tl += down[i];
            tq += flat[i];
            // At i=n the sums hold bars 1..n, exactly N entries.
            if (i < n) {
                continue;
            }
            double denominator = 2 * tl + tq;
            // 分母为0（N日内只有上涨或没有成交）时沿用前一个值
            vr[i] = denominator == 0 ? vr[i - 1] : (float) ((2 * th + tq) / denominator * 100);
            // The oldest bar, i-n+1, is removed so that after bar i+1 is added the window again
            // holds N bars.
            th -= up[i - n + 1];
            tl -= down[i - n + 1];
            tq -= flat[i - n + 1];
        }
        // MAVR is averaged from the VR row, with n passed as the start, where VR first has a
        // value.
        getAverage(n, length, m, vr, mData[1]);
    }

    @Override
    public void getDescriptionData(int index) {
        super.getDescriptionData(index);
        if (index != -1) {
            makeDescriptionData(index, mDescriptionPaintData);
        }
    }
}
