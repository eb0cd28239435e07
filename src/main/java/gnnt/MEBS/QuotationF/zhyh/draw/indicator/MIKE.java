/*
 * Computes six support and resistance lines from an n-bar high-low window and each bar's typical
 * price, and draws them over high-low price bars. makePaintData drives the base chain into
 * getMarkAndDot here. That step fills the six rows of mData, widens the price range by them and
 * builds the scale; makePaintData then turns the rows into points. The row order in mData matches
 * the six names in mParamNames, and the descriptions rely on that.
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
 * MIKE 麦克支撑压力指标
 *
 * TYP = (H+L+C)/3；HH = N日最高价；LL = N日最低价；
 * WR = TYP+(TYP-LL)，MR = TYP+(HH-LL)，SR = 2*HH-LL（初级、中级、强力压力）；
 * WS = TYP-(HH-TYP)，MS = TYP-(HH-LL)，SS = 2*LL-HH（初级、中级、强力支撑）。
 * 与BOLL一样画在美国线上。
 */
public class MIKE extends KLine {
    /** N：取最高最低价的天数 */
    private int[] mParam = {12};
    //各条线的坐标
    private PointPaintUnit[][] mPaintData;
    //说明部分画笔数据
    private TextPaintUnit[] mDescriptionPaintData;
    //各条线第一个有效数据的索引，之前的值不画也不参与最大最小值
    private int[] mFirstIndex;

    public MIKE(Context context, IndicatorParams params, int precision, RHColor color) {
        super(context, params, precision, color);
        // Type 2 draws the bars as high-low lines with open and close ticks.
        setCurrentLineType(2);
        mIndicatorName = "MIKE";
        // Order must match rows 0 to 5 written in getMIKEData, because the description pairs name
        // i with row i.
        mParamNames = new String[]{"WR:", "MR:", "SR:", "WS:", "MS:", "SS:"};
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
        getMIKEData();

        //价格K线的最高最低价
        getKLineMaxMin();
        getDataMaxMin(mFirstIndex);
        widenMaxMin();

        //获取最大值、最小值文字
        makeMarkTexts(precision);
    }

    /**
     * 计算MIKE数据
     */
    private void getMIKEData() {
        int length = mKLineData.length;
        int n = mParam[0];
        mData = new float[6][length];
        // Every line starts at bar n-1, the first bar with a full window.
        mFirstIndex = new int[6];
        for (int k = 0; k < 6; k++) {
            mFirstIndex[k] = n - 1;
        }
        // With fewer bars than n the rows stay zero. Since n-1 then lies beyond every index,
        // nothing is drawn or counted in the range.
        if (n < 1 || n > length) {
            return;
        }
        for (int i = n - 1; i < length; i++) {
            float hh = mKLineData[i].highPrice;
            float ll = mKLineData[i].lowPrice;
            // Scans the n-1 earlier bars; with the current bar that makes an n-bar window, for
            // about n times length steps in all.
            for (int j = i - n + 1; j < i; j++) {
                hh = Math.max(hh, mKLineData[j].highPrice);
                ll = Math.min(ll, mKLineData[j].lowPrice);
            }
            float typ = (mKLineData[i].highPrice + mKLineData[i].lowPrice + mKLineData[i].closePrice) / 3;
            // Example: high 12, low 8 and close 10 give TYP 10. With HH 14 and LL 6 this yields WR
            // 14, MR 18, SR 22, WS 6, MS 2 and SS -2.
            mData[0][i] = typ + (typ - ll);
            mData[1][i] = typ + (hh - ll);
            mData[2][i] = 2 * hh - ll;
            mData[3][i] = typ - (hh - typ);
            mData[4][i] = typ - (hh - ll);
            mData[5][i] = 2 * ll - hh;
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
