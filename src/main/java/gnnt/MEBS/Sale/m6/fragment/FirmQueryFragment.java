/*
 * Shows the logged-in trader's ID and name above four three-column grids of money figures, each
 * filled from a firm-info request. onCreateView inflates the layout, registers the reply listener,
 * builds the views through InterfaceInit, and then sends the first request through getFirmInfo.
 * InterfaceInit calls setListData, which seeds the four lists with titles and "--" placeholders
 * before the adapters are bound to those same list objects. A successful reply passes through
 * setData, which overwrites the placeholder contents in place, and updateInterface then redraws
 * the grids. Pull-to-refresh and some refresh() types send the request again.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.task.CommunicateTask;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.FirmItem;
import gnnt.MEBS.Sale.m6.vo.requestvo.FirmInfoReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.FirmInfoRepVO;
import gnnt.MEBS.Widget.AdjustSizeTextView;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.List;

public class FirmQueryFragment extends BaseFragment
{
	public static final String TAG = "FirmQueryFragment";
	private View mView;
	
	private TextView mTvTitle;
	private ImageButton mBtnBack;
	private PullToRefreshScrollView mSvRefresh;
	//交易商代码
	private TextView mTvTraderID;
	//交易商名称
	private TextView mTvTraderName;
	//交易费用
	private GridView mGvTradeFee;
	//申购费用
	private GridView mGvPurchaseFee;
	//增发费用
	private GridView mGvAdditionalFee;
	//提货费用
	private GridView mGvDeliveryFee;
	//交易费用数据适配器
	private GridViewAdapter mTradeFeeAdapter;
	//申购费用数据适配器
	private GridViewAdapter mPurchaseFeeAdapter;
	//增发费用数据适配器
	private GridViewAdapter mAdditionalAdapter;
	//提货数据适配器
	private GridViewAdapter mDeliveryFeeAdapter;
	//交易费用数据源
	private List<FirmItem> mTradeFeeList = new ArrayList<FirmItem>();
	//申购费用数据源
	private List<FirmItem> mPurchaseFeeList = new ArrayList<FirmItem>();
	//增发费用数据源
	private List<FirmItem> mAdditionalFeeList = new ArrayList<FirmItem>();
	//提货数据源
	private List<FirmItem> mDeliveryFeeList = new ArrayList<FirmItem>();
	//项目标题
	private String[] mProjectTitles;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The last argument is false, so the layout is not attached to the container here;
		// onCreateView only returns it for the fragment to place.
		mView = inflater.inflate(R.layout.sm6_fragment_fund, container, false);
		mTvTitle = (TextView)mView.findViewById(R.id.tv_title);
		mTvTitle.setText(getActivity().getResources().getString(R.string.sm6_title_firm_query));
		mBtnBack = (ImageButton)mView.findViewById(R.id.imgBtn_back);
		mBtnBack.setVisibility(View.VISIBLE);
		mBtnBack.setOnClickListener(btnOnClickListener);
		//项目标题
		mProjectTitles = getActivity().getResources().getStringArray(R.array.sm6_fund_information);
		//设置响应监听器
		setOnReceiveRepVOListener(onReceiveRepVOListener);
		// The listener is registered and the lists and adapters are built before the first request
		// goes out, so a reply always finds adapters to notify.
		InterfaceInit(mView);
		//获取交易商信息
		getFirmInfo(Task.DIALOG_CANCELABLE);
		return mView;
	}
	
	/**
	 * 界面初始化
	 * @param pView      父视图
	 */
	private void InterfaceInit(View pView)
	{
		mSvRefresh = (PullToRefreshScrollView) pView.findViewById(R.id.sv_refresh);
		mTvTraderID = (TextView) pView.findViewById(R.id.tv_trader_id);
		mTvTraderName = (TextView) pView.findViewById(R.id.tv_trader_name);
		mGvTradeFee = (GridView) pView.findViewById(R.id.gv_trade_fee);
		mGvPurchaseFee = (GridView) pView.findViewById(R.id.gv_purchase_fee);
		mGvAdditionalFee = (GridView) pView.findViewById(R.id.gv_additional_fee);
		mGvDeliveryFee = (GridView) pView.findViewById(R.id.gv_delivery_fee);
		mSvRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>()
		{
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> pRefreshView)
			{
				// Pull-to-refresh requests show no dialog. The first load and refresh() show one.
				getFirmInfo(Task.DIALOG_NO);
			}
		});
		//相应的gridView宽度和列数
		int gv_width = getWidth(getActivity()) - DisplayUtil.dip2px(getActivity(), 20);
		// The column width splits the screen width, less 20dp, into three. For example, on a
		// 1080px-wide screen where 20dp comes to 60px, each column is (1080 - 60) / 3 = 340px.
		int gv_column = 3;
		//交易费用
		mGvTradeFee.setFocusable(false);
		mGvTradeFee.setColumnWidth(gv_width / gv_column);
		// Returning true for ACTION_MOVE consumes drag moves before the grid handles them, so the
		// grid does not scroll on its own. Other actions return false and reach the grid as usual.
		// The other three grids are set up the same way.
		mGvTradeFee.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return event.getAction() == MotionEvent.ACTION_MOVE;
			}
			
		});
		//申购费用
		mGvPurchaseFee.setFocusable(false);
		mGvPurchaseFee.setColumnWidth(gv_width / gv_column);
		mGvPurchaseFee.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return event.getAction() == MotionEvent.ACTION_MOVE;
			}
		});
		//增发费用
		mGvAdditionalFee.setFocusable(false);
		mGvAdditionalFee.setColumnWidth(gv_width / gv_column);
		mGvAdditionalFee.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return event.getAction() == MotionEvent.ACTION_MOVE;
			}
		});
		//提货费用
		mGvDeliveryFee.setFocusable(false);
		mGvDeliveryFee.setColumnWidth(gv_width / gv_column);
		mGvDeliveryFee.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return event.getAction() == MotionEvent.ACTION_MOVE;
			}
		});
		//设置列表数据
		setListData();
		//初始化各个列表的数据适配器
		mTradeFeeAdapter = new GridViewAdapter(getActivity(), mTradeFeeList);
		// Each adapter keeps a reference to its list rather than a copy of the data. setData
		// changes the FirmItem objects inside these lists, so notifyDataSetChanged is enough to
		// show new values. Swapping in new list objects would leave the adapters showing the old
		// ones.
		mGvTradeFee.setAdapter(mTradeFeeAdapter);
		mPurchaseFeeAdapter = new GridViewAdapter(getActivity(), mPurchaseFeeList);
		mGvPurchaseFee.setAdapter(mPurchaseFeeAdapter);
		mAdditionalAdapter = new GridViewAdapter(getActivity(), mAdditionalFeeList);
		mGvAdditionalFee.setAdapter(mAdditionalAdapter);
		mDeliveryFeeAdapter = new GridViewAdapter(getActivity(), mDeliveryFeeList);
		mGvDeliveryFee.setAdapter(mDeliveryFeeAdapter);
	}
	
	@Override
	public void refresh(ERefreshDataType refreshDataType)
	{
		// The base class handles the refresh first. Only the five types listed below trigger a new
		// request here; any other type does nothing more in this fragment.
		super.refresh(refreshDataType);
		if (refreshDataType == ERefreshDataType.REFRESH
				|| refreshDataType == ERefreshDataType.SHOW
				|| refreshDataType == ERefreshDataType.TRADE_DATA_CHANGE
				|| refreshDataType == ERefreshDataType.DELIVERY_DATA_CHANGE
				|| refreshDataType == ERefreshDataType.ISSUE_DATA_CHANGE)
		{
			getFirmInfo(Task.DIALOG_CANCELABLE);
		}
	}

	/**
	 * 获取交易商信息
	 * @param dialogType          加载类型
	 */
	protected void getFirmInfo(int dialogType)
	{
		// The request carries the user and session IDs held by the MemoryData singleton. The task
		// is given this fragment and queued on MemoryData, and dialogType chooses how a loading
		// dialog behaves, for example DIALOG_NO for a pull-to-refresh.
		FirmInfoReqVO reqVO = new FirmInfoReqVO();
		reqVO.setUserID(MemoryData.getInstance().getUserID());
		reqVO.setSessionID(MemoryData.getInstance().getSessionID());
		CommunicateTask task = new CommunicateTask(this, reqVO);
		task.setDialogType(dialogType);
		MemoryData.getInstance().addTask(task);
	}
	
	//设置列表数据
	private void setListData()
	{
		// The lists are cleared first so a second call does not append a duplicate set of entries.
		mTradeFeeList.clear();
		mPurchaseFeeList.clear();
		mAdditionalFeeList.clear();
		mDeliveryFeeList.clear();
		//交易费用默认
		mTradeFeeList.add(new FirmItem(mProjectTitles[0], "--"));
		mTradeFeeList.add(new FirmItem(mProjectTitles[1], "--"));
		mTradeFeeList.add(new FirmItem(mProjectTitles[2], "--"));
		mTradeFeeList.add(new FirmItem(mProjectTitles[3], "--"));
		mTradeFeeList.add(new FirmItem(mProjectTitles[4], "--"));
		mTradeFeeList.add(new FirmItem(mProjectTitles[5], "--"));
		//申购费用默认
		mPurchaseFeeList.add(new FirmItem(mProjectTitles[6], "--"));
		mPurchaseFeeList.add(new FirmItem(mProjectTitles[7], "--"));
		mPurchaseFeeList.add(new FirmItem(mProjectTitles[8], "--"));
		mPurchaseFeeList.add(new FirmItem(mProjectTitles[9], "--"));
		// Two blank items pad this list to six entries, so a three-column grid shows two full
		// rows. setData never writes to these blank items.
		mPurchaseFeeList.add(new FirmItem("", ""));
		mPurchaseFeeList.add(new FirmItem("", ""));
		//增发费用默认
		mAdditionalFeeList.add(new FirmItem(mProjectTitles[10], "--"));
		mAdditionalFeeList.add(new FirmItem(mProjectTitles[11], "--"));
		mAdditionalFeeList.add(new FirmItem(mProjectTitles[12], "--"));
		mAdditionalFeeList.add(new FirmItem(mProjectTitles[13], "--"));
		mAdditionalFeeList.add(new FirmItem("", ""));
		mAdditionalFeeList.add(new FirmItem("", ""));
		//提货费用默认
		mDeliveryFeeList.add(new FirmItem(mProjectTitles[14], "--"));
		mDeliveryFeeList.add(new FirmItem(mProjectTitles[15], "--"));
		mDeliveryFeeList.add(new FirmItem(mProjectTitles[16], "--"));
		//交易商代码名称
		mTvTraderID.setText(MemoryData.getInstance().getTraderID());
		mTvTraderName.setText(MemoryData.getInstance().getTraderName());
	}
	
	/**
	 * 更新数据
	 * @param firmInfoRepResult          交易商信息数据返回data
	 */
	private void setData(FirmInfoRepVO.FirmInfoRepResult firmInfoRepResult)
	{
		//交易费用
		mTradeFeeList.get(0).setContent(StrConvertTool.fmtDouble2(firmInfoRepResult.getOrderFrozenFund()));
		// Each reply value is formatted by StrConvertTool.fmtDouble2 and written into the item
		// whose title setListData placed at the same index. For example, index 1 of this list
		// receives getTradeFee(). If the title order in setListData changes, these indices must
		// change with it.
		mTradeFeeList.get(1).setContent(StrConvertTool.fmtDouble2(firmInfoRepResult.getTradeFee()));
		mTradeFeeList.get(2).setContent(StrConvertTool.fmtDouble2(firmInfoRepResult.getBuyHK()));
		mTradeFeeList.get(3).setContent(StrConvertTool.fmtDouble2(firmInfoRepResult.getSellHK()));
		mTradeFeeList.get(4).setContent(StrConvertTool.fmtDouble2(firmInfoRepResult.getAddTax()));
		mTradeFeeList.get(5).setContent(StrConvertTool.fmtDouble2(firmInfoRepResult.getHoldingFee()));
		//申购费用
		mPurchaseFeeList.get(0).setContent(StrConvertTool.fmtDouble2(firmInfoRepResult.getSGHK()));
		mPurchaseFeeList.get(1).setContent(StrConvertTool.fmtDouble2(firmInfoRepResult.getSGFee()));
		mPurchaseFeeList.get(2).setContent(StrConvertTool.fmtDouble2(firmInfoRepResult.getSGFrozenHK()));
		mPurchaseFeeList.get(3).setContent(StrConvertTool.fmtDouble2(firmInfoRepResult.getSGFrozenFee()));
		//增发费用
		mAdditionalFeeList.get(0).setContent(StrConvertTool.fmtDouble2(firmInfoRepResult.getAdditionalHK()));
		mAdditionalFeeList.get(1).setContent(StrConvertTool.fmtDouble2(firmInfoRepResult.getAdditionalFee()));
		mAdditionalFeeList.get(2).setContent(StrConvertTool.fmtDouble2(firmInfoRepResult.getAdditionalFrozenHK()));
		mAdditionalFeeList.get(3).setContent(StrConvertTool.fmtDouble2(firmInfoRepResult.getAdditionalFrozenFee()));
		//提货费用
		mDeliveryFeeList.get(0).setContent(StrConvertTool.fmtDouble2(firmInfoRepResult.getDeliveryFee()));
		mDeliveryFeeList.get(1).setContent(StrConvertTool.fmtDouble2(firmInfoRepResult.getDeliveryFrozenFee()));
		// The last list has only three items, so indices 0 to 2 are its whole range.
		mDeliveryFeeList.get(2).setContent(StrConvertTool.fmtDouble2(firmInfoRepResult.getDeliveryFrozenHolidingFee()));
	}
	
	/**
	 * 刷新各个列表
	 */
	private void updateInterface()
	{
		// All four adapters are notified because setData changes all four lists.
		mTradeFeeAdapter.notifyDataSetChanged();
		mPurchaseFeeAdapter.notifyDataSetChanged();
		mAdditionalAdapter.notifyDataSetChanged();
		mDeliveryFeeAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 按钮监听器
	 */
	private View.OnClickListener btnOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// 退回上一界面
			if (v.getId() == R.id.imgBtn_back && getFragmentManager().getBackStackEntryCount() > 0)
			{
				// The back stack is popped only when it holds an entry; with an empty stack the
				// click does nothing.
				getFragmentManager().popBackStack();
			}
		}
	};
	
	/**
	 * GridView数据适配器
	 */
	private class GridViewAdapter extends BaseAdapter
	{
		/**
		 * The context is used only to get a LayoutInflater in getView.
		 */
		private Context context;
		private List<FirmItem> data;
		
		/**
		 * 构造函数
		 * @param context          上下文对象
		 * @param data             填充列表的数据
		 */
		public GridViewAdapter(Context context, List<FirmItem> data)
		{
			this.context = context;
			this.data = data;
		}

		@Override
		public int getCount()
		{
			return data.size();
		}

		@Override
		public Object getItem(int position)
		{
			// getItem returns the position, not a FirmItem, so callers must read data directly, as
			// getView does.
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// 如果缓存view为空，则创建并初始化
			if (convertView == null)
			{
				// A new row view is inflated only when there is no recycled view to reuse. Both
				// texts are set on every call, so a recycled view never keeps an old row's text.
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.sm6_item_fund, parent, false);
			}
			String tvName = data.get(position).getTitle();
			// The content is cast to String, which holds for the "--" placeholders and the
			// fmtDouble2 results written by setData.
			String tvValue = (String)data.get(position).getContent();
			//设置项值
			AdjustSizeTextView tv_value = (AdjustSizeTextView) convertView.findViewById(R.id.tv_value);
			// The size limits are converted from dp to pixels before use: 15dp for the value and
			// 12dp for the name. At a density of 2 these come to 30px and 24px.
			tv_value.setMaxTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()));
			tv_value.setText(tvValue);
			//设置项名称
			AdjustSizeTextView tv_name = (AdjustSizeTextView) convertView.findViewById(R.id.tv_name);
			tv_name.setMaxTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics()));
			tv_name.setText(tvName);
			return convertView;
		}
	}
	
	/**
     * 得到屏幕的宽度
     * @param context
     * @return width
     */
    @SuppressWarnings("deprecation")
	public static int getWidth(Context context)
    { 
        // The width is read from the default display's metrics in physical pixels, for the
        // orientation at the time of the call. InterfaceInit calls this once to size the columns.
        DisplayMetrics metric = new DisplayMetrics();
        WindowManager wm = (WindowManager) context .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metric);
        return metric.widthPixels;  // 屏幕宽度（像素）
    }
	
	
	private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener()
	{
		@Override
		public void onReceiveRepVO(RepVO repVO)
		{
			// The refresh indicator is stopped before any checks, so it also stops when the reply
			// is an error or of another type.
			mSvRefresh.onRefreshComplete();
			// Replies that are null or of another type are ignored, and the grids keep what they
			// already show.
			if (repVO != null && repVO instanceof FirmInfoRepVO)
			{
				FirmInfoRepVO firmInfoRepVO = (FirmInfoRepVO) repVO;
				// A non-negative return code counts as success. A negative one leaves the shown
				// values unchanged, either "--" or the last good figures, and displays the
				// returned message in a confirm dialog instead.
				if (firmInfoRepVO.getResult().getRetcode() >= 0)
				{
					setData(firmInfoRepVO.getResult());
					updateInterface();
				}
				else
				{
					// The dialog gets a title, the server's message and an OK label, with an empty
					// second button label, null for both listener arguments, and -1 as the last
					// argument.
					DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.sm6_confirm_dialog_title),
							firmInfoRepVO.getResult().getRetMessage(), getActivity().getString(R.string.sm6_ok), "", null, null, -1).show();
				}
			}
		}
	};
}
