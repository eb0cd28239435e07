/*
 * Computes the MACD indicator (DIF, DEA and histogram) from each bar's close price, turns the
 * values into screen coordinates inside mRect, and draws the two lines, the histogram bars and,
 * while a cursor is shown, a row of value labels. getMarkAndDot fills mData[3][n] and sets the
 * vertical scale (mPaintMaxValue/mPaintMinValue). getMACDPaintData reads that array and scale to
 * build point and bar units for the visible range begin..end. getDescriptionData builds the label
 * units for the cursor index, and paint draws whatever these methods have prepared.
 */
package gnnt.MEBS.QuotationF.zhyh.draw.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.utils.CommonUtils;
import gnnt.MEBS.QuotationF.zhyh.vo.BeeLinePaintUnit;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineData;
import gnnt.MEBS.QuotationF.zhyh.vo.PointPaintUnit;
import gnnt.MEBS.QuotationF.zhyh.vo.TextPaintUnit;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

/**MACD 平滑异同移动平均线指标
 * */
public class MACD extends IndicatorBase {
	/**默认参数，第一个为2个EMA相减的EMA1（快线）的参数，第二个为EMA2（慢线）的参数，
	 * 第三个为对2个EMA的差（DIF）求平均得到DEA的参数*/
	private int[] mParam = { 12, 26, 9 };
	private TextPaintUnit[] mDescriptionPaintData;//绘制线条描述文字相关数据列表
	/**
	 * Two rows, DIF then DEA, each sized to the visible range; slots before a line's first seeded
	 * index stay null, and paintMACD skips them.
	 */
	private PointPaintUnit[][] mPaintData;//绘制线条相关数据列表
	private BeeLinePaintUnit[] mPaintData2;//柱线绘制对象

	public MACD(Context context, IndicatorParams params,int max,RHColor rh) {
		super(context, params,max,rh);
		mIndicatorName = "MACD(" + mParam[0] + "," + mParam[1] + "," + mParam[2] + ")";
		mParamNames = new String[] { "DIF:", "DEA:", "MACD:" };
		// One slot for the indicator name plus one per value, so four by default.
		mDescriptionPaintData = new TextPaintUnit[mParamNames.length + 1];
		mPrecision = 2;
	}

	/**自绘接口函数
	 * param canvas 画布
	 */
	@Override
	public void paint(Canvas canvas) {
		super.paint(canvas);
		//没数据则不绘制
		if (mKLineData == null || mKLineData.length == 0) {
			return;
		}
		//绘制两根线与BeeLine
		paintMACD(canvas);
		//当游标显示时，绘制文字描述
		if (mCursorIndex != -1) {
			paintDescription(canvas);
		}
	}

	/**绘制两根线与BeeLine
	 * param canvas 画布
	 */
	private void paintMACD(Canvas canvas) {
		// The shared paint gets a 0.8 dp stroke here and is reset to 0 at the end, so later
		// drawing with mPaint is not affected.
		mPaint.setStrokeWidth(DisplayUtil.dip2px(mContext, 0.8f));
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		for (int i = 0; i < mPaintData.length; i++) {
			mPaint.setColor(mColor.clIndicator[i]);

			for (int j = 0; j < mPaintData[i].length; j++) {
				// A segment joins point j-1 to point j. Null slots occur only before a line's seed
				// index, so skipping on a null predecessor drops just the leading gap.
				if (j == 0 || mPaintData[i][j - 1] == null)
					continue;
				canvas.drawLine(mPaintData[i][j - 1].x, mPaintData[i][j - 1].y,
						mPaintData[i][j].x, mPaintData[i][j].y, mPaint);
			}
		}

		for (int i = 0; i < mPaintData2.length; i++) {
			if (mPaintData2[i] == null)
				continue;
			mPaint.setColor(mPaintData2[i].color);
			canvas.drawLine(mPaintData2[i].startX, mPaintData2[i].startY,
					mPaintData2[i].endX, mPaintData2[i].endY, mPaint);
		}
		mPaint.setStrokeWidth(0);
	}

