/*
 * Computes and draws the KDJ stochastic indicator as three lines over the visible bars.
 * getMarkAndDot fills mData with the K, D and J series and sets the vertical range and its axis
 * labels. getKDJPaintData then maps the bars from begin to end into screen points using that
 * range, so it needs mData and the range to exist first. paint joins those points into lines and,
 * while a cursor index is set, draws the name and values that getDescriptionData laid out for that
 * bar.
 */
package gnnt.MEBS.QuotationF.zhyh.draw.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.utils.CommonUtils;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineData;
import gnnt.MEBS.QuotationF.zhyh.vo.PointPaintUnit;
import gnnt.MEBS.QuotationF.zhyh.vo.TextPaintUnit;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

/**
 * kdj指标
 *
 */
public class KDJ extends IndicatorBase {
    /**
     * These are N (the window length), M1 (the K smoothing period) and M2 (the D smoothing
     * period), in that order. They also build mIndicatorName.
     */
    private int[] m_iParam = new int[]{9, 3, 3};

    private PointPaintUnit[][] mPaintData;//k d j画的点的数据
    private TextPaintUnit[] mDescriptionPaintData;//描述的画笔数据

    public KDJ(Context context, IndicatorParams pam, int iPrecision, RHColor c) {
        super(context, pam, iPrecision, c);

        mIndicatorName = "KDJ(" + m_iParam[0] + "," + m_iParam[1] + "," + m_iParam[2] + ")";
        mParamNames = new String[]{"K:", "D:", "J:"};
        // One slot holds the indicator name, followed by one slot per line for K, D and J.
        mDescriptionPaintData = new TextPaintUnit[mParamNames.length + 1];
        // Description values are formatted with two decimals.
        mPrecision = 2;

    }

    @Override
    public void paint(Canvas canvas) {

        super.paint(canvas);
        // Without bars there is nothing to draw, and mPaintData is only built when data exists.
        if (mKLineData == null || mKLineData.length == 0) {
            return;
        }

        paintKDJ(canvas);
//十字光标画文字描述刷新
        if (mCursorIndex != -1) {
            paintDescription(canvas);
        }
    }

    /**
     * 画kdj
     *
     * @param canvas
     */
    private void paintKDJ(Canvas canvas) {
        mPaint.setStrokeWidth(DisplayUtil.dip2px(mContext, 0.8F));
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The outer loop draws one line per series (K, D, J), each in its own indicator colour.
        // The inner loop joins each point to the previous one and skips pairs whose previous point
        // is null.
        for (int j = 0; j < mPaintData.length; j++) {
            mPaint.setColor(mColor.clIndicator[j]);
            for (int i = 0; i < mPaintData[j].length; i++) {
                if (i != 0 && mPaintData[j][i - 1] != null) {
                    canvas.drawLine(mPaintData[j][i - 1].x, mPaintData[j][i - 1].y, mPaintData[j][i].x,
                            mPaintData[j][i].y, mPaint);
                }
            }
        }
        // Resets the stroke width on mPaint for whatever draws with it next.
        mPaint.setStrokeWidth(0);
    }

