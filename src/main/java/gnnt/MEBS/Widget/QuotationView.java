/*
 * Draws a chart of one price line over volume bars, with a left price scale, a right quantity
 * scale, date labels along the bottom and a crosshair that follows touch. setQuotationList scans
 * the list for its price and quantity extremes, turns them into a starting value and a per-row
 * step for each scale, and stores these with the list in a PaintData. onMeasure splits the view
 * into a center plotting rect with left, right and bottom margin rects, which every drawing method
 * reads. onDraw draws the frame and tick labels, then hands the visible slice to drawContent.
 * onTouchEvent writes the touched column into PaintData.cursorIndex and redraws, so the crosshair
 * is just state read on the next draw.
 */
package gnnt.MEBS.Widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.hncaee.com.R;

import gnnt.MEBS.RHVListView.util.StrConvertTool;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

/**
 * K线走势图
 */
public class QuotationView extends View {

    static final int DEFAULT_POINT_COLOR = Color.GREEN;
    static final int DEFAULT_QUANTITY_COLOR = -R.anim.abc_fade_in;
    static final int DEFAULT_Y_TEXT_COLOR = 0xFF666666;
    static final int DEFAULT_X_TEXT_COLOR = 0xFF666666;
    static final int DEFAULT_PRICE_COLOR = Color.BLACK;
    static final int DEFAULT_AXIS_COLOR = 0xFF999999;
    static final int DEFAULT_CURSOR_WINDOW_COLOR = 0x80000000;
    static final int DEFAULT_CURSOR_WINDOW_TEXT_COLOR = Color.WHITE;

    /**
     * All sizes marked dp here are converted to pixels through WidgetUtils.dip2px in initAttr or
     * at draw time; the color constants are used as-is.
     */
    static final int MAX_PILLAR_WIDTH = 30; // dp
    static final int MIN_CENTER_WIDTH = 100; // dp
    static final int DEFAULT_ROW_HEIGHT = 40; // dp
    static final int DEFAULT_TOP_HEIGHT = 30; // dp
    static final int DEFAULT_BOTTOM_HEIGHT = 20; // dp
    static final int DEFAULT_LEFT_WIDTH = 40; // dp
    static final int DEFAULT_RIGHT_WIDTH = 40; // dp
    static final int DOTTED_SOLID_WIDTH = 5; // dp
    static final int DOTTED_NULL_WIDTH = 3; // dp
    static final int DEFAULT_Y_TEXT_SIZE = 10; // dp
    static final int DEFAULT_X_TEXT_SIZE = 12; // dp
    static final int DEFAULT_CURSOR_WINDOW_TEXT_SIZE = 12; // dp
    static final int DEFAULT_TEXT_PADDING = 3; // dp
    static final int DEFAULT_POINT_RADIUS = 2; // dp
    static final int DEFAULT_CURSOR_WINDOW_RADIUS = 5; // dp
    /**
     * Floor for the price step per tick: measurePriceUnit never returns less than this, so a flat
     * price series still gets a nonzero scale.
     */
    static final double MIN_PRICE_UNIT = 0.01; // 最小的Y轴价格单位
    static final double MIN_QUANTITY_UNIT = 1; // 最小的Y单位
    static final int DEFAULT_ROW_COUNT = 4; // Y刻度的个数
    /**
     * Integer.MAX_VALUE means no cap: PaintData takes the smaller of this and the list size, so by
     * default every quotation is shown.
     */
    static final int DEFAULT_COLUMN_COUNT = Integer.MAX_VALUE; // 一个屏幕最多显示多少个根柱子
    static final String PRICE_FORMAT = "价格:%.2f";
    static final String QUANTITY_FORMAT = "数量:%.0f";
    static final String PRICE_LABEL = "价格";
    static final String QUANTITY_LABEL = "数量";
    /**
     * CURSOR_WINDOW_PADDING and CURSOR_WINDOW_MARGIN are in dp and are converted in initAttr.
     */
    static final int CURSOR_WINDOW_PADDING = 10; // 十字窗口的字符与边的间距
    static final int CURSOR_WINDOW_MARGIN = 5; // 十字窗口的边距（到竖线）

