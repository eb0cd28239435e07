/*
 * List adapter for the issue-and-placement ranking. Each row shows a market logo (file service URL
 * plus icon path), the market name, the state in brackets, the price, the trade count and amount,
 * and a change percentage colored by sign. The divider under the last row is hidden. RankingLVItem
 * adds a price, a change value and a has-change flag to the time-ranking item.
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
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * <p>Package：gnnt.MEBS.FrameWork.zhyh.adapter <p>
 * <p>Description: 排行榜-发售配售排行<p>
 */
public class IssueRankingListAdapter extends BaseAdapter {
    ArrayList<RankingLVItem> rankingLVItems;
    Context context;
    private GnntImageLoader mImageLoader;
    private ImageLoaderOptions mOptions;
    private String mFileUrl;

    public IssueRankingListAdapter(Context context, ArrayList<RankingLVItem> rankingLVItems) {
        this.context = context;
        this.rankingLVItems = rankingLVItems;

        // 初始化图片加载类
        mImageLoader = GnntImageLoader.getInstance();
        mOptions = new ImageLoaderOptions(context);
        mOptions.setCacheOnDisk(true);
        mOptions.setDefaultImageRes(R.drawable.default_logo);

        // Read once here and put in front of each item's icon path in getView.
        mFileUrl = MemoryData.getInstance().getZyhFileServiceURL();
    }

    @Override
    public int getCount() {
        return rankingLVItems.size();
    }

    @Override
    public RankingLVItem getItem(int position) {
        return rankingLVItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are bound again in full below, including divider visibility, so nothing
        // from a row's earlier position remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_issue_rankinglist_list,
                    parent, false);
        }
        ImageView ivMarketLogo = (ImageView) convertView.findViewById(R.id.iv_market_logo);
        TextView tvMarketName = (TextView) convertView.findViewById(R.id.tv_market_name);
        TextView tvState = (TextView) convertView.findViewById(R.id.tv_state);
        TextView tvMarketValue = (TextView) convertView.findViewById(R.id.tv_market_value);
        TextView tvRange = (TextView) convertView.findViewById(R.id.tv_range);
        TextView tvTradeCount = (TextView) convertView.findViewById(R.id.tv_trade_count);
        TextView tvTradeAmount = (TextView) convertView.findViewById(R.id.tv_trade_amount);

        RankingLVItem item = rankingLVItems.get(position);
        mImageLoader.displayImage(ivMarketLogo, mFileUrl + item.getMarketIcon(), mOptions);
        tvMarketName.setText(item.getMarketName());
        // The state is wrapped in square brackets; "x" is shown as "[x]".
        tvState.setText("[" + item.getState() + "]");
        tvMarketValue.setText(item.getMarketValue());
        tvTradeAmount.setText(item.getTradeAmount());
        tvTradeCount.setText(item.getTradeCount());

        // 无涨跌时显示"--"；涨红、跌绿、平灰
        int color = R.color.gray_rank_mn;
        if (!item.isRange()) {
            tvRange.setText("--");
        } else {
            // The change is a fraction in text form: "0.0123" parses to 0.0123, is positive so it
            // turns red, and 1.23 goes to StrConvertTool with "%" added.
            double range = Double.parseDouble(item.getRange());
            if (range > 0) {
                color = R.color.red_rank;
            } else if (range < 0) {
                color = R.color.green_rank;
            }
            tvRange.setText(StrConvertTool.fmtDouble2WithoutSparator(range * 100) + "%");
        }
        // getColor turns the chosen resource ID into a color value, which is what setTextColor
        // needs.
        tvRange.setTextColor(context.getResources().getColor(color));

        //设置分割线，最后一项不显示
        View viewDivider = convertView.findViewById(R.id.viewDivider);
        // This is checked on every bind, so a recycled last-row view gets its divider back when it
        // is reused for another row.
        if (position == getCount() - 1) {
            viewDivider.setVisibility(View.GONE);
        } else {
            viewDivider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * <p>Description: 排行榜列表项：即期配售的列表项加上价格和涨跌幅（不用持仓量） <p>
     **/
    public static class RankingLVItem extends TimeRankingListAdapter.TimeRankingLVItem {
        private String marketValue;//价格
        private String range;//涨跌幅（小数）
        /**
         * When false, range is never parsed, so it need not hold a number.
         */
        private boolean isRange;//是否有涨跌

        public String getMarketValue() {
            return marketValue;
        }

        public void setMarketValue(String marketValue) {
            this.marketValue = marketValue;
        }

        public String getRange() {
            return range;
        }

        public void setRange(String range) {
            this.range = range;
        }

        public boolean isRange() {
            return isRange;
        }

        public void setIsRange(boolean isRange) {
            this.isRange = isRange;
        }
    }
}
