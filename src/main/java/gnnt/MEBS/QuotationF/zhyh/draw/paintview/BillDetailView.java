/*
 * Draws a paged table of trade records (time, price, per-trade volume with a direction sign, open
 * and close amounts) into the cache canvas that BaseView supplies, and onDraw copies that cache
 * bitmap to the screen. invalidateView is the entry point. It stores the data and works out the
 * title and table rects, the number of column groups with their stretch factor, and the rows per
 * group. initPageInfo then picks the record-number range mStartNum..mEndNum for mCurPageNo, and
 * drawCache paints the background, title, grid and rows. A vertical fling moves mCurPageNo and
 * reruns initPageInfo, and when that range starts below the first record held, the fragment's
 * askBill is asked for the gap instead of redrawing.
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
import gnnt.MEBS.QuotationF.zhyh.fragment.BillDetailFragment;
import gnnt.MEBS.QuotationF.zhyh.utils.CommonUtils;
import gnnt.MEBS.QuotationF.zhyh.vo.BillDetailCommodityData;
import gnnt.MEBS.QuotationF.zhyh.vo.response.BillDataResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.CommodityPropertyResponseVO;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 详情成交View
 */
public class BillDetailView extends BaseView {

    private final String TAG = "BillDetailView";

    /**
     * Replaced on each invalidateView; detailPageBillDataList is read as if sorted by ascending
     * num with no gaps, so its first element gives the lowest num and its last the highest.
     */
    private BillDetailCommodityData mCommodityData;  // 基本信息

    /**
     * A null mTitleRect or mBillRect means layout has not run yet, and onDraw then skips drawing;
     * getEveryRect fills them once and nothing in this class resets them.
     */
    private Rect mMainRect;   // 画布region
    private Rect mTitleRect;  // 标题框region
    private Rect mBillRect;   // 价格框region

    private Paint mTitlePaint;   // 绘制标题画笔
    private Paint.FontMetrics mTitleFontMetrics;  // 标题的字体规范
    /**
     * Also sets the header row height and the first data row offset, and paintTitle recomputes it
     * after shrinking the title text, so those positions move with that size.
     */
    private int mTitleFontHeight;  // 标题字体高度

    private Paint mPaint;   // 绘制详情画笔
    private Paint.FontMetrics mFontMetrics;
    private int mFontHeight;


    /**
     * List order is the left-to-right order of fields inside every column group; only visible
     * entries take space or get drawn.
     */
    private List<BillFieldInfo> mFieldInfoList = new ArrayList<BillFieldInfo>();

    /**
     * mStartNum and mEndNum are the inclusive, 1-based record nums of the current page; both zero
     * means no page chosen yet and sends initPageInfo to its first-display branch.
     */
    private int mStartNum = 0;  // 开始序号
    private int mEndNum = 0;  // 结束序号
    private int mTotalPages = 0;  // 总页数
    /**
     * Pages count from 1, and page N covers nums (N-1)*rows*columns+1 through N*rows*columns.
     */
    private int mCurPageNo = 0;  // 当前页号
    private int mPageRows = 0;  // 每页行数
    private int mPageColumns = 0;  // 每页列
    /**
     * -1 marks "not computed yet" for invalidateView.
     */
    private float mZoomRate = -1;  // 字段宽度放大系数
    private int mVGap;

