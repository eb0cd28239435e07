/*
 * Shows the user's own commodity list in edit mode, with a header row per market and a row per
 * commodity carrying delete and drag icons. Row data and the list come from the parent adapter;
 * this class only inflates, binds and colours the views. Colours and icons come from an RHColor
 * palette chosen by the colour style saved in shared preferences, and setRhColor can swap it. A
 * market's "to top" button is forwarded to an optional listener with that market's position.
 */
package gnnt.MEBS.QuotationF.zhyh.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.utils.MyCommodityNameUtil;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;

public class MyCommodityEditAdapter extends MyCommodityAdapter {
    private Context mContext;
    private LayoutInflater mInflater;

    protected RHColor mRhColor;

    public MyCommodityEditAdapter(Context context) {
        // Passes the cached commodity-name map from MyCommodityNameUtil to the parent adapter,
        // which supplies the name and code text later read by getNameText and getIdText.
        super(context, MyCommodityNameUtil.getNameCacheMap(context));

        mContext = context;
        mInflater = LayoutInflater.from(context);
        // The saved colour style picks the palette used for every colour and icon set below.
        int color = new SharedPreferenceUtils(context).getColorStyle();
        mRhColor = new RHColor(color);
    }

    @Override
    public View getChildView(final int groupPosition, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are, so every view property is set again on each bind
        // to clear values left from another row.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.hq_item_mycommodity_edit, parent, false);
        }

        TextView tvProductName = (TextView) convertView.findViewById(R.id.tv_myCommodity_edit_name);
        TextView tvCode = (TextView) convertView.findViewById(R.id.tv_myCommodity_edit_code);
        ImageView removeView = (ImageView) convertView.findViewById(R.id.click_remove);
        ImageView dragView = (ImageView) convertView.findViewById(R.id.drag_handle);

        tvProductName.setText(getNameText(groupPosition));
        tvCode.setText(getIdText(groupPosition));

        tvProductName.setTextColor(mRhColor.clProductName);
        tvCode.setTextColor(mRhColor.clCode);
        removeView.setImageResource(mRhColor.iconCommodityDelete);
        dragView.setImageResource(mRhColor.iconDrag);

        convertView.setBackgroundColor(mRhColor.clBackGround);
        return convertView;
    }

    @Override
    public View getGroupView(final int groupPosition, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.hq_item_my_commodity_edit_market, parent, false);
        }
        String marketName = getMarketName(groupPosition);
        if (TextUtils.isEmpty(marketName)) {
            marketName = "--";
        }
        TextView tvMarketName = (TextView) convertView.findViewById(R.id.tv_mycommodity_edit_market);
        TextView imgBtnSticky = (TextView) convertView.findViewById(R.id.imgBtn_mycommodity_edit_sticky);

        tvMarketName.setText(marketName);

        // setCompoundDrawables draws a drawable using its own bounds, so the bounds are set to its
        // minimum size first; without this the icon has empty bounds and does not appear.
        Drawable stickyDraw = mContext.getResources().getDrawable(mRhColor.iconToTop);
        stickyDraw.setBounds(0, 0, stickyDraw.getMinimumWidth(), stickyDraw.getMinimumHeight());
        imgBtnSticky.setCompoundDrawables(stickyDraw, null, null, null);

        convertView.setBackgroundColor(mRhColor.clMarketBackground);
        tvMarketName.setTextColor(mRhColor.clMarketName);

        // A new listener is attached on each bind, so a recycled header reports the position of
        // the market it now shows, not the one it was created for.
        imgBtnSticky.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (onMyCommodityEditListener != null) {
                    onMyCommodityEditListener.onMarketSticky(groupPosition);
                }
            }
        });

        return convertView;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Market header rows are disabled, so only commodity rows can be selected or clicked.
        return !mMyCommodityList.get(position).isMarketLine;
    }


    private OnMyCommodityEditListener onMyCommodityEditListener;

    public void setOnMyCommodityEditListener(OnMyCommodityEditListener onMyCommodityEditListener) {
        this.onMyCommodityEditListener = onMyCommodityEditListener;
    }

    public interface OnMyCommodityEditListener {
        void onMarketSticky(int marketPosition);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void setRhColor(RHColor mRhColor) {
        this.mRhColor = mRhColor;
    }
}
