/*
 * Holds the state and helpers that the chart-area indicators share: the bars, the visible window
 * from IndicatorParams, the on-screen value range, and one Paint reused for every drawing step. A
 * subclass fills mData with one row per line in getMarkAndDot and seeds mPaintMaxValue and
 * mPaintMinValue. It widens them with getDataMaxMin and widenMaxMin, then turns rows into points
 * with makeLinePaintData and cursor text with makeDescriptionData. Points and scale texts use the
 * same top-row offset and value-to-y scale, so lines, bars and labels line up. mData rows,
 * mParamNames and the first-index array must agree in count.
 */
package gnnt.MEBS.QuotationF.zhyh.draw.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.utils.CommonUtils;
import gnnt.MEBS.QuotationF.zhyh.vo.BeeLinePaintUnit;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineData;
import gnnt.MEBS.QuotationF.zhyh.vo.PointPaintUnit;
import gnnt.MEBS.QuotationF.zhyh.vo.TextPaintUnit;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * K线各区域指标的基类
 *
 * 使用方式：makePaintData(数据, 区域) 保存数据并调用 getMarkAndDot 计算指标值、最大最小值和左侧刻度，
 * 子类再生成各自的坐标；getDescriptionData(游标索引) 生成顶部说明文字；paint(画布) 绘制。
 * 纵坐标：值v画在 rect.top + mFontHeight + (max - v) * (rect.height() - mFontHeight) / (max - min)，
 * 顶部一行字高留给说明文字；横坐标：第i根K线画在 rect.left + (i - begin + 0.5) * ratio。
 */
public abstract class IndicatorBase {
    /**
     * 下方区域可选的指标名称。KLineView用名称创建指标，并把所选位置存入偏好设置；
     * 偏好设置的默认位置22是最后一项ORDER（订货量），与KLineView里mCurIndicator的初值一致。
     */
    public static final String[] INDICATOR_NAME = {
            "ASI", "BIAS", "BRAR", "BOLL", "CCI", "CR", "DMA", "DMI", "EMV", "EXPMA", "KDJ", "MACD",
            "MIKE", "OBV", "PSY", "ROC", "RSI", "SAR", "TRIX", "VR", "W%R", "WVAD", "ORDER"};
    /** 与INDICATOR_NAME一一对应的中文名 */
    public static final int[] INDICATOR_CHN_NAME = {
            R.string.hq_indicator_asi, R.string.hq_indicator_bias, R.string.hq_indicator_brar,
            R.string.hq_indicator_boll, R.string.hq_indicator_cci, R.string.hq_indicator_cr,
            R.string.hq_indicator_dma, R.string.hq_indicator_dmi, R.string.hq_indicator_emv,
            R.string.hq_indicator_expma, R.string.hq_indicator_kdj, R.string.hq_indicator_macd,
            R.string.hq_indicator_mike, R.string.hq_indicator_obv, R.string.hq_indicator_psy,
            R.string.hq_indicator_roc, R.string.hq_indicator_rsi, R.string.hq_indicator_sar,
            R.string.hq_indicator_trix, R.string.hq_indicator_vr, R.string.hq_indicator_w_r,
            R.string.hq_indicator_wvad, R.string.hq_indicator_order};

    protected Context mContext;
    protected IndicatorParams mIndicatorParams;
    protected RHColor mColor;

    protected Paint mPaint;
    protected Paint.FontMetrics mFontMetrics;
    /**
     * Height of one text row, font bottom minus top. The area keeps this much at its top for the
     * description line, and the upper scale label sits just below it.
     */
    protected int mFontHeight;
    /** 一个汉字的宽度，用作说明文字之间的间隔 */
    protected int mFontWidth2;

    /** 绘制区域 */
    protected Rect mRect;
    protected KLineData[] mKLineData;
    /** 指标值，mData[线][K线索引] */
    protected float[][] mData;
    /** 当前屏幕的最大值、最小值 */
    protected float mPaintMaxValue;
    /**
     * Neither value is reset here; each getMarkAndDot seeds them before widening, and all y
     * mapping divides by their difference.
     */
    protected float mPaintMinValue;

    /** 指标名称，显示在说明文字的开头 */
    public String mIndicatorName = "";
    /** 各条线的说明前缀 */
    protected String[] mParamNames = new String[0];
    /** 说明文字里数值的小数位数 */
    protected int mPrecision;
    /** 构造时传入的小数位数，用于左侧刻度 */
    private int mConstructPrecision;
    /** 游标所在的K线索引，-1表示没有游标 */
    protected int mCursorIndex = -1;

