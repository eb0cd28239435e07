/*
 * Draws a compact intraday chart into the cached bitmap and copies that bitmap to the screen in
 * onDraw. resetView and invalidateView store the data, repaint the whole bitmap through drawCache,
 * then post an invalidate. drawCache paints the background, a title row, and a grid split 70/30
 * into price and volume areas. It then draws price and average paths scaled symmetrically around
 * the previous settlement price, plus per-minute volume bars. The session's total minute count is
 * computed once and cached in mTotalMinNum until resetView or clearTimeAndMark sets it back to 0.
 */
package gnnt.MEBS.QuotationF.zhyh.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.app.Fragment;

import gnnt.MEBS.QuotationF.zhyh.draw.paintview.BaseView;
import gnnt.MEBS.QuotationF.zhyh.utils.CommonUtils;
import gnnt.MEBS.QuotationF.zhyh.vo.MinDataVO;
import gnnt.MEBS.QuotationF.zhyh.vo.MinLineCommodityData;
import gnnt.MEBS.QuotationF.zhyh.vo.response.TradeSectionResponseVO;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

import java.util.List;

/**
 * 给其他模块用的简化分时图：标题行（名称、最新价、涨跌幅），价格线和均价线（以昨结算为中线上下对称），下方成交量柱。
 * 横坐标按商品交易时段的总分钟数均分，分时数据的第i条画在第i分钟。
 */
public class MinLineWidgetView extends BaseView {
    private MinLineCommodityData mCommodityData;
    private Paint mPaint;
    private int mFontHeight;
    /**
     * 交易时段的总分钟数，0表示需要重新计算
     */
    private int mTotalMinNum;

    public MinLineWidgetView(Context context, Fragment fragment) {
        super(context, fragment);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(DisplayUtil.sp2px(context, 11));
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // The full height from the font's top to its bottom sets the title row height used by
        // drawCache.
        mFontHeight = (int) (fm.bottom - fm.top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Until the cache bitmap exists, onDraw adds nothing beyond the base view's drawing.
        if (mCacheBitmap != null) {
            canvas.drawBitmap(mCacheBitmap, 0, 0, null);
        }
    }

    /**
     * 换商品时调用：清掉原来的数据，只画背景
     */
    public void resetView() {
        mCommodityData = null;
        // Zeroing the minute count makes the next drawCache with data recompute it for the new
        // commodity.
        mTotalMinNum = 0;
        drawCache();
        postInvalidate();
    }

    /**
     * 交易时段变化（换交易日）后重新计算横坐标
     */
    public void clearTimeAndMark() {
        // Only the count is cleared; nothing is redrawn until the next invalidateView.
        mTotalMinNum = 0;
    }

    /**
     * 用最新数据重画；getDataType只说明哪部分数据变了，本控件每次全部重画
     */
    public synchronized void invalidateView(MinLineCommodityData commodityData, int getDataType) {
        // With no cache canvas yet, the new data is not even stored, so it shows only after a
        // later call made once the canvas exists.
        if (mCacheCanvas == null) return;
        mCommodityData = commodityData;
        drawCache();
        postInvalidate();
    }

    private void drawCache() {
        if (mCacheCanvas == null) return;
        int w = mCacheBitmap.getWidth(), h = mCacheBitmap.getHeight();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mColor.clBackGround);
        mCacheCanvas.drawRect(0, 0, w, h, mPaint);
        // Without commodity or property data, only the background is left in the bitmap.
        if (mCommodityData == null || mCommodityData.commodityProperty == null) return;

        int precision = mCommodityData.commodityProperty.getPrecision();
        // A missing quote reads as 0. That hides the change percentage and, below, stops all lines
        // from being drawn.
        float yester = mCommodityData.quote != null ? mCommodityData.quote.yesterBalancePrice : 0;
        float cur = mCommodityData.quote != null ? mCommodityData.quote.curPrice : 0;
        //标题行
        int titleBottom = mFontHeight + 4;
        String title = mCommodityData.commodityProperty.commodityName + "  " + (cur > 0 ? CommonUtils.FloatToString(cur, precision) : "--");
        int titleColor = mColor.clEqual;
        if (cur > 0 && yester > 0) {
            // Change relative to the previous settlement price. For example, current 105 against
            // 100 gives 5, passed to FloatToString with precision 2.
            title += "  " + CommonUtils.FloatToString((cur - yester) * 100 / yester, 2) + "%";
            titleColor = cur > yester ? mColor.clIncrease : cur < yester ? mColor.clDecrease : mColor.clEqual;
        }
        mPaint.setColor(titleColor);
        // Subtracting the font's bottom metric and 2 pixels places the baseline so descenders stay
        // inside the title row.
        mCacheCanvas.drawText(title, 4, titleBottom - mPaint.getFontMetrics().bottom - 2, mPaint);

        // For example, h = 200 and a font height of 16 give a title bottom of 20, volumeTop = 20 +
        // 180 * 7 / 10 = 146, and bottom = 199.
        int top = titleBottom, volumeTop = top + (h - top) * 7 / 10, bottom = h - 1;
        //格子线
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mColor.clGrid);
        mCacheCanvas.drawRect(0, top, w - 1, bottom, mPaint);
        mCacheCanvas.drawLine(0, volumeTop, w, volumeTop, mPaint);
        int midY = (top + volumeTop) / 2;
        // The price scale is symmetric, so this dotted middle line sits at the previous settlement
        // price.
        CommonUtils.DrawDotLine(mCacheCanvas, 0, midY, w, midY, mPaint);

