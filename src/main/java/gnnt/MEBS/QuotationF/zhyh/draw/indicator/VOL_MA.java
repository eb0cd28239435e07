/*
 * Draws 5- and 10-bar moving averages of totalAmount over the volume chart supplied by the parent
 * class, plus a cursor readout. makePaintData lets the parent set up the rect and value scale,
 * then computes each average and turns it into pixel points with the inherited max and min. Bars
 * with no average become sentinel points at (−1, −1), which paintAverageLine skips together with
 * segments that leave the plot band. getDescriptionData fills the title and the two values that
 * paintDescription draws while a cursor index is set.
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
 * Description:成交量画图类
 */
public class VOL_MA extends Volume {
	private PointPaintUnit[][] mAveragePaintData;		//成交量平均值数据
	private TextPaintUnit[] mDescriptionPaintData;

	private int[] mParam = {5, 10};

	public VOL_MA(Context context, IndicatorParams params, int iPrecision, RHColor color) {
		super(context, params, iPrecision, color);
		mIndicatorName = "VOL";
		mParamNames = new String[mParam.length];
		for (int i = 0; i < mParam.length; i++) {
			// Gives the labels "M5:" and "M10:".
			mParamNames[i] = "M" + mParam[i] + ":";
		}
		mDescriptionPaintData = new TextPaintUnit[mParam.length + 1];

		mPrecision = 0;
	}

	@Override
	public void makePaintData(KLineData[] kLineData, Rect rect) {
		super.makePaintData(kLineData, rect);
		if(mKLineData == null || mKLineData.length == 0) return;

		getAverageData();
	}

	@Override
	public void paint(Canvas canvas) {
		super.paint(canvas);
		if(mKLineData == null || mKLineData.length == 0) return;

		paintAverageLine(canvas);
		if (mCursorIndex != -1) {
			paintDescription(canvas);
		}
	}

	//画成交量均线
	private void paintAverageLine(Canvas canvas)
	{
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mPaint.setStrokeWidth(DisplayUtil.dip2px(mContext, 0.8f));
		for(int i = 0; i < mAveragePaintData.length; i++)
		{
			mPaint.setColor(mColor.clIndicator[i]);
			for(int j = 0; j < mAveragePaintData[i].length; j++)
			{
				// An x of −1 marks a previous bar with no average, so no segment starts there.
				if(j != 0 && mAveragePaintData[i][j - 1].x != -1) {
					// Segments with an end on or above the title row or on or below the bottom
					// edge are skipped; a −1 sentinel at the current point also falls above the
					// band whenever top + font height is at least −1.
					if (mAveragePaintData[i][j - 1].y <= mRect.top + mFontHeight || mAveragePaintData[i][j-1].y >= mRect.bottom) continue;
					if (mAveragePaintData[i][j].y <= mRect.top + mFontHeight || mAveragePaintData[i][j].y >= mRect.bottom)
						continue;
					canvas.drawLine(mAveragePaintData[i][j - 1].x, mAveragePaintData[i][j - 1].y,
							mAveragePaintData[i][j].x, mAveragePaintData[i][j].y, mPaint);
				}
			}
		}
		mPaint.setStrokeWidth(0);
	}

	//画描述数据
	private void paintDescription(Canvas canvas) {
		mPaint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < mDescriptionPaintData.length; i++) {
			if (mDescriptionPaintData[i].x + mPaint.measureText(mDescriptionPaintData[i].text) > mRect.right)
				return;
			mPaint.setColor(mDescriptionPaintData[i].color);
			canvas.drawText(mDescriptionPaintData[i].text, mDescriptionPaintData[i].x, mDescriptionPaintData[i].y, mPaint);
		}
	}

	//计算成交量均值
	private void getAverageData()
	{
		mData = new float[mParam.length][];
		mAveragePaintData = new PointPaintUnit[mParam.length][];
		//像素比例
		float valuePixel = (mRect.height() - mFontHeight) / (mPaintMaxValue - mPaintMinValue);
		for(int i = 0; i < mParam.length; i++)
		{
			mData[i] = new float[mKLineData.length];
			getAverageVolume(mParam[i], mData[i]);

			mAveragePaintData[i] = new PointPaintUnit[mIndicatorParams.end - mIndicatorParams.begin + 1];
			float ratio = mIndicatorParams.getRatio();
			float stepX = ratio/2;
			for(int j = mIndicatorParams.begin; j <= mIndicatorParams.end; j++, stepX += ratio)
			{
				int iCurIndex = j - mIndicatorParams.begin;

				PointPaintUnit point = new PointPaintUnit();
				// Zero covers bars before the window fills and lines whose length is invalid,
				// since getAverageVolume leaves those entries untouched.
				if (mData[i][j] <= 0)
				{
					point.x = -1;
					point.y = -1;
				}
				else
				{
					point.x = mRect.left + stepX;
					point.y = mRect.top + mFontHeight + (mPaintMaxValue - mData[i][j]) * valuePixel;
				}
				mAveragePaintData[i][iCurIndex] = point;
			}
		}
	}

	//计算成交量平均值
	private void getAverageVolume(int iParam, float[] data)
	{
		// Leaves data all zero when the window is longer than the series or below 1.
		if(iParam > mKLineData.length || iParam < 1)  return;

		double iSum = 0;

		// Pre-sums the first iParam − 1 bars so the loop completes the first window at index
		// iParam − 1.
		for(int i = 0; i < iParam - 1; i++)
		{
			iSum += mKLineData[i].totalAmount;
		}

		float fareTotalAmount = 0;
		for(int k = iParam - 1; k < mKLineData.length; k++)
		{
			// Slides the window: with iParam = 5, index 4 adds bar 4 to the sum of bars 0..3, then
			// index 5 subtracts bar 0 and adds bar 5.
			iSum = iSum - fareTotalAmount + mKLineData[k].totalAmount;
			data[k] = (float)(iSum / iParam);
			// Records the oldest bar of the current window, which drops out on the next step.
			fareTotalAmount = mKLineData[k - iParam + 1].totalAmount;
		}
	}

	/**
	 * 获得描述数据的一些绘制数据
	 * @param iIndex 数据索引
	 */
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
		indName.y = mRect.top - mFontMetrics.top;
		mDescriptionPaintData[0] = indName;

		//指标参数数据
		float stepX = startX + (mPaint.measureText(indName.text) + mFontWidth2);
		for (int i = 0; i < mParamNames.length; i++) {
			TextPaintUnit param = new TextPaintUnit();
			// Volume averages are shown with no decimals.
			param.text = mParamNames[i] + CommonUtils.FloatToString(mData[i][iIndex], 0);
			param.color = mColor.clIndicator[i];
			param.x = stepX;
			param.y = mRect.top - mFontMetrics.top;
			mDescriptionPaintData[i + 1] = param;
			stepX += mPaint.measureText(param.text) + mFontWidth2;
		}
	}

}
