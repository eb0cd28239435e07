/*
 * Computes and draws the ASI and ASIT lines over a K-line array. getMarkAndDot first fills mData
 * and mFirstIndex, then scans them for the value range and builds the scale texts. makePaintData
 * turns the same data into line points from each mFirstIndex on, and paint draws them plus the
 * cursor description. Averaging and drawing use helpers inherited from IndicatorBase.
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
 * ASI 振动升降指标
 *
 * LC=昨收；AA=|H-LC|；BB=|L-LC|；CC=|H-昨低|；DD=|LC-昨开|；
 * R = AA最大时 AA+BB/2+DD/4，BB最大时 BB+AA/2+DD/4，否则 CC+DD/4；
 * X = (C-LC) + (C-O)/2 + (LC-昨开)；SI = 16*X/R*max(AA,BB)；
 * ASI = N日SI之和；ASIT = ASI的M日平均
 */
public class ASI extends IndicatorBase {
    /** N：SI求和的天数，M：ASIT的平均天数 */
    private int[] mParam = {26, 10};
    //各条线的坐标
    private PointPaintUnit[][] mPaintData;
    //说明部分画笔数据
    private TextPaintUnit[] mDescriptionPaintData;
    //各条线第一个有效数据的索引，之前的值不画也不参与最大最小值
    private int[] mFirstIndex;

    public ASI(Context context, IndicatorParams params, int precision, RHColor color) {
        super(context, params, precision, color);
        mIndicatorName = "ASI";
        mParamNames = new String[]{"ASI:", "ASIT:"};
        // Fixed at 2 decimals after the super constructor runs, whatever precision argument was
        // passed.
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
        getASIData();

        // The range is reset to opposite extremes before every scan so values from an earlier data
        // set cannot widen it.
        mPaintMaxValue = -99999;
        mPaintMinValue = 99999;
        getDataMaxMin(mFirstIndex);
        widenMaxMin();

        //获取最大值、最小值文字
        makeMarkTexts(precision);
    }

    /**
     * 计算ASI数据
     */
    private void getASIData() {
        int length = mKLineData.length;
        int n = mParam[0];
        int m = mParam[1];
        mData = new float[2][length];
        // SI从第1根起有值，N个SI之和从第N根起有值
        mFirstIndex = new int[]{n, n + m - 1};
        // With N below 1, or at least as many as there are bars, both lines are left as zeros.
        if (n < 1 || n >= length) {
            return;
        }
        float[] si = new float[length];
        for (int i = 1; i < length; i++) {
            KLineData cur = mKLineData[i];
            KLineData pre = mKLineData[i - 1];
            float lc = pre.closePrice;
            float aa = Math.abs(cur.highPrice - lc);
            float bb = Math.abs(cur.lowPrice - lc);
            float cc = Math.abs(cur.highPrice - pre.lowPrice);
            float dd = Math.abs(lc - pre.openPrice);
            float r;
            // Strict comparisons send ties to the last branch. Example: AA=3, BB=1, CC=2, DD=4
            // gives R = 3 + 0.5 + 1 = 4.5.
            if (aa > bb && aa > cc) {
                r = aa + bb / 2 + dd / 4;
            } else if (bb > cc && bb > aa) {
                r = bb + aa / 2 + dd / 4;
            } else {
                r = cc + dd / 4;
            }
            float x = (cur.closePrice - lc) + (cur.closePrice - cur.openPrice) / 2 + (lc - pre.openPrice);
            // R为0时（价格完全不动）SI记为0
            si[i] = r == 0 ? 0 : 16 * x / r * Math.max(aa, bb);
        }
        //N日SI之和 = N日平均 * N
        float[] asi = mData[0];
        getAverage(1, length, n, si, asi);
        // Only indexes from N on are scaled, matching the first ASI index; earlier entries are
        // never drawn.
        for (int i = n; i < length; i++) {
            asi[i] *= n;
        }
        // ASIT is averaged over ASI starting at index N, and mFirstIndex expects its first value
        // at N+M-1.
        getAverage(n, length, m, asi, mData[1]);
    }

    @Override
    public void getDescriptionData(int index) {
        super.getDescriptionData(index);
        if (index != -1) {
            makeDescriptionData(index, mDescriptionPaintData);
        }
    }
}
