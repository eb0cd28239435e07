package gnnt.MEBS.QuotationF.zhyh.draw.paintview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.draw.detailtable.BaseDrawDetailTable;
import gnnt.MEBS.QuotationF.zhyh.draw.detailtable.DrawIndexDetailTable;
import gnnt.MEBS.QuotationF.zhyh.draw.detailtable.DrawOtherDetailTable;
import gnnt.MEBS.QuotationF.zhyh.draw.detailtable.DrawQuoteDetailTable;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.ASI;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.BIAS;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.BOLL;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.BRAR;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.CCI;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.CR;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.DMA;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.DMI;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.EMV;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.EXPMA;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.FIRST_MA;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.IndicatorBase;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.IndicatorParams;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.KDJ;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.MACD;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.MIKE;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.OBV;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.ORDER_MA;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.PSY;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.ROC;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.RSI;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.SAR;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.TRIX;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.VOL_MA;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.VR;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.WVAD;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.W_R;
import gnnt.MEBS.QuotationF.zhyh.fragment.KLineFragment;
import gnnt.MEBS.QuotationF.zhyh.utils.CommonUtils;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineCommodityData;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineData;
import gnnt.MEBS.QuotationF.zhyh.vo.PointPaintUnit;
import gnnt.MEBS.QuotationF.zhyh.vo.TextPaintUnit;
import gnnt.MEBS.QuotationF.zhyh.vo.response.CommodityPropertyResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.TradeSectionResponseVO;
import gnnt.MEBS.Widget.StringPicker;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

public class KLineView extends BaseView {
    /**
     * getDataType codes for invalidateView. QUOTE_DATA and BILL_DATA refresh the detail table
     * without rebuilding bars, KLINE_DATA rebuilds the bars, the literal 100 does both, 0
     * refreshes only the table, and internal redraws pass -1, which does neither. The cycle codes
     * run from 1 to 7 in the same order as getKLineCycleList, because the dialog stores picker
     * position plus one as the cycle. Comparisons such as mCurCycle < CYCLE_MONTH (day or week)
     * and mCurCycle > CYCLE_MONTH (minute cycles) depend on this ordering.
     */
    public static final int QUOTE_DATA = 1,  BILL_DATA = 2, KLINE_DATA = 3,
    // 日，周，月，5分，15分，30分，60分的标记

    CYCLE_DAY = 1, CYCLE_WEEK = 2, CYCLE_MONTH = 3, CYCLE_MIN5 = 4, CYCLE_MIN15 = 5, CYCLE_MIN30 = 6, CYCLE_MIN60 = 7;
    // K线合约基本信息
    private KLineCommodityData mCommodityData;
    private final String TAG = "KLineView";
    // 各区域的矩形
    private Rect mMainRect, mTitleRect, mDetailTableRect, mBillRect, mQuoteRect,  mBuySellRect,  mKLineRect, mVolumeRect, mIndicatorRect, mLabelRect;

    /**
     * Name of the lower-panel indicator. It must equal one of IndicatorBase.INDICATOR_NAME,
     * because getBottomIndicator and the dialog's initial selection look it up by exact string.
     * The constructor replaces this default with the stored preference.
     */
    private String mCurIndicator = "ORDER";
    /**
     * Current cycle code, one of the CYCLE_ constants. It decides which source series
     * getMyKLineData uses and how dates are formatted in labels.
     */
    private int mCurCycle = CYCLE_DAY;
    /**
     * One-based index into getKLineTypeList, handed to FIRST_MA.setCurrentLineType before the main
     * chart is prepared.
     */
    private int mCurKLineType = 1;
    /**
     * Hit areas of the three title buttons. They are created only inside paintTitle, so they stay
     * null until the first drawCache, and onSingleTapUp and onLongPress check for that.
     */
    private Rect mKLineCycleRect, mKLineIndicatorRect, mKLineTypeRect;

    /**
     * Up to three bottom time labels (first, middle, last visible bar). getBottomTime fills them
     * from index 0 and leaves the rest null; paintBottomTime stops at the first null.
     */
    private TextPaintUnit[] mBottomTimeTexts = new TextPaintUnit[3];

    /**
     * Crosshair position in view pixels. getCursorData snaps x to the centre of a bar and y to
     * that bar's closing price.
     */
    private PointPaintUnit mCursorPoint = new PointPaintUnit();
    /**
     * Rows of the crosshair label box, cleared and rebuilt by getLabelData on each refresh while
     * the cursor is shown.
     */
    private ArrayList<TextPaintUnit> mLabelTexts = new ArrayList<>();

    /**
     * Detail table implementation chosen in getEveryRect from commodity status and market type. It
     * also answers hit tests for buy/sell levels in onTouchEvent.
     */
    private BaseDrawDetailTable mDrawDetailTable;
    /**
     * Slot 0 is the main price chart (FIRST_MA) drawn in mKLineRect, slot 1 the volume chart
     * (VOL_MA) in mVolumeRect, and slot 2 the lower indicator named by mCurIndicator in
     * mIndicatorRect.
     */
    private IndicatorBase []mIndicator = new IndicatorBase[3];//三个区域的指标
    /**
     * Window state shared by all three indicators: begin and end indexes of the visible bars,
     * endPos (how many newest bars are hidden to the right), maxPos, screenCount and the zoom
     * ratio. It is created once, after the first successful layout.
     */
    private IndicatorParams mIndicatorParams;//指标通用参数
    /**
     * Bars of the current cycle, oldest first. The array can be the same object as a series held
     * in mCommodityData (for example min5KLine or dayKLine).
     */
    private KLineData[] mKLineData;
    /**
     * mIsCursorShow is toggled by single taps and set by long press. mIsZoom is true between a
     * second pointer going down and going up. mIsLongPress makes ACTION_MOVE drag the cursor until
     * the finger lifts or the gesture is cancelled.
     */
    private boolean mIsCursorShow = false, mIsZoom = false, mIsLongPress = false;//判断是否显示游标--》单击事件；判断缩放--》多指触屏；判断长按---》
    /**
     * Two-finger spread in pixels. mPreZoomDistance is reset only after a zoom step, so each
     * further 5% change of spread applies one more step.
     */
    private float mCurZoomDistance = 0, mPreZoomDistance = 0;//双指缩放距离
    /**
     * -1 means no cursor. The value is also passed to each indicator's getDescriptionData.
     */
    private int mCursorIndex = -1;//游标索引
    /**
     * Last touch point. invalidateView recomputes the cursor from mTouchX on every refresh, so the
     * cursor follows new data and scrolling.
     */
    private int mTouchX, mTouchY;//触点坐标

    /**
     * Selector dialog and its picker, built once in showSelectDialog and reused for all three
     * lists.
     */
    private AlertDialog mSelectDialog;
    private StringPicker mStringPicker;
    //-----------------弹框相关--------------
    private  int mCurDialogType = -1;//-1未赋值；1指标：2：周期：3：K线类型
    private final int DIALOG_TYPE_INDICATOR = 1, DIALOG_TYPE_CYCLE = 2, DIALOG_TYPE_K_TYPE = 3;
    //-----------------高亮相关--------------
    private boolean mIsDownOnBSDataRect = false;
    /**
     * Area of the pressed buy/sell level, returned by the detail table.
     */
    private Rect mHighLightRect = new Rect();
    /**
     * Price text of the pressed level, "--" until a level is pressed.
     */
    private String mSelectPrice = "--";
    //标记是否时间或周期发生了变化
    public boolean isCycleChangeHappen = false;

    /**
     * Storage for the chosen cycle, chart type and indicator index. The constructor reads them and
     * the dialog writes them.
     */
    private SharedPreferenceUtils spUtils;
    //-----------------画笔相关--------------
    private Paint mTitlePaint;
    /**
     * Title metrics are recomputed inside paintTitle after the name is shrunk to fit, so they can
     * differ from the values set here.
     */
    private Paint.FontMetrics mTitleFontMetrics;
    private int mTitleFontHeight;
    private Paint mPaint;
    private Paint.FontMetrics mFontMetrics;
    private int mFontHeight;
    /**
     * Widths of one Latin character and one CJK character. Layout uses them to size the label
     * column (nine Latin widths) and the quote area.
     */
    private int mFontWidth1, mFontWidth2;
    /**
     * mHGap is the horizontal spacing between title buttons. mVGap is the vertical inset of the
     * buttons inside the title row.
     */
    private int mHGap, mVGap;
    /**
     * Fixed width of each title button. paintTitle and getEveryRect both reserve three of these
     * plus gaps.
     */
    private int mButtonWidth;

    /**
     * Main constructor. It restores the stored selections, then prepares a 16sp title paint and a
     * 10sp general paint, whose metrics drive all layout arithmetic in getEveryRect and
     * getLabelData.
     */
    public KLineView(Context context, Fragment parent) {
        super(context, parent);

        //初始化周期,指标,K线类型
         spUtils = new SharedPreferenceUtils(context);
        // The stored cycle and type are used as codes directly. The stored indicator is an index
        // that is mapped to its name through INDICATOR_NAME.
        mCurCycle = spUtils.getKLineCycle();
        mCurKLineType =  spUtils.getKLineType();
        mCurIndicator = IndicatorBase.INDICATOR_NAME[spUtils.getKLineIndicator()];
        //------------------------------------------------------------------------------
        //初始化画笔
        mTitlePaint = new Paint();
        mTitlePaint.setAntiAlias(true);
        Typeface typeFace = Typeface.create("字体", Typeface.NORMAL);
        mTitlePaint.setTypeface(typeFace);
        float fontSize = DisplayUtil.sp2px(context, 16);
        mTitlePaint.setTextSize(fontSize);
        mTitleFontMetrics = mTitlePaint.getFontMetrics();
        // Font height is bottom minus top of the font metrics (top is negative), which gives the
        // full height one text line can occupy.
        mTitleFontHeight = (int) (mTitleFontMetrics.bottom - mTitleFontMetrics.top);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // Stroke width also applies to the borders, cursor lines and anything else drawn with this
        // paint in STROKE style.
        mPaint.setStrokeWidth(DisplayUtil.dip2px(context, 0.8F));// 线条宽
        Typeface font = Typeface.create("字体", Typeface.NORMAL);
        mPaint.setTypeface(font);// 字体
        fontSize = DisplayUtil.sp2px(context, 10);
        mPaint.setTextSize(fontSize);
        mFontMetrics = mPaint.getFontMetrics();
        // mFontHeight is the row unit for the detail and label areas. Each chart area also
        // reserves one mFontHeight strip at its top for description text, and the layout reserves
        // one at the bottom for time labels.
        mFontHeight = (int) (mFontMetrics.bottom - mFontMetrics.top);
        mFontWidth1 = (int) mPaint.measureText("a");
        mFontWidth2 = (int) mPaint.measureText("中");
        mHGap = DisplayUtil.dip2px(context, 2);
        mVGap = DisplayUtil.dip2px(context, 3);//内部按钮上下间距
        // In the mIsH layout the buttons fill the whole height of their row, with no vertical
        // inset.
        if (mIsH)
            mVGap = 0;
        // Button width is in dp, so all three buttons keep the same physical size across screens.
        mButtonWidth = DisplayUtil.dip2px(context, 50);//按钮宽度
    }

