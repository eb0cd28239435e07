/*
 * Lists upcoming purchase records grouped first by date and then by market. getData sends a
 * request carrying the logged-on user's pins code and session ID to MainService as a task with no
 * dialog. The reply comes back through onReceiveRepVOListener, which passes a non-empty record
 * list to dealWithWillPurchaseInfo. That method groups the records by SG time, splits each group
 * by time-plus-market key through dealMarketInfo, and flattens the result into marketInfoList. The
 * list holds willPurchaseInfoVO rows of type 0 for a date header, 1 for a market header and 2 for
 * a record, and it is handed to WillPurchaseAdapter. Both view creation and pull-to-refresh call
 * getData.
 */
package gnnt.MEBS.FrameWork.zhyh.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.adapter.WillPurchaseAdapter;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.task.ZYHCommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.WillPurchaseRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO.MarketInfo;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.WillPurchaseResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.WillPurchaseResponseVO.WillPurchaseInfo;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class WillPurchaseFragment extends BaseFragment {
	protected String tag = getClass().getName();
	private PullToRefreshListView lv_will_purchases;
	private RelativeLayout will_purchase_no_data;
	private ProgressBar will_purchase_progress;
	private WillPurchaseAdapter adapter;
	/**
	 * This is the flat row list given to the adapter, rebuilt from scratch on each reply that has
	 * records.
	 */
	public ArrayList<willPurchaseInfoVO> marketInfoList = new ArrayList<willPurchaseInfoVO>();
	private List<MarketInfo> marketList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_new_purchase, container, false);
		lv_will_purchases = (PullToRefreshListView) view.findViewById(R.id.lv_will_purchase);
		will_purchase_no_data = (RelativeLayout) view.findViewById(R.id.rl_will_purchase_no_data);
		will_purchase_progress = (ProgressBar) view.findViewById(R.id.progressBar);
		adapter = new WillPurchaseAdapter(getActivity());
		// The progress bar acts as the empty view until the first reply arrives; an empty reply
		// swaps it for the no-data layout.
		lv_will_purchases.setEmptyView(will_purchase_progress);
		lv_will_purchases.setAdapter(adapter);
		lv_will_purchases.setOnRefreshListener(onRefreshListener);
		setOnReceiveRepVOListener(onReceiveRepVOListener);
		marketList = MemoryData.getInstance().getAllMarketInfo(getActivity());
		return view;
	}

	private OnRefreshListener<ListView> onRefreshListener = new OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			getData();
		}
	};

	private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {

		@Override
		public void onReceiveRepVO(RepVO repVO) {
			if (repVO instanceof WillPurchaseResponseVO) {
				WillPurchaseResponseVO willpurchase = (WillPurchaseResponseVO) repVO;
				// Any non-negative return code counts as success; a negative code leaves the
				// current rows untouched.
				if (willpurchase.getResult().getRetCode() >= 0) {
					if (willpurchase.getResultList() != null && willpurchase.getResultList().getRecords() != null
							&& willpurchase.getResultList().getRecords().size() > 0) {
						ArrayList<WillPurchaseInfo> WPInfoList = willpurchase.getResultList().getRecords();

						dealWithWillPurchaseInfo(WPInfoList);

					} else {
						will_purchase_progress.setVisibility(View.GONE);
						will_purchase_no_data.setVisibility(View.VISIBLE);
						lv_will_purchases.setEmptyView(will_purchase_no_data);
					}
				}
				// This runs for every WillPurchaseResponseVO reply, whatever its code or record
				// count, so the pull-to-refresh header always closes.
				lv_will_purchases.onRefreshComplete();
			}
		}
	};

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The first load happens here; later loads come only from pull-to-refresh.
		getData();
	}

	private void getData() {
		WillPurchaseRequestVO reqVO = new WillPurchaseRequestVO();
		String pinsCode = MemoryData.getInstance().getLogonUserInfo().getPinsCode();
		reqVO.setPinsCode(pinsCode);
		long sessionID = MemoryData.getInstance().getLogonUserInfo().getSessionID();
		reqVO.setSessionID(sessionID);
		ZYHCommunicateTask task = new ZYHCommunicateTask(this, reqVO);
		task.setDialogType(Task.DIALOG_NO);
		MainService.addTask(task);
	}

	private void dealWithWillPurchaseInfo(ArrayList<WillPurchaseInfo> WPInfoList) {
		// Clearing first keeps repeated refreshes from appending duplicate rows.
		marketInfoList.clear();
		try {
			// 按照日期归类
			LinkedHashMap<String, ArrayList<WillPurchaseInfo>> timeTmp = new LinkedHashMap<String, ArrayList<WillPurchaseInfo>>();
			// The LinkedHashMap keeps dates in first-seen order. For example, records with times
			// A, B, A give A:[r1, r3] and B:[r2], and the inner key scan acts as a containsKey
			// check.
			for (int i = 0; i < WPInfoList.size(); i++) {
				WillPurchaseInfo wp = WPInfoList.get(i);
				String time = wp.getSGTime();
				boolean issetTime = false;
				for (String key : timeTmp.keySet()) {
					if (time.equals(key)) {
						issetTime = true;
						ArrayList<WillPurchaseInfo> timeArry = timeTmp.get(time);
						timeArry.add(wp);
						break;
					}
				}
				if (!issetTime) {
					ArrayList<WillPurchaseInfo> timeArry = new ArrayList<WillPurchaseInfo>();
					timeArry.add(wp);
					timeTmp.put(time, timeArry);
				}
			}

			// 按照日期、市场归类
			LinkedHashMap<String, LinkedHashMap<String, ArrayList<WillPurchaseInfo>>> result = new LinkedHashMap<String, LinkedHashMap<String, ArrayList<WillPurchaseInfo>>>();
			for (String timeKey : timeTmp.keySet()) {
				// Every record in one date group shares that date, so the "time,marketID" keys
				// from dealMarketInfo in effect split the group per market while keeping
				// first-seen market order.
				LinkedHashMap<String, ArrayList<WillPurchaseInfo>> dealInfoList = dealMarketInfo(timeTmp.get(timeKey));
				result.put(timeKey, dealInfoList);
			}

			for (String time : result.keySet()) {
				// 获取到了每一个时间点
				willPurchaseInfoVO wpvo = new willPurchaseInfoVO(0, time);
				marketInfoList.add(wpvo);
				LinkedHashMap<String, ArrayList<WillPurchaseInfo>> marketTmp = result.get(time);
				for (String marketid : marketTmp.keySet()) {
					// 这里获得的是每个市场，拼合时间成一个，再拆分出来
					String[] markets = marketid.split(",");
					marketList = MemoryData.getInstance().getAllMarketInfo(getActivity());
					// A market header is added for each configured market whose ID matches. If
					// none match, the records still follow without a header; if several match,
					// several headers appear.
					for (MarketInfo market : marketList) {
						if (market.getMarketID() == StrConvertTool.strToInt(markets[1])) {
							willPurchaseInfoVO wpvo1 = new willPurchaseInfoVO(1, market.getLogo(), market.getName());
							marketInfoList.add(wpvo1);
						}
					}

					ArrayList<WillPurchaseInfo> priceTmp = marketTmp.get(marketid);
					for (WillPurchaseInfo item : priceTmp) {
						willPurchaseInfoVO wpvo2 = new willPurchaseInfoVO(2, item);
						marketInfoList.add(wpvo2);
					}
				}
			}

			if (this.marketInfoList != null && this.marketInfoList.size() > 0) {
				will_purchase_no_data.setVisibility(View.GONE);
				this.adapter.setData(this.marketInfoList);
			} else {
				will_purchase_progress.setVisibility(View.GONE);
				will_purchase_no_data.setVisibility(View.VISIBLE);
				lv_will_purchases.setEmptyView(will_purchase_no_data);
			}

		} catch (Exception e) {
		}
	}

	/**
	 * 按照申购日期和市场归类
	 */
	public static LinkedHashMap<String, ArrayList<WillPurchaseInfo>> dealMarketInfo(ArrayList<WillPurchaseInfo> WPInfoList) {
		// Records are bucketed under the key "SGTime,MarektID" in first-seen order, so for example
		// ("A",3), ("A",5), ("A",3) give "A,3":[r1, r3] and "A,5":[r2].
		LinkedHashMap<String, ArrayList<WillPurchaseInfo>> result = new LinkedHashMap<String, ArrayList<WillPurchaseInfo>>();
		for (int i = 0; i < WPInfoList.size(); i++) {
			WillPurchaseInfo wp = WPInfoList.get(i);
			String value = wp.getSGTime() + "," + wp.getMarektID();
			boolean issetTime = false;
			for (String key : result.keySet()) {
				if (value.equals(key)) {
					issetTime = true;
					ArrayList<WillPurchaseInfo> timeArry = result.get(value);
					timeArry.add(wp);
					break;
				}
			}
			if (!issetTime) {
				ArrayList<WillPurchaseInfo> timeArry = new ArrayList<WillPurchaseInfo>();
				timeArry.add(wp);
				result.put(value, timeArry);
			}
		}
		return result;
	}

	/**
	 * Holds one row of the flattened list, and the constructor used decides which fields are
	 * filled: date for type 0, logo and name for type 1, and info for type 2.
	 */
	public class willPurchaseInfoVO {
		public willPurchaseInfoVO(int type, WillPurchaseInfo info) {
			this.type = type;
			this.info = info;
		}

		public willPurchaseInfoVO(int type, String date) {
			this.type = type;
			this.date = date;
		}

		public willPurchaseInfoVO(int type, String logo, String name) {
			this.type = type;
			this.logo = logo;
			this.name = name;
		}

		public int type = 0;
		public WillPurchaseInfo info;
		public String date;
		public String logo;
		public String name;
	}
}
