/*
 * Computes the rate of change, the percent move of each close against the close 12 bars earlier,
 * plus a second series that getAverage derives from it with period 6, and draws both as polylines
 * with a readout. getMarkAndDot fills mData and the vertical scale with two axis labels.
 * getROCPaintData needs those to place the points of the visible range begin..end, so
 * getMarkAndDot must run first. paint draws the lines and, when a cursor bar is set, the texts
 * that getDescriptionData built for that bar, all through the shared mPaint.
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
 * 变动率指标
 */
public class ROC extends IndicatorBase {

	/** 参数1，参数2 */
	private int[] mParam = { 12, 6 };

	// 当前页面需要绘制的数据
	private PointPaintUnit[][] mPaintData;
	// 当前需要绘制的文字对象
	private TextPaintUnit[] mDescriptionPaintData;

	/**
	 * The name carries the parameters, giving ROC(12,6).
	 */
	public ROC(Context context, IndicatorParams indicatorParams, int mCoinPrecision, RHColor mColorUtil) {
		super(context, indicatorParams, mCoinPrecision, mColorUtil);
		mIndicatorName = "ROC";
		mIndicatorName += "(";
		for (int i = 0; i < mParam.length; i++) {
			mIndicatorName += i > 0 ? "," : "";
			mIndicatorName += mParam[i];
		}
		mIndicatorName += ")";
		mParamNames = new String[] { "", "ROCMA:" };
		mDescriptionPaintData = new TextPaintUnit[mParamNames.length + 1];
		mPrecision = 2;
	}

	@Override
	public void paint(Canvas canvas) {
		super.paint(canvas);
		if (mKLineData == null || mKLineData.length == 0)
			return;
		paintROC(canvas);
		if (mCursorIndex != -1)
			paintDescription(canvas);
	}

	private void paintROC(Canvas canvas) {
		mPaint.setStrokeWidth(DisplayUtil.dip2px(mContext, 0.8f));
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		for (int index = 0; index < mPaintData.length; index++) {
			mPaint.setColor(mColor.clIndicator[index]);
			for (int i = 0; i < mPaintData[index].length; i++) {
				// Null points are only a leading prefix, so the segments start once the previous
				// point exists.
				if (i != 0 && mPaintData[index][i - 1] != null) {
					canvas.drawLine(mPaintData[index][i - 1].x, mPaintData[index][i - 1].y, mPaintData[index][i].x,
							mPaintData[index][i].y, mPaint);
				}
			}
		}
		// Reset to the 0 hairline width so that later text drawn with mPaint is unaffected.
		mPaint.setStrokeWidth(0f);
	}

	private void paintDescription(Canvas canvas) {
		mPaint.setStyle(Paint.Style.FILL);
		for (int index = 0; index < mDescriptionPaintData.length; index++) {
			// Breaks at the first overflowing text, which drops all texts after it.
			if (mDescriptionPaintData[index].x + mPaint.measureText(mDescriptionPaintData[index].text) > mRect.right)
				break;
			mPaint.setColor(mDescriptionPaintData[index].color);
			canvas.drawText(mDescriptionPaintData[index].text, mDescriptionPaintData[index].x,
					mDescriptionPaintData[index].y, mPaint);
		}
	}

	@Override
	public void makePaintData(KLineData[] kLineData, Rect rect) {
		super.makePaintData(kLineData, rect);
		if (mKLineData == null || mKLineData.length <= 0)
			return;
		getROCPaintData();
	}

	@Override
	protected void getMarkAndDot(int precision) {
		getROCData();
		mPaintMaxValue = -99999;
		mPaintMinValue = 99999;
		// Each series is scanned only from its first meaningful bar, matching where its line
		// starts: the ROC from bar 12 and the average from bar 12+6 = 18.
		getValueMaxMin(mData[0], mParam[0]);
		getValueMaxMin(mData[1], mParam[0] + mParam[1]);
		widenMaxMin();

		TextPaintUnit bottomTextPaintUnit = new TextPaintUnit();
		bottomTextPaintUnit.text = CommonUtils.FloatToString(mPaintMinValue, precision);
		bottomTextPaintUnit.color = mColor.clNumber;
		bottomTextPaintUnit.x = mRect.left - mPaint.measureText(bottomTextPaintUnit.text);
		bottomTextPaintUnit.y = mRect.bottom - mFontMetrics.bottom;
		mKLRectPriceTexts[0] = bottomTextPaintUnit;

		TextPaintUnit topTextPaintUnit = new TextPaintUnit();
		topTextPaintUnit.text = CommonUtils.FloatToString(mPaintMaxValue, precision);
		topTextPaintUnit.color = mColor.clNumber;
		topTextPaintUnit.x = mRect.left - mPaint.measureText(topTextPaintUnit.text);
		// The negative FontMetrics.top puts this baseline one font height below the top, under the
		// description row.
		topTextPaintUnit.y = mRect.top + mFontHeight - mFontMetrics.top;
		mKLRectPriceTexts[1] = topTextPaintUnit;
	}

