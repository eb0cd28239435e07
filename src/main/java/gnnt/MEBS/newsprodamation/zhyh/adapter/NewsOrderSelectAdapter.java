/*
 * Feeds a drag-sortable grid of selected news sections, where DragGridView calls exchange to move
 * a dragged section to its drop slot. The list passed to setModelList is kept and reordered in
 * place, so getModelList, and the caller's own reference, both show the order the user arranged.
 */
package gnnt.MEBS.newsprodamation.zhyh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gnnt.MEBS.DragGridView.DragGridView;
import gnnt.MEBS.newsprodamation.zhyh.R;
import gnnt.MEBS.newsprodamation.zhyh.VO.response.NewsModeResponseVO;

import java.util.List;

/**
 * 版块排序Select适配器
 */
public class NewsOrderSelectAdapter extends DragGridView.BaseDragAdapter
{
    private Context mContext;
    private LayoutInflater mInflater;
    private List<NewsModeResponseVO.NewsMode> mModelList;

    public NewsOrderSelectAdapter(Context context)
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
        if (mModelList == null)
        {
            return null;
        }
        return mModelList.get(position);
    }

    @Override public long getItemId(int position)
    {
        return 0;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent)
    {
        convertView = mInflater.inflate(R.layout.np_item_news_order_select, parent, false);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_news_order_name);

        tvName.setText(mModelList.get(position).getName());
        return convertView;
    }

    @Override public void exchange(int dragPosition, int dropPosition)
    {
        // A negative position leaves the order unchanged.
        if(dragPosition < 0 || dropPosition < 0){
            return;
        }

        NewsModeResponseVO.NewsMode dragMode = getItem(dragPosition);
        // Moving forward inserts after the target and then removes the original: [A,B,C,D] with
        // drag 0 and drop 2 becomes [A,B,C,A,D], then [B,C,A,D]. Moving back inserts first, which
        // shifts the original by one: drag 3 and drop 1 gives [A,D,B,C,D], then [A,D,B,C].
        if (dragPosition < dropPosition)
        {
            mModelList.add(dropPosition + 1, dragMode);
            mModelList.remove(dragPosition);
        }
        else
        {
            mModelList.add(dropPosition, dragMode);
            mModelList.remove(dragPosition + 1);
        }
        notifyDataSetChanged();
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