	/**绘制线条描述文字
	 * param canvas 画布
	 */
	private void paintDescription(Canvas canvas) {
		mPaint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < mDescriptionPaintData.length; i++) {
			// Labels are laid out left to right, so the first one that would pass mRect.right ends
			// the loop and every later label is dropped too.
			if (mDescriptionPaintData[i].x + mPaint.measureText(mDescriptionPaintData[i].text) > mRect.right) {
				break;
			}
			mPaint.setColor(mDescriptionPaintData[i].color);
			canvas.drawText(mDescriptionPaintData[i].text,
					mDescriptionPaintData[i].x, mDescriptionPaintData[i].y,
					mPaint);
		}
	}

	/**生成绘制数据
	 * param records 行情数据列表指针
	 * param rect 绘制区域
	 */
	@Override
	public void makePaintData(KLineData[] records, Rect rect){
		super.makePaintData(records, rect);
		//没数据则不生成绘制数据
		if (mKLineData == null || mKLineData.length <= 0)
			return;
		//生成2根线与BeeLine的绘制数据
		getMACDPaintData();
	}

	/**计算最大值与最小值，并生成坐标轴上文字与辅助线绘制数据
	 * param precision 小数精度
	 */
	@Override
	protected void getMarkAndDot(int precision) {
		//获取数据
		getMACDData();
		//初始化最大与最小值
		mPaintMaxValue = -99999;
		mPaintMinValue = 99999;
		//求出最大值与最小值
		getValueMaxMin(mData[0], mParam[1] - 1);
		getValueMaxMin(mData[1],mParam[1] + mParam[2] - 2);
		getValueMaxMin(mData[2],mParam[1] + mParam[2] - 2);

		widenMaxMin();

		//最小值的文字绘制数据
		TextPaintUnit minUnit = new TextPaintUnit();
		minUnit.text = CommonUtils.FloatToString(mPaintMinValue, precision);
		minUnit.color = mColor.clNumber;
		// The text is right-aligned against mRect.left, so it sits in the margin left of the plot.
		minUnit.x = mRect.left - mPaint.measureText(minUnit.text);
		minUnit.y = mRect.bottom - mFontMetrics.bottom;
		mKLRectPriceTexts[0] = minUnit;

		//最大值的文字绘制数据
		TextPaintUnit maxUnit = new TextPaintUnit();
		maxUnit.text = CommonUtils.FloatToString(mPaintMaxValue, precision);
		maxUnit.color = mColor.clNumber;
		maxUnit.x = mRect.left - mPaint.measureText(maxUnit.text);
		maxUnit.y = mRect.top + mFontHeight - mFontMetrics.top;
		mKLRectPriceTexts[1] = maxUnit;

		//单位数值对应的高度，用于辅助线绘制数据用
		float diffY = (float) (mRect.height() - mFontHeight)
				/ (mPaintMaxValue - mPaintMinValue);

		//0值的辅助线绘制数据
		BeeLinePaintUnit pointUnit = new BeeLinePaintUnit();
		pointUnit.startX = mRect.left;
		pointUnit.endX = mRect.right;
		// Example: height 200, mFontHeight 20, max 2, min -2 gives diffY = 180/4 = 45, so the zero
		// line is at top + 20 + 2*45 = top + 110.
		pointUnit.startY = mRect.top + mFontHeight
				+ (mPaintMaxValue - 0) * diffY;
		pointUnit.endY = pointUnit.startY;
		mKLRectDotLines[0] = pointUnit;
	}

	/**获取MACD数据*/
	private void getMACDData() {
		mData = new float[3][mKLineData.length];
		//参数错误则不计算
		for (int i = 0; i < mParam.length; i++) {
			// On a parameter below 1 or longer than the data, mData stays all zeros and the
			// indicator plots as flat zero.
			if (mParam[i] > mKLineData.length || mParam[i] < 1) {
				return;
			}
		}
		float[] dif = mData[0];
		float[] dea = mData[1];
		float[] histogram = mData[2];
		float[] multiple = new float[3];
		float[] sum = new float[3];
		int[] N = new int[3];
		for (int i = 0; i < N.length; i++) {
			N[i] = mParam[i];
			// Standard EMA weight 2/(N+1): 12 gives about 0.154 and 26 about 0.074.
			multiple[i] = (float) 2 / (N[i] + 1);
			sum[i] = 0;
		}

		//EMA_1
		float EMA_1 = 0;
		//EMA_2
		float EMA_2 = 0;
		for (int i = 0; i < mKLineData.length; i++) {
			float tempValue = mKLineData[i].closePrice;
			// Each EMA is 0 until index N-1, where it is seeded with the simple mean of the first
			// N closes. From then on it is updated recursively.
			if (i < N[0]) {
				sum[0] += tempValue;
				if (i == N[0] - 1) {
					EMA_1 = sum[0] / N[0];
				} else {
					EMA_1 = 0;
				}
			} else {
				EMA_1 = EMA_1 + (tempValue - EMA_1) * multiple[0];
			}

			if (i < N[1]) {
				sum[1] += tempValue;
				if (i == N[1] - 1) {
					EMA_2 = sum[1] / N[1];
				} else {
					EMA_2 = 0;
				}
			} else {
				EMA_2 = EMA_2 + (tempValue - EMA_2) * multiple[1];
			}

			// DIF stays 0 until index N[1]-1 (25 by default), where both EMAs have been seeded.
			dif[i] = (i >= N[0] - 1 && i >= N[1] - 1) ? (EMA_1 - EMA_2) : 0;
			// DEA is seeded at index N[1]+N[2]-2 (33 by default) with the mean of the DIF values
			// summed so far. Only dif[25..33] are non-zero, so the sum holds exactly 9 values.
			if (i < N[1] + N[2] - 1) {
				sum[2] += dif[i];
				dea[i] = (i == N[1] + N[2] - 2) ? sum[2] / N[2]
						: 0;
			} else {
				// The smoothing weight here is the literal 0.2, which equals 2/(9+1) for the
				// default third parameter.
				dea[i] = dea[i - 1] + (float) ((dif[i] - dea[i - 1]) * 0.2);
			}

			// The histogram is defined at every index but is only meaningful from the DEA seed
			// index, which is where the bars start.
			histogram[i] = dif[i] - dea[i];
		}
	}

	/**生成MACD绘制数据*/
	private void getMACDPaintData() {
		//按照线的条数生成相应的绘制数据二维数组
		mPaintData = new PointPaintUnit[mParamNames.length - 1][];
		//每根K线的宽度
		float barWidth = mIndicatorParams.getRatio();
		//单位数值对应的高度，用于计算绘制位置用
		float diffY = (float) (mRect.height() - mFontHeight)
				/ (mPaintMaxValue - mPaintMinValue);
		// The loop reads mData and mPaintMaxValue/mPaintMinValue, so getMarkAndDot must have run
		// first for the same data.
		for (int i = 0; i < mPaintData.length; i++) {
			//按照每根K线的个数来生成相应线的绘制数据数组
			mPaintData[i] = new PointPaintUnit[mIndicatorParams.end
					- mIndicatorParams.begin + 1];
			float barCenter = barWidth / 2;
			//不准确的开始index
			int fractionalInt = 0;
			if (i == 0) {
				// DIF starts at index 25 and DEA at 33 by default. Only i values 0 and 1 occur,
				// since there are two line rows.
				fractionalInt = mParam[1] - 1;
			}else if ( i == 1){
				fractionalInt = mParam[1] + mParam[2] - 2;
			}
			for (int j = mIndicatorParams.begin; j <= mIndicatorParams.end; j++) {
				if (j >= fractionalInt) {
					PointPaintUnit pointUnit = new PointPaintUnit();
					pointUnit.x = mRect.left + barCenter;
					pointUnit.y = mRect.top + mFontHeight
							+ (mPaintMaxValue - mData[i][j]) * diffY;
					//绘制数据下标从0开始，对应数据下标mIndicatorParams.begin
					mPaintData[i][j - mIndicatorParams.begin] = pointUnit;
				}
				// barCenter advances on every bar, including skipped ones, so each point stays
				// centred on its own bar.
				barCenter += barWidth;
			}
		}
		float barCenter = barWidth / 2;
		mPaintData2 = new BeeLinePaintUnit[mIndicatorParams.end
				- mIndicatorParams.begin + 1];

		// Bars grow from the zero line. For a negative histogram value, endY lies below y, so the
		// bar points down.
		float y = mRect.top + mFontHeight + (mPaintMaxValue - 0) * diffY;
		for (int i = mIndicatorParams.begin; i <= mIndicatorParams.end; i++) {
			if ( i >= mParam[1] + mParam[2] - 2) {
				BeeLinePaintUnit beeUnit = new BeeLinePaintUnit();
				beeUnit.startX = mRect.left + barCenter;
				beeUnit.endX = mRect.left + barCenter;
				beeUnit.startY = y;
				beeUnit.endY = mRect.top + mFontHeight
						+ (mPaintMaxValue - mData[2][i]) * diffY;
				// A value of exactly 0 takes the decrease colour.
				if (mData[2][i] > 0) {
					beeUnit.color = mColor.clIncrease;
				} else {
					beeUnit.color = mColor.clDecrease;
				}
				mPaintData2[i - mIndicatorParams.begin] = beeUnit;
			}
			barCenter += barWidth;
		}
	}

	/**生成文字描述绘制数据*/
	@Override
	public void getDescriptionData(int cursorIndex) {
		super.getDescriptionData(cursorIndex);
		//游标无效不生成绘制数据
		if (cursorIndex == -1)
			return;
		// The label row is drawn in the mFontHeight band above the plot area, with baseline top -
		// mFontMetrics.top.
		float currentX = mRect.left + 4;
		//该指标的名称
		TextPaintUnit indicatorNameUnit = new TextPaintUnit();
		indicatorNameUnit.text = mIndicatorName;
		indicatorNameUnit.color = mColor.clItem;
		indicatorNameUnit.x = currentX;
		indicatorNameUnit.y = mRect.top - mFontMetrics.top;
		mDescriptionPaintData[0] = indicatorNameUnit;
		currentX += mPaint.measureText(indicatorNameUnit.text) + mFontWidth2;
		//每条线的描述文字
		for (int i = 0; i < mParamNames.length; i++) {
			TextPaintUnit paramNameUnit = new TextPaintUnit();
			// cursorIndex indexes the full data array, not the visible range. Label i uses
			// clIndicator[i], the same colour as line i.
			paramNameUnit.text = mParamNames[i] + CommonUtils.FloatToString(mData[i][cursorIndex], mPrecision);
			paramNameUnit.color = mColor.clIndicator[i];
			paramNameUnit.x = currentX;
			paramNameUnit.y = mRect.top - mFontMetrics.top;
			mDescriptionPaintData[i + 1] = paramNameUnit;
			currentX += mPaint.measureText(paramNameUnit.text) + mFontWidth2;
		}
	}
}
