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
        super(context, params, precision, color);
        mIndicatorName = "MA";
        mParamNames = new String[mParam.length];
        for (int i = 0; i < mParam.length; i++) {
            // 依次为 "MA5:"、"MA10:"...
            mParamNames[i] = "MA" + mParam[i] + ":";
        }
        mDescriptionPaintData = new TextPaintUnit[mParamNames.length + 1];
    }

    @Override
    public void paint(Canvas canvas) {
        super.paint(canvas);
        if (mKLineData == null || mKLineData.length == 0) {
            return;
        }
        paintFIRST_MA(canvas);
        if (mCursorIndex != -1) {
            //绘制说明
            paintDescription(canvas);
        }
    }

    /**
     * 绘制FIRST_MA
     */
    private void paintFIRST_MA(Canvas canvas) {
        mPaint.setStrokeWidth(DisplayUtil.dip2px(mContext, 0.8f));
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        for (int i = 0; i < mPaintData.length; i++) {
            mPaint.setColor(mColor.clIndicator[i]);
            for (int j = 1; j < mPaintData[i].length; j++) {
                // 空点只出现在开头，前一点存在时当前点也存在
                if (mPaintData[i][j - 1] == null) {
                    continue;
                }
                canvas.drawLine(mPaintData[i][j - 1].x, mPaintData[i][j - 1].y, mPaintData[i][j].x, mPaintData[i][j].y, mPaint);
            }
        }
        mPaint.setStrokeWidth(0);
    }

    /**
     * 绘制说明
     */
    private void paintDescription(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < mDescriptionPaintData.length; i++) {
            // 从左到右排列，第一个超出右边界的之后都不画
            if (mDescriptionPaintData[i].x + mPaint.measureText(mDescriptionPaintData[i].text) > mRect.right) {
                return;
            }
            mPaint.setColor(mDescriptionPaintData[i].color);
            canvas.drawText(mDescriptionPaintData[i].text, mDescriptionPaintData[i].x, mDescriptionPaintData[i].y, mPaint);
        }
    }

    @Override
    public void makePaintData(KLineData[] kLineData, Rect rect) {
        super.makePaintData(kLineData, rect);
        if (mKLineData == null || mKLineData.length <= 0) {
            return;
        }
        //计算坐标
        getFIRST_MAPaintData();
    }

    @Override
    protected void getMarkAndDot(int precision) {
        //获取数据
        getFIRST_MAData();

        //价格K线的最高最低价
        getKLineMaxMin();
        for (int i = 0; i < mData.length; i++) {
            getValueMaxMin(mData[i], mFirstIndex[i]);
        }

        // 最大最小值相等时各扩展一半，都为0时取0..2，避免除0
        if (mPaintMaxValue == mPaintMinValue) {
            mPaintMinValue -= mPaintMinValue / 2;
            mPaintMaxValue += mPaintMaxValue / 2;
            if (mPaintMinValue == 0 && mPaintMaxValue == 0) {
                mPaintMinValue = 0;
                mPaintMaxValue = 2;
            }
        }

        //获取最大值、最小值文字
        TextPaintUnit tpu = new TextPaintUnit();
        tpu.text = CommonUtils.FloatToString(mPaintMinValue, precision);
        tpu.color = mColor.clNumber;
        tpu.x = mRect.left - mPaint.measureText(tpu.text);
        tpu.y = mRect.bottom - mFontMetrics.bottom;
        mKLRectPriceTexts[0] = tpu;

        tpu = new TextPaintUnit();
        tpu.text = CommonUtils.FloatToString(mPaintMaxValue, precision);
        tpu.color = mColor.clNumber;
        tpu.x = mRect.left - mPaint.measureText(tpu.text);
        tpu.y = mRect.top + mFontHeight - mFontMetrics.top;
        mKLRectPriceTexts[1] = tpu;
    }

    /**
     * 计算各条均线
     */
    private void getFIRST_MAData() {
        int length = mKLineData.length;
        mData = new float[mParam.length][length];
        mFirstIndex = new int[mParam.length];
        for (int k = 0; k < mParam.length; k++) {
            mFirstIndex[k] = mParam[k] - 1;
            getCloseAverage(mParam[k], mData[k]);
        }
    }

    /**
     * 计算FIRST_MA图坐标
     */
    private void getFIRST_MAPaintData() {
        mPaintData = new PointPaintUnit[mData.length][];
        float ratio = mIndicatorParams.getRatio();
        // 最大值对应 mRect.top + mFontHeight，最小值对应 mRect.bottom，顶部一行留给说明文字
        float scale = (mRect.height() - mFontHeight) / (mPaintMaxValue - mPaintMinValue);
        for (int i = 0; i < mPaintData.length; i++) {
            mPaintData[i] = new PointPaintUnit[mIndicatorParams.end - mIndicatorParams.begin + 1];
            // 每根K线居中，如ratio为10时依次为5、15、25
            float startX = ratio / 2;
            for (int j = mIndicatorParams.begin; j <= mIndicatorParams.end; j++, startX += ratio) {
                if (j < mFirstIndex[i]) {
                    continue;
                }
                PointPaintUnit ppu = new PointPaintUnit();
                ppu.x = mRect.left + startX;
                ppu.y = mRect.top + mFontHeight + (mPaintMaxValue - mData[i][j]) * scale;
                mPaintData[i][j - mIndicatorParams.begin] = ppu;
            }
        }
    }

    @Override
    public void getDescriptionData(int index) {
        super.getDescriptionData(index);
        if (index == -1) {
            return;
        }

        float startX = mRect.left + 4;
        //指标名称
        TextPaintUnit tpu = new TextPaintUnit();
        tpu.text = mIndicatorName;
        tpu.color = mColor.clItem;
        tpu.x = startX;
        tpu.y = mRect.top - mFontMetrics.top;
        mDescriptionPaintData[0] = tpu;

        startX += mPaint.measureText(tpu.text) + mFontWidth2;
        for (int i = 0; i < mParamNames.length; i++) {
            tpu = new TextPaintUnit();
            tpu.text = mParamNames[i] + CommonUtils.FloatToString(mData[i][index], mPrecision);
            tpu.color = mColor.clIndicator[i];
            tpu.x = startX;
            tpu.y = mRect.top - mFontMetrics.top;
            mDescriptionPaintData[i + 1] = tpu;

            startX += mPaint.measureText(tpu.text) + mFontWidth2;
        }
    }
}
