/*
 * Shows the news of one module in a pull-to-refresh list whose header is an auto-rotating ad
 * banner, reading items from a local database and from the server. onViewCreated starts a first
 * GetNewsDataTask that reads up to ten cached items and asks the server for newer ones on Wi-Fi or
 * when the cache is short. Pulling down fetches news above the head of the list; pulling up walks
 * down from the tail through the database and falls back to the server at the first gap. Each task
 * merges its result with mNewsList in the background and hands it to the adapter in onPostExecute.
 * Every server response is written to the database, and skipped IDs are stored as placeholder rows
 * that later local reads pass over. Banner data comes in through setTopAndADList, possibly before
 * the view exists, and is kept in fields that initViewPagerAD reads.
 */
package gnnt.MEBS.newsprodamation.zhyh.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;
import gnnt.MEBS.newsprodamation.zhyh.NPMemoryData;
import gnnt.MEBS.newsprodamation.zhyh.R;
import gnnt.MEBS.newsprodamation.zhyh.VO.request.ADStatRequestVO;
import gnnt.MEBS.newsprodamation.zhyh.VO.request.NewsRequestVO;
import gnnt.MEBS.newsprodamation.zhyh.VO.response.GetADResponseVO.NewsListAD;
import gnnt.MEBS.newsprodamation.zhyh.VO.response.GetADResponseVO.NewsTopAD;
import gnnt.MEBS.newsprodamation.zhyh.VO.response.NewsModeResponseVO;
import gnnt.MEBS.newsprodamation.zhyh.VO.response.NewsResponseVO;
import gnnt.MEBS.newsprodamation.zhyh.VO.response.NewsResponseVO.News;
import gnnt.MEBS.newsprodamation.zhyh.VO.response.NewsTopResponseVO;
import gnnt.MEBS.newsprodamation.zhyh.VO.response.NewsTopResponseVO.NewsTop;
import gnnt.MEBS.newsprodamation.zhyh.activity.NewsDetailActivity;
import gnnt.MEBS.newsprodamation.zhyh.adapter.NewsADPagerAdapter;
import gnnt.MEBS.newsprodamation.zhyh.adapter.NewsListAdapter;
import gnnt.MEBS.newsprodamation.zhyh.db.NewsDBManager;
import gnnt.MEBS.newsprodamation.zhyh.task.NPCommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.view.PollViewPager;
import gnnt.MEBS.FrameWork.zhyh.view.ViewPagerIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 资讯分页视图
 */
public class NewsPageFragment extends BaseFragment {
    private static final String TAG = NewsPageFragment.class.getSimpleName();

    /**
     * 广告图的高宽比例
     */
    private static final float AD_VIEWPAGER_RATIO = 0.53125f;

    /**
     * 指示器边距，单位dp
     */
    private static final int INDICATOR_MARGIN = 10;
    /* 资讯对应的模块ID参数 */
    protected static final String EXTRA_MODE_ID = "EXTRA_MODE_ID";
    /**
     * 一次加载资讯的条数
     */
    private static final int REQUEST_NEWS_COUNT = 10;

    //资讯分页的Context
    protected Context mContext;
    //当前页面对应的模块的ID号
    private int mModeID;
    //资讯列表控件
    private PullToRefreshListView mNewsListView;
    //当前加载动画控件
    private ProgressBar mProgress;
    //当前空状态下显示的控件
    private TextView mTvEmpty;
    // viewPager广告翻页控件
    private PollViewPager mViewPagerAD;
    // ListView的顶部广告栏布局
    private RelativeLayout mADLayout;
    // 广告栏目的指示器控件
    private ViewPagerIndicator mIndicator;
    //资讯数据库操作类
    private NewsDBManager mNewsDBManager;
    //资讯适配器
    private NewsListAdapter mNewsAdapter;
    //顶部广告图适配器
    private NewsADPagerAdapter mNewsADPagerAdapter;
    //资讯VO数据缓存
    private List<News> mNewsList;
    //异步获取数据Task
    private GetNewsDataTask mCurrentTask;
    //视图状态参数，是否已创建视图
    private boolean isCreatedView;
    //顶部广告图片数据
    private List<NewsTopAD> mNewsTopADList;
    //顶部点击资讯的跳转信息
    private List<NewsTop> mNewsTopList;
    //列表广告图片数据
    private List<NewsListAD> mNewsListADList;
    //当前页面是否对用户可见
    private boolean mIsVisibleToUser;

