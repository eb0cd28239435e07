/*
 * Shows one market's notices in a pull-to-refresh list, keeping a local database copy and topping
 * it up from the server. onCreate reads the market ID and notice type from the fragment arguments
 * and resolves the market logo from NPMemoryData before the view is built. Every load runs through
 * GetNewsDataTask, which reads local rows and server replies off the UI thread and writes server
 * replies to the database, adding addInvalidNotice rows for gaps in numbering. The task merges the
 * result with mNoticeList, then filters it by type in onPostExecute. Pulling down fetches newer
 * notices, and pulling up pages older ones ten at a time.
 */
package gnnt.MEBS.newsprodamation.zhyh.fragment;

import android.app.Activity;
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NewsNoticeVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.newsprodamation.zhyh.NPMemoryData;
import gnnt.MEBS.newsprodamation.zhyh.R;
import gnnt.MEBS.newsprodamation.zhyh.VO.request.NoticeRequestVO;
import gnnt.MEBS.newsprodamation.zhyh.VO.response.NoticeResponseVO;
import gnnt.MEBS.newsprodamation.zhyh.activity.ProdamationDetailActivity;
import gnnt.MEBS.newsprodamation.zhyh.adapter.ProdamationListAdapter;
import gnnt.MEBS.newsprodamation.zhyh.db.ProdamationDBManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Description: 公告页
 */

public class ProdamationPageFragment extends BaseFragment {

    private static final String TAG = NewsPageFragment.class.getSimpleName();
    public static final String NOTICETYPE = "noticeType";
    public static final String MARKETID = "MarketID";
    /**
     * Page size: the first load skips the network only when this many local rows exist, and each
     * pull-up asks for this many older notices.
     */
    private static final int REQUEST_NOTICE_COUNT = 10;

    protected Context mContext;
    private int mMarketID;
    private String mMarketLogo;
    /**
     * -1 disables filtering in noticeTypeFilter; onCreate overwrites it from the arguments.
     */
    private int mType = -1;

    private PullToRefreshListView mProdamationListView;
    /**
     * Unfiltered merged list from the last finished task. Its first item is matched against new
     * server data when merging, and its last item, the oldest, anchors pull-up paging.
     */
    private List<NoticeResponseVO.NoticeInfo> mNoticeList;
    private ProdamationListAdapter mProdamationAdapter;
    private ProgressBar mProgress;
    private TextView mTvEmpty;

    private ProdamationDBManager mDBManager;

    public static ProdamationPageFragment newInstance() {

        ProdamationPageFragment fragment = new ProdamationPageFragment();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.np_prodamation_fragment_page, container, false);
        mProdamationListView = (PullToRefreshListView) rootView.findViewById(R.id.list_prodamation_page);
        mProgress = (ProgressBar) rootView.findViewById(R.id.progress_prodamation);
        mTvEmpty = (TextView) rootView.findViewById(R.id.tv_prodamation_empty);

        // The progress bar serves as the empty view until a result arrives; onPostExecute swaps in
        // mTvEmpty.
        mProdamationListView.setEmptyView(mProgress);
        // BOTH enables the pull-down (newer) and pull-up (older) callbacks in onRefreshListener.
        mProdamationListView.setMode(PullToRefreshBase.Mode.BOTH);
        mProdamationListView.setOnRefreshListener(onRefreshListener);
        mProdamationListView.setOnItemClickListener(listItemClickListener);

        mProdamationAdapter = new ProdamationListAdapter(mContext);
        mProdamationListView.setAdapter(mProdamationAdapter);

        // mMarketLogo is already resolved here because onCreate runs initData before the view is
        // created.
        mProdamationAdapter.setMarketLogo(mMarketLogo);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();

        // The arguments must be set before creation, since getArguments() is used without a null
        // check and newInstance sets none, so the caller supplies MARKETID and NOTICETYPE.
        Bundle bundle = getArguments();
        mMarketID = bundle.getInt(MARKETID);
        mType = bundle.getInt(NOTICETYPE);

        mDBManager = ProdamationDBManager.getInstance(mContext);

