/*
 * Binds each title-setting item to a row that shows its title text and a checkbox for isChecked,
 * reusing inflated rows through a tagged ViewHolder.
 */
package gnnt.MEBS.QuotationF.zhyh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.activity.QuotationTitleSettingActivity;

/**
 * 栏目设置的列表：每行一个栏目，显示是否选中
 */
public class TitleSettingAdapter extends BaseListAdapter<QuotationTitleSettingActivity.TitleSettingItem> {

    public TitleSettingAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and its views looked up; a recycled row brings its ViewHolder
        // back through the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.hq_item_title_setting, parent, false);
            holder = new ViewHolder();
            holder.cbTitle = (CheckBox) convertView.findViewById(R.id.cb_title);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        QuotationTitleSettingActivity.TitleSettingItem item = getItem(position);
        holder.tvTitle.setText(item.stringRes);
        // Set on every bind because a recycled row still shows the previous item's check state.
        holder.cbTitle.setChecked(item.isChecked);
        return convertView;
    }

    static class ViewHolder {
        CheckBox cbTitle;
        TextView tvTitle;
    }
}