    /**
     * 列表刷新伴随的获取数据的加载方式
     */
    public enum RequestType {
        /**
         * 最新，新数据放在列表前面
         */
        UPDATE,
        /**
         * 更多，新数据追加到列表末尾
         */
        LOAD
    }

    /**
     * Takes the module ID from the arguments that newInstance sets, so the fragment must be built
     * with those arguments or getArguments() returns null. isCreatedView starts false, so a
     * setTopAndADList call that arrives before the view exists only stores its lists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Bundle.getInt returns 0 when the key is absent.
        mModeID = getArguments().getInt(EXTRA_MODE_ID);
        mNewsDBManager = NewsDBManager.getInstance(mContext);
        isCreatedView = false;
    }

    /**
     * The progress bar is the list's empty view while the first load runs; onPostExecute swaps in
     * mTvEmpty if nothing was loaded. Mode BOTH turns on both pull-down (update) and pull-up (load
     * more). initViewPagerAD adds the banner as a list header, so it runs before setAdapter,
     * because ListView on older Android versions rejects headers added after an adapter is set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.np_fragment_news_page, container, false);

        mNewsListView = (PullToRefreshListView) view.findViewById(R.id.list_news_page);
        mProgress = (ProgressBar) view.findViewById(R.id.progress_prodamation);
        mTvEmpty = (TextView) view.findViewById(R.id.tv_prodamation_empty);
        mNewsListView.setEmptyView(mProgress);

        mNewsListView.setMode(PullToRefreshBase.Mode.BOTH);
        mNewsAdapter = new NewsListAdapter(mContext);

        mNewsListView.setOnRefreshListener(onRefreshListener);
        mNewsListView.setOnItemClickListener(listItemClickListener);
        // 设置广告图
        initViewPagerAD();
        mNewsListView.setAdapter(mNewsAdapter);
        // Set last, after mNewsADPagerAdapter, mADLayout and mIndicator exist, because
        // setTopAndADList touches them only when this flag is true.
        isCreatedView = true;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The database's highest stored ID becomes the start ID of the first request; a negative
        // value makes requestNewsData leave the ID out of the request.
        long minInvalidNewID = mNewsDBManager.getMaxNewsId(mModeID);
        // isFirst true makes onPreExecute probe the network type and sends doInBackground down the
        // cache-first path; count 0 marks an update.
        mCurrentTask = new GetNewsDataTask(true, minInvalidNewID, RequestType.UPDATE, 0);
        mCurrentTask.execute();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Polling also follows page visibility through setUserVisibleHint, so onStart and onStop
        // resume and pause it alongside the fragment's lifecycle.
        mViewPagerAD.startPoll();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A ViewPager can call this before onCreateView, hence the null check; the flag is stored
        // so initViewPagerAD can start the banner in the matching polling state.
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
        if (mViewPagerAD != null) {
            if (isVisibleToUser) {
                mViewPagerAD.startPoll();
            } else {
                mViewPagerAD.stopPoll();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mViewPagerAD.stopPoll();
    }

    @Override
    public void onDestroy() {
        // cancel(true) interrupts a running doInBackground, and AsyncTask never calls
        // onPostExecute for a cancelled task, so no list or view update runs after destroy.
        super.onDestroy();
        mViewPagerAD.stopPoll();
        // 确保异步任务停止
        if (mCurrentTask != null && !mCurrentTask.isCancelled()) {
            mCurrentTask.cancel(true);
        }
        mCurrentTask = null;
        // 释放资讯缓存数据
        if (mNewsList != null) {
            mNewsList = null;
        }
    }

    /**
     * 初始化广告图栏目控件
     */
    private void initViewPagerAD() {
        // The banner is built in code rather than inflated: a RelativeLayout with the pager
        // filling it and the indicator pinned bottom-right, 10 dp from each edge.
        mViewPagerAD = new PollViewPager(mContext);
        mADLayout = new RelativeLayout(mContext);

        // ViewPager严格充满广告图父布局
        RelativeLayout.LayoutParams layout_ViewPager = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        mViewPagerAD.setLayoutParams(layout_ViewPager);
        mViewPagerAD.setOnPageChangeListener(adPageChangeListener);
        // Polling starts in step with visibility and is forced on below when ads are already
        // present.
        mViewPagerAD.setmIsPoll(mIsVisibleToUser);
        // 设置指示器布局
        mIndicator = new ViewPagerIndicator(mContext);
        RelativeLayout.LayoutParams layout_indicator = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layout_indicator.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layout_indicator.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout_indicator.rightMargin = DisplayUtil.dip2px(mContext, INDICATOR_MARGIN);
        layout_indicator.bottomMargin = DisplayUtil.dip2px(mContext, INDICATOR_MARGIN);
        mIndicator.setLayoutParams(layout_indicator);

        mADLayout.addView(mViewPagerAD);
        mADLayout.addView(mIndicator);

        // 高度设置为0，等待异步任务返回再重新设置高度
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                0);
        mADLayout.setLayoutParams(layoutParams);
        // The header is added with height 0, so it takes no space until ad data arrives here or
        // through setTopAndADList.
        mNewsListView.getRefreshableView().addHeaderView(mADLayout);

