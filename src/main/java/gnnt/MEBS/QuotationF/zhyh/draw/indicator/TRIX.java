/*
 * Draws the TRIX indicator for a window of K-line bars as two polylines with a value scale and a
 * cursor readout. Closing prices pass through an exponential average and three further averaging
 * passes that alternate between the two rows of mData, so row 0 ends as the triple-smoothed series
 * and row 1 as its 9-bar average. getMarkAndDot fills mData and the min/max scale, and
 * getTRIXPaintData must run after it because it reads both to turn values into pixel points. paint
 * then joins those points and, while a cursor index is set, draws the title and values that
 * getDescriptionData built.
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
 * Description:TRIX指标
 */
public class TRIX extends IndicatorBase {
	private PointPaintUnit[][] mPaintData;    //绘图数据
	private TextPaintUnit[] mDescriptionPaintData;  //描述数据

	private int[] mParam = {12, 9};       //绘图参数

	public TRIX(Context context, IndicatorParams params, int iPrecision, RHColor cl) {
		super(context, params, iPrecision, cl);
		// Builds the label from mParam, giving "TRIX(12,9)" for the defaults.
		mIndicatorName = "TRIX";
		mIndicatorName += "(";
		for (int i = 0; i < mParam.length; i++) {
			if (i > 0) mIndicatorName += ",";
			mIndicatorName += mParam[i];
		}
		mIndicatorName += ")";

		// Both names are empty, so each readout shows only a number; the length of this array also
		// sets the number of lines (2) and description slots (3).
		mParamNames = new String[]{"", ""};
		mDescriptionPaintData = new TextPaintUnit[mParamNames.length + 1];

		mPrecision = 2;
	}

	@Override
	public void paint(Canvas canvas) {
		super.paint(canvas);
		if (mKLineData == null || mKLineData.length == 0) return;

		paintTRIX(canvas);
		if (mCursorIndex != -1) {
			//画描述数据
			paintDescription(canvas);
		}
	}

	//画TRIX
	private void paintTRIX(Canvas canvas) {
		mPaint.setStrokeWidth(DisplayUtil.dip2px(mContext, 0.8f));//0.8
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		for (int i = 0; i < mPaintData.length; i++) {
			mPaint.setColor(mColor.clIndicator[i]);
			for (int j = 0; j < mPaintData[i].length; j++) {
				// A null previous point marks a bar before the line's first valid index, so no
				// segment is drawn into it.
				if (j != 0 && mPaintData[i][j - 1] != null) {
					canvas.drawLine(mPaintData[i][j - 1].x, mPaintData[i][j - 1].y,
							mPaintData[i][j].x, mPaintData[i][j].y, mPaint);
				}
			}
		}
		// mPaint is shared with the other drawing code, so the width is reset after the lines.
		mPaint.setStrokeWidth(0);
	}

