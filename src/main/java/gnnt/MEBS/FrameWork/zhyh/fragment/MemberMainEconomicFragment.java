/*
 * Shows one member's news list, fed from a local database cache and from the server, with the two
 * merged by news id. A first load starts once the view exists and reads up to ten cached items,
 * going to the server when on Wi-Fi or when fewer than ten are cached. Pulling down asks the
 * server for items newer than the top of the list; pulling up reads older items from the cache,
 * then from the server. Each load runs in a GetNewsDataTask whose result replaces the shared
 * memberEconomicInfoVOList and refills the adapter, and server results are written to the database
 * with placeholder rows for gaps in the ids.
 */
package gnnt.MEBS.FrameWork.zhyh.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.activity.EconomicObservationDetialActivity;
import gnnt.MEBS.FrameWork.zhyh.adapter.MemberMainEconomicAdapter;
import gnnt.MEBS.FrameWork.zhyh.db.MemberNewsDBManager;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.MemberNewsRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MemberNewsResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MemberNewsResponseVO.MemberNewsInfo;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/***
 * Explain :会员综合服务-会员新闻列表界面
 ****/
public class MemberMainEconomicFragment extends BaseFragment {
	protected Context mContext;

	private MemberNewsDBManager mDBManger;

	private PullToRefreshListView mListview;// 新闻列表
	private TextView mTvEmpty;// 空显示
	private ProgressBar mProgress;//进度
	/**
	 * Items currently shown, largest id at index 0; replaced by every non-null task result and
	 * read by the refresh listeners to choose a starting id.
	 */
	private ArrayList<MemberEconomicInfoVO> memberEconomicInfoVOList;// 会员交易动态

	/**
	 * Batch size for local reads and history pages; the first-load check against ten uses the same
	 * number written out.
	 */
	private static final int REQUEST_MEMBER_NEWS_COUNT = 10;
	private MemberMainEconomicAdapter adapter;


	// 下拉刷新监听
	private OnRefreshListener2<ListView> onRefreshListener = new OnRefreshListener2<ListView>() {
		// Pull-down asks the server for news newer than the top item, starting from its id with a
		// count of zero; with nothing shown it starts from the largest cached id instead.
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// 队列数据为空时，使用数据库中的最大id
			long queryMaxMemberNewsID = mDBManger.queryMaxMemberNewsID(memberID);
			if (memberEconomicInfoVOList != null && !memberEconomicInfoVOList.isEmpty()) {
				// 数据队列不空，从队列最开始一个位置获取新闻记录的最大id
				queryMaxMemberNewsID = Long.valueOf(memberEconomicInfoVOList.get(0).getInfo().getNewsID());
			}
			GetNewsDataTask getNewsDataTask = new GetNewsDataTask(false, queryMaxMemberNewsID, 0);
			getNewsDataTask.execute();
		}

