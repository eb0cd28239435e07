/*
 * Lists the news sections not yet selected, one name per row, and reuses rows through a
 * ViewHolder. setModelList keeps the caller's list by reference and refreshes the view, so
 * getModelList returns that same list.
 */
package gnnt.MEBS.newsprodamation.zhyh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gnnt.MEBS.newsprodamation.zhyh.R;
import gnnt.MEBS.newsprodamation.zhyh.VO.response.NewsModeResponseVO;

import java.util.List;

/**
 * 版块排序UnSelect适配器
 */
public class NewsOrderUnSelectAdapter extends BaseAdapter
{
    private Context mContext;
    private LayoutInflater mInflater;
    private List<NewsModeResponseVO.NewsMode> mModelList;

    public NewsOrderUnSelectAdapter(Context context)
    {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override public int getCount()
    {
        return mModelList == null ? 0 : mModelList.size();
    }

    @Override public NewsModeResponseVO.NewsMode getItem(int position)
    {
        // Unlike getCount, this expects the list to be set and the position to be in range.
        return mModelList.get(position);
    }

    @Override public long getItemId(int position)
    {
        return 0;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.np_item_news_order_unselect, parent, false);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_news_order_name);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvName.setText(mModelList.get(position).getName());
        return convertView;
    }

    static class ViewHolder
    {
        TextView tvName;
    }

    public List<NewsModeResponseVO.NewsMode> getModelList()
    {
        return mModelList;
    }

    public void setModelList(List<NewsModeResponseVO.NewsMode> modelList)
    {
        mModelList = modelList;
        notifyDataSetChanged();
    }
}
