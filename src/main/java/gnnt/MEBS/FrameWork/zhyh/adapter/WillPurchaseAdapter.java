/*
 * Feeds a sectioned list that mixes three row kinds: a date header, a market title with logo, and
 * a product row with price, counts and listing date. Each element's type field picks the row kind,
 * the layout to inflate and the view holder to use. setData swaps in a new list and asks the list
 * view to redraw. Rows are recycled per type, with each row's child views cached in a holder
 * stored as the view's tag. Logos load from the file service URL joined with each element's logo
 * path, with a disk cache in its own zhyhCache folder.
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
import gnnt.MEBS.FrameWork.zhyh.fragment.WillPurchaseFragment;
import gnnt.MEBS.Widget.AdjustSizeTextView;
import gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoaderOptions;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.List;

public class WillPurchaseAdapter extends BaseAdapter {
    /**
     * Shown in place of a listing date that is null or empty.
     */
    public static final String noData = "--";
    protected String tag = this.getClass().getName();
    private LayoutInflater inflater;
    /**
     * Starts empty so getCount gives 0 before any setData call.
     */
    private List<WillPurchaseFragment.willPurchaseInfoVO> list = new ArrayList<WillPurchaseFragment.willPurchaseInfoVO>();
    private GnntImageLoader mImageLoader;
    private ImageLoaderOptions mOptions;
    private String fileServiceUrl;

    public WillPurchaseAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        mImageLoader = GnntImageLoader.getInstance();
        mOptions = new ImageLoaderOptions(context);
        mOptions.setCacheOnDisk(true);
        // Appends zhyhCache to the app's cache path, so these logos are cached apart from the
        // loader's usual folder.
        mOptions.setCachePath(ImageLoaderOptions.getCachePath(context) + "zhyhCache");
        mOptions.setDefaultImageRes(R.drawable.default_logo);
        // Read once here; every title row prefixes its logo path with it.
        fileServiceUrl = MemoryData.getInstance().getZyhFileServiceURL();
    }

    /**
     * Stores the given list without copying and triggers a redraw; passing null is allowed and
     * shows no rows.
     */
    public void setData(ArrayList<WillPurchaseFragment.willPurchaseInfoVO> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Has no null check; the list view asks only for positions below getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Every element's type must be 0, 1 or 2, since the list view requires each view type to
        // be below this count.
        return 3;//返回三个类别
    }

    @Override
    public int getItemViewType(int position) {
        // The list view recycles views only within the same type, which is what lets getView cast
        // the tag to the matching holder.
        return list.get(position).type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Worked out once, this type drives both the inflate or reuse step and the binding step
        // below.
        int type = getItemViewType(position);
        ViewHolder1 holder1 = null;
        ViewHolder2 holder2 = null;
        ViewHolder3 holder3 = null;
        // New row: inflate the type's layout, look up its children once and keep them in a holder
        // set as the tag.
        if (convertView == null) {
            if (type == 0) {//日期
                convertView = inflater.inflate(R.layout.item_willpurchase_date_layout, parent,
                        false);
                holder1 = new ViewHolder1();
                holder1.will_purchase_date = (TextView) convertView.findViewById(R.id
                        .tv_will_purchase_date);
                convertView.setTag(holder1);
            } else if (type == 1) {//标题
                convertView = inflater.inflate(R.layout.item_new_purchase_title, parent, false);
                holder2 = new ViewHolder2();
                holder2.will_purchase_logo = (ImageView) convertView.findViewById(R.id
                        .iv_will_purchase_logo);
                holder2.will_purchase_market_name = (TextView) convertView.findViewById(R.id
                        .tv_will_purchase_titleName);
                convertView.setTag(holder2);
            } else if (type == 2) {//内容
                convertView = inflater.inflate(R.layout.item_new_purchase_content, parent, false);
                holder3 = new ViewHolder3();
                holder3.tvName = (AdjustSizeTextView) convertView.findViewById(R.id
                        .tv_will_purchase_name);
                holder3.tvCode = (AdjustSizeTextView) convertView.findViewById(R.id
                        .tv_will_purchase_code);
                holder3.tvPrice = (AdjustSizeTextView) convertView.findViewById(R.id
                        .tv_will_purchase_price);
                holder3.tvCount = (AdjustSizeTextView) convertView.findViewById(R.id
                        .tv_will_purchase_count);
                holder3.tvStorageCount = (AdjustSizeTextView) convertView.findViewById(R.id
                        .tv_will_purchase_storage_count);
                holder3.tvListingDate = (AdjustSizeTextView) convertView.findViewById(R.id
                        .tv_purchase_listing_data);
                convertView.setTag(holder3);
            }
        } else {
            // Reused row: the tag already holds the holder created for this same type.
            if (type == 0) {
                holder1 = (ViewHolder1) convertView.getTag();
            } else if (type == 1) {
                holder2 = (ViewHolder2) convertView.getTag();
            } else if (type == 2) {
                holder3 = (ViewHolder3) convertView.getTag();
            }
        }
        // An exception while binding, e.g. a content row whose info or price is null, is printed
        // and the row is returned with whatever text it held.
        try {
            if (type == 0) {
                holder1.will_purchase_date.setText(list.get(position).date);
            } else if (type == 1) {
                holder2.will_purchase_market_name.setText(list.get(position).name);
                mImageLoader.displayImage(holder2.will_purchase_logo, fileServiceUrl + list.get
                        (position).logo, mOptions);
            } else if (type == 2) {
                holder3.tvName.setText(list.get(position).info.getShopName());
                holder3.tvCode.setText(list.get(position).info.getShopCode());
                // The price is formatted with fmtDouble2 and suffixed with 元.
                holder3.tvPrice.setText(StrConvertTool.fmtDouble2(list.get(position).info.getFXJ()
                        .doubleValue()) + "元");
                // Concatenating with an empty string turns the counts into display text.
                holder3.tvCount.setText("" + list.get(position).info.getPurchaseCount());
                holder3.tvStorageCount.setText("" + list.get(position).info.getRKCount());
                // TextUtils.isEmpty covers both null and empty dates, which then show the
                // placeholder.
                if (TextUtils.isEmpty(list.get(position).info.getSCRQ())) {
                    holder3.tvListingDate.setText(noData);
                } else {
                    holder3.tvListingDate.setText(list.get(position).info.getSCRQ());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }


    /**
     * Holder for date rows (type 0).
     */
    public class ViewHolder1 {
        public TextView will_purchase_date;
    }

    /**
     * Holder for title rows (type 1).
     */
    public class ViewHolder2 {
        public ImageView will_purchase_logo;
        public TextView will_purchase_market_name;

    }

    /**
     * Holder for content rows (type 2).
     */
    public class ViewHolder3 {
        public AdjustSizeTextView tvName;
        public AdjustSizeTextView tvCode;
        public AdjustSizeTextView tvPrice;
        public AdjustSizeTextView tvCount;
        public AdjustSizeTextView tvStorageCount;
        public AdjustSizeTextView tvListingDate;
    }

}