    /** 左侧刻度的个数，[0]为最小值，[1]为最大值 */
    protected int mRectLeftMarkNum = 2;
    protected TextPaintUnit[] mKLRectPriceTexts;
    /** 区域内的辅助虚线（如MACD的0轴） */
    protected BeeLinePaintUnit[] mKLRectDotLines = new BeeLinePaintUnit[1];

    public IndicatorBase(Context context, IndicatorParams params, int precision, RHColor color) {
        mContext = context;
        mIndicatorParams = params;
        mConstructPrecision = precision;
        mPrecision = precision;
        mColor = color;

        //与KLineView的画笔一致，保证说明行高度相同
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTypeface(Typeface.create("字体", Typeface.NORMAL));
        mPaint.setTextSize(DisplayUtil.sp2px(context, 10));
        mFontMetrics = mPaint.getFontMetrics();
        mFontHeight = (int) (mFontMetrics.bottom - mFontMetrics.top);
        mFontWidth2 = (int) mPaint.measureText("中");

        // Sized by mRectLeftMarkNum; makeMarkTexts writes slot 0 (minimum) and slot 1 (maximum).
        mKLRectPriceTexts = new TextPaintUnit[mRectLeftMarkNum];
    }

    /**
     * 绘制左侧刻度和辅助虚线，子类先调用本方法再画自己的线
     */
    public void paint(Canvas canvas) {
        if (mKLineData == null || mKLineData.length == 0) {
            return;
        }
        mPaint.setStyle(Paint.Style.FILL);
        // Slots stay null until makeMarkTexts has run, hence the checks.
        for (TextPaintUnit text : mKLRectPriceTexts) {
            if (text == null) {
                continue;
            }
            mPaint.setColor(text.color);
            canvas.drawText(text.text, text.x, text.y, mPaint);
        }
        mPaint.setColor(mColor.clGrid);
        for (BeeLinePaintUnit line : mKLRectDotLines) {
            if (line == null) {
                continue;
            }
            CommonUtils.DrawDotLine(canvas, (int) line.startX, (int) line.startY, (int) line.endX, (int) line.endY, mPaint);
        }
    }

    /**
     * 保存数据和区域，计算指标值与刻度
     */
    public void makePaintData(KLineData[] kLineData, Rect rect) {
        // The data and the area are stored before the empty check, so a later paint sees the null
        // or empty array and returns early.
        mKLineData = kLineData;
        mRect = rect;
        if (mKLineData == null || mKLineData.length == 0) {
            return;
        }
        // Uses the precision given at construction, not mPrecision, which a subclass may change
        // for its description values; OBV, for example, sets it to 0.
        getMarkAndDot(mConstructPrecision);
    }

    /**
     * 计算指标值、当前屏幕的最大最小值，并生成左侧刻度和辅助线
     *
     * @param precision 刻度的小数位数
     */
    protected abstract void getMarkAndDot(int precision);

    /**
     * 生成游标处的说明文字，本类只记下游标索引
     *
     * @param cursorIndex K线索引，-1表示没有游标
     */
    public void getDescriptionData(int cursorIndex) {
        mCursorIndex = cursorIndex;
    }

    /**
     * 用当前屏幕（begin..end）内、从firstValidIndex起的有效数据扩展最大最小值
     */
    protected void getValueMaxMin(float[] data, int firstValidIndex) {
        if (data == null) {
            return;
        }
        // Clamps the scan to the visible window and to the valid data. With begin 100 and
        // firstValidIndex 11 it starts at 100; with begin 5 it starts at 11. If start exceeds end,
        // the range is left unchanged.
        int start = Math.max(mIndicatorParams.begin, firstValidIndex);
        int end = Math.min(mIndicatorParams.end, data.length - 1);
        // Only widens the current range, so callers must seed the max and min first.
        for (int i = start; i <= end; i++) {
            if (data[i] > mPaintMaxValue) {
                mPaintMaxValue = data[i];
            }
            if (data[i] < mPaintMinValue) {
                mPaintMinValue = data[i];
            }
        }
    }

    /**
     * 用mData各条线从firstIndex[线]起的有效数据扩展最大最小值
     */
    protected void getDataMaxMin(int[] firstIndex) {
        for (int i = 0; i < mData.length; i++) {
            // firstIndex needs at least as many entries as mData has rows.
            getValueMaxMin(mData[i], firstIndex[i]);
        }
    }