		// Pull-up loads older news: the starting id is the bottom item's id, and the count of
		// minus ten sends the task down its history path, cache first and then server.
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// 队列数据为空时，使用数据库中的最大id
			long queryMaxMemberNewsID = mDBManger.queryMaxMemberNewsID(memberID);
			if (memberEconomicInfoVOList != null && !memberEconomicInfoVOList.isEmpty()) {
				// 数据队列不空，从队列末尾一个位置获取新闻记录的id
				queryMaxMemberNewsID = memberEconomicInfoVOList.get(memberEconomicInfoVOList.size() - 1).getInfo().getNewsID();
			}
			GetNewsDataTask getNewsDataTask = new GetNewsDataTask(false, queryMaxMemberNewsID, -REQUEST_MEMBER_NEWS_COUNT);
			getNewsDataTask.execute();
		}
	};

	// listview item点击事件
	private OnItemClickListener onItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			// The adapter is filled with MemberNewsInfo objects, so the clicked item is cast
			// straight to that type.
			MemberNewsInfo memberNewsInfo = (MemberNewsInfo) adapterView.getItemAtPosition(position);

			Intent intent = new Intent(getActivity(), EconomicObservationDetialActivity.class);
			intent.putExtra("DETAIL_URL", memberNewsInfo.getAddress());
			// The image extra joins the base information URL from MemoryData with the item's
			// relative image path.
			intent.putExtra("EXTRA_IMG_URL", MemoryData.getInstance().getZHYHNPInformationUrl() + memberNewsInfo.getImageUrl());
			intent.putExtra("EXTRA_TITLE", memberNewsInfo.getTitle());
			intent.putExtra("EXTRA_DESCRIPTION", memberNewsInfo.getJianJie());
			startActivity(intent);
		}
	};


	public static MemberMainEconomicFragment newInstance() {

		return new MemberMainEconomicFragment();
	}

	public static final String MEMBER_ID = "memberID";
	/**
	 * Set in onCreate from the fragment arguments under MEMBER_ID, so the arguments must carry
	 * that int; it keys both the database queries and the server requests.
	 */
	private int memberID;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_member_listview_layout, container, false);
		mProgress = (ProgressBar) rootView.findViewById(R.id.progress_news);
		mTvEmpty = (TextView) rootView.findViewById(R.id.tv_news_empty);
		mListview = (PullToRefreshListView) rootView.findViewById(R.id.lv_economic);
		mListview.setVisibility(View.VISIBLE);
		adapter = new MemberMainEconomicAdapter(getActivity());
		mListview.setAdapter(adapter);
		// Until a result arrives the progress bar is the empty view; onPostExecute swaps in the
		// text view when there is nothing to show.
		mListview.setEmptyView(mProgress);
		// BOTH enables the pull-down and pull-up callbacks above.
		mListview.setMode(PullToRefreshBase.Mode.BOTH);
		mListview.setOnItemClickListener(onItemClickListener);
		mListview.setOnRefreshListener(onRefreshListener);
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		memberID = getArguments().getInt(MEMBER_ID);
		mDBManger = MemberNewsDBManager.getInstance(mContext);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// 首次加载数据
		long queryMaxMemberNewsID = mDBManger.queryMaxMemberNewsID(memberID);
		// Passing true makes the task check the network and possibly combine cache and server
		// data; the largest cached id tells the server where to start.
		GetNewsDataTask getNewsDataTask = new GetNewsDataTask(true, queryMaxMemberNewsID, 0);
		getNewsDataTask.execute();
	}

	@Override
	public void onStart() {
		super.onStart();
	}


	@Override
	public void onStop() {
		super.onStop();
	}



	// 异步获取新闻
	private class GetNewsDataTask extends AsyncTask<Void, Void, ArrayList<MemberEconomicInfoVO>> {
		private int mCount;// 从数据库获取或请求服务器的数量
		private boolean flag;// true为首次加载，false为下拉刷新或上拉加载
		private long startNewsId;//id
		/**
		 * Stays -1 unless the first-load check finds an available connection, so with no network
		 * only the cache size decides whether the server is asked.
		 */
		private int netType;//网络类型，-1表示无可用网络

		/***
		 *
		 * @param isRefresh 首次加载标记
		 * @param startNewsId 新闻id
		 * @param count    负代表获取历史数据的数量，正或零代表从服务器获取最新数据
		 */

		public GetNewsDataTask(boolean isRefresh, long startNewsId, int count) {
			super();
			this.flag = isRefresh;
			this.startNewsId = startNewsId;
			this.mCount = count;
			netType = -1;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Only the first load uses the network type; refreshes skip this check.
			if (flag) {
				// 首次加载过程获取网络类型，以便在doInBackground中判断是否需要请求服务器
				try {
					ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo info = manager.getActiveNetworkInfo();
					if (info != null && info.isAvailable()) {
						netType = info.getType();
					}
				} catch (Exception e) {
					GnntLog.e(tag, "获取网络环境失败");
				}
			}
		}

		@Override
		protected ArrayList<MemberEconomicInfoVO> doInBackground(Void... params) {
			// The cache is read on every run, but on refreshes this value is replaced by the merge
			// below.
			ArrayList<MemberEconomicInfoVO> resultVOlist = null;
			// 从数据库获取数据
			resultVOlist = queryLocalData(memberID, REQUEST_MEMBER_NEWS_COUNT);
			// First load goes to the server on Wi-Fi or when fewer than ten titled items are
			// cached; for example, seven cached items on mobile data still trigger a request,
			// while ten on mobile data are shown as is.
			if (flag) {
				// 首次获取数据过程net 类型判断
				if (netType == ConnectivityManager.TYPE_WIFI// wifi环境
						|| resultVOlist == null || resultVOlist.size() < 10) {// 数据库的数据不充足
					// 非wifi环境且数据库数据充足时不加载服务器数据，返回数据库数据,其余从服务器获取数据
					ArrayList<MemberEconomicInfoVO> remoteList = requestMemberNewsData(memberID, startNewsId, 0);
					// Direction 1 puts server items above cached ones, and keeps the cached ones
					// only if the ids join up.
					resultVOlist = handleMemberNewsData(resultVOlist, remoteList, (short) 1);
				}
			} else {
				if(mCount>=0){
					//刷新请求服务器
					ArrayList<MemberEconomicInfoVO> remoteList = requestMemberNewsData(memberID, startNewsId, 0);
					// A refresh merges new server items above what is on screen, not above the
					// cache read earlier.
					resultVOlist = handleMemberNewsData(memberEconomicInfoVOList, remoteList, (short) 1);
				}else{
					// 获取历史数据
					ArrayList<MemberEconomicInfoVO> historyVOlist = queryHistoryData(memberID, startNewsId, Math.abs(mCount));
					// Direction 2 appends the older items below the current list.
					resultVOlist = handleMemberNewsData(memberEconomicInfoVOList, historyVOlist, (short) 2);
				}
			}
			return resultVOlist;
		}

		@Override
		protected void onPostExecute(ArrayList<MemberEconomicInfoVO> result) {
			// Adapter rows come only from this result; a null result, which the merge gives only
			// when both sources are empty, keeps the old shared list while the adapter gets an
			// empty list.
			ArrayList<MemberNewsInfo> memberNewsInfoList = new ArrayList<>();
			if (memberEconomicInfoVOList == null) {
				memberEconomicInfoVOList = new ArrayList<>();
			}
			if (result != null) {
				for (MemberEconomicInfoVO vo : result) {
					memberNewsInfoList.add(vo.getInfo());
				}
				memberEconomicInfoVOList = result;
			}
			if (memberEconomicInfoVOList.isEmpty()) {
				// 队列为空，隐藏进度，显示数据为空
				mProgress.setVisibility(View.GONE);
				mTvEmpty.setText("暂无数据");
				mListview.setEmptyView(mTvEmpty);
			}
			// Reached when earlier items exist but this run returned null; the text view replaces
			// the progress bar as empty view.
			if(!memberEconomicInfoVOList.isEmpty()&&memberNewsInfoList.isEmpty()){
				mProgress.setVisibility(View.GONE);
				mTvEmpty.setText("数据加载完成");
				mListview.setEmptyView(mTvEmpty);
			}
			adapter.setList(memberNewsInfoList);
			// Ends the pull animation on every path, including the first load.
			mListview.onRefreshComplete();

			try {
				// 更新最近更新时间文本
				String formatStr = "yyyy-MM-dd HH:mm:ss";
				// 使用手机的当前地区设置进行格式化
				SimpleDateFormat sdf = new SimpleDateFormat(formatStr, Locale.getDefault());
				String formatLastUpdate = sdf.format(new Date());
				String lable = getString(R.string.economic_observation_lastUpdateTime) + formatLastUpdate;
				// Only the pull-down header gets the last-updated label, stamped with the local
				// time this result arrived.
				mListview.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(lable);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/***
	 * 从本地数据库获取最新的数据
	 * @param memberID
	 * @param count 单次加载量
	 * @return 数据库中没有数据时返回null
	 */
	private ArrayList<MemberEconomicInfoVO> queryLocalData(int memberID, int count) {
		// Walks ids downward from the largest cached id, keeping rows whose title is not null and
		// stepping past null-title rows, until count rows are kept or a lookup does not return
		// exactly one row. Results are therefore newest first; a negative maximum id gives null,
		// but a failed first lookup gives an empty list.
		ArrayList<MemberEconomicInfoVO> queryMemberNews = new ArrayList<>();
		// 从数据库加载数据
		long queryMaxMemberNewsID = mDBManger.queryMaxMemberNewsID(memberID);
		if (queryMaxMemberNewsID < 0) {
			return null;
		}
		while (count > 0 && queryMaxMemberNewsID >= 0) {
			ArrayList<MemberEconomicInfoVO> list = mDBManger.queryMemberNews(memberID, queryMaxMemberNewsID + 1, 1);
			if (list != null && list.size() == 1) {
				if (list.get(0).getInfo().getTitle() != null) {
					queryMaxMemberNewsID--;
					// 添加新闻记录
					queryMemberNews.add(list.get(0));
					count--;
				} else {
					queryMaxMemberNewsID--;
				}
			} else {
				break;
			}
		}
		return queryMemberNews;
	}



	/***
	 * 从服务器请求新闻
	 * @param memberID
	 * @param number
	 * @param count
	 * @return
	 */
	private ArrayList<MemberEconomicInfoVO> requestMemberNewsData(int memberID, long number, int count) {
		// 组织会员交易动态服务请求实体
		MemberNewsRequestVO requestVO = new MemberNewsRequestVO();
		requestVO.setMemberID(memberID);
		// A negative id, which callers get from an empty cache, leaves the starting id unset in
		// the request.
		if (number >= 0) {
			requestVO.setNewsID(number);
		}
		// Callers pass 0 for newer items and minus n for n older ones.
		requestVO.setCount(count);
		// 从服务器请求数据
		MemberNewsResponseVO responseVO = (MemberNewsResponseVO) MemoryData.getInstance().getZHYHNPCommunicate().getResponseVO(requestVO);
		// A non-zero return code is logged and gives null, as does a missing or empty list.
		if (responseVO.getResult().getRetCode() == 0) {
			if (responseVO.getResultList() != null && responseVO.getResultList().getMemberNewsInfoList() != null && responseVO.getResultList().getMemberNewsInfoList().size() > 0) {
				// 数据结构转换
				ArrayList<MemberEconomicInfoVO> addList = new ArrayList<>();
				MemberEconomicInfoVO memberEconomicInfoVO;
				for (MemberNewsInfo memberNewsInfo : responseVO.getResultList().getMemberNewsInfoList()) {
					memberEconomicInfoVO = new MemberEconomicInfoVO();
					memberEconomicInfoVO.setInfo(memberNewsInfo);
					memberEconomicInfoVO.setMemberID(memberID);
					addList.add(memberEconomicInfoVO);
				}
				// Each successful batch is cached before it is returned, so later loads can read
				// it locally.
				addNewsData(addList);
				return addList;
			}
		}else{
			GnntLog.w(tag, responseVO.getResult().getRetMessage());
		}
		return null;
	}



	// 将新闻添加进数据库，将缺省的新闻id位置标记一下
	public void addNewsData(ArrayList<MemberEconomicInfoVO> memberEconomicInfoVOList) {
		// Expects the list newest first: each row's id is compared with the previous one and every
		// id strictly between them gets a placeholder row. An exception stops the remaining
		// inserts and is only printed.
		try {
			if (memberEconomicInfoVOList == null || memberEconomicInfoVOList.size() == 0) {
				GnntLog.d(tag, "List is empty");
				return;
			}
			long id = memberEconomicInfoVOList.get(0).getInfo().getNewsID();
			for (MemberEconomicInfoVO vo : memberEconomicInfoVOList) {
				// Example: ids 30 then 27; for 30 the pre-decrement gives 29, not above 30, so 30
				// is stored; for 27 the loop stores placeholders 29 and 28, then 27.
				while (--id > vo.getInfo().getNewsID()) {
					// 记录缺省的地方，占位
					mDBManger.addInvalidMemberNews(memberID, id);
				}
				mDBManger.addMemberNews(vo);
				id = vo.getInfo().getNewsID();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 从本地从数据库获取缓存数据或远端服务器获取历史数据
	 */
	private ArrayList<MemberEconomicInfoVO> queryHistoryData(int memberID, long NewsId, int count) {
		// Starts at the bottom item's id and walks down the cache, stepping past null-title rows,
		// until count titled rows are kept. When a lookup does not return exactly one row, the
		// rest of the count is requested from the server from that id, and the loop ends after
		// that one request whatever it returns. A negative id gives null.
		ArrayList<MemberEconomicInfoVO> queryMemberNews = new ArrayList<>();
		ArrayList<MemberEconomicInfoVO> queryList = null;
		if(NewsId<0){
			return null;
		}
		while (count > 0 && NewsId >= 0) {
			ArrayList<MemberEconomicInfoVO> list = mDBManger.queryMemberNews(memberID, NewsId, 1);
			if (list != null && list.size() == 1) {
				if (list.get(0).getInfo().getTitle() != null) {
					queryMemberNews.add(list.get(0));
					NewsId--;
					count--;
				} else {
					NewsId--;
				}
			} else {
				// Rows fetched here are also written to the cache inside requestMemberNewsData.
				queryList = requestMemberNewsData(memberID, NewsId, -count);
				if (queryList != null) {
					queryMemberNews.addAll(queryList);
					if (queryList.size() < count) {//没有数据了
						break;
					}
					break;
				} else {// 没有数据了
					break;
				}
			}
		}
		return queryMemberNews;
	}



	/**
	 * 处理从不同地方来的新闻记录
	 *
	 * @param from1List 数据来源一
	 * @param from2List 数据来源二
	 * @param direction 合并方向，1表示将数据来源二合并在数据来源一上面；2表示将数据来源二合并在数据来源一下面
	 */
	private ArrayList<MemberEconomicInfoVO> handleMemberNewsData(ArrayList<MemberEconomicInfoVO> from1List, ArrayList<MemberEconomicInfoVO> from2List, short direction) {
		// Either list may be null; if one is empty the other is returned as is, so the result is
		// null when the second is null and the first empty.
		ArrayList<MemberEconomicInfoVO> result = new ArrayList<>();
		if (from1List != null && from1List.size() > 0) {// 数据来源一不空
			if (from2List != null && from2List.size() > 0) {// 数据来源二不空，则需要进行合并工作
				// Example: current [22, 21] and server [25, 24, 23] join because 22 equals 23
				// minus 1, giving [25, 24, 23, 22, 21]; with server [30, 29] the gap drops the
				// current list and only [30, 29] remains.
				if (direction == 1) {
					// 判断原list最开始的id与add新增的尾部一个id是否是紧挨着的
					if (from1List.get(0).getInfo().getNewsID() == from2List.get(from2List.size() - 1).getInfo().getNewsID() - 1) {
						// 连续id，进行合并
						result.addAll(from2List);
						result.addAll(from1List);
					} else {// id不连续，直接返回from2List
						result = from2List;
					}
				} else {
					// History rows go after the current list with no id check.
					result.addAll(from1List);
					result.addAll(from2List);
				}
			} else {// 数据来源二空，返回数据来源一
				result = from1List;
			}
		} else {//数据来源一空，返回数据来源二
			result = from2List;
		}
		return result;
	}


	/**
	 * Pairs a news record with the member it was fetched for; the member id is stored as a string.
	 */
	public static class MemberEconomicInfoVO {
		private MemberNewsInfo info; // 新闻信息
		private String memberID; // 会员ID

		public MemberNewsInfo getInfo() {
			return info;
		}

		public void setInfo(MemberNewsInfo info) {
			this.info = info;
		}

		public String getMemberID() {
			return memberID;
		}

		public void setMemberID(int memberID) {
			this.memberID = String.valueOf(memberID);
		}

	}


}
