/*
 * Lists trade accounts for MoreAcctBindSelectFragment and lets the user bind those not yet bound.
 * Each row shows the account's market name, trade code and image, plus either the bound label or
 * the not-bound label according to the row's bind flag. Tapping the not-bound label opens
 * AppointTradeBindFragment over the select fragment and hands it iAcctBindData; when that fragment
 * calls refresh(position), the row is marked bound and the complete button may appear. The protect
 * password given to the constructor is passed on in the bind fragment's arguments.
 */
package gnnt.MEBS.TransactionManagement.zhyh.adapter;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.AppointTradeBindFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.AppointTradeLoginFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.MoreAcctBindSelectFragment;
import gnnt.MEBS.TransactionManagement.zhyh.util.ImageLoaderUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;

import java.util.List;

public class MoreAcctBindAdapter extends BaseAdapter{
    private LayoutInflater mInflater;
    private List<MoreAcctBindSelectFragment.ListAdapterAcctVO> mList;
    private MoreAcctBindSelectFragment mFragment;
    private String mProtectPwd;

    /**
     * Callback given to each AppointTradeBindFragment; position must be the row index that was put
     * in its arguments, so the right entry gets flagged.
     */
    public AppointTradeLoginFragment.IAcctBindData iAcctBindData = new AppointTradeLoginFragment.IAcctBindData() {
        @Override
        public void refresh(int position) {
            mList.get(position).setBind(true);
            // The redraw switches the row from the not-bound to the bound label; the complete
            // button is then shown only when TradeUtils returns more than one locally stored bound
            // account, for example 2 after the second bind, and is otherwise left as it was.
            notifyDataSetChanged();

            // 本地已绑定的交易账号多于一个时显示完成按钮
            if (TradeUtils.tradesQuerySharedPreferences2(mFragment.getActivity(), "trade_bind_local").size() > 1){
                mFragment.getBindComplete().setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * 构造方法
     * @param fragment
     * @param list
     */
    public MoreAcctBindAdapter(MoreAcctBindSelectFragment fragment, List<MoreAcctBindSelectFragment.ListAdapterAcctVO> list){
        this.mFragment = fragment;
        mInflater = LayoutInflater.from(fragment.getActivity());
        mList = list;
    }

    /**
     * Same as the other constructor but keeps protect_pwd; with the two-argument constructor
     * mProtectPwd stays null and the bind fragment receives null for protect_pwd.
     */
    public MoreAcctBindAdapter(MoreAcctBindSelectFragment fragment, List<MoreAcctBindSelectFragment.ListAdapterAcctVO> list, String protect_pwd){
        this.mFragment = fragment;
        mInflater = LayoutInflater.from(fragment.getActivity());
        mList = list;
        this.mProtectPwd = protect_pwd;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            // Rows from t_acct_bind_content are inflated only when no convertView is given, and
            // their views are cached in the ViewHolder tag.
            convertView = mInflater.inflate(R.layout.t_acct_bind_content, parent, false);
            holder = new ViewHolder();
            holder.memberImage = (ImageView) convertView.findViewById(R.id.tm_iv_member);
            holder.member = (TextView) convertView.findViewById(R.id.tm_tv_member);
            holder.trade = (TextView) convertView.findViewById(R.id.tm_tv_trade);
            holder.binder = (TextView) convertView.findViewById(R.id.tm_tv_market_binder);
            holder.noBinder = (TextView) convertView.findViewById(R.id.tm_tv_market_binder_no);
            holder.viewDivide = convertView.findViewById(R.id.tm_below_divider);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.member.setText(mList.get(position).getTradeVO().getMarketNm());
        holder.trade.setText(mList.get(position).getTradeVO().getTrade());
        ImageLoaderUtil.displayImage(mFragment.getActivity(), holder.memberImage, mList.get(position).getTradeVO().getMarketImgPath());

        // Both labels are set in each branch because a reused row keeps the visibility from the
        // item it showed before.
        if (mList.get(position).getBind()){
            holder.binder.setVisibility(View.VISIBLE);
            holder.noBinder.setVisibility(View.GONE);
        }else{
            holder.binder.setVisibility(View.GONE);
            holder.noBinder.setVisibility(View.VISIBLE);
        }

        // The last row hides its divider; with 3 items only position 2 hides it.
        if (mList.size()-1 == position){
            holder.viewDivide.setVisibility(View.GONE);
        }else{
            holder.viewDivide.setVisibility(View.VISIBLE);
        }

        // A new listener is set on every getView so that a reused row's label opens the bind
        // screen for its current position, captured by the final parameter.
        holder.noBinder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fggManager = mFragment.getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fggManager.beginTransaction();
                AppointTradeBindFragment fragment = new AppointTradeBindFragment();
                fragment.setiAcctBindData(iAcctBindData);
                TradeMangerVO tradeMangerVO = mList.get(position).getTradeVO();
                Bundle bundle = new Bundle();
                // Arguments for the bind fragment: the account's unique tag, the row position that
                // comes back through refresh, the protect password, and operty set to 1.
                bundle.putString("tradeTag",tradeMangerVO.getTradeUniqueTag());
                bundle.putInt("position", position);
                bundle.putString("protect_pwd", mProtectPwd);
                bundle.putInt("operty", 1);
                fragment.setArguments(bundle);
                // The bind fragment is added into t_more_acct_bind_id under its simple class name
                // and put on the back stack, so Back removes it and shows the hidden select
                // fragment again.
                ft.add(R.id.t_more_acct_bind_id, fragment, fragment.getClass().getSimpleName());
                ft.addToBackStack(null);
                ft.show(fragment);
                // The select fragment is found by its simple class name as tag, so it must have
                // been added under that tag.
                ft.hide(fggManager.findFragmentByTag(MoreAcctBindSelectFragment.class.getSimpleName()));
                ft.commit();
            }
        });
        return convertView;
    }

    private class ViewHolder{
        ImageView memberImage;
        TextView member;
        TextView markert;
        TextView trade;
        TextView noBinder;
        TextView binder;
        View viewDivide;
    }
}
