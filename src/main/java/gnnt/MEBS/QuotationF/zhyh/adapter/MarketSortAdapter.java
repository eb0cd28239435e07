/*
 * Lists exchanges that the user can reorder by dragging and mark with checkboxes, each held as a
 * MarketInfoItem with its market info and checked flag. Rows show the market name, the checked
 * state, and a logo loaded from the file server URL joined with the market's logo path.
 * setCheckChanged, setCheckedAll and exchange change the items in mList in place. getCheckedList
 * then collects the checked ones in the current order.
 */
package gnnt.MEBS.QuotationF.zhyh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoaderOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易所排序的适配器类
 */
public class MarketSortAdapter extends BaseAdapter
{

	private List<MarketInfoItem> mList = new ArrayList<MarketInfoItem>();
	/**
	 * A reused buffer: every getCheckedList call clears and refills this same list instance.
	 */
	private List<MarketInfoItem> mCheckedList = new ArrayList<MarketInfoItem>();//保存选中的交易所List
	private LayoutInflater mInflater;
	private GnntImageLoader mImageLoader;
	private ImageLoaderOptions mOptions;
	private String mFileServerUrl;


	public MarketSortAdapter(Context context)
	{
		mInflater = LayoutInflater.from(context);
		mImageLoader = GnntImageLoader.getInstance();
		mOptions = ImageLoaderOptions.getDefaultOptions(context);
		// The file server URL is read once here and used as the prefix for every logo.
		mFileServerUrl = QuotationManager.getInstance().getQuotationStartInfo().getFileServerUrl();
	}


	@Override
	public int getCount()
	{
		return mList == null ? 0 : mList.size();
	}


	@Override
	public MarketInfoItem getItem(int position)
	{
		return mList == null || mList.size() == 0 ? null : mList.get(position);
	}


	@Override
	public long getItemId(int position)
	{
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A new row is inflated on every call; convertView is not reused.
		View view = mInflater.inflate(R.layout.hq_item_marketsort, parent, false);
		MarketInfoItem item = mList.get(position);
		TextView tvMarket = (TextView) view.findViewById(R.id.tv_marketsort_name);
		ImageView imgvEdit = (ImageView) view.findViewById(R.id.img_marketsort_logo);
		CheckBox cbisCheck = (CheckBox) view.findViewById(R.id.cb_market_ischeck);
		tvMarket.setText(item.marketInfo.marketName);
		cbisCheck.setChecked(item.isChecked);

		// The logo address is the server URL directly followed by the market's logo path, with no
		// separator added.
		mImageLoader.displayImage(imgvEdit, mFileServerUrl + item.marketInfo.marketLogo, mOptions);
		return view;
	}


	/**
	 * 点击切换checkbox的选中状态
	 *
	 * @param v        item view { @see MarketSortAdapter#getView(int,View,ViewGroup)}
	 * @param position 对应list中的position
	 */
	public void setCheckChanged(View v, int position)
	{
		// Flips the model flag and the given row's checkbox directly without notifying, so v must
		// be the row currently showing that position.
		CheckBox cbCheck = (CheckBox) v.findViewById(R.id.cb_market_ischeck);
		MarketInfoItem item = mList.get(position);
		item.isChecked = !item.isChecked;
		cbCheck.setChecked(item.isChecked);
	}


	/**
	 * 全选按钮触发
	 *
	 * @param isCheck
	 */
	public void setCheckedAll(boolean isCheck)
	{
		for (int i = 0; i < mList.size(); i++)
		{
			mList.get(i).isChecked = isCheck;
		}
		// Refreshes all rows, since every item's flag may have changed.
		notifyDataSetChanged();
	}


	public void exchange(int dragPostion, int dropPostion)
	{
		// Moves the dragged item to the drop position. Example with [A,B,C,D]: dragging 1 to 3
		// adds B at 4, giving [A,B,C,D,B], then removes index 1, giving [A,C,D,B]. Dragging 3 to 1
		// adds D at 1, giving [A,D,B,C,D], then removes index 4, giving [A,D,B,C].
		MarketInfoItem item = getItem(dragPostion);
		if (dragPostion < dropPostion)
		{
			mList.add(dropPostion + 1, item);
			mList.remove(dragPostion);
		} else
		{
			mList.add(dropPostion, item);
			mList.remove(dragPostion + 1);
		}
		notifyDataSetChanged();
	}


	public List<MarketInfoItem> getList()
	{
		// Returns the live list, so callers see and can change the current order.
		return mList;
	}


	public void setList(List<MarketInfoItem> list)
	{
		// Stores the given list itself, so later changes by the caller affect this adapter.
		this.mList = list;
		notifyDataSetChanged();
	}


	/**
	 * 按当前排序获取选中的交易所
	 *
	 * @return List<MarketInfoItem>
	 */
	public List<MarketInfoItem> getCheckedList()
	{
		// Clearing the shared buffer means a list returned by an earlier call changes too.
		mCheckedList.clear();
		for (int i = 0; i < mList.size(); i++)
		{
			MarketInfoItem marketInfoItem = mList.get(i);
			if (marketInfoItem.isChecked)
				mCheckedList.add(marketInfoItem);

		}
		return mCheckedList;
	}


	public static class MarketInfoItem
	{
		public QuotationStartInfoVO.FrameMarketInfo marketInfo;
		public boolean isChecked;


		@Override
		public String toString()
		{
			// Lets an item print as its market name.
			return marketInfo.marketName;
		}
	}

}