    /**
     * 最大最小值相等时各扩展一半，都为0时取0..2，避免除0
     */
    protected void widenMaxMin() {
        // Example: both 10 gives 5 to 15, and both -4 gives -6 to -2. Afterwards max and min
        // differ, so the y-scale divisions never divide by zero.
        if (mPaintMaxValue == mPaintMinValue) {
            mPaintMinValue -= Math.abs(mPaintMinValue) / 2;
            mPaintMaxValue += Math.abs(mPaintMaxValue) / 2;
            if (mPaintMinValue == 0 && mPaintMaxValue == 0) {
                mPaintMinValue = 0;
                mPaintMaxValue = 2;
            }
        }
    }

    /**
     * 生成左侧最小值、最大值刻度文字，保留precision位小数
     */
    protected void makeMarkTexts(int precision) {
        // Both ends are formatted with the given number of decimals and handed to the string
        // overload below.
        makeMarkTexts(CommonUtils.FloatToString(mPaintMinValue, precision), CommonUtils.FloatToString(mPaintMaxValue, precision));
    }

    /**
     * 生成左侧刻度文字：最小值靠区域底部，最大值在说明行下方，都右对齐到区域左边
     */
    protected void makeMarkTexts(String minText, String maxText) {
        TextPaintUnit tpu = new TextPaintUnit();
        tpu.text = minText;
        tpu.color = mColor.clNumber;
        // x is the left edge minus the text width, so the label ends exactly at the area's left
        // border, outside the area.
        tpu.x = mRect.left - mPaint.measureText(tpu.text);
        // The baseline is raised by the font's bottom so the lowest glyph pixels meet the area's
        // bottom edge.
        tpu.y = mRect.bottom - mFontMetrics.bottom;
        mKLRectPriceTexts[0] = tpu;

        tpu = new TextPaintUnit();
        tpu.text = maxText;
        tpu.color = mColor.clNumber;
        tpu.x = mRect.left - mPaint.measureText(tpu.text);
        // FontMetrics.top is negative, so subtracting it puts the text's top at the lower edge of
        // the description row.
        tpu.y = mRect.top + mFontHeight - mFontMetrics.top;
        mKLRectPriceTexts[1] = tpu;
    }

    /**
     * 大数值刻度：按万、亿缩写，负数在前面加负号
     */
    protected static String formatBigValue(float value) {
        if (value < 0) {
            // formatBigNumber is given the magnitude as a double, and the minus sign is added in
            // front.
            return "-" + StrConvertTool.formatBigNumber(0.0 - value);
        }
        return StrConvertTool.formatBigNumber((double) value);
    }

    /**
     * 计算mData各条线在当前屏幕的坐标，下标为 K线索引 - begin；firstIndex[线]之前的点为null
     */
    protected PointPaintUnit[][] makeLinePaintData(int[] firstIndex) {
        PointPaintUnit[][] paintData = new PointPaintUnit[mData.length][];
        float ratio = mIndicatorParams.getRatio();
        // 最大值对应 mRect.top + mFontHeight，最小值对应 mRect.bottom，顶部一行留给说明文字
        float scale = (mRect.height() - mFontHeight) / (mPaintMaxValue - mPaintMinValue);
        for (int i = 0; i < paintData.length; i++) {
            // One slot per visible bar; slot 0 is bar begin.
            paintData[i] = new PointPaintUnit[mIndicatorParams.end - mIndicatorParams.begin + 1];
            // 每根K线居中，如ratio为10时依次为5、15、25
            float startX = ratio / 2;
            for (int j = mIndicatorParams.begin; j <= mIndicatorParams.end; j++, startX += ratio) {
                // Points before the line's first valid value stay null, so paintLines starts the
                // line there.
                if (j < firstIndex[i]) {
                    continue;
                }
                PointPaintUnit ppu = new PointPaintUnit();
                ppu.x = mRect.left + startX;
                // Example: height 220, mFontHeight 20, max 110 and min 100 give a scale of 20. A
                // value of 105 lands at top + 20 + 5 * 20 = top + 120, halfway down the plot.
                ppu.y = mRect.top + mFontHeight + (mPaintMaxValue - mData[i][j]) * scale;
                paintData[i][j - mIndicatorParams.begin] = ppu;
            }
        }
        return paintData;
    }