    /**
     * Inflation constructor. It only calls the superclass; the paints, metrics and stored
     * selections are set solely by the two-argument constructor.
     */
    public KLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The cached bitmap is copied only once every layout rectangle exists, so nothing is drawn
        // here before the first successful invalidateView layout.
        super.onDraw(canvas);
        if (mMainRect != null && mTitleRect != null && mDetailTableRect != null && mBillRect != null && mQuoteRect != null && mKLineRect != null && mVolumeRect != null && mIndicatorRect != null && mLabelRect != null)
            canvas.drawBitmap(mCacheBitmap, 0, 0, mPaint);
    }

    /**
     * 设置各区域的矩形
     */
    private void getEveryRect() {
        // Computes every region from the view size, commodity status and market type. It is called
        // from invalidateView only while a region is still null. When commodityProperty is missing
        // it sets only mMainRect, so the caller's null check stops the refresh.
        mMainRect = new Rect(0, 0, getWidth(), getHeight());
        if (mCommodityData.commodityProperty == null)
            return;
        boolean isQuoteMarket = false;
        // labelExtra is the height of an N-row label box: N*mFontHeight - (N-1)*bottom. This is
        // the first row at full height plus N-1 rows at the step of mFontHeight - bottom that
        // getLabelData uses. Example: mFontHeight 14, bottom 3, N 14 gives 196 - 39 = 157 pixels.
        int labelExtra = 0;// label区域的额外高度，用于三个绘画区域的高度计算
        boolean hasBillData = true;//是否有买卖盘区域
        // Status 2 or 3 is treated as an index product. It gets the index detail table, no
        // buy/sell area and a 22-row label box.
        if (mCommodityData.commodityProperty.status == 2 || mCommodityData.commodityProperty.status == 3)
            isQuoteMarket = true;//标记是否指数
        if (isQuoteMarket) {//如果是指数
            mDrawDetailTable = new DrawIndexDetailTable(mContext, mColor);
            // 22 rows: two date rows for minute cycles, twelve price and change rows, and four
            // pairs of rows for the remaining fields.
            labelExtra = (int) (mFontHeight * 22 - 21 * mFontMetrics.bottom);
            hasBillData = false;
        } else {
            // Market types 3 and 5 get the quote detail table and a 14-row label box, because
            // getLabelData skips average, volume, money and reserve rows for them.
            if (mCommodityData.commodityMarketData.marketType == 3 || mCommodityData.commodityMarketData.marketType == 5) {
                mDrawDetailTable = new DrawQuoteDetailTable(mContext, mColor);
                labelExtra = (int) (mFontHeight * 14 - 13 * mFontMetrics.bottom);
            } else if (mCommodityData.commodityMarketData.marketType == 2 || mCommodityData.commodityMarketData.marketType == 4) {//2竞买，4竞卖
                mDrawDetailTable = new DrawOtherDetailTable(mContext, mColor);
                // Types 2 and 4 add an exchange-rate pair, giving 24 rows; every other type uses
                // 22.
                labelExtra = (int) (mFontHeight * 24 - 23 * mFontMetrics.bottom);
            } else if (mCommodityData.commodityMarketData.marketType == 1 || mCommodityData.commodityMarketData.marketType == 6) {
                mDrawDetailTable = new DrawOtherDetailTable(mContext, mColor);
                labelExtra = (int) (mFontHeight * 22 - 21 * mFontMetrics.bottom);
            } else {
                mDrawDetailTable = new DrawOtherDetailTable(mContext, mColor);
                labelExtra = (int) (mFontHeight * 22 - 21 * mFontMetrics.bottom);
            }
        }
        // In the mIsH layout the title and detail table form a column on the right and the three
        // chart areas fill the left. Otherwise the title and detail table span the top and the
        // charts sit below them.
        if (mIsH) {
            //1。首先找出主题框mTitleRect
            if (mCommodityData.commodityMarketData.marketType == 3 || mCommodityData.commodityMarketData.marketType == 5 || isQuoteMarket) {
                //三个按钮的宽度加间距，标题与按钮分两行
                mTitleRect = new Rect(mMainRect.right - mButtonWidth * 3 - mHGap * 4,
                        mMainRect.top,
                        mMainRect.right,
                        (mMainRect.top + mTitleFontHeight) * 2);
            } else {
                // Here the title column is exactly as wide as the detail table, one text row tall.
                mTitleRect = new Rect(mMainRect.right - mDrawDetailTable.getWidth(),
                        mMainRect.top,
                        mMainRect.right,
                        mMainRect.top + mTitleFontHeight);
            }
            //2。初始化详情区域
            mDetailTableRect = new Rect(mTitleRect.left,
                    mTitleRect.bottom,
                    mMainRect.right - DisplayUtil.dip2px(mContext,0.5F),
                    mMainRect.bottom);

            //3。初始化 mBillRect,mQuoteRect,mBuySellRect
            if (hasBillData) {
                // For types 3 and 5 the right column is stacked vertically: four rows of quote,
                // two rows of buy/sell, and trade records down to the bottom.
                if (mCommodityData.commodityMarketData.marketType == 3 || mCommodityData.commodityMarketData.marketType == 5) {
                    // 整个左框分3行，上面是现手，中间是买卖盘，最下面是成交
                    mQuoteRect = new Rect(mTitleRect.left,
                            mTitleRect.bottom,
                            mTitleRect.right,
                            mTitleRect.bottom + mFontHeight * 4);
                    // The buy/sell area sits directly under the quote area, two font rows tall.
                    mBuySellRect = new Rect(mQuoteRect.left,
                            mQuoteRect.bottom,
                            mQuoteRect.right,
                            mQuoteRect.bottom + mFontHeight * 2);
                    // Trade records take whatever height remains down to the bottom of the view.
                    mBillRect = new Rect(mBuySellRect.left,
                            mBuySellRect.bottom,
                            mBuySellRect.right,
                            mMainRect.bottom);

                } else {
                    // The quote area is 16 Latin plus 4 CJK character widths, pinned to the right
                    // edge of the column, with the buy/sell area to its left.
                    mQuoteRect = new Rect(mTitleRect.right - mFontWidth1 * 16 - mFontWidth2 * 4,
                            mTitleRect.bottom,
                            mTitleRect.right,
                            mTitleRect.bottom + mFontHeight * 8);
                    // Trade records fill the space under the quote area down to the bottom of the
                    // view.
                    mBillRect = new Rect(mQuoteRect.left,
                            mQuoteRect.bottom,
                            mQuoteRect.right,
                            mMainRect.bottom);
                    // The buy/sell area uses the width left of the quote area and eleven rows of
                    // height.
                    mBuySellRect = new Rect(mTitleRect.left,
                            mTitleRect.bottom,
                            mQuoteRect.left,
                            mTitleRect.bottom + mFontHeight * 11);

                }
            } else {
                // Without buy/sell data (index products) the quote and trade areas take the full
                // column width and mBuySellRect is left as it was.
                mQuoteRect = new Rect(mTitleRect.left,
                        mTitleRect.bottom,
                        mTitleRect.right,
                        mTitleRect.bottom + mFontHeight * 8);
                mBillRect = new Rect(mQuoteRect.left,
                        mQuoteRect.bottom,
                        mQuoteRect.right,
                        mMainRect.bottom);
            }
            //4。初始化 mLabelRect,mKLineRect,mVolumeRect,mIndicatorRect
            mLabelRect = new Rect(mMainRect.left + 2,
                    mMainRect.top + mFontHeight - DisplayUtil.dip2px(mContext,0.5F),
                    mMainRect.left + 2 + mFontWidth1 * 9,
                    mMainRect.top + mFontHeight + labelExtra);
            // Chart areas share the height left after reserving one bottom row for time labels.
            // The K-line area gets half, volume and indicator a quarter each. Example: height 600
            // and mFontHeight 14 leave 586, so 293, 146 and 146 pixels.
            mKLineRect = new Rect(mLabelRect.right,
                    mMainRect.top,
                    mDetailTableRect.left - DisplayUtil.dip2px(mContext,1F),
                    mMainRect.top + (mMainRect.bottom - mMainRect.top - mFontHeight) / 2);
            // Volume is stacked directly under the K-line area with the same left and right edges,
            // so the cursor's vertical line lines up across areas.
            mVolumeRect = new Rect(mLabelRect.right,
                    mKLineRect.bottom,
                    mDetailTableRect.left - DisplayUtil.dip2px(mContext,1F),
                    mKLineRect.bottom + (mMainRect.bottom - mMainRect.top - mFontHeight) / 4);
            // The indicator area's bottom edge is where getBottomTime places the time labels.
            mIndicatorRect = new Rect(mLabelRect.right,
                    mVolumeRect.bottom,
                    mDetailTableRect.left - DisplayUtil.dip2px(mContext,1F),
                    mVolumeRect.bottom + (mMainRect.bottom - mMainRect.top - mFontHeight) / 4);
        } else {
            //1。首先找出主题框mTitleRect
            mTitleRect = new Rect(mMainRect.left + DisplayUtil.dip2px(mContext,2F),
                    mMainRect.top,
                    mMainRect.right - DisplayUtil.dip2px(mContext,2F),
                    mMainRect.top + DisplayUtil.dip2px(mContext,27F));
            //2。初始化详情区域
            mDetailTableRect = new Rect(mTitleRect.left,
                    mTitleRect.bottom,
                    mTitleRect.right,
                    mTitleRect.bottom + mDrawDetailTable.getHeight());

            //3。初始化 mBillRect,mQuoteRect,mBuySellRect
            if (hasBillData) {
                if (mCommodityData.commodityMarketData.marketType == 3 || mCommodityData.commodityMarketData.marketType == 5) {
                    // The quote area starts at half the title width and the buy/sell area fills
                    // the left part, so both sit side by side under the title.
                    mQuoteRect = new Rect((mTitleRect.right - mTitleRect.left) / 2,
                            mTitleRect.bottom,
                            mTitleRect.right,
                            mTitleRect.bottom + mFontHeight * 4);
                    // Buy/sell occupies two rows beside the quote area for types 3 and 5.
                    mBuySellRect = new Rect(mTitleRect.left,
                            mTitleRect.bottom,
                            mQuoteRect.left,
                            mTitleRect.bottom + mFontHeight * 2);
                    // Trade records sit under the buy/sell area in the same left column, two rows
                    // tall.
                    mBillRect = new Rect(mBuySellRect.left,
                            mBuySellRect.bottom,
                            mBuySellRect.right,
                            mBuySellRect.bottom + mFontHeight * 2);

                } else {
                    // For other types the quote area on the right is eight rows tall, with three
                    // trade rows under it.
                    mQuoteRect = new Rect((mTitleRect.right - mTitleRect.left) / 2,
                            mTitleRect.bottom,
                            mTitleRect.right,
                            mTitleRect.bottom + mFontHeight * 8);
                    mBillRect = new Rect(mQuoteRect.left,
                            mQuoteRect.bottom,
                            mQuoteRect.right,
                            mQuoteRect.bottom + mFontHeight * 3);
                    // The buy/sell area on the left stretches down to the bottom of the trade
                    // area, giving room for five price levels per side.
                    mBuySellRect = new Rect(mTitleRect.left,
                            mTitleRect.bottom,
                            mQuoteRect.left,
                            mBillRect.bottom);
                }
            } else {
                // Index products have no buy/sell area, so quote and trade areas span the whole
                // title width.
                mQuoteRect = new Rect(mTitleRect.left,
                        mTitleRect.bottom,
                        mTitleRect.right,
                        mTitleRect.bottom + mFontHeight * 8);
                mBillRect = new Rect(mQuoteRect.left,
                        mQuoteRect.bottom,
                        mQuoteRect.right,
                        mQuoteRect.bottom + mFontHeight * 3);
            }
            //4。初始化 mLabelRect,mKLineRect,mVolumeRect,mIndicatorRect
            mLabelRect = new Rect(mMainRect.left + 2,
                    mDetailTableRect.bottom + mFontHeight + DisplayUtil.dip2px(mContext,1F),
                    mMainRect.left + 2 + mFontWidth1 * 9,
                    mDetailTableRect.bottom + mFontHeight + labelExtra);
            // In this layout the charts divide the height remaining below the detail table, again
            // as half, quarter and quarter after one reserved row.
            mKLineRect = new Rect(mLabelRect.right,
                    mDetailTableRect.bottom,//K线区域上方需要预留mFontHeight的空间
                    mDetailTableRect.right,
                    mDetailTableRect.bottom + (mMainRect.bottom - mDetailTableRect.bottom - mFontHeight) / 2);
            // The volume area keeps the K-line area's left edge, which is the right edge of the
            // label column.
            mVolumeRect = new Rect(mLabelRect.right,
                    mKLineRect.bottom,
                    mDetailTableRect.right,
                    mKLineRect.bottom + (mMainRect.bottom - mDetailTableRect.bottom - mFontHeight) / 4);
            // The indicator area is the last of the three stacked panels; its bottom edge carries
            // the time labels.
            mIndicatorRect = new Rect(mLabelRect.right,
                    mVolumeRect.bottom,
                    mDetailTableRect.right,
                    mVolumeRect.bottom + (mMainRect.bottom - mDetailTableRect.bottom - mFontHeight) / 4);
        }
        //根据K线区域设置控制按钮的位置
        ((KLineFragment) mFragment).setControlIbPosition(mKLineRect.width(),mKLineRect.bottom,mLabelRect.width());
    }

    /**
     * 绘制滑动区域遮罩
     *
     * @param canvas
     */
    private void paintSlideAreaBack(Canvas canvas) {
        // Only the title and detail regions are shaded, marking them apart from the chart areas.
        mTitlePaint.setColor(mColor.clSlidingAreaBackGround);
        canvas.drawRect(mTitleRect, mTitlePaint);
        canvas.drawRect(mDetailTableRect, mTitlePaint);
    }

    /**
     * 绘制主题区域
     *
     * @param canvas
     */
    private void paintTitle(Canvas canvas) {
        // Draws the product name and code, then the three buttons from right to left (type, cycle,
        // indicator). It also (re)creates the three button hit rectangles that touch handling
        // depends on, which is why drawCache must run before taps on buttons can work.
        if (mCommodityData == null || mCommodityData.commodityProperty == null)
            return;
        //这里根据button与标题的文字进行绘画

        mTitlePaint.setTextSize(DisplayUtil.sp2px(mContext, 16));
        //商品名
        String commodityName = "--";

        // Name falls back to "--" when the property is missing; the code is read directly from the
        // property.
        CommodityPropertyResponseVO.CommodityProperty commodityProperty = mCommodityData.commodityProperty;
        if (commodityProperty != null) {
            commodityName = commodityProperty.commodityName;
        }
        //商品代码
        String commodityId = commodityProperty.commodityID;
        // isSpotMarket and isQuoteStatus select the two-row title used in the mIsH layout, where
        // the name has the full width above the buttons.
        mTitlePaint.setColor(mColor.clProductName);
        boolean isSpotMarket = false;
        boolean isQuoteStatus = false;
        if (mCommodityData.commodityMarketData.marketType == 3 || mCommodityData.commodityMarketData.marketType == 5)
            isSpotMarket = true;
        if (commodityProperty.status == 2 || commodityProperty.status == 3)
            isQuoteStatus = true;//标记是否指数
        //给商品名称和代码预留的宽度
        int reserveWidthForCommodityID = 0;
        // In the two-row case the name may use the whole title width. Otherwise three buttons,
        // their gaps and one extra gap are subtracted.
        if ((isSpotMarket && mIsH) || (isQuoteStatus && mIsH))
            reserveWidthForCommodityID = mTitleRect.width();
        else
            reserveWidthForCommodityID = mTitleRect.width() - (mButtonWidth + mHGap) * 3 - mHGap;
        //文字超出预留宽度时逐步缩小字号
        float fontSize = mTitlePaint.getTextSize();
        // Shrinks the title font one pixel at a time until name and code together fit the reserved
        // width. Example: a 48px font measuring 320px against a 300px limit steps down until the
        // text measures 300 or less.
        while (mTitlePaint.measureText(commodityName + commodityId) > reserveWidthForCommodityID) {
            fontSize -= 1;
            mTitlePaint.setTextSize(fontSize);
        }
        // Metrics are refreshed after shrinking so that vertical centring uses the size actually
        // drawn.
        mTitleFontMetrics = mTitlePaint.getFontMetrics();
        mTitleFontHeight = (int) (mTitleFontMetrics.bottom - mTitleFontMetrics.top);
        float tempX1, tempX2, tempY;
        int buttonTop;//按钮区域的上边界
        // In the two-row layout the buttons occupy the bottom title-height row and the name is
        // centred in the space above it.
        if ((isSpotMarket && mIsH) || (isQuoteStatus && mIsH)) {//横屏时标题与按钮分两行
            // buttonTop leaves exactly one title-font height at the bottom of the title rectangle
            // for the buttons.
            buttonTop = mTitleRect.bottom - mTitleFontHeight;
            // Baseline is the centred text box's bottom minus the descent (metrics bottom).
            // Example: space 40, font height 20, bottom 4 gives 10 + 20 - 4 = 26 below the top.
            tempY = (buttonTop - mTitleRect.top - mTitleFontHeight) / 2 + mTitleFontHeight - mTitleFontMetrics.bottom;
        } else {
            // In the one-row layout name and buttons share the title's full height, and the name
            // is vertically centred in it.
            tempY = (mTitleRect.height() - mTitleFontHeight) / 2 + mTitleFontHeight - mTitleFontMetrics.bottom;
            buttonTop = mTitleRect.top;
        }
        // Name starts at the left edge of the title, and the code follows after one mHGap.
        tempX1 = mTitleRect.left;
        canvas.drawText(commodityName, tempX1, tempY, mTitlePaint);

        // 第二个字符串x坐标：第一个字符串的末端坐标+一个间距
        tempX2 = tempX1 + mTitlePaint.measureText(commodityName) + mHGap;

        canvas.drawText(commodityId, tempX2, tempY, mTitlePaint);
        // The rightmost button is the chart-type button; each following button is placed one
        // button width plus one gap further left.
        float typeLeft = mTitleRect.right - mHGap - mButtonWidth;
        // All buttons share the same vertical band, from buttonTop + mVGap down to the title
        // bottom - mVGap.
        mKLineTypeRect = new Rect((int) typeLeft, buttonTop + mVGap, (int) typeLeft + mButtonWidth, mTitleRect.bottom - mVGap);
        // 字体大小及颜色
        mTitlePaint.setTextSize(DisplayUtil.sp2px(mContext, 12));
        mTitlePaint.setAntiAlias(true);
        mTitleFontMetrics = mTitlePaint.getFontMetrics();
        //设置背景
        mTitlePaint.setColor(mColor.clButtonBack);
        // Corner radius of half the height makes the ends fully rounded.
        canvas.drawRoundRect(new RectF(
                        mKLineTypeRect),//圆角取高度的一半
                mKLineTypeRect.height() / 2,
                mKLineTypeRect.height() / 2,
                mTitlePaint);
        //----------------------------------------------------------------------------------------
        //设置矩形文字
        String text = mContext.getString(R.string.hq_kline_type);
        // Horizontal centring inside the button: left + (button width - text width) / 2.
        float x = mKLineTypeRect.left + (mButtonWidth - mTitlePaint.measureText(text)) / 2.0F;
        // y is the bottom of the vertically centred text box. Subtracting metrics bottom when
        // drawing turns it into the baseline.
        float y = mKLineTypeRect.bottom - ((mKLineTypeRect.height() - (mTitleFontMetrics.bottom - mTitleFontMetrics.top)) / 2.0F);
        //文字颜色
        mTitlePaint.setColor(mColor.clButtonText);
        // The button labels use a 12sp size set just above, and this size stays on mTitlePaint
        // until the next paintTitle resets it to 16sp.
        canvas.drawText(text,
                x,
                y - mTitleFontMetrics.bottom,
                mTitlePaint);

        // The cycle button sits one button width plus one gap left of the type button.
        float cycleLeft = typeLeft - (mButtonWidth + mHGap);
        mKLineCycleRect = new Rect((int) cycleLeft, buttonTop + mVGap, (int) cycleLeft + mButtonWidth, mTitleRect.bottom - mVGap);
        //设置背景
        mTitlePaint.setColor(mColor.clButtonBack);
        canvas.drawRoundRect(new RectF(
                        mKLineCycleRect),//圆角取高度的一半
                mKLineCycleRect.height() / 2,
                mKLineCycleRect.height() / 2,
                mTitlePaint);
        //----------------------------------------------------------------------------------------
        //设置矩形文字
        String text2 = mContext.getString(R.string.hq_kline_cycle);
        float x2 = mKLineCycleRect.left + (mButtonWidth - mTitlePaint.measureText(text2)) / 2.0F;
        float y2 = mKLineCycleRect.bottom - ((mKLineCycleRect.height() - (mTitleFontMetrics.bottom - mTitleFontMetrics.top)) / 2.0F);
        //文字颜色
        mTitlePaint.setColor(mColor.clButtonText);

        canvas.drawText(text2,
                x2,
                y2 - mTitleFontMetrics.bottom,
                mTitlePaint);
        // The indicator button is the leftmost of the three, matching the width reserved in
        // getEveryRect.
        float indicatorLeft = cycleLeft - (mButtonWidth + mHGap);
        mKLineIndicatorRect = new Rect((int) indicatorLeft, buttonTop + mVGap, (int) indicatorLeft + mButtonWidth, mTitleRect.bottom - mVGap);
        //设置背景
        mTitlePaint.setColor(mColor.clButtonBack);
        canvas.drawRoundRect(new RectF(
                        mKLineIndicatorRect),//圆角取高度的一半
                mKLineIndicatorRect.height() / 2,
                mKLineIndicatorRect.height() / 2,
                mTitlePaint);
        //----------------------------------------------------------------------------------------
        //设置矩形文字
        String text3 = mContext.getString(R.string.hq_kline_indicator);
        float x3 = mKLineIndicatorRect.left + (mButtonWidth - mTitlePaint.measureText(text3)) / 2.0F;
        float y3 = mKLineIndicatorRect.bottom - ((mKLineIndicatorRect.height() - (mTitleFontMetrics.bottom - mTitleFontMetrics.top)) / 2.0F);
        //文字颜色
        mTitlePaint.setColor(mColor.clButtonText);
        canvas.drawText(text3,
                x3,
                y3 - mTitleFontMetrics.bottom,
                mTitlePaint);
    }

    /**
     * 高亮显示块
     *
     * @param canvas
     */
    private void paintHighLight(Canvas canvas) {
        // Filled with the highlight colour. drawCache calls this before the detail table, so the
        // price text is painted over it.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mColor.clHighlight);
        canvas.drawRect(mHighLightRect, mPaint);
    }

    /**
     * 绘制详情区域
     *
     * @param canvas
     */
    private void paintDetailTable(Canvas canvas) {
        // Content was prepared earlier by the setQuoteTexts, setBuySellTexts and setBillTexts
        // calls in invalidateView.
        mDrawDetailTable.paintDetailTable(canvas, mDetailTableRect);
    }

    /**
     * 绘制周期
     *
     * @param canvas
     */
    private void paintCycle(Canvas canvas) {
        String cycle;
        // Cases 1–7 correspond to CYCLE_DAY through CYCLE_MIN60; any other value shows "--".
        switch (mCurCycle) {
            case 1:
                cycle = mContext.getString(R.string.hq_kline_day_line);
                break;
            case 2:
                cycle = mContext.getString(R.string.hq_kline_week_line);
                break;
            case 3:
                cycle = mContext.getString(R.string.hq_kline_month_line);
                break;
            case 4:
                cycle = mContext.getString(R.string.hq_kline_five_minutes);
                break;
            case 5:
                cycle = mContext.getString(R.string.hq_kline_fifteen_minutes);
                break;
            case 6:
                cycle = mContext.getString(R.string.hq_kline_thirty_minutes);
                break;

            case 7:
                cycle = mContext.getString(R.string.hq_kline_sixty_minutes);
                break;
            default:
                cycle = "--";
                break;
        }
        // The text is right-aligned to end at the K-line area's left edge, inside the label
        // column. Its top touches the area's top because fontMetrics.top is negative.
        int startX = (int) (mKLineRect.left - mPaint.measureText(cycle));
        int startY = (int) (mKLineRect.top - mFontMetrics.top);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mColor.clItem);
        canvas.drawText(cycle, startX, startY, mPaint);
    }

    /**
     * 绘制线条
     *
     * @param canvas
     */
    private void paintStroke(Canvas canvas) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(false);
        mPaint.setColor(mColor.clGrid);
        //画矩形边框
        canvas.drawRect(mKLineRect.left, mKLineRect.top - 2 + mFontHeight, mKLineRect.right, mKLineRect.bottom + 2, mPaint);
        canvas.drawRect(mVolumeRect.left, mVolumeRect.top - 1 + mFontHeight, mVolumeRect.right, mVolumeRect.bottom + 1, mPaint);
        canvas.drawRect(mIndicatorRect.left, mIndicatorRect.top - 1 + mFontHeight, mIndicatorRect.right, mIndicatorRect.bottom + 1, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
    }

    /**
     * 绘制时间
     *
     * @param canvas
     */
    private void paintBottomTime(Canvas canvas) {
        //开始时间、中间时间、结束时间
        int i = 0;
        // Stops at the first empty slot, since getBottomTime fills slots in order and may leave
        // the later ones null.
        while (i < mBottomTimeTexts.length) {
            if (mBottomTimeTexts[i] == null)
                break;
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mBottomTimeTexts[i].color);
            canvas.drawText(mBottomTimeTexts[i].text,
                    mBottomTimeTexts[i].x,
                    mBottomTimeTexts[i].y,
                    mPaint);
            i++;
        }
    }

    /**
     * 绘制游标
     *
     * @param canvas
     */
    private void paintCursor(Canvas canvas) {
        // Antialiasing is turned off for crisp one-pixel lines and restored at the end, because
        // mPaint is shared by the other painters.
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setAntiAlias(false);

        mPaint.setColor(mColor.clCursor);
        //游标处画横线
        canvas.drawLine(mKLineRect.left, mCursorPoint.y,mKLineRect.right, mCursorPoint.y, mPaint);
        //三个区域各画一条竖线
        canvas.drawLine(mCursorPoint.x, mKLineRect.top + mFontHeight, mCursorPoint.x, mKLineRect.bottom, mPaint);
        canvas.drawLine(mCursorPoint.x, mVolumeRect.top + mFontHeight, mCursorPoint.x, mVolumeRect.bottom, mPaint);

        canvas.drawLine(mCursorPoint.x, mIndicatorRect.top + mFontHeight, mCursorPoint.x, mIndicatorRect.bottom, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
    }

    /**
     * 绘制游标标签
     *
     * @param canvas
     */
    private void paintLabel(Canvas canvas) {
        // The label box is filled with the background colour first, so chart lines under it are
        // hidden, then outlined, then the rows are drawn.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mColor.clBackGround);
        canvas.drawRect(mLabelRect, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(false);
        mPaint.setColor(mColor.clItem);
        canvas.drawRect(mLabelRect, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        // Each row already carries its own position and colour from getLabelData.
        for (int i = 0; i < mLabelTexts.size(); ++i) {
            mPaint.setColor(mLabelTexts.get(i).color);
            canvas.drawText(mLabelTexts.get(i).text,
                    mLabelTexts.get(i).x,
                    mLabelTexts.get(i).y,
                    mPaint);
        }
    }

    /**
     * 日线时间转成字符串 2004-09-20
     * 周线时间转成字符串 2004-09-20
     * 月线时间转成字符串 2004-09
     * 分钟时间转成字符串 09-20 09:40
     *
     * @param cycle
     * @param time
     * @return
     */
    private String TimeToString(int cycle, long time) {
        // Formats a bar date. Day and week values in yyyymmdd become yyyy-mm-dd, and month values
        // in yyyymm become yyyy-mm. Minute values in yyyymmddhhmm drop the year, leaving mmddhhmm,
        // and are shown as mm-dd hh:mm. Values too short for their pattern are returned as plain
        // digits.
        String value = "";
        switch (cycle) {
            case CYCLE_DAY:
            case CYCLE_WEEK:
                value = String.valueOf(time);
                if (value.length() >= 8)
                    value = value.substring(0, 4) + "-" + value.substring(4, 6) + "-" + value.substring(6, 8);
                break;
            case CYCLE_MONTH:
                value = String.valueOf(time);
                if (value.length() >= 6)
                    value = value.substring(0, 4) + "-" + value.substring(4, 6);
                break;
            default:
                value = String.valueOf(time);
                if (value.length() >= 12) {
                    // substring(4) removes the four year digits, so the following indexes count
                    // from the month.
                    value = value.substring(4);
                    value = value.substring(0, 2) + "-" + value.substring(2, 4) + " " + value.substring(4, 6) + ":" + value.substring(6, 8);
                }
                break;
        }
        return value;
    }

    /**
     * 获取指定周期的K线数据
     */
    private void getMyKLineData() {
        //根据当前周期把最新行情合并到对应的K线数据中
        if (mCurCycle == CYCLE_DAY || mCurCycle == CYCLE_WEEK) {
            // Day and week both start from daily bars merged with the live quote. Month merges the
            // quote into monthly bars, and 5-minute uses the series directly. For 15, 30 and 60
            // minutes no branch applies; mKLineData stays as makeMinCycleWhenNotFive left it.
            makeDayLine();
        } else if (mCurCycle == CYCLE_MONTH) {
            makeMonthLine();
        } else if (mCurCycle == CYCLE_MIN5) {
            makeToday5MinLine();
        }

        // Weekly bars are folded from the daily bars just built, so makeDayLine must run first.
        if (mCurCycle == CYCLE_WEEK)
            makeWeek();//由日线生成周线
        //数据不足一屏且还有历史数据时请求历史K线
        if (mCurCycle == CYCLE_DAY || mCurCycle == CYCLE_WEEK) {
            // More history is requested when the series cannot fill one screen and a previous
            // daily file exists (preDayKLineFileNo > 0). For weeks the count is taken after
            // folding, so up to five times as many daily bars may be requested.
            if ((mKLineData == null || mKLineData.length < mIndicatorParams.screenCount ) && mCommodityData.preDayKLineFileNo > 0)
                ((KLineFragment) mFragment).askHistoryKLine();
        } else if (mCurCycle != CYCLE_MONTH) {
            // Minute cycles request history against preMin5KLineFileNo. Month has no history
            // request.
            if ((mKLineData == null || mKLineData.length < mIndicatorParams.screenCount ) && mCommodityData.preMin5KLineFileNo > 0)
                ((KLineFragment) mFragment).askHistoryKLine();
        }
        //最后初始化左右边界参数
        initPartIndicatorParams();
    }

    /**
     * 把5分钟线处理成15分、30分、60分周期的K线
     *
     * @param newaddList             新增的5分钟线数据
     * @param dataScreeToday         数据类型：0 历史数据，1 追加数据，2 全部重新生成
     * @param KLineDataToday5LastMin 合并前的最后一根5分钟线
     */
    public void makeMinCycleWhenNotFive(List<KLineData> newaddList, int dataScreeToday, KLineData KLineDataToday5LastMin) {
        // Regroups 5-minute bars into 15, 30 or 60-minute bars; every other cycle returns at once.
        // Mode 0 groups a prepended history batch by position and puts existing bars after it.
        // Mode 1 groups live bars by session time slots and appends them, possibly merging into
        // the last existing bar. Mode 2 rebuilds everything from the full 5-minute series.
        if (mCurCycle != CYCLE_MIN15 && mCurCycle != CYCLE_MIN30 && mCurCycle != CYCLE_MIN60)
            return;
        if (newaddList == null || newaddList.size() == 0)
            return;

        //非法参数判断
        if (mCommodityData == null)
            return;
        CommodityPropertyResponseVO.CommodityProperty commodityProperty = mCommodityData.commodityProperty;
        if (commodityProperty == null
                || mCommodityData.commodityMarketData.tradeSectionList == null
                || commodityProperty.tradeSecNoList == null) {
            return;
        }
        //每根K线对应的分钟数
        int MinNum = CYCLE_MIN60 == mCurCycle ? 60 : mCurCycle == CYCLE_MIN30 ? 30 : 15;

        // Session list filtered to this commodity's trade section numbers; mode 1 and mode 2
        // derive their time slots from it.
        List<TradeSectionResponseVO.TradeSection> tradeSectionList = CommonUtils.GetTimeRange(mCommodityData.commodityMarketData.tradeSectionList, commodityProperty.tradeSecNoList);
        List<KLineData> newList = new ArrayList<>();
        KLineData Node = null;
        long lastDate = -1;
        int barNum5min = MinNum / 5;

        // Mode 0 groups purely by position: every barNum5min consecutive inputs form one bar,
        // labelled with the date of the group's last input.
        if (dataScreeToday == 0) {
            for (int i = 0; i < newaddList.size(); i++) {
                //计算每个周期的最后一根5分线的索引
                int calculateCount = 0;
                // Index of the group's last input. For 15 minutes (3 per group): i=0 gives 2, i=1
                // gives 2, i=2 gives 2, i=3 gives 5. With 7 inputs, i=6 gives 8, which the clamp
                // below lowers to 6.
                int remainder = (i + 1) % barNum5min;
                if (remainder != 0)
                    calculateCount = i - remainder + barNum5min;
                else
                    calculateCount = i;
                //数组越界问题
                if (calculateCount > newaddList.size() - 1)
                    calculateCount = newaddList.size() - 1;
                long date = newaddList.get(calculateCount).date;
                // A new label closes the previous bar. Its balance price becomes total money /
                // total amount / unit when it has volume; otherwise it keeps the last copied
                // balance price.
                if (date != lastDate) {
                    if (Node != null) {
                        if (Node.totalAmount > 0)
                            Node.balancePrice = (float) (Node.totalMoney / Node.totalAmount / commodityProperty.unit);
                        newList.add(Node);
                    }
                    Node = new KLineData();
                    Node.closePrice = newaddList.get(i).closePrice;
                    Node.highPrice = newaddList.get(i).highPrice;
                    Node.lowPrice = newaddList.get(i).lowPrice;
                    Node.openPrice = newaddList.get(i).openPrice;
                    Node.balancePrice = newaddList.get(i).balancePrice;
                    Node.totalAmount = newaddList.get(i).totalAmount;
                    Node.totalMoney = newaddList.get(i).totalMoney;
                    Node.reserveCount = newaddList.get(i).reserveCount;
                    Node.date = date;
                    lastDate = date;
                } else {
                    //合并时如果 Node.totalAmount的值为0，开高低收需要重新初始化
                    if (i == 0 || Node.totalAmount != 0 || newaddList.get(i).totalAmount <= 0) {
                        if (newaddList.get(i).highPrice > Node.highPrice)
                            Node.highPrice = newaddList.get(i).highPrice;
                        if (newaddList.get(i).lowPrice < Node.lowPrice)
                            Node.lowPrice = newaddList.get(i).lowPrice;
                        Node.closePrice = newaddList.get(i).closePrice;
                    } else {
                        Node.openPrice = newaddList.get(i).openPrice;
                        Node.closePrice = newaddList.get(i).closePrice;
                        Node.highPrice = newaddList.get(i).highPrice;
                        Node.lowPrice = newaddList.get(i).lowPrice;
                    }
                    Node.balancePrice = newaddList.get(i).balancePrice;

                    // Volume and money accumulate. The reserve count is a level, not a flow, so
                    // the latest value replaces it.
                    Node.totalAmount += newaddList.get(i).totalAmount;
                    Node.totalMoney += newaddList.get(i).totalMoney;
                    Node.reserveCount = newaddList.get(i).reserveCount;
                }
            }
            // Closes the final open bar, which the loop never reaches.
            if (Node != null) {
                if (Node.totalAmount > 0)
                    Node.balancePrice = (float) (Node.totalMoney / Node.totalAmount / commodityProperty.unit);
                newList.add(Node);
            }


            //把原有数据接在后面
            if (mKLineData != null)
                newList.addAll(Arrays.asList(mKLineData));
            // Rebuilds mKLineData as a fresh array, so the previous array object is no longer
            // referenced here.
            Object con[] = newList.toArray();
            mKLineData = new KLineData[con.length];
            for (int i = 0; i < con.length; i++) {
                mKLineData[i] = (KLineData) con[i];
            }

        } else if (dataScreeToday == 1) {
            //按交易时间划分每根K线的理论结束时间
            List<Integer> tradeFragmentList = new ArrayList<>();
            // Slot list: the session begin time, then the hhmm of the last minute of each slot.
            // Example: 225 trading minutes with 60-minute bars give 225 / 60 = 3 plus a partial
            // slot, so 4 entries after the begin time, at minute indexes 59, 119, 179 and 239. The
            // last index lies past the 225th minute, and GetTimeFromIndex returns whatever time it
            // maps it to.
            tradeFragmentList.add(tradeSectionList.get(0).beginTime);
            int ticks = CommonUtils.GetTotalMinute(tradeSectionList);
            int count = ticks % MinNum;
            int itemCount = ticks / MinNum;
            if (count != 0) {
                itemCount++;
            }
            for (int i = 0; i < itemCount; i++) {
                tradeFragmentList.add(CommonUtils.GetTimeFromIndex((i + 1) * MinNum - 1, tradeSectionList));
            }
            for (int i = 0; i < newaddList.size(); i++) {
                // Each input is labelled with the end time of its slot, so inputs in the same slot
                // merge into one bar.
                long date = getCurrentDateTime(newaddList.get(i).date, tradeFragmentList);
                if (date != lastDate) {
                    if (Node != null) {
                        if (Node.totalAmount > 0)
                            Node.balancePrice = (float) (Node.totalMoney / Node.totalAmount / commodityProperty.unit);
                        newList.add(Node);
                    }
                    Node = new KLineData();
                    Node.closePrice = newaddList.get(i).closePrice;
                    Node.highPrice = newaddList.get(i).highPrice;
                    Node.lowPrice = newaddList.get(i).lowPrice;
                    Node.openPrice = newaddList.get(i).openPrice;
                    Node.balancePrice = newaddList.get(i).balancePrice;
                    Node.totalAmount = newaddList.get(i).totalAmount;
                    Node.totalMoney = newaddList.get(i).totalMoney;
                    Node.reserveCount = newaddList.get(i).reserveCount;
                    Node.date = date;
                    lastDate = date;
                } else {
                    //合并时如果 Node.totalAmount的值为0，开高低收需要重新初始化
                    if (i == 0 || Node.totalAmount != 0 || newaddList.get(i).totalAmount <= 0) {
                        if (newaddList.get(i).highPrice > Node.highPrice)
                            Node.highPrice = newaddList.get(i).highPrice;
                        if (newaddList.get(i).lowPrice < Node.lowPrice)
                            Node.lowPrice = newaddList.get(i).lowPrice;
                        Node.closePrice = newaddList.get(i).closePrice;
                    } else {
                        Node.openPrice = newaddList.get(i).openPrice;
                        Node.closePrice = newaddList.get(i).closePrice;
                        Node.highPrice = newaddList.get(i).highPrice;
                        Node.lowPrice = newaddList.get(i).lowPrice;
                    }
                    Node.balancePrice = newaddList.get(i).balancePrice;

                    Node.totalAmount += newaddList.get(i).totalAmount;
                    Node.totalMoney += newaddList.get(i).totalMoney;
                    Node.reserveCount = newaddList.get(i).reserveCount;
                }
            }
            if (Node != null) {
                if (Node.totalAmount > 0)
                    Node.balancePrice = (float) (Node.totalMoney / Node.totalAmount / commodityProperty.unit);
                newList.add(Node);
            }
            // With nothing held yet, the new bars simply become the series.
            if (mKLineData == null) {//数据完全替换
                Object con[] = newList.toArray();
                mKLineData = new KLineData[con.length];
                for (int i = 0; i < con.length; i++) {
                    mKLineData[i] = (KLineData) con[i];
                }
            } else {
                //合并：mKLineData = mKLineData + newList，最后一根可能需要与新数据的第一根合并

                KLineData[] KLineData = new KLineData[mKLineData.length];
                System.arraycopy(mKLineData, 0, KLineData, 0, mKLineData.length);

                boolean isHttpRes = false;

                // When the first new bar's slot equals the last held bar's date, both describe the
                // same slot. They are merged, so the result is one element shorter than old plus
                // new.
                if (newList.get(0).date == mKLineData[mKLineData.length - 1].date) {//判断最后一根K线的时间是否相同
                    isHttpRes = true;
                    mKLineData = new KLineData[newList.size() + mKLineData.length - 1];
                } else {
                    mKLineData = new KLineData[newList.size() + mKLineData.length];
                }
                for (int i = 0; i < mKLineData.length; i++) {
                    if (isHttpRes) {
                        if (i < KLineData.length - 1)
                            mKLineData[i] = KLineData[i];
                        else if (i == KLineData.length - 1) {
                            Node = KLineData[i];

                            // Same zero-volume rule as in the grouping loop, here applied across
                            // the boundary between old and new data.
                            if (Node.totalAmount == 0 && newList.get(0).totalAmount > 0) {
                                Node.openPrice = newList.get(0).openPrice;
                                Node.closePrice = newList.get(0).closePrice;
                                Node.highPrice = newList.get(0).highPrice;
                                Node.lowPrice = newList.get(0).lowPrice;
                            } else {
                                if (newList.get(0).highPrice > Node.highPrice)
                                    Node.highPrice = newList.get(0).highPrice;
                                if (newList.get(0).lowPrice < Node.lowPrice)
                                    Node.lowPrice = newList.get(0).lowPrice;
                                Node.closePrice = newList.get(0).closePrice;
                            }
                            Node.totalAmount += newList.get(0).totalAmount;
                            Node.totalMoney += newList.get(0).totalMoney;
                            Node.reserveCount = newList.get(0).reserveCount;

                            //已经累加过的最后一根5分钟线，需要扣除其成交量和成交额
                            if (KLineDataToday5LastMin != null && newaddList.get(0).date == KLineDataToday5LastMin.date) {
                                Node.totalAmount -= KLineDataToday5LastMin.totalAmount;
                                Node.totalMoney -= KLineDataToday5LastMin.totalMoney;
                            }


                            if (Node.totalAmount > 0)
                                Node.balancePrice = (float) (Node.totalMoney / Node.totalAmount / commodityProperty.unit);
                            mKLineData[i] = Node;

                        } else {
                            // The merged element occupies the old last index, so the new bars
                            // continue from newList index 1. Example: 10 old and 3 new give 12
                            // slots; i=9 is the merged bar, i=10 takes newList[1] and i=11 takes
                            // newList[2].
                            int dex = i - KLineData.length + 1;
                            mKLineData[i] = newList.get(dex);
                        }


                    } else {
                        if (i < KLineData.length) {
                            mKLineData[i] = KLineData[i];
                        } else {
                            // Without a merge the new bars start at newList index 0 right after
                            // the old ones. Example: 10 old, 3 new, i=10 takes newList[0].
                            int dex = i - KLineData.length;
                            mKLineData[i] = newList.get(dex);
                        }
                    }
                }
            }
        } else {//dataScreeToday=2
            //按交易时间划分每根K线的理论结束时间
            List<Integer> tradeFragmentList = new ArrayList<>();
            // Mode 2 builds the same slot list as mode 1, but uses it only for the current trading
            // day.
            tradeFragmentList.add(tradeSectionList.get(0).beginTime);
            int ticks = CommonUtils.GetTotalMinute(tradeSectionList);
            int count = ticks % MinNum;
            int itemCount = ticks / MinNum;
            if (count != 0) {
                itemCount++;
            }
            for (int i = 0; i < itemCount; i++) {
                tradeFragmentList.add(CommonUtils.GetTimeFromIndex((i + 1) * MinNum - 1, tradeSectionList));
            }
            //记录每个交易日在列表中的起止索引
            HashMap<Integer, ArrayList<Integer>> map = new HashMap<>();
            for (int i = 0; i < newaddList.size(); i++) {
                if (i == 0) {
                    ArrayList<Integer> vector = new ArrayList<Integer>(2);
                    vector.add(i);
                    map.put(newaddList.get(0).tradeDayFlag, vector);
                } else if (newaddList.get(i).tradeDayFlag != newaddList.get(i - 1).tradeDayFlag) {
                    map.get(newaddList.get(i - 1).tradeDayFlag).add(i - 1);
                    ArrayList<Integer> vector = new ArrayList<Integer>(2);
                    vector.add(i);
                    map.put(newaddList.get(i).tradeDayFlag, vector);
                }
                if (i == newaddList.size() - 1)
                    map.get(newaddList.get(i).tradeDayFlag).add(i);
            }

            for (int i = 0; i < newaddList.size(); i++) {
                long date;
                // Bars from earlier trading days are grouped by count from the day's first bar,
                // not by clock. j visits the last index of each group and stops at the first whose
                // date is not earlier than this bar. Example with 3 per group over indexes 0–6: j
                // = 2, 5 cover groups 0–2 and 3–5, and bar 6 gets j = 8 > 6, so it is labelled
                // with the day's last bar.
                if (newaddList.get(i).tradeDayFlag != mCommodityData.todayMin5KLineFileNo) {//如果是历史交易日的数据
                    ArrayList<Integer> dataValue = map.get(newaddList.get(i).tradeDayFlag);
                    int start = dataValue.get(0);
                    int end = dataValue.get(1);
                    int j;
                    for (j = start + barNum5min - 1; j <= end; j += barNum5min) {
                        if (newaddList.get(i).date <= newaddList.get(j).date)
                            break;
                    }
                    if (j > end) {
                        date = newaddList.get(end).date;
                    } else {
                        date = newaddList.get(j).date;
                    }
                } else
                    date = getCurrentDateTime(newaddList.get(i).date, tradeFragmentList);
                if (date != lastDate) {
                    if (Node != null) {
                        if (Node.totalAmount > 0)
                            Node.balancePrice = (float) (Node.totalMoney / Node.totalAmount / commodityProperty.unit);
                        newList.add(Node);
                    }
                    Node = new KLineData();
                    Node.closePrice = newaddList.get(i).closePrice;
                    Node.highPrice = newaddList.get(i).highPrice;
                    Node.lowPrice = newaddList.get(i).lowPrice;
                    Node.openPrice = newaddList.get(i).openPrice;
                    Node.balancePrice = newaddList.get(i).balancePrice;
                    Node.totalAmount = newaddList.get(i).totalAmount;
                    Node.totalMoney = newaddList.get(i).totalMoney;
                    Node.reserveCount = newaddList.get(i).reserveCount;
                    Node.date = date;
                    lastDate = date;
                } else {
                    if (i == 0 || Node.totalAmount != 0 || newaddList.get(i).totalAmount <= 0) {
                        if (newaddList.get(i).highPrice > Node.highPrice)
                            Node.highPrice = newaddList.get(i).highPrice;
                        if (newaddList.get(i).lowPrice < Node.lowPrice)
                            Node.lowPrice = newaddList.get(i).lowPrice;
                        Node.closePrice = newaddList.get(i).closePrice;
                    } else {
                        // Logs each time the zero-volume reset branch is taken in a full rebuild.
                        Log.d("操作", "有这个操作:" + Node.date + "ghxa");
                        Node.openPrice = newaddList.get(i).openPrice;
                        Node.closePrice = newaddList.get(i).closePrice;
                        Node.highPrice = newaddList.get(i).highPrice;
                        Node.lowPrice = newaddList.get(i).lowPrice;
                    }
                    Node.balancePrice = newaddList.get(i).balancePrice;

                    Node.totalAmount += newaddList.get(i).totalAmount;
                    Node.totalMoney += newaddList.get(i).totalMoney;
                    Node.reserveCount = newaddList.get(i).reserveCount;
                }
            }
            if (Node != null) {
                if (Node.totalAmount > 0)
                    Node.balancePrice = (float) (Node.totalMoney / Node.totalAmount / commodityProperty.unit);
                newList.add(Node);
            }
            // A full rebuild replaces mKLineData entirely; nothing held before is kept.
            Object con[] = newList.toArray();
            mKLineData = new KLineData[con.length];
            for (int i = 0; i < con.length; i++) {
                mKLineData[i] = (KLineData) con[i];
            }
        }
    }

    /**
     * 初始化指标参数
     */
    private void initPartIndicatorParams() {
        // Derives begin, end and maxPos from endPos. Example: 100 bars, screenCount 40, endPos 5
        // gives end 94, begin 55 and maxPos 60 (the largest useful endPos). With no more bars than
        // one screen, all are shown from index 0 and maxPos is 0.
        if (mKLineData == null)
            return;
        if (mKLineData.length > mIndicatorParams.screenCount) {
            mIndicatorParams.end = mKLineData.length - 1 - mIndicatorParams.endPos;
            mIndicatorParams.begin = mIndicatorParams.end - mIndicatorParams.screenCount + 1;
            mIndicatorParams.maxPos = mKLineData.length - mIndicatorParams.screenCount;
        } else {
            mIndicatorParams.begin = 0;
            mIndicatorParams.end = mKLineData.length - 1;
            mIndicatorParams.maxPos = 0;
        }
    }

    /**
     * 日K线数据处理，把最新一笔tick信息生成K线数据到原有日历史数据最后
     */
    private void makeDayLine() {
        //行情未正确初始化时直接使用原有日线
        if (mCommodityData.quote == null ||
                mCommodityData.quote.openPrice < 0.001F ||
                mCommodityData.quote.curPrice < 0.001F ||
                mCommodityData.commodityMarketData.tradeSectionList == null) {
            // Without a usable quote (missing, open or current price under 0.001) or session list,
            // the server's daily bars are used unchanged.
            mKLineData = mCommodityData.dayKLine;
            return;
        }


        KLineData[] newKLineDayData = null;
        int kLineDayDataLength = (mCommodityData.dayKLine == null) ? 0 : mCommodityData.dayKLine.length;

        // Dates are compared as yyyymmdd numbers against the trading date of the first session. A
        // stored bar later than the trading date means the server data is already ahead, so it is
        // used as is.
        if (kLineDayDataLength > 0 && mCommodityData.dayKLine[kLineDayDataLength - 1].date > mCommodityData.commodityMarketData.tradeSectionList.get(0).tradeDate) {
            //最后一根日线晚于当前交易日，直接使用服务器数据
            mKLineData = mCommodityData.dayKLine;
            return;
        } else if (kLineDayDataLength > 0 && mCommodityData.dayKLine[kLineDayDataLength - 1].date == mCommodityData.commodityMarketData.tradeSectionList.get(0).tradeDate) {
            // A bar for the current trading date already exists. It is replaced by the live quote
            // only once the quote shows volume; otherwise the stored bar is kept.
            if (mCommodityData.quote.totalAmount <= 0) {
                //当成交量 <= 0 直接返回服务器数据
                mKLineData = mCommodityData.dayKLine;
                return;
            }
            //需要覆盖当天的K线
            kLineDayDataLength--;

        }
        // Copies all bars before today and appends one bar built from the quote's open, high, low,
        // current price, balance price, volume, money and reserve count.
        newKLineDayData = new KLineData[kLineDayDataLength + 1];
        //复制服务器返回的日线（除去当天）
        for (int i = 0; i < kLineDayDataLength; ++i) {
            newKLineDayData[i] = mCommodityData.dayKLine[i];
        }
        newKLineDayData[kLineDayDataLength] = new KLineData();
        newKLineDayData[kLineDayDataLength].date = mCommodityData.commodityMarketData.tradeSectionList.get(0).tradeDate;
        newKLineDayData[kLineDayDataLength].openPrice = mCommodityData.quote.openPrice;
        newKLineDayData[kLineDayDataLength].highPrice = mCommodityData.quote.highPrice;
        newKLineDayData[kLineDayDataLength].lowPrice = mCommodityData.quote.lowPrice;
        newKLineDayData[kLineDayDataLength].closePrice = mCommodityData.quote.curPrice;
        newKLineDayData[kLineDayDataLength].balancePrice = mCommodityData.quote.balancePrice;
        newKLineDayData[kLineDayDataLength].totalAmount = mCommodityData.quote.totalAmount;
        newKLineDayData[kLineDayDataLength].totalMoney = mCommodityData.quote.totalMoney;
        newKLineDayData[kLineDayDataLength].reserveCount = mCommodityData.quote.reserveCount;
        // The merged series is written back into dayKLine. On the next call the last bar matches
        // the trading date, so the same-day branch overwrites it instead of appending another.
        mCommodityData.dayKLine = newKLineDayData;
        mKLineData = newKLineDayData;
    }

    /**
     * 月K线数据处理
     */
    private void makeMonthLine() {
        //判断是否初始了quote
        if (mCommodityData.quote == null) {
            // Without a quote the server's monthly bars are used unchanged.
            mKLineData = mCommodityData.monthKLine;
            return;
        }
        KLineData[] newKLineDayData = null;
        int kLineMonthDataLength = (mCommodityData.monthKLine == null) ? 0 : mCommodityData.monthKLine.length;

        // Dropping the last two digits turns a yyyymmdd trade date into the yyyymm key used by
        // monthly bars.
        int yymmdd = mCommodityData.quote.tradeDate / 100;

        // A stored month later than the quote's month means the server is ahead, so its bars are
        // used directly.
        if (kLineMonthDataLength > 0 && mCommodityData.monthKLine[kLineMonthDataLength - 1].date > yymmdd) {
            //最后一根月线晚于行情所在月，直接返回服务器数据
            mKLineData = mCommodityData.monthKLine;
            return;
        } else if (kLineMonthDataLength > 0 && mCommodityData.monthKLine[kLineMonthDataLength - 1].date == yymmdd) {//当月已有K线
            //当成交量 <= 0 直接返回服务器数据
            if (mCommodityData.quote.totalAmount <= 0) {
                mKLineData = mCommodityData.monthKLine;
                return;
            }

            //----------------------------------------------------------------------------------------
            //需要叠加行情数据
            newKLineDayData = new KLineData[mCommodityData.monthKLine.length];
            for (int i = 0; i < newKLineDayData.length; ++i) {
                newKLineDayData[i] = mCommodityData.monthKLine[i].clone();
            }

            KLineData pkLineData = newKLineDayData[newKLineDayData.length - 1];

            // The quote's high and low extend the month's range; close becomes the current price.
            if (mCommodityData.quote.highPrice > pkLineData.highPrice) {
                pkLineData.highPrice = mCommodityData.quote.highPrice;
            }

            if (mCommodityData.quote.lowPrice < pkLineData.lowPrice) {
                pkLineData.lowPrice = mCommodityData.quote.lowPrice;
            }

            pkLineData.closePrice = mCommodityData.quote.curPrice;

            // The quote's volume and money are added to the month totals, and the reserve count is
            // replaced, since it is a level.
            pkLineData.totalAmount += mCommodityData.quote.totalAmount;
            pkLineData.totalMoney += mCommodityData.quote.totalMoney;
            pkLineData.reserveCount = mCommodityData.quote.reserveCount;

            // Balance price is recomputed from the merged totals, divided by the contract unit
            // when the property is known.
            if (mCommodityData.commodityProperty != null) {
                pkLineData.balancePrice = (float) (pkLineData.totalMoney / pkLineData.totalAmount / mCommodityData.commodityProperty.unit);
            } else {
                pkLineData.balancePrice = (float) (pkLineData.totalMoney / pkLineData.totalAmount);
            }
            newKLineDayData[newKLineDayData.length - 1] = pkLineData;
            mKLineData = newKLineDayData;
            return;
        } else if (kLineMonthDataLength > 0 && mCommodityData.monthKLine[kLineMonthDataLength - 1].date < yymmdd || kLineMonthDataLength == 0) {//当月无K线，需要创建一根月K线
            newKLineDayData = new KLineData[kLineMonthDataLength + 1];
            for (int i = 0; i < kLineMonthDataLength; ++i) {
                newKLineDayData[i] = mCommodityData.monthKLine[i];
            }
            //增加新的月K线数据
            newKLineDayData[kLineMonthDataLength] = new KLineData();
            newKLineDayData[kLineMonthDataLength].date = yymmdd;
            //当月无交易时，价格取上一根月K线收盘，没有则取昨结算
            if (mCommodityData.quote.totalAmount <= 0) {
                float tradePrice = kLineMonthDataLength <= 0 ? mCommodityData.quote.yesterBalancePrice : newKLineDayData[kLineMonthDataLength - 1].closePrice;
                newKLineDayData[kLineMonthDataLength].openPrice = tradePrice;
                newKLineDayData[kLineMonthDataLength].highPrice = tradePrice;
                newKLineDayData[kLineMonthDataLength].lowPrice = tradePrice;
                newKLineDayData[kLineMonthDataLength].closePrice = tradePrice;
                newKLineDayData[kLineMonthDataLength].balancePrice = tradePrice;

            } else {//当月有交易
                newKLineDayData[kLineMonthDataLength].openPrice = mCommodityData.quote.openPrice;
                newKLineDayData[kLineMonthDataLength].highPrice = mCommodityData.quote.highPrice;
                newKLineDayData[kLineMonthDataLength].lowPrice = mCommodityData.quote.lowPrice;
                newKLineDayData[kLineMonthDataLength].closePrice = mCommodityData.quote.curPrice;
                newKLineDayData[kLineMonthDataLength].balancePrice = mCommodityData.quote.balancePrice;
            }
            newKLineDayData[kLineMonthDataLength].totalAmount = mCommodityData.quote.totalAmount;
            newKLineDayData[kLineMonthDataLength].totalMoney = mCommodityData.quote.totalMoney;
            newKLineDayData[kLineMonthDataLength].reserveCount = mCommodityData.quote.reserveCount;
            mKLineData = newKLineDayData;
        }
    }


    /**
     * 5分钟线直接使用合约的5分钟数据
     */
    private void makeToday5MinLine() {
        // Uses the same array object as min5KLine, so later growth of min5KLine through
        // addMinuteLineToCurTime is picked up on the next call.
        mKLineData = mCommodityData.min5KLine;
    }

    /**
     * 把日期和时分转换成时间戳，解析失败返回-1
     */
    private long hhmmToTimestamp(int date, int hhmm) {
        // Left-pads the date to 6 digits and the time to 4 digits, joins them and parses with
        // CommonUtils.dateFormat. It returns epoch milliseconds, or -1 when parsing fails.
        String tmpHM = date + "";
        while (tmpHM.length() < 6) tmpHM = "0" + tmpHM;

        String tmpMS = hhmm + "";
        while (tmpMS.length() < 4) tmpMS = "0" + tmpMS;

        try {
            Date dateNow = CommonUtils.dateFormat.parse(tmpHM + tmpMS);
            return dateNow.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return -1;

    }

    /**
     * 从timeList中找出timeSec所属K线的理论结束时间
     *
     * @param timeSec   原始5分钟线的时间值
     * @param timeList  交易时间列表，这里只用了时分数据
     * @return 理论的K线柱子时间数值，找不到时返回-1
     */
    private long getCurrentDateTime(long timeSec, List<Integer> timeList) {
        //时分数据
        long timeDD_HH = timeSec % 10000;
        //日期数据
        long date = timeSec / 10000 * 10000;

        //判断当前的时间是否在timeList第一个时间之前
        boolean samllerThantList1 = (timeDD_HH <= timeList.get(0));

        // isSpanDay becomes true once the list wraps. It is used only for bars at or before the
        // session begin, which are taken to lie after midnight.
        boolean isSpanDay = false;
        for (int i = 1; i < timeList.size(); i++) {
            // Example: begin 2100 with ends 2359, 0059, 0159. A bar at 0030 is at or before 2100,
            // so ends are skipped until the wrap at 0059 and 0030 maps to its own date plus 0059.
            if (samllerThantList1) {
                //判断时分数据是否跨天了
                if (timeList.get(i) < timeList.get(i - 1)) {
                    isSpanDay = true;
                }
                //跨天后是否在timeList[i]时间之前
                if (isSpanDay && timeDD_HH <= timeList.get(i)) {
                    return date + timeList.get(i);
                }
            } else {
                // Normal case: the first end time at or after the bar's hhmm is its slot end, on
                // the bar's own date.
                if (timeDD_HH <= timeList.get(i))
                {
                    return date + timeList.get(i);
                }

                //是否跨天了
                if (timeList.get(i) < timeList.get(i - 1)) {
                    //跨天了，日期需要加一天
                    long timeStamp = hhmmToTimestamp((int) (timeSec / 10000), (int) timeDD_HH) + 86400 * 1000;

                    date = Long.parseLong(CommonUtils.dateFormat.format(new Date(timeStamp))) / 10000 * 10000;
                    return date + timeList.get(i);

                }
            }


        }

        // -1 when no slot end fits. Bars labelled -1 are grouped into one bar by the callers.
        return -1;
    }

    /**
     * 周K线数据处理
     */
    private void makeWeek() {
        // Folds the daily bars in mKLineData into weekly bars. Each week bar keeps the date of its
        // latest day, and the first day's open. Balance price is recomputed from totals when there
        // is volume.
        CommodityPropertyResponseVO.CommodityProperty commodityProperty = mCommodityData.commodityProperty;
        if (null == commodityProperty)
            return;
        Vector<KLineData> klineDataList = new Vector<KLineData>();
        KLineData weekKLineData = null;

        for (int i = 0; i < mKLineData.length; ++i) {
            boolean hasNewWeekData = true;

            if (weekKLineData != null) {
                Calendar calendarWeek1 = Calendar.getInstance(Locale.getDefault());
                calendarWeek1.setTimeZone(TimeZone.getDefault());
                // Calendar months are zero-based, hence the - 1 when splitting a yyyymmdd number.
                calendarWeek1.set((int) weekKLineData.date / 10000, ((int) weekKLineData.date / 100) % 100 - 1,
                        (int) weekKLineData.date % 100);

                int day1 = calendarWeek1.get(Calendar.DAY_OF_WEEK);

                Calendar calendarWeek2 = Calendar.getInstance(Locale.getDefault());

                calendarWeek2.setTimeZone(TimeZone.getDefault());
                calendarWeek2.set((int) mKLineData[i].date / 10000, ((int) mKLineData[i].date / 100) % 100 - 1,
                        (int) mKLineData[i].date % 100);

                int day2 = calendarWeek2.get(Calendar.DAY_OF_WEEK);

                // Same week when the week bar's latest day falls earlier in the week than the new
                // day and fewer than 7 days separate them. Example: Monday then Wednesday of the
                // same week: Monday + 7 is not before Wednesday, so they merge. Monday then
                // Wednesday of the next week: Monday + 7 is before it, so a new week starts.
                // Friday followed by Monday always starts a new week.
                if (day1 < day2) {
                    //day1小于day2时用day1加7天，如果结果不早于day2那么和day1是同一周，反之就是下一周
                    calendarWeek1.add(Calendar.DAY_OF_MONTH, 7);
                    if (!calendarWeek1.before(calendarWeek2)) {
                        hasNewWeekData = false;
                    }
                }
            }


            // A new week first closes the previous one, computing its balance price from money and
            // volume when volume is positive.
            if (hasNewWeekData) {
                if (weekKLineData != null) {
                    if (weekKLineData.totalAmount > 0)
                        weekKLineData.balancePrice = (float) (weekKLineData.totalMoney / weekKLineData.totalAmount / commodityProperty.unit);
                    klineDataList.addElement(weekKLineData);
                }

                weekKLineData = new KLineData();
                weekKLineData.closePrice = mKLineData[i].closePrice;
                weekKLineData.date = mKLineData[i].date;
                weekKLineData.highPrice = mKLineData[i].highPrice;
                weekKLineData.openPrice = mKLineData[i].openPrice;
                weekKLineData.lowPrice = mKLineData[i].lowPrice;
                weekKLineData.balancePrice = mKLineData[i].balancePrice;
                weekKLineData.totalAmount = mKLineData[i].totalAmount;
                weekKLineData.totalMoney = mKLineData[i].totalMoney;
                weekKLineData.reserveCount = mKLineData[i].reserveCount;

            } else {
                // The week's date advances to each merged day, so the next comparison uses the
                // latest trading day of the week.
                weekKLineData.date = mKLineData[i].date;

                if (mKLineData[i].highPrice > weekKLineData.highPrice) {
                    weekKLineData.highPrice = mKLineData[i].highPrice;
                }

                if (mKLineData[i].lowPrice < weekKLineData.lowPrice) {
                    weekKLineData.lowPrice = mKLineData[i].lowPrice;
                }

                weekKLineData.closePrice = mKLineData[i].closePrice;
                weekKLineData.balancePrice = mKLineData[i].balancePrice;
                // Volume and money add up over the days; close, balance price and reserve count
                // take the latest day's values.
                weekKLineData.totalAmount += mKLineData[i].totalAmount;
                weekKLineData.totalMoney += mKLineData[i].totalMoney;
                weekKLineData.reserveCount = mKLineData[i].reserveCount;
            }
        }

        // Closes the last week, which the loop leaves open.
        if (weekKLineData != null) {
            if (weekKLineData.totalAmount > 0)
                weekKLineData.balancePrice = (float) (weekKLineData.totalMoney / weekKLineData.totalAmount / commodityProperty.unit);
            klineDataList.addElement(weekKLineData);
        }

        mKLineData = new KLineData[klineDataList.size()];

        for (int i = 0; i < klineDataList.size(); ++i) {
            mKLineData[i] = klineDataList.elementAt(i);
        }
    }

    /**
     * 获取底部时间
     */
    private void getBottomTime() {
        // Clears all three slots first, so a shorter series cannot leave stale labels behind.
        int i = 0;
        while (i < mBottomTimeTexts.length) {
            mBottomTimeTexts[i] = null;
            ++i;
        }
        if (mKLineData == null || mKLineData.length == 0)
            return;

        TextPaintUnit paintUnit;

        float textWidth = 0;
        // Width of a sample string in the cycle's date format. It is used to centre the middle
        // label and right-align the last one without measuring the real text.
        switch (mCurCycle) {
            case CYCLE_DAY:
            case CYCLE_WEEK:
                textWidth = mPaint.measureText("2004-10-10");
                break;
            case CYCLE_MONTH:
                textWidth = mPaint.measureText("2004-10");
                break;
            default:
                textWidth = mPaint.measureText("10-30 09:40");
                break;
        }
        paintUnit = new TextPaintUnit();
        // The first label sits at the indicator area's left edge and shows the first visible bar.
        paintUnit.text = TimeToString(mCurCycle, mKLineData[mIndicatorParams.begin].date);//格式转换
        paintUnit.color = mColor.clNumber;
        // Baseline just below the indicator area, inside the bottom row the layout reserved for
        // times.
        paintUnit.y = (int) (mIndicatorRect.bottom - mFontMetrics.top);
        paintUnit.x = mIndicatorRect.left;
        mBottomTimeTexts[0] = paintUnit;
        // A middle label needs at least half a screen of bars. It shows bar begin + screenCount/2
        // - 1, centred under the area.
        if (mKLineData.length < (mIndicatorParams.screenCount / 2))
            return;
        paintUnit = new TextPaintUnit();
        paintUnit.text = TimeToString(mCurCycle, mKLineData[mIndicatorParams.begin + (mIndicatorParams.screenCount / 2) - 1].date);
        paintUnit.color = mColor.clNumber;
        paintUnit.y = (int) (mIndicatorRect.bottom - mFontMetrics.top);
        paintUnit.x = mIndicatorRect.left + mIndicatorRect.width() / 2 - textWidth / 2;
        mBottomTimeTexts[1] = paintUnit;

        // The last label appears only when a full screen of bars exists, right-aligned under the
        // area's right edge.
        if (mKLineData.length < mIndicatorParams.screenCount)
            return;
        paintUnit = new TextPaintUnit();
        paintUnit.text = TimeToString(mCurCycle, mKLineData[mIndicatorParams.end].date);
        paintUnit.color = mColor.clNumber;
        paintUnit.y = (int) (mIndicatorRect.bottom - mFontMetrics.top);
        paintUnit.x = (int) (mIndicatorRect.right - textWidth);
        mBottomTimeTexts[2] = paintUnit;

    }
    //--------------------核心功能以及界面按钮的事件响应---------------------------------------------------

    /**
     * 获取游标所在位置K线数据索引
     *
     * @param touchX 触点x坐标
     * @return 触点所在位置K线数据索引
     */
    private int getCursorData(int touchX) {
        // Turns a touch x into a bar index and places the cursor point. ratio is the pixel width
        // of one bar. Touches left of the chart select the first visible bar, touches past the
        // last drawn bar select the last, and anything else selects the bar under the finger.
        int index = -1;
        float ratio = mIndicatorParams.getRatio();//每根K线的宽度
        if (touchX < mKLineRect.left) {// 如果要访问的x坐标在屏幕绘图区之左
            index = 0 + mIndicatorParams.begin;
            mCursorPoint.x = mKLineRect.left + ratio / 2.0F;
        } else if (touchX >= mKLineRect.left + (mIndicatorParams.end - mIndicatorParams.begin + 1) * ratio) {
            // 如果要访问的x坐标在屏幕绘图区之右
            index = mIndicatorParams.end;
            mCursorPoint.x = mKLineRect.left + (mIndicatorParams.end - mIndicatorParams.begin + 1) * ratio - ratio / 2.0F;//重置x坐标
        } else {
            // 如果要访问的x坐标在屏幕绘图区之间
            index = (int) ((touchX - mKLineRect.left) / ratio) + mIndicatorParams.begin;
            mCursorPoint.x = mKLineRect.left + (index - mIndicatorParams.begin + 1) * ratio - ratio / 2.0F;
        }
        //设置游标的y坐标
        float valuePerPixel = (mIndicator[0].getPaintMaxValue() - mIndicator[0].getPaintMinValue()) / (mKLineRect.height() - mFontHeight);
        mCursorPoint.y = mKLineRect.top + mFontHeight + (mIndicator[0].getPaintMaxValue() - mKLineData[index].closePrice) / valuePerPixel;
        return index;
    }

    /**
     * 获取游标标签的数据
     */
    private void getLabelData() {
        // Builds the crosshair label rows for the bar at mCursorIndex. Labels go on the left and
        // values are right-aligned. Each row advances mFontHeight - bottom, the same step that
        // labelExtra sizes the box with.
        mLabelTexts.clear();
        if (mKLineData == null || mKLineData.length == 0 || mCommodityData.commodityProperty == null)
            return;
        TextPaintUnit dateLabel;//日期栏
        TextPaintUnit openPriceLabel;//开盘价
        TextPaintUnit openPriceValue;
        TextPaintUnit highPriceLabel;//最高
        TextPaintUnit highPriceValue;
        TextPaintUnit lowPriceLabel;//最低
        TextPaintUnit lowPriceValue;
        TextPaintUnit closePriceLabel;//收盘
        TextPaintUnit closePriceValue;
        TextPaintUnit increasementLabel;//涨跌
        TextPaintUnit increasementValue;
        TextPaintUnit expandRateLabel;//涨幅
        TextPaintUnit expandRateValue;
        TextPaintUnit averagePriceLabel;//均价
        TextPaintUnit averagePriceValue;
        TextPaintUnit exchangeRateLabel;//换手率
        TextPaintUnit exchangeRateValue;
        TextPaintUnit volumeLabel;//总量
        TextPaintUnit volumeValue;
        TextPaintUnit moneyLabel;//总额
        TextPaintUnit moneyValue;
        TextPaintUnit orderAmountLabel;//订货量（持仓量）
        TextPaintUnit orderAmountValue;
        // 是否为第一条数据（没有更早的历史数据）
        boolean isDayFirstData = ((mCurCycle < CYCLE_MONTH) && (mCursorIndex == 0) && (mCommodityData.preDayKLineFileNo <= 0))
                || ((mCurCycle > CYCLE_MONTH) && (mCursorIndex == 0) && (mCommodityData.preMin5KLineFileNo <= 0))
                || ((mCurCycle == CYCLE_MONTH) && (mCursorIndex == 0));
        // 游标文字内容的精度数
        int precision = mCommodityData.commodityProperty.getPrecision();
        //上一根K线的结算价和收盘价
        float lastClosePrice = 0.0F, lastBalancePrice = 0.0F;
        // The reference prices come from the previous bar. For the first bar its own open is used,
        // so prices compare against the opening level.
        if (mCursorIndex > 0) {
            lastBalancePrice = mKLineData[mCursorIndex - 1].balancePrice;
            lastClosePrice = mKLineData[mCursorIndex - 1].closePrice;
        } else {
            //当没有上一根的时候，用“开盘”代替
            lastBalancePrice = mKLineData[mCursorIndex].openPrice;
            lastClosePrice = mKLineData[mCursorIndex].openPrice;
        }
        // Despite its name, startX is the running baseline y, starting so the first row's top
        // touches the box's top.
        float startX = mLabelRect.top - mFontMetrics.top;//画图起点y坐标
        float lineSpace = mFontMetrics.bottom;
        //----------------日期标签-----------------------------------------------------------------
        if (mCurCycle >= CYCLE_MIN5) {
            dateLabel = new TextPaintUnit();
            dateLabel.text = String.valueOf(mKLineData[mCursorIndex].date).substring(0, 8);
            dateLabel.color = mColor.clNumber;
            dateLabel.x = mLabelRect.right - mPaint.measureText(dateLabel.text);
            dateLabel.y = startX;
            mLabelTexts.add(dateLabel);
            startX += mFontHeight - lineSpace;

            dateLabel = new TextPaintUnit();

            String date;
            if (String.valueOf(mKLineData[mCursorIndex].date).length() == 12) {
                date = String.valueOf(mKLineData[mCursorIndex].date).substring(8, 12);
                dateLabel.text = date.substring(0, 2) + ":" + date.substring(2, 4);
            } else {
                dateLabel.text = String.valueOf(mKLineData[mCursorIndex].date);
            }
            dateLabel.color = mColor.clNumber;
            dateLabel.x = mLabelRect.right - mPaint.measureText(dateLabel.text);
            dateLabel.y = startX;
            mLabelTexts.add(dateLabel);
        } else {
            dateLabel = new TextPaintUnit();
            dateLabel.text = String.valueOf(mKLineData[mCursorIndex].date);
            dateLabel.color = mColor.clNumber;
            dateLabel.x = mLabelRect.right - mPaint.measureText(dateLabel.text);
            dateLabel.y = startX;
            mLabelTexts.add(dateLabel);
        }


        startX += mFontHeight - lineSpace;

        // ---------------开盘价----------------------------------------------------------------------
        openPriceLabel = new TextPaintUnit();
        openPriceLabel.text = mResources.getString(R.string.hq_kline_open_price);
        openPriceLabel.color = mColor.clItem;
        openPriceLabel.x = mLabelRect.left;
        openPriceLabel.y = startX;
        mLabelTexts.add(openPriceLabel);
        startX += mFontHeight - lineSpace;

        openPriceValue = new TextPaintUnit();
        openPriceValue.text = CommonUtils.FloatToString(mKLineData[mCursorIndex].openPrice, precision);
        // Day bars are coloured against the previous bar's balance price; all other cycles against
        // the previous close. The same rule is repeated for every price row below.
        if (mCurCycle == CYCLE_DAY)//日K线相对上一根的结算价，其他周期相对上一根K线的收盘
            openPriceValue.color = getPriceColor(mKLineData[mCursorIndex].openPrice, lastBalancePrice);
        else
            openPriceValue.color = getPriceColor(mKLineData[mCursorIndex].openPrice, lastClosePrice);
        openPriceValue.x = mLabelRect.right - mPaint.measureText(openPriceValue.text);
        openPriceValue.y = startX;
        mLabelTexts.add(openPriceValue);
        startX += mFontHeight - lineSpace;
        // ---------------最高价----------------------------------------------------------------------
        highPriceLabel = new TextPaintUnit();
        highPriceLabel.text = mResources.getString(R.string.hq_kline_high_price);
        highPriceLabel.color = mColor.clItem;
        highPriceLabel.x = mLabelRect.left;
        highPriceLabel.y = startX;
        mLabelTexts.add(highPriceLabel);
        startX += mFontHeight - lineSpace;

        highPriceValue = new TextPaintUnit();
        highPriceValue.text = CommonUtils.FloatToString(mKLineData[mCursorIndex].highPrice, precision);
        if (mCurCycle == CYCLE_DAY)//日K线相对上一根的结算价，其他周期相对上一根K线的收盘
            highPriceValue.color = getPriceColor(mKLineData[mCursorIndex].highPrice, lastBalancePrice);
        else
            highPriceValue.color = getPriceColor(mKLineData[mCursorIndex].highPrice, lastClosePrice);
        highPriceValue.x = mLabelRect.right - mPaint.measureText(highPriceValue.text);
        highPriceValue.y = startX;
        mLabelTexts.add(highPriceValue);
        startX += mFontHeight - lineSpace;
        // ---------------最低价----------------------------------------------------------------------
        lowPriceLabel = new TextPaintUnit();
        lowPriceLabel.text = mResources.getString(R.string.hq_kline_low_price);
        lowPriceLabel.color = mColor.clItem;
        lowPriceLabel.x = mLabelRect.left;
        lowPriceLabel.y = startX;
        mLabelTexts.add(lowPriceLabel);
        startX += mFontHeight - lineSpace;

        lowPriceValue = new TextPaintUnit();
        lowPriceValue.text = CommonUtils.FloatToString(mKLineData[mCursorIndex].lowPrice, precision);
        if (mCurCycle == CYCLE_DAY)//日K线相对上一根的结算价，其他周期相对上一根K线的收盘
            lowPriceValue.color = getPriceColor(mKLineData[mCursorIndex].lowPrice, lastBalancePrice);
        else
            lowPriceValue.color = getPriceColor(mKLineData[mCursorIndex].lowPrice, lastClosePrice);
        lowPriceValue.x = mLabelRect.right - mPaint.measureText(lowPriceValue.text);
        lowPriceValue.y = startX;
        mLabelTexts.add(lowPriceValue);
        startX += mFontHeight - lineSpace;
        // ---------------收盘价----------------------------------------------------------------------
        closePriceLabel = new TextPaintUnit();
        closePriceLabel.text = mResources.getString(R.string.hq_kline_close_price);
        closePriceLabel.color = mColor.clItem;
        closePriceLabel.x = mLabelRect.left;
        closePriceLabel.y = startX;
        mLabelTexts.add(closePriceLabel);
        startX += mFontHeight - lineSpace;

        closePriceValue = new TextPaintUnit();
        closePriceValue.text = CommonUtils.FloatToString(mKLineData[mCursorIndex].closePrice, precision);
        if (mCurCycle == CYCLE_DAY)//日K线相对上一根的结算价，其他周期相对上一根K线的收盘
            closePriceValue.color = getPriceColor(mKLineData[mCursorIndex].closePrice, lastBalancePrice);
        else
            closePriceValue.color = getPriceColor(mKLineData[mCursorIndex].closePrice, lastClosePrice);
        closePriceValue.x = mLabelRect.right - mPaint.measureText(closePriceValue.text);
        closePriceValue.y = startX;
        mLabelTexts.add(closePriceValue);
        startX += mFontHeight - lineSpace;
        // ---------------涨跌----------------------------------------------------------------------
        increasementLabel = new TextPaintUnit();
        increasementLabel.text = mResources.getString(R.string.hq_kline_value_change);
        increasementLabel.color = mColor.clItem;
        increasementLabel.x = mLabelRect.left;
        increasementLabel.y = startX;
        mLabelTexts.add(increasementLabel);
        startX += mFontHeight - lineSpace;

        increasementValue = new TextPaintUnit();
        // For the first bar the change is unknown, so it shows "--" in the neutral colour.
        if (isDayFirstData) {
            increasementValue.text = "--";
            increasementValue.color = mColor.clEqual;
        } else {
            if (mCurCycle == CYCLE_DAY) {//日K线相对上一根的结算价，其他周期相对上一根K线的收盘
                increasementValue.text = CommonUtils.FloatToString(mKLineData[mCursorIndex].closePrice - lastBalancePrice, precision);
                increasementValue.color = getPriceColor(mKLineData[mCursorIndex].closePrice, lastBalancePrice);
            } else {
                increasementValue.text = CommonUtils.FloatToString(mKLineData[mCursorIndex].closePrice - lastClosePrice, precision);
                increasementValue.color = getPriceColor(mKLineData[mCursorIndex].closePrice, lastClosePrice);
            }
        }
        increasementValue.x = mLabelRect.right - mPaint.measureText(increasementValue.text);
        increasementValue.y = startX;
        mLabelTexts.add(increasementValue);
        startX += mFontHeight - lineSpace;

        // ---------------涨幅----------------------------------------------------------------------
        expandRateLabel = new TextPaintUnit();
        expandRateLabel.text = mResources.getString(R.string.hq_kline_value_change_rate);
        expandRateLabel.color = mColor.clItem;
        expandRateLabel.x = mLabelRect.left;
        expandRateLabel.y = startX;
        mLabelTexts.add(expandRateLabel);
        startX += mFontHeight - lineSpace;

        expandRateValue = new TextPaintUnit();
        if (isDayFirstData) {
            expandRateValue.text = "--";
            expandRateValue.color = mColor.clEqual;
        } else {
            if (mCurCycle == CYCLE_DAY) {//日K线相对上一根的结算价，其他周期相对上一根K线的收盘
                // Change rate is (close - reference) / reference * 100 with two decimals, and "--"
                // when the reference is zero or negative. Example: close 105 against 100 gives
                // 5.00%.
                if (lastBalancePrice <= 0)
                    expandRateValue.text = "--";
                else
                    expandRateValue.text = CommonUtils.FloatToString((mKLineData[mCursorIndex].closePrice - lastBalancePrice) / lastBalancePrice * 100.0F, 2) + "%";
                expandRateValue.color = getPriceColor(mKLineData[mCursorIndex].closePrice, lastBalancePrice);
            } else {
                if (lastClosePrice <= 0)
                    expandRateValue.text = "--";
                else
                    expandRateValue.text = CommonUtils.FloatToString((mKLineData[mCursorIndex].closePrice - lastClosePrice) / lastClosePrice * 100.0F, 2) + "%";
                expandRateValue.color = getPriceColor(mKLineData[mCursorIndex].closePrice, lastClosePrice);
            }
        }
        expandRateValue.x = mLabelRect.right - mPaint.measureText(expandRateValue.text);
        expandRateValue.y = startX;
        mLabelTexts.add(expandRateValue);
        startX += mFontHeight - lineSpace;
        // 均价 balancePrice
        if ((mCommodityData.commodityMarketData.marketType != 3 && mCommodityData.commodityMarketData.marketType != 5)) {
            // Index products skip the average row.
            if (mCommodityData.commodityProperty.status != 2 && mCommodityData.commodityProperty.status != 3) {//非指数
                averagePriceLabel = new TextPaintUnit();
                averagePriceLabel.text = mResources.getString(R.string.hq_kline_average);
                averagePriceLabel.color = mColor.clItem;
                averagePriceLabel.x = mLabelRect.left;
                averagePriceLabel.y = startX;
                mLabelTexts.add(averagePriceLabel);
                startX += mFontHeight - lineSpace;

                averagePriceValue = new TextPaintUnit();
                averagePriceValue.text = CommonUtils.FloatToString(mKLineData[mCursorIndex].balancePrice, precision);
                if (mCurCycle == CYCLE_DAY)//日K线相对上一根的结算价，其他周期相对上一根K线的收盘
                    averagePriceValue.color = getPriceColor(mKLineData[mCursorIndex].balancePrice, lastBalancePrice);
                else
                    averagePriceValue.color = getPriceColor(mKLineData[mCursorIndex].balancePrice, lastClosePrice);
                averagePriceValue.x = mLabelRect.right - mPaint.measureText(averagePriceValue.text);
                averagePriceValue.y = startX;
                mLabelTexts.add(averagePriceValue);
                startX += mFontHeight - lineSpace;
            }
            // 换手率 totalAmount / reserveCount
            if (mCommodityData.commodityMarketData.marketType == 2 || mCommodityData.commodityMarketData.marketType == 4) {//竞买竞卖
                exchangeRateLabel = new TextPaintUnit();
                exchangeRateLabel.text = mResources.getString(R.string.hq_kline_exchange_rate);
                exchangeRateLabel.color = mColor.clItem;
                exchangeRateLabel.x = mLabelRect.left;
                exchangeRateLabel.y = startX;
                mLabelTexts.add(exchangeRateLabel);
                startX += mFontHeight - lineSpace;

                exchangeRateValue = new TextPaintUnit();
                if (mKLineData[mCursorIndex] == null || mKLineData[mCursorIndex].totalAmount <= 0 || mKLineData[mCursorIndex].reserveCount <= 0) {
                    exchangeRateValue.text = "--";
                } else {
                    exchangeRateValue.text = CommonUtils.FloatToString((double) mKLineData[mCursorIndex].totalAmount / mKLineData[mCursorIndex].reserveCount * 100.0D, 2) + "%";
                }

                exchangeRateValue.color = mColor.clVolume;
                exchangeRateValue.x = mLabelRect.right - mPaint.measureText(exchangeRateValue.text);
                exchangeRateValue.y = startX;
                mLabelTexts.add(exchangeRateValue);
                startX += mFontHeight - lineSpace;
            }
            // 总量 totalAmount
            volumeLabel = new TextPaintUnit();
            volumeLabel.text = mResources.getString(R.string.hq_kline_volume);
            volumeLabel.color = mColor.clItem;
            volumeLabel.x = mLabelRect.left;
            volumeLabel.y = startX;
            mLabelTexts.add(volumeLabel);
            startX += mFontHeight - lineSpace;

            volumeValue = new TextPaintUnit();
            // Large counts are shortened by StrConvertTool.formatBigNumber so they fit the narrow
            // label column.
            volumeValue.text = StrConvertTool.formatBigNumber(mKLineData[mCursorIndex].totalAmount);
            volumeValue.color = mColor.clVolume;
            volumeValue.x = mLabelRect.right - mPaint.measureText(volumeValue.text);
            volumeValue.y = startX;
            mLabelTexts.add(volumeValue);
            startX += mFontHeight - lineSpace;

            // 总额 totalMoney
            moneyLabel = new TextPaintUnit();
            moneyLabel.text = mResources.getString(R.string.hq_kline_total_money);
            moneyLabel.color = mColor.clItem;
            moneyLabel.x = mLabelRect.left;
            moneyLabel.y = startX;
            mLabelTexts.add(moneyLabel);
            startX += mFontHeight - lineSpace;

            moneyValue = new TextPaintUnit();
            moneyValue.text = StrConvertTool.formatBigNumber(mKLineData[mCursorIndex].totalMoney);
            moneyValue.color = mColor.clVolume;
            moneyValue.x = mLabelRect.right - mPaint.measureText(moneyValue.text);
            moneyValue.y = startX;
            mLabelTexts.add(moneyValue);
            startX += mFontHeight - lineSpace;

            // 持仓量 reserveCount
            orderAmountLabel = new TextPaintUnit();
            // Types 2 and 4 use a different label text for the same reserveCount field.
            if (mCommodityData.commodityMarketData.marketType == 2 || mCommodityData.commodityMarketData.marketType == 4) {//竞买竞卖
                orderAmountLabel.text = mResources.getString(R.string.hq_kline_reserve_amount);
            } else {//其他
                orderAmountLabel.text = mResources.getString(R.string.hq_kline_order_amount);
            }
            orderAmountLabel.color = mColor.clItem;
            orderAmountLabel.x = mLabelRect.left;
            orderAmountLabel.y = startX;
            mLabelTexts.add(orderAmountLabel);
            startX += mFontHeight - lineSpace;

            orderAmountValue = new TextPaintUnit();
            orderAmountValue.text = StrConvertTool.formatBigNumber(mKLineData[mCursorIndex].reserveCount);
            orderAmountValue.color = mColor.clReserve;
            orderAmountValue.x = mLabelRect.right - mPaint.measureText(orderAmountValue.text);
            orderAmountValue.y = startX;
            mLabelTexts.add(orderAmountValue);
        }
    }

    /**
     * Rise, fall or equal colour by comparing a value with its reference; exactly equal floats get
     * the neutral colour.
     */
    public int getPriceColor(float value, float relative) {
        if (value > relative) {
            return mColor.clIncrease;
        } else if (value < relative) {
            return mColor.clDecrease;
        } else {
            return mColor.clEqual;
        }
    }

    /**
     * 当前K线周期，也就是日、周、月以及分钟线
     *
     * @return K线周期
     */
    public int getCurrentCycle() {
        return mCurCycle;
    }

    /**
     * @return 当前的虚拟缩放比例，未初始化时返回Integer.MAX_VALUE
     */
    public int getCurVirtualRatio() {
        // The zoom ratio that invalidateView restores from the fragment through
        // getStoredVirtualRatio on first layout.
        return mIndicatorParams == null ? Integer.MAX_VALUE : mIndicatorParams.getVirtualRatio();
    }

    /**
     * 根据指标名称创建下方区域的指标
     *
     * @param indicator
     * @return
     */
    private IndicatorBase getBottomIndicator(String indicator) {
        // Maps an indicator name to a new instance sharing mIndicatorParams and the commodity
        // precision. Note the name for the W_R class is "W%R". Names that match nothing return
        // null.
        IndicatorBase indicatorX = null;
        int precision = mCommodityData.commodityProperty.getPrecision();
        if ("ORDER".equals(indicator))
            indicatorX = new ORDER_MA(mContext, mIndicatorParams, precision, mColor);
        else if ("ASI".equals(indicator))
            indicatorX = new ASI(mContext, mIndicatorParams, precision, mColor);
        else if ("BIAS".equals(indicator))
            indicatorX = new BIAS(mContext, mIndicatorParams, precision, mColor);
        else if ("BRAR".equals(indicator))
            indicatorX = new BRAR(mContext, mIndicatorParams, precision, mColor);
        else if ("BOLL".equals(indicator))
            indicatorX = new BOLL(mContext, mIndicatorParams, precision, mColor);
        else if ("CCI".equals(indicator))
            indicatorX = new CCI(mContext, mIndicatorParams, precision, mColor);
        else if ("CR".equals(indicator))
            indicatorX = new CR(mContext, mIndicatorParams, precision, mColor);
        else if ("DMA".equals(indicator))
            indicatorX = new DMA(mContext, mIndicatorParams, precision, mColor);
        else if ("DMI".equals(indicator))
            indicatorX = new DMI(mContext, mIndicatorParams, precision, mColor);
        else if ("EMV".equals(indicator))
            indicatorX = new EMV(mContext, mIndicatorParams, precision, mColor);
        else if ("EXPMA".equals(indicator))
            indicatorX = new EXPMA(mContext, mIndicatorParams, precision, mColor);
        else if ("KDJ".equals(indicator))
            indicatorX = new KDJ(mContext, mIndicatorParams, precision, mColor);
        else if ("MACD".equals(indicator))
            indicatorX = new MACD(mContext, mIndicatorParams, precision, mColor);
        else if ("MIKE".equals(indicator))
            indicatorX = new MIKE(mContext, mIndicatorParams, precision, mColor);
        else if ("OBV".equals(indicator))
            indicatorX = new OBV(mContext, mIndicatorParams, precision, mColor);
        else if ("PSY".equals(indicator))
            indicatorX = new PSY(mContext, mIndicatorParams, precision, mColor);
        else if ("ROC".equals(indicator))
            indicatorX = new ROC(mContext, mIndicatorParams, precision, mColor);
        else if ("RSI".equals(indicator))
            indicatorX = new RSI(mContext, mIndicatorParams, precision, mColor);
        else if ("SAR".equals(indicator))
            indicatorX = new SAR(mContext, mIndicatorParams, precision, mColor);
        else if ("TRIX".equals(indicator))
            indicatorX = new TRIX(mContext, mIndicatorParams, precision, mColor);
        else if ("VR".equals(indicator))
            indicatorX = new VR(mContext, mIndicatorParams, precision, mColor);
        else if ("W%R".equals(indicator))
            indicatorX = new W_R(mContext, mIndicatorParams, precision, mColor);
        else if ("WVAD".equals(indicator))
            indicatorX = new WVAD(mContext, mIndicatorParams, precision, mColor);
        return indicatorX;
    }

    //-----------------------------5分钟线处理相关-------------------------------------------
    /**
     * 向5分钟线补充到当前时间的K线
     */
    private void addMinuteLineToCurTime() {
        // Extends the 5-minute series up to the current market date and time using CommonUtils.
        // Only the bars that were added are fed to makeMinCycleWhenNotFive in append mode, which
        // ignores the call unless the cycle is 15, 30 or 60 minutes.
        int preMinCount = mCommodityData.min5KLine == null ? 0 : mCommodityData.min5KLine.length;
        List<KLineData> addKLineList = CommonUtils.AddMin5KLineToCurTime(mCommodityData,
                mCommodityData.min5KLine,
                mCommodityData.commodityMarketData.date,
                mCommodityData.commodityMarketData.time,
                mCommodityData.quote.yesterBalancePrice,
                mCommodityData.todayMin5KLineFileNo);

        if (addKLineList != null && addKLineList.size() > 0) {
            mCommodityData.min5KLine = CommonUtils.CopyKLineData(addKLineList, mCommodityData.min5KLine);
        }

        int minCount = mCommodityData.min5KLine == null ? 0 : mCommodityData.min5KLine.length;

        // Nothing was added (or there is no series), so the regrouped bars already cover
        // everything.
        if (preMinCount == minCount || mCommodityData.min5KLine == null) {
            return;
        }
        //把新增的5分钟线合并到对应周期的K线
        makeMinCycleWhenNotFive(Arrays.asList(mCommodityData.min5KLine).subList(preMinCount, minCount), 1, null);
    }


    /**
     * 绑定数据并刷新界面
     *
     * @param data        K线合约数据
     * @param getDataType 数据类型
     */
    public void invalidateView(KLineCommodityData data, int getDataType) {
        // Main refresh entry. It needs the cache canvas from BaseView and a loaded commodity
        // (marketType -1 means not loaded). getDataType chooses whether the detail table is
        // refilled and whether bars are rebuilt. Indicators, cursor and description data are
        // recomputed on every call that gets past the session and quote check.
        if (mCacheCanvas == null)
            return;
        mCommodityData = data;//绑定数据
        if (mCommodityData.commodityMarketData.marketType == -1)//判断是否正确加载数据
            return;
        // Layout runs only while a region is missing. If the commodity property is absent,
        // getEveryRect leaves regions null and the refresh stops here.
        if (mMainRect == null || mTitleRect == null || mDetailTableRect == null || mKLineRect == null || mVolumeRect == null || mIndicatorRect == null || mLabelRect == null) {
            getEveryRect();
            if (mMainRect == null || mTitleRect == null || mDetailTableRect == null || mKLineRect == null || mVolumeRect == null || mIndicatorRect == null || mLabelRect == null)
                return;
            // Window parameters are created once from the K-line width; later calls keep the
            // user's scroll and zoom.
            mIndicatorParams = new IndicatorParams(mKLineRect.width());
            mIndicatorParams.calculateCurScreenCount();//计算每屏可显示的条数
            // Restores a zoom ratio kept by the fragment; Integer.MAX_VALUE means none is stored.
            int virtualRatio = ((KLineFragment) mFragment).getStoredVirtualRatio();
            if (virtualRatio != Integer.MAX_VALUE)
                mIndicatorParams.setNewVirtualRatio(virtualRatio);
        }
        //-------------------------------------------------------------------------------------------------
        int buySellSize = 5;
        if (mCommodityData.commodityMarketData.marketType == 3 || mCommodityData.commodityMarketData.marketType == 5) {
            buySellSize = 1;
        }
        // The detail table is refilled for QUOTE_DATA, BILL_DATA, 100 and 0. Cursor and zoom
        // redraws pass -1 and reuse the previous texts.
        if (getDataType == QUOTE_DATA || getDataType == BILL_DATA || getDataType == 100 || getDataType == 0) {
            //行情数据
            mDrawDetailTable.setQuoteTexts(mQuoteRect, mCommodityData.quote,
                    mCommodityData.commodityMarketData.marketType, mCommodityData.commodityProperty.getPrecision());
            //买卖盘数据
            mDrawDetailTable.setBuySellTexts(mBuySellRect, mCommodityData.quote,
                    mCommodityData.commodityProperty.getPrecision(),
                    buySellSize);
            //成交数据
            mDrawDetailTable.setBillTexts(mBillRect, mCommodityData.quote,
                    mCommodityData.billDataList,
                    mCommodityData.commodityProperty.getPrecision());
        }
        //未读取交易时段、最新行情时只画行情相关信息
        if ((mCommodityData.commodityMarketData.tradeSectionList == null ||
                mCommodityData.commodityProperty.tradeSecNoList == null ||
                mCommodityData.quote == null)) {
            // Without session times, trade section numbers or a quote, no bars can be built. Only
            // the title and detail table are drawn, but the cache is still refreshed.
            drawCache();
            postInvalidate();
            return;
        }

        //--------------------------开始对量价图相关的处理----------------------------
        if (mCommodityData.min5KLine != null || mCommodityData.dayKLine != null || mCommodityData.monthKLine != null) {
            // Bars are rebuilt only for KLINE_DATA or 100. Minute cycles first extend the 5-minute
            // series to the current time, because getMyKLineData has no branch for 15, 30 and 60
            // minutes.
            if (getDataType == KLINE_DATA || getDataType == 100) {
                if (mCurCycle > CYCLE_MONTH) {
                    addMinuteLineToCurTime();
                }
                getMyKLineData();
            }

            // Main and volume indicators are created once and reused; the lower one is replaced
            // whenever mCurIndicator no longer matches its name.
            if (mIndicator[0] == null) {//主界面-均线
                mIndicator[0] = new FIRST_MA(mContext, mIndicatorParams, mCommodityData.commodityProperty.getPrecision(), mColor);
            }
            if (mIndicator[1] == null) {//交易量-均线
                mIndicator[1] = new VOL_MA(mContext, mIndicatorParams, mCommodityData.commodityProperty.getPrecision(), mColor);
            }
            if (mIndicator[2] == null || !mCurIndicator.equals(mIndicator[2].mIndicatorName)) {//下方指标曲线
                mIndicator[2] = getBottomIndicator(mCurIndicator);
            }
            ((FIRST_MA) mIndicator[0]).setCurrentLineType(mCurKLineType);
            // Line type must be set before makePaintData, which prepares the drawing for that
            // style.
            mIndicator[0].makePaintData(mKLineData, mKLineRect);

            mIndicator[1].makePaintData(mKLineData, mVolumeRect);
            mIndicator[2].makePaintData(mKLineData, mIndicatorRect);


            getBottomTime();//生成底部时间的画线数据
        }
        //----------------------------开始处理游标------------------------------------
        if (mIsCursorShow) {//展示十字线
            // The cursor is recomputed from the stored touch x, so after scrolling or new data it
            // moves to whichever bar now lies under that x.
            mCursorIndex = getCursorData(mTouchX);//获取十字线的位置
            getLabelData();//获取游标标签数据
        }
        //-----------------------------描述信息-------------------------------------
        if (mIndicator[0] != null && mIndicator[1] != null && mIndicator[2] != null) {
            // Each indicator prepares its top description text for the cursor bar; -1 is passed
            // when no cursor is shown.
            mIndicator[0].getDescriptionData(mCursorIndex);
            mIndicator[1].getDescriptionData(mCursorIndex);
            mIndicator[2].getDescriptionData(mCursorIndex);
        }
        drawCache();
        postInvalidate();
    }

    //---------------------------画到缓存画布上，onDraw时再绘制缓存bitmap-----------------------
    private void drawCache() {
        // Paints the whole view into the cache canvas in a fixed order: background, shading, title
        // and buttons, highlight, detail table, cycle, borders, times, the three indicators, and
        // finally cursor and label on top. paintTitle also creates the button hit areas.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mColor.clBackGround);
        mCacheCanvas.drawRect(mMainRect, mPaint);
        // 滑动区域画一个淡淡的背景色
        paintSlideAreaBack(mCacheCanvas);
        // 主区域
        paintTitle(mCacheCanvas);
        // The highlight goes before the detail table so the pressed level's text stays readable on
        // top of it.
        if (mIsDownOnBSDataRect)
            paintHighLight(mCacheCanvas);//画高亮的买卖盘块，用于快速下单
        // 详情区域
        paintDetailTable(mCacheCanvas);
        // 周期
        paintCycle(mCacheCanvas);
        // 线条
        paintStroke(mCacheCanvas);
        // 时间
        paintBottomTime(mCacheCanvas);
        // 指标
        for (int i = 0; i < 3; i++) {
            // Slots can still be null before bars have been loaded.
            if (mIndicator[i] != null) {
                mIndicator[i].paint(mCacheCanvas);//走势，指标线
            }
        }
        // 游标(显示十字交叉线)
        if (mIsCursorShow) {
            // Cursor lines and label are painted last so they cover the chart lines.
            paintCursor(mCacheCanvas);
            paintLabel(mCacheCanvas);//游标栏数据展示
        }
    }

    //---------------------------------单击事件------------------------------------------

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        // Until paintTitle has created the button areas, taps are ignored.
        if (mKLineCycleRect == null && mKLineIndicatorRect == null && mKLineTypeRect == null)
            return false;
        mTouchX = (int) event.getX();
        mTouchY = (int) event.getY();
        // Button taps open the matching selector and return false.
        if (mKLineCycleRect.contains(mTouchX, mTouchY)) {//如果点击到了周期
            showSelectDialog(DIALOG_TYPE_CYCLE);
            return false;
        } else if (mKLineIndicatorRect.contains(mTouchX, mTouchY)) {//如果点击了指标
            showSelectDialog(DIALOG_TYPE_INDICATOR);
            return false;
        } else if (mKLineTypeRect.contains(mTouchX, mTouchY)) {
            showSelectDialog(DIALOG_TYPE_K_TYPE);
            return false;
        } else {
            //点到详情区域时不处理游标
            if (!mIsH) {
                if ((int) event.getY() <= mDetailTableRect.bottom)
                    return super.onSingleTapUp(event);
            } else {
                if ((int) event.getX() >= mDetailTableRect.left)
                    return super.onSingleTapUp(event);
            }
        }
        // With no bars there is no cursor to toggle.
        if (mKLineData == null || mKLineData.length == 0)
            return super.onSingleTapUp(event);
        // Each tap toggles the crosshair; hiding it also clears the index so indicator
        // descriptions return to their default.
        if (mIsCursorShow) {
            mIsCursorShow = false;
            mCursorIndex = -1;
        } else {
            mIsCursorShow = true;
        }
        // -1 redraws without refilling the table or rebuilding bars.
        invalidateView(mCommodityData, -1);

        return super.onSingleTapUp(event);
    }//单击事件结束

    //---------------------------------触摸事件-------------------------------------------
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Handles press and release on buy/sell levels, long-press dragging and two-finger zoom,
        // then forwards every event to the superclass.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN://触碰
                // Pressing a buy/sell level highlights it at once and remembers its price; the
                // price is delivered on ACTION_UP.
                if (mBuySellRect != null && mBuySellRect.contains((int) event.getX(), (int) event.getY())) {
                    int index = mDrawDetailTable.getEveryBSIndex(event.getX(), event.getY());
                    if (index != -1) {
                        mIsDownOnBSDataRect = true;
                        mHighLightRect = mDrawDetailTable.getEveryBSRect(index);
                        mSelectPrice = mDrawDetailTable.getEveryBSPrice(index);
                        drawCache();
                        invalidate();
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (mIsLongPress)//长按后移动游标
                {
                    // After a long press, moving the finger drags the cursor.
                    scroll(event);
                }
                if (mIsZoom) {//缩放事件--》通过改变K线的宽度
                    // Any zoom hides the cursor, since its bar may leave the window.
                    if (mKLineData == null || mKLineData.length == 0)
                        return false;
                    mIsCursorShow = false;//关闭游标
                    mCursorIndex = -1;//重置游标
                    try {
                        // Spread between the first two pointers. MotionEvent can throw
                        // IllegalArgumentException for a missing pointer index, which is caught
                        // below.
                        float x = event.getX(0) - event.getX(1);
                        float y = event.getY(0) - event.getY(1);
                        //当前两指之间的距离
                        mCurZoomDistance = (float) Math.sqrt(x * x + y * y);
                        //放大
                        if ((mCurZoomDistance - mPreZoomDistance) > mKLineRect.width() * 0.05) {
                            if (mIndicatorParams.screenCount <= 10) {//最多放大到一屏10根
                                showToast(mResources.getString(R.string.hq_kline_hint_can_not_bigger));
                                return false;
                            }
                            mIndicatorParams.setNewVirtualRatio(mIndicatorParams.getVirtualRatio() + 1);
                        } else if ((mCurZoomDistance - mPreZoomDistance) < mKLineRect.width() * (-0.05)) {//缩小
                            mIndicatorParams.setNewVirtualRatio(mIndicatorParams.getVirtualRatio() - 1);
                        }
                        //距离变化超过K线区域宽度的5%才刷新，过滤小范围抖动
                        if ((mCurZoomDistance - mPreZoomDistance) > mKLineRect.width() * 0.05
                                || (mCurZoomDistance - mPreZoomDistance) < mKLineRect.width() * (-0.05)) {
                            // The baseline resets only after a step, so slow small movements
                            // accumulate until the threshold is crossed.
                            mPreZoomDistance = mCurZoomDistance;//重置为当前距离
                            // endPos is clamped so the window does not run past the oldest bar
                            // after screenCount changed.
                            if ((mKLineData.length - mIndicatorParams.screenCount >= 0) && mIndicatorParams.endPos > (mKLineData.length - mIndicatorParams.screenCount)) {
                                mIndicatorParams.endPos = mKLineData.length - mIndicatorParams.screenCount;
                            }
                            initPartIndicatorParams();
                            invalidateView(mCommodityData, -1);
                        }
                        // Zoom moves consume the event here without reaching the superclass.
                        return false;
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                break;
            //按下缩放
            case MotionEvent.ACTION_POINTER_DOWN:
                //计算初始两指之间的距离，用于判定
                float x = event.getX(0) - event.getX(1);
                float y = event.getY(0) - event.getY(1);
                mPreZoomDistance = (float) Math.sqrt(x * x + y * y);
                mIsZoom = true;
                break;
            //抬起
            case MotionEvent.ACTION_POINTER_UP:
                //缩放结束
                mIsZoom = false;
                break;
            case MotionEvent.ACTION_UP:
                //长按事件结束
                mIsLongPress = false;
                // Releasing after pressing a level passes its price to the activity's
                // setPriceForFlashBS and removes the highlight.
                if (mIsDownOnBSDataRect) {
                    mIsDownOnBSDataRect = false;

                    mActivity.setPriceForFlashBS(mSelectPrice);
                    drawCache();
                    invalidate();
                }
                break;
            // A cancelled gesture ends both zoom and long-press dragging.
            case MotionEvent.ACTION_CANCEL:
                mIsZoom = false;
                mIsLongPress = false;
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }



    /**
     * 长按后移动游标
     *
     * @param event
     */
    private void scroll(MotionEvent event) {
        // Only updates the touch point; invalidateView then moves the cursor via getCursorData,
        // which uses x alone.
        if (mKLineData == null || mKLineData.length == 0)
            return;

        mTouchX = (int) event.getX();

        mTouchY = (int) event.getY();

        invalidateView(mCommodityData, -1);
    }

    //------------------------------长按事件-------------------------------
    @Override
    public void onLongPress(MotionEvent e) {
        // Long presses on the detail area are ignored. Elsewhere the press shows the cursor at the
        // finger and arms dragging until release.
        if (mDetailTableRect == null)
            return;
        if (!mIsH) {
            if ((int) e.getY() <= mDetailTableRect.bottom)
                return;
        } else {
            if ((int) e.getX() >= mDetailTableRect.left)
                return;
        }
        // The drag flag is set before the remaining checks, so ACTION_MOVE can call scroll even
        // when this method returns early below.
        mIsLongPress = true;
        if (mKLineCycleRect == null && mKLineIndicatorRect == null && mKLineTypeRect == null)
            return;
        mTouchX = (int) e.getX();
        mTouchY = (int) e.getY();
        if (mKLineData == null || mKLineData.length == 0)
            return;
        mIsCursorShow = true;
        invalidateView(mCommodityData, -1);
    }

    //-----------------放大缩小-------------------------------------
    public void kLineZoomUp() {
        // Zooms in by one step like a pinch. It refuses when a screen already holds 10 bars or
        // fewer, clamps endPos, and redraws.
        if (mKLineData == null || mKLineData.length == 0)
            return;
        if (mIndicatorParams.screenCount <= 10) {
            showToast("不能再放大了");
            return;
        }
        mIndicatorParams.setNewVirtualRatio(mIndicatorParams.getVirtualRatio() + 1);
        if ((mKLineData.length - mIndicatorParams.screenCount >= 0) && mIndicatorParams.endPos > (mKLineData.length - mIndicatorParams.screenCount)) {
            mIndicatorParams.endPos = mKLineData.length - mIndicatorParams.screenCount;
        }
        initPartIndicatorParams();
        invalidateView(mCommodityData, -1);
    }

    /**
     * Zooms out by one step. Any limit on the ratio is left to IndicatorParams; endPos is clamped
     * to the new screen count.
     */
    public void kLineZoomDown() {
        if (mKLineData == null || mKLineData.length == 0)
            return;
        mIndicatorParams.setNewVirtualRatio(mIndicatorParams.getVirtualRatio() - 1);
        if ((mKLineData.length - mIndicatorParams.screenCount >= 0) && mIndicatorParams.endPos > (mKLineData.length - mIndicatorParams.screenCount)) {
            mIndicatorParams.endPos = mKLineData.length - mIndicatorParams.screenCount;
        }
        initPartIndicatorParams();
        invalidateView(mCommodityData, -1);
    }

    //往右移动，终点偏移减一，已是最新时提示
    public void kLineMoveRight() {
        // Moving right shows newer bars by reducing endPos; at 0 the newest bar is already visible
        // and a hint is shown.
        if (mKLineData == null || mKLineData.length == 0)
            return;
        if (mIndicatorParams.endPos - 1 < 0) {
            mIndicatorParams.endPos = 0;
            showToast(mResources.getString(R.string.hq_kline_hint_cur_is_newest));
        } else {
            mIndicatorParams.endPos--;
        }

        initPartIndicatorParams();

        invalidateView(mCommodityData, -1);
    }

    //往左移动，到达最左端时请求历史数据或提示没有历史
    public void kLineMoveLeft() {
        // Moving left shows older bars. At maxPos it requests more history when a previous file
        // exists for the cycle (daily for day and week, 5-minute for minute cycles) and returns
        // without redrawing. Month, or no history, shows a hint. Example: maxPos 60 and endPos 60
        // trigger the request.
        if (mKLineData == null || mKLineData.length == 0)
            return;
        if (mIndicatorParams.endPos + 1 > mIndicatorParams.maxPos) {
            //--------------------------历史--------------------------------------
            mIndicatorParams.endPos = mIndicatorParams.maxPos;
            if (mCurCycle < CYCLE_MONTH && mCommodityData.preDayKLineFileNo > 0 || mCurCycle > CYCLE_MONTH && mCommodityData.preMin5KLineFileNo > 0) {
                ((KLineFragment) mFragment).askHistoryKLine();
                return;
            } else {
                showToast(mResources.getString(R.string.hq_kline_hint_has_no_history));
            }
        } else {
            mIndicatorParams.endPos++;
        }
        initPartIndicatorParams();

        invalidateView(mCommodityData, -1);
    }

    /**
     * Order must follow CYCLE_DAY to CYCLE_MIN60, because the dialog stores picker position plus
     * one as the cycle.
     */
    private String[] getKLineCycleList() {
        String[] cycleList = new String[]{
                mResources.getString(R.string.hq_kline_day_line),
                mResources.getString(R.string.hq_kline_week_line),
                mResources.getString(R.string.hq_kline_month_line),
                mResources.getString(R.string.hq_kline_five_minutes),
                mResources.getString(R.string.hq_kline_fifteen_minutes),
                mResources.getString(R.string.hq_kline_thirty_minutes),
                mResources.getString(R.string.hq_kline_sixty_minutes)
        };
        return cycleList;
    }

    /**
     * Pairs each INDICATOR_NAME with its localized INDICATOR_CHN_NAME, index for index. The
     * position is what is saved to preferences.
     */
    private String[] getKLineIndicatorList() {
        String[] indicatorList = new String[IndicatorBase.INDICATOR_NAME.length];
        for (int i = 0; i < IndicatorBase.INDICATOR_NAME.length; i++) {
            indicatorList[i] = IndicatorBase.INDICATOR_NAME[i] + " " + mResources.getString(IndicatorBase.INDICATOR_CHN_NAME[i]);
        }
        return indicatorList;
    }

    /**
     * Positions plus one are the mCurKLineType values.
     */
    private String[] getKLineTypeList() {
        String[] kLineTypeList = new String[]{
                mResources.getString(R.string.hq_kline_k_line_chart),
                mResources.getString(R.string.hq_kline_USA_line_chart),
                mResources.getString(R.string.hq_kline_line_chart),
        };
        return kLineTypeList;
    }



    //------------------------------------------
    //展示弹框
    private void showSelectDialog(int type) {
        // Records which list is shown, builds the dialog and picker on first use, then loads the
        // list with the current choice preselected.
        mCurDialogType = type;
        if (mSelectDialog == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.hq_view_dialog_kline_select, null);

            AlertDialog.Builder adb = new AlertDialog.Builder(mContext);
            adb.setView(view);
            adb.setPositiveButton(mResources.getString(R.string.hq_kline_save), dialogButtonClickListener);
            adb.setNegativeButton(mResources.getString(R.string.hq_kline_cancel), dialogButtonClickListener);
            mSelectDialog = adb.create();
            mSelectDialog.setCanceledOnTouchOutside(true);
            mSelectDialog.setCancelable(true);

            mStringPicker = (StringPicker) view.findViewById(R.id.strPicker);
        }

        if (type == DIALOG_TYPE_INDICATOR) {
            mSelectDialog.setTitle(mResources.getString(R.string.hq_kline_set_indicator));
            // The indicator preselection is the position of mCurIndicator in INDICATOR_NAME; cycle
            // and type use their one-based codes minus one.
            mStringPicker.setDisplayString(getKLineIndicatorList(), Arrays.asList(IndicatorBase.INDICATOR_NAME).indexOf(mCurIndicator));
        } else if (type == DIALOG_TYPE_CYCLE) {
            mSelectDialog.setTitle(mResources.getString(R.string.hq_kline_set_cycle));
            mStringPicker.setDisplayString(getKLineCycleList(), mCurCycle - 1);
        } else {
            mSelectDialog.setTitle(mResources.getString(R.string.hq_kline_set_type));
            mStringPicker.setDisplayString(getKLineTypeList(), mCurKLineType - 1);
        }
        mSelectDialog.show();
    }


    // Dialog的按钮点击监听器
    private DialogInterface.OnClickListener dialogButtonClickListener = new DialogInterface.OnClickListener() {
        // Shared handler for all three selectors. The positive button applies the choice according
        // to mCurDialogType, saves it, and redraws; the negative button only closes.
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                // 取消
                mSelectDialog.dismiss();
            } else if (which == DialogInterface.BUTTON_POSITIVE) {
                // 保存选择并重画

                if (mCurDialogType == DIALOG_TYPE_INDICATOR) {//指标更新
                    // Only the name changes here; the next invalidateView sees the mismatch and
                    // creates the new lower indicator.
                    mCurIndicator = IndicatorBase.INDICATOR_NAME[mStringPicker.getSelectionPosition()];
                    spUtils.setKLineIndicator(mStringPicker.getSelectionPosition());
                } else if (mCurDialogType == DIALOG_TYPE_CYCLE) {//切换周期
                    // Nothing happens unless the cycle actually changed. A change resets the
                    // window to the newest bars and hides the cursor.
                    if (mCurCycle != (mStringPicker.getSelectionPosition() + 1)) {
                        // Public flag set on every cycle change; this class does not reset it.
                        isCycleChangeHappen = true;
                        mCurCycle = mStringPicker.getSelectionPosition() + 1;
                        spUtils.setKLineCycle(mCurCycle);
                        mIndicatorParams.endPos = 0;
                        mIsCursorShow = false;
                        mCursorIndex = -1;
                        //当前周期所需的缓存数据不存在时向服务器请求
                        if (mCurCycle <= CYCLE_WEEK && (mCommodityData.dayKLine == null || mCommodityData.dayKLine.length <= 0)
                                || mCurCycle == CYCLE_MONTH && (mCommodityData.monthKLine == null || mCommodityData.monthKLine.length <= 0)
                                || mCurCycle > CYCLE_MONTH && (mCommodityData.min5KLine == null || mCommodityData.min5KLine.length <= 0)) {
                            ((KLineFragment) mFragment).askKLineData();
                            // The data the new cycle needs is missing (daily for day and week,
                            // monthly for month, 5-minute for minute cycles). The fragment is
                            // asked to fetch it and no redraw happens here.
                            mSelectDialog.dismiss();
                            return;
                        } else {
                            //已有分钟线缓存数据时按新周期重新生成K线
                            if (mCommodityData.min5KLine != null) {
                                // Rebuilds 15/30/60-minute bars from the whole 5-minute series in
                                // full-rebuild mode. For other cycles the call returns at once,
                                // and invalidateView with KLINE_DATA rebuilds from the chosen
                                // series.
                                makeMinCycleWhenNotFive(Arrays.asList(mCommodityData.min5KLine), 2, null);
                            }
                            invalidateView(mCommodityData, KLINE_DATA);
                        }
                    }
                } else {//K线画图样式的改变
                    // The chart style takes effect on the redraw below, through
                    // setCurrentLineType.
                    mCurKLineType = mStringPicker.getSelectionPosition() + 1;
                    spUtils.setKLineType(mCurKLineType);
                }
                mSelectDialog.dismiss();
                //关闭的同时再刷新一下
                invalidateView(mCommodityData, -1);

            }

        }
    };

}
