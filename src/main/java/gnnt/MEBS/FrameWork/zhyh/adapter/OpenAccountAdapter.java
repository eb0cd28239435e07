/*
 * Drives a list of markets the user can tick to open accounts in. Each row shows the market's logo
 * (the file service URL plus the market's logo path), its name, and either a check icon or an
 * opened-state text. The check state lives in each MarketInfoItem, so setCheckChanged flips it and
 * redraws, and getCheckedList later collects the ticked items in list order. setList swaps the
 * whole backing list and redraws.
 */
package gnnt.MEBS.FrameWork.zhyh.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO;
import gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoaderOptions;

import java.util.ArrayList;

public class OpenAccountAdapter extends BaseAdapter {

    private ArrayList<MarketInfoItem> mList;
    private Context context;
    /**
     * Reused buffer for getCheckedList: every call clears and refills this same instance, so a
     * list returned earlier changes when getCheckedList runs again.
     */
    private ArrayList<MarketInfoItem> mCheckList;
    private GnntImageLoader mImageLoader;
    private ImageLoaderOptions mOptions;
    private String fileServiceUrl;

    public OpenAccountAdapter(Context context, ArrayList<MarketInfoItem> list) {
        mList = list;
        this.context = context;
        mCheckList = new ArrayList<>();
        mImageLoader = GnntImageLoader.getInstance();
        mOptions = new ImageLoaderOptions(context);
        // Logos are cached on disk under the shared cache path plus "zhyhCache", with default_logo
        // set as the placeholder image.
        mOptions.setCacheOnDisk(true);
        mOptions.setDefaultImageRes(R.drawable.default_logo);
        mOptions.setCachePath(ImageLoaderOptions.getCachePath(context) + "zhyhCache");
        fileServiceUrl = MemoryData.getInstance().getZhyhFileServiceURL();
    }

    public void setList(ArrayList<MarketInfoItem> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives 0 rows, but getItem, setCheckChanged, getCheckedList and getView index
        // mList directly and need a non-null list.
        return mList == null ? 0 : mList.size();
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
     * Toggles the item at the given position (an unchecked row becomes checked and the reverse)
     * and notifies the list so getView redraws the icon; it does not look at the item's opened
     * text.
     */
    public void setCheckChanged(int position) {
        MarketInfoItem item = mList.get(position);
        item.setChecked(!item.isChecked);
        notifyDataSetChanged();
    }

    public ArrayList<MarketInfoItem> getCheckedList() {
        mCheckList.clear();
        for (int i = 0; i < mList.size(); i++) {
            MarketInfoItem item = mList.get(i);
            if (item.isChecked) {
                mCheckList.add(item);
            }
        }
        return mCheckList;
    }

    /**
     * A new row view is inflated on every call instead of reusing convertview, so each row starts
     * from the layout's defaults and the opened-state changes below never carry over to another
     * position.
     */
    @Override
    public View getView(int position, View convertview, ViewGroup paerent) {
        convertview = LayoutInflater.from(context).inflate(R.layout.item_open_account_adapter, null);
        MarketInfoItem item = mList.get(position);
        ImageView ivMarketSelect = (ImageView) convertview.findViewById(R.id.iv_online_market_select);
        ImageView ivMarketLogo = (ImageView) convertview.findViewById(R.id.iv_online_market_logo);
        TextView tvState = (TextView) convertview.findViewById(R.id.tv_state);
        TextView tvmarketName = (TextView) convertview.findViewById(R.id.tv_online_market_name);
        mImageLoader.displayImage(ivMarketLogo, fileServiceUrl + item.getMarketInfo().getLogo(), mOptions);
        tvmarketName.setText(item.getMarketInfo().getName());
        if (item.isChecked) {
            ivMarketSelect.setBackgroundResource(R.drawable.market_checked);
        } else {
            ivMarketSelect.setBackgroundResource(R.drawable.market_unchecked);
        }
        // A non-empty opened text replaces the check icon with that text; items keep isOpened as
        // "" by default, so they show the icon.
        if (!TextUtils.isEmpty(item.getOpened())) {
            ivMarketSelect.setVisibility(View.GONE);
            tvState.setVisibility(View.VISIBLE);
            tvState.setText(item.getOpened());
            convertview.setClickable(false);
        }
        return convertview;
    }

    /**
     * Per-row state: the market data, a check flag starting false, and an opened text starting
     * empty.
     */
    public static class MarketInfoItem {
        private MarketResponseVO.MarketInfo marketInfo;
        private boolean isChecked = false;
        private String isOpened = "";

        public MarketResponseVO.MarketInfo getMarketInfo() {
            return marketInfo;
        }

        public void setMarketInfo(MarketResponseVO.MarketInfo marketInfo) {
            this.marketInfo = marketInfo;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }

        public String getOpened() {
            return isOpened;
        }

        public void setOpened(String opened) {
            isOpened = opened;
        }


        /**
         * Returns the market name and needs marketInfo to be set, otherwise it throws
         * NullPointerException.
         */
        @Override
        public String toString() {
            return marketInfo.getName();

        }
    }
}
