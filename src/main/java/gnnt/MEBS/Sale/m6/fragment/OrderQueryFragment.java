/*
 * Shows the user's orders in a pull-to-refresh list, in a mode chosen by the "tag" argument
 * (TAG_PENDING or TAG_PICKING). Each query sends the last order update time stored in MemoryData.
 * The reply is merged into MemoryData's shared order list by getMergeOrderInfoList, duplicate
 * order numbers are dropped, and the rows are then filtered by the chosen buy/sell type and the
 * mode's operate type. The shared list and update time live in MemoryData, not in the fragment, so
 * every instance works on the same cached orders. A popup on the screen row picks the buy/sell
 * filter, and the back button pops the fragment back stack.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.adapter.CommodityTypeAdapter;
import gnnt.MEBS.Sale.m6.adapter.CommonAdapter;
import gnnt.MEBS.Sale.m6.adapter.ViewHolder;
import gnnt.MEBS.Sale.m6.task.CommunicateTask;
import gnnt.MEBS.Sale.m6.util.CommodityInfoUtil;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.requestvo.OrderQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.OrderQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 委托单查询界面
 *
 */
public class OrderQueryFragment extends BaseFragment {

	/**
	 * These tag values choose the title, the row labels and which operate type is kept. With any
	 * other tag, including null, all operate types are shown and no title is set.
	 */
	public static final String TAG_PENDING = "OrderQueryFragment_Pending";
	public static final String TAG_PICKING = "OrderQueryFragment_Picking";

	private ImageButton mBtnBack;
	private TextView mTvTitle;
	private LinearLayout mLlScreen, mLlEmpty;
	private TextView mTvScreen;
	private String mTag;
	private String[] mTypeArray;
	/**
	 * 0 means no buy/sell filter. The popup writes its item position here, so positions in
	 * sm6_buy_sell_type are compared directly with getBuySell().
	 */
	private int mBuySellType;
	private PopupWindow mPopupWindow;

