/*
 * Shows listed commodities' market performance grouped by market, using the same flattening as the
 * subscription list. Each PurchasePerformanceInfoVO group adds getItemCount() rows with a header
 * first, and a flat position is mapped to a group and an offset by walking the groups with a
 * running total. Rows are bound from comma-separated strings returned by getItem. Headers carry a
 * logo path and title; content rows carry code, name, price, previous close, a day value, a
 * percentage and a listing date. setList replaces the groups and redraws.
 */
package gnnt.MEBS.FrameWork.zhyh.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.fragment.PurchasePerformanceFragment;
import gnnt.MEBS.Widget.AdjustSizeTextView;
import gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoaderOptions;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class PurchasePerformanceAdapter extends BaseAdapter {

    /**
     * Starts as an empty list so getCount is 0 before setList; setList(null) also gives 0 rows.
     */
    private ArrayList<PurchasePerformanceFragment.PurchasePerformanceInfoVO> purchasePerformanceInfoList = new ArrayList<>();
    private static final String noData = "--";

    private LayoutInflater mInflater;
    private static final int TYPE_MARKET_ITEM = 0;
    private static final int TYPE_ITEM = 1;
    private GnntImageLoader mImageLoader;
    private ImageLoaderOptions mOptions; //图片下载设置
    private String fileServiceUrl;

    /**
     * The context is used only to build the inflater and the image options and is not kept. Logos
     * are disk-cached under the shared cache path plus "zhyhCache", with default_logo as the
     * placeholder.
     */
    public PurchasePerformanceAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
        this.mImageLoader = GnntImageLoader.getInstance();
        this.mOptions = new ImageLoaderOptions(context);
        this.mOptions.setCacheOnDisk(true);
        this.mOptions.setCachePath(ImageLoaderOptions.getCachePath(context) + "zhyhCache");
        this.mOptions.setDefaultImageRes(R.drawable.default_logo);
        this.fileServiceUrl = MemoryData.getInstance().getZyhFileServiceURL();
    }

    public void setList(ArrayList<PurchasePerformanceFragment.PurchasePerformanceInfoVO> list) {
        this.purchasePerformanceInfoList = list;
        notifyDataSetChanged();
    }

    /**
     * Returning false makes the ListView consult isEnabled, which rejects header rows of type 0.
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
     * Separate view types keep header and performance layouts in different recycling pools, so the
     * ViewHolder cast in getView only meets views that carry a holder.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * A position is a header when it equals the sum of the earlier groups' sizes. With group sizes
     * 2 and 4, positions 0 and 2 are headers and 1, 3, 4 and 5 are items.
     */
    @Override
    public int getItemViewType(int position) {
        if (purchasePerformanceInfoList != null && position >= 0 && position <= getCount()) {
            int count = 0;
            for (PurchasePerformanceFragment.PurchasePerformanceInfoVO vo : purchasePerformanceInfoList) {
                int size = vo.getItemCount();
                if (position - count == 0) {
                    return TYPE_MARKET_ITEM;
                }
                count += size;
            }
        }
        return TYPE_ITEM;
    }

    @Override
    public int getCount() {
        int size = 0;
        if (purchasePerformanceInfoList != null) {
            for (PurchasePerformanceFragment.PurchasePerformanceInfoVO vo : purchasePerformanceInfoList) {
                size += vo.getItemCount();
            }
        }
        return size;
    }

    /**
     * Walks the groups, subtracting each size; with sizes 2 and 4, position 5 gives offset 3 in
     * the second group. A position that no group covers returns null, which makes the split in
     * getView throw inside its try.
     */
    @Override
    public Object getItem(int position) {
        if (purchasePerformanceInfoList != null && position >= 0 && position <= getCount()) {
            int count = 0;
            for (PurchasePerformanceFragment.PurchasePerformanceInfoVO vo : purchasePerformanceInfoList) {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == TYPE_MARKET_ITEM) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_purchase_for_title, null);
            }
            ImageView purchasePerformanceLogo = (ImageView) convertView.findViewById(R.id.iv_purchase_for_logo);
            TextView purchasePerformanceTitle = (TextView) convertView.findViewById(R.id.tv_purchase_for_titleName);
            // Header strings carry the logo path at index 0, which is appended to the file service
            // URL, and the title at index 1.
            final String info = (String) getItem(position);
            try {
                final String[] s = info.split(",");
                purchasePerformanceTitle.setText(s[1]);
                mImageLoader.displayImage(purchasePerformanceLogo, fileServiceUrl + s[0], mOptions);
            } catch (Exception e) {
                System.out.print(e.toString());
            }
        } else if (type == TYPE_ITEM) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_purchase_performance, null);
                // The holder is built only for a freshly inflated row and stored as the tag, so
                // recycled rows reuse the looked-up views.
                holder = new ViewHolder();
                holder.tvName = (AdjustSizeTextView) convertView.findViewById(R.id.tv_list_performance_name);
                holder.tvCode = (AdjustSizeTextView) convertView.findViewById(R.id.tv_list_performance_code);
                holder.tvIncrease = (AdjustSizeTextView) convertView.findViewById(R.id.tv_list_performance_unit_increase);
                holder.tvUpAndDown = (AdjustSizeTextView) convertView.findViewById(R.id.tv_list_performance_upAndDown);
                holder.tvPrice = (AdjustSizeTextView) convertView.findViewById(R.id.tv_list_performance_price);
                holder.tvYesterday = (AdjustSizeTextView) convertView.findViewById(R.id.tv_list_performance_price_yesterday);
                holder.tvListingDate = (AdjustSizeTextView) convertView.findViewById(R.id.tv_list_performance_listing_date);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final String info = (String) getItem(position);
            // Every field is reset to "--" before binding, so a recycled row never shows the
            // previous row's values.
            holder.tvName.setText(noData);
            holder.tvCode.setText(noData);
            holder.tvPrice.setText(noData);
            holder.tvYesterday.setText(noData);
            holder.tvUpAndDown.setText(noData);
            holder.tvIncrease.setText(noData);
            holder.tvListingDate.setText(noData);
            // Any exception stops binding at that field; the fields after it show "--".
            try {
                // Index 2 is the name and index 1 the code. Index 3 is the price, parsed and
                // formatted with fmtDouble2 plus the 元 suffix. Index 0 is not read for content
                // rows.
                final String[] s = info.split(",");
                holder.tvName.setText(s[2]);
                holder.tvCode.setText(s[1]);
                holder.tvPrice.setText(StrConvertTool.fmtDouble2(StrConvertTool.strToDouble(s[3])) + "元");
                if (TextUtils.isEmpty(s[4]) || s[4].equals("null")) {
                    holder.tvYesterday.setText(noData);
                } else {
                    // A previous close of zero shows "--" rather than a zero price. Text that
                    // Double.parseDouble rejects throws into the catch, leaving fields 5 to 7
                    // as "--".
                    boolean specialCase = Double.parseDouble(s[4]) == 0;
                    if (specialCase) {
                        holder.tvYesterday.setText(noData);
                    } else {
                        holder.tvYesterday.setText(StrConvertTool.fmtDouble2(StrConvertTool.strToDouble(s[4])) + "元");
                    }
                }

                // The value at index 5 shows "--" when it is blank, "null" or exactly "0";
                // otherwise it gets the 天 suffix, so "12" becomes "12天".
                if (TextUtils.isEmpty(s[5]) || s[5].equals("null") || s[5].equals("0")) {
                    holder.tvUpAndDown.setText(noData);
                } else {
                    holder.tvUpAndDown.setText(s[5] + "天");
                }


                // The percentage at index 6 may arrive with or without a "%". The text before the
                // first "%" is reformatted and one "%" is appended, so "3.456%" and "3.456" are
                // treated the same way. Blank, "null" and "0" show "--".
                if (TextUtils.isEmpty(s[6]) || s[6].equals("null") || s[6].equals("0")) {
                    holder.tvIncrease.setText(noData);
                } else {
                    if (s[6].contains("%")) {
                        String[] t = s[6].split("%");
                        holder.tvIncrease.setText(StrConvertTool.fmtDouble2(StrConvertTool.strToDouble(t[0])) + "%");
                    } else {
                        holder.tvIncrease.setText(StrConvertTool.fmtDouble2(StrConvertTool.strToDouble(s[6])) + "%");
                    }

                }

                // The listing date at index 7 is shown as sent unless it is blank or "null".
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
     * 收集控件
     */
    static class ViewHolder {
        public AdjustSizeTextView tvName; //商品名称
        public AdjustSizeTextView tvCode; //商品代码
        public AdjustSizeTextView tvPrice; //价格
        public AdjustSizeTextView tvYesterday;//昨收
        public AdjustSizeTextView tvUpAndDown;//涨跌
        public AdjustSizeTextView tvIncrease; //涨幅
        public AdjustSizeTextView tvListingDate; //上市日期
    }
}
