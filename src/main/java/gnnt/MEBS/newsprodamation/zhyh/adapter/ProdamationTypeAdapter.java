/*
 * Adapter that shows notice types as one text row each, for the filter popup on the notice page.
 * The list is held by reference, so changes to it appear once the caller notifies the adapter.
 */
package gnnt.MEBS.newsprodamation.zhyh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gnnt.MEBS.newsprodamation.zhyh.R;
import gnnt.MEBS.newsprodamation.zhyh.VO.response.NoticeTypeResponseVO;

import java.util.List;

/**
 * 公告页筛选弹窗中的公告类型列表
 */
public class ProdamationTypeAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<NoticeTypeResponseVO.NoticeTypeInfo> mTypeList;

    public ProdamationTypeAdapter(Context context, List<NoticeTypeResponseVO.NoticeTypeInfo> typeList) {
        mInflater = LayoutInflater.from(context);
        mTypeList = typeList;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the view shows no rows instead of failing.
        return mTypeList == null ? 0 : mTypeList.size();
    }

    @Override
    public NoticeTypeResponseVO.NoticeTypeInfo getItem(int position) {
        // Unlike getCount, this assumes the list is non-null and the position lies below getCount.
        return mTypeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given and inflates a new row only when there is
        // none.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.np_item_prodamation_type, parent, false);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_type_name);
        tvName.setText(getItem(position).getName());
        return convertView;
    }
}