        // 分时数据由后台任务追加，取一份快照来画
        MinDataVO[] minList = mCommodityData.minLineList == null ? null : mCommodityData.minLineList.toArray(new MinDataVO[0]);
        // No points, or a non-positive previous settlement, ends drawing here; this also guards
        // the divisions by yester and range below.
        if (minList == null || minList.length == 0 || yester <= 0) return;
        // The session length is computed only while the cached count is 0 and all trade-section
        // inputs are present.
        if (mTotalMinNum == 0 && mCommodityData.commodityMarketData != null && mCommodityData.commodityMarketData.tradeSectionList != null
                && mCommodityData.commodityProperty.tradeSecNoList != null) {
            List<TradeSectionResponseVO.TradeSection> sections = CommonUtils.GetTimeRange(mCommodityData.commodityMarketData.tradeSectionList,
                    mCommodityData.commodityProperty.tradeSecNoList);
            if (sections != null) mTotalMinNum = CommonUtils.GetTotalMinute(sections);
        }
        // Using the larger value keeps every point inside the width even when sections are missing
        // or the data run past the computed session length.
        int total = Math.max(mTotalMinNum, minList.length);
        //价格范围：以昨结算为中线，取离它最远的价格
        float range = 0;
        // Starting at 1 keeps the volume-bar division from dividing by zero when every minute's
        // volume is 0.
        long maxVolume = 1;
        long lastAmount = 0;
        for (MinDataVO vo : minList) {
            range = Math.max(range, Math.abs(vo.curPrice - yester));
            if (vo.averPrice > 0) range = Math.max(range, Math.abs(vo.averPrice - yester));
            // totalAmount is cumulative, so each minute's volume is the difference from the
            // previous entry; the first entry is compared with 0.
            maxVolume = Math.max(maxVolume, vo.totalAmount - lastAmount);
            lastAmount = vo.totalAmount;
        }
        // Flat prices would give a zero range, so 1% of the previous settlement is used instead;
        // for example, 200 gives a range of 2.
        if (range <= 0) range = yester * 0.01f;
        float priceHeight = volumeTop - top - 2;
        Path pricePath = new Path(), averPath = new Path();
        lastAmount = 0;
        mPaint.setColor(mColor.clVolume);
        for (int i = 0; i < minList.length; i++) {
            MinDataVO vo = minList[i];
            // Each minute is centred in its slot; for example, w = 300 and total = 240 put i = 0
            // at x = 0.625.
            float x = (i + 0.5f) * w / total;
            // yester + range maps to top + 1 and yester - range maps to the bottom of the price
            // area. For example, top 20, volumeTop 146 (priceHeight 124), yester 100, range 5 and
            // price 102 give y = 21 + 3 * 124 / 10 = 58.2.
            float y = top + 1 + (yester + range - vo.curPrice) * priceHeight / (2 * range);
            // A missing average price falls back to the current price, so the average line follows
            // the price line there.
            float ay = top + 1 + (yester + range - (vo.averPrice > 0 ? vo.averPrice : vo.curPrice)) * priceHeight / (2 * range);
            if (i == 0) {
                pricePath.moveTo(x, y);
                averPath.moveTo(x, ay);
            } else {
                pricePath.lineTo(x, y);
                averPath.lineTo(x, ay);
            }
            long volume = vo.totalAmount - lastAmount;
            lastAmount = vo.totalAmount;
            // Each bar rises from the bottom by volume / maxVolume of the volume area's height
            // minus 1, so the largest minute fills it.
            mCacheCanvas.drawLine(x, bottom, x, bottom - volume * (bottom - volumeTop - 1) / (float) maxVolume, mPaint);
        }
        mPaint.setColor(mColor.clMinLine);
        mCacheCanvas.drawPath(pricePath, mPaint);
        mPaint.setColor(mColor.clAverage);
        mCacheCanvas.drawPath(averPath, mPaint);
        // Leaves the paint in fill style; drawCache sets the style again at its start anyway.
        mPaint.setStyle(Paint.Style.FILL);
    }
}
