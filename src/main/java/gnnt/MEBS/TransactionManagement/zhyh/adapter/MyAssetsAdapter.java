/*
 * Binds a list of fragment-supplied rows into a two-kind list: type 0 rows are headers that show a
 * member name, and type 1 rows show one market's name, trader, four asset figures, a logo and an
 * add/exit toggle. Each row's kind comes from its own getType value, and the matching layout and
 * view holder are chosen from it. The add and exit buttons add or remove that market's AssetVO in
 * the fragment's multi-market list and then have the fragment recalculate from that list. Each
 * row's add flag records the toggle state, so a row keeps its state when its view is reused.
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
import gnnt.MEBS.TransactionManagement.zhyh.VO.AssetVO;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.MyAssetsFragment;
import gnnt.MEBS.TransactionManagement.zhyh.util.ImageLoaderUtil;

import java.util.List;

public class MyAssetsAdapter extends BaseAdapter {

    private final String tag = MyAssetsAdapter.class.getName();
    /**
     * Holds the caller's list itself, so setAddAsset changes made by the click handlers also show
     * in the caller's list.
     */
    private List<MyAssetsFragment.MyAssetsAdapterVO> mList;
    private Context mContext;
    /**
     * Only the add and exit click handlers use this; it is set through setMyAssetsFragment and
     * stays null until then.
     */
    private MyAssetsFragment mMyAssetsFragment;
    private LayoutInflater mInflater;

    public MyAssetsAdapter(Context context, List<MyAssetsFragment.MyAssetsAdapterVO> list) {
        mList = list;
        mContext = context;
        mInflater = LayoutInflater.from(context);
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

    /**
     * ListView reuses a convertView only for rows of the same view type, so the casts of getTag in
     * getView match the holder kind; every getType value must be 0 or 1.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The row's own type (0 header, 1 content) decides both the layout and how the row is
        // bound.
        return mList.get(position).getType();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolderTop viewHolderTop = null;
        // Declared final so the anonymous click listeners below can capture it; every switch
        // branch assigns it, null for header rows.
        final ViewHolderContent viewHolderContent;
        int	type = getItemViewType(position);
        // A new view is inflated and its holder is stored as the tag, so the findViewById lookups
        // run only once per view and not on every bind.
        if (convertView==null) {
            switch(type){
                case 0:
                    convertView = mInflater.inflate(R.layout.t_myassets_listview_item_top, parent,false);
                    viewHolderTop = new ViewHolderTop();
                    viewHolderTop.myAssets_item_top = (TextView) convertView.findViewById(R.id.t_myasset_member_nm);
                    convertView.setTag(viewHolderTop);
                    viewHolderContent = null;
                    break;
                case 1:
                    convertView = mInflater.inflate(R.layout.t_myassets_listview_item_layout, null);
                    viewHolderContent = new ViewHolderContent();
                    viewHolderContent.myAssets_item_marketName = (TextView) convertView.findViewById(R.id.t_market_nm);
                    viewHolderContent.myAssets_item_trade = (TextView) convertView.findViewById(R.id.tm_tv_trade_code);

                    viewHolderContent.myAssets_item_dqqy = (TextView) convertView.findViewById(R.id.t_dqqy_text);
                    viewHolderContent.myAssets_item_zyk = (TextView) convertView.findViewById(R.id.t_zyk_text);
                    viewHolderContent.myAssets_item_ykbl = (TextView) convertView.findViewById(R.id.tm_tv_ykbl);
                    viewHolderContent.myAssets_item_hk = (TextView) convertView.findViewById(R.id.t_hk);

                    viewHolderContent.add_asset = (TextView) convertView.findViewById(R.id.t_add_asset);
                    viewHolderContent.exit_asset = (TextView) convertView.findViewById(R.id.t_exit_asset);
                    viewHolderContent.marketLogo = (ImageView) convertView.findViewById(R.id.tm_iv_market);
                    viewHolderContent.myasset_item_bottom_space = convertView.findViewById(R.id.t_myasset_item_bottom_space);
                    convertView.setTag(viewHolderContent);
                    break;
                default:
                    viewHolderContent = null;
                    break;
            }
        }else {
            // A reused view already carries the holder of its own type, put there when it was
            // first inflated.
            switch(type){
                case 0:
                    viewHolderTop = (ViewHolderTop) convertView.getTag();
                    viewHolderContent = null;
                    break;
                case 1:
                    viewHolderContent = (ViewHolderContent) convertView.getTag();
                    break;
                default:
                    viewHolderContent = null;
                    break;
            }

        }

        // Binding runs on every call, both for new and reused views, so each field and visibility
        // must be set on every bind.
        switch (type) {
            case 1:
                viewHolderContent.myAssets_item_marketName.setText(mList.get(position).getMarketName());
                viewHolderContent.myAssets_item_trade.setText(mList.get(position).getTrader());
                // When the asset query failed, all four figures show the same placeholder string
                // rather than values.
                if (mList.get(position).isAssetSuccess()) {
                    viewHolderContent.myAssets_item_dqqy.setText(mList.get(position).getDqqy());
                    viewHolderContent.myAssets_item_zyk.setText(mList.get(position).getZyk());
                    viewHolderContent.myAssets_item_ykbl.setText(mList.get(position).getYkbl()+"%");
                    viewHolderContent.myAssets_item_hk.setText(mList.get(position).getHk());
                } else {
                    viewHolderContent.myAssets_item_dqqy.setText(mContext.getString(R.string.t_myasset_no_value));
                    viewHolderContent.myAssets_item_zyk.setText(mContext.getString(R.string.t_myasset_no_value));
                    viewHolderContent.myAssets_item_ykbl.setText(mContext.getString(R.string.t_myasset_no_value));
                    viewHolderContent.myAssets_item_hk.setText(mContext.getString(R.string.t_myasset_no_value));
                }
                ImageLoaderUtil.displayImage(mContext, viewHolderContent.marketLogo, mList.get(position).getMarketLogo());
                // 判断盈亏，显示
                if (Double.valueOf(mList.get(position).getZyk()) > 0) {
                    viewHolderContent.myAssets_item_zyk.setTextColor(mContext.getResources().getColor(R.color.t_price_red));
                    viewHolderContent.myAssets_item_ykbl.setTextColor(mContext.getResources().getColor(R.color.t_price_red));
                } else if (Double.valueOf(mList.get(position).getZyk()) < 0) {
                    viewHolderContent.myAssets_item_zyk.setTextColor(mContext.getResources().getColor(R.color.t_price_green));
                    viewHolderContent.myAssets_item_ykbl.setTextColor(mContext.getResources().getColor(R.color.t_price_green));
                } else {
                    viewHolderContent.myAssets_item_zyk.setTextColor(mContext.getResources().getColor(R.color.t_price_black));
                    viewHolderContent.myAssets_item_ykbl.setTextColor(mContext.getResources().getColor(R.color.t_price_black));
                }
                //判断添加资产还是隐藏资产
                if (mList.get(position).isAddAsset()) {
                    viewHolderContent.add_asset.setVisibility(View.GONE);
                    viewHolderContent.exit_asset.setVisibility(View.VISIBLE);
                } else {
                    viewHolderContent.add_asset.setVisibility(View.VISIBLE);
                    viewHolderContent.exit_asset.setVisibility(View.GONE);
                }
                // A new listener is attached on every bind because a reused view may belong to a
                // different position; the final position captured here selects the row.
                viewHolderContent.add_asset.setOnClickListener(new OnclickListenerAsset(viewHolderContent) {
                    @Override
                    public void onClick(View view) {
                        // Builds the AssetVO by parsing the row's string figures as doubles and
                        // copying its success flag and trade tag.
                        AssetVO assetVO = new AssetVO();
                        assetVO.setDqqy(Double.parseDouble(mList.get(position).getDqqy()));
                        assetVO.setCyyk(Double.parseDouble(mList.get(position).getCyyk()));
                        assetVO.setHk(Double.parseDouble(mList.get(position).getHk()));
                        assetVO.setAssetSuccess(mList.get(position).isAssetSuccess());
                        assetVO.setTradeTag(mList.get(position).getTradeTag());
                        mMyAssetsFragment.addMulityMarketAssets(assetVO);
                        // Recalculates from the fragment's full list after the new entry has been
                        // added.
                        mMyAssetsFragment.calculateMulityAsset(mMyAssetsFragment.getMulityMarketAssets());
                        //设置新图标
                        mList.get(position).setAddAsset(true);
                        viewHolderContent.add_asset.setVisibility(View.GONE);
                        viewHolderContent.exit_asset.setVisibility(View.VISIBLE);
                    }
                });

                viewHolderContent.exit_asset.setOnClickListener(new OnclickListenerAsset(viewHolderContent) {
                    @Override
                    public void onClick(View view) {
                        // Finds the first entry whose trade tag equals this row's tag; tags are
                        // compared with equals, so an entry's tag must not be null.
                        List<AssetVO> list = mMyAssetsFragment.getMulityMarketAssets();
                        AssetVO assetVO = null;
                        for (AssetVO assetVO1 : list) {
                            if (assetVO1.getTradeTag().equals(mList.get(position).getTradeTag())) {
                                assetVO = assetVO1;
                                break;
                            }
                        }
                        // The total is recalculated and the toggle reset only when a matching
                        // entry was found and removed; otherwise nothing changes.
                        if (assetVO != null && list.remove(assetVO)) {
                            //这边取出来，重新计算
                            mMyAssetsFragment.calculateMulityAsset(mMyAssetsFragment.getMulityMarketAssets());
                            //设置新图标
                            mList.get(position).setAddAsset(false);
                            viewHolderContent.add_asset.setVisibility(View.VISIBLE);
                            viewHolderContent.exit_asset.setVisibility(View.GONE);
                        }
                    }
                });
                // Hides the bottom spacer when the next row is a header and shows it when the next
                // row is content or this is the last row; for types [0,1,1,0,1], position 1 shows
                // it, position 2 hides it and position 4 shows it.
                if (position < mList.size() - 1 && mList.get(position + 1).getType() == 0) {
                    viewHolderContent.myasset_item_bottom_space.setVisibility(View.GONE);
                } else {
                    viewHolderContent.myasset_item_bottom_space.setVisibility(View.VISIBLE);
                }
                break;
            case 0:
                // Header rows set only the member name; they have no buttons or figures.
                viewHolderTop.myAssets_item_top.setText(mList.get(position).getMemberName());
                break;
        }
        return convertView;
    }

    public MyAssetsFragment getMyAssetsFragment() {
        return mMyAssetsFragment;
    }

    public void setMyAssetsFragment(MyAssetsFragment myAssetsFragment) {
        mMyAssetsFragment = myAssetsFragment;
    }

    /**
     * Base listener whose onClick does nothing; the add and exit handlers are anonymous subclasses
     * that override onClick and use the captured final holder from getView.
     */
    class OnclickListenerAsset implements View.OnClickListener {
        ViewHolderContent viewHolderContent;

        public OnclickListenerAsset() {

        }

        public OnclickListenerAsset(ViewHolderContent viewHolderContent) {
            this.viewHolderContent = viewHolderContent;
        }

        @Override
        public void onClick(View view) {

        }
    }

    /**
     * Holder for header rows, kept as the view's tag.
     */
    private class ViewHolderTop {
        public TextView myAssets_item_top;
    }
    /**
     * Holder for content rows, kept as the view's tag; it caches the figure views, the toggle
     * buttons, the logo and the bottom spacer.
     */
    private class ViewHolderContent {
        public TextView myAssets_item_marketName;
        public TextView myAssets_item_trade;

        public TextView myAssets_item_dqqy;
        public TextView myAssets_item_zyk;
        public TextView myAssets_item_ykbl;
        public TextView myAssets_item_hk;

        public TextView add_asset;
        public TextView exit_asset;
        public ImageView marketLogo;
        public View myasset_item_bottom_space;
    }
}