	private void getROCData() {
		mData = new float[2][];
		int period = mParam[0];
		int reriod = mParam[1];
		mData[0] = new float[mKLineData.length];
		mData[1] = new float[mKLineData.length];
		// Too little data, or a period below 1, leaves both rows all zeros.
		if (mKLineData.length < period || period < 1)
			return;
		float[] m = mData[0];
		int i;
		m[period - 1] = 0;
		// Starts at period so that i - period is never negative. A close of 110 against 100 twelve
		// bars back gives 10.
		for (i = period; i < mKLineData.length; i++) {
			// A zero base close would divide by zero, so the previous value is repeated instead.
			if (mKLineData[i - period].closePrice == 0)
				m[i] = m[i - 1];
			else
				m[i] = (mKLineData[i].closePrice / mKLineData[i - period].closePrice - 1) * 100;
		}
		// mData[1] is filled by getAverage from the ROC row, with reriod as the averaging period.
		getAverage(1, mKLineData.length, reriod, m, mData[1]);
	}

	private void getROCPaintData() {
		mPaintData = new PointPaintUnit[mParamNames.length][];
		float ratio = mIndicatorParams.getRatio();
		// Value-to-pixel scale over the height below the top font row. The max lands at mRect.top
		// + mFontHeight and the min at mRect.bottom.
		float rectRatio = (mRect.height() - mFontHeight) / (mPaintMaxValue - mPaintMinValue);
		for (int index = 0; index < mPaintData.length; index++) {
			mPaintData[index] = new PointPaintUnit[mIndicatorParams.end - mIndicatorParams.begin + 1];
			// Centres each point in its bar slot of width ratio.
			float temp = ratio / 2;

			int startIndex;
			// The average line starts later than the ROC line, by the averaging period.
			if (index == 0) {
				startIndex = mParam[0];
			} else {
				startIndex = mParam[0] + mParam[1];
			}
			for (int i = mIndicatorParams.begin; i <= mIndicatorParams.end; i++) {
				// Bars before the start stay null so that no segment is drawn there.
				if (i >= startIndex) {
					PointPaintUnit paintUnit = new PointPaintUnit();
					paintUnit.x = mRect.left + temp;
					paintUnit.y = mRect.top + mFontHeight + (mPaintMaxValue - mData[index][i]) * rectRatio;
					mPaintData[index][i - mIndicatorParams.begin] = paintUnit;
				}
				temp += ratio;
			}
		}
	}

	// 获得指标理想线描述信息数据
	@Override
	public void getDescriptionData(int index) {
		super.getDescriptionData(index);
		if (index == -1)
			return;
		// Texts run left to right from 4 px inside the rect, separated by mFontWidth2.
		float offsetX = mRect.left + 4;

		TextPaintUnit nameTextPaintUnit = new TextPaintUnit();
		nameTextPaintUnit.text = mIndicatorName;
		nameTextPaintUnit.color = mColor.clItem;
		nameTextPaintUnit.x = offsetX;
		nameTextPaintUnit.y = mRect.top - mFontMetrics.top;
		mDescriptionPaintData[0] = nameTextPaintUnit;
		offsetX += mPaint.measureText(nameTextPaintUnit.text) + mFontWidth2;

		for (int i = 0; i < mParamNames.length; i++) {
			TextPaintUnit textPaintUnit = new TextPaintUnit();
			// mParamNames[0] is empty, so the ROC value prints right after the name and only the
			// average is labelled.
			textPaintUnit.text = mParamNames[i] + CommonUtils.FloatToString(mData[i][index], mPrecision);
			textPaintUnit.color = mColor.clIndicator[i];
			textPaintUnit.x = offsetX;
			textPaintUnit.y = mRect.top - mFontMetrics.top;
			mDescriptionPaintData[i + 1] = textPaintUnit;
			offsetX += mPaint.measureText(textPaintUnit.text) + mFontWidth2;
		}
	}

}
