/*
 * Draws an intraday minute chart for one commodity into a cached bitmap. The chart has a title, a
 * detail table of quote, bill and buy/sell texts, a price panel with price and percent labels on
 * both sides, and a volume and reserve panel below it, plus an optional crosshair with a value
 * box. invalidateView is the entry point: it stores the data, lays out the rectangles once, fills
 * the detail table, and rebuilds the grid, side labels and trace points according to the update
 * type. It then paints everything through drawCache, and onDraw copies the result to screen. The
 * builders share the price range, volume and reserve bounds, row counts and mTotalMinNum, so
 * getGridAndTimeData must run before getBothSidesMark, and getBothSidesMark before getTraceData.
 */
package gnnt.MEBS.QuotationF.zhyh.draw.paintview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.MotionEvent;

import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.draw.detailtable.BaseDrawDetailTable;
import gnnt.MEBS.QuotationF.zhyh.draw.detailtable.DrawIndexDetailTable;
import gnnt.MEBS.QuotationF.zhyh.draw.detailtable.DrawOtherDetailTable;
import gnnt.MEBS.QuotationF.zhyh.draw.detailtable.DrawQuoteDetailTable;
import gnnt.MEBS.QuotationF.zhyh.utils.CommonUtils;
import gnnt.MEBS.QuotationF.zhyh.vo.BeeLinePaintUnit;
import gnnt.MEBS.QuotationF.zhyh.vo.MinDataVO;
import gnnt.MEBS.QuotationF.zhyh.vo.MinLineCommodityData;
import gnnt.MEBS.QuotationF.zhyh.vo.PointPaintUnit;
import gnnt.MEBS.QuotationF.zhyh.vo.TextPaintUnit;
import gnnt.MEBS.QuotationF.zhyh.vo.response.TradeSectionResponseVO;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MinLineView extends BaseView {
    private final String TAG = "MinLineView";
    /**
     * Update-type codes for invalidateView. QUOTE_DATA and BILL_DATA refresh the detail table.
     * MIN_LINE_DATA and BILL_DATA rebuild the side labels and price range. Only MIN_LINE_DATA
     * rebuilds the trace points. invalidateView also accepts the literal codes 100, which does all
     * three, and 0, which refreshes only the table.
     */
    public static final int QUOTE_DATA = 1;//更新盘口和成交显示界面
    public static final int BILL_DATA = 2;//更新成交显示界面
    public static final int MIN_LINE_DATA = 3;//更新分时图
    /**
     * All rectangles are built by getEveryRect and stay null until the first successful layout.
     * onDraw and drawCache need the first six to be non-null. mBuySellRect is only assigned when
     * the commodity has a buy/sell area, so touch code checks it for null.
     */
    private Rect mMainRect, mTitleRect, mDetailTableRect, mMinLineRect, mVolumeRect, mLabelRect, mQuoteRect, mBillRect, mBuySellRect;
    private MinLineCommodityData mCommodityData;
    private BaseDrawDetailTable mDrawDetailTable;
    /**
     * Index into minLineList where the crosshair sits. It is set from a touch X by
     * getMinLineIndexFromX, which can yield values outside the list, and paintCursorAndLabel
     * clamps it back into 0..size-1 before use.
     */
    private int mCursorXToIndex;
    private boolean mIsNeedQuote = false;
    private int mTouchX = -1, mTouchY = -1;//手点下去的点
    private int mCursorX = -1, mCursorY = -1;//浮标点，跟随手指一起动
    /**
     * Price range mapped onto the height of mMinLineRect by getYFromPrice. getMaxMinPrice fills it
     * first, and getBothSidesMark then recentres it on a base price with a rounded span.
     */
    private float mMaxPrice, mMinPrice;
    /**
     * Largest single-minute volume, derived from differences of cumulative totals. getYFromVolume
     * scales bars against it, and 0 puts every bar on the bottom row.
     */
    private long mMaxVolume = 0;
    /**
     * Reserve-count bounds for the lower panel, padded in getBothSidesMark so the line never
     * touches the panel edges.
     */
    private int mMaxReserveCount = 0, mMinReserveCount = 0;
    /**
     * Total minutes across the commodity's trading sections. While it is 0 the time axis is not
     * built, and getXFromTimeIndex returns 0 for every index.
     */
    private int mTotalMinNum; //总分钟数
    private boolean mIsCursorShow = false;//是否显示浮标
    private boolean mIsLongPress = false;//是否长按状态
    private List<TradeSectionResponseVO.TradeSection> mCommodityTradeSectionList;
    /**
     * Both row counts come from panel height in font lines. The price panel row count is kept even
     * so that its middle grid line falls on the base price.
     */
    private int mMinLineRows;  //分时图行数,只能为偶数
    private int mOderRows;    //委托行数
    private int mPrecision;
    private ArrayList<TextPaintUnit> mTexts = new ArrayList<>();//文字，包括左右的价格和百分比，成交量和留仓量
    private ArrayList<TextPaintUnit> mTimeTexts = new ArrayList<>();
    private ArrayList<BeeLinePaintUnit> mGridLines = new ArrayList<>();//格子线,包括中间虚线，最外边框，时间点的竖线
    /**
     * Screen-pixel points produced by getTraceData, one per minute, and joined segment by segment
     * in paintTrace.
     */
    private ArrayList<PointPaintUnit> mMinLinePoints = new ArrayList<>(), mAverageLinePoints = new ArrayList<>(), mReserveLinePoints = new ArrayList<>();//分时图数据点
    private ArrayList<BeeLinePaintUnit> mVolumeLines = new ArrayList<>();//成交量柱
    /**
     * Set when ACTION_DOWN lands on a buy/sell row. While it is true, drawCache paints
     * mHighLightRect under the table. ACTION_UP clears it and hands mSelectPrice to the activity.
     */
    private boolean mIsDownOnBSDataRect = false;
    private Rect mHighLightRect = new Rect();
    private String mSelectPrice = "--";
    private Paint mPaint;
    private Paint.FontMetrics mFontMetrics;
    /**
     * Line height of the 10sp body font. Together with the two glyph widths below it, it is the
     * unit for every layout size in getEveryRect: mFontWidth1 is one Latin letter and mFontWidth2
     * is one wide ideographic glyph.
     */
    private int mFontHeight;
    private int mFontWidth1;
    private int mFontWidth2;

    /**
     * Only the base class is initialised here. The paints and font metrics are set up only by the
     * other constructor.
     */
    public MinLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds two paints, a 16sp title paint and a 10sp body paint, and caches their font metrics
     * as integer heights. All later layout and text placement relies on these values.
     */
    public MinLineView(Context context, Fragment activity) {
        super(context, activity);
        mTitlePaint = new Paint();
        mTitlePaint.setAntiAlias(true);
        mTitlePaint.setTypeface(Typeface.create("字体", 0));
        mTitlePaint.setTextSize(DisplayUtil.sp2px(context, 16));
        mTitleFontMetrics = mTitlePaint.getFontMetrics();
        // bottom minus top gives the full line height including font padding, not just the glyph
        // ascent.
        mTitleFontHeight = (int) (mTitleFontMetrics.bottom - mTitleFontMetrics.top);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(DisplayUtil.dip2px(context, 0.8f));
        mPaint.setTypeface(Typeface.create("字体", 0));//字号
        mPaint.setTextSize(DisplayUtil.sp2px(context, 10));
        mFontMetrics = mPaint.getFontMetrics();
        mFontHeight = (int) (mFontMetrics.bottom - mFontMetrics.top);
        mFontWidth1 = (int) mPaint.measureText("a");
        mFontWidth2 = (int) mPaint.measureText("中");
    }

    /**
     * Every drawing step happens earlier in drawCache. Here the cached bitmap is copied only once
     * layout has produced all main rectangles.
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mMainRect != null && mTitleRect != null && mDetailTableRect != null && mMinLineRect != null && mVolumeRect != null && mLabelRect != null) {
            canvas.drawBitmap(mCacheBitmap, 0, 0, mPaint);
        }
    }

    private int mTitleFontHeight;
    private Paint mTitlePaint;
    private Paint.FontMetrics mTitleFontMetrics;

    /**
     * Picks the detail table type and lays out every region. Status 2 or 3 gets the index table
     * with no buy/sell area. Otherwise market types 3 and 5 get the quote table and other types
     * get the other table. compHeight sizes the crosshair value box in font lines. Its 8 rows
     * match paintLabel stopping after the percent row for types 3 and 5. Its 14 rows add average
     * price, volume and reserve, two lines each.
     */
    private void getEveryRect() {
        mMainRect = new Rect(0, 0, getWidth(), getHeight());
        // Returning here leaves every rectangle except mMainRect null, so invalidateView gives up
        // until property data arrives.
        if (mCommodityData.commodityProperty == null) return;
        int compHeight = 0;
        boolean hasBuySell = false;
        if (mCommodityData.commodityProperty.status != 2 && mCommodityData.commodityProperty.status != 3) {
            if (mCommodityData.commodityMarketData.marketType == 3 || mCommodityData.commodityMarketData.marketType == 5) {
                mDrawDetailTable = new DrawQuoteDetailTable(mContext, mColor);
                compHeight = mFontHeight * 8;
            } else {
                mDrawDetailTable = new DrawOtherDetailTable(mContext, mColor);
                compHeight = mFontHeight * 14;
            }
            hasBuySell = true;
        } else {
            mDrawDetailTable = new DrawIndexDetailTable(mContext, mColor);
            compHeight = mFontHeight * 14;
        }
        // In landscape, the title and detail table form a strip on the right as wide as the table,
        // running the full height. The chart fills the space to its left.
        if (mIsH) {
            //横屏
            mTitleRect = new Rect(mMainRect.right - mDrawDetailTable.getWidth() - DisplayUtil.dip2px(mContext, 1), mMainRect.top, mMainRect.right - DisplayUtil.dip2px(mContext, 1), mMainRect.top + mTitleFontHeight);
            mDetailTableRect = new Rect(mTitleRect.left, mTitleRect.bottom, mTitleRect.right, mMainRect.bottom);
            if (hasBuySell) {
                if (mCommodityData.commodityMarketData.marketType == 3 || mCommodityData.commodityMarketData.marketType == 5) {
                    // For types 3 and 5 the strip stacks top to bottom: 4 quote lines, 2 buy/sell
                    // lines, then bills down to the bottom. Other types put quotes and bills in a
                    // right-hand column and buy/sell texts to its left.
                    mQuoteRect = new Rect(mTitleRect.left, mTitleRect.bottom, mTitleRect.right, mTitleRect.bottom + mFontHeight * 4);
                    mBuySellRect = new Rect(mQuoteRect.left, mQuoteRect.bottom, mQuoteRect.right, mQuoteRect.bottom + mFontHeight * 2);
                    mBillRect = new Rect(mBuySellRect.left, mBuySellRect.bottom, mBuySellRect.right, mMainRect.bottom);
                } else {
                    mQuoteRect = new Rect(mTitleRect.right - mFontWidth1 * 16 - mFontWidth2 * 4, mTitleRect.bottom, mTitleRect.right, mTitleRect.bottom + mFontHeight * 8);
                    mBillRect = new Rect(mQuoteRect.left, mQuoteRect.bottom, mQuoteRect.right, mMainRect.bottom);
                    mBuySellRect = new Rect(mTitleRect.left, mTitleRect.bottom, mQuoteRect.left, mTitleRect.bottom + mFontHeight * 11);
                }
            } else {
                mQuoteRect = new Rect(mTitleRect.left, mTitleRect.bottom, mTitleRect.right, mTitleRect.bottom + mFontHeight * 8);
                mBillRect = new Rect(mQuoteRect.left, mQuoteRect.bottom, mQuoteRect.right, mMainRect.bottom);
            }
            mLabelRect = new Rect(mMainRect.left, mMainRect.top + mFontHeight, mMainRect.left + mFontWidth1 * 9, mMainRect.top + mFontHeight + compHeight);
            // Height left after three font lines (top gap, gap between panels and the time axis
            // row) is split 70/30. For example, height 1000 and font height 30 give 910, so 637
            // for prices and 273 for volume.
            int minLineHeight = (mMainRect.bottom - mMainRect.top - mFontHeight * 3) * 7 / 10;
            int volumeHeight = (mMainRect.bottom - mMainRect.top - mFontHeight * 3) * 3 / 10;
            // Nine letter widths on the left hold the price labels and the value box. Seven letter
            // widths on the right hold the percent and reserve labels.
            mMinLineRect = new Rect(mLabelRect.right, mMainRect.top + mFontHeight, mDetailTableRect.left - mFontWidth1 * 7, mMainRect.top + mFontHeight + minLineHeight);
            mVolumeRect = new Rect(mLabelRect.right, mMinLineRect.bottom + mFontHeight, mDetailTableRect.left - mFontWidth1 * 7, mMinLineRect.bottom + mFontHeight + volumeHeight);
        } else {
            //竖屏
            mTitleRect = new Rect(mMainRect.left + DisplayUtil.dip2px(mContext, 2), mMainRect.top, mMainRect.right - DisplayUtil.dip2px(mContext, 2), mMainRect.top + DisplayUtil.dip2px(mContext, 27));
            mDetailTableRect = new Rect(mTitleRect.left, mTitleRect.bottom, mTitleRect.right, mTitleRect.bottom + mDrawDetailTable.getHeight());
            if (hasBuySell) {
                if (mCommodityData.commodityMarketData.marketType == 3 || mCommodityData.commodityMarketData.marketType == 5) {
                    // The quote area starts at half the title width and extends to the right edge.
                    // The buy/sell area takes the left part of the same band.
                    mQuoteRect = new Rect((mTitleRect.right - mTitleRect.left) / 2, mTitleRect.bottom, mTitleRect.right, mTitleRect.bottom + mFontHeight * 4);
                    mBuySellRect = new Rect(mTitleRect.left, mTitleRect.bottom, mQuoteRect.left, mTitleRect.bottom + mFontHeight * 2);
                    mBillRect = new Rect(mBuySellRect.left, mBuySellRect.bottom, mBuySellRect.right, mBuySellRect.bottom + mFontHeight * 2);
                } else {
                    mQuoteRect = new Rect((mTitleRect.right - mTitleRect.left) / 2, mTitleRect.bottom, mTitleRect.right, mTitleRect.bottom + mFontHeight * 8);
                    mBillRect = new Rect(mQuoteRect.left, mQuoteRect.bottom, mQuoteRect.right, mQuoteRect.bottom + mFontHeight * 3);
                    mBuySellRect = new Rect(mTitleRect.left, mTitleRect.bottom, mQuoteRect.left, mBillRect.bottom);
                }
            } else {
                mQuoteRect = new Rect(mTitleRect.left, mTitleRect.bottom, mTitleRect.right, mTitleRect.bottom + mFontHeight * 8);
                mBillRect = new Rect(mQuoteRect.left, mQuoteRect.bottom, mQuoteRect.right, mQuoteRect.bottom + mFontHeight * 3);
            }
            // The value box sits at the top-left of the price panel, one font line below the
            // detail table, with the same height as in landscape.
            mLabelRect = new Rect(mMainRect.left, mDetailTableRect.bottom + mFontHeight, mMainRect.left + mFontWidth1 * 9, mDetailTableRect.bottom + mFontHeight + compHeight);
            int minLineHeight = (mMainRect.bottom - mDetailTableRect.bottom - mFontHeight * 3) * 7 / 10;
            int volumeHeight = (mMainRect.bottom - mDetailTableRect.bottom - mFontHeight * 3) * 3 / 10;
            mMinLineRect = new Rect(mLabelRect.right, mDetailTableRect.bottom + mFontHeight, mMainRect.right - mFontWidth1 * 7, mDetailTableRect.bottom + mFontHeight + minLineHeight);
            mVolumeRect = new Rect(mLabelRect.right, mMinLineRect.bottom + mFontHeight, mMainRect.right - mFontWidth1 * 7, mMinLineRect.bottom + mFontHeight + volumeHeight);
        }
    }

    /**
     * Fills the title and detail table regions with the sliding-area background before their texts
     * are drawn over it.
     */
    private void paintSlideAreaBack(Canvas canvas) {
        mTitlePaint.setColor(mColor.clSlidingAreaBackGround);
        canvas.drawRect(mTitleRect, mTitlePaint);
        canvas.drawRect(mDetailTableRect, mTitlePaint);
    }

    /**
     * Draws the commodity name on the left and its ID right-aligned on the same baseline. The text
     * size drops by one pixel until name plus ID fit the title width. The reduced size stays in
     * mTitlePaint, so later calls start from it.
     */
    private void paintTitle(Canvas canvas) {
        String des, id;
        if (mCommodityData == null) return;
        if (mCommodityData.commodityProperty != null) {
            des = mCommodityData.commodityProperty.commodityName;
        } else {
            des = "--";
        }
        id = mCommodityData.commodityInfo.commodityID;
        float textSize = mTitlePaint.getTextSize();
        while (mTitlePaint.measureText(des + id) > mTitleRect.width()) {
            textSize -= 1;
            mTitlePaint.setTextSize(textSize);
        }
        mTitleFontMetrics = mTitlePaint.getFontMetrics();
        mTitleFontHeight = (int) (mTitleFontMetrics.bottom - mTitleFontMetrics.top);
        //垂直居中
        float baseY = mTitleFontHeight + (mTitleRect.height() - mTitleFontHeight) / 2 - mTitleFontMetrics.bottom;
        mTitlePaint.setColor(mColor.clProductName);
        canvas.drawText(des, mTitleRect.left, baseY, mTitlePaint);
        canvas.drawText(id, mTitleRect.right - mTitlePaint.measureText(id), baseY, mTitlePaint);
    }

    private void paintDetailTable(Canvas canvas) {
        mDrawDetailTable.paintDetailTable(canvas, mDetailTableRect);
    }

    /**
     * Draws the stored grid lines with anti-aliasing off so one-pixel lines stay crisp, then the
     * side labels and the time labels. Dotted lines go through CommonUtils.DrawDotLine and solid
     * lines through drawLine.
     */
    private void paintGrid(Canvas canvas) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(false);
        for (int i = 0; i < mGridLines.size(); i++) {
            BeeLinePaintUnit line = mGridLines.get(i);
            mPaint.setColor(line.color);
            if (line.isDot) {
                CommonUtils.DrawDotLine(canvas, (int) line.startX, (int) line.startY, (int) line.endX, (int) line.endY, mPaint);
            } else {
                canvas.drawLine(line.startX, line.startY, line.endX, line.endY, mPaint);
            }
        }
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < mTexts.size(); i++) {
            TextPaintUnit text = mTexts.get(i);
            mPaint.setColor(text.color);
            // Only the reserve labels carry their own size, set when the label was shrunk to fit.
            // A size of 0 means the current paint size is used.
            if (text.textSize > 0.0001) {
                mPaint.setTextSize(text.textSize);
            }
            canvas.drawText(text.text, text.x, text.y, mPaint);
            // Each label resets the size to the constructor's 10sp, so one shrunk reserve label
            // does not carry over to the next label.
            mPaint.setTextSize(DisplayUtil.sp2px(mContext, 10));
        }
        for (int i = 0; i < mTimeTexts.size(); i++) {
            TextPaintUnit text = mTimeTexts.get(i);
            mPaint.setColor(text.color);
            canvas.drawText(text.text, text.x, text.y, mPaint);
        }
    }

    private void paintHighLight(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mColor.clHighlight);
        canvas.drawRect(mHighLightRect, mPaint);
    }

    /**
     * Draws the traces as hairlines (stroke width 0), then restores the 0.8dp width set in the
     * constructor. The price line starts with a segment from the previous balance price at the
     * first minute's x. That segment is skipped when there is no quote or that price is 0. Average
     * and reserve lines only join consecutive points.
     */
    private void paintTrace(Canvas canvas) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(0);
        mPaint.setColor(mColor.clMinLine);
        for (int i = 0; i < mMinLinePoints.size(); i++) {
            if (i == 0) {
                //从昨结算价连到第一个点
                if (mCommodityData.quote == null) continue;
                if (mCommodityData.quote.yesterBalancePrice == 0) continue;
                canvas.drawLine(getXFromMinLineIndex(0), getYFromPrice(mCommodityData.quote.yesterBalancePrice), mMinLinePoints.get(i).x, mMinLinePoints.get(i).y, mPaint);
            } else {
                canvas.drawLine(mMinLinePoints.get(i - 1).x, mMinLinePoints.get(i - 1).y, mMinLinePoints.get(i).x, mMinLinePoints.get(i).y, mPaint);
            }
        }
        mPaint.setColor(mColor.clAverage);
        for (int i = 0; i < mAverageLinePoints.size(); i++) {
            if (i == 0)
                continue;
            canvas.drawLine(mAverageLinePoints.get(i - 1).x, mAverageLinePoints.get(i - 1).y, mAverageLinePoints.get(i).x, mAverageLinePoints.get(i).y, mPaint);
        }
        mPaint.setColor(mColor.clReserve);
        for (int i = 0; i < mReserveLinePoints.size(); i++) {
            if (i == 0)
                continue;
            canvas.drawLine(mReserveLinePoints.get(i - 1).x, mReserveLinePoints.get(i - 1).y, mReserveLinePoints.get(i).x, mReserveLinePoints.get(i).y, mPaint);
        }
        // Volume bars are vertical segments from the panel bottom up to the bar top computed in
        // getTraceData.
        mPaint.setColor(mColor.clVolume);
        for (int i = 0; i < mVolumeLines.size(); i++) {
            canvas.drawLine(mVolumeLines.get(i).startX, mVolumeLines.get(i).startY, mVolumeLines.get(i).endX, mVolumeLines.get(i).endY, mPaint);
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(DisplayUtil.dip2px(mContext, 0.8f));
    }

    /**
     * Clamps the cursor index into the list and writes it back, so the value box reads the same
     * minute. The crosshair point is then derived from that minute's price and x position. An
     * empty list draws nothing.
     */
    private void paintCursorAndLabel(Canvas canvas) {
        if (mMinLineRect == null || mVolumeRect == null) return;
        if (mCommodityData.minLineList == null || mCommodityData.minLineList.size() == 0)
            return;
        if (mCursorXToIndex > mCommodityData.minLineList.size() - 1) {
            mCursorXToIndex = mCommodityData.minLineList.size() - 1;
        }
        if (mCursorXToIndex < 0) {
            mCursorXToIndex = 0;
        }
        mCursorY = getYFromPrice(mCommodityData.minLineList.get(mCursorXToIndex).curPrice);
        mCursorX = getXFromMinLineIndex(mCursorXToIndex);
        paintCursor(mCursorX, mCursorY, canvas);
        paintLabel(canvas);
    }

    /**
     * The vertical line spans both panels and the horizontal line crosses only the price panel.
     * Both are inset one pixel from the borders.
     */
    private void paintCursor(int x, int y, Canvas canvas) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(false);
        mPaint.setColor(mColor.clCursor);
        canvas.drawLine(x, mMinLineRect.top + 1, x, mVolumeRect.top + mVolumeRect.height() - 1, mPaint);
        canvas.drawLine(mMinLineRect.left + 1, y, mMinLineRect.right - 1, y, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
    }

    /**
     * Clears and outlines the value box, then writes heading/value pairs, each pair taking two
     * font lines. The order is time, price, change and percent for every market. Non-3/5 market
     * types also get average price, volume and a reserve or order count, filling the 14 rows
     * reserved in getEveryRect.
     */
    private void paintLabel(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mColor.clBackGround);
        canvas.drawRect(mLabelRect.left, mLabelRect.top, mLabelRect.right, mLabelRect.bottom, mPaint);
        mPaint.setColor(mColor.clCursor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(false);
        canvas.drawRect(mLabelRect.left + 2, mLabelRect.top, mLabelRect.right, mLabelRect.bottom, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        //时间
        int textX, textY;
        textX = mLabelRect.left + 3;
        textY = mLabelRect.top + 1 - (int) mFontMetrics.top;
        mPaint.setColor(mColor.clItem);
        canvas.drawText(mContext.getString(R.string.hq_Time), textX, textY, mPaint);
        textY += mFontHeight;
        // The time returned for the index is left-padded to six digits, split as HH:MM:SS and cut
        // to HH:MM. For example, 93000 becomes "093000", then "09:30:00", then "09:30".
        String text = String.valueOf(CommonUtils.GetTimeFromMinLineIndex(mCursorXToIndex, mCommodityTradeSectionList, 60));
        while (text.length() < 6) {
            text = "0" + text;
        }
        text = text.substring(0, 2) + ":" + text.substring(2, 4) + ":" + text.substring(4);
        text = text.substring(0, 5);
        textX = mLabelRect.right - (int) mPaint.measureText(text) - 1;
        mPaint.setColor(mColor.clEqual);
        canvas.drawText(text, textX, textY, mPaint);
        //价格
        textX = mLabelRect.left + 1;
        textY += mFontHeight;
        mPaint.setColor(mColor.clItem);
        canvas.drawText(mContext.getString(R.string.hq_Price), textX, textY, mPaint);
        textY += mFontHeight;
        // The label rows use the cursor index. If that index is outside the
        // data, drawing stops after the price header.
        if (mCommodityData.minLineList == null || mCursorXToIndex < 0 || mCursorXToIndex > mCommodityData.minLineList.size() - 1)
            return;
        MinDataVO minData = mCommodityData.minLineList.elementAt(mCursorXToIndex);
        // Prices above the previous balance price use the increase colour, prices below it use the
        // decrease colour, and an equal price uses the neutral colour. The change and average rows
        // follow the same rule.
        if (minData != null && mCommodityData.quote != null) {
            text = CommonUtils.FloatToString(minData.curPrice, mPrecision);
            if (mCommodityData.quote != null)
                if (minData.curPrice > mCommodityData.quote.yesterBalancePrice) {//红
                    mPaint.setColor(mColor.clIncrease);
                } else if (minData.curPrice < mCommodityData.quote.yesterBalancePrice) {//绿
                    mPaint.setColor(mColor.clDecrease);
                } else {
                    mPaint.setColor(mColor.clEqual);
                }
            textX = mLabelRect.right - (int) mPaint.measureText(text) - 1;
            canvas.drawText(text, textX, textY, mPaint);
        }
        //涨跌
        textX = mLabelRect.left + 1;
        textY += mFontHeight;
        mPaint.setColor(mColor.clItem);
        canvas.drawText(mContext.getString(R.string.hq_ChangeValue), textX, textY, mPaint);
        textY += mFontHeight;
        if (minData != null && mCommodityData.quote != null) {
            text = CommonUtils.FloatToString(minData.curPrice - mCommodityData.quote.yesterBalancePrice, mPrecision);
            if (minData.curPrice > mCommodityData.quote.yesterBalancePrice) {//红
                mPaint.setColor(mColor.clIncrease);
            } else if (minData.curPrice < mCommodityData.quote.yesterBalancePrice) {//绿
                mPaint.setColor(mColor.clDecrease);
            } else {
                mPaint.setColor(mColor.clEqual);
            }
            textX = mLabelRect.right - (int) mPaint.measureText(text) - 1;
            canvas.drawText(text, textX, textY, mPaint);
        }
        //百分比
        textX = mLabelRect.left + 1;
        textY += mFontHeight;
        mPaint.setColor(mColor.clItem);
        canvas.drawText(mContext.getString(R.string.hq_ValueChangeRate), textX, textY, mPaint);
        textY += mFontHeight;
        if (minData != null && mCommodityData.quote != null) {
            // Percent change is left at 0 when the balance price is 0, which avoids a division by
            // zero. For example, price 102 against 100 gives 2.00%.
            float percent = 0.0f;
            if (mCommodityData.quote.yesterBalancePrice != 0) {
                percent = (minData.curPrice - mCommodityData.quote.yesterBalancePrice) / mCommodityData.quote.yesterBalancePrice * 100;
            }
            text = CommonUtils.FloatToString(percent, 2) + "%";
            if (percent > 0) {//红
                mPaint.setColor(mColor.clIncrease);
            } else if (percent < 0) {//绿
                mPaint.setColor(mColor.clDecrease);
            } else {
                mPaint.setColor(mColor.clEqual);
            }
            textX = mLabelRect.right - (int) mPaint.measureText(text) - 1;
            canvas.drawText(text, textX, textY, mPaint);
        }
        if (mCommodityData.commodityMarketData == null)
            return;
        // Market types 3 and 5 stop here, matching the 8-row box height chosen for them in
        // getEveryRect.
        if (mCommodityData.commodityMarketData.marketType == 3 || mCommodityData.commodityMarketData.marketType == 5)
            return;
        //均价
        textX = mLabelRect.left + 1;
        textY += mFontHeight;
        mPaint.setColor(mColor.clItem);
        canvas.drawText(mContext.getString(R.string.hq_Balance), textX, textY, mPaint);
        textY += mFontHeight;
        if (minData != null && mCommodityData.quote != null) {
            text = CommonUtils.FloatToString(minData.averPrice, mPrecision);
            if (minData.averPrice > mCommodityData.quote.yesterBalancePrice) {//红
                mPaint.setColor(mColor.clIncrease);
            } else if (minData.averPrice < mCommodityData.quote.yesterBalancePrice) {//绿
                mPaint.setColor(mColor.clDecrease);
            } else {
                mPaint.setColor(mColor.clEqual);
            }
            textX = mLabelRect.right - (int) mPaint.measureText(text) - 1;
            canvas.drawText(text, textX, textY, mPaint);
        }
        //成交量
        textX = mLabelRect.left + 1;
        textY += mFontHeight;
        mPaint.setColor(mColor.clItem);
        canvas.drawText(mContext.getString(R.string.hq_Volume), textX, textY, mPaint);
        textY += mFontHeight;
        if (minData != null) {
            // totalAmount is cumulative, so one minute's volume is the difference from the
            // previous minute. The first minute uses its total as is. For example, totals 500 then
            // 800 show 300 for the second minute.
            if (mCursorXToIndex == 0) {
                text = StrConvertTool.formatBigNumber((float) minData.totalAmount);
            } else {
                text = StrConvertTool.formatBigNumber((float) (minData.totalAmount - mCommodityData.minLineList.elementAt(mCursorXToIndex - 1).totalAmount));
            }
            mPaint.setColor(mColor.clVolume);
            textX = mLabelRect.right - (int) mPaint.measureText(text) - 1;
            canvas.drawText(text, textX, textY, mPaint);
        }
        //留仓量或委托笔数
        textX = mLabelRect.left + 1;
        textY += mFontHeight;
        mPaint.setColor(mColor.clItem);
        // Types 2 and 4 label the row as reserve and the others as order count. Both show the same
        // reserveCount field.
        if (mCommodityData.commodityMarketData.marketType == 2 || mCommodityData.commodityMarketData.marketType == 4) {
            canvas.drawText(mContext.getString(R.string.hq_ReverseCount_issue), textX, textY, mPaint);
        } else {
            canvas.drawText(mContext.getString(R.string.hq_Order), textX, textY, mPaint);
        }
        textY += mFontHeight;
        if (minData != null) {
            text = StrConvertTool.formatBigNumber(minData.reserveCount) + "";
            mPaint.setColor(mColor.clReserve);
            textX = mLabelRect.right - (int) mPaint.measureText(text) - 1;
            canvas.drawText(text, textX, textY, mPaint);
        }
    }

    /**
     * Rebuilds horizontal grid lines for both panels, then vertical lines and time labels along
     * the trading sections. mMinLineRows is two thirds of the font lines that fit, rounded up to
     * even. For example, height 400 and font 30 give 13*2/3 = 8. A result of zero rows leaves the
     * grid empty, and getBothSidesMark checks for that too.
     */
    private void getGridAndTimeData() {
        mGridLines.clear();
        mTimeTexts.clear();
        mTotalMinNum = 0;
        if (mCommodityData == null) return;
        mMinLineRows = mMinLineRect.height() / mFontHeight * 2 / 3;
        if (mMinLineRows % 2 == 1)
            mMinLineRows = mMinLineRows + 1;
        if (mMinLineRows <= 0) return;
        //价格，涨跌幅格子线
        for (int i = 0; i <= mMinLineRows; i++) {
            BeeLinePaintUnit line = new BeeLinePaintUnit();
            line.startX = mMinLineRect.left;
            line.startY = mMinLineRect.top + (mMinLineRect.height()) * i / mMinLineRows;
            line.endX = mMinLineRect.left + mMinLineRect.width();
            line.endY = mMinLineRect.top + (mMinLineRect.height()) * i / mMinLineRows;
            line.color = mColor.clGrid;
            line.isDot = false;
            mGridLines.add(line);
        }
        //量，委托量格子线
        mOderRows = mVolumeRect.height() / mFontHeight * 2 / 3;
        if (mOderRows < 1) mOderRows = 1;
        for (int i = 0; i <= mOderRows; i++) {
            BeeLinePaintUnit line = new BeeLinePaintUnit();
            line.startX = mVolumeRect.left;
            line.startY = mVolumeRect.top + (mVolumeRect.height()) * i / mOderRows;
            line.endX = mVolumeRect.left + mVolumeRect.width();
            line.endY = mVolumeRect.top + (mVolumeRect.height()) * i / mOderRows;
            line.color = mColor.clGrid;
            line.isDot = false;
            mGridLines.add(line);
        }
        //时间格子线
        if (mCommodityData.commodityMarketData.tradeSectionList == null || mCommodityData.commodityProperty.tradeSecNoList == null)
            return;
        mCommodityTradeSectionList = CommonUtils.GetTimeRange(mCommodityData.commodityMarketData.tradeSectionList, mCommodityData.commodityProperty.tradeSecNoList);
        // mTotalMinNum was reset above, so this always recomputes it whenever a section list
        // exists.
        if (mTotalMinNum == 0)
            if (mCommodityTradeSectionList != null) {
                mTotalMinNum = CommonUtils.GetTotalMinute(mCommodityTradeSectionList);
            }
        //最后一分钟的横坐标
        int endX = getXFromTimeIndex(mTotalMinNum - 1);
        //上一条时间格子线的横坐标
        int lastX = 0;
        if (mCommodityTradeSectionList == null || mCommodityTradeSectionList.size() == 0) {
            return;
        }
        // Holds cumulative minute counts at each section end, with 0 for the session start. If two
        // sections end at indices 119 and 209, the array is {0, 120, 210}. The loop matches i
        // against these values to find section boundaries.
        int[] EndTimeWithMod = new int[mCommodityTradeSectionList.size() + 1];
        EndTimeWithMod[0] = 0;
        for (int i = 0; i < mCommodityTradeSectionList.size(); i++) {
            EndTimeWithMod[i + 1] = CommonUtils.GetTimeIndexFromTime(mCommodityTradeSectionList.get(i).endDate, mCommodityTradeSectionList.get(i).endTime, mCommodityTradeSectionList) + 1;
        }
        // Steps i in minutes, 30 at a time, always ending on mTotalMinNum. If fewer than 10
        // minutes remain, i jumps straight to the end. For example, with 215 minutes, i goes 0,
        // 30, ..., 180, 210, then jumps to 215 because only 5 minutes remain.
        for (int i = 0; i <= mTotalMinNum; ) {
            if (i > 0 && mTotalMinNum - i < 10) {
                i = mTotalMinNum;
            }
            //画格子线部分
            boolean isDraw = false, isEndTime = false;
            // For i > 0 the line marks the end of minute i-1, so it is placed at that index's x.
            // An index of mTotalMinNum-1 lands on the right edge.
            int index = i;
            if (i > 0) {
                index = i - 1;
            }
            int x = getXFromTimeIndex(index);
            String endTime = ""; //下一时间段开始时间的标记
            // A boundary match draws a solid line. For boundaries between sections, endTime also
            // takes the next section's begin time as HH:MM, for a combined label. The first and
            // last boundaries (k = 0 and k = size) get a line only.
            for (int k = 0; k < EndTimeWithMod.length; k++) {
                if (i == EndTimeWithMod[k]) {
                    if (k > 0 && k < mCommodityTradeSectionList.size()) {
                        endTime = mCommodityTradeSectionList.get(k).beginTime + "";
                        while (endTime.length() < 4) {
                            endTime = "0" + endTime;
                        }
                        endTime = endTime.substring(0, 2) + ":" + endTime.substring(2, 4);
                    }
                    isDraw = true;
                    isEndTime = true;
                }
            }
            if (isDraw) {
                //中间的总是实线颜色
                BeeLinePaintUnit line = new BeeLinePaintUnit();
                line.startX = x;
                line.startY = mMinLineRect.top;
                line.endX = x;
                line.endY = mMinLineRect.top + mMinLineRect.height();
                line.color = mColor.clGrid;
                line.isDot = false;
                mGridLines.add(line);
                line = new BeeLinePaintUnit();
                line.startX = x;
                line.startY = mVolumeRect.top;
                line.endX = x;
                line.endY = mVolumeRect.top + mVolumeRect.height();
                line.color = mColor.clGrid;
                line.isDot = false;
                mGridLines.add(line);
            } else if (x - lastX > (int) (mPaint.measureText("09:30") * 1.2) && endX - x > mPaint.measureText("09:30")) {//两条格子线不能相交
                //其他的就是虚线了
                BeeLinePaintUnit line = new BeeLinePaintUnit();
                line.startX = x;
                line.startY = mMinLineRect.top;
                line.endX = x;
                line.endY = mMinLineRect.top + mMinLineRect.height();
                line.color = mColor.clGrid;
                line.isDot = true;
                mGridLines.add(line);
                line = new BeeLinePaintUnit();
                line.startX = x;
                line.startY = mVolumeRect.top;
                line.endX = x;
                line.endY = mVolumeRect.top + mVolumeRect.height();
                line.color = mColor.clGrid;
                line.isDot = true;
                mGridLines.add(line);
                isDraw = true;
            }
            TextPaintUnit text;
            //画时间部分
            if (isDraw) {
                int time;
                // The first label shows the first section's begin time, the last label shows the
                // last section's end time, and other labels show the time of minute i-1.
                if (i == 0) {
                    time = mCommodityTradeSectionList.get(0).beginTime;
                } else if (i == mTotalMinNum) {
                    time = mCommodityTradeSectionList.get(mCommodityTradeSectionList.size() - 1).endTime;
                } else {
                    time = CommonUtils.GetTimeFromTimeIndex(i - 1, mCommodityTradeSectionList);
                }
                String timeText = time + "";
                while (timeText.length() < 4) {
                    timeText = "0" + timeText;
                }
                timeText = timeText.substring(0, 2) + ":" + timeText.substring(2, 4);
                // At a break between sections the label becomes "end/begin", for example
                // "11:30/13:30", unless both times are the same.
                if (endTime.length() > 0 && !timeText.equals(endTime)) {
                    timeText = timeText + "/" + endTime;
                }
                boolean isPass = true;
                if (mTimeTexts.size() > 0) {
                    int newWidth = (int) mPaint.measureText(timeText);
                    TextPaintUnit formerText = mTimeTexts.get(mTimeTexts.size() - 1);
                    int formerWidth = (int) mPaint.measureText(formerText.text);
                    //与前一个时间文字重叠时，时间段结束点替换前一个，其他的不画
                    if (formerText.x + formerWidth > x - newWidth / 2) {
                        if (isEndTime) {
                            mTimeTexts.remove(mTimeTexts.size() - 1);
                        } else {
                            isPass = false;
                        }
                    }
                }
                if (isPass) {
                    int y = mVolumeRect.bottom;
                    text = new TextPaintUnit();
                    text.text = timeText;
                    text.color = mColor.clNumber;
                    text.x = x - mPaint.measureText(timeText) / 2;
                    // Subtracting the negative ascent puts the label's top just under the volume
                    // panel.
                    text.y = y - mFontMetrics.top;
                    mTimeTexts.add(text);
                }
                lastX = x;
            }
            // The pass at i == mTotalMinNum is always the last one. The clamp below makes sure
            // that pass happens.
            if (i >= mTotalMinNum) break;
            i = i + 30;
            if (i > mTotalMinNum) i = mTotalMinNum;
        }
    }

    /**
     * Computes the price range, the maximum volume and the reserve bounds. It then builds the
     * price and percent labels on both sides of the price panel and the volume and reserve labels
     * beside the lower panel. It relies on mMinLineRows and mOderRows from getGridAndTimeData and
     * leaves the ranges that getTraceData maps points with.
     */
    private void getBothSidesMark() {
        mTexts.clear();
        if (mCommodityData == null || mCommodityData.quote == null) return;
        if (mMinLineRows <= 0) return;
        //价格，百分比
        getMaxMinPrice(mCommodityData);
        mMaxReserveCount = 0;
        mMinReserveCount = 0;
        mMaxVolume = 0;
        // Scans every minute for the largest per-minute volume and the reserve extremes. A minimum
        // of 0 counts as unset, so a zero reserveCount is replaced by the next sample.
        if (mCommodityData.minLineList != null) {
            for (int i = 0; i < mCommodityData.minLineList.size(); i++) {
                MinDataVO minData = mCommodityData.minLineList.elementAt(i);
                float volume;
                if (i == 0) {
                    volume = minData.totalAmount;
                } else {
                    volume = minData.totalAmount - mCommodityData.minLineList.elementAt(i - 1).totalAmount;
                }
                if (mMaxVolume < volume) {
                    mMaxVolume = (long) volume;
                }
                if (mMaxReserveCount < minData.reserveCount) {
                    mMaxReserveCount = minData.reserveCount;
                }
                if (mMinReserveCount == 0 || mMinReserveCount > minData.reserveCount) {
                    mMinReserveCount = minData.reserveCount;
                }
            }
        }
        if (mCommodityData.commodityProperty != null) {
            mPrecision = mCommodityData.commodityProperty.getPrecision();
        }
        // Converts the span to whole ticks at the commodity's precision, rounding up. For example,
        // precision 2 and span 1.234 give 123.4 ticks, so unit = (int)(123.4 + 1 - 0.01) = 124.
        float value = mMaxPrice - mMinPrice;
        float percent = 1;
        for (int i = 0; i < mPrecision; i++) {
            value = value * 10;
            percent = percent / 10;
        }
        int unit = (int) (value + 1 - percent);

        float spanValue;
        // Rounds the tick count up to a multiple of the row count, so every row is a whole number
        // of ticks. 124 ticks over 8 rows becomes 128, which scales back to a span of 1.28.
        if (unit % mMinLineRows > 0) {
            spanValue = (unit / mMinLineRows + 1) * mMinLineRows;
        } else {
            spanValue = unit;
        }
        for (int i = 0; i < mPrecision; i++) {
            spanValue = spanValue / 10;
        }
        //保证左右的价格在确定的点的上下
        float baseLine;
        Date d = mCommodityData.quote.time;
        // At a quote time of exactly 09:00:00 with a positive price, the range is centred on the
        // open price. Otherwise it is centred on the previous balance price.
        if (d.getHours() * 10000 + d.getMinutes() * 100 + d.getSeconds() == 90000 && mCommodityData.quote.curPrice > 0.01F) {
            //集合竞价
            mMaxPrice = mCommodityData.quote.openPrice + spanValue / 2.0f;
            mMinPrice = mCommodityData.quote.openPrice - spanValue / 2.0f;
            baseLine = mCommodityData.quote.openPrice;
        } else {
            mMaxPrice = mCommodityData.quote.yesterBalancePrice + spanValue / 2.0f;
            mMinPrice = mCommodityData.quote.yesterBalancePrice - spanValue / 2.0f;
            baseLine = mCommodityData.quote.yesterBalancePrice;
        }
        //左右color完全一样
        for (int i = 0; i <= mMinLineRows; i++) {
            TextPaintUnit text = new TextPaintUnit();
            float price = mMaxPrice - (mMaxPrice - mMinPrice) * i / mMinLineRows;
            if (price > baseLine) {//红
                text.color = mColor.clIncrease;
                //0点没有格子线
            } else if (baseLine > price) {//绿
                text.color = mColor.clDecrease;
                //0点没有格子线
            } else {
                if ((mMaxPrice > mMinPrice)) {
                    BeeLinePaintUnit line = new BeeLinePaintUnit();
                    line.startX = mMinLineRect.left;
                    line.startY = mMinLineRect.top + (mMinLineRect.height()) * i / mMinLineRows + 1;
                    line.endX = mMinLineRect.left + mMinLineRect.width();
                    line.endY = mMinLineRect.top + (mMinLineRect.height()) * i / mMinLineRows + 1;
                    line.color = mColor.clGrid;
                    line.isDot = false;
                    mGridLines.add(line);
                }
                text.color = mColor.clEqual;
            }
            text.text = CommonUtils.FloatToString(price, mPrecision);
            // Price labels are right-aligned against the panel's left edge, with their baseline on
            // the grid line.
            text.x = mMinLineRect.left - (int) mPaint.measureText(text.text) - 1;
            text.y = mMinLineRect.top + (mMinLineRect.height()) * i / mMinLineRows;
            mTexts.add(text);
            //百分比
            TextPaintUnit percentText = new TextPaintUnit();
            percentText.color = text.color;
            float percent1 = 0;
            // Percent is shown without a sign, because the colour already carries the direction.
            // At 100% or more the last digit is cut, for example "150.00" becomes "150.0%".
            if (0.0f != baseLine) {
                percent1 = (price - baseLine) * 100 / baseLine;
            }
            if (percent1 < 0) {
                percent1 = -percent1;
            }
            percentText.text = CommonUtils.FloatToString(percent1, 2);
            if (percent1 >= 100) {
                percentText.text = percentText.text.substring(0, percentText.text.length() - 1);
            }
            percentText.text = percentText.text + "%";
            percentText.x = mMinLineRect.left + mMinLineRect.width() + 2;
            percentText.y = text.y;
            mTexts.add(percentText);
        }
        //留仓量
        if (mMaxReserveCount == mMinReserveCount) {
            if (mMinReserveCount > 0) {
                mMaxReserveCount = mMaxReserveCount + (mOderRows - 1);
                mMinReserveCount = mMinReserveCount - 1;
            }
        } else {
            int zoom = (int) ((mMaxReserveCount - mMinReserveCount) * 0.1);
            if (zoom <= 0) zoom = 1;
            mMaxReserveCount = mMaxReserveCount + zoom;
            mMinReserveCount = mMinReserveCount - zoom;
        }
        //量
        for (int i = 0; i < mOderRows; i++) {
            long volume = mMaxVolume - i * mMaxVolume / mOderRows;
            String text = StrConvertTool.formatBigNumber(volume);
            int textX = mVolumeRect.left - (int) mPaint.measureText(text),
                    textY = mVolumeRect.top + mVolumeRect.height() * i / mOderRows;
            TextPaintUnit textPaintUnit = new TextPaintUnit();
            textPaintUnit.color = mColor.clVolume;
            textPaintUnit.text = text;
            textPaintUnit.x = textX;
            textPaintUnit.y = textY;
            mTexts.add(textPaintUnit);
        }
        float fontTextSize = mPaint.getTextSize();
        int textSpaceWidth = 0;
        // The right limit for reserve labels is the start of the detail strip in landscape and the
        // view's right edge in portrait.
        if (mIsH) {
            textSpaceWidth = mTitleRect.left;
        } else {
            textSpaceWidth = mMainRect.right;
        }
        //留仓量
        for (int j = 0; j <= mOderRows; j++) {
            long reserverCount = mMaxReserveCount - (mMaxReserveCount - mMinReserveCount) * j / mOderRows;
            String text = StrConvertTool.formatBigNumberThanHundredMillion(reserverCount);
            int textX = mVolumeRect.left + mVolumeRect.width() + 1, textY = mVolumeRect.top + (mVolumeRect.height()) * j / mOderRows;
            //文字放不下时缩小字号
            while (mPaint.measureText(text) > textSpaceWidth - textX) {
                fontTextSize = fontTextSize - 1;
                mPaint.setTextSize(fontTextSize);
            }
            TextPaintUnit textPaintUnit = new TextPaintUnit();
            textPaintUnit.color = mColor.clReserve;
            textPaintUnit.text = text;
            textPaintUnit.x = textX;
            textPaintUnit.y = textY;
            textPaintUnit.textSize = fontTextSize;
            mTexts.add(textPaintUnit);
        }
        mPaint.setTextSize(fontTextSize);
    }

    /**
     * Turns each minute into pixel points for the price, average and reserve lines and a volume
     * bar. It needs a quote, a non-empty list, a positive balance price and the section list. The
     * lock is the same one invalidateView already holds, which Java monitors allow because they
     * are reentrant.
     */
    private void getTraceData() {
        mMinLinePoints.clear();
        mAverageLinePoints.clear();
        mReserveLinePoints.clear();
        mVolumeLines.clear();
        if (mCommodityData == null || mCommodityData.quote == null || mCommodityData.minLineList == null || mCommodityData.minLineList.size() == 0 || mCommodityData.quote.yesterBalancePrice < 0.001F)
            return;
        if (mCommodityTradeSectionList == null)
            return;
        synchronized (mCommodityData) {
            int lastPriceY = 0, lastAverPriceY = 0, lastReserveY = 0;
            Date d = mCommodityData.quote.time;
            // The fallback height before the first valid price is the open price at 09:00:00 and
            // the balance price otherwise. The average line starts from the same height.
            if (d.getHours() * 10000 + d.getMinutes() * 100 + d.getSeconds() == 90000) {
                //集合竞价
                lastPriceY = getYFromPrice(mCommodityData.quote.openPrice);
            } else {
                lastPriceY = getYFromPrice(mCommodityData.quote.yesterBalancePrice);
            }
            lastAverPriceY = lastPriceY;
            for (int i = 0, len = mCommodityData.minLineList.size(); i < len; i++) {
                MinDataVO minData = mCommodityData.minLineList.elementAt(i);
                // A minute with price 0 is overwritten in place, in the shared MinDataVO, with the
                // balance price for both current and average price.
                if (minData.curPrice == 0) {
                    minData.curPrice = minData.averPrice = mCommodityData.quote.yesterBalancePrice;
                }
                int x = getXFromMinLineIndex(i);
                //价格，超出最高最低价时沿用上一个点的高度
                if (!(minData.curPrice < mCommodityData.quote.lowPrice || minData.curPrice > mCommodityData.quote.highPrice)) {
                    lastPriceY = getYFromPrice(minData.curPrice);
                }
                PointPaintUnit point = new PointPaintUnit();
                point.x = x;
                point.y = lastPriceY;
                mMinLinePoints.add(point);
                //均价
                if (2 != (mCommodityData.commodityProperty.status) && 3 != (mCommodityData.commodityProperty.status)) {
                    if (!(minData.averPrice < mCommodityData.quote.lowPrice || minData.averPrice > mCommodityData.quote.highPrice)) {
                        lastAverPriceY = getYFromPrice(minData.averPrice); //记录当前均价线的高度
                    }
                    point = new PointPaintUnit();
                    point.x = x;
                    point.y = lastAverPriceY;
                    mAverageLinePoints.add(point);
                }
                //量
                float amount;
                if (i == 0) {
                    amount = minData.totalAmount;
                } else {
                    amount = minData.totalAmount - mCommodityData.minLineList.elementAt(i - 1).totalAmount;
                }
                // Minutes with no positive volume draw no bar.
                if (amount > 0) {
                    int top = getYFromVolume((long) amount);
                    BeeLinePaintUnit volume = new BeeLinePaintUnit();
                    volume.startX = x;
                    volume.startY = mVolumeRect.bottom - 1;
                    volume.endX = x;
                    volume.endY = top;
                    mVolumeLines.add(volume);
                }
                //留仓量、委托笔数
                int reserveY = getYFromReserve(minData.reserveCount);
                // A reserve point is added only when this minute has a positive count and the
                // previous y is positive. Because lastReserveY starts at 0, the first minute never
                // gets a point.
                if (!(minData.reserveCount <= 0 || lastReserveY <= 0)) {
                    point = new PointPaintUnit();
                    point.x = x;
                    point.y = reserveY;
                    mReserveLinePoints.add(point);
                }
                lastReserveY = reserveY;
            }
        }
    }

    /**
     * Spreads minute indices 0..mTotalMinNum-1 evenly from the left edge to the right edge,
     * clamping larger indices to the last minute. For example, width 600 with 241 minutes puts
     * index 120 at left + 300. A single-minute session only ever maps index 0, to the left edge.
     */
    private int getXFromTimeIndex(int index) {
        if (mTotalMinNum <= 0) return 0;
        if (index >= mTotalMinNum) {
            index = mTotalMinNum - 1;
        }
        if (mTotalMinNum == 1) {
            return mMinLineRect.left + index * mMinLineRect.width();
        }
        return mMinLineRect.left + index * mMinLineRect.width() / (mTotalMinNum - 1);
    }

    private int getXFromMinLineIndex(int minLineIndex) {
        return getXFromTimeIndex(minLineIndex);
    }

    /**
     * Starts from the day's high and low widened to include the balance price. Each side is then
     * kept at least minSpanPrice away, which is 0.0055 at precision 3 and otherwise 1/1000 of the
     * balance price. Finally the range is made symmetric using the larger spread. For example,
     * balance 100, high 103, low 99 gives 97..103. With no high or low yet, the range is 0 to
     * twice the balance.
     */
    private void getMaxMinPrice(MinLineCommodityData commodityData) {
        if (commodityData.quote == null) return;
        mMaxPrice = 0;
        mMinPrice = 0;
        if (commodityData.quote.highPrice < commodityData.quote.yesterBalancePrice) {
            mMaxPrice = commodityData.quote.yesterBalancePrice;
        } else {
            mMaxPrice = commodityData.quote.highPrice;
        }
        // A maximum near zero means there is no usable price, so the range stays at 0..0 and
        // getYFromPrice then puts every point on the bottom row.
        if (mMaxPrice < 0.001f) {
            return;
        }
        if (commodityData.quote.lowPrice > commodityData.quote.yesterBalancePrice) {
            mMinPrice = commodityData.quote.yesterBalancePrice;
        } else {
            mMinPrice = commodityData.quote.lowPrice;
        }
        float minSpanPrice = 0;
        if (commodityData.commodityProperty != null && commodityData.commodityProperty.getPrecision() == 3) {
            minSpanPrice = 0.0055f;
        } else {
            minSpanPrice = commodityData.quote.yesterBalancePrice / 1000;
        }
        if (commodityData.quote.highPrice == 0 && commodityData.quote.lowPrice == 0) {
            mMinPrice = 0;
            mMaxPrice = commodityData.quote.yesterBalancePrice * 2;
        } else {
            float maxSpread = 0, minSpread = 0;//上差最大，下差最大
            float balancePrice = commodityData.quote.yesterBalancePrice;
            if (commodityData.quote.highPrice - balancePrice >= minSpanPrice) {
                mMaxPrice = commodityData.quote.highPrice;
                maxSpread = commodityData.quote.highPrice - balancePrice;
            } else {
                mMaxPrice = balancePrice + minSpanPrice;
            }
            if (balancePrice - commodityData.quote.lowPrice >= minSpanPrice) {
                mMinPrice = commodityData.quote.lowPrice;
                minSpread = balancePrice - commodityData.quote.lowPrice;
            } else {
                mMinPrice = balancePrice - minSpanPrice;
            }
            if (maxSpread > minSpread) {
                mMinPrice = balancePrice - maxSpread;
            }
            if (maxSpread < minSpread) {
                mMaxPrice = balancePrice + minSpread;
            }
        }
    }

    /**
     * Maps mMinPrice to the panel bottom edge and mMaxPrice to the top. For example, top 100,
     * height 400, range 97..103 and price 100 give value 200, so y is 300. An empty range puts
     * every price on the bottom row.
     */
    private int getYFromPrice(float price) {
        if (mMaxPrice == mMinPrice) {
            return mMinLineRect.top + mMinLineRect.height() - 1;
        }
        int value = (int) ((price - mMinPrice) * (mMinLineRect.height()) / (mMaxPrice - mMinPrice));
        return mMinLineRect.top + mMinLineRect.height() - value;
    }

    /**
     * Scales against height-1 so the largest bar reaches the top row and 0 stays on the bottom
     * row. The product is computed in double so large volumes do not overflow.
     */
    private int getYFromVolume(long volume) {
        if (mMaxVolume <= 0) {
            return mVolumeRect.top + mVolumeRect.height() - 1;
        }
        int value = (int) ((double) volume * (mVolumeRect.height() - 1) / mMaxVolume);
        return mVolumeRect.top + mVolumeRect.height() - 1 - value;
    }

    /**
     * Maps the padded reserve range onto the panel, measured from mMinReserveCount. A zero count,
     * or no positive maximum, goes to the bottom row.
     */
    private int getYFromReserve(int reserve) {
        if (mMaxReserveCount <= 0 || reserve == 0) {
            return mVolumeRect.top + mVolumeRect.height() - 1;
        }
        int value = (int) ((double) (reserve - mMinReserveCount) * (mVolumeRect.height() - 1) / (mMaxReserveCount - mMinReserveCount));
        return mVolumeRect.top + mVolumeRect.height() - 1 - value;
    }

    /**
     * Inverts getXFromTimeIndex and then adds one minute, capped at the last minute. A touch
     * exactly on the left edge gives 0. For example, width 600, 241 minutes and a touch 300px in
     * give 300*240/600+1 = 121. Touches left of the panel can produce values below 0, which
     * paintCursorAndLabel clamps.
     */
    private int getMinLineIndexFromX(int touchX) {
        if (mTotalMinNum == 0) return 0;
        if (touchX - mMinLineRect.left == 0) {
            return 0;
        }
        if (((touchX - mMinLineRect.left) * (mTotalMinNum - 1) / mMinLineRect.width() + 1) <= (mTotalMinNum - 1)) {
            return (touchX - mMinLineRect.left) * (mTotalMinNum - 1) / mMinLineRect.width() + 1;
        }
        return mTotalMinNum - 1;
    }

    /**
     * ACTION_DOWN on a buy/sell row highlights it and remembers its price. ACTION_MOVE moves the
     * cursor only during a long press. ACTION_UP ends the long press and sends any selected price
     * to the activity. Every event is still passed to the base class.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (mBuySellRect == null || !mBuySellRect.contains((int) event.getX(), (int) event.getY()))
                    break;
                int index = mDrawDetailTable.getEveryBSIndex(event.getX(), event.getY());
                if (index != -1) {
                    mIsDownOnBSDataRect = true;
                    mHighLightRect = mDrawDetailTable.getEveryBSRect(index);
                    mSelectPrice = mDrawDetailTable.getEveryBSPrice(index);
                    drawCache();
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsLongPress) {
                    scroll(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                mIsLongPress = false;
                if (mIsDownOnBSDataRect) {
                    mIsDownOnBSDataRect = false;
                    mActivity.setPriceForFlashBS(mSelectPrice);
                    drawCache();
                    invalidate();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Taps on the title or detail area, meaning right of it in landscape or above its bottom in
     * portrait, do not touch the cursor. Elsewhere a tap toggles the crosshair, and turning it on
     * sets the index from the tap's X.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (mDetailTableRect == null || mTitleRect == null) {
            return false;
        }
        /*横、竖屏点到指定位置后不显示十字线*/
        if (mIsH) {
            if ((int) e.getX() >= mDetailTableRect.left) {
                return super.onSingleTapUp(e);
            }
        } else {
            if ((int) e.getY() <= mDetailTableRect.bottom) {
                return super.onSingleTapUp(e);
            }
        }
        if (!mIsCursorShow) {
            mIsCursorShow = true;
            mTouchX = (int) e.getX();
            mTouchY = (int) e.getY();
            mCursorXToIndex = getMinLineIndexFromX(mTouchX);
        } else {
            mIsCursorShow = false;
        }
        // An update type of -1 matches none of the codes, so the data is not rebuilt. Only an
        // empty grid is regenerated before the cache is repainted.
        invalidateView(mCommodityData, -1);
        return super.onSingleTapUp(e);
    }

    /**
     * Called for moves during a long press. It keeps the crosshair visible and follows the
     * finger's X, ignoring positions left of the view.
     */
    private void scroll(MotionEvent e) {
        if (e.getX() < 0) return;
        if (mIsCursorShow) {
            mTouchX = (int) e.getX();
            mTouchY = (int) e.getY();
        } else {
            mIsCursorShow = true;
            mTouchX = (int) e.getX();
            mTouchY = (int) e.getY();
        }
        mCursorXToIndex = getMinLineIndexFromX(mTouchX);
        invalidateView(mCommodityData, -1);
    }

    /**
     * Uses the same exclusion area as a tap. A long press turns the crosshair on and sets
     * mIsLongPress, so ACTION_MOVE drags it until ACTION_UP.
     */
    public void onLongPress(MotionEvent e) {
        if (mDetailTableRect == null || mTitleRect == null) {
            return;
        }
        /*横、竖屏点到指定位置后不显示十字线*/
        if (mIsH) {
            if ((int) e.getX() >= mDetailTableRect.left) {
                return;
            }
        } else {
            if ((int) e.getY() <= mDetailTableRect.bottom) {
                return;
            }
        }
        mIsLongPress = true;
        mIsCursorShow = true;
        mTouchX = (int) e.getX();
        mTouchY = (int) e.getY();
        mCursorXToIndex = getMinLineIndexFromX(mTouchX);
        invalidateView(mCommodityData, -1);
    }

    /**
     * Clearing these makes the next invalidateView rebuild the grid and time axis, since it
     * regenerates them whenever either list is empty.
     */
    public void clearTimeAndMark() {
        mGridLines.clear();
        mTimeTexts.clear();
        mTotalMinNum = 0;
    }

    /**
     * 刷新
     */
    public synchronized void invalidateView(MinLineCommodityData commodityData, int getDataType) {
        if (mCacheCanvas == null) return;
        mCommodityData = commodityData;
        if (mCommodityData.commodityMarketData.marketType == -1) return;
        synchronized (mCommodityData) {
            if (mMainRect == null || mTitleRect == null || mDetailTableRect == null || mMinLineRect == null || mVolumeRect == null || mLabelRect == null) {
                getEveryRect();
                if (mMainRect == null || mTitleRect == null || mDetailTableRect == null || mMinLineRect == null || mVolumeRect == null || mLabelRect == null)
                    return;
            }
            // The buy/sell mode passed to the detail table is 1 for market types 3 and 5 and 5 for
            // every other type.
            int BuySellMode = 5;
            if (mCommodityData.commodityMarketData.marketType == 3 || mCommodityData.commodityMarketData.marketType == 5) {
                BuySellMode = 1;
            }
            if (getDataType == QUOTE_DATA || getDataType == BILL_DATA || getDataType == 100 || getDataType == 0)
            {
                mDrawDetailTable.setQuoteTexts(mQuoteRect, mCommodityData.quote, mCommodityData.commodityMarketData.marketType, mCommodityData.commodityProperty.getPrecision());
                mDrawDetailTable.setBillTexts(mBillRect, mCommodityData.quote, mCommodityData.billDataList, mCommodityData.commodityProperty.getPrecision());
                mDrawDetailTable.setBuySellTexts(mBuySellRect, mCommodityData.quote, mCommodityData.commodityProperty.getPrecision(), BuySellMode);
            }
            // The grid and time axis are built once and reused until one of the lists is emptied.
            // clearTimeAndMark empties them.
            if (mGridLines.size() <= 0 || mTimeTexts.size() <= 0) {
                getGridAndTimeData();
            }
            if (getDataType == MIN_LINE_DATA || getDataType == BILL_DATA || getDataType == 100) {
                getBothSidesMark();
            }
            if (getDataType == MIN_LINE_DATA || getDataType == 100) {
                getTraceData();
            }
        }
        {
            // postInvalidate is used because this method may be called off the UI thread. It
            // schedules onDraw to copy the freshly painted cache.
            drawCache();
            postInvalidate();
        }
    }

    /**
     * Paints every layer onto the cache in back-to-front order. The order is background, title
     * area, title, buy/sell highlight (under the table text), detail table, grid and labels,
     * traces, and finally the crosshair and value box on top.
     */
    private void drawCache() {
        if (mMainRect == null || mTitleRect == null || mDetailTableRect == null || mMinLineRect == null || mVolumeRect == null || mLabelRect == null) {
            return;
        }
        if (mCacheCanvas == null) {
            return;
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mColor.clBackGround);
        mCacheCanvas.drawRect(mMainRect, mPaint);
        paintSlideAreaBack(mCacheCanvas);
        paintTitle(mCacheCanvas);
        if (mIsDownOnBSDataRect) {
            paintHighLight(mCacheCanvas);
        }
        paintDetailTable(mCacheCanvas);
        paintGrid(mCacheCanvas);
        paintTrace(mCacheCanvas);
        if (mIsCursorShow) {
            paintCursorAndLabel(mCacheCanvas);
        }
    }
}
