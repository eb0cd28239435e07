/*
 * Computes the psychological line, the percentage of rising closes over the last 12 and the last
 * 24 bars, and draws each one as a polyline with a value readout. getMarkAndDot fills mData and
 * the vertical scale with its two axis labels. getPSYPaintData reads those to place the points of
 * the visible range begin..end, so getMarkAndDot must have run first. paint draws the lines from
 * mPaintData and, when a cursor bar is set, the texts that getDescriptionData laid out for that
 * bar. All drawing shares mPaint, and each step sets its own style and width.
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
 * PSY指标
 * 
 */
public class PSY extends IndicatorBase {

	/** 参数1，参数2 */
	private int[] mParam = { 12, 24 };

	// 当前页面需要绘制的数据
	private PointPaintUnit[][] mPaintData;
	// 当前需要绘制的文字对象
	private TextPaintUnit[] mDescriptionPaintData;

	/**
	 * Builds one label per period, PSY12: and PSY24:, and reserves one extra description slot in
	 * front of them for the indicator name.
	 */
	public PSY(Context context, IndicatorParams indicatorParams, int mCoinPrecision, RHColor mColorUtil) {
		super(context, indicatorParams, mCoinPrecision, mColorUtil);
		mIndicatorName = "PSY";
		mParamNames = new String[mParam.length];
		for (int index = 0; index < mParam.length; index++) {
			mParamNames[index] = "PSY" + mParam[index] + ":";
		}
		mDescriptionPaintData = new TextPaintUnit[mParamNames.length + 1];
		mPrecision = 2;
	}

	@Override
	public void paint(Canvas canvas) {
		super.paint(canvas);
		if (mKLineData == null || mKLineData.length == 0)
			return;
		paintPSY(canvas);
		// The readout is drawn only while a cursor bar is selected, and -1 means none is.
		if (mCursorIndex != -1)
			paintDescription(canvas);
	}

	private void paintPSY(Canvas canvas) {
		mPaint.setStrokeWidth(DisplayUtil.dip2px(mContext, 0.8f));
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		for (int index = 0; index < mPaintData.length; index++) {
			mPaint.setColor(mColor.clIndicator[index]);
			for (int i = 0; i < mPaintData[index].length; i++) {
				// A line's points are null only before its first valid bar, so the nulls always
				// form a prefix. Checking the previous point alone is therefore enough to skip
				// segments until both ends exist.
				if (i != 0 && mPaintData[index][i - 1] != null) {
					canvas.drawLine(mPaintData[index][i - 1].x, mPaintData[index][i - 1].y, mPaintData[index][i].x,
							mPaintData[index][i].y, mPaint);
				}
			}
		}
		// Reset to 0, the hairline width, so that text drawn later with the same mPaint is not
		// stroked thick.
		mPaint.setStrokeWidth(0f);
	}