        mNewsADPagerAdapter = new NewsADPagerAdapter(mContext);
        mViewPagerAD.setAdapter(mNewsADPagerAdapter);

        // 设置广告图
        mNewsADPagerAdapter.setDataList(mNewsTopADList, mNewsTopList);
        if (mNewsADPagerAdapter.getRealCount() > 0) {
            // The banner height follows the screen width: on a 1080 px wide screen, 1080 × 0.53125
            // = 573.75, cast to 573 px.
            layoutParams.height = (int) (getScreenWidth() * AD_VIEWPAGER_RATIO);
            mADLayout.setLayoutParams(layoutParams);
            mIndicator.initIndicator(mNewsADPagerAdapter.getRealCount());
            mIndicator.setCurrentIndex(0);
            mViewPagerAD.setmIsPoll(true);
        }
    }

    /**
     * 设置广告数据源，并更新广告列表控件
     *
     * @param newsTopADList 置顶广告图列表
     * @param newsTopList   置顶广告点击跳转信息列表
     * @param newsListADList 资讯列表广告
     */
    public void setTopAndADList(List<NewsTopAD> newsTopADList, List<NewsTopResponseVO.NewsTop> newsTopList, List<NewsListAD> newsListADList) {
        mNewsTopADList = newsTopADList;
        mNewsTopList = newsTopList;
        mNewsListADList = newsListADList;
        if(isCreatedView) {
            mNewsADPagerAdapter.setDataList(mNewsTopADList, mNewsTopList);
            // 设置广告图
            if (mNewsADPagerAdapter.getCount() > 0) {
                AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) mADLayout.getLayoutParams();
                layoutParams.height = (int) (getScreenWidth() * AD_VIEWPAGER_RATIO);
                mADLayout.setLayoutParams(layoutParams);
                // The indicator gets one dot per real ad and is reset to the first one.
                mIndicator.initIndicator(mNewsADPagerAdapter.getRealCount());
                mIndicator.setCurrentIndex(0);
            }
        }
    }

    /**
     * 获取手机屏幕宽度,单位px
     * @return px
     */
    private int getScreenWidth() {
        // Returns the full display width, not the fragment's width, so the banner height is tied
        // to the screen.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 创建当前资讯分页实例
     *
     * @param newsMode 资讯模块VO对象
     * @return 资讯分页实例
     */
    public static NewsPageFragment newInstance(NewsModeResponseVO.NewsMode newsMode) {
        // The mode ID string is parsed with Integer.valueOf, which throws NumberFormatException if
        // it is not a whole number.
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_MODE_ID, Integer.valueOf(newsMode.getID()));
        NewsPageFragment fragment = new NewsPageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * 广告点击统计上传接口
     * @param adID 广告ID
     */
    public void ClickCountMsg(String adID){
        // Sends an ad click record with the shared PIN code and session ID. It runs on the shared
        // thread pool with no dialog, so the user sees nothing, and this fragment is passed to the
        // task.
        ADStatRequestVO adStatRequestVO = new ADStatRequestVO();
        adStatRequestVO.setPinsCode(NPMemoryData.getInstance().getPinsCode());
        adStatRequestVO.setSessionID(NPMemoryData.getInstance().getSessionID());
        adStatRequestVO.setAdID(adID);
        NPCommunicateTask task = new NPCommunicateTask(this, adStatRequestVO);
        task.setDialogType(Task.DIALOG_NO);
        NPMemoryData.getInstance().getThreadPool().addTask(task);
    }

    /**
     * 列表刷新的监听器
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The start ID is the ID at the head of the list, or the database maximum when the
            // list is empty. Count 0 sends doInBackground down the update branch, whose result is
            // placed before the current list.
            long minInvalidNewID = mNewsDBManager.getMaxNewsId(mModeID);
            long startNewsID = minInvalidNewID;
            if (mNewsList != null && !mNewsList.isEmpty()) {
                startNewsID = Long.valueOf(mNewsList.get(0).getNewsID());
            }
            mCurrentTask = new GetNewsDataTask(false, startNewsID, RequestType.UPDATE, 0);
            mCurrentTask.execute();
            // Refreshing also turns banner polling back on.
            mViewPagerAD.setmIsPoll(true);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The start ID is the ID of the last item shown, or the database maximum when nothing
            // is shown. The count -10 sends doInBackground down the LOAD branch, which asks
            // queryHistoryData for 10 items walking down from that ID.
            long minInvalidNewID = mNewsDBManager.getMaxNewsId(mModeID);
            long startNewsID = minInvalidNewID;
            if (mNewsList != null && !mNewsList.isEmpty()) {
                startNewsID = Long.valueOf(mNewsList.get(mNewsList.size() - 1).getNewsID());
            }
            mCurrentTask = new GetNewsDataTask(false, startNewsID, RequestType.LOAD, -REQUEST_NEWS_COUNT);
            mCurrentTask.execute();
        }
    };

    /**
     * 资讯各项资讯列表项的点击监听
     */
    private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
        // Clicks on ads are counted first, even when the ad has no URL. An ad with open type "1"
        // goes to the framework's web shop if that interface is set; any other ad URL is handed to
        // the system with a VIEW intent. Ordinary news opens NewsDetailActivity with its detail
        // and image paths prefixed by the news base URL.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 转换坐标以正确获取资讯项数据，ListView前面有两个headView，需要减去2
            News news = mNewsAdapter.getItem(position - 2);
            if(news.isAD()){
                ClickCountMsg(news.getNewsID());
            }
            String  newsUrl = news.getDetailUrl();
            if (newsUrl != null && !newsUrl.equals("")) {
                    if (news.isAD()) {
                        // With open type "1" and no framework interface registered, the click does
                        // nothing beyond the count.
                        if ("1".equals(news.getOpenType())) {
                            I_FrameworkInterface iframework=NPMemoryData.getInstance().getiFrameworkInterface();
                            if(iframework!=null) {
                                iframework.jumpWebShop(mContext, newsUrl);
                            }
                        }else{
                            Intent intent= new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(newsUrl);
                            intent.setData(content_url);
                            mContext.startActivity(intent);
                        }
                    }else {
                        // For ordinary news the detail URL is relative, so the base URL is
                        // prepended; ad URLs above are used as they are.
                        newsUrl = NPMemoryData.getInstance().getNPInformationURL() + news.getDetailUrl();
                        String newsTitle = news.getTitle();
                        String newsContent = news.getIntro();
                        String newsImage = NPMemoryData.getInstance().getNPInformationURL() + news.getImageUrl();
                        //跳转页面
                        Intent intent = NewsDetailActivity.getStartIntent(mContext, newsUrl, newsTitle, newsContent, newsImage);

                        startActivity(intent);
                    }
            }
        }
    };

    /**
     * 广告栏目切换的监听器
     */
    private ViewPager.OnPageChangeListener adPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The indicator was sized with getRealCount, so the pager position goes through
            // getRealPosition before it is shown.
            int realT = mNewsADPagerAdapter.getRealPosition(position);
            mIndicator.setCurrentIndex(realT);
        }

        @Override
        public void onPageScrollStateChanged(int status) {
        }
    };

    /**
     * 异步获取资讯更新数据的任务
     */
    private class GetNewsDataTask extends AsyncTask<Void, Void, List<News>> {
        /**
         * 网络类型，为-1表示类型错误或未知
         */
        private int mNetType;
        /**
         * 任务的首次执行标志位，首次会先读取本地数据库中的数据
         */
        private boolean mIsFirst;
        /**
         * 此次请求资讯数据的起始资讯ID
         */
        private long mStartNewsID;
        /**
         * 此次资讯数据请求的类型，UPDATE或者LOAD
         */
        private RequestType mRequestType;
        /**
         * 此次资讯数据请求的条数，非负为更新，负数为加载更多，其绝对值为加载条数
         */
        private int mCount;

        /**
         * 构造函数
         *
         * @param isFirst     首次标志
         * @param startNewsId 起始ID
         * @param type        类型
         * @param count        条数
         */
        public GetNewsDataTask(boolean isFirst, long startNewsId, RequestType type, int count) {
            // mNetType starts at -1 (unknown), and only a first task replaces it in onPreExecute;
            // for any other task it stays -1 and is not read.
            this.mIsFirst = isFirst;
            this.mStartNewsID = startNewsId;
            this.mRequestType = type;
            this.mNetType = -1;
            this.mCount = count;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mIsFirst) {
                try {
                    ConnectivityManager connectivityManager = (ConnectivityManager)
                            mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo connectivityManagerActiveNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    if (connectivityManagerActiveNetworkInfo != null && connectivityManagerActiveNetworkInfo.isAvailable()) {
                        // ConnectivityManager.TYPE_WIFI is 1, the value doInBackground compares
                        // against.
                        mNetType = connectivityManagerActiveNetworkInfo.getType();
                    }
                } catch (Exception e) {
                    GnntLog.e(TAG, "获取网络环境失败");
                }
            }
        }

        @Override
        protected List<News> doInBackground(Void... params) {
            List<News> responseList = null;
            List<News> historyList = queryLocalData(REQUEST_NEWS_COUNT);
            List<News> queryDataList = null;
            if (mIsFirst) {
                // WIFI环境或本地数据不足时请求网络数据
                if (mNetType == 1 || historyList == null || historyList.size() < REQUEST_NEWS_COUNT) {
                    // The response is merged with the cached history, not with mNewsList, because
                    // nothing is shown yet.
                    queryDataList = requestNewsData(mStartNewsID, 0);
                    responseList = handleNewsData(historyList, queryDataList, RequestType.UPDATE);
                } else {
                    responseList = historyList;
                }
            } else {
                if (mCount >= 0) {
                    queryDataList = requestNewsData(mStartNewsID, 0);
                    responseList = handleNewsData(mNewsList, queryDataList, RequestType.UPDATE);
                } else {
                    // For the -10 built by onPullUpToRefresh, Math.abs gives 10 items to collect.
                    queryDataList = queryHistoryData(mModeID, mStartNewsID, Math.abs(mCount));
                    responseList = handleNewsData(mNewsList, queryDataList, RequestType.LOAD);
                }
            }
            return responseList;
        }

        @Override
        protected void onPostExecute(List<News> result) {
            if (mNewsList == null) {
                mNewsList = new ArrayList<News>();
            }
            if (result != null && !result.isEmpty()) {
                mNewsList = result;
            }
            // Only when nothing at all is loaded does the progress bar give way to the empty text.
            if (mNewsList.isEmpty()) {
                // 如果资讯ListView无数据，则设置ListView显示空状态控件
                mProgress.setVisibility(View.GONE);
                mNewsListView.setEmptyView(mTvEmpty);
            }
            mNewsAdapter.setNewsList(mNewsList);
            mNewsAdapter.setNewsListADList(mNewsListADList);
            // Ends the pull animation for whichever direction started the task.
            mNewsListView.onRefreshComplete();

            if (mRequestType == RequestType.UPDATE) {
                // 当数据是刷新请求的返回结果时，设置正确的刷新时间
                String label = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                // Only the pull-down header's label is updated, and it shows the day only, not the
                // time.
                mNewsListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("最后更新:" + label);
            }
        }

        /**
         * 从本地数据库中查询appCount条连续的资讯数据，跳过无效ID的资讯
         *
         * @param appCount 本次查询资讯据的条数
         * @return 查询得到的资讯数据
         */
        private List<News> queryLocalData(int appCount) {
            // Walks IDs down one at a time from the database maximum, asking queryNewsByID for one
            // row at startID + 1 each step. A row with a null title is passed over: startID moves
            // down but appCount does not, so it does not count toward the total. The walk ends
            // when a lookup does not return exactly one row or startID drops below 0. It returns
            // null only when the maximum is negative; otherwise it may return an empty list.
            List<News> queryResul = new ArrayList<News>();
            long startID = mNewsDBManager.getMaxNewsId(mModeID);

            if (startID < 0) {
                return null;
            }
            while (appCount > 0) {
                if (startID < 0) {
                    break;
                }
                List<News> currentResult = mNewsDBManager.queryNewsByID(mModeID, startID + 1, 1);
                if (currentResult != null && currentResult.size() == 1) {
                    if (currentResult.get(0).getTitle() != null) {
                        queryResul.add(currentResult.get(0));
                        appCount--;
                    }
                    startID--;
                } else {
                    break;
                }
            }
            return queryResul;
        }


        /**
         * 请求网络资讯数据
         *
         * @param sartnewsID 起始资讯ID，小于0时不传
         * @param count      请求条数
         * @return 返回的资讯列表，失败时为null
         */
        private List<News> requestNewsData(long sartnewsID, int count) {
            // The ID is sent only when it is 0 or more. count keeps the sign convention of mCount:
            // 0 for updates, negative for history. On return code 0 with a list, the news is saved
            // through addNewsData before it is returned. A non-zero code is logged, and either
            // case yields null.
            HTTPCommunicate httpCommunicate = NPMemoryData.getInstance().getNPHttpCommunicate();
            NewsRequestVO newsRequestVO = new NewsRequestVO();
            newsRequestVO.setPinsCode(NPMemoryData.getInstance().getPinsCode());
            newsRequestVO.setSessionID(NPMemoryData.getInstance().getSessionID());
            newsRequestVO.setModelID(String.valueOf(mModeID));
            if (sartnewsID >= 0) {
                newsRequestVO.setID(String.valueOf(sartnewsID));
            }
            newsRequestVO.setCOUNT(String.valueOf(count));
            NewsResponseVO NewsResponseVO = (NewsResponseVO) httpCommunicate.getResponseVO(newsRequestVO);
            if (NewsResponseVO.getResult().getRetCode() == 0) {
                if (NewsResponseVO.getResultList() != null) {
                    addNewsData(NewsResponseVO.getResultList().getNewsList());
                    return NewsResponseVO.getResultList().getNewsList();
                }
            } else {
                GnntLog.w(TAG, NewsResponseVO.getResult().getMessage());
            }
            return null;
        }

        /**
         * 将请求返回的资讯列表数据添加至本地数据库，相邻资讯之间缺失的ID记为无效资讯
         *
         * @param newsList 请求返回的资讯列表
         */
        private void addNewsData(List<News> newsList) {
            if (newsList == null || newsList.size() == 0) {
                GnntLog.d(TAG, "List is empty");
                return;
            }
            long maxBefID = Long.valueOf(newsList.get(0).getNewsID());
            for (News Vo : newsList) {
                mNewsDBManager.addNews(mModeID, Vo);
                long width = maxBefID;
                long interval = Long.valueOf(Vo.getNewsID());
                while (width - interval > 1) {
                    mNewsDBManager.addInvalidNews(mModeID, width - 1);
                    width = width - 1;
                }
                maxBefID = Long.valueOf(Vo.getNewsID());
            }
        }

        /**
         * 从本地数据库或网络请求中查询appCount条连续的资讯数据，
         * 本地已查询过的无效数据会直接跳过
         *
         * @param mID      模块ID
         * @param startID  起始资讯ID
         * @param appCount 本次查询资讯据的条数
         * @return 查询得到的资讯数据
         */
        private List<News> queryHistoryData(int mID, long startID, int appCount) {
            // Unlike queryLocalData, the first lookup is at startID itself. Stored rows are taken
            // and null-title rows skipped while walking down. At the first ID with no single
            // stored row, the server is asked for the remaining count as a negative value, and its
            // items are appended. For example, needing 10 with 4 found locally before a miss at ID
            // 30 sends (30, -6): 6 returned ends the loop with 10 items, while 4 returned ends it
            // with 8.
            List<News> queryResult = new ArrayList<News>();
            if (startID < 0) {
                return null;
            }
            while (appCount > 0) {
                if (startID < 0) {
                    break;
                }
                List<News> currentResult = mNewsDBManager.queryNewsByID(mID, startID, 1);
                if (currentResult != null && currentResult.size() == 1) {
                    if (currentResult.get(0).getTitle() != null) {
                        queryResult.add(currentResult.get(0));
                        startID--;
                        appCount--;
                    } else {
                        startID--;
                    }
                } else {
                    List<News> queryLocalList = requestNewsData(startID, -appCount);
                    if (queryLocalList == null) {
                        break;
                    }
                    queryResult.addAll(queryLocalList);
                    if (queryLocalList.size() < appCount) {
                        break;
                    } else {
                        appCount = 0;
                    }
                }
            }
            return queryResult;
        }

        /**
         * 处理资讯列表数据，合并两次查询的数据结果，以显示在ListView中
         *
         * @param currentList 之前查询的到的资讯列表
         * @param returnList  此次请求得到的资讯列表
         * @param type        UPDATE时此次结果放在前面，LOAD时追加到末尾
         * @return List<News>
         */
        private List<News> handleNewsData(List<News> currentList, List<News> returnList, RequestType type) {
            // Empty inputs short-circuit: with no current list the returned list is passed back
            // even if it is null, and with no returned list the current one is kept. Both lists
            // run newest first.
            List<News> handlerResult = new ArrayList<News>();
            if (currentList == null || currentList.size() <= 0) {
                return returnList;
            }
            if (returnList == null || returnList.size() <= 0) {
                return currentList;
            }
            if (type == RequestType.UPDATE) {
                // 两段数据不连续时只保留此次结果
                if (Long.valueOf(currentList.get(0).getNewsID()) != Long.valueOf(returnList.get(returnList.size() - 1).getNewsID()) - 1) {
                    return returnList;
                }
                handlerResult.addAll(returnList);
                handlerResult.addAll(currentList);
            } else {
                // LOAD appends without any continuity check.
                handlerResult.addAll(currentList);
                handlerResult.addAll(returnList);
            }
            return handlerResult;
        }

    }
}