	private CommodityListAdapter mAdapter;
	private PullToRefreshListView mLvCommodity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, as when the fragment is created without newInstance, mTag stays null.
		Bundle argument = getArguments();
		if (argument != null) {
			mTag = argument.getString("tag");
		}
	}

	/**
	 * Keeps the tag in the arguments Bundle, which Android restores when it recreates the
	 * fragment, and onCreate reads it back from there.
	 */
	public static OrderQueryFragment newInstance(String tag) {
		Bundle args = new Bundle();
		args.putString("tag", tag);
		OrderQueryFragment fragment = new OrderQueryFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sm6_fragment_picking_query,
				container, false);
		mLvCommodity = (PullToRefreshListView) view
				.findViewById(R.id.lv_commodity);
		mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
		mTvTitle = (TextView) view.findViewById(R.id.tv_title);
		mBtnBack = (ImageButton) view.findViewById(R.id.imgBtn_back);
		mLlScreen = (LinearLayout) view.findViewById(R.id.ll_screen);
		mTvScreen = (TextView) view.findViewById(R.id.tv_screen);

		if (TAG_PENDING.equals(mTag)) {
			mTvTitle.setText(getActivity().getResources().getString(
					R.string.sm6_title_pending_order_info));
		} else if (TAG_PICKING.equals(mTag)) {
			mTvTitle.setText(getActivity().getResources().getString(
					R.string.sm6_title_picking_order_info));
		}
		mBtnBack.setVisibility(View.VISIBLE);
		// The screen row is only made visible here. Clicking it opens the popup that sets
		// mBuySellType.
		if (MemoryData.getInstance().isSupportBuy()) {// 支持仓单订货(买)，需要显示筛选
			mLlScreen.setVisibility(View.VISIBLE);
		}
		mBtnBack.setOnClickListener(onClickListener);
		mLlScreen.setOnClickListener(onClickListener);

		mLvCommodity
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						updateData(Task.DIALOG_NO);
					}
				});
		mAdapter = new CommodityListAdapter(getActivity(),
				R.layout.sm6_item_picking_query);
		mLvCommodity.setAdapter(mAdapter);
		// The same array gives the popup's item labels and the text shown in mTvScreen after a
		// choice.
		mTypeArray = getResources().getStringArray(R.array.sm6_buy_sell_type);
		setOnReceiveRepVOListener(onReceiveRepVOListener);
		return view;
	}

	@Override
	public void initData() {
		super.initData();
		updateData(Task.DIALOG_CANCELABLE);
	}

	protected void updateData(int dialogType) {
		OrderQueryReqVO requestVO = new OrderQueryReqVO();
		requestVO.setUserID(MemoryData.getInstance().getUserID());
		requestVO.setSessionID(MemoryData.getInstance().getSessionID());
		// MemoryData's stored update time is sent here. onReceiveRepVO advances it only after a
		// reply that contains orders.
		requestVO
				.setUpdateTime(MemoryData.getInstance().getOrderLastUpdateTime());
		CommunicateTask task = new CommunicateTask(this, requestVO, false);
		task.setDialogType(dialogType);
		MemoryData.getInstance().addTask(task);
	}

	/**
	 * 接收RepVO
	 */
	private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {

		@Override
		public void onReceiveRepVO(RepVO repVO) {
			// instanceof is false for null, so null replies are ignored as well.
			if (repVO instanceof OrderQueryRepVO) {
				mLvCommodity.onRefreshComplete();
				List<OrderQueryRepVO.M_OrderInfo> tempBuySellOrderInfo = new ArrayList<OrderQueryRepVO.M_OrderInfo>();
				// This is MemoryData's shared list. The merge and duplicate removal below change
				// it in place, while the adapter gets the separate filtered list.
				List<OrderQueryRepVO.M_OrderInfo> orderInfoList = MemoryData.getInstance()
						.getOrderInfoList();
				OrderQueryRepVO orderQueryRepVO = ((OrderQueryRepVO) repVO);
				if (orderQueryRepVO.getResult().getRetcode() >= 0) {
					OrderQueryRepVO.OrderQueryResultList resultList = orderQueryRepVO
							.getResultList();
					if (resultList != null
							&& resultList.getOderInfoList() != null
							&& resultList.getOderInfoList().size() > 0) {
						// Merging and advancing the update time happen only when the reply has
						// orders. An empty reply keeps the previous time and shows the cached list
						// as it is.
						getMergeOrderInfoList(
								orderQueryRepVO.getResultList()
										.getOderInfoList(), orderInfoList);
						MemoryData
								.getInstance()
								.setOrderLastUpdateTime(
										orderQueryRepVO.getResult()
												.getUpdateTime());
					}
					/** 过滤相同单号的订单 **/
					Set<String> orderNoTemp = new HashSet<String>();
					// The loop walks backwards so that remove(i) cannot shift indices still to be
					// visited, and it keeps the highest-index copy of each order number. Example:
					// [A, B, A] becomes [B, A].
					for (int i = orderInfoList.size() - 1; i >= 0; i--) {
						String orderNo = orderInfoList.get(i).getOrderNO();
						if (orderNoTemp.contains(orderNo)) {
							orderInfoList.remove(i);
						} else {
							orderNoTemp.add(orderNo);
						}
					}

					for (int i = 0; i < orderInfoList.size(); i++) {
						OrderQueryRepVO.M_OrderInfo info = orderInfoList.get(i);
						// With mBuySellType 0 every order passes. With 1, only orders whose
						// getBuySell() is 1 pass.
						if (mBuySellType > 0
								&& mBuySellType != info.getBuySell()) {
							continue;
						}
						// 委托只显示操作类型1，提货只显示操作类型2，其他标签全部显示
						if (TAG_PENDING.equals(mTag)
								? info.getOrderOperateType() == 1
								: !TAG_PICKING.equals(mTag)
										|| info.getOrderOperateType() == 2) {
							tempBuySellOrderInfo.add(info);
						}
					}
				} else {
					// On error the server message is shown, the shown list stays empty and the
					// cached list is left untouched.
					DialogTool.createConfirmDialog(
							getActivity(),
							getActivity().getString(
									R.string.sm6_confirm_dialog_title),
							orderQueryRepVO.getResult().getRetMessage(),
							getActivity().getString(R.string.sm6_ok), "", null,
							null,-1).show();
				}
				if (tempBuySellOrderInfo.size() == 0) {
					mLlEmpty.setVisibility(View.VISIBLE);
				} else {
					mLlEmpty.setVisibility(View.GONE);
				}
				mAdapter.setDataList(tempBuySellOrderInfo);
			}
		}
	};

	/**
	 * 接口信息合并
	 * 
	 * @param newOrderInfoList
	 * @param destOrderInfoList
	 */
	public static synchronized void getMergeOrderInfoList(
			List<OrderQueryRepVO.M_OrderInfo> newOrderInfoList,
			List<OrderQueryRepVO.M_OrderInfo> destOrderInfoList) {

		// A null or empty new list leaves the destination unchanged and unsorted.
		if (newOrderInfoList == null || newOrderInfoList.size() <= 0) {
			return;
		}
		// outIndex acts as a found flag and is reset for each new order.
		int outIndex = 0;
		// count is taken before any append, so orders appended in this call are never searched.
		// For example, dest [A] merged with [A', C, C'] gives [A', C, C'], and the caller's
		// duplicate pass then removes one C.
		int count = destOrderInfoList.size();
		for (int i = 0; i < newOrderInfoList.size(); i++) {
			outIndex = 0;
			for (int j = 0; j < count; j++) {
				if (newOrderInfoList
						.get(i)
						.getOrderNO()
						.equals(destOrderInfoList.get(j).getOrderNO())) {
					// A matched order is replaced at the same index, so only its content changes
					// before the final sort.
					destOrderInfoList.set(j, newOrderInfoList.get(i));
					outIndex = 1;
					break;
				}
			}
			if (outIndex != 1) {
				destOrderInfoList.add(newOrderInfoList.get(i));
			}
		}
		// 对数据进行排序
		Collections.sort(destOrderInfoList);
	}

	/**
	 * Adapter
	 */
	private class CommodityListAdapter extends CommonAdapter<OrderQueryRepVO.M_OrderInfo> {

		public CommodityListAdapter(Context context, int resourcesId) {
			super(context, resourcesId);
		}

		@Override
		public void convert(ViewHolder holder, OrderQueryRepVO.M_OrderInfo pickingOrderInfo,
				int position) {
			// When no commodity name is found, the commodity ID is shown instead.
			String name = CommodityInfoUtil.getCommodityNameByID(pickingOrderInfo.getCommodityID());
			if(TextUtils.isEmpty(name)){
				name = pickingOrderInfo.getCommodityID();
			}
			holder.setText(R.id.tv_commodity_name,
					getFormatResult(name, Format.NONE)).setToastWhenTooLong(
					R.id.tv_commodity_name,
					OrderQueryFragment.this.getActivity());
			holder.setText(R.id.tv_commodity_id,
					getFormatResult(pickingOrderInfo.getCommodityID(),
							Format.NONE));
			TextView tvBuySell = (TextView) holder.getView(R.id.tv_buy_sell);
			// Shows only the first character of the buy/sell label from BS_STATELIST. A value of 1
			// gets the red circle and every other value gets the blue one.
			tvBuySell.setText(CommodityInfoUtil.getValueByID(
					CommodityInfoUtil.BS_STATELIST,
					pickingOrderInfo.getBuySell()).substring(0, 1));
			if (pickingOrderInfo.getBuySell() == 1) {
				tvBuySell.setBackgroundResource(R.drawable.sm6_circle_bg_red);
			} else {
				tvBuySell.setBackgroundResource(R.drawable.sm6_circle_bg_blue);
			}

			// Pending rows relabel price, quantity, number and time, and show the order quantity,
			// a slash, then the balance. Other tags show only the order quantity and keep the
			// layout's labels.
			if (TAG_PENDING.equals(mTag)) {// 委托
				holder.setText(R.id.tv_price_label,
						getString(R.string.sm6_pending_price));
				holder.setText(R.id.tv_quantity_label,
						getString(R.string.sm6_pending_quantity_balance));
				holder.setText(R.id.tv_no_label,
						getString(R.string.sm6_pending_no));
				holder.setText(R.id.tv_time_label,
						getString(R.string.sm6_pending_time));
				holder.setText(
						R.id.tv_quantity,
						getFormatResult(pickingOrderInfo.getOrderQuantity(),
								Format.DOUBLE0)
								+ "/"
								+ getFormatResult(pickingOrderInfo.getBalance(),
										Format.DOUBLE0));
			} else {
				holder.setText(
						R.id.tv_quantity,
						getFormatResult(pickingOrderInfo.getOrderQuantity(),
								Format.DOUBLE0));
			}

			holder.setText(R.id.tv_price, getFormatResult(pickingOrderInfo.getOrderPrice(), Format.YUAN));
			holder.setText(R.id.tv_time, getFormatResult(pickingOrderInfo.getOrderTime(), Format.NONE));
			holder.setText(
					R.id.tv_status,
					getFormatResult(
							CommodityInfoUtil.getValueByID(
									CommodityInfoUtil.ORDER_STATELIST,
									pickingOrderInfo.getOrderState()), Format.NONE));
			holder.setText(R.id.tv_no,getFormatResult(pickingOrderInfo.getOrderNO(), Format.NONE));
		}

	}

	@Override
	public void refresh(ERefreshDataType refreshDataType) {
		// REFRESH, SHOW and TRADE_DATA_CHANGE trigger a reload. All other refresh types are
		// ignored.
		if (refreshDataType == ERefreshDataType.REFRESH
				|| refreshDataType == ERefreshDataType.SHOW
				|| refreshDataType == ERefreshDataType.TRADE_DATA_CHANGE) {
			// Unlike pull-to-refresh, this query shows a cancelable dialog.
			updateData(Task.DIALOG_CANCELABLE);
		}
	}

	/**
	 * A new popup is built on each click. Picking an item stores its position as the filter,
	 * updates the label, requeries, then dismisses the popup and clears the reference.
	 */
	private void showPopupWindow() {
		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.sm6_ppw_commodity_type, null);
		ListView lvType = (ListView) contentView.findViewById(R.id.lv_type);
		lvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				mBuySellType = position;
				mTvScreen.setText(mTypeArray[position]);
				updateData(Task.DIALOG_CANCELABLE);

				if (mPopupWindow != null) {
					mPopupWindow.dismiss();
					mPopupWindow = null;
				}
			}
		});
		lvType.setAdapter(new CommodityTypeAdapter(getActivity(), mTypeArray));

		// The 90 dp width is converted to pixels using the display metrics. For example, at
		// density 2.0 it becomes 180 px.
		float ppwWidth = 90.0F;
		mPopupWindow = new PopupWindow(contentView, Math.round(TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ppwWidth,
						getResources().getDisplayMetrics())),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setOutsideTouchable(true);// 捕获遮盖层（外部）事件
		mPopupWindow.setFocusable(true);
		// This is a fully transparent background. On older Android versions a PopupWindow only
		// closes on outside touches when a background is set.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		mPopupWindow.showAsDropDown(mLlScreen, -5, 0);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.ll_screen) {
				showPopupWindow();
			} else if (id == R.id.imgBtn_back) {
				// When the back stack is empty, the back button does nothing.
				if (getFragmentManager().getBackStackEntryCount() > 0) {
					getFragmentManager().popBackStack();
				}
			}
		}
	};
}