        initData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The highest locally stored notice ID is the start point for the first server request; a
        // negative value leaves the notice ID out of the request.
        long maxNoticeID = mDBManager.queryMaxNoticeId(mMarketID);
        new GetNewsDataTask(true, maxNoticeID, 0).execute();
    }

    /**
     * Finds this market's logo path in the shared market list; if the list is null or no ID
     * matches, mMarketLogo stays null.
     */
    private void initData() {
        List<NewsNoticeVO.MarketInfo> marketInfoList = NPMemoryData.getInstance().getAllMarketInfoList();
        if (null == marketInfoList) {
            return;
        }
        for (int i = 0; i < marketInfoList.size(); i++) {
            NewsNoticeVO.MarketInfo marketInfo = marketInfoList.get(i);
            if (mMarketID == marketInfo.getMarketID()) {
                mMarketLogo = marketInfo.getLogo();
                break;
            }
        }
    }

    /**
     * 查询本地数据
     */
    private List<NoticeResponseVO.NoticeInfo> queryLocalData(int marketID, int net) {
        List<NoticeResponseVO.NoticeInfo> localData = new ArrayList<>();

        // A negative maximum ID returns null rather than an empty list, which the first-load check
        // treats as a shortage of local data.
        long lastNoticeID = mDBManager.queryMaxNoticeId(marketID);
        if (lastNoticeID < 0) {
            return null;
        }

        int needCount = net;

        // Walks down one ID per lookup until net notices are collected, a lookup does not return
        // exactly one row, or the ID drops below zero.
        while (needCount > 0 && lastNoticeID >= 0) {
            List<NoticeResponseVO.NoticeInfo> heap = mDBManager.queryProdamation(marketID, lastNoticeID + 1, 1);
            if (heap == null || heap.size() != 1) {
                break;
            } else if (heap.get(0).getMarketName() != null) {
                localData.add(heap.get(0));
                lastNoticeID--;
                needCount--;
            } else {
                lastNoticeID--;
            }
        }
        return localData;
    }

    /**
     * 向服务器请求公告数据
     */
    public List<NoticeResponseVO.NoticeInfo> requestNoticeData(int marketID, long startID, int net) {
        final NoticeResponseVO noticeResponseVO;
        List<NoticeResponseVO.NoticeInfo> noticeInfoList = null;
            /* 初始化httpcommunicate */
        HTTPCommunicate httpCommunicate = NPMemoryData.getInstance().getNPHttpCommunicate();
        NoticeRequestVO noticeRequestVO = new NoticeRequestVO();
        noticeRequestVO.setPinsCode(NPMemoryData.getInstance().getPinsCode());
        noticeRequestVO.setSessionID(NPMemoryData.getInstance().getSessionID());

        noticeRequestVO.setMarketID(marketID);

        // Without a start ID the request carries no notice ID.
        if (startID >= 0) {
            noticeRequestVO.setNoticeID(startID);
        }

        // The count is passed through with its sign: refreshes pass 0 and history paging passes a
        // negative count.
        noticeRequestVO.setCount(net);

        // Blocking network call; callers run it from doInBackground.
        noticeResponseVO = (NoticeResponseVO) httpCommunicate.getResponseVO(noticeRequestVO);

        // On success the notices are persisted through addNoticeData before being returned; a
        // missing result list or a failure returns null.
        if (noticeResponseVO.getResult().getRetCode() == 0) {
            if (noticeResponseVO.getResultList() != null) {

                noticeInfoList = noticeResponseVO.getResultList().getNoticeInfoList();
                addNoticeData(noticeInfoList);
            }
        } else {
            // The toast must be posted to the UI thread; getActivity() is null once the fragment
            // is detached, and then the message is skipped.
            final Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, noticeResponseVO.getResult().getRetMessage(),
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
        return noticeInfoList;
    }

    /***
     * 将数据加入数据库
     */
    public void addNoticeData(List<NoticeResponseVO.NoticeInfo> firstNotice) {

        if (firstNotice == null || firstNotice.size() == 0) {
            GnntLog.d(TAG,"List is empty");
            return;
        }

        // Expects notices in descending number order. Each step records every skipped number
        // between neighbours, so numbers 20 then 17 store invalid entries 19 and 18 before adding
        // 17. The first item never enters the inner loop.
        long lastID = firstNotice.get(0).getNumber();

        for (NoticeResponseVO.NoticeInfo heap : firstNotice) {
            // 为中间缺失的编号记录无效公告
            while (--lastID > heap.getNumber()) {
                // Gap rows use this fragment's market ID, not the notice's own.
                mDBManager.addInvalidNotice(mMarketID, lastID);
            }
            mDBManager.addNotice(heap);
            lastID = heap.getNumber();
        }
    }

    /**
     * 当本地数据不足，需要请求网络数据和本地数据混合在一起返回
     *
     * @param netSize  本地查找若小于netSize , 则按剩余条数去向服务器请求数据,全部存入数据库
     */
    private List<NoticeResponseVO.NoticeInfo> queryHistoryData(int marketID, long startID, int netSize) {

        List<NoticeResponseVO.NoticeInfo> historyData = new ArrayList<>();

        // A negative start means there is no anchor, and null is returned.
        if (startID < 0) {
            return null;
        }

        long lastID = startID;

        int needCount = netSize;

        // Collects local rows downward from startID, counting only rows with a market name, until
        // netSize are gathered.
        while (needCount > 0 && lastID >= 0) {
            List<NoticeResponseVO.NoticeInfo> heap = mDBManager.queryProdamation(marketID, lastID, 1);

            if (heap == null || heap.size() != 1) {
                // When no local row exists at lastID, the remaining need is fetched from the
                // server as a negative count. requestNoticeData saves the reply and it is
                // appended, and the loop ends either way. A null reply returns what was gathered
                // so far.
                List<NoticeResponseVO.NoticeInfo> netNewsList = requestNoticeData(marketID, lastID, -needCount);
                if (netNewsList == null) {
                    break;
                } else {
                    historyData.addAll(netNewsList);
                    // 服务器返回的数据小于请求条数，说明已无更多数据
                    if (netNewsList.size() < needCount) {
                        break;
                    } else {
                        needCount = 0;
                    }
                }
            } else if (heap.get(0).getMarketName() != null) {
                historyData.add(heap.get(0));
                lastID--;
                needCount--;
            } else {
                lastID--;
            }
        }

        return historyData;
    }

    /**
     * 合并两个公告列表，addTo为1时把secondNotice加在前部（仅当两者编号相连，否则只返回secondNotice），
     * 否则把secondNotice加在后部
     */
    private List<NoticeResponseVO.NoticeInfo> handleNoticeData(List<NoticeResponseVO.NoticeInfo> firstNotice, List<NoticeResponseVO.NoticeInfo> secondNotice, short addTo) {

        List<NoticeResponseVO.NoticeInfo> tempList = new ArrayList<>();

        // An empty side returns the other unchanged, which may be null when both are missing.
        if (firstNotice == null || firstNotice.size() <= 0) {
            return secondNotice;
        }

        if (secondNotice == null || secondNotice.size() <= 0) {
            return firstNotice;
        }

        if (addTo == 1) {
            // The newest number in firstNotice must be exactly one below the oldest in
            // secondNotice. For example, first starting at 10 and second ending at 11 gives second
            // followed by first. A gap drops firstNotice and returns only the new data.
            if (firstNotice.get(0).getNumber() == secondNotice.get(secondNotice.size() - 1).getNumber() - 1) {
                tempList.addAll(secondNotice);
                tempList.addAll(firstNotice);
            } else {
                return secondNotice;
            }
        } else {
            tempList.addAll(firstNotice);
            tempList.addAll(secondNotice);
        }
        return tempList;
    }

    /**
     * 根据公告类型进行过滤
     */
    private List<NoticeResponseVO.NoticeInfo> noticeTypeFilter(int type, List<NoticeResponseVO.NoticeInfo> infoList) {

        // With -1 the same list instance is returned; callers pass only non-null lists.
        if (type == -1) {
            return infoList;
        }
        List<NoticeResponseVO.NoticeInfo> tempList = new ArrayList<>();

        for (int i = 0; i < infoList.size(); i++) {
            if (infoList.get(i).getType() == type) {
                tempList.add(infoList.get(i));
            }
        }
        return tempList;
    }

    /**
     * 异步任务获取公告数据
     */
    private class GetNewsDataTask extends AsyncTask<Void, Void, List<NoticeResponseVO.NoticeInfo>> {

        private long mStartNoticeID;
        /**
         * Zero or more fetches newer notices; a negative value pages older ones, with its
         * magnitude as the page size.
         */
        private int mCount;
        private boolean mIsFirst;
        /**
         * Holds the active network type on the first load only; stays -1 when unknown or offline.
         */
        private int mNetType;

        public GetNewsDataTask(boolean isFirst, long newsId, int count) {
            mIsFirst = isFirst;
            mStartNoticeID = newsId;
            mCount = count;
            mNetType = -1;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The network type is read on the UI thread before the background work. Failures leave
            // mNetType at -1, so the first load then depends only on the local row count.
            if (mIsFirst) {
                try {
                    ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                        mNetType = activeNetInfo.getType();
                    }
                } catch (Exception e) {
                    GnntLog.e(TAG, "获取网络环境失败");
                }
            }

        }

        @Override
        protected List<NoticeResponseVO.NoticeInfo> doInBackground(Void... voids) {


            // Local rows are read on every run but used only on the first load.
            List<NoticeResponseVO.NoticeInfo> localList = queryLocalData(mMarketID, REQUEST_NOTICE_COUNT);

            List<NoticeResponseVO.NoticeInfo> tempList;


            if (mIsFirst) {

                // On Wi-Fi, or with fewer than ten local notices, the server is asked for notices
                // from the highest local ID, and the reply goes ahead of the local rows if
                // contiguous. Otherwise the local ten are shown with no network call.
                if (mNetType == ConnectivityManager.TYPE_WIFI || localList == null || localList.size() < REQUEST_NOTICE_COUNT) {
                    // wifi环境或本地数据不足时请求网络数据
                    List<NoticeResponseVO.NoticeInfo> netList = requestNoticeData(mMarketID, mStartNoticeID, 0);
                    tempList = handleNoticeData(localList, netList, (short) 1);
                } else {
                    tempList = localList;
                }
            } else if (mCount >= 0) {
                List<NoticeResponseVO.NoticeInfo> netList = requestNoticeData(mMarketID, mStartNoticeID, 0);
                // Merges with the list the fragment currently holds, so a non-contiguous reply
                // replaces it.
                tempList = handleNoticeData(mNoticeList, netList, (short) 1);
            } else {
                List<NoticeResponseVO.NoticeInfo> netList = queryHistoryData(mMarketID, mStartNoticeID, Math.abs(mCount));
                // Older history is appended after the current list.
                tempList = handleNoticeData(mNoticeList, netList, (short) 2);
            }
            return tempList;
        }

        @Override
        protected void onPostExecute(List<NoticeResponseVO.NoticeInfo> noticeInfoList) {

            List<NoticeResponseVO.NoticeInfo> afterSort = new ArrayList<>();

            if (mNoticeList == null) {
                mNoticeList = new ArrayList<>();
            }

            // A null result keeps the previous mNoticeList, while the adapter still receives the
            // empty afterSort list.
            if (noticeInfoList != null) {
                mNoticeList = noticeInfoList;
                afterSort = noticeTypeFilter(mType, noticeInfoList);
            }

            // With nothing loaded at all, the empty text replaces the progress bar.
            if (mNoticeList.isEmpty()) {
                mProgress.setVisibility(View.GONE);
                mTvEmpty.setText(R.string.np_market_prodamation_empty);
                mProdamationListView.setEmptyView(mTvEmpty);
            }

            // Data exists but none matches mType, so the load-complete text is shown instead.
            if (!mNoticeList.isEmpty() && afterSort.isEmpty()) {
                mProgress.setVisibility(View.GONE);
                mTvEmpty.setText(R.string.np_data_load_complete);
                mProdamationListView.setEmptyView(mTvEmpty);
            }

            mProdamationAdapter.setNoticeList(afterSort);
            // Ends the pull animation for either direction.
            mProdamationListView.onRefreshComplete();

            // Only the pull-down header gets the update time; getString needs an attached
            // fragment, so failures are caught and printed.
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                String time = dateFormat.format(new Date());
                mProdamationListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(getString(R.string.np_last_update_time) + time);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-down asks with count 0 for notices from the highest stored ID onward.
            long lastNoticeID = mDBManager.queryMaxNoticeId(mMarketID);
            new GetNewsDataTask(false, lastNoticeID, 0).execute();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            long maxNoticeID = mDBManager.queryMaxNoticeId(mMarketID);
            long minNoticeID;
            // Pull-up anchors on the oldest notice in the unfiltered mNoticeList, falling back to
            // the highest stored ID when the list is empty, and asks for ten older notices.
            if (null == mNoticeList || mNoticeList.isEmpty()) {
                minNoticeID = maxNoticeID;
            } else {
                minNoticeID = mNoticeList.get(mNoticeList.size() - 1).getNumber();
            }
            new GetNewsDataTask(false, minNoticeID, -REQUEST_NOTICE_COUNT).execute();
        }
    };

    private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            NoticeResponseVO.NoticeInfo heap = (NoticeResponseVO.NoticeInfo) adapterView.getItemAtPosition(i);

            // The notice URL is relative and is joined to the information base URL.
            String url = NPMemoryData.getInstance().getNPInformationURL() + heap.getUrl();

            String title = heap.getTitle();

            String marketName = heap.getMarketName();

            String cmmLogoUrl = NPMemoryData.getInstance().getLogoUrl();

            String marketLogo = cmmLogoUrl;
            // Notices with a market ID of 0 or less keep the common logo; others use this
            // fragment's market logo under the file service URL.
            if (heap.getMarketID() > 0) {
                marketLogo = NPMemoryData.getInstance().getFileServiceURL() + mMarketLogo;
            }

            Intent intent = ProdamationDetailActivity.getStartIntent(mContext, url, title, marketName, marketLogo);
            startActivity(intent);
        }
    };

}