    /**
     * Default fields: time, price and per-trade volume are shown; open and close amounts are built
     * hidden, so they add no width and are skipped when drawing.
     */
    public BillDetailView(Context context, Fragment fragment) {
        super(context, fragment);

        mVGap = DisplayUtil.dip2px(context, 1f);

        mTitlePaint = new Paint();
        mTitlePaint.setAntiAlias(true);
        mTitlePaint.setStrokeWidth(DisplayUtil.dip2px(context, .8f));
        Typeface typeface = Typeface.create("字体", Typeface.NORMAL);
        mTitlePaint.setTypeface(typeface);
        mTitlePaint.setTextSize(DisplayUtil.sp2px(context, 15));
        mTitleFontMetrics = mTitlePaint.getFontMetrics();
        // Height is taken from top to bottom of the font metrics, so it includes the descent below
        // the baseline.
        mTitleFontHeight = (int) (mTitleFontMetrics.bottom - mTitleFontMetrics.top);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTypeface(Typeface.create("字体", Typeface.NORMAL));
        mPaint.setTextSize(DisplayUtil.sp2px(context, 10));
        mFontMetrics = mPaint.getFontMetrics();
        mFontHeight = (int) (mFontMetrics.bottom - mFontMetrics.top);

        // 字段名称，是否显示，预留字段占用像素
        mFieldInfoList.add(new BillFieldInfo(context.getString(R.string.hq_Time), true, DisplayUtil.dip2px(context, 60)));
        mFieldInfoList.add(new BillFieldInfo(context.getString(R.string.hq_Price), true, DisplayUtil.dip2px(context, 50)));
        mFieldInfoList.add(new BillFieldInfo(context.getString(R.string.hq_CurAmount), true, DisplayUtil.dip2px(context, 45)));
        mFieldInfoList.add(new BillFieldInfo(context.getString(R.string.hq_OpenAmount), false, DisplayUtil.dip2px(context, 40)));
        mFieldInfoList.add(new BillFieldInfo(context.getString(R.string.hq_CloseAmount), false, DisplayUtil.dip2px(context, 40)));
    }

