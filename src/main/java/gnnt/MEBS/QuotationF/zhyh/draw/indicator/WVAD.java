/*
 * Computes and draws one line of volume weighted by each bar's close-minus-open share of its
 * high-low range, summed over 6 bars, on an indicator panel. getMarkAndDot builds mData, the value
 * range and the edge labels. makePaintData turns the visible slice of mData into screen points.
 * getDescriptionData lays out the cursor readout, and paint draws the line plus the readout when a
 * cursor is set. Painting only reads arrays that these earlier calls built, so they must run
 * before paint.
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
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class WVAD extends IndicatorBase {
	/**
	 * One row of points per parameter name; a slot is null where no point is drawn.
	 */
	private PointPaintUnit[][] mPaintData;
	/**
	 * Slot 0 holds the indicator name, and each later slot holds one value label per parameter
	 * name.
	 */
	private TextPaintUnit[] mDescriptionPaintData;
	/**
	 * Window length n for the moving sum; also the first index that gets a plotted point.
	 */
	private int[] mParam = new int[] { 6 };

	/**
	 * Builds the title as the name plus bracketed parameters, here "WVAD(6)". The single parameter
	 * name is empty, so the readout shows the bare value.
	 */
	public WVAD(Context context, IndicatorParams params, int iPrecision, RHColor color) {
		super(context, params, iPrecision, color);
		this.mIndicatorName = "WVAD";
		this.mIndicatorName = (this.mIndicatorName + "(");
		for (int i = 0; i < this.mParam.length; i++) {
			if (i > 0) {
				this.mIndicatorName += ",";
			}
			this.mIndicatorName += this.mParam[i];
		}
		this.mIndicatorName += ")";
		this.mParamNames = new String[] { "" };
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
		paintWVAD(canvas);
		if (this.mCursorIndex != -1) {
			paintDescription(canvas);
		}
	}

	private void paintWVAD(Canvas canvas) {
		this.mPaint.setStrokeWidth(DisplayUtil.dip2px(this.mContext, 0.8F));
		this.mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		for (int i = 0; i < this.mPaintData.length; i++) {
			this.mPaint.setColor(this.mColor.clIndicator[i]);
			for (int j = 0; j < this.mPaintData[i].length; j++) {
				// Each segment joins a point to the one before it; slots at the start stay null,
				// so segments ending there are skipped.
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
			// Labels run left to right, so the first one that would pass the right edge ends the
			// loop and every label after it is dropped.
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
		getWVADPaintData();
	}

	@Override
	protected void getMarkAndDot(int precision) {
		getWVADData();
		// Bounds start inverted so the scan can set them from the data.
		this.mPaintMaxValue = -99999.0F;
		this.mPaintMinValue = 99999.0F;
		for (int i = 0; i < this.mParam.length; i++) {
			// n is passed with the series, matching the index from which getWVADPaintData plots
			// points.
			getValueMaxMin(this.mData[i], this.mParam[i]);
		}
		widenMaxMin();
		TextPaintUnit unit = new TextPaintUnit();
		// Negative bounds are written as a minus sign before the formatted magnitude, since only
		// the absolute value is passed to formatBigNumber.
		if (this.mPaintMinValue < 0.0F)
			unit.text = ("-" + StrConvertTool.formatBigNumber(0.0F - this.mPaintMinValue));
		else {
			unit.text = StrConvertTool.formatBigNumber(this.mPaintMinValue);
		}
		unit.color = this.mColor.clNumber;
		// The label is right-aligned against the panel's left edge; the min label sits on the
		// bottom line and the max label one font height below the top.
		unit.x = (this.mRect.left - this.mPaint.measureText(unit.text));
		unit.y = (this.mRect.bottom - this.mFontMetrics.bottom);
		this.mKLRectPriceTexts[0] = unit;
		unit = new TextPaintUnit();
		if (this.mPaintMaxValue < 0.0F)
			unit.text = ("-" + StrConvertTool.formatBigNumber(0.0F - this.mPaintMaxValue));
		else {
			unit.text = StrConvertTool.formatBigNumber(this.mPaintMaxValue);
		}
		unit.color = this.mColor.clNumber;
		unit.x = (this.mRect.left - this.mPaint.measureText(unit.text));
		unit.y = (this.mRect.top + this.mFontHeight - this.mFontMetrics.top);
		this.mKLRectPriceTexts[1] = unit;
	}

	private void getWVADData() {
		// mData is replaced on each call; when n is out of range the row stays all zeros.
		this.mData = new float[1][];
		int n = this.mParam[0];
		this.mData[0] = new float[this.mKLineData.length];
		if ((n > this.mKLineData.length) || (n < 1))
			return;
		float[] values = this.mData[0];
		for (int j = 0; j < this.mKLineData.length; j++) {
			// Example: open 10, close 12, high 13, low 9 and volume 5000 give 2 / 4 * 5000 / 1000
			// = 2.5.
			float range = this.mKLineData[j].highPrice - this.mKLineData[j].lowPrice;
			// volume weighted by (close - open) / (high - low), in thousands
			if (range > 0.0F)
				values[j] = (this.mKLineData[j].closePrice - this.mKLineData[j].openPrice) / range
						* this.mKLineData[j].totalAmount / 1000.0F;
			else {
				// A bar with no range has no price movement, so it adds nothing.
				values[j] = 0.0F;
			}
		}
		// moving average times n gives the moving sum over n periods
		getAverage(0, this.mKLineData.length, n, this.mData[0], this.mData[0]);
		for (int j = 0; j < this.mKLineData.length; j++)
			this.mData[0][j] *= n;
	}

	private void getWVADPaintData() {
		this.mPaintData = new PointPaintUnit[this.mParamNames.length][];
		float ratio = this.mIndicatorParams.getRatio();
		// Pixels per unit: the panel height less one font row for the title, spread over the value
		// range. Example: height 200, font 20, max 50 and min -50 give 1.8, so a value of 0 lands
		// at top + 20 + 50 * 1.8 = top + 110.
		float scale = (this.mRect.height() - this.mFontHeight) / (this.mPaintMaxValue - this.mPaintMinValue);
		for (int i = 0; i < this.mPaintData.length; i++) {
			// One slot per visible bar, indexed from begin; x starts half a bar in to centre each
			// point and advances one bar width per bar.
			this.mPaintData[i] = new PointPaintUnit[this.mIndicatorParams.end - this.mIndicatorParams.begin + 1];
			float offsetX = ratio / 2.0F;
			for (int j = this.mIndicatorParams.begin; j <= this.mIndicatorParams.end; j++) {
				if (j >= this.mParam[i]) {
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
		// The readout starts 4 pixels inside the left edge, and each label is placed after the
		// previous one's measured width plus a gap.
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
			// Reads mData at cursorIndex, so the cursor must index a loaded bar.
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
