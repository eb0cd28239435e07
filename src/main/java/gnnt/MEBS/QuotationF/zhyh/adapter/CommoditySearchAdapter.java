/*
 * Renders commodity search results. Each row shows the commodity name, its code, and a market name
 * resolved through the service's market table. The add button's icon tells whether the commodity
 * is in the set given by setMyCommoditySet. A tap on that button is reported by row position to
 * the registered OnSearchItemAddClickListener, which decides what adding means.
 */
package gnnt.MEBS.QuotationF.zhyh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.service.QuotationConnectionService;
import gnnt.MEBS.QuotationF.zhyh.vo.MarketDataVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.CommodityPropertyResponseVO;

import java.util.Hashtable;
import java.util.Set;

/**
 * 行情搜索的适配器，已添加的自选品种显示为已添加的样子。
 */
public class CommoditySearchAdapter extends BaseListAdapter<CommodityPropertyResponseVO.CommodityProperty>
{

	/**
	 * Taken once from the connection service in the constructor and keyed by market ID; markets
	 * added to the service's table later show only if that method returns the same live table.
	 */
	private Hashtable<String, MarketDataVO> mMarketTable;
	private LayoutInflater mInflater;
	/**
	 * Held by reference, so outside changes to the set show up on the next bind of a row.
	 */
	private Set<CommodityPropertyResponseVO.CommodityProperty> mMyCommoditySet;// 我的自选品种

	/**
	 * 搜索时点击Item的“+”按钮的监听接口
	 */
	public interface OnSearchItemAddClickListener
	{
		/**
		 * 点击“+”按钮的回调方法
		 *
		 * @param position
		 */
		public void onItemAddClick(int position);
	}

	private OnSearchItemAddClickListener onItemAddClickListener;


	public CommoditySearchAdapter(Context context)
	{
		super(context);
		mInflater = LayoutInflater.from(context);

		mMarketTable = QuotationConnectionService.getInstance().getMarketDataTable();
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.hq_item_commodity_search, parent, false);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_commodity_search_name);
			holder.tvCommodityID = (TextView) convertView.findViewById(R.id.tv_commodity_search_code);
			holder.tvMarketName = (TextView) convertView.findViewById(R.id.tv_commodity_search_market);
			holder.imgBtnAdd = (ImageButton) convertView.findViewById(R.id.imgBtn_commodity_search_add);

			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		CommodityPropertyResponseVO.CommodityProperty commodity = mDataList.get(position);
		holder.tvName.setText(commodity.commodityName);
		holder.tvCommodityID.setText(commodity.commodityID);
		// A market ID with no entry shows an empty name, which also clears text left in a recycled
		// row.
		MarketDataVO market = mMarketTable.get(commodity.marketID);
		if (market != null)
		{
			holder.tvMarketName.setText(market.marketName);
		} else
		{
			holder.tvMarketName.setText("");
		}
		// Membership depends on how CommodityProperty defines equality for Set.contains.
		if (mMyCommoditySet != null && mMyCommoditySet.contains(commodity))
		{// 如果包含当前品种，则显示已添加按钮
			holder.imgBtnAdd.setImageResource(R.drawable.hq_ic_search_added);
		} else
		{// 显示添加按钮
			holder.imgBtnAdd.setImageResource(R.drawable.hq_ic_search_add);
		}
		// A new listener is attached on every bind so a recycled button reports the position it
		// now shows. The callback is skipped if no listener is set.
		holder.imgBtnAdd.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (onItemAddClickListener != null)
				{
					onItemAddClickListener.onItemAddClick(position);
				}
			}
		});
		return convertView;
	}

	static class ViewHolder
	{
		TextView tvName;// 品种名称
		TextView tvCommodityID;// 品种代码
		TextView tvMarketName;// 市场名称
		ImageButton imgBtnAdd;// 增加按钮
	}

	public void setOnItemAddClickListener(OnSearchItemAddClickListener l)
	{
		onItemAddClickListener = l;
	}

	public void setMyCommoditySet(Set<CommodityPropertyResponseVO.CommodityProperty> set)
	{
		// No refresh happens here; the caller must call notifyDataSetChanged for visible rows to
		// update their icons.
		this.mMyCommoditySet = set;
	}
}
