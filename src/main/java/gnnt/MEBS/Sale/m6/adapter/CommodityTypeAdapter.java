/*
 * Adapts an array of type strings to list rows. Each row inflates sm6_item_commodity_type and
 * shows its string in tv_type.
 */
package gnnt.MEBS.Sale.m6.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gnnt.MEBS.Sale.m6.R;

/**
 * 筛选弹出框中的类型列表（如买卖方向）
 */
public class CommodityTypeAdapter extends BaseAdapter {
    private Context mContext;
    private String[] mTypes;

    public CommodityTypeAdapter(Context context, String[] types) {
        mContext = context;
        mTypes = types;
    }

    @Override
    public int getCount() {
        // A null array gives an empty list instead of failing.
        return mTypes == null ? 0 : mTypes.length;
    }

    @Override
    public Object getItem(int position) {
        // The position must lie within the array.
        return mTypes[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled view is supplied; recycled rows just receive
            // new text.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sm6_item_commodity_type, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_type)).setText(mTypes[position]);
        return convertView;
    }
}
