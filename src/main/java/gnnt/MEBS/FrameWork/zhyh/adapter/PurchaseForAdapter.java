/*
 * Lists subscribable commodities grouped by market in one flat ListView. Each PurchaseForInfoVO
 * group contributes getItemCount() rows, and its first row is a header. getCount, getItemViewType
 * and getItem all walk the groups with a running offset to map a flat position to a group and an
 * index inside it. Every row's data is a comma-separated string: headers carry a logo path and a
 * market name, and content rows carry market id, code, name, price, count, start and end times and
 * listing date. Tapping a row's tvPurchaseFor view calls shengou, which opens the trade module's
 * subscription fragment in the hosting NewPurchaseActivity.
 */
package gnnt.MEBS.FrameWork.zhyh.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.activity.NewPurchaseActivity;
import gnnt.MEBS.FrameWork.zhyh.fragment.PurchaseForFragment;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.IssueSubscribeVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.tradeManager.TradeManagementInterface;
import gnnt.MEBS.Widget.AdjustSizeTextView;
import gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoaderOptions;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class PurchaseForAdapter extends BaseAdapter {

    private ArrayList<PurchaseForFragment.PurchaseForInfoVO> purchaseForInfoList = new ArrayList<>();// 市场集合
    private Context context;
    /**
     * Placeholder text shown when the listing date is empty or the literal "null".
     */
    private static final String noData = "--";

    private LayoutInflater mInflater;
    private static final int TYPE_MARKET_ITEM = 0;
    private static final int TYPE_ITEM_CONTENT = 1;
    private GnntImageLoader mImageLoader;
    private ImageLoaderOptions mOptions; //图片下载设置
    private String fileServiceUrl;

    /**
     * The context must be a NewPurchaseActivity by the time shengou runs, because it is cast to
     * that class to finish the activity or reach its fragment manager.
     */
    public PurchaseForAdapter(Context context, ArrayList<PurchaseForFragment.PurchaseForInfoVO> purchaseForInfoList) {
        this.context = context;
        this.purchaseForInfoList = purchaseForInfoList;
        this.mInflater = LayoutInflater.from(context);
        this.mImageLoader = GnntImageLoader.getInstance();
        this.mOptions = new ImageLoaderOptions(context);
        this.mOptions.setCacheOnDisk(true);
        this.mOptions.setCachePath(ImageLoaderOptions.getCachePath(context) + "zhyhCache");
        this.mOptions.setDefaultImageRes(R.drawable.default_logo);
        this.fileServiceUrl = MemoryData.getInstance().getZyhFileServiceURL();
    }

    public void setData(ArrayList<PurchaseForFragment.PurchaseForInfoVO> marketInfoList) {
        this.purchaseForInfoList = marketInfoList;
        notifyDataSetChanged();
    }

    /**
     * Returning false makes the ListView ask isEnabled for each row, so header rows (type 0) are
     * not selectable or clickable as list items.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) != 0;
    }

    /**
     * Two view types keep header and content views in separate recycling pools, so the convertView
     * handed to getView always came from the same layout and the ViewHolder tag cast holds.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * A position is a header exactly when it equals the running total of the group sizes before
     * it. With groups of 3 and 2 items, positions 0 and 3 are headers and 1, 2 and 4 are content
     * rows. Anything not matched, including the case of a null list, falls to the content type.
     */
    @Override
    public int getItemViewType(int position) {
        if (purchaseForInfoList != null && position >= 0 && position <= getCount()) {
            int count = 0;
            for (PurchaseForFragment.PurchaseForInfoVO  vo : purchaseForInfoList) {
                int size = vo.getItemCount();
                if (position - count == 0) {
                    return TYPE_MARKET_ITEM;
                }
                count += size;
            }
        }
        return TYPE_ITEM_CONTENT;
    }

    /**
     * Sums every group's getItemCount(); header rows are counted inside each group, so groups of 3
     * and 2 give 5 rows.
     */
    @Override
    public int getCount() {
        int size = 0;
        if (purchaseForInfoList != null) {
            for (PurchaseForFragment.PurchaseForInfoVO vo : purchaseForInfoList) {
                size += vo.getItemCount();
            }
        }
        return size;
    }

    /**
     * Subtracts each earlier group's size until the offset falls inside a group. With groups of 3
     * and 2, position 4 skips the first group (offset 4 is not below 3), then gives offset 1 in
     * the second group and returns that group's getItem(1). Returns null when no group contains
     * the position.
     */
    @Override
    public Object getItem(int position) {
        if (purchaseForInfoList != null && position >= 0 && position <= getCount()) {
            int count = 0;
			/**
			 * 循环列表中的每一项
			 */
            for (PurchaseForFragment.PurchaseForInfoVO vo : purchaseForInfoList) {
                int size = vo.getItemCount();
                int offset = position - count;
                if (offset < size) {
                    return vo.getItem(offset);
                }
                count += size;
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Header and content rows are bound from the same getItem string, split on commas. A null
     * string or too few fields throws inside the try and is caught, so the row is returned partly
     * bound instead of crashing the list.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == TYPE_MARKET_ITEM) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_purchase_for_title, null);
            }
            ImageView purchaseForLogo = (ImageView) convertView.findViewById(R.id.iv_purchase_for_logo);
            TextView purchaseForTitle = (TextView) convertView.findViewById(R.id.tv_purchase_for_titleName);
            // The header string holds the logo path at index 0, which is appended to the file
            // service URL, and the market title at index 1.
            final String info = (String) getItem(position);
            try {
                final String[] s = info.split(",");
                purchaseForTitle.setText(s[1]);
                mImageLoader.displayImage(purchaseForLogo, fileServiceUrl + s[0], mOptions);
            } catch (Exception e) {
                System.out.print(e.toString());
            }
        } else if (type == TYPE_ITEM_CONTENT) {
            ViewHolder holder;
            // Looks up the eight views once per inflated content row and stores them in the tag,
            // so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_purchase_for_content, null);
                holder = new ViewHolder();
                holder.tvName = (AdjustSizeTextView) convertView.findViewById(R.id.tv_purchase_for_name);
                holder.tvCode = (AdjustSizeTextView) convertView.findViewById(R.id.tv_purchase_for_code);
                holder.tvPrice = (AdjustSizeTextView) convertView.findViewById(R.id.tv_purchase_for_price);
                holder.tvCount = (AdjustSizeTextView) convertView.findViewById(R.id.tv_purchase_for_count);
                holder.tvStartTime = (AdjustSizeTextView) convertView.findViewById(R.id.tv_purchase_for_startTime);
                holder.tvEndTime = (AdjustSizeTextView) convertView.findViewById(R.id.tv_purchase_for_endTime);
                holder.tvPurchaseFor = (TextView) convertView.findViewById(R.id.tv_purchase_for);
                holder.tvListingDate = (AdjustSizeTextView) convertView.findViewById(R.id.tv_purchase_for_listing_date);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final String info = (String) getItem(position);
            try {
                // Field order for content rows: 0 market id, 1 commodity code, 2 name, 3 price, 4
                // count, 5 start time, 6 end time, 7 listing date. The price goes through
                // strToDouble and fmtDouble2 and gets the 元 suffix.
                final String[] s = info.split(",");
                holder.tvCode.setText(s[1]);
                holder.tvName.setText(s[2]);
                holder.tvPrice.setText(StrConvertTool.fmtDouble2(StrConvertTool.strToDouble(s[3])) + "元");
                holder.tvCount.setText(s[4]);
                holder.tvStartTime.setText(s[5]);
                holder.tvEndTime.setText(s[6]);
                // A new listener is set on every bind and replaces the one from the row this view
                // showed before, so a click always uses this row's market id and code captured in
                // s.
                holder.tvPurchaseFor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shengou(s[0], s[1]);
                    }
                });

                if (TextUtils.isEmpty(s[7]) || s[7].equals("null")) {
                    holder.tvListingDate.setText(noData);
                } else {
                    holder.tvListingDate.setText(s[7]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }

    /**
     * Builds the subscription request from the market id and commodity id, then adds a trade mode.
     * It finds the market whose numeric id equals strToInt(marketId) and scans its ";"-separated
     * trade types, taking "1" or "10". With "2;10;1" the mode ends as "1", since a later match
     * overwrites an earlier one. If nothing matches, the mode stays unset.
     */
    private void shengou(String marketId, String commodityId) {
        IssueSubscribeVO issueVO = new IssueSubscribeVO();
        issueVO.setMarketId(marketId);
        issueVO.setCommodityId(commodityId);
        try {
            for (MarketResponseVO.MarketInfo market : MemoryData.getInstance().getAllMarketInfo(context)) {
                if (market.getMarketID() == StrConvertTool.strToInt(marketId)) {
                    for (String mode : market.getTradeTypes().split(";")) {
                        if ("1".equals(mode) || "10".equals(mode)) issueVO.setTradeModeId(mode);
                    }
                }
            }
            // A null fragment finishes the activity. Otherwise the fragment is added under its
            // class name as tag and pushed on the back stack. Any exception along the way,
            // including a context that is not a NewPurchaseActivity, is logged and swallowed.
            Fragment f = TradeManagementInterface.getInstance().gotoIssueSubscribeViewByIssueVO(issueVO);
            if (f == null) {
                ((NewPurchaseActivity) context).finish();
            } else {
                FragmentManager fragmentManager = ((NewPurchaseActivity) context).getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager
                        .beginTransaction();
                Fragment fragment = f;
                fragmentTransaction.add(fragment,
                        fragment.getClass().getName()).addToBackStack(null).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            GnntLog.e(PurchaseForAdapter.class.getName(), e.getMessage());
        }
    }

    /**
     * 收集控件
     */
    static class ViewHolder {
        public AdjustSizeTextView tvName; //商品名称
        public AdjustSizeTextView tvCode; //商品代码
        public AdjustSizeTextView tvPrice; //价格
        public AdjustSizeTextView tvListingDate; //上市日期
        public AdjustSizeTextView tvCount;
        public AdjustSizeTextView tvStartTime; //认购开始时间
        public AdjustSizeTextView tvEndTime; //认购结束时间
        public TextView tvPurchaseFor;

    }
}
