/*
 * Feeds a list of markets for push settings, each a MarketInfoItem with a checked flag, showing
 * the name, logo and checkbox. Logos load from the file service URL read in the constructor joined
 * with each market's logo path. The list is held as passed, not copied, so toggles made here are
 * visible in the caller's items.
 */
package gnnt.MEBS.newsprodamation.zhyh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NewsNoticeVO;
import gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoaderOptions;
import gnnt.MEBS.newsprodamation.zhyh.NPMemoryData;
import gnnt.MEBS.newsprodamation.zhyh.R;

import java.util.ArrayList;

public class ProdamationTuiSongMarketAdapter extends BaseAdapter {
	private ArrayList<MarketInfoItem> mList;
	private Context context;
	private String mFileServiceUrl;
	private GnntImageLoader mImageLoader;
	private ImageLoaderOptions mOptions;

	public ProdamationTuiSongMarketAdapter(Context context,
			ArrayList<MarketInfoItem> mList) {
		super();
		this.mList = mList;
		this.context = context;
		mFileServiceUrl = NPMemoryData.getInstance().getFileServiceURL();

		// 异步加载图片
		mImageLoader = GnntImageLoader.getInstance();
		// 图片加载器参数
		mOptions = new ImageLoaderOptions(context);
		mOptions.setDefaultImageRes(R.drawable.np_default_marketlogo);
		// Shares the zhyhCache folder and the default logo with the other market adapters.
		mOptions.setCachePath(ImageLoaderOptions.getCachePath(context)
				+ "zhyhCache");
	}

	public void setList(ArrayList<MarketInfoItem> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	/**
	 * Only flips the flag and does not notify. The row's checkbox shows the new state after the
	 * next getView or once the caller refreshes the list.
	 */
	public void setCheckChanged(int position) {
		MarketInfoItem item = mList.get(position);
		item.setChecked(!item.isChecked());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused, so every field, including the checkbox, is set again below;
		// otherwise a row could show a previous market's state.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.np_item_prodamation_market, parent, false);
		}
		TextView tvMarketName = (TextView) convertView
				.findViewById(R.id.tv_market_name);
		ImageView imgMarketLogo = (ImageView) convertView
				.findViewById(R.id.img_market_logo);
		CheckBox cbMarket = (CheckBox) convertView
				.findViewById(R.id.cb_market_check);
		MarketInfoItem infoItem = mList.get(position);
		tvMarketName.setText(infoItem.getMarketInfo().getName());
		// Reads infoItem.marketInfo directly while the name line uses the getter; both reach the
		// same field.
		mImageLoader
				.displayImage(imgMarketLogo, mFileServiceUrl
						+ infoItem.marketInfo.getLogo(), mOptions);
		cbMarket.setChecked(infoItem.isChecked());
		return convertView;
	}

	public static class MarketInfoItem {
		private NewsNoticeVO.MarketInfo marketInfo;
		/**
		 * New items start unchecked.
		 */
		private boolean isChecked = false;

		public NewsNoticeVO.MarketInfo getMarketInfo() {
			return marketInfo;
		}

		public void setMarketInfo(NewsNoticeVO.MarketInfo marketInfo) {
			this.marketInfo = marketInfo;
		}

		public boolean isChecked() {
			return isChecked;
		}

		public void setChecked(boolean isChecked) {
			this.isChecked = isChecked;
		}

		@Override
		public String toString() {
			return marketInfo.getName();
		}

	}

}
