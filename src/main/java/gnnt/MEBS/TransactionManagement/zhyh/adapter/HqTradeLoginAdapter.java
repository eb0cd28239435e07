/*
 * Shows one row per TradeMangerVO in a list view, with the market name, the trade account and the
 * market image loaded through ImageLoaderUtil. getView inflates t_multi_acct_switch_item only when
 * no convertView is given, stores the looked-up views in a ViewHolder set as the view's tag, and
 * reuses that holder whenever a row view comes back. The list is held by reference from the
 * constructor and is never replaced here.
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
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.util.ImageLoaderUtil;

import java.util.List;

public class HqTradeLoginAdapter extends BaseAdapter{

    private List<TradeMangerVO> mTradeLoginList;
    private Context mContext;

    public HqTradeLoginAdapter(Context context, List<TradeMangerVO> tradeList){
        this.mContext = context;
        this.mTradeLoginList = tradeList;
    }

    @Override
    public int getCount() {
        // Counts the constructor's list directly, so that list must not be null.
        return mTradeLoginList.size();
    }

    @Override
    public Object getItem(int position) {
        return mTradeLoginList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflating with parent and false applies the parent's layout params without attaching the
        // row; the tag keeps the findViewById results so reused rows skip those lookups.
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.t_multi_acct_switch_item, parent, false);
            holder = new ViewHolder();
            holder.marketImageView = (ImageView) convertView.findViewById(R.id.tm_iv_market);
            holder.markertName = (TextView) convertView.findViewById(R.id.tm_tv_user_name);
            holder.acctCode = (TextView) convertView.findViewById(R.id.tm_tv_bind_trade);
            holder.LoginTagImageView = (ImageView) convertView.findViewById(R.id.tm_iv_trade_login_logo);
            holder.multiAcctListBottomDivier = convertView.findViewById(R.id.tm_multi_acct_list_bottom_divier);
            holder.bindTag = (TextView) convertView.findViewById(R.id.t_bind_tag);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // The login tag image is hidden on every row, reused ones included.
        holder.LoginTagImageView.setVisibility(View.GONE);
        holder.markertName.setText(mTradeLoginList.get(position).getMarketNm());
        holder.acctCode.setText(mTradeLoginList.get(position).getTrade());
        ImageLoaderUtil.displayImage(mContext, holder.marketImageView, mTradeLoginList.get(position).getMarketImgPath());
        return convertView;
    }

    /**
     * Caches one row's views and is stored as that row view's tag.
     */
    class ViewHolder {
        ImageView marketImageView;
        ImageView LoginTagImageView;
        TextView markertName;
        TextView acctCode;
        View multiAcctListBottomDivier;
        TextView bindTag;
    }
}