    /**
     * 描述
     *
     * @param canvas
     */
    private void paintDescription(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < mDescriptionPaintData.length; i++) {
            // Stops at the first entry that would overflow the right edge, so that entry and all
            // later ones are dropped instead of clipped.
            if (mDescriptionPaintData[i].x + mPaint.measureText(mDescriptionPaintData[i].text) > mRect.right) {
                break;
            }
            mPaint.setColor(mDescriptionPaintData[i].color);
            canvas.drawText(mDescriptionPaintData[i].text, mDescriptionPaintData[i].x, mDescriptionPaintData[i].y, mPaint);
        }
    }

    @Override
    public void makePaintData(KLineData[] klineData, Rect rect) {

        super.makePaintData(klineData, rect);
        if (mKLineData == null || mKLineData.length <= 0) {
            return;
        }
        getKDJPaintData();
    }

    /**
     * 计算画图的最大值最小值和左边显示的点
     */
    @Override
    protected void getMarkAndDot(int pDecimal) {
        // KDJ values are recomputed on every call, before the range scan that reads them.
        getKDJData();
        // These are opposite-extreme starting values, so the first values scanned replace them.
        mPaintMaxValue = -99999f;
        mPaintMinValue = 99999f;
        for (int pCurrent = 0; pCurrent < 3; ++pCurrent) {
            // CALC MAX AND MIN
            getValueMaxMin(mData[pCurrent], m_iParam[0] - 1);
        }
        widenMaxMin();

        TextPaintUnit minTextPaintUnit = new TextPaintUnit();
        minTextPaintUnit.text = CommonUtils.FloatToString(mPaintMinValue, pDecimal);
        minTextPaintUnit.color = mColor.clNumber;
        // Labels are right-aligned to end at the area's left edge. The minimum sits at the bottom
        // and the maximum near the top.
        minTextPaintUnit.x = mRect.left - mPaint.measureText(minTextPaintUnit.text);
        minTextPaintUnit.y = mRect.bottom - mFontMetrics.bottom;
        mKLRectPriceTexts[0] = minTextPaintUnit;

        TextPaintUnit maxTextPaintUnit = new TextPaintUnit();
        maxTextPaintUnit.text = CommonUtils.FloatToString(mPaintMaxValue, pDecimal);
        maxTextPaintUnit.color = mColor.clNumber;
        maxTextPaintUnit.x = mRect.left - mPaint.measureText(maxTextPaintUnit.text);
        maxTextPaintUnit.y = mRect.top + mFontHeight - mFontMetrics.top;
        mKLRectPriceTexts[1] = maxTextPaintUnit;

    }

    /**
     * 计算KDJ指标数值
     */
    private void getKDJData() {

        int m_nLen = mKLineData.length;

        mData = new float[3][m_nLen];

        int m_iN = m_iParam[0];
        int m_iM1 = m_iParam[1];
        int m_iM2 = m_iParam[2];

        float[] b1 = mData[0];
        float[] b2 = mData[1];
        float[] b3 = mData[2];


        // With fewer bars than N, or with N below 1, all three series stay zero.
        if (m_iN > mKLineData.length || m_iN < 1)
        {
            return;
        }

        // Non-positive smoothing periods fall back to 3, which also keeps the divisions below from
        // dividing by zero.
        if (m_iM1 <= 0)
            m_iM1 = 3;

        if (m_iM2 <= 0)
            m_iM2 = 3;

        float fLowValue = 0.0f;
        float fHighValue = 0.0f;

        // The seed is the RSV of bar N − 1 over the first N bars. For example, high 12, low 8 and
        // close 11 give 100 × (11 − 8) / 4 = 75.
        fHighValue = mKLineData[m_iN - 1].highPrice;
        fLowValue = mKLineData[m_iN - 1].lowPrice;

        //得到最高最低价格
        for (int i = m_iN - 1; i >= 0; i--) {
            if (fHighValue < mKLineData[i].highPrice) {
                fHighValue = mKLineData[i].highPrice;
            }
            if (fLowValue > mKLineData[i].lowPrice) {
                fLowValue = mKLineData[i].lowPrice;
            }
        }
        float rsv = 0.0f;
        // A flat window, where high is not above low, would divide by zero, so the seed RSV
        // becomes 50.
        if (fHighValue <= fLowValue)
            rsv = 50;
        else
            rsv = 100 * (mKLineData[m_iN - 1].closePrice - fLowValue) / (fHighValue - fLowValue);

        // K, D and J all start equal to the seed RSV.
        b3[m_iN - 1] = rsv;
        b2[m_iN - 1] = rsv;
        b1[m_iN - 1] = rsv;

        //给前面置0
        for (int i = 0; i < m_iN - 1; ++i) {
            // Bars before index N - 1 have no full window and stay 0. The seed written just above,
            // at index N - 1, is kept.
            b1[i] = 0;
            b2[i] = 0;
            b3[i] = 0;
        }

        // Carried forward so that a later flat window repeats the previous RSV instead of dividing
        // by zero.
        float lastRsv = rsv;

        //计算指标
        for (int i = m_iN; i < m_nLen; i++) {
            fHighValue = mKLineData[i].highPrice;
            fLowValue = mKLineData[i].lowPrice;
            // Scans bars i − 1 down to i − N + 1, so together with bar i the window holds exactly
            // N bars.
            for (int j = i - 1; j > i - m_iN; j--) {
                if (fHighValue < mKLineData[j].highPrice) {
                    fHighValue = mKLineData[j].highPrice;
                }
                if (fLowValue > mKLineData[j].lowPrice) {
                    fLowValue = mKLineData[j].lowPrice;
                }
            }

            if (fHighValue <= fLowValue) {
                rsv = lastRsv;
            } else {
                rsv = 100 * (mKLineData[i].closePrice - fLowValue) / (fHighValue - fLowValue);
                lastRsv = rsv;
            }
            // K smooths RSV: with M1 = 3, a previous K of 50 and an RSV of 80 give 2 × 50 / 3 + 80
            // / 3 = 60. D smooths K the same way with M2. J = 3K − 2D, so K 60 and D 55 give 70.
            b1[i] = (((m_iM1 - 1) * b1[i - 1]) / m_iM1) + (rsv / m_iM1);
            b2[i] = (((m_iM2 - 1) * b2[i - 1]) / m_iM2) + (b1[i] / m_iM2);
            b3[i] = 3 * b1[i] - 2 * b2[i];
        }
    }

    /**
     * 将计算出来的值转成画笔画图的值
     */
    private void getKDJPaintData() {
        mPaintData = new PointPaintUnit[mParamNames.length][];
        float ratio = mIndicatorParams.getRatio();
        float startX;
        int startIndex;
        int endIndex;
        // Pixels per value unit. One font height at the top is reserved for the description text.
        float heightFactor = (mRect.height() - mFontHeight) / (mPaintMaxValue - mPaintMinValue);

        //循环三个点
        for (int i = 0; i < mPaintData.length; i++) {
            // One slot per visible bar, where slot 0 is bar begin.
            mPaintData[i] = new PointPaintUnit[mIndicatorParams.end - mIndicatorParams.begin + 1];
            // Each point sits at the centre of its bar, half a bar width from the left edge.
            startX = ratio / 2.0f;
            startIndex = mIndicatorParams.begin;
            endIndex = mIndicatorParams.end;
            //循环绘制当前屏幕的所有数据
            for (int j = startIndex; j <= endIndex; j++) {
                // Points before index N - 1 stay null. Nulls only ever form a prefix, so
                // paintKDJ only needs to check the previous point.
                if (j >= m_iParam[0] - 1) {
                    PointPaintUnit point = new PointPaintUnit();
                    point.x = startX + mRect.left;
                    // Larger values map higher: mPaintMaxValue lands just below the text row and
                    // mPaintMinValue at the bottom.
                    point.y = mRect.top + mFontHeight + (mPaintMaxValue - mData[i][j]) * heightFactor;
                    mPaintData[i][j - mIndicatorParams.begin] = point;
                }
                // Advances for every bar, including skipped ones, so x stays aligned with the
                // bars.
                startX += ratio;
            }
        }
    }

    @Override
    public void getDescriptionData(int pIndex) {
        super.getDescriptionData(pIndex);

        // −1 means no cursor, so nothing is laid out and paint skips the description.
        if (pIndex == -1) {
            return;
        }
        // Entries start 4 px in from the left edge and run left to right along the top row, each
        // followed by a gap of mFontWidth2.
        float x = mRect.left + 4;
        TextPaintUnit textPaintUnit = new TextPaintUnit();
        textPaintUnit.text = mIndicatorName;
        textPaintUnit.color = mColor.clItem;
        textPaintUnit.x = x;
        textPaintUnit.y = mRect.top - mFontMetrics.top;
        mDescriptionPaintData[0] = textPaintUnit;

        float width = mPaint.measureText(textPaintUnit.text);

        x += (width + mFontWidth2);


        for (int i = 0; i < mParamNames.length; i++) {
            textPaintUnit = new TextPaintUnit();
            // pIndex indexes the full data series, not the visible slice, so it must be below
            // mKLineData.length.
            textPaintUnit.text = mParamNames[i] + CommonUtils.FloatToString(mData[i][pIndex], mPrecision);
            textPaintUnit.color = mColor.clIndicator[i];
            textPaintUnit.x = x;
            textPaintUnit.y = mRect.top - mFontMetrics.top;
            mDescriptionPaintData[i + 1] = textPaintUnit;
            width = mPaint.measureText(textPaintUnit.text);

            x += (width + mFontWidth2);
        }
    }
}
