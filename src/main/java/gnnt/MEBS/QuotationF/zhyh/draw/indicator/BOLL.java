/*
 * Computes and draws Bollinger-style bands over k-line bars with a 10-bar period: a middle line
 * from the average of closing prices, and upper and lower lines offset by a scaled rolling
 * deviation. getMarkAndDot fills mData with the three lines and sets the vertical value range from
 * the visible bars' highs and lows plus the band values. makePaintData turns mData and that range
 * into screen points for the visible bars, and paint joins the points into lines.
 * getDescriptionData lays out the name and the three values at a cursor index, and paint draws
 * them only while mCursorIndex is not -1.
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
 * Bollinger Bands
 *
 * 布林指标
 *
 */
public class BOLL extends KLine
{
	//各条线的坐标
	private PointPaintUnit[][] mPaintData;
	//参数
	private int[] mParam = {10};
	//说明部分画笔数据
	private TextPaintUnit[] mDescriptionPaintData = new TextPaintUnit[4];

	public BOLL(Context context, IndicatorParams calculatorParams, int precision, RHColor color)
	{
		super(context, calculatorParams, precision, color);
		setCurrentLineType(2);

		mRectLeftMarkNum = 2;
		mKLRectPriceTexts = new TextPaintUnit[mRectLeftMarkNum];

		mIndicatorName = "BOLL";
		mIndicatorName += "(";
		for(int i = 0; i < mParam.length; i++)
		{
			if(i > 0)
			{
				mIndicatorName += ",";
			}
			mIndicatorName += mParam[i];
		}
		mIndicatorName += ")";

		mParamNames = new String[]{"MID:", "UPPER:", "LOWER:"};
		mPrecision = 2;
	}

	@Override
	public void paint(Canvas c)
	{
		super.paint(c);
		// Without bars nothing was computed and mPaintData was not built, so drawing stops after
		// the base class has painted.
		if(mKLineData == null || mKLineData.length == 0)
		{
			return;
		}

		paintBOLL(c);
		if(mCursorIndex != -1)
		{
			//绘制说明
			paintDescription(c);
		}
	}

	/**
	 * 绘制BOLL
	 *
	 * @param c
	 */
	private void paintBOLL(Canvas c)
	{
		mPaint.setStrokeWidth(DisplayUtil.dip2px(mContext, 0.8f));
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		// Each segment runs from the previous point to the current one, so slot 0 is only a start
		// point; segments whose start is null (bars before 2n-2) are skipped.
		for(int i = 0; i < mPaintData.length; i++)
		{
			mPaint.setColor(mColor.clIndicator[i]);
			for(int j = 0; j < mPaintData[i].length; j++)
			{
				if(j == 0)
				{
				}
				else
				{
					if(mPaintData[i][j - 1] == null)
					{
						continue;
					}
					c.drawLine(mPaintData[i][j - 1].x, mPaintData[i][j - 1].y, mPaintData[i][j].x, mPaintData[i][j].y, mPaint);
				}
			}
		}
		mPaint.setStrokeWidth(0);
	}

	/**
	 * 绘制说明
	 *
	 * @param c
	 */
	private void paintDescription(Canvas c)
	{
		mPaint.setStyle(Paint.Style.FILL);
		for(int i = 0; i < mDescriptionPaintData.length; i++)
		{
			// Entries are laid out left to right, so the first one that would pass the right edge
			// ends the loop and every later entry is dropped rather than clipped.
			if(mDescriptionPaintData[i].x + mPaint.measureText(mDescriptionPaintData[i].text) > mRect.right)
			{
				return;
			}
			mPaint.setColor(mDescriptionPaintData[i].color);
			c.drawText(mDescriptionPaintData[i].text, mDescriptionPaintData[i].x, mDescriptionPaintData[i].y, mPaint);
		}
	}

	@Override
	public void makePaintData(KLineData[] lineData, Rect rect)
	{
		super.makePaintData(lineData, rect);
		if(mKLineData == null || mKLineData.length <= 0)
		{
			return;
		}

		//计算坐标
		getBOLLPaintData();
	}

