/*
 * Shows the notices of one market in a pull-to-refresh list, filtered by notice type, and opens a
 * detail screen when a row is tapped. Notices are cached in a local database through
 * ProdamationDBManager. Each load runs GetNewsDataTask, which reads cached rows, asks the server
 * through requestNoticeData when needed, and merges the result into mNoticeList with
 * handleNoticeData. Every successful server response is written to the database by addNoticeData,
 * with placeholder rows for skipped numbers, so later walks can step through notice numbers one at
 * a time. onCreate must run before onCreateView, because the view setup uses the context and logo
 * that onCreate stores.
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
import gnnt.MEBS.newsprodamation.zhyh.utils.SharedPreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SingleMarketPageFragment extends BaseFragment {
    public static final String MARKETID = "MarketID";
    public static final String NOTICETYPE = "noticeType";   // 消息类型
    private static final String TAG = NewsPageFragment.class.getSimpleName();
    /**
     * Type -1 means no type filtering. onCreate overwrites this with the noticeType argument, and
     * Bundle.getInt yields 0 when that key is missing, so -1 must be passed explicitly to show all
     * types.
     */
    private int mType = -1;   // 消息类型(标识全部)
    /**
     * Page size: the most notices read from the cache per load, and the magnitude of the negative
     * count used when paging in older notices.
     */
    private static final int REQUEST_NOTICE_COUNT = 10;
    protected Context mContext;
    private ProdamationDBManager mDBManager;
    private ProgressBar mProgress;
    private PullToRefreshListView mProdamationListView;
    private ProdamationListAdapter mProdamationAdapter;
    /**
     * Unfiltered merged notice list, kept newest first; the adapter gets only its type-filtered
     * view, and item clicks re-filter it to map positions.
     */
    private List<NoticeResponseVO.NoticeInfo> mNoticeList;
    private SharedPreferenceUtils spUtils;
    private int mMarketID;
    private TextView mTvEmpty;
    /**
     * Relative logo path of this market, resolved by initData and joined with the file service URL
     * when a detail screen opens.
     */
    private String mMarketLogo;  // 交易商logo地址

    /**
     * Sets no arguments, while onCreate reads MarketID and noticeType from getArguments(), so the
     * caller must attach a Bundle carrying both before the fragment is created.
     */
    public static SingleMarketPageFragment newInstance() {
        SingleMarketPageFragment fragment = new SingleMarketPageFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;

        rootView = inflater.inflate(R.layout.np_single_market_fragment_page, container, false);
        spUtils = new SharedPreferenceUtils(mContext);
        mProdamationListView = (PullToRefreshListView) rootView.findViewById(R.id.list_prodamation_page);
        mProgress = (ProgressBar) rootView.findViewById(R.id.progress_prodamation);
        mTvEmpty = (TextView) rootView.findViewById(R.id.tv_prodamation_empty);
        // Until the first load finishes the progress bar serves as the empty view; onPostExecute
        // swaps in mTvEmpty when a load leaves nothing to show.
        mProdamationListView.setEmptyView(mProgress);  // 空白页显示
        // BOTH enables pulling down for newer notices and pulling up to page in older ones,
        // handled by onRefreshListener.
        mProdamationListView.setMode(PullToRefreshBase.Mode.BOTH);
        mProdamationListView.setOnRefreshListener(onRefreshListener);
        mProdamationListView.setOnItemClickListener(listItemClickListener);
        mProdamationAdapter = new ProdamationListAdapter(mContext);
        mProdamationListView.setAdapter(mProdamationAdapter);
        // mMarketLogo is already known here because initData runs in onCreate, which precedes
        // onCreateView.
        mProdamationAdapter.setMarketLogo(mMarketLogo);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Read before initData so the market ID can be matched against the shared market list
        // before any view exists.
        mMarketID = getArguments().getInt(MARKETID);
        mType = getArguments().getInt(NOTICETYPE);
        mDBManager = ProdamationDBManager.getInstance(mContext);

        initData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load starts only once the view exists, since onPostExecute writes to the list
        // and empty views. A negative newest ID counts as none: queryLocalData returns null and
        // requestNoticeData leaves the ID out.
        long topNoticeID = mDBManager.queryMaxNoticeId(mMarketID);
        new GetNewsDataTask(true, topNoticeID, 0).execute();
    }

    // 获取logo
    private void initData() {
        // Keeps the logo path of the entry whose ID matches this market; with a null list or no
        // match mMarketLogo stays null.
        List<NewsNoticeVO.MarketInfo> marketInfoList = NPMemoryData.getInstance()
                .getAllMarketInfoList();
        if (marketInfoList == null) {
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

    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Count 0 makes GetNewsDataTask take its refresh path, asking the server from the
            // newest cached ID and prepending the result.
            long topNoticeID = mDBManager.queryMaxNoticeId(mMarketID);

            new GetNewsDataTask(false, topNoticeID, 0).execute();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            long topNoticeID = mDBManager.queryMaxNoticeId(mMarketID);
            // With nothing listed yet, paging starts from the newest cached ID; otherwise it
            // starts from the oldest listed notice, which is the last element because the list is
            // kept newest first.
            long startNoticeID = topNoticeID;

            if (mNoticeList != null && !mNoticeList.isEmpty()) {
                startNoticeID = mNoticeList.get(mNoticeList.size() - 1).getNumber();
            }

            // The negative count marks a history load; doInBackground passes its absolute value,
            // 10, to queryHistoryData.
            new GetNewsDataTask(false, startNoticeID, -REQUEST_NOTICE_COUNT).execute();
        }
    };

    private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The list view puts one header row ahead of the adapter rows, so position 1 is
            // index 0 of the type-filtered list shown by the adapter.
            NoticeResponseVO.NoticeInfo noticeInfo = noticeTypeFilter(mType, mNoticeList).get(position - 1);
            // The notice carries a relative path that is appended to the configured information
            // URL.
            String url = NPMemoryData.getInstance().getNPInformationURL() + noticeInfo.getUrl(); // 新闻地址
            String title = noticeInfo.getTitle();
            String description = noticeInfo.getMarketName();
            String pinsLogo = NPMemoryData.getInstance().getLogoUrl();   // 默认logo地址
            String imgUrl = pinsLogo;
            // Notices with a positive market ID show this market's logo from the file service; all
            // others keep the default logo.
            if (noticeInfo.getMarketID() > 0) {
                imgUrl = NPMemoryData.getInstance().getFileServiceURL() + mMarketLogo;
            }

            Intent intent = new Intent(getActivity(), ProdamationDetailActivity.class);
            intent.putExtra("EXTRA_URL", url);
            intent.putExtra("EXTRA_TITLE", title);
            intent.putExtra("EXTRA_DESCRIPTION", description);
            intent.putExtra("EXTRA_IMG_URL", imgUrl);
            intent.putExtra("IS_SINGLE_MARKET", true);
            startActivity(intent);
        }
    };

    /**
     * 从本地数据库获取
     */
    private List<NoticeResponseVO.NoticeInfo> queryLocalData(int marketID, int count) {
        // Walks notice numbers downward from the newest stored ID, one database lookup per step,
        // collecting up to count rows. Rows with a null market name are skipped as invalid without
        // using up the count, so ten notices with two such rows met on the way take twelve
        // lookups. A lookup that returns anything but exactly one row ends the walk with what was
        // gathered.
        List<NoticeResponseVO.NoticeInfo> cacheList = new ArrayList<NoticeResponseVO.NoticeInfo>();
        long topNoticeID = mDBManager.queryMaxNoticeId(marketID);

        if (topNoticeID < 0) {
            return null;
        }
        long start = topNoticeID;


        while (count > 0 && start >= 0) {
            List<NoticeResponseVO.NoticeInfo> tempList = mDBManager.queryProdamation(marketID, start + 1, 1);
            if (null == tempList || tempList.size() != 1) {
                return cacheList;
            }
            if (tempList.get(0).getMarketName() != null) {
                cacheList.add(tempList.get(0));
                --start;
                --count;
            } else {
                --start;
            }
        }
        return cacheList;
    }

    /**
     * Sends one blocking request through the shared HTTPCommunicate, so it runs off the UI thread,
     * as it does from GetNewsDataTask and queryHistoryData. The notice ID is sent only when
     * non-negative; count is 0 for refreshes and negative for history pages. On return code 0 the
     * list is stored in the database before being returned; a null result list yields null.
     */
    public List<NoticeResponseVO.NoticeInfo> requestNoticeData(int marketID, long startNoticeID, int count) {
        HTTPCommunicate httpCommunicate = NPMemoryData.getInstance()
                .getNPHttpCommunicate();
        NoticeRequestVO noticeRequestVO = new NoticeRequestVO("marketgn");
        noticeRequestVO.setPinsCode(NPMemoryData.getInstance().getPinsCode());
        noticeRequestVO.setSessionID(NPMemoryData.getInstance().getSessionID());

        noticeRequestVO.setMarketID(marketID);

        if (startNoticeID >= 0) {
            noticeRequestVO.setNoticeID(startNoticeID);
        }

        noticeRequestVO.setCount(count);

        final NoticeResponseVO noticeResponseVO = (NoticeResponseVO) httpCommunicate
                .getResponseVO(noticeRequestVO);

        // A non-zero code shows the server message as a toast posted to the UI thread, because
        // this runs in the background; a detached fragment gets no toast. Either way the caller
        // receives null.
        if (noticeResponseVO.getResult().getRetCode() == 0) {
            if (noticeResponseVO.getResultList() != null) {
                addNoticeData(noticeResponseVO.getResultList().getNoticeInfoList());
                return noticeResponseVO.getResultList().getNoticeInfoList();
            }
            return null;
        } else {
            final Activity activity = getActivity();
            if (activity == null) {
                return null;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, noticeResponseVO.getResult().getRetMessage(), Toast.LENGTH_SHORT).show();
                }
            });

            return null;
        }
    }

    /**
     * For a list in descending number order, records every number skipped between neighbouring
     * entries as an invalid notice, so the cache holds one row per number. Example: 10 then 7 —
     * for 10 the pre-decrement gives 9, not above 10, so only 10 is added; for 7 the loop adds
     * invalid 9 and 8, stops at 7, then adds 7. The first entry never creates gap rows. Gap rows
     * use mMarketID rather than the notice's own market ID.
     */
    public void addNoticeData(List<NoticeResponseVO.NoticeInfo> tempNoticeList) {
        if (tempNoticeList == null || tempNoticeList.size() == 0) {
            GnntLog.d(TAG, "List is empty");
            return;
        }
        List<NoticeResponseVO.NoticeInfo> list = tempNoticeList;
        long tempNumber = list.get(0).getNumber();
        for (NoticeResponseVO.NoticeInfo info : list) {
            // 增加无效的记录
            while (--tempNumber > info.getNumber()) {
                mDBManager.addInvalidNotice(mMarketID, tempNumber);
            }
            mDBManager.addNotice(info);
            tempNumber = info.getNumber();
        }
    }

    /**
     * isFirst marks the initial load; on later loads a non-negative count fetches newer notices
     * from the start ID and a negative count pages older ones from it.
     */
    private class GetNewsDataTask extends AsyncTask<Void, Void, List<NoticeResponseVO.NoticeInfo>> {

        private boolean mIsFirst;
        private long mStartNoticeID;
        private int mCount;
        /**
         * Stays -1 unless the initial load finds an available active network, then holds
         * ConnectivityManager's type constant.
         */
        private int mNetType;

        public GetNewsDataTask(boolean isFirst, long startNewsID, int count) {
            mIsFirst = isFirst;
            mStartNoticeID = startNewsID;
            mCount = count;
            mNetType = -1;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Network type is only needed on the first load, where it decides whether the cache
            // alone is enough.
            if (mIsFirst) {
                try {
                    ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo netWorkInfo = connectivityManager
                            .getActiveNetworkInfo();
                    if (netWorkInfo != null && netWorkInfo.isAvailable()) {
                        mNetType = netWorkInfo.getType();
                    }
                } catch (Exception e) {
                    GnntLog.e(TAG, "获取网络环境失败");
                }
            }
        }

        @Override
        protected List<NoticeResponseVO.NoticeInfo> doInBackground(Void... params) {
            List<NoticeResponseVO.NoticeInfo> cacheList = null;
            List<NoticeResponseVO.NoticeInfo> finalList = null;
            List<NoticeResponseVO.NoticeInfo> tempListDB = null;
            List<NoticeResponseVO.NoticeInfo> tempListNet = null;

            // The cache is read on every load but used only on the first; later loads merge into
            // mNoticeList instead.
            cacheList = SingleMarketPageFragment.this.queryLocalData(mMarketID, REQUEST_NOTICE_COUNT);
            if (mIsFirst) {
                // The server is called on Wi-Fi or when the cache holds fewer than 10 notices; its
                // batch is prepended only if it joins the cached head without a gap, otherwise it
                // replaces the cache.
                if (mNetType == (ConnectivityManager.TYPE_WIFI) || (cacheList == null || cacheList.size() < REQUEST_NOTICE_COUNT)) {
                    tempListNet = SingleMarketPageFragment.this
                            .requestNoticeData(mMarketID,
                                    mStartNoticeID, 0);
                    finalList = SingleMarketPageFragment.this.handleNoticeData(cacheList, tempListNet, (short) 1);
                }
                // 非WiFi网络且本地数据充足时只用本地数据
                else {
                    // tempListNet is still null here, so handleNoticeData returns the cached list
                    // itself.
                    finalList = SingleMarketPageFragment.this.handleNoticeData(cacheList, tempListNet, (short) 1);
                }
            } else {
                if (mCount >= 0) {
                    tempListNet = SingleMarketPageFragment.this
                            .requestNoticeData(mMarketID,
                                    mStartNoticeID, 0);
                    // The server batch goes ahead of the current list; a null or empty batch keeps
                    // the current list.
                    finalList = SingleMarketPageFragment.this.handleNoticeData(mNoticeList,
                            tempListNet, (short) 1);
                } else {
                    // 点加载更多时，先从数据库里取，数据库中不足则从网络获取
                    tempListDB = SingleMarketPageFragment.this
                            .queryHistoryData(mMarketID, mStartNoticeID,
                                    Math.abs(mCount));
                    // operType 2 appends the older notices after the current list, keeping the
                    // oldest last.
                    finalList = SingleMarketPageFragment.this.handleNoticeData(mNoticeList,
                            tempListDB, (short) 2);

                }
            }
            return finalList;
        }

        @Override
        protected void onPostExecute(List<NoticeResponseVO.NoticeInfo> result) {
            List<NoticeResponseVO.NoticeInfo> typeNoticeList = new ArrayList<NoticeResponseVO.NoticeInfo>();

            if (mNoticeList == null) {
                mNoticeList = new ArrayList<NoticeResponseVO.NoticeInfo>();
            }

            // Only a non-null result replaces mNoticeList and is filtered by type; a null result
            // keeps the previous list object.
            if (result != null) {
                mNoticeList = result;
                typeNoticeList = noticeTypeFilter(mType, result);
            }

            // 若无任何数据，显示暂无数据
            if (mNoticeList.isEmpty()) {
                mProgress.setVisibility(View.GONE);
                mTvEmpty.setText(R.string.np_market_prodamation_empty);
                mProdamationListView.setEmptyView(mTvEmpty);
            }

            // 当显示为空，并且查到数据，显示加载完成
            if (!mNoticeList.isEmpty() && typeNoticeList.isEmpty()) {
                mProgress.setVisibility(View.GONE);
                mTvEmpty.setText(R.string.np_data_load_complete);
                mProdamationListView.setEmptyView(mTvEmpty);
            }

            // The adapter receives only notices of mType; onRefreshComplete resets the pulled
            // header or footer.
            mProdamationAdapter.setNoticeList(typeNoticeList);
            mProdamationListView.onRefreshComplete();
            try {

                //设置当前时间
                String currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
                // Labels only the pull-down header (start layout true, end false). getString
                // throws when the fragment is not attached, and the catch keeps that from escaping
                // onPostExecute.
                mProdamationListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(getString(R.string.np_last_update_time) + currentTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private List<NoticeResponseVO.NoticeInfo> queryHistoryData(int marketID, long start, int count) {
        // Reads the cache downward from start, skipping rows whose market name is null without
        // counting them. On the first miss the remaining count is requested from the server as a
        // negative count from the current number, whatever comes back is appended, and the method
        // returns, so one call reaches the server at most once. Example: count 10, six cached
        // notices then a miss asks the server for -4. Returns null only for a negative start; a
        // null server response returns the rows already gathered.
        List<NoticeResponseVO.NoticeInfo> cacheList = new ArrayList<NoticeResponseVO.NoticeInfo>();
        if (start < 0) {
            return null;
        }
        while (count > 0 && start >= 0) {
            List<NoticeResponseVO.NoticeInfo> tempList = mDBManager.queryProdamation(marketID, start, 1);
            if (null == tempList || tempList.size() != 1) {
                List<NoticeResponseVO.NoticeInfo> responseList = requestNoticeData(marketID, start, -count);
                if (responseList == null) {
                    return cacheList;
                }
                cacheList.addAll(responseList);
                if (responseList.size() < count) {
                    return cacheList;
                }
                return cacheList;
            }
            if (tempList.get(0).getMarketName() != null) {
                cacheList.add(tempList.get(0));
                --start;
                --count;
            } else {
                --start;
            }
        }
        return cacheList;
    }

    private List<NoticeResponseVO.NoticeInfo> handleNoticeData(List<NoticeResponseVO.NoticeInfo> currentList, List<NoticeResponseVO.NoticeInfo> returnList, short operType) {
        // Both lists are newest first. operType 1 prepends the batch only when it ends one above
        // the current head: head 20 with 23,22,21 gives 23,22,21,20,…, while 30,29,28 does not
        // join (20 is not 27) and replaces the list. Other operType values append the batch. A
        // null or empty side returns the other list object itself, which may be null.
        List<NoticeResponseVO.NoticeInfo> finalList = new ArrayList<NoticeResponseVO.NoticeInfo>();
        if (currentList != null && currentList.size() > 0) {
            if (returnList != null && returnList.size() > 0) {
                if (operType == 1) {
                    if (currentList.get(0).getNumber() == (returnList.get(returnList.size() - 1).getNumber() - 1)) {
                        finalList.addAll(returnList);
                        finalList.addAll(currentList);
                    } else {
                        finalList = returnList;
                    }

                } else {
                    finalList.addAll(currentList);
                    finalList.addAll(returnList);
                }
            } else {
                finalList = currentList;
            }
        } else {
            finalList = returnList;
        }
        return finalList;

    }

    private List<NoticeResponseVO.NoticeInfo> noticeTypeFilter(int noticeType, List<NoticeResponseVO.NoticeInfo> mList) {
        // Type -1 returns the same list instance unfiltered; any other type builds a new list of
        // the matching notices in their original order.
        if (noticeType == -1) {
            return mList;  // 全部
        }
        List<NoticeResponseVO.NoticeInfo> fitList = new ArrayList<NoticeResponseVO.NoticeInfo>();
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getType() == noticeType) {
                fitList.add(mList.get(i));
            }
        }
        return fitList;
    }

}