	private void paintDescription(Canvas canvas) {
		mPaint.setStyle(Paint.Style.FILL);
		for (int index = 0; index < mDescriptionPaintData.length; index++) {
			// Stops at the first text that would pass the right edge, so every later text is
			// dropped too and not just the one that overflows.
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
		getPSYPaintData();
	}

	@Override
	protected void getMarkAndDot(int precision) {
		getPSYData();
		mPaintMaxValue = -99999;
		mPaintMinValue = 99999;
		for (int i = 0; i < mParam.length; i++) {
			getValueMaxMin(mData[i], mParam[i]);
		}
		// A flat series would give the scale a span of zero. The range is widened by half each
		// way, so 50 and 50 become 25..75, and it falls back to 0..2 when both values are 0.
		if (mPaintMaxValue == mPaintMinValue) {
			mPaintMinValue -= mPaintMinValue / 2;
			mPaintMaxValue += mPaintMaxValue / 2;
			if (mPaintMinValue == 0f && mPaintMaxValue == 0f) {
				mPaintMinValue = 0;
				mPaintMaxValue = 2;
			}
		}

		TextPaintUnit bottomTextPaintUnit = new TextPaintUnit();
		bottomTextPaintUnit.text = CommonUtils.FloatToString(mPaintMinValue, precision);
		bottomTextPaintUnit.color = mColor.clNumber;
		// Right-aligned to end at the rect's left edge, so the label sits in the margin beside the
		// chart.
		bottomTextPaintUnit.x = mRect.left - mPaint.measureText(bottomTextPaintUnit.text);
		bottomTextPaintUnit.y = mRect.bottom - mFontMetrics.bottom;
		mKLRectPriceTexts[0] = bottomTextPaintUnit;

		TextPaintUnit topTextPaintUnit = new TextPaintUnit();
		topTextPaintUnit.text = CommonUtils.FloatToString(mPaintMaxValue, precision);
		topTextPaintUnit.color = mColor.clNumber;
		topTextPaintUnit.x = mRect.left - mPaint.measureText(topTextPaintUnit.text);
		// FontMetrics.top is negative, so this puts the baseline one font height below the top and
		// leaves the first row for the description line.
		topTextPaintUnit.y = mRect.top + mFontHeight - mFontMetrics.top;
		mKLRectPriceTexts[1] = topTextPaintUnit;
	}

	/**
	 * 获取PSY值
	 */
	private void getPSYData() {
		mData = new float[mParam.length][];
		for (int i = 0; i < mParam.length; i++) {
			mData[i] = new float[mKLineData.length];
			// A period longer than the data, or one that is not positive, leaves its row all
			// zeros.
			if (mParam[i] > mKLineData.length || mParam[i] <= 0)
				continue;
			getPSY(mParam[i], mData[i]);
		}
	}

	private void getPSY(int days, float[] psy) {
		if (psy == null)
			return;
		// Counts rising closes among the first days-1 comparisons, bars 1..days-1 against their
		// predecessors. Bars before index days keep 0.
		double UpData = 0.0;
		for (int i = 1; i < days; i++) {
			if (mKLineData[i].closePrice > mKLineData[i - 1].closePrice)
				UpData += 1;
		}
		// Slides the window: it adds the newest comparison, records the value, then removes the
		// oldest one at i-days+1 so the next bar again sees exactly days comparisons. For example,
		// 6 rises out of 12 gives 50.
		for (int i = days; i < mKLineData.length; i++) {
			if (mKLineData[i].closePrice > mKLineData[i - 1].closePrice)
				UpData += 1;
			psy[i] = (float) (UpData / days * 100);
			// 向前移动一位，若上涨，则- 1
			if (mKLineData[i - days + 1].closePrice > mKLineData[i - days + 1 - 1].closePrice)
				UpData -= 1;
		}
	}

	/**
	 * 计算指标的坐标
	 */
	private void getPSYPaintData() {
		mPaintData = new PointPaintUnit[mParamNames.length][];
		float ratio = mIndicatorParams.getRatio();
		// Pixels per value unit over the height below the reserved font row. The max maps to
		// mRect.top + mFontHeight and the min maps to mRect.bottom.
		float rectRatio = (mRect.height() - mFontHeight) / (mPaintMaxValue - mPaintMinValue);
		for (int index = 0; index < mPaintData.length; index++) {
			mPaintData[index] = new PointPaintUnit[mIndicatorParams.end - mIndicatorParams.begin + 1];
			// Each bar gets a slot ratio wide with its point centred in it. With ratio 10, bar
			// begin lands at left+5 and the next bar at left+15.
			float temp = ratio / 2;
			int startIndex = mParam[index];
			for (int i = mIndicatorParams.begin; i <= mIndicatorParams.end; i++) {
				// Bars before the period have no PSY value and stay null.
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
		// Texts are laid out left to right from 4 px inside the rect, each followed by mFontWidth2
		// of spacing.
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
			// index is the cursor bar, so bars before a period show the zero left in mData.
			textPaintUnit.text = mParamNames[i] + CommonUtils.FloatToString(mData[i][index], mPrecision);
			textPaintUnit.color = mColor.clIndicator[i];
			textPaintUnit.x = offsetX;
			textPaintUnit.y = mRect.top - mFontMetrics.top;
			mDescriptionPaintData[i + 1] = textPaintUnit;
			offsetX += mPaint.measureText(textPaintUnit.text) + mFontWidth2;
		}
	}

}
