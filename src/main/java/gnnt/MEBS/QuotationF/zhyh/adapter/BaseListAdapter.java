/*
 * Abstract list adapter that keeps a data list and a LayoutInflater for subclasses' getView. Each
 * method that changes the data calls notifyDataSetChanged so the list view redraws.
 */
package gnnt.MEBS.QuotationF.zhyh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器的父类：持有数据列表，子类只需实现getView
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mDataList;

    public BaseListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 替换数据（可以为null）并刷新
     */
    public void setDataList(List<T> dataList) {
        // The passed list is kept by reference, so later addDataList and clearDataList calls
        // change the caller's list too.
        mDataList = dataList;
        notifyDataSetChanged();
    }

    public List<T> getDataList() {
        return mDataList;
    }

    /**
     * 追加到末尾并刷新
     */
    public void addDataList(List<T> dataList) {
        addDataList(getCount(), dataList);
    }

    /**
     * 插入到location处并刷新
     */
    public void addDataList(int location, List<T> dataList) {
        if (dataList == null) {
            return;
        }
        // A null data list is created on demand, and then only location 0 is valid, because addAll
        // throws for an index outside 0..size.
        if (mDataList == null) {
            mDataList = new ArrayList<T>();
        }
        mDataList.addAll(location, dataList);
        notifyDataSetChanged();
    }

    public void clearDataList() {
        if (mDataList != null) {
            mDataList.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem itself does no null check and is valid only for
        // positions below this count.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item IDs are positions, so an item's ID changes when rows are inserted or moved.
        return position;
    }
}
