/*
 * Shows each MarketVO as an item with the market name and a logo loaded through ImageLoaderUtil.
 * Item views from t_item_market_gv_layout are inflated once and their views cached in a ViewHolder
 * tag. updateList swaps in a new list and redraws, and getAdapterList returns the list currently
 * shown, so an item's position maps to the same index in it.
 */
package gnnt.MEBS.TransactionManagement.zhyh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.MarketVO;
import gnnt.MEBS.TransactionManagement.zhyh.util.ImageLoaderUtil;

import java.util.List;

public class MarketSearchAdapter extends BaseAdapter{

    private List<MarketVO> mLists;
    private Context mContext;

    public MarketSearchAdapter(Context context, List<MarketVO> lists){
        this.mContext = context;
        this.mLists = lists;
    }

    @Override
    public int getCount() {
        return mLists.size();
    }

    @Override
    public Object getItem(int position) {
        return mLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.t_item_market_gv_layout, parent, false);
            holder = new ViewHolder();
            holder.marketLogo = (ImageView) convertView.findViewById(R.id.tm_iv_market_logo);
            holder.marketNm = (TextView) convertView.findViewById(R.id.tm_iv_market_name);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.marketNm.setText(mLists.get(position).getMarketNM());
        ImageLoaderUtil.displayImage(mContext, holder.marketLogo, mLists.get(position).getLogo());
        return convertView;
    }

    /**
     * 更新   mLists
     * @param mLists
     */
    public void updateList(List<MarketVO> mLists){
        // Replaces the reference rather than copying, so the adapter shows the caller's list
        // itself, and notifyDataSetChanged redraws.
        this.mLists = mLists;
        notifyDataSetChanged();
    }

    /**
     * 获取 mLists
     * @return
     */
    public List<MarketVO> getAdapterList(){
        // Returns the held list itself; changes made to it appear only after the next redraw.
        return this.mLists;
    }

    private class ViewHolder{
        ImageView marketLogo;
        TextView marketNm;
    }
}