	//画描述数据
	private void paintDescription(Canvas canvas) {
		mPaint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < mDescriptionPaintData.length; i++) {
			// Stops at the first entry that would run past the right edge, so every later entry is
			// dropped as well.
			if (mDescriptionPaintData[i].x + mPaint.measureText(mDescriptionPaintData[i].text) > mRect.right)
				return;
			mPaint.setColor(mDescriptionPaintData[i].color);
			canvas.drawText(mDescriptionPaintData[i].text, mDescriptionPaintData[i].x, mDescriptionPaintData[i].y, mPaint);
		}
	}

	@Override
	public void makePaintData(KLineData[] kLineData, Rect rect) {
		super.makePaintData(kLineData, rect);
		if (mKLineData == null || mKLineData.length <= 0) return;

		getTRIXPaintData();
	}

	@Override
	protected void getMarkAndDot(int iPrecision) {
		getTRIXData();

		// Sentinels that the scans below are expected to replace with real values.
		mPaintMaxValue = -99999;
		mPaintMinValue = 99999;
		//得到指标中的最大值和最小值
		getValueMaxMin(mData[0], 3 * mParam[0] - 3);
		getValueMaxMin(mData[1], 3 * mParam[0] - 3 + mParam[1] - 1);

		widenMaxMin();

		TextPaintUnit minText = new TextPaintUnit();
		minText.text = CommonUtils.FloatToString(mPaintMinValue, iPrecision);
		minText.color = mColor.clNumber;
		// Places the text right-aligned against the left edge of the rect, outside the plot.
		minText.x = mRect.left - mPaint.measureText(minText.text);
		minText.y = mRect.bottom - mFontMetrics.bottom;
		this.mKLRectPriceTexts[0] = minText;

		TextPaintUnit maxText = new TextPaintUnit();
		maxText.text = CommonUtils.FloatToString(mPaintMaxValue, iPrecision);
		maxText.color = mColor.clNumber;
		maxText.x = mRect.left - mPaint.measureText(maxText.text);
		// The max label sits one font height below the top, below the description row.
		maxText.y = mRect.top + mFontHeight - mFontMetrics.top;
		this.mKLRectPriceTexts[1] = maxText;
	}

	//计算TRIX数据
	private void getTRIXData() {
		// The two rows serve as alternating buffers for the four smoothing stages below.
		mData = new float[2][];

		mData[0] = new float[mKLineData.length];
		mData[1] = new float[mKLineData.length];

		//计算TR1
		getEXPMA(mParam[0], mData[0]);
		//计算MTR1
		getAverage(mParam[0] - 1, mKLineData.length, mParam[0], mData[0], mData[1]);
		//计算MMTR1
		getAverage(mParam[0] * 2 - 2, mKLineData.length, mParam[0], mData[1], mData[0]);
		//计算TRIX
		getAverage(mParam[0] * 3 - 3, mKLineData.length, mParam[1], mData[0], mData[1]);
	}

	private void getEXPMA(int iParam, float[] data) {
		// Smoothing factor 2/(n+1), 0.1538 for n = 12; from a previous value of 10 and a close of
		// 13 the next value is 10 + 3 × 0.1538 ≈ 10.46.
		float avg = 2.0f / (iParam + 1);
		// Seeds the average with the first close, so the loop needs at least one bar.
		data[0] = mKLineData[0].closePrice;
		for (int i = 1; i < mKLineData.length; i++) {
			data[i] = data[i - 1] + (mKLineData[i].closePrice - data[i - 1]) * avg;
		}
	}

	//生成TRIX绘制所需的数据
	private void getTRIXPaintData() {
		mPaintData = new PointPaintUnit[mParamNames.length][];
		//K线中每条数据的宽度
		float ratio = mIndicatorParams.getRatio();
		//像素比例
		float valuePixel = (mRect.height() - mFontHeight) / (mPaintMaxValue - mPaintMinValue);

		for (int i = 0; i < mPaintData.length; i++) {
			mPaintData[i] = new PointPaintUnit[mIndicatorParams.end - mIndicatorParams.begin + 1];

			// Starts half a bar width in so each point is centred on its bar.
			float stepX = ratio / 2;

			int validIndex = 0;  //第一个有效数据的索引
			if (i == 0) {
				// Each averaging stage of length n shifts the first usable value by n − 1 bars,
				// which gives 3 × 12 − 3 = 33.
				validIndex = 3 * mParam[0] - 3;
			} else if (i == 1) {
				validIndex = 3 * mParam[0] - 3 + mParam[1] - 1;
			}

			for (int j = mIndicatorParams.begin; j <= mIndicatorParams.end; j++, stepX += ratio) {
				// The for-update still advances stepX on skipped bars, so later points stay
				// aligned with their bars and the skipped slots stay null.
				if (j < validIndex) continue;
				PointPaintUnit point = new PointPaintUnit();
				point.x = mRect.left + stepX;
				point.y = mRect.top + mFontHeight + (mPaintMaxValue - mData[i][j]) * valuePixel;
				// Points are stored relative to begin, while mData is indexed by absolute bar.
				mPaintData[i][j - mIndicatorParams.begin] = point;
			}
		}
	}

	//获得描述数据的一些绘制数据
	@Override
	public void getDescriptionData(int iIndex) {
		super.getDescriptionData(iIndex);
		if (iIndex == -1) return;

		//描述标题数据
		float startX = mRect.left + 4;     //起始x坐标
		TextPaintUnit indName = new TextPaintUnit(); //指标名称
		indName.text = mIndicatorName;
		indName.color = mColor.clItem;
		indName.x = startX;
		// Subtracting the negative ascent puts the baseline so the text fits just inside the top
		// of the rect.
		indName.y = mRect.top - mFontMetrics.top;
		mDescriptionPaintData[0] = indName;

		//指标参数数据
		float stepX = startX + (mPaint.measureText(indName.text) + mFontWidth2);
		for (int i = 0; i < mParamNames.length; i++) {
			TextPaintUnit param = new TextPaintUnit();
			// iIndex is an absolute bar index into mData, shown with two decimals.
			param.text = mParamNames[i] + CommonUtils.FloatToString(mData[i][iIndex], mPrecision);
			param.color = mColor.clIndicator[i];
			param.x = stepX;
			param.y = mRect.top - mFontMetrics.top;
			mDescriptionPaintData[i + 1] = param;
			stepX += mPaint.measureText(param.text) + mFontWidth2;
		}
	}
}
