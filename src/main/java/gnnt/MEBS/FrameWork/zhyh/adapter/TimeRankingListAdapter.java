/*
 * Binds a caller-supplied list of market ranking items to list rows, one row per item. Each row
 * shows the market logo, name, bracketed state, holding, trade amount and trade count, with a
 * divider on every row but the last. The constructor stores the list without copying it and reads
 * the file service base URL once. getView joins that URL with each item's icon path and hands it
 * to the shared image loader. TimeRankingLVItem is the string-based row model the rows read from.
 */
package gnnt.MEBS.FrameWork.zhyh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoaderOptions;

import java.util.ArrayList;

/**
 * <p>Package：gnnt.MEBS.FrameWork.zhyh.adapter <p>
 * <p>Description: 排行榜-按时间排行<p>
 */
public class TimeRankingListAdapter extends BaseAdapter {
    /**
     * Held by reference as passed in, so changes the caller makes to this list show after the
     * adapter is refreshed.
     */
    ArrayList<TimeRankingLVItem> rankingLVItems;
    Context context;
    private GnntImageLoader mImageLoader;
    private ImageLoaderOptions mOptions;
    /**
     * Read only in the constructor, so a base URL that changes later is not seen by this adapter.
     */
    private String mFileUrl;

    public TimeRankingListAdapter(Context context, ArrayList<TimeRankingLVItem> rankingLVItems) {
        this.context = context;
        this.rankingLVItems = rankingLVItems;

        // 初始化图片加载类
        mImageLoader = GnntImageLoader.getInstance();
        // One options object serves every row: logos are cached on disk and default_logo is set as
        // their default image.
        mOptions = new ImageLoaderOptions(context);
        mOptions.setCacheOnDisk(true);
        mOptions.setDefaultImageRes(R.drawable.default_logo);

        mFileUrl = MemoryData.getInstance().getZyhFileServiceURL();
    }

    @Override
    public int getCount() {
        // getView compares positions against this live size to find the last row.
        return rankingLVItems.size();
    }

    @Override
    public TimeRankingLVItem getItem(int position) {
        return rankingLVItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled view is given; a recycled row still holds
        // the last item's values, so every field below is set on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_time_rankinglist_list,
                    parent, false);
        }
        ImageView ivMarketLogo = (ImageView) convertView.findViewById(R.id.iv_market_logo);
        TextView tvMarketName = (TextView) convertView.findViewById(R.id.tv_market_name);
        TextView tvState = (TextView) convertView.findViewById(R.id.tv_state);
        TextView tvHoldingCount = (TextView) convertView.findViewById(R.id.tv_holding_count);
        TextView tvTradeCount = (TextView) convertView.findViewById(R.id.tv_trade_count);
        TextView tvTradeAmount = (TextView) convertView.findViewById(R.id.tv_trade_amount);

        TimeRankingLVItem item = rankingLVItems.get(position);
        // The icon path is appended directly to the base URL, e.g. a base ending in "files/" and
        // icon "a.png" give "files/a.png".
        mImageLoader.displayImage(ivMarketLogo, mFileUrl + item.getMarketIcon(), mOptions);
        tvMarketName.setText(item.getMarketName());
        tvHoldingCount.setText(item.getHolding());
        // String concatenation renders a null state as "[null]" rather than failing.
        tvState.setText("[" + item.getState() + "]");
        tvTradeAmount.setText("" + item.getTradeAmount());
        tvTradeCount.setText("" + item.getTradeCount());


        //设置分割线，最后一项不显示
        View viewDivider = convertView.findViewById(R.id.viewDivider);
        // With 5 items only position 4 hides the divider; the else branch restores it on recycled
        // rows that once were last.
        if (position == getCount() - 1) {
            viewDivider.setVisibility(View.GONE);
        } else {
            viewDivider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * <p>Description: 排行榜列表项 <p>
     **/
    public static class TimeRankingLVItem {
        private int marketId;//交易中心id
        private String marketName;//交易中心名
        private String marketIcon;//logo
        private String holding;//持仓量
        private String tradeAmount;//成交金额
        private String tradeCount;//成交笔数
        private String state;//状态

        public int getMarketId() {
            return marketId;
        }

        public void setMarketId(int marketId) {
            this.marketId = marketId;
        }

        public String getMarketName() {
            return marketName;
        }

        public void setMarketName(String marketName) {
            this.marketName = marketName;
        }

        public String getHolding() {
            return holding;
        }

        public void setHolding(String holding) {
            this.holding = holding;
        }

        public String getTradeAmount() {
            return tradeAmount;
        }

        public void setTradeAmount(String tradeAmount) {

            this.tradeAmount = tradeAmount;
        }

        public String getTradeCount() {
            return tradeCount;
        }

        public void setTradecount(String tradecount) {
            this.tradeCount = tradecount;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getMarketIcon() {
            return marketIcon;
        }

        public void setMarketIcon(String marketIcon) {
            this.marketIcon = marketIcon;
        }

        @Override
        public String toString() {
            return "RankingLVItem->MarketInfo [ID=" + marketId + ", NAME=" + marketName + ", " +
                    "LOGO=" + marketIcon + ", Holding=" + holding + ", state=" +
                    state + ", tradeAmount" + tradeAmount + ",  tradeCount" + tradeCount + "]";

        }
    }
}