    public BillDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The cache holds something only after invalidateView has laid out the rects.
        if(mTitleRect == null || mBillRect == null) return;
        canvas.drawBitmap(this.mCacheBitmap, 0, 0, mPaint);
    }

    /**
     * @desc 计算每个画框大小:
     */
    private void getEveryRect(){
        mMainRect = new Rect(0, 0, getWidth(), getHeight());
        // Both boxes are inset 1dp on each side; the title box is one title-font line tall and the
        // bill box fills the remaining height.
        mTitleRect = new Rect(mMainRect.left + DisplayUtil.dip2px(mContext, 1), mMainRect.top, mMainRect.right - DisplayUtil.dip2px(mContext, 1), mMainRect.top + mTitleFontHeight);
        mBillRect = new Rect(mMainRect.left + DisplayUtil.dip2px(mContext, 1), mTitleRect.bottom, mMainRect.right - DisplayUtil.dip2px(mContext, 1), mMainRect.bottom);
    }

    /**
     * @desc 根据字段计算每页列数
     */
    private void calculateColsOfPage(){
        // Example: visible widths 60+50+45dp at density 2 give 310px; a 700px table holds 2 groups
        // and the zoom is 700/620 ≈ 1.13, stretching every field to fill the row. A table narrower
        // than one group gives 0 columns, which initPageInfo and onFling treat as nothing to page.
        int colWidth = 0;
        for (int i = 0; i< mFieldInfoList.size(); i++){
            if(mFieldInfoList.get(i).isVisible()) colWidth += mFieldInfoList.get(i).getWidth();
        }
        mPageColumns = mBillRect.width() / colWidth;
        mZoomRate = (float) mBillRect.width()/ (mPageColumns * colWidth);  // 放大系数
    }

    /**
     * @desc 根据文字高度计算每页行数
     */
    private void calculateRowsOfPage(){
        // The header line is taken off before dividing by the row pitch, e.g. (400 - 40) / (28 +
        // 2) = 12 rows.
        mPageRows = (mBillRect.height() - mTitleFontHeight ) / (mFontHeight + mVGap);
    }

    /**
     * @desc 初始化当前页号，检测有无分页缓存
     */
    private boolean initPageInfo(){
        // Returns true when the held list covers the chosen page. It returns false when there is
        // nothing to show or when missing records were requested.
        if(mCommodityData== null || mCommodityData.detailPageBillDataList == null || mPageRows == 0 || mPageColumns == 0) {
            mCurPageNo = 0;
            mTotalPages = 0;
            return false;
        }
        int billListSize = mCommodityData.detailPageBillDataList.size();
        if(billListSize <= 0){
            mCurPageNo = 0;
            mTotalPages = 0;
            return false;
        }

        // Page count is the ceiling of maxNum over rows*columns: with 12 rows and 2 columns, 24
        // per page, maxNum 50 gives 2 pages plus a remainder, so 3.
        long maxNum = mCommodityData.detailPageBillDataList.get(billListSize - 1).num;  // 向前翻页的时候，应该是最大的num对应的总页数
        int minNum = mCommodityData.detailPageBillDataList.get(0).num;  // 向后翻页，应该是最小的对应的总页数
        int totalPages = (int) (maxNum) / (mPageRows * mPageColumns);  // 可显示的总页数
        if(maxNum % (mPageRows * mPageColumns) != 0) totalPages ++;

        /**
         *  开始计算页面，显示
         *          检测到新数据，向上翻页页面判断
         *          没有向上翻页，向下翻页判断
         */

        if(mStartNum == 0 && mEndNum == 0 || (totalPages != mTotalPages && mCurPageNo == mTotalPages) || (totalPages < mTotalPages && mCurPageNo >= totalPages)){  // 第一次显示
            // Taken on first display, when the count changed while the last page was showing (so
            // new records keep the view on the newest page), or when the count shrank below the
            // current page; it jumps to the last page, e.g. 3 pages of 24 gives nums 49 to 50.
            mEndNum = (int) maxNum;
            mTotalPages = totalPages;
            mCurPageNo = mTotalPages;

            mStartNum = (mCurPageNo - 1) * mPageRows * mPageColumns;
            if(mStartNum < 0) mStartNum = 0;
            mStartNum ++;

            // The page starts before the lowest num held, so the gap is requested; onFling redraws
            // only on true, but invalidateView draws either way.
            if(mStartNum < minNum){
                ((BillDetailFragment) mFragment).askBill(mStartNum, minNum);
                return false;
            }
            return true;
        } else if(totalPages < mTotalPages && mCurPageNo < totalPages){  // 有向上翻页的需求
            mEndNum = (int) maxNum;
            mTotalPages = totalPages;

            mStartNum = (mCurPageNo - 1) * mPageRows * mPageColumns;
            if(mStartNum < 0) mStartNum = 0;
            mStartNum ++;

            if(mStartNum < minNum){
                ((BillDetailFragment) mFragment).askBill(mStartNum, minNum);
                return false;
            }
            return true;
        } else{  // 向下翻页

            // Page N spans to the smaller of N*perPage and maxNum, e.g. page 2 at 24 per page with
            // maxNum 50 gives 25 to 48.
            mTotalPages = totalPages;
            mStartNum = (mCurPageNo - 1) * mPageRows * mPageColumns;
            mEndNum = mCurPageNo * mPageRows * mPageColumns;
            if(mEndNum > maxNum) mEndNum = (int) maxNum;
            // The increment after the multiply turns the 0-based offset into the page's first
            // 1-based num.
            mStartNum ++;
            if(mStartNum < minNum){
                ((BillDetailFragment) mFragment).askBill(mStartNum, minNum);
                return false;
            }
            return true;
        }
    }

    /**
     * @desc 画初始标题
     * @param canvas
     */
    private void paintTitle(Canvas canvas){
        CommodityPropertyResponseVO.CommodityProperty commodityProperty = mCommodityData.commodityProperty;
        // Without a property the whole title step returns, so the grid and column headers are not
        // drawn either.
        if(commodityProperty==null){
            return;
        }
        String showName = commodityProperty.commodityName + " " + commodityProperty.commodityID;

        float paintSize = mTitlePaint.getTextSize();
        while (mTitlePaint.measureText(showName) > mTitleRect.width() - mTitlePaint.measureText("中") * 4){
            paintSize --;
            mTitlePaint.setTextSize(paintSize);
        }

        // Metrics are refreshed for the shrunk size; mTitleRect keeps its original height while
        // the header line and the data rows move with the new height.
        mTitleFontMetrics = mTitlePaint.getFontMetrics();
        mTitleFontHeight = (int) (mTitleFontMetrics.bottom - mTitleFontMetrics.top);
        // startY is the bottom of a text box centred in the title rect, and drawing at startY -
        // bottom puts the baseline so that box is centred.
        int startY = (mTitleRect.height() - mTitleFontHeight) / 2 + mTitleFontHeight;

        mTitlePaint.setColor(mColor.clTitle);
        // The name is aligned left at the table's left edge and the page text right at its right
        // edge, both on the same baseline.
        canvas.drawText(showName, mBillRect.left, startY - mTitleFontMetrics.bottom, mTitlePaint);
        String pageNo = mContext.getString(R.string.hq_PagePrefix) + mCurPageNo + "/" + mTotalPages + mContext.getString(R.string.hq_TotalPageSuffix);
        mTitlePaint.setColor(mColor.clPageNumber);
        canvas.drawText(pageNo, mBillRect.right - mTitlePaint.measureText(pageNo), startY - mTitleFontMetrics.bottom, mTitlePaint);

        // 画框框
        mTitlePaint.setColor(mColor.clDivider);
        mTitlePaint.setStyle(Paint.Style.STROKE);
        mTitlePaint.setAntiAlias(false);
        canvas.drawRect(mBillRect, mTitlePaint);

        // 画列间隔
        for(int i = 1; i< mPageColumns; i++){ // 画列间隔
            // Group dividers sit at whole-pixel multiples of width/columns, the same split that
            // paintBillData uses for each group's left edge.
            canvas.drawLine(mBillRect.left + mBillRect.width() / mPageColumns * i, mBillRect.top, mBillRect.left + mBillRect.width() / mPageColumns * i, mBillRect.bottom, mTitlePaint);
        }
        canvas.drawLine(mBillRect.left, mBillRect.top + mTitleFontHeight, mBillRect.right, mBillRect.top + mTitleFontHeight, mTitlePaint);

        // 画字段
        mTitlePaint.setStyle(Paint.Style.FILL);
        mTitlePaint.setAntiAlias(true);
        mTitlePaint.setColor(mColor.clItem);
        mTitlePaint.setTextSize(DisplayUtil.sp2px(mContext, 15));
        // Each header name is right-aligned at the right edge of its stretched slot; a baseline of
        // top - metrics.top puts the text's top at the table's top edge.
        for(int i = 0; i< mPageColumns; i++){
            int startX = mBillRect.left  + (mBillRect.width() / mPageColumns) * i;
            for(int j = 0; j< mFieldInfoList.size(); j++){
                if(!mFieldInfoList.get(j).isVisible()) continue;
                startX += mFieldInfoList.get(j).width * mZoomRate;
                String str = mFieldInfoList.get(j).getName();
                canvas.drawText(str, startX - (int)mTitlePaint.measureText(str), mBillRect.top - mTitleFontMetrics.top, mTitlePaint);
            }
        }
    }

    /**
     *
     * @desc 画数据
     * @param canvas
     */
    private void paintBillData(Canvas canvas){
        // The quote is needed for the previous settlement price that colours the price column.
        if(mCommodityData == null || mCommodityData.quote == null || mCommodityData.detailPageBillDataList == null || mCommodityData.detailPageBillDataList.size() == 0) return;

        int priceScale= 0;
        int commodityStatus = -1;
        CommodityPropertyResponseVO.CommodityProperty commodityProperty = mCommodityData.commodityProperty;
        if(commodityProperty != null){
            priceScale = commodityProperty.getPrecision();
            commodityStatus = commodityProperty.status;
        }

        // resetY is the bottom edge of a row: the first one lies below the header line, the gap,
        // 2px and one font height, and the text is drawn at resetY - bottom.
        int startY = mBillRect.top + mTitleFontHeight + mVGap + 2 + mFontHeight;  // 起始列出现在价格框内的位置

        // 行数和列数要保持相一致
        // 根据num找到对应的位置

        int startIndex = mStartNum - mCommodityData.detailPageBillDataList.get(0).num;
        // The num is mapped to a list index by offset from the first element, e.g. first num 30
        // and mStartNum 49 give index 19; a page starting before the held data clamps to 0.
        if(startIndex < 0 ){
            startIndex = 0;
        }
        // The end index is the start index plus the page's num span, e.g. 19 + (72 - 49) = 42,
        // then capped at the last element.
        int endIndex = mEndNum + startIndex - mStartNum;
        if(endIndex >= mCommodityData.detailPageBillDataList.size()){
            endIndex = mCommodityData.detailPageBillDataList.size() - 1;
        }

        int resetY = startY;
        for(int i = startIndex; i<= endIndex; i++){
            // The group is the offset divided by rows, so with 12 rows offsets 0–11 go in group 0
            // and 12–23 in group 1; the Y restarts whenever a new group begins.
            int startX = mBillRect.left + mBillRect.width() / mPageColumns * ((i - startIndex) / mPageRows );
            if((i - startIndex) % mPageRows == 0) resetY = startY;

            BillDataResponseVO.BillData preBillData = null;
            // The previous record is the list element before this one, even on a page's first row;
            // only list index 0 has none.
            if(i > 0) preBillData = mCommodityData.detailPageBillDataList.elementAt(i - 1);
            BillDataResponseVO.BillData billData = mCommodityData.detailPageBillDataList.elementAt(i);

            for(int j = 0; j< mFieldInfoList.size(); j++){
                BillFieldInfo billFieldInfo = mFieldInfoList.get(j);
                if(!billFieldInfo.isVisible()) continue;
                // Fields are matched on the localized names, so these string resources must stay
                // distinct.
                if(billFieldInfo.getName().equals(mContext.getString(R.string.hq_Time))){
                    String time = String.valueOf(billData.tradeTime);
                    // tradeTime is read as HHMMSS: 93005 is padded to "093005" and shown as
                    // 09:30:05.
                    while (time.length() < 6){
                        time = "0" + time;
                    }
                    time = String.format("%s:%s:%s", time.substring(0, 2), time.substring(2, 4), time.substring(4, 6));
                    mPaint.setColor(mColor.clNumber);
                    startX += billFieldInfo.getWidth() * mZoomRate;
                    canvas.drawText(time, startX - mPaint.measureText(time), resetY - mFontMetrics.bottom, mPaint);
                } else if(billFieldInfo.getName().equals(mContext.getString(R.string.hq_Price))){
                    String curPrice = CommonUtils.FloatToString(billData.curPrice, priceScale);
                    // The colour compares the trade price with the previous settlement price:
                    // above, below or equal.
                    if(billData.curPrice > mCommodityData.quote.yesterBalancePrice){
                        mPaint.setColor(mColor.clIncrease);
                    }   else if(billData.curPrice < mCommodityData.quote.yesterBalancePrice){
                        mPaint.setColor((mColor.clDecrease));
                    }   else {
                        mPaint.setColor(mColor.clEqual);
                    }
                    startX += billFieldInfo.getWidth() * mZoomRate;
                    canvas.drawText(curPrice, startX - mPaint.measureText(curPrice), resetY - mFontMetrics.bottom, mPaint);
                } else if(billFieldInfo.getName().equals(mContext.getString(R.string.hq_CurAmount))){
                    String currentVolume;
                    if(preBillData == null){
                        currentVolume = String.valueOf(billData.totalAmount);
                    }   else {
                        // Per-trade volume is the difference of cumulative totalAmount between
                        // neighbours; the first list element shows its own total.
                        currentVolume = String.valueOf((int) (billData.totalAmount - preBillData.totalAmount));
                    }
                    mPaint.setColor(mColor.clVolume);
                    // The volume slot is narrowed by one arrow width and the gap, so the number
                    // right-aligns before the sign, which is drawn from the new startX.
                    float middleX = billFieldInfo.getWidth() * mZoomRate - mPaint.measureText("↑") - mVGap; // 留出涨跌标志的位置
                    startX += middleX;
                    canvas.drawText(currentVolume, startX - mPaint.measureText(currentVolume), resetY - mFontMetrics.bottom, mPaint);

                    // 根据前后价格判断显示涨跌标志
                    String showSign;
                    int canDir;   // 0为涨 1为跌 2为相同
                    // Statuses 2 and 3 draw no sign.
                    if (commodityStatus != 2 && commodityStatus != 3) {
                        if (preBillData == null) {
                            canDir = 2;
                        } else if (preBillData.buyPrice <= 0.001f) {
                            canDir = 1;
                        } else if (billData.curPrice >= preBillData.sellPrice) {  // 现价大于等于卖1,涨
                            canDir = 0;
                        } else if (billData.curPrice <= preBillData.buyPrice) {
                            canDir = 1;
                        } else {
                            int canToBuy = (int) ((preBillData.sellPrice - billData.curPrice) * 1000);
                            int canToSell = (int) ((billData.curPrice - preBillData.buyPrice) * 1000);
                            if (canToBuy < canToSell) {
                                canDir = 0;
                            } else if (canToBuy > canToSell) {
                                canDir = 1;
                            } else {
                                canDir = 2;
                            }
                        }
                        switch (canDir) {
                            case 0:
                                mPaint.setColor(mColor.clIncrease);
                                showSign = String.valueOf('↑');
                                break;
                            case 1:
                                mPaint.setColor(mColor.clDecrease);
                                showSign = String.valueOf('↓');
                                break;
                            default:
                                mPaint.setColor(mColor.clEqual);
                                showSign = String.valueOf('-');
                        }
                        canvas.drawText(showSign, startX, resetY - mFontMetrics.bottom, mPaint);
                    }
                } else if(billFieldInfo.getName().equals(mContext.getString(R.string.hq_OpenAmount))){
                    String buyAmount = String.valueOf(billData.openAmount);
                    startX += billFieldInfo.getWidth() * mZoomRate;
                    mPaint.setColor(mColor.clNumber);
                    canvas.drawText(buyAmount, startX - mPaint.measureText(buyAmount), resetY - mFontMetrics.bottom, mPaint);
                } else if(billFieldInfo.getName().equals(mContext.getString(R.string.hq_CloseAmount))){
                    String sellAmount = String.valueOf(billData.closeAmount);
                    startX += billFieldInfo.getWidth() * mZoomRate;
                    mPaint.setColor(mColor.clNumber);
                    canvas.drawText(sellAmount, startX - mPaint.measureText(sellAmount), resetY - mFontMetrics.bottom, mPaint);
                }
            }
            // Moves to the next row by one font height plus the gap.
            resetY += mFontHeight + mVGap;
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Flings are ignored before layout, when mostly horizontal, with one page or less, and at
        // either end; an upward fling (velocityY < 0) goes to the next page.
        if(mPageRows == 0 || mPageColumns == 0) return false;
        if((Math.abs(velocityX) > Math.abs(velocityY))) return false;  // 横向滑动不做处理
        if(this.mTotalPages <= 1) return false;
        if((velocityY < 0 && mCurPageNo == mTotalPages)|| (velocityY > 0 && mCurPageNo == 1)) return false;

        if(velocityY < 0){  // 向后翻页
            mCurPageNo ++;
        }  else {  // 向前翻页
            mCurPageNo --;
        }
        // 分页变化，重新计算
        if(initPageInfo()){
            // 重新打印
            invalidateView(mCommodityData);
        }
        // The result of BaseView's onFling is returned whether or not the page changed.
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    /**
     * Each layout step runs only while its value is still unset, so later calls reuse the earlier
     * rects, rows and columns.
     */
    public void invalidateView(BillDetailCommodityData commodityData) {
        if(mCacheCanvas == null) return;
        this.mCommodityData = commodityData;
        if(mTitleRect == null || mBillRect == null){  // 各个框尺寸
            getEveryRect();
        }
        if(mPageColumns == 0 || mZoomRate == -1){
            calculateColsOfPage();
        }
        if(mPageRows == 0) calculateRowsOfPage();  // 计算行数
        // The return value is ignored, so a redraw happens even while askBill is pending, and
        // paintBillData then starts from the first record held.
        initPageInfo();
        drawCache();
        postInvalidate();
    }

    /**
     * Order matters: the background clears the whole cache first, then the title and grid, then
     * the rows on top.
     */
    private void drawCache(){
        // 设置画笔颜色
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mColor.clBackGround);
        mCacheCanvas.drawRect(mMainRect, mPaint);

        paintTitle(mCacheCanvas);
        paintBillData(mCacheCanvas);
    }

    /**
     * Holds one field's name, its visibility and its base pixel width, and the width is multiplied
     * by mZoomRate wherever it is drawn.
     */
    public class BillFieldInfo{

        private String name;  // 字段名称
        private boolean visible;  // 是否可见
        private int width;

        public BillFieldInfo(String name, boolean visible, int width){
            this.name = name;
            this.visible = visible;
            this.width = width;
        }

        public String getName(){
            return name;
        }

        public boolean isVisible(){
            return visible;
        }

        public int getWidth(){
            return this.width;
        }
    }
}
