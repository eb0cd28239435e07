/*
 * Computes and draws two lines over windows of 14 and 6 bars. Each line gives, for every bar, how
 * far the close sits below the window's highest high, as a negative percentage of the window's
 * high-low range, from -100 to 0. getMarkAndDot fills mData, the value range and the edge labels.
 * makePaintData turns the visible slice into screen points, getDescriptionData lays out the cursor
 * readout, and paint draws both lines plus the readout when a cursor is set. Painting only reads
 * arrays these earlier calls built.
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

public class W_R extends IndicatorBase {
	/**
	 * One row of points per line; a slot is null where no point is drawn.
	 */
	private PointPaintUnit[][] mPaintData;
	private TextPaintUnit[] mDescriptionPaintData;
	/**
	 * Window lengths for the two lines; line i starts at index mParam[i] - 1, the first bar with a
	 * full window.
	 */
	private int[] mParam = new int[] { 14, 6 };

	/**
	 * The title becomes "W%R(14,6)", and the line labels are "WR1:" and "WR2:" by position.
	 */
	public W_R(Context context, IndicatorParams params, int iPrecision, RHColor color) {
		super(context, params, iPrecision, color);
		this.mIndicatorName = "W%R";
		this.mIndicatorName = (this.mIndicatorName + "(");
		for (int i = 0; i < this.mParam.length; i++) {
			if (i > 0) {
				this.mIndicatorName += ",";
			}
			this.mIndicatorName += this.mParam[i];
		}
		this.mIndicatorName += ")";
		this.mParamNames = new String[this.mParam.length];
		for (int i = 0; i < this.mParam.length; i++)
			this.mParamNames[i] = ("WR" + (i + 1) + ":");
		this.mDescriptionPaintData = new TextPaintUnit[this.mParamNames.length + 1];
		this.mPrecision = 2;
	}

	@Override
	public void paint(Canvas canvas) {
		super.paint(canvas);
		// makePaintData also skips building points in this case, so mPaintData may not be set.
		if ((this.mKLineData == null) || (this.mKLineData.length == 0)) {
			return;
		}
		paintW_R(canvas);
		if (this.mCursorIndex != -1) {
			paintDescription(canvas);
		}
	}

	private void paintW_R(Canvas canvas) {
		this.mPaint.setStrokeWidth(DisplayUtil.dip2px(this.mContext, 0.8F));
		this.mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		for (int i = 0; i < this.mPaintData.length; i++) {
			this.mPaint.setColor(this.mColor.clIndicator[i]);
			for (int j = 0; j < this.mPaintData[i].length; j++) {
				// Each segment joins a point to the one before it; segments whose left end is a
				// null slot are skipped.
				if ((j != 0) && (this.mPaintData[i][(j - 1)] != null))
					canvas.drawLine(this.mPaintData[i][(j - 1)].x, this.mPaintData[i][(j - 1)].y,
							this.mPaintData[i][j].x, this.mPaintData[i][j].y, this.mPaint);
			}
		}
		// The stroke width is reset so later drawing with the same paint is not thickened.
		this.mPaint.setStrokeWidth(0.0F);
	}

	private void paintDescription(Canvas canvas) {
		this.mPaint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < this.mDescriptionPaintData.length; i++) {
			// The first label that would pass the right edge ends the loop, so every label after
			// it is dropped too.
			if (this.mDescriptionPaintData[i].x + this.mPaint.measureText(this.mDescriptionPaintData[i].text) > this.mRect.right) {
				break;
			}
			this.mPaint.setColor(this.mDescriptionPaintData[i].color);
			canvas.drawText(this.mDescriptionPaintData[i].text, this.mDescriptionPaintData[i].x,
					this.mDescriptionPaintData[i].y, this.mPaint);
		}
	}

	@Override
	public void makePaintData(KLineData[] data, Rect rect) {
		super.makePaintData(data, rect);
		if ((this.mKLineData == null) || (this.mKLineData.length <= 0)) {
			return;
		}
		getW_RPaintData();
	}

	@Override
	protected void getMarkAndDot(int precision) {
		getW_RData();
		// Bounds start inverted so the scan can set them from the data.
		this.mPaintMaxValue = -99999.0F;
		this.mPaintMinValue = 99999.0F;
		for (int i = 0; i < this.mParam.length; i++) {
			// mParam[i] - 1 is passed, the first index getW_R fills for that line.
			getValueMaxMin(this.mData[i], this.mParam[i] - 1);
		}
		widenMaxMin();
		TextPaintUnit unit = new TextPaintUnit();
		// Bounds use the precision argument, not the mPrecision used in the readout.
		unit.text = CommonUtils.FloatToString(this.mPaintMinValue, precision);
		unit.color = this.mColor.clNumber;
		// The label is right-aligned against the panel's left edge, with the min label at the
		// bottom and the max label one font height below the top.
		unit.x = (this.mRect.left - this.mPaint.measureText(unit.text));
		unit.y = (this.mRect.bottom - this.mFontMetrics.bottom);
		this.mKLRectPriceTexts[0] = unit;
		unit = new TextPaintUnit();
		unit.text = CommonUtils.FloatToString(this.mPaintMaxValue, precision);
		unit.color = this.mColor.clNumber;
		unit.x = (this.mRect.left - this.mPaint.measureText(unit.text));
		unit.y = (this.mRect.top + this.mFontHeight - this.mFontMetrics.top);
		this.mKLRectPriceTexts[1] = unit;
	}

	private void getW_RData() {
		// Each row is newly allocated, so values before the first full window stay 0.
		this.mData = new float[this.mParam.length][];
		for (int i = 0; i < this.mParam.length; i++) {
			this.mData[i] = new float[this.mKLineData.length];
			getW_R(this.mParam[i], this.mData[i]);
		}
	}

	private void getW_R(int n, float[] wms) {
		// Too few bars or a non-positive window leaves the row all zeros.
		if ((n > this.mKLineData.length) || (n < 1))
			return;
		// Starts at n - 1, the first bar that has n bars up to and including itself.
		for (int i = n - 1; i < this.mKLineData.length; i++) {
			float highPrice = this.mKLineData[i].highPrice;
			float lowPrice = this.mKLineData[i].lowPrice;
			// highest high and lowest low over the last n periods
			for (int j = i - 1; j > i - n; j--) {
				highPrice = Math.max(highPrice, this.mKLineData[j].highPrice);
				lowPrice = Math.min(lowPrice, this.mKLineData[j].lowPrice);
			}
			// A flat window has no range, so the previous value is repeated; at the first computed
			// index it is -50, the middle of the scale.
			if (highPrice - lowPrice == 0.0F) {
				if (i == n - 1)
					wms[i] = -50.0F;
				else
					wms[i] = wms[(i - 1)];
			} else {
				// Example: window high 12, low 8 and close 11 give -(12 - 11) / 4 * 100 = -25; a
				// close at the high gives 0 and a close at the low gives -100.
				wms[i] = (-(highPrice - this.mKLineData[i].closePrice) / (highPrice - lowPrice) * 100.0F);
			}
		}
	}

	private void getW_RPaintData() {
		this.mPaintData = new PointPaintUnit[this.mParamNames.length][];
		float ratio = this.mIndicatorParams.getRatio();
		// Example: height 220, font height 20 and bounds of 0 and -100 give 2 pixels per unit, so
		// -25 is drawn at top + 20 + 25 * 2 = top + 70.
		float scale = (this.mRect.height() - this.mFontHeight) / (this.mPaintMaxValue - this.mPaintMinValue);
		for (int i = 0; i < this.mPaintData.length; i++) {
			// One slot per visible bar, indexed from begin.
			this.mPaintData[i] = new PointPaintUnit[this.mIndicatorParams.end - this.mIndicatorParams.begin + 1];
			// x starts half a bar in to centre each point and advances one bar width per bar.
			float offsetX = ratio / 2.0F;
			for (int j = this.mIndicatorParams.begin; j <= this.mIndicatorParams.end; j++) {
				// WR1 is drawn from index 13, WR2 from index 5; earlier slots stay null and no
				// segment reaches them.
				if (j >= this.mParam[i] - 1) {
					PointPaintUnit point = new PointPaintUnit();
					point.x = (this.mRect.left + offsetX);
					point.y = (this.mRect.top + this.mFontHeight + (this.mPaintMaxValue - this.mData[i][j])
							* scale);
					this.mPaintData[i][(j - this.mIndicatorParams.begin)] = point;
				}
				offsetX += ratio;
			}
		}
	}

	@Override
	public void getDescriptionData(int cursorIndex) {
		super.getDescriptionData(cursorIndex);
		if (cursorIndex == -1) {
			return;
		}
		// The readout starts 4 pixels inside the left edge, and each label follows the previous
		// one's measured width plus a gap.
		float x = this.mRect.left + 4;
		TextPaintUnit unit = new TextPaintUnit();
		unit.text = this.mIndicatorName;
		unit.color = this.mColor.clItem;
		unit.x = x;
		unit.y = (this.mRect.top - this.mFontMetrics.top);
		this.mDescriptionPaintData[0] = unit;
		x += this.mPaint.measureText(unit.text) + this.mFontWidth2;
		for (int i = 0; i < this.mParamNames.length; i++) {
			unit = new TextPaintUnit();
			// Reads both rows at cursorIndex with two decimals, so the cursor must index a loaded
			// bar.
			unit.text = (this.mParamNames[i] + CommonUtils.FloatToString(this.mData[i][cursorIndex],
					this.mPrecision));
			unit.color = this.mColor.clIndicator[i];
			unit.x = x;
			unit.y = (this.mRect.top - this.mFontMetrics.top);
			this.mDescriptionPaintData[(i + 1)] = unit;
			x += this.mPaint.measureText(unit.text) + this.mFontWidth2;
		}
	}
}
