/*
 * Spinner adapter that shows each bank's name, using the platform's simple spinner layouts for the
 * closed view and for the drop-down rows.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.BanksInfoQueryRepVO;

import java.util.List;

/**
 * 选择银行的下拉框适配器，显示银行名称
 */
public class SelectBankAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Holds the caller's list by reference, not a copy; a caller that changes this list must call
     * notifyDataSetChanged for the spinner to show the change.
     */
    private List<BanksInfoQueryRepVO.BanksInfo> mList;

    public SelectBankAdapter(Context context, List<BanksInfoQueryRepVO.BanksInfo> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindText(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindText(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Inflates only when there is no view to reuse, then casts to TextView because both platform
     * spinner layouts are a single TextView.
     */
    private View bindText(int position, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        }
        ((TextView) convertView).setText(mList.get(position).getBankNm());
        return convertView;
    }
}
