/*
 * Backs a draggable grid for choosing and ordering markets; each MarketInfoItem pairs a market
 * with a checked flag. Each cell shows the market name, the checkbox state and a logo loaded from
 * the file service URL plus the market's logo path. setCheckChanged toggles one item,
 * setCheckedAll sets every item, and exchange reorders the list after a drag. getList returns the
 * live list, so callers read the final order and checks from it.
 */
package gnnt.MEBS.newsprodamation.zhyh.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.DragGridView.DragGridView;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NewsNoticeVO;
import gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoaderOptions;
import gnnt.MEBS.newsprodamation.zhyh.NPMemoryData;
import gnnt.MEBS.newsprodamation.zhyh.R;
import gnnt.MEBS.newsprodamation.zhyh.activity.ProdamationSetActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @note 选择市场Adapter
 */

public class ProdamationSetMarketAdapter extends DragGridView.BaseDragAdapter {
	private List<MarketInfoItem> mList = new ArrayList<MarketInfoItem>();
	private LayoutInflater mInflater;
	/** 市场图标 */
	private String mFileServiceUrl;
	private GnntImageLoader mImageLoader;
	private ImageLoaderOptions mOptions;

	public ProdamationSetMarketAdapter(ProdamationSetActivity context) {
		mInflater = LayoutInflater.from(context);
		mFileServiceUrl = NPMemoryData.getInstance().getFileServiceURL();
		// 异步加载图片
		mImageLoader = GnntImageLoader.getInstance();
		// 图片加载器参数
		mOptions = new ImageLoaderOptions(context);
		mOptions.setDefaultImageRes(R.drawable.np_default_marketlogo);
		mOptions.setCachePath(ImageLoaderOptions.getCachePath(context)
				+ "zhyhCache");
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();

	}

	@Override
	public MarketInfoItem getItem(int position) {
		// Returns null for an empty list; for a non-empty list, an index outside its bounds still
		// throws.
		return mList == null || mList.size() == 0 ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MarketInfoItem infoItem = mList.get(position);
		// A new cell is inflated on every call and convertView is ignored, so no state carries
		// over between cells.
		View view = mInflater.inflate(R.layout.np_item_prodamation_market,
				parent, false);
		TextView tvMarketName = (TextView) view.findViewById(R.id.tv_market_name);
		ImageView imgMarketLogo = (ImageView) view.findViewById(R.id.img_market_logo);
		CheckBox cbMarket = (CheckBox) view.findViewById(R.id.cb_market_check);

		tvMarketName.setText(infoItem.marketInfo.getName());
		cbMarket.setChecked(infoItem.isChecked);
		mImageLoader.displayImage(imgMarketLogo,
				mFileServiceUrl + infoItem.marketInfo.getLogo(), mOptions);
		return view;
	}

	/**
	 * Flips the stored flag and sets the given cell's checkbox directly without notifying the
	 * adapter, so only that cell redraws. The view passed in must be the cell shown at that
	 * position.
	 */
	public void setCheckChanged(View view, int position) {
		CheckBox cb = (CheckBox) view.findViewById(R.id.cb_market_check);
		MarketInfoItem item = mList.get(position);
		item.isChecked = !item.isChecked;
		cb.setChecked(item.isChecked);
	}

	public void setCheckedAll(boolean isChecked) {
		for (int i = 0; i < mList.size(); i++) {
			mList.get(i).isChecked = isChecked;
		}
		notifyDataSetChanged();
	}

	public static class MarketInfoItem {
		public boolean isChecked;
		public NewsNoticeVO.MarketInfo marketInfo;

		@Override
		public String toString() {
			return marketInfo.getName();
		}
	}

	@Override
	public void exchange(int dragPostion, int dropPostion) {
		MarketInfoItem item = getItem(dragPostion);
		// Moves the dragged item by inserting it at the drop side and then removing the original.
		// Forward, [A,B,C,D] drag 0 drop 2: inserting A at 3 gives [A,B,C,A,D], and removing index
		// 0 gives [B,C,A,D]. Backward, drag 3 drop 1: inserting D at 1 gives [A,D,B,C,D], and
		// removing index 4 gives [A,D,B,C]. Equal indices leave the list unchanged.
		if (dragPostion < dropPostion) {
			mList.add(dropPostion + 1, item);
			mList.remove(dragPostion);
		} else {
			mList.add(dropPostion, item);
			mList.remove(dragPostion + 1);
		}
		notifyDataSetChanged();
	}

	public List<MarketInfoItem> getList() {
		return mList;
	}
	
	public void setList(List<MarketInfoItem> marketList){ 
		this.mList=marketList;
		notifyDataSetChanged();
	}

}