    /**
     * 用clIndicator[线]的颜色把各条线相邻的点连起来
     */
    protected void paintLines(Canvas canvas, PointPaintUnit[][] paintData) {
        // Line width is 0.8 dp. It is reset to 0 at the end so later drawing with the shared paint
        // is not thickened.
        mPaint.setStrokeWidth(DisplayUtil.dip2px(mContext, 0.8f));
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        for (int i = 0; i < paintData.length; i++) {
            // Line i uses colour i, the same colour makeDescriptionData gives its text.
            mPaint.setColor(mColor.clIndicator[i]);
            for (int j = 1; j < paintData[i].length; j++) {
                // 空点只出现在开头，前一点存在时当前点也存在
                if (paintData[i][j - 1] == null) {
                    continue;
                }
                canvas.drawLine(paintData[i][j - 1].x, paintData[i][j - 1].y, paintData[i][j].x, paintData[i][j].y, mPaint);
            }
        }
        mPaint.setStrokeWidth(0);
    }

    /**
     * 生成说明文字：out[0]为指标名称，out[i+1]为第i条线的说明前缀加游标处的值，从左到右排列
     */
    protected void makeDescriptionData(int index, TextPaintUnit[] out) {
        // Starts 4 px inside the area. Each later item moves right by the previous text's width
        // plus a one-character gap.
        float startX = mRect.left + 4;
        //指标名称
        TextPaintUnit tpu = new TextPaintUnit();
        tpu.text = mIndicatorName;
        tpu.color = mColor.clItem;
        tpu.x = startX;
        // Baseline at top minus the negative font top, so the row fills the mFontHeight band
        // reserved at the area's top.
        tpu.y = mRect.top - mFontMetrics.top;
        out[0] = tpu;

        startX += mPaint.measureText(tpu.text) + mFontWidth2;
        for (int i = 0; i < mParamNames.length; i++) {
            tpu = new TextPaintUnit();
            // Reads mData[i][index], so mData needs at least mParamNames.length rows and index
            // must lie within the computed data.
            tpu.text = mParamNames[i] + CommonUtils.FloatToString(mData[i][index], mPrecision);
            tpu.color = mColor.clIndicator[i];
            tpu.x = startX;
            tpu.y = mRect.top - mFontMetrics.top;
            out[i + 1] = tpu;

            startX += mPaint.measureText(tpu.text) + mFontWidth2;
        }
    }

    /**
     * 绘制说明文字
     */
    protected void paintDescription(Canvas canvas, TextPaintUnit[] descriptions) {
        mPaint.setStyle(Paint.Style.FILL);
        // Every slot must already be filled by makeDescriptionData.
        for (int i = 0; i < descriptions.length; i++) {
            // 从左到右排列，第一个超出右边界的之后都不画
            if (descriptions[i].x + mPaint.measureText(descriptions[i].text) > mRect.right) {
                return;
            }
            mPaint.setColor(descriptions[i].color);
            canvas.drawText(descriptions[i].text, descriptions[i].x, descriptions[i].y, mPaint);
        }
    }

    /**
     * n周期简单移动平均：dst[i] = (src[i-n+1] + ... + src[i]) / n，
     * 只用src从begin起的数据，所以第一个结果在begin+n-1；之前的dst不变。src与dst可以是同一数组。
     *
     * @param begin  src中第一个有效数据的索引
     * @param length 数据个数
     * @param n      周期
     */
    protected void getAverage(int begin, int length, int n, float[] src, float[] dst) {
        // Nothing is written if the period is invalid or fewer than n values follow begin; dst
        // keeps its old content.
        if (n < 1 || begin < 0 || begin + n > length) {
            return;
        }
        float[] values = src;
        if (src == dst) {
            // Needed when averaging in place: dst[i] is written before values[i-n+1] is
            // subtracted, and for n above 1 that earlier element may already hold an average.
            values = src.clone();
        }
        double sum = 0;
        for (int i = begin; i < begin + n - 1; i++) {
            sum += values[i];
        }
        // Sliding window example: with n 3, begin 0 and src 1, 2, 3, 4 the result is dst[2] = 2
        // and dst[3] = 3, dropping the oldest value after each result.
        for (int i = begin + n - 1; i < length; i++) {
            sum += values[i];
            dst[i] = (float) (sum / n);
            sum -= values[i - n + 1];
        }
    }

    /**
     * Range from the last makePaintData, after widening; the min getter below matches it.
     */
    public float getPaintMaxValue() {
        return mPaintMaxValue;
    }

    public float getPaintMinValue() {
        return mPaintMinValue;
    }
}