    private int mRowCount;
    private int mColumnCount;
    private int mRowHeight;
    private int mTopHeight;
    private int mBottomHeight;
    private int mLeftWidth;
    private int mRightWidth;
    private int mDottedSolidWidth;
    private int mDottedNullWidth;
    private int mTextPadding;
    private int mPointRadius;
    private int mCursorWindowRadius;
    private int mCursorWindowHeight;
    private DecimalFormat mPriceFormat = new DecimalFormat("0.00");
    private DecimalFormat mQuantityFormat = new DecimalFormat("0");
    private Paint mAxisPaint = new Paint();
    private Paint mXTextPaint;
    private Paint mYTextPaint;
    private Paint mPricePaint;
    private Paint mQuantityPaint;
    private Paint mPointPaint;
    private Paint mCursorPaint;
    private Paint mCursorWindowPaint;
    private Paint mCursorTextPaint;
    private DashPathEffect mPathEffect;
    /**
     * Set in onMeasure and read by every drawing and touch method; they stay empty until the first
     * measure pass.
     */
    private RectF mCenterRect;
    private RectF mLeftRect;
    private RectF mRightRect;
    private RectF mBottomRect;
    /**
     * Only top and bottom are fixed in onMeasure; left and right are recomputed on each drawCursor
     * call, depending on which side of the vertical line the window goes.
     */
    private RectF mCursorWindowRect;
    private int mCursorWindowPadding;
    private int mCursorWindowMargin;
    /**
     * Never null after construction: it starts empty and setQuotationList always replaces it with
     * a new instance, even for a null or empty list.
     */
    private PaintData mPaintData;

    public QuotationView(Context context) {
        this(context, null);
    }

