/*
 * Computes and draws two ratio lines over k-line bars with a 26-bar window. AR sums each bar's
 * high minus open against open minus low, and BR sums the part of the high above the previous
 * close against the part of the previous close above the low; both are given as percentages.
 * getMarkAndDot fills mData and sets the vertical range from these values alone, without bar
 * prices. makePaintData maps the values to points for the visible bars and paint joins them into
 * lines. getDescriptionData prepares the name and both values at a cursor index, which paint draws
 * only while mCursorIndex is not -1.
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
 * BR和AR指标
 *
 *
 */
public class BRAR extends IndicatorBase
{
	//各条线的坐标
	private PointPaintUnit[][] mPaintData;

	private int[] mParam = {26}; //默认参数为26（只有第一个参数有用）
	//说明部分画笔数据
	private TextPaintUnit[] mDescriptionPaintData = new TextPaintUnit[3];

	public BRAR(Context context, IndicatorParams calculatorParams, int precision, RHColor color)
	{
		super(context, calculatorParams, precision, color);

		mIndicatorName = "BRAR";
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

		// The order AR then BR matches mData[0] and mData[1] and the colours clIndicator[0] and
		// clIndicator[1].
		mParamNames = new String[]{"AR:", "BR:"};
		mPrecision = 2;
	}

	@Override
	public void paint(Canvas c)
	{
		super.paint(c);
		if(mKLineData == null || mKLineData.length == 0)
		{
			return;
		}

		paintBRAR(c);
		if(mCursorIndex != -1)
		{
			//绘制说明
			paintDescription(c);
		}
	}

	/**
	 * 绘制BRAR
	 *
	 * @param c
	 */
	private void paintBRAR(Canvas c)
	{
		mPaint.setStrokeWidth(DisplayUtil.dip2px(mContext, 0.8f));
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		// Segments run from the previous point to the current one; null leading points before
		// index n are skipped.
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
			// The first entry that would pass the right edge ends drawing, so every later entry is
			// dropped.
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
		getBRARPaintData();
	}

