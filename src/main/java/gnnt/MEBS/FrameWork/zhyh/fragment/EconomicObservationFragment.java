/*
 * Shows one member's news in a pull-to-refresh list, backed by a local database cache and a server
 * request. Every load runs in GetNewsDataTask. The first load reads up to ten cached items and
 * asks the server when on Wi-Fi or when the cache is short. Pull-down asks the server from the top
 * shown item, and pull-up walks the cache backwards and falls back to the server for older items.
 * Fetched items are written to the cache, with skipped IDs marked invalid, and merged with the
 * shown list by handleMemberNewsData. memberEconomicInfoVOList holds the shown list, supplies the
 * IDs each pull starts from, and is replaced only in onPostExecute.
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.activity.EconomicObservationDetialActivity;
import gnnt.MEBS.FrameWork.zhyh.adapter.EconomicObservationListAdapter;
import gnnt.MEBS.FrameWork.zhyh.db.MemberNewsDBManager;
import gnnt.MEBS.FrameWork.zhyh.fragment.MemberMainEconomicFragment.MemberEconomicInfoVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.MemberNewsRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MemberNewsResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MemberNewsResponseVO.MemberNewsInfo;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class EconomicObservationFragment extends BaseFragment {

    /**
     * Shown as the list's empty view once a load finishes with nothing to show; its text tells "no
     * data" apart from "loading finished".
     */
    private TextView mTvEmpty;
    private ProgressBar mProgress;

    /**
     * Sets no arguments, so the caller must supply a bundle holding MEMBER_ID before onCreate
     * reads it.
     */
    public static EconomicObservationFragment newInstance() {
        return new EconomicObservationFragment();
    }

    public static final String MEMBER_ID = "memberID";
    /**
     * Page size: the local read takes up to this many items, and pull-up asks for this many older
     * items, passed as a negative count.
     */
    private static final int REQUEST_MEMBER_NEWS_COUNT = 10;

    private int memberID;                    //会员ID
    /**
     * Items currently given to the adapter; index 0 is the anchor for pull-down and the last index
     * for pull-up. Stays null until the first load completes.
     */
    private ArrayList<MemberEconomicInfoVO> memberEconomicInfoVOList;
    protected Context mContext;

    private MemberNewsDBManager mDBManger;
    private PullToRefreshListView lvEconomic;
    private EconomicObservationListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_economic_observation_listview_layout, container, false);
        mProgress = (ProgressBar) view.findViewById(R.id.progress_news);
        mTvEmpty = (TextView) view.findViewById(R.id.tv_news_empty);
        lvEconomic = (PullToRefreshListView) view.findViewById(R.id.lv_economic);
        lvEconomic.setVisibility(View.VISIBLE);
        adapter = new EconomicObservationListAdapter(getActivity());
        lvEconomic.setAdapter(adapter);
        // The progress bar serves as the empty view, so it spins until the first result replaces
        // it with mTvEmpty.
        lvEconomic.setEmptyView(mProgress);
        // BOTH enables pull-down (newer) and pull-up (older), which arrive as the two callbacks of
        // onRefreshListener.
        lvEconomic.setMode(PullToRefreshBase.Mode.BOTH);
        lvEconomic.setOnItemClickListener(onItemClickListener);
        lvEconomic.setOnRefreshListener(onRefreshListener);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // onCreate runs before onCreateView and onViewCreated, so memberID and mDBManger are set
        // before the first load uses them.
        memberID = getArguments().getInt(MEMBER_ID);
        mDBManger = MemberNewsDBManager.getInstance(mContext);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //查询数据库最大ID的新闻
        long startNewsId = mDBManger.queryMaxMemberNewsID(memberID);
        new GetNewsDataTask(true, startNewsId, 0).execute();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 从数据库查询消息记录
     *
     * @param memberID 会员ID
     * @param count    查询个数
     * @return
     */
    private ArrayList<MemberEconomicInfoVO> queryLocalData(int memberID, int count) {
        ArrayList<MemberEconomicInfoVO> memberEconomicInfoVOCopyList = new ArrayList<>();
        ArrayList<MemberEconomicInfoVO> mList = null;
        // A negative maximum returns null rather than an empty list; handleMemberNewsData treats
        // both the same way.
        long maxNewsId = mDBManger.queryMaxMemberNewsID(memberID);
        if (maxNewsId < 0) {
            return null;
        }
        // Walks IDs downward one query at a time and stops once count items are collected, the ID
        // goes below zero, or a query does not return exactly one row.
        while (true) {
            if (count <= 0 || maxNewsId < 0) {
                break;
            }
            mList = mDBManger.queryMemberNews(memberID, maxNewsId + 1, 1);
            if (mList != null && mList.size() == 1) {
                // Rows with a null title are skipped without using up count, but the ID still
                // moves down so the walk passes them.
                if (null != mList.get(0).getInfo().getTitle()) {
                    memberEconomicInfoVOCopyList.add(mList.get(0));
                    count--;
                }
                maxNewsId--;
            } else {
                break;
            }
        }
        return memberEconomicInfoVOCopyList;
    }

    /**
     * 通信获取数据
     *
     * @param memberID   会员id
     * @param startNewsId 查询起始编号
     * @param count      查询个数
     * @return
     */
    private ArrayList<MemberEconomicInfoVO> requestMemberNewsData(int memberID, long startNewsId, int count) {
        ArrayList<MemberEconomicInfoVO> memberEconomicInfoVOList = null;
        //请求会员新闻
        MemberNewsRequestVO request = new MemberNewsRequestVO();
        request.setMemberID(memberID);
        // A negative start leaves the news ID unset in the request, so only the member and count
        // are sent.
        if (startNewsId >= 0) {
            request.setNewsID(startNewsId);
        }
        // Callers pass 0 to ask for the newest items and a negative count to ask for older ones.
        request.setCount(count);
        // The request blocks, so this method must only run off the UI thread, as it does from
        // doInBackground.
        MemberNewsResponseVO response = (MemberNewsResponseVO) MemoryData.getInstance().getZHYHNPCommunicate().getResponseVO(request);
        if (response.getResult().getRetCode() == 0) {
            // Returns null, not an empty list, when the call fails or returns nothing, and callers
            // such as queryHistoryData stop on that null.
            if (response.getResultList() != null && response.getResultList().getMemberNewsInfoList() != null && response.getResultList().getMemberNewsInfoList().size() > 0) {
                memberEconomicInfoVOList = new ArrayList<>();
                for (MemberNewsInfo memberNewsInfo : response.getResultList().getMemberNewsInfoList()) {
                    MemberEconomicInfoVO memberEconomicInfoVO = new MemberEconomicInfoVO();
                    memberEconomicInfoVO.setInfo(memberNewsInfo);
                    memberEconomicInfoVO.setMemberID(memberID);
                    memberEconomicInfoVOList.add(memberEconomicInfoVO);
                }
                // Every successful, non-empty fetch is cached here before being returned.
                addNewsData(memberEconomicInfoVOList);
            }
        } else {
            GnntLog.w(tag, response.getResult().getRetMessage());
        }
        return memberEconomicInfoVOList;
    }

    /**
     * 将获取的新闻存入数据库，中间缺失的编号记为无效新闻
     *
     * @param newsList
     */
    public void addNewsData(ArrayList<MemberEconomicInfoVO> newsList) {
        long start;
        try {
            if (newsList == null || newsList.size() == 0) {
                GnntLog.d(tag, "List is empty");
                return;
            }
            // Assumes the list runs in descending ID order. Each step writes an invalid row for
            // every ID skipped between neighbours. For IDs 10 then 7: 10 is stored, then 9 and 8
            // become invalid rows, then 7 is stored.
            start = newsList.get(0).getInfo().getNewsID();
            for (MemberEconomicInfoVO memberMsgInfoVO : newsList) {
                while (--start > memberMsgInfoVO.getInfo().getNewsID()) {
                    mDBManger.addInvalidMemberNews(memberID, start);
                }
                mDBManger.addMemberNews(memberMsgInfoVO);
                start = memberMsgInfoVO.getInfo().getNewsID();
            }
        } catch (Exception ex) {
            // Failures are only printed, so a partly written batch can be left in the cache.
            ex.printStackTrace();
        }
    }

    /**
     * 查询起始编号前的数据库记录
     *
     * @param memberID   会员ID
     * @param startNewsId 查询起始编号
     * @param count      查询个数
     * @return 返回查询的新闻列表
     */
    private ArrayList<MemberEconomicInfoVO> queryHistoryData(int memberID, long startNewsId, int count) {
        ArrayList<MemberEconomicInfoVO> memberEconomicInfoList = new ArrayList<>();
        ArrayList<MemberEconomicInfoVO> mList = null;
        // A negative start returns null, which handleMemberNewsData treats as no history.
        if (startNewsId < 0) {
            return null;
        }
        while (true) {
            if (count <= 0 || startNewsId < 0) {
                break;
            }
            // Uses cached rows while they exist. Null-title rows are skipped without counting, and
            // the ID moves down each time.
            mList = mDBManger.queryMemberNews(memberID, startNewsId, 1);
            if (mList == null || mList.size() != 1) {
                // On the first cache miss, asks the server for the remaining count of older items
                // from this ID in one request. That result ends the loop either way: a short batch
                // breaks, and a full one sets count to 0.
                mList = requestMemberNewsData(memberID, startNewsId, -count);
                if (mList == null) {
                    break;
                }
                memberEconomicInfoList.addAll(mList);
                if (mList.size() < count) {
                    break;
                } else
                    count = 0;
            } else {
                if (null != mList.get(0).getInfo().getTitle()) {
                    memberEconomicInfoList.add(mList.get(0));
                    count--;
                }
                startNewsId--;
            }
        }
        return memberEconomicInfoList;
    }

    /**
     * 拼接数据
     *
     * @param mList
     * @param returnList
     * @param type       1:新数据拼接在前;  其他:历史数据拼接在后
     */
    private ArrayList<MemberEconomicInfoVO> handleMemberNewsData(ArrayList<MemberEconomicInfoVO> mList, ArrayList<MemberEconomicInfoVO> returnList, short type) {
        ArrayList<MemberEconomicInfoVO> memberEconomicInfoVOAllNewsList = new ArrayList<>();
        // If either list is null or empty, the other is returned as it stands, which may itself be
        // null.
        if (mList != null && mList.size() > 0) {
            if (returnList != null && returnList.size() > 0) {
                if (type == 1) {
                    // Type 1 keeps the old items only when they continue the fetched ones without
                    // a gap. With fetched IDs 15..11, old items starting at 10 give 15..10 onward;
                    // old items starting at 8 are dropped and only 15..11 is returned.
                    if (mList.get(0).getInfo().getNewsID() == returnList.get(returnList.size() - 1).getInfo().getNewsID() - 1) {
                        memberEconomicInfoVOAllNewsList.addAll(returnList);
                        memberEconomicInfoVOAllNewsList.addAll(mList);
                    } else
                        memberEconomicInfoVOAllNewsList = returnList;

                } else {
                    // History mode appends the older items after the current ones without any ID
                    // check.
                    memberEconomicInfoVOAllNewsList.addAll(mList);
                    memberEconomicInfoVOAllNewsList.addAll(returnList);
                }
            } else {
                return mList;
            }
        } else {
            return returnList;
        }
        return memberEconomicInfoVOAllNewsList;
    }


    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            //查询数据库最大ID的新闻
            long maxNewsId = mDBManger.queryMaxMemberNewsID(memberID);
            // Falls back to the cached maximum when nothing is shown yet. A count of 0 with flag
            // false makes the task fetch from the server and merge in type 1 mode.
            long startNewsId = (memberEconomicInfoVOList != null && !memberEconomicInfoVOList.isEmpty()) ? memberEconomicInfoVOList.get(0).getInfo().getNewsID() : maxNewsId;
            new GetNewsDataTask(false, startNewsId, 0).execute();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            //查询数据库最大ID的新闻
            long maxNewsId = mDBManger.queryMaxMemberNewsID(memberID);
            // Starts from the oldest shown item, and the negative count sends the task through
            // queryHistoryData and appends the result.
            long startNewsId = (memberEconomicInfoVOList != null && !memberEconomicInfoVOList.isEmpty()) ? memberEconomicInfoVOList.get(memberEconomicInfoVOList.size() - 1).getInfo().getNewsID() : maxNewsId;
            new GetNewsDataTask(false, startNewsId, -REQUEST_MEMBER_NEWS_COUNT).execute();
        }
    };

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter is given MemberNewsInfo objects in onPostExecute, which makes this cast
            // hold.
            MemberNewsInfo info = (MemberNewsInfo) parent.getItemAtPosition(position);
            Intent intent = new Intent(getActivity(), EconomicObservationDetialActivity.class);
            intent.putExtra("DETAIL_URL", info.getAddress());
            // The image path from the item is joined to the information base URL kept in
            // MemoryData.
            intent.putExtra("EXTRA_IMG_URL", MemoryData.getInstance().getZHYHNPInformationUrl() + info.getImageUrl());
            intent.putExtra("EXTRA_TITLE", info.getTitle());
            intent.putExtra("EXTRA_DESCRIPTION", info.getJianJie());
            startActivity(intent);
        }
    };

    private class GetNewsDataTask extends AsyncTask<Void, Void, ArrayList<MemberEconomicInfoVO>> {

        /**
         * True only for the first load from onViewCreated; pulls pass false.
         */
        private boolean flag;
        private long startNewsId;
        private int mCount;
        /**
         * Stays -1 unless onPreExecute finds an available active network, so a failed check never
         * counts as Wi-Fi.
         */
        private int netType;


        public GetNewsDataTask(boolean flag, long startNewsId, int count) {
            this.flag = flag;
            this.startNewsId = startNewsId;
            this.mCount = count;
            netType = -1;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (flag) {
                try {
                    // Runs on the UI thread before doInBackground, so netType is set before the
                    // background step reads it.
                    ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isAvailable()) {
                        netType = networkInfo.getType();
                    }
                } catch (Exception e) {
                    GnntLog.e(tag, "获取网络环境失败");
                }
            }
        }

        @Override
        protected ArrayList<MemberEconomicInfoVO> doInBackground(Void... params) {
            ArrayList<MemberEconomicInfoVO> mList;
            ArrayList<MemberEconomicInfoVO> returnList;
            mList = queryLocalData(memberID, REQUEST_MEMBER_NEWS_COUNT);    //查询本地数据
            if (flag) {
                // On Wi-Fi the server is always asked; otherwise only when the cache gives fewer
                // than ten items. With no fetch, the cached items alone are returned.
                if (netType == ConnectivityManager.TYPE_WIFI || (mList == null || mList.size() < REQUEST_MEMBER_NEWS_COUNT)) {
                    returnList = requestMemberNewsData(memberID, startNewsId, 0);    //下拉刷新或者第一次加载,从服务器获取
                    mList = handleMemberNewsData(mList, returnList, (short) 1);   //拼接数据
                }

            } else {
                // For pulls, the local read above is replaced by a merge against the list already
                // shown.
                if (mCount >= 0) {
                    returnList = requestMemberNewsData(memberID, startNewsId, 0);
                    mList = handleMemberNewsData(memberEconomicInfoVOList, returnList, (short) 1);
                } else {
                    // Math.abs turns the negative page size back into the number of older items
                    // wanted.
                    returnList = queryHistoryData(memberID, startNewsId, Math.abs(mCount));;
                    mList = handleMemberNewsData(memberEconomicInfoVOList,returnList,(short) 2);
                }
            }
            return mList;
        }

        @Override
        protected void onPostExecute(ArrayList<MemberEconomicInfoVO> result) {
            ArrayList<MemberNewsInfo> list = new ArrayList<>();
            // A null result keeps the previously shown list, so the emptiness checks below test
            // what stays shown.
            if (memberEconomicInfoVOList == null) {
                memberEconomicInfoVOList = new ArrayList<>();
            }
            if (result != null) {
                for (MemberEconomicInfoVO memberEconomicInfoVO : result) {
                    list.add(memberEconomicInfoVO.getInfo());
                }
                memberEconomicInfoVOList = result;
            }
            if (memberEconomicInfoVOList.isEmpty()) {
                mProgress.setVisibility(View.GONE);
                mTvEmpty.setText("暂无数据");
                lvEconomic.setEmptyView(mTvEmpty);
            }
            // Previous items exist but this load produced none, as when a server call fails, so
            // the empty view gets the "loading finished" text.
            if (!memberEconomicInfoVOList.isEmpty() && list.isEmpty()) {
                mProgress.setVisibility(View.GONE);
                mTvEmpty.setText("数据加载完成");
                lvEconomic.setEmptyView(mTvEmpty);
            }
            adapter.setList(list);

            // Ends the pull animation on both refresh and first load, even when nothing was
            // fetched.
            lvEconomic.onRefreshComplete();
            try {
                // 显示上次刷新时间
                String currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
                // getLoadingLayoutProxy(true, false) updates only the pull-down layout. getString
                // needs the fragment attached, and any failure here is only printed.
                lvEconomic.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(getString(R.string.economic_observation_lastUpdateTime) + currentTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