    public QuotationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuotationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The other paints are copied from this one, so the shared fill style, anti-aliasing and
        // 1px stroke are set first; colors are applied later in initAttr.
        mAxisPaint.setStyle(Paint.Style.FILL);
        mAxisPaint.setAntiAlias(true);
        mAxisPaint.setStrokeWidth(1);
        mXTextPaint = new Paint(mAxisPaint);
        mYTextPaint = new Paint(mAxisPaint);
        mPricePaint = new Paint(mAxisPaint);
        mPricePaint.setStyle(Paint.Style.STROKE);
        mQuantityPaint = new Paint(mAxisPaint);
        mPointPaint = new Paint(mAxisPaint);
        mPointPaint.setStyle(Paint.Style.STROKE);
        mPointPaint.setStrokeCap(Paint.Cap.ROUND);
        mCursorPaint = new Paint(mAxisPaint);
        mCursorPaint.setStrokeWidth(2);
        mCursorPaint.setColor(Color.BLACK);
        mCursorWindowPaint = new Paint(mAxisPaint);
        mCursorTextPaint = new Paint(mAxisPaint);
        // Must run after the paints exist because it sets their colors and sizes, and before
        // mPathEffect is built because it fills in the dash lengths.
        initAttr(context, attrs);
        mCenterRect = new RectF();
        mLeftRect = new RectF();
        mRightRect = new RectF();
        mBottomRect = new RectF();
        mCursorWindowRect = new RectF();
        mPaintData = new PaintData();
        // Dash pattern: mDottedSolidWidth pixels drawn, then mDottedNullWidth pixels skipped,
        // repeating; onDraw uses it for the inner tick lines.
        mPathEffect = new DashPathEffect(new float[] { mDottedSolidWidth, mDottedNullWidth }, 0);
    }

    /**
     * 初始化默认的属性
     * @param context 上下文
     * @param attrs 属性
     */
    private void initAttr(Context context, AttributeSet attrs) {
        // Code defaults come first; when XML attributes are present, each one overrides only the
        // value it names, and typedArray falls back to these defaults for missing ones.
        mRowCount = DEFAULT_ROW_COUNT;
        mColumnCount = DEFAULT_COLUMN_COUNT;
        mRowHeight = WidgetUtils.dip2px(context, DEFAULT_ROW_HEIGHT);
        mTopHeight = WidgetUtils.dip2px(context, DEFAULT_TOP_HEIGHT);
        mBottomHeight = WidgetUtils.dip2px(context, DEFAULT_BOTTOM_HEIGHT);
        mLeftWidth = WidgetUtils.dip2px(context, DEFAULT_LEFT_WIDTH);
        mRightWidth = WidgetUtils.dip2px(context, DEFAULT_RIGHT_WIDTH);
        mDottedSolidWidth = WidgetUtils.dip2px(context, DOTTED_SOLID_WIDTH);
        mDottedNullWidth = WidgetUtils.dip2px(context, DOTTED_NULL_WIDTH);
        mTextPadding = WidgetUtils.dip2px(context, DEFAULT_TEXT_PADDING);
        mPointRadius = WidgetUtils.dip2px(context, DEFAULT_POINT_RADIUS);
        mCursorWindowRadius = WidgetUtils.dip2px(context, DEFAULT_CURSOR_WINDOW_RADIUS);
        mCursorWindowPadding = WidgetUtils.dip2px(context, CURSOR_WINDOW_PADDING);
        mCursorWindowMargin = WidgetUtils.dip2px(context, CURSOR_WINDOW_MARGIN);

        int yTextSize = WidgetUtils.dip2px(context, DEFAULT_Y_TEXT_SIZE);
        int yTextColor = DEFAULT_Y_TEXT_COLOR;
        int xTextSize = WidgetUtils.dip2px(context, DEFAULT_X_TEXT_SIZE);
        int xTextColor = DEFAULT_X_TEXT_COLOR;
        int priceColor = DEFAULT_PRICE_COLOR;
        int quantityColor = DEFAULT_QUANTITY_COLOR;
        int axisColor = DEFAULT_AXIS_COLOR;
        int pointColor = DEFAULT_POINT_COLOR;
        int cursorWindowColor = DEFAULT_CURSOR_WINDOW_COLOR;
        int cursorWindowTextColor = DEFAULT_CURSOR_WINDOW_TEXT_COLOR;
        int cursorWindowTextSize = WidgetUtils.dip2px(context, DEFAULT_CURSOR_WINDOW_TEXT_SIZE);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, gnnt.MEBS.gnntview.R.styleable.QuotationView);

            mRowCount = typedArray.getInt(gnnt.MEBS.gnntview.R.styleable.QuotationView_rowCount, DEFAULT_ROW_COUNT);
            mColumnCount = typedArray.getInt(gnnt.MEBS.gnntview.R.styleable.QuotationView_columnCount, DEFAULT_COLUMN_COUNT);
            mRowHeight = typedArray.getDimensionPixelSize(gnnt.MEBS.gnntview.R.styleable.QuotationView_rowHeight, mRowHeight);
            mTopHeight = typedArray.getDimensionPixelSize(gnnt.MEBS.gnntview.R.styleable.QuotationView_topHeight, mTopHeight);
            mBottomHeight = typedArray.getDimensionPixelSize(gnnt.MEBS.gnntview.R.styleable.QuotationView_bottomHeight, mBottomHeight);
            mLeftWidth = typedArray.getDimensionPixelSize(gnnt.MEBS.gnntview.R.styleable.QuotationView_leftWidth, mLeftWidth);
            mRightWidth = typedArray.getDimensionPixelSize(gnnt.MEBS.gnntview.R.styleable.QuotationView_rightWidth, mRightWidth);
            mPointRadius = typedArray.getDimensionPixelSize(gnnt.MEBS.gnntview.R.styleable.QuotationView_pointRadius, mPointRadius);
            mCursorWindowRadius = typedArray.getDimensionPixelSize(gnnt.MEBS.gnntview.R.styleable.QuotationView_cursorWindowRadius, mCursorWindowRadius);

            yTextSize = typedArray.getDimensionPixelSize(gnnt.MEBS.gnntview.R.styleable.QuotationView_yTextSize, yTextSize);
            yTextColor = typedArray.getColor(gnnt.MEBS.gnntview.R.styleable.QuotationView_yTextColor, DEFAULT_Y_TEXT_COLOR);
            xTextSize = typedArray.getDimensionPixelSize(gnnt.MEBS.gnntview.R.styleable.QuotationView_xTextSize, xTextSize);
            xTextColor = typedArray.getColor(gnnt.MEBS.gnntview.R.styleable.QuotationView_xTextColor, DEFAULT_X_TEXT_COLOR);

            priceColor = typedArray.getColor(gnnt.MEBS.gnntview.R.styleable.QuotationView_priceColor, DEFAULT_PRICE_COLOR);
            quantityColor = typedArray.getColor(gnnt.MEBS.gnntview.R.styleable.QuotationView_quantityColor, DEFAULT_QUANTITY_COLOR);

            axisColor = typedArray.getColor(gnnt.MEBS.gnntview.R.styleable.QuotationView_axisColor, DEFAULT_AXIS_COLOR);

            pointColor = typedArray.getColor(gnnt.MEBS.gnntview.R.styleable.QuotationView_pointColor, DEFAULT_POINT_COLOR);

            cursorWindowColor = typedArray.getColor(gnnt.MEBS.gnntview.R.styleable.QuotationView_cursorWindowColor, DEFAULT_CURSOR_WINDOW_COLOR);
            cursorWindowTextColor = typedArray.getColor(gnnt.MEBS.gnntview.R.styleable.QuotationView_cursorWindowTextColor, DEFAULT_CURSOR_WINDOW_TEXT_COLOR);
            cursorWindowTextSize = typedArray.getDimensionPixelSize(gnnt.MEBS.gnntview.R.styleable.QuotationView_cursorWindowTextSize, cursorWindowTextSize);

            typedArray.recycle();
        }
        mAxisPaint.setColor(axisColor);
        mYTextPaint.setTextSize(yTextSize);
        mYTextPaint.setColor(yTextColor);
        mXTextPaint.setTextSize(xTextSize);
        mXTextPaint.setColor(xTextColor);
        mPricePaint.setColor(priceColor);
        mQuantityPaint.setColor(quantityColor);
        mPointPaint.setColor(pointColor);
        // The point paint draws round-capped strokes whose width is the diameter, so each
        // drawPoints entry becomes a dot of radius mPointRadius.
        mPointPaint.setStrokeWidth(mPointRadius << 1);
        mCursorWindowPaint.setColor(cursorWindowColor);
        mCursorTextPaint.setColor(cursorWindowTextColor);
        mCursorTextPaint.setTextSize(cursorWindowTextSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // The plot height comes from the row count times the row height, not from the space
        // offered, so the chart keeps a fixed vertical scale.
        int centerHeight = mRowHeight * mRowCount;
        int minWidth = mLeftWidth + mRightWidth + WidgetUtils.dip2px(getContext(), MIN_CENTER_WIDTH);
        int minHeight= mTopHeight + centerHeight + mBottomHeight;

        width = width < minWidth ? minWidth : width; // 宽度不能小于最小宽度
        // Unless the parent gives an EXACTLY height at least as tall as the chart needs, the
        // minimum height is used, including under AT_MOST and UNSPECIFIED.
        if (heightMode != MeasureSpec.EXACTLY || height < minHeight) { // 高度非精确值或小于最小高度时使用最小高度
            height = minHeight;
        }

        setMeasuredDimension(width, height);

        // Layout: left margin, plot and right margin side by side between mTopHeight and the plot
        // bottom; the bottom rect below the plot holds the date labels.
        mCenterRect.set(mLeftWidth, mTopHeight, width - mRightWidth, mTopHeight + centerHeight);
        mLeftRect.set(0, mCenterRect.top, mLeftWidth, mCenterRect.bottom);
        mRightRect.set(mCenterRect.right, mCenterRect.top, width, mCenterRect.bottom);
        mBottomRect.set(mLeftRect.right, mCenterRect.bottom, mRightRect.left, height);

        // Three text rows, each with a padding above it, plus one padding below the last row;
        // drawCursor places its baselines to match this height.
        mCursorWindowHeight = (int) (mCursorWindowPadding * 4 + mCursorTextPaint.getTextSize() * 3);
        // Centers the window by using the plot height only, so the resulting offset is measured
        // from the view's top edge.
        mCursorWindowRect.top = (mCenterRect.height() - mCursorWindowHeight) / 2;
        mCursorWindowRect.bottom = mCursorWindowRect.top + mCursorWindowHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no data, touch handling is left to View and the crosshair state stays untouched.
        if (mPaintData == null || mPaintData.size() == 0) {
            return super.onTouchEvent(event);
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Maps the x position to a column. Example: plot width 400px and showCount 20 give
                // 20px per column, so a touch 55px right of the plot's left edge gives offset 2;
                // touches left of the plot count as column 0.
                float touchX = event.getX() - mCenterRect.left;
                touchX = touchX < 0 ? 0 : touchX;
                int offset = (int) (touchX / (mCenterRect.width() / mPaintData.showCount));
                int index = mPaintData.startIndex + offset;
                // Touches past the last column are clamped to the last quotation in the list.
                index = index > mPaintData.size() - 1 ? mPaintData.size() - 1 : index;
                // Redraws only when the column changes, so moves inside one column do not trigger
                // extra draws.
                if (mPaintData.cursorIndex != index) {
                    mPaintData.cursorIndex = index;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Releasing or cancelling hides the crosshair; -1 lies below any start index, so
                // drawContent skips the cursor.
                mPaintData.cursorIndex = -1;
                invalidate();
                break;
        }
        // Returning true for ACTION_DOWN is what makes Android deliver the following MOVE and UP
        // events to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The dash effect set further down stays on the paint between draws, so it is cleared here
        // to keep the frame lines solid.
        mAxisPaint.setPathEffect(null);
        // 绘制左线
        canvas.drawLine(mCenterRect.left - 1, 0, mCenterRect.left - 1, mCenterRect.bottom + 1, mAxisPaint);
        // 绘制右线
        canvas.drawLine(mCenterRect.right + 1, 0, mCenterRect.right + 1, mCenterRect.bottom + 1, mAxisPaint);
        // 绘制底横线
        canvas.drawLine(mCenterRect.left, mCenterRect.bottom + 1, mCenterRect.right, mCenterRect.bottom + 1, mAxisPaint);
        // 绘制价格和数量的标签
        drawLabel(canvas, PRICE_LABEL, QUANTITY_LABEL);

        mAxisPaint.setPathEffect(mPathEffect);
        // 绘制刻度线
        for (int i = 0; i <= mRowCount; i++) {
            // Row 0 is the plot bottom and row mRowCount is its top, because the plot height is
            // exactly mRowCount times mRowHeight.
            float y = mCenterRect.bottom - mRowHeight * i;
            // Row 0 gets no dashed line because the solid bottom line is already drawn there.
            if (i > 0) canvas.drawLine(mCenterRect.left, y, mCenterRect.right, y, mAxisPaint);
            if (mPaintData != null) {
                // Each tick value is the start plus i steps. Example: the empty PaintData labels
                // the rows 0.00, 0.02, 0.04 and so on for price, and 0, 2, 4 and so on for
                // quantity.
                drawYAxisText(canvas, y, mPaintData.startPrice + i * mPaintData.priceInterval, mPaintData.startQuantity + i * mPaintData.quantityInterval);
            }
        }
        if (mPaintData != null) {
            drawContent(canvas, mPaintData.startIndex, mPaintData.showCount);
        }
    }

    /**
     * 绘制左右面板的标签目录
     * @param canvas 画板
     * @param left 左的标签
     * @param right 右的标签
     */
    private void drawLabel(Canvas canvas, String left, String right) {
        float leftWidth = mYTextPaint.measureText(left);
        // The price label is right-aligned against the plot and the quantity label left-aligned
        // against it; both use the text size as the baseline so they sit at the top of the view.
        canvas.drawText(left, mLeftRect.right - mTextPadding - leftWidth, mYTextPaint.getTextSize(), mYTextPaint);
        canvas.drawText(right, mRightRect.left + mTextPadding, mYTextPaint.getTextSize(), mYTextPaint);
    }

    /**
     * 绘制Y轴的刻度值
     * @param canvas 画布
     * @param y y坐标
     * @param price 价格
     * @param quantity 数量
     */
    private void drawYAxisText(Canvas canvas, float y, double price, double quantity) {
        String priceTxt = mPriceFormat.format(price);
        float width = mYTextPaint.measureText(priceTxt);
        float originalTextSize = mYTextPaint.getTextSize();
        float textSize = originalTextSize;
        // 字符串超过可显示的宽度，则逐步缩小
        while (width + mTextPadding > mLeftRect.width()) {
            textSize -= 1;
            mYTextPaint.setTextSize(textSize);
            width = mYTextPaint.measureText(priceTxt);
        }
        canvas.drawText(priceTxt, mLeftRect.right - mTextPadding - width, y, mYTextPaint);
        mYTextPaint.setTextSize(originalTextSize);
        canvas.drawText(mQuantityFormat.format(quantity), mRightRect.left + mTextPadding, y, mYTextPaint);
    }

    /**
     * 绘制K线，并且按照关键显示时间（始、中、终）按照先后顺序
     * @param canvas 画布
     * @param start 起始位置
     * @param count 绘制个数
     */
    private void drawContent(Canvas canvas, int start, int count) {
        // Guards against an empty list and a zero count; count is the divisor for the column width
        // below.
        if (mPaintData == null || mPaintData.size() == 0 || count == 0) { // 无数据不绘制
            return;
        }

        // Each quotation gets an equal column of the plot width, and every bar and point is
        // centered in its column.
        float eachWidth = mCenterRect.width() / count;
        float rectWidth = WidgetUtils.dip2px(getContext(), MAX_PILLAR_WIDTH); // 矩形的宽度
        // Bar width is the dp cap or the column width, whichever is smaller, minus a 2px gap when
        // wide enough, then halved to give a half-width. Example: 30px columns with a 60px cap
        // give 30, then 28, then a 14px half-width.
        rectWidth = rectWidth > eachWidth ? eachWidth : rectWidth;

        // 为了使得等宽的矩形之间留有间隙，如果大于4个像素点，则减少2像素宽度
        rectWidth = rectWidth > 4 ? rectWidth - 2 : rectWidth;
        rectWidth = rectWidth / 2;

        float paddingLeft = eachWidth / 2 + mCenterRect.left; // 第一个Rect的中心点

        // The value spanned from the plot bottom to its top, used as the denominator in getPriceY
        // and getQuantityY.
        double priceRowTotal = mPaintData.priceInterval * mRowCount;
        double quantityRowTotal = mPaintData.quantityInterval * mRowCount;

        // 圆点直径小于间距，则显示
        boolean drawPoint = (mPointRadius << 1) < eachWidth;
        Path path = new Path();
        float[] pointArr = null;
        if (drawPoint) {
            // Holds x,y pairs laid out as drawPoints expects: entry 2i is the x of column i and
            // entry 2i+1 its y.
            pointArr = new float[count * 2];
        }

        float mCenterX;
        for (int i = 0; i < count; i++) {
            Quotation quotation = mPaintData.get(i + start);
            double quantity = quotation.getQuantity();
            // 绘制成交量的柱子（矩形）
            canvas.drawRect(paddingLeft - rectWidth + i * eachWidth,
                    getQuantityY(quantity - mPaintData.startQuantity, quantityRowTotal, mCenterRect),
                    paddingLeft + rectWidth + i * eachWidth,  mCenterRect.bottom,
                    mQuantityPaint);
            // 绘制价格路线
            float mPriceLineY = getPriceY(quotation.getPrice() - mPaintData.startPrice, priceRowTotal, mCenterRect);
            // List index i + start is drawn in visible column i, so x depends only on i.
            mCenterX = paddingLeft + i * eachWidth; // 当前柱子中心点X
            if (drawPoint) {
                pointArr[i * 2] = mCenterX;
                pointArr[i * 2 + 1] = mPriceLineY;
            }
            // The first column starts the path and each later one extends it, giving one connected
            // polyline that is stroked once after the loop.
            if (i == 0) {
                path.moveTo(mCenterX, mPriceLineY);
            } else {
                path.lineTo(mCenterX, mPriceLineY);
            }

            // 绘制时间轴
            if (mPaintData.startColumn == i || mPaintData.centerColumn == i || mPaintData.endColumn == i) {
                float textWidth = mXTextPaint.measureText(quotation.date);
                canvas.drawText(quotation.date,
                        mCenterX - textWidth / 2, mBottomRect.top + mTextPadding + mXTextPaint.getTextSize(),
                        mXTextPaint);
            }
        }

        // The path and the dots are drawn after all bars so the price line sits on top of the
        // volume.
        canvas.drawPath(path, mPricePaint);
        if (drawPoint) {
            canvas.drawPoints(pointArr, mPointPaint);
        }

        // 绘制十字线，需要满足在显示范围内
        if (mPaintData.cursorIndex >= start && mPaintData.cursorIndex < count) {
            Quotation quotation = mPaintData.get(mPaintData.cursorIndex);
            // The cursor's x uses the same column spacing as the bars, offset by the visible start
            // index.
            mCenterX = paddingLeft + (mPaintData.cursorIndex - mPaintData.startIndex) * eachWidth;
            float mCursorY = getPriceY(quotation.getPrice() - mPaintData.startPrice, priceRowTotal, mCenterRect);
            drawCursor(canvas, mCenterX, mCursorY, quotation);
        }
    }

    /**
     * 绘制十字导航线
     * @param canvas 画布
     * @param x 竖线X坐标
     * @param y 横线Y坐标
     * @param quotation 报价对象
     */
    private void drawCursor(Canvas canvas, float x, float y, Quotation quotation) {
        // 竖线
        canvas.drawLine(x, mCenterRect.top, x, mCenterRect.bottom, mCursorPaint);
        // 横线
        canvas.drawLine(mCenterRect.left, y, mCenterRect.right, y, mCursorPaint);
        // 绘制数据窗口
        String price = String.format(Locale.getDefault(), PRICE_FORMAT, quotation.getPrice());
        String quantity = String.format(Locale.getDefault(), QUANTITY_FORMAT, quotation.getQuantity());
        // Width is the widest of the three strings plus padding on both sides, capped at half the
        // plot width.
        float width = getMaxWidth(mCursorTextPaint, price, quantity, quotation.getDate()) + (mCursorWindowPadding << 1);
        float maxWidth = mCenterRect.width() / 2;
        width = width > maxWidth ? maxWidth : width;
        // Once the line is past the plot's midpoint the window flips to its left side, so it stays
        // inside the plot instead of running off the right edge.
        if ((x - mCenterRect.left) > maxWidth) { // 绘制在竖线的左侧
            mCursorWindowRect.left = x - width - mCursorWindowMargin;
        } else {
            mCursorWindowRect.left = x + mCursorWindowMargin;
        }
        mCursorWindowRect.right = mCursorWindowRect.left + width;
        float textSize = mCursorTextPaint.getTextSize();
        canvas.drawRoundRect(mCursorWindowRect, mCursorWindowRadius, mCursorWindowRadius, mCursorWindowPaint);
        canvas.drawText(quotation.getDate(),
                mCursorWindowRect.left + mCursorWindowPadding, mCursorWindowRect.top + mCursorWindowPadding + textSize,
                mCursorTextPaint);
        // The baseline of row n is at top + n·padding + n·textSize, so each row sits one padding
        // below the previous one.
        canvas.drawText(price,
                mCursorWindowRect.left + mCursorWindowPadding, mCursorWindowRect.top + (mCursorWindowPadding << 1) + textSize * 2,
                mCursorTextPaint);
        canvas.drawText(quantity,
                mCursorWindowRect.left + mCursorWindowPadding, mCursorWindowRect.top + mCursorWindowPadding * 3 + textSize * 3,
                mCursorTextPaint);
    }

    /**
     * 根据偏离Y轴负距离比来计算实际的Y坐标（注意Y轴正负方向与坐标系方向相反）
     * @param priceOffset 偏离距离
     * @param priceTotal 数轴上最大距离
     * @param inRect 对应矩形
     * @return y坐标
     */
    private float getPriceY(double priceOffset, double priceTotal, RectF inRect) {
        // An offset of 0 maps to the rect's bottom and an offset equal to the total maps to its
        // top; values outside that range land outside the rect. Example: offset 0.34 of a 1.36
        // total in a 160px-tall rect gives bottom - 40.
        return (float) (inRect.bottom - (priceOffset / priceTotal) * inRect.height());
    }

    private float getQuantityY(double quantityOffset, double quantityTotal, RectF inRect) {
        // Same linear mapping as getPriceY, applied to quantity bars, whose bottoms are always the
        // plot bottom.
        return (float) (inRect.bottom - (quantityOffset / quantityTotal) * inRect.height());
    }

    /**
     * 给K线图设置显示的报价列表
     * @param quotationList 报价列表
     */
    public void setQuotationList(List<Quotation> quotationList) {
        // A null or empty list falls through to the empty PaintData, which clears the chart.
        if (quotationList != null && !quotationList.isEmpty()) {
            double mMaxPrice = quotationList.get(0).getPrice();
            double mMinPrice = mMaxPrice;
            double mMaxQuantity = quotationList.get(0).getQuantity();
            double mMinQuantity = mMaxQuantity;
            for (int i = 1; i < quotationList.size(); i++) {
                Quotation quotation = quotationList.get(i);
                // The else-if is enough because a value above the running maximum cannot also be
                // below the running minimum.
                if (mMaxPrice < quotation.getPrice()) {
                    mMaxPrice = quotation.getPrice();
                } else if (mMinPrice > quotation.getPrice()) {
                    mMinPrice = quotation.getPrice();
                }
                if (mMaxQuantity < quotation.getQuantity()) {
                    mMaxQuantity = quotation.getQuantity();
                } else if (mMinQuantity > quotation.getQuantity()) {
                    mMinQuantity = quotation.getQuantity();
                }
            }

            // When all quantities are equal, the scale starts from 0 so the bars still have
            // visible height.
            mMinQuantity = mMinQuantity == mMaxQuantity ? 0 : mMinQuantity;

            // The price scale is centered on the midpoint. Example: max 10.50 and min 9.50 give
            // mid 10.00 and unit 0.17, so the start is 9.32, the step 0.34 and the top tick 10.68
            // with four rows.
            double mStartPrice = new BigDecimal((mMaxPrice + mMinPrice) / 2).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            double mPriceUnit = measurePriceUnit(mMaxPrice, mMinPrice, MIN_PRICE_UNIT, mRowCount);
            // The start is four units below the midpoint; with each step two units, four rows
            // reach four units above it. The start is clamped at 0.
            mStartPrice = mStartPrice - mPriceUnit * 4 < 0 ? 0 : (mStartPrice - mPriceUnit * 4);
            double mPriceInterval = mPriceUnit * 2;
            // The quantity unit is rounded up to a whole number. Example: max 100 and min 20 over
            // four rows give 80/6 ≈ 13.33, so 14; the start is 6 and the step 28, so the top tick
            // is 118.
            int mQuantity = new BigDecimal(measureScaleUnit(mMaxQuantity, mMinQuantity, MIN_QUANTITY_UNIT, mRowCount)).setScale(0, BigDecimal.ROUND_UP).intValue();
            int mStartQuantity = (int) (mMinQuantity - mQuantity);
            mStartQuantity = mStartQuantity < 0 ? 0 : mStartQuantity;
            mPaintData = new PaintData(mStartPrice, mPriceInterval, mStartQuantity, mQuantity * 2, quotationList);
        } else {
            mPaintData = new PaintData();
        }
        // postInvalidate rather than invalidate, so the list can be set from a thread other than
        // the UI thread.
        postInvalidate();
    }

    /**
     * 根据最大的价格与最小的价格，测算最大的差价单位，使得最大的价格与最小的价格中间刻度值基本在数轴的中心点
     * @param maxData 最大的值
     * @param minData 最小的值
     * @param minUnit 最小的单位
     * @param rowCount 数轴上刻度的个数
     * @return 实际每个刻度的差值
     */
    private double measurePriceUnit(double maxData, double minData, double minUnit, int rowCount) {
        // The midpoint is rounded to cents like the start price in setQuotationList, so both use
        // the same center.
        double midVal = new BigDecimal((maxData + minData) / 2).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        double maxDiff = maxData - midVal;
        double minDiff = midVal - minData;
        double unit = maxDiff > minDiff ? maxDiff : minDiff;
        // The larger half-spread is split into thirds and rounded up to cents, so the data stays
        // within three units of the midpoint, inside the four units the axis gives it.
        unit = new BigDecimal(unit / 3).setScale(2, BigDecimal.ROUND_UP).doubleValue();
        unit = unit < minUnit ? minUnit : unit;
        return unit;
    }

    /**
     * 获取最大宽度
     * @param paint 画笔
     * @param sequence 文字集合
     * @return 最大的宽度
     */
    private float getMaxWidth(Paint paint, String... sequence) {
        // A null or empty argument list measures as zero width.
        if (sequence == null || sequence.length == 0) {
            return 0;
        }
        float maxWidth = paint.measureText(sequence[0]);
        for (int i = 1; i < sequence.length; i++) {
            float tWidth = paint.measureText(sequence[i]);
            if (tWidth > maxWidth) {
                maxWidth = tWidth;
            }
        }
        return maxWidth;
    }

    /**
     * 测量非价格的刻度单位
     * @param maxData 最大的值
     * @param minData 最小的值
     * @param minUnit 最小的单位
     * @param rowCount 数轴上刻度的个数
     * @return 实际每个刻度的差值
     */
    private double measureScaleUnit(double maxData, double minData, double minUnit, int rowCount) {
        // Spreads the data range over (rowCount - 1) doubled steps. When subtracting one unit from
        // the minimum would go below zero, it uses maxData over (2·rowCount - 1) instead, since
        // the axis start is then clamped to 0. Example: max 100, min 5, four rows gives 100/7 ≈
        // 14.29.
        double unit = (maxData - minData) / ((rowCount - 1) * 2);
        unit = unit < minUnit ? minUnit : unit;
        if (minData - unit < 0) {
            unit = maxData / (rowCount * 2 - 1);
        }
        // The floor is applied again because the zero-based branch can produce a smaller unit.
        unit = unit < minUnit ? minUnit : unit;
        return unit;
    }

    /**
     * 分析数据
     */
    public class PaintData {
        final double startPrice;
        final double priceInterval;
        final int startQuantity;
        /**
         * Already the doubled step: setQuotationList passes twice its rounded quantity unit.
         */
        final int quantityInterval;
        final List<Quotation> quotationList;
        int cursorIndex;
        int showCount; // 显示的柱子个数
        int startIndex; // 起始显示的下标
        int startColumn; // 开始显示的时间点
        int centerColumn; // 中间显示的时间点
        int endColumn; // 结束显示的时间点

        /**
         * Empty state with nonzero steps, so onDraw can still label the axes; size() is 0, so
         * drawContent and touch handling do nothing.
         */
        PaintData() {
            startPrice = 0;
            priceInterval = MIN_PRICE_UNIT * 2;
            startQuantity = 0;
            quantityInterval = (int) (MIN_QUANTITY_UNIT * 2);
            quotationList = null;
            cursorIndex = -1;
            showCount = 0;
            startColumn = -1;
            centerColumn = -1;
            endColumn = -1;
        }

        PaintData(double startPrice, double priceInterval, int startQuantity, int quantityInterval, List<Quotation> quotationList) {
            this.startPrice = startPrice;
            this.priceInterval = priceInterval;
            this.startQuantity = startQuantity;
            this.quantityInterval = quantityInterval;
            this.quotationList = quotationList;
            cursorIndex = -1;
            startColumn = -1;
            centerColumn = -1;
            endColumn = -1;
            // 设定显示的起始和终止下标
            if (quotationList != null && quotationList.size() > 0) {
                // Shows at most mColumnCount bars, always starting from the first quotation.
                showCount = mColumnCount < quotationList.size() ? mColumnCount : quotationList.size();
                startIndex = 0;
                measureDateColumn();
            } else {
                showCount = 0;
            }
        }

        /**
         * Column indexes for the date labels. Example: 5 visible columns give 0, 2 and 4; 6 give
         * 0, 2 and 5, the middle taking the lower of the two central columns.
         */
        private void measureDateColumn() {
            startColumn = 0;
            endColumn = showCount - 1;
            // 当显示的柱子超过2个时才有与起始和终止不重合的中间时间点，否则为-1
            if (showCount > 2) {
                int key = showCount % 2;
                centerColumn = showCount / 2;
                if (key == 0) centerColumn -= 1;
            } else {
                centerColumn = -1;
            }
        }

        public int size() {
            return quotationList == null ? 0 : quotationList.size();
        }

        public Quotation get(int index) {
            // Has no bounds check; callers keep index within 0 to size() - 1.
            return this.quotationList.get(index);
        }
    }

    /**
     * Price and quantity are kept as strings and parsed by StrConvertTool on every get, so the
     * setters store the String.valueOf form of the double.
     */
    public static class Quotation implements Comparable<Quotation> {
        private String price;
        private String quantity;
        private String date;

        public double getPrice() {
            return StrConvertTool.strToDouble(price);
        }

        public double getQuantity() {
            return StrConvertTool.strToDouble(quantity);
        }

        public String getDate() {
            return date;
        }

        public void setPrice(double price) {
            this.price = String.valueOf(price);
        }

        public void setQuantity(double quantity) {
            this.quantity = String.valueOf(quantity);
        }

        public void setDate(String date) {
            this.date = date;
        }

        @Override
        public int compareTo(Quotation another) {
            // Orders by plain string comparison of the dates, so the sort is chronological only
            // when every date string uses the same fixed-width format.
            return date.compareTo(another.date);
        }
    }

}