	@Override
	protected void getMarkAndDot(int precision)
	{
		//获取数据
		getBRARData();

		mPaintMaxValue = -99999;
		mPaintMinValue = 99999;
		for(int i = 0; i < mData.length; i++)
		{
			// Starts at index n, the first index getAR and getBR fill.
			getValueMaxMin(mData[i], mParam[0]);
		}

		// A flat range would make the scale in getBRARPaintData divide by zero, so it is spread by
		// half: 80 and 80 become 40 and 120. Halving leaves two zeros at 0, hence the fixed 0..2
		// range.
		if(mPaintMaxValue == mPaintMinValue)
		{
			mPaintMinValue -= mPaintMinValue / 2;
			mPaintMaxValue += mPaintMaxValue / 2;
			if(mPaintMinValue == 0 && mPaintMaxValue == 0)
			{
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
	 * 计算BRAR数据
	 * AR＝(N日内（H－O）之和除以N日内（O－L）之和)×100，
	 * 其中：H为当日最高价；L为当日最低价；O为当日开盘价；N为设定的时间参数。
	 * BR是以昨日收市价为基础，超出昨日收市价的最高价与低于昨日收市价的最低价进行比较。
	 * AR是以当日开市价为基础，超出开市价的最高价与低于开市价的最低价进行比较。
	 */
	private void getBRARData()
	{
		// Both arrays exist before getAR and getBR run; those return without writing when there
		// are fewer than n bars, leaving every value 0.
		mData = new float[2][];
		mData[0] = new float[mKLineData.length];
		mData[1] = new float[mKLineData.length];

		int n = mParam[0];
		getAR(n, mData[0]);
		getBR(n, mData[1]);
	}
	//AR:以当天的开盘价为中心点，选取过去N天去比较当天的股价处于图表的什么位置。
	//分母为0时沿用前一个值
	private void getAR(int n, float[] ar)
	{
		if(mKLineData.length < n)
		{
			return;
		}

		// Seeds the sums with bars 1 to n-1; bar 0 never enters AR.
		float a = 0;
		float b = 0;
		for(int i = 1; i < n; i++)
		{
			a += mKLineData[i].highPrice - mKLineData[i].openPrice;
			b += mKLineData[i].openPrice - mKLineData[i].lowPrice;
		}

		float ca = a;
		float cb = b;
		float l = 0;
		// Each step adds bar i, giving a window of bars i-n+1..i, then removes bar i-n+1 after the
		// ratio is taken: for n=26, index 26 uses bars 1..26 and index 27 uses bars 2..27.
		for(int i = n; i < mKLineData.length; i++)
		{
			ca += mKLineData[i].highPrice - mKLineData[i].openPrice;
			cb += mKLineData[i].openPrice - mKLineData[i].lowPrice;

			// A zero open-minus-low sum keeps the previous AR, or 0 when no value has been
			// computed yet.
			ar[i] = l;
			if(cb != 0)
			{
				ar[i] = (ca / cb) * 100;
			}
			l = ar[i];
			ca -= (mKLineData[i - n + 1].highPrice - mKLineData[i - n + 1].openPrice);
			cb -= (mKLineData[i - n + 1].openPrice - mKLineData[i - n + 1].lowPrice);
		}
	}
	//BR:以前一天的收盘价为中心点，选取过去N天去比较当天的股价处于图表的什么位置。
	//分母为0时沿用前一个值
	private void getBR(int n, float[] br)
	{
		if(mKLineData.length < n)
		{
			return;
		}

		float a = 0;
		float b = 0;
		float h;
		float l;
		// Starts at 1 because each term needs the previous close. Both terms are floored at 0:
		// previous close 10, high 12 and low 9 give h=2 and l=1.
		for(int i = 1; i < n; i++)
		{
			h = mKLineData[i].highPrice - mKLineData[i - 1].closePrice;
			if(h <= 0)
			{
				h = 0;
			}
			a += h;

			l = mKLineData[i - 1].closePrice - mKLineData[i].lowPrice;
			if(l <= 0)
			{
				l = 0;
			}
			b += l;
		}

		float ca = a;
		float cb = b;
		float prev = 0;
		for(int i = n; i < mKLineData.length; i++)
		{
			h = mKLineData[i].highPrice - mKLineData[i - 1].closePrice;
			if(h <= 0)
			{
				h = 0;
			}
			ca += h;

			l = mKLineData[i - 1].closePrice - mKLineData[i].lowPrice;
			if(l <= 0)
			{
				l = 0;
			}
			cb += l;

			// A zero denominator carries the previous BR forward, or 0 when no value has been
			// computed yet.
			br[i] = prev;
			if(cb != 0)
			{
				br[i] = (ca / cb) * 100;
			}
			prev = br[i];

			// Rebuilds the terms of bar i-n+1 against close i-n, so exactly the amounts added for
			// that bar are taken out.
			h = mKLineData[i - n + 1].highPrice - mKLineData[i - n].closePrice;
			if(h <= 0)
			{
				h = 0;
			}
			ca -= h;

			l = mKLineData[i - n].closePrice - mKLineData[i - n + 1].lowPrice;
			if(l <= 0)
			{
				l = 0;
			}
			cb -= l;
		}
	}

	/**
	 * 计算BRAR图坐标
	 *
	 */
	private void getBRARPaintData()
	{
		//初始化当前rect中各条线的数组
		mPaintData = new PointPaintUnit[mParamNames.length][];

		float ratio = mIndicatorParams.getRatio();
		float startX = ratio / 2;
		// Maps mPaintMaxValue to mRect.top + mFontHeight and mPaintMinValue to mRect.bottom; a
		// value halfway between lands halfway down the plot height that remains below the font
		// band.
		float scale = (mRect.height() - mFontHeight) / (mPaintMaxValue - mPaintMinValue);
		//循环处理各条线的数组
		for(int j = 0; j < mPaintData.length; j++)
		{
			mPaintData[j] = new PointPaintUnit[mIndicatorParams.end - mIndicatorParams.begin + 1];
			startX = ratio / 2;
			for(int i = mIndicatorParams.begin; i <= mIndicatorParams.end; i++)
			{
				// AR and BR hold values only from index n, so slots for earlier bars stay null and
				// each line starts at the first filled slot.
				if(i >= mParam[0])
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

		// The name comes first, then each value; every entry starts mFontWidth2 after the previous
		// text's measured width.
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
			// index is an absolute bar index into mData; before index n both values show 0.
			tpu.text = mParamNames[i] + CommonUtils.FloatToString(mData[i][index], mPrecision);
			tpu.color = mColor.clIndicator[i];
			tpu.x = startX;
			tpu.y = mRect.top - mFontMetrics.top;
			mDescriptionPaintData[i + 1] = tpu;

			startX += mPaint.measureText(tpu.text) + mFontWidth2;
		}
	}
}