	@Override
	protected void getMarkAndDot(int precision)
	{
		//获取数据
		getBOLLData();

		// Sentinel extremes that the first real price or band value replaces.
		mPaintMaxValue = -99999;
		mPaintMinValue = 99999;
		for(int i = mIndicatorParams.begin; i <= mIndicatorParams.end; i++)
		{
			// Bars with a non-positive high are treated as empty and kept out of the range.
			if(mKLineData[i].highPrice <= 0)
			{
				continue;
			}
			if(mKLineData[i].highPrice > mPaintMaxValue)
			{
				mPaintMaxValue = mKLineData[i].highPrice;
			}
			if(mKLineData[i].lowPrice < mPaintMinValue)
			{
				mPaintMinValue = mKLineData[i].lowPrice;
			}
		}
		// Widens the range with each band line, passing 2n-2 (18 for n=10), the first index at
		// which getBOLLData fills the bands.
		for(int i = 0; i < 3; i++)
		{
			getValueMaxMin(mData[i], (mParam[0] * 2 - 2));
		}

		// A flat range would make the scale in getBOLLPaintData divide by zero, so it is spread by
		// half its value: 100 and 100 become 50 and 150.
		if(mPaintMaxValue == mPaintMinValue)
		{
			mPaintMinValue -= mPaintMinValue / 2;
			mPaintMaxValue += mPaintMaxValue / 2;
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
		// The label's top sits one font height below the rect top, the same y to which
		// getBOLLPaintData maps the maximum.
		tpu.y = mRect.top + mFontHeight - mFontMetrics.top;
		mKLRectPriceTexts[1] = tpu;
	}

	/**
	 * 计算BOLL数据
	 *
	 */
	private void getBOLLData()
	{
		// The arrays are allocated at full length before the period checks return, so they stay
		// all zero when the period does not fit.
		mData = new float[3][];
		if(mKLineData != null && mKLineData.length > 0)
		{
			int n = mParam[0];
			float[] mb;//移动平均（中线）
			float[] ub;//上界线
			float[] lb;//下界线

			for(int i = 0; i < 3; i++)
			{
				mData[i] = new float[mKLineData.length];
			}

			if(n > mKLineData.length || n < 1)
			{
				return;
			}

			// The deviation window starts at index n-1 and holds n terms, so its first full window
			// ends at 2n-2; with too few bars no band is computed.
			int unstable_period = (n * 2 - 2);
			if(unstable_period >= mKLineData.length)
			{
				return;
			}

			mb = mData[0];
			ub = mData[1];
			lb = mData[2];
			//计算中线
			getCloseAverage(n, mb);

			// std holds one bar's close minus that bar's own middle value; sum totals the squares
			// over the window, and bsum is the square to drop on the next step.
			float std;
			float sum = 0;
			float bsum = 0;
			//计算标准差
			for(int i = (n - 1); i < unstable_period; i++)
			{
				std = mKLineData[i].closePrice - mb[i];
				sum += std * std;
			}
			for(int i = unstable_period; i < mKLineData.length; i++)
			{
				std = mKLineData[i].closePrice - mb[i];
				// Drops the oldest square saved on the previous step (zero on the first) and adds
				// bar i, keeping the window at bars i-n+1..i: for n=10, i=18 covers 9..18 and i=19
				// covers 10..19.
				sum -= bsum;
				sum += std * std;

				//标准差
				float standard = (float)Math.sqrt(sum / n) * 1.805f;

				//计算上、下界线
				ub[i] = mb[i] + standard;
				// Upper and lower lines lie the same distance, sqrt(sum/n) times 1.805, above and
				// below the middle value.
				lb[i] = mb[i] - standard;

				// Saves the square for bar i-n+1, the window's first bar, for the next step to
				// subtract.
				bsum = mKLineData[i - n + 1].closePrice - mb[i - n + 1];
				bsum = bsum * bsum;
			}
		}
	}

	/**
	 * 计算BOLL图坐标
	 *
	 */
	private void getBOLLPaintData()
	{
		//初始化当前rect中各条线的数组
		mPaintData = new PointPaintUnit[mParamNames.length][];

		float ratio = mIndicatorParams.getRatio();
		float startX = ratio / 2;
		// Maps mPaintMaxValue to mRect.top + mFontHeight and mPaintMinValue to mRect.bottom:
		// height 200, font height 20 and range 50..150 give scale 1.8, so value 100 lands 110 px
		// below the top.
		float scale = (mRect.height() - mFontHeight) / (mPaintMaxValue - mPaintMinValue);
		//循环处理各条线的数组
		for(int j = 0; j < mPaintData.length; j++)
		{
			// Slot k holds bar begin+k; points sit at bar centres, left + ratio/2 + k*ratio.
			mPaintData[j] = new PointPaintUnit[mIndicatorParams.end - mIndicatorParams.begin + 1];
			startX = ratio / 2;
			for(int i = mIndicatorParams.begin; i <= mIndicatorParams.end; i++)
			{
				if(i >= (mParam[0] * 2 - 2))
				{
					PointPaintUnit ppu = new PointPaintUnit();
					ppu.x = mRect.left + startX;
					ppu.y = mRect.top + mFontHeight + (mPaintMaxValue - mData[j][i]) * scale;
					mPaintData[j][i - mIndicatorParams.begin] = ppu;
				}
				startX += ratio;
			}
		}
	}

	@Override
	public void getDescriptionData(int index)
	{
		super.getDescriptionData(index);
		if(index == -1)
		{
			return;
		}

		float startX = mRect.left + 4;
		//绘制描述
		TextPaintUnit tpu = new TextPaintUnit();
		tpu.text = mIndicatorName;
		tpu.color = mColor.clItem;
		tpu.x = startX;
		tpu.y = mRect.top - mFontMetrics.top;
		mDescriptionPaintData[0] = tpu;

		startX += mPaint.measureText(tpu.text) + mFontWidth2;
		for(int i = 0; i < mParamNames.length; i++)
		{
			tpu = new TextPaintUnit();
			// index is an absolute bar index into mData, not an offset from begin; before 2n-2 the
			// upper and lower values shown are the zeros left in their arrays.
			tpu.text = mParamNames[i] + CommonUtils.FloatToString(mData[i][index], mPrecision);
			tpu.color = mColor.clIndicator[i];
			tpu.x = startX;
			tpu.y = mRect.top - mFontMetrics.top;
			mDescriptionPaintData[i + 1] = tpu;

			startX += mPaint.measureText(tpu.text) + mFontWidth2;
		}
	}
}
