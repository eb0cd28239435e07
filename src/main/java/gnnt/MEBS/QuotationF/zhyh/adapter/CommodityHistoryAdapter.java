/*
 * Shows saved search-history entries in the same row layout as commodity search results. It fills
 * in name, code and market name from each SearchHistory and hides the add button.
 */
package gnnt.MEBS.QuotationF.zhyh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.vo.SearchHistory;

/**
 * 搜索的历史记录显示的适配器
 */
public class CommodityHistoryAdapter extends BaseListAdapter<SearchHistory>
{

	private LayoutInflater mInflater;


	public CommodityHistoryAdapter(Context context)
	{
		super(context);
		mInflater = LayoutInflater.from(context);
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if (convertView == null)
		{
			// The row is inflated only when no recycled view is given. Its child views are cached
			// in a ViewHolder stored as the tag, so reused rows skip the findViewById lookups.
			convertView = mInflater.inflate(R.layout.hq_item_commodity_search, parent, false);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_commodity_search_name);
			holder.tvCommodityID = (TextView) convertView.findViewById(R.id.tv_commodity_search_code);
			holder.imgBtnAdd = (ImageButton) convertView.findViewById(R.id.imgBtn_commodity_search_add);
			holder.tvMarketName = (TextView) convertView.findViewById(R.id.tv_commodity_search_market);

			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		SearchHistory history = mDataList.get(position);
		holder.tvName.setText(history.commodityName);
		holder.tvCommodityID.setText(history.commodityId);
		holder.tvMarketName.setText(history.marketName);
		// INVISIBLE rather than GONE keeps the button's space, so history rows line up with
		// search-result rows that share this layout.
		holder.imgBtnAdd.setVisibility(View.INVISIBLE);
		return convertView;
	}


	static class ViewHolder
	{
		TextView tvName;// 品种名称
		TextView tvCommodityID;// 品种代码
		TextView tvMarketName;// 市场名称
		ImageButton imgBtnAdd;// 增加按钮
	}
}
