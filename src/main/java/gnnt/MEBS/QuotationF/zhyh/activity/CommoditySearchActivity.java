/*
 * Search screen that filters the commodity property table from the quotation connection service by
 * a typed key, matching commodity code or pinyin, and lets each hit be added to or removed from
 * the user's own list. While the input is empty the list shows saved search history. Each edit
 * stores the key and restarts loader 0, whose SearchLoader takes the current key and collection
 * and filters off the main thread; a result is shown only if its key still equals the current one.
 * Picking a row opens the detail page, records history, finishes, and stores the jump target on
 * the QuotationManager singleton.
 */
package gnnt.MEBS.QuotationF.zhyh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import gnnt.MEBS.InteractionInterfaces.zhyh.FunctionKey.E_KLineOrMin;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.adapter.CommodityHistoryAdapter;
import gnnt.MEBS.QuotationF.zhyh.adapter.CommoditySearchAdapter;
import gnnt.MEBS.QuotationF.zhyh.service.QuotationConnectionService;
import gnnt.MEBS.QuotationF.zhyh.utils.SearchHistoryUtils;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;
import gnnt.MEBS.QuotationF.zhyh.vo.CommodityInfo;
import gnnt.MEBS.QuotationF.zhyh.vo.MarketDataVO;
import gnnt.MEBS.QuotationF.zhyh.vo.MyCommodityVO;
import gnnt.MEBS.QuotationF.zhyh.vo.SearchHistory;
import gnnt.MEBS.QuotationF.zhyh.vo.response.CommodityPropertyResponseVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 功能描述：商品搜索页面
 */
public class CommoditySearchActivity extends BaseActivity implements View.OnClickListener, LoaderManager.LoaderCallbacks<List<CommodityPropertyResponseVO.CommodityProperty>> {

    private EditText mEdtKey;
    private TextView mTvClose;
    private TextView mTvEmpty;
    private TextView mTvClearHistory;
    private ImageButton mImgBtnClear;
    private ListView mLvCommodity;

    /**
     * Both adapters take turns on mLvCommodity: history while the input is empty, search results
     * once a load finishes; click and load handlers test which one is attached.
     */
    private CommoditySearchAdapter mSearchAdapter;
    private CommodityHistoryAdapter mHistoryAdapter;

    /**
     * Supplies the commodity property table that is searched and the market table used to fill in
     * market names.
     */
    private QuotationConnectionService mConnectionService;
    private QuotationManager mQuotationManager;
    /**
     * Holds the user's own commodity lists; addMyCommodity returns a string resource id that is
     * shown directly as the toast.
     */
    private SharedPreferenceUtils mShareUtil;
    private SearchHistoryUtils mSearchHistoryUtils;
    //跳转详情页面
    private int mJumpPage;
    //查询关键字(商品代码和商品拼音简写都支持)
    private String mSearchKey;
    //数据仓库
    private Collection<CommodityPropertyResponseVO.CommodityProperty> mData;
    //自选商品列表
    private Set<CommodityPropertyResponseVO.CommodityProperty> mMyCommodityPropertySet;
    //后台加载查询数据对象
    private LoaderManager mLoaderManager;

    /**
     * Loader 0 is created here before initData sets mData and while mSearchKey is null, so its
     * loader has an empty key and never forces a load. Real searches come from restartLoader,
     * which calls onCreateLoader again with the fields as they are then.
     */
    @Override
    public void initContentView() {
        setContentView(R.layout.hq_activity_commodity_search);
        mSearchHistoryUtils = new SearchHistoryUtils(this);
        mShareUtil = new SharedPreferenceUtils(this);
        mQuotationManager = QuotationManager.getInstance();
        mConnectionService = QuotationConnectionService.getInstance();
        mLoaderManager = getSupportLoaderManager();
        mLoaderManager.initLoader(0, null, this);
        initData();
        initView();
    }

    private void initData() {
        // Falls back to -100 when the extra is missing; getStartIntent is the method that sets it.
        mJumpPage = getIntent().getIntExtra("jumpPage", -100);
        mSearchKey = null;
        Hashtable<CommodityInfo, CommodityPropertyResponseVO.CommodityProperty> commodityData = mConnectionService.getCommodityPropertyTable();
        // Hashtable.values() is a view backed by the service's table, so the loader iterates the
        // live table rather than a snapshot.
        mData = commodityData.values();
        // The set is created before the early return below, so the adapter always receives a
        // non-null set, empty when no own list is stored.
        mMyCommodityPropertySet = new HashSet<>();
        List<MyCommodityVO> firmMyCommodityList = mShareUtil.getMyCommodityVOList();
        if (firmMyCommodityList == null) {
            return;
        }
        for (MyCommodityVO myCommodityVO : firmMyCommodityList) {
            List<MyCommodityVO.MyCommodityMarket> marketList = myCommodityVO.marketList;
            if (marketList == null) {
                continue;
            }
            for (MyCommodityVO.MyCommodityMarket market : marketList) {
                String marketId = market.marketId;
                List<String> commodityIdList = market.commodityIdList;
                if (market.commodityIdList == null) {
                    continue;
                }
                for (String commodityId : commodityIdList) {
                    // Own-list entries are stored as market id plus commodity id strings; looking
                    // them up in the property table turns them into the same objects the search
                    // returns, so contains checks in the adapter and toggle can match them.
                    CommodityInfo commodityInfo = new CommodityInfo(marketId, commodityId);
                    CommodityPropertyResponseVO.CommodityProperty property = commodityData.get(commodityInfo);
                    // Ids with no property in the current table are skipped, so they never show as
                    // selected.
                    if (property != null) {
                        mMyCommodityPropertySet.add(property);
                    }
                }

            }
        }
    }

    private void initView() {
        View titleLayout = findViewById(R.id.title_layout);
        QuotationStartInfoVO quotationStartInfo = QuotationManager.getInstance().getQuotationStartInfo();
        QuotationStartInfoVO.ChangeInfo changeInfo = quotationStartInfo.getChangeInfo();
        // A titleBg of 0 means no override and keeps the layout's own background.
        if (changeInfo != null && changeInfo.titleBg != 0) {
            titleLayout.setBackgroundResource(changeInfo.titleBg);
        }
        mEdtKey = (EditText) findViewById(R.id.edt_search_key);
        mImgBtnClear = (ImageButton) findViewById(R.id.imgBtn_search_clear);
        mTvClose = (TextView) findViewById(R.id.tv_search_close);
        mTvEmpty = (TextView) findViewById(R.id.tv_empty);
        mLvCommodity = (ListView) findViewById(R.id.list_search_commodity);
        mTvClearHistory = (TextView) findViewById(R.id.tv_search_clear_history);

        mEdtKey.addTextChangedListener(onTextChangeListener);
        mImgBtnClear.setOnClickListener(this);
        mTvClose.setOnClickListener(this);
        mTvClearHistory.setOnClickListener(this);

        mSearchAdapter = new CommoditySearchAdapter(this);
        // The same set instance is shared, so later add and remove calls on
        // mMyCommodityPropertySet change the adapter's selection marks once it is notified.
        mSearchAdapter.setMyCommoditySet(mMyCommodityPropertySet);
        mSearchAdapter.setOnItemAddClickListener(onSearchItemAddClickListener);

        mHistoryAdapter = new CommodityHistoryAdapter(this);
        mHistoryAdapter.setDataList(mSearchHistoryUtils.getHistoryList());
        if (mHistoryAdapter.getCount() == 0) {
            mTvClearHistory.setVisibility(View.GONE);
        }
        mLvCommodity.setAdapter(mHistoryAdapter);
        // The empty view is attached and then hidden, so the history list starts without the empty
        // message; afterTextChanged hides it again when input is cleared.
        mLvCommodity.setEmptyView(mTvEmpty);
        mLvCommodity.setOnItemClickListener(onItemClickListener);
        mTvEmpty.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.imgBtn_search_clear) {
            // Clearing the text runs afterTextChanged with an empty value, which switches the list
            // back to history.
            mEdtKey.setText("");
        } else if (viewId == R.id.tv_search_close) {
            // The keyboard is hidden while the window token is still valid, before finish tears
            // the window down.
            hideInputMethod();
            finish();
        } else if (viewId == R.id.tv_search_clear_history) {
            mSearchHistoryUtils.cleanHistory();
            // The clear link and empty text are hidden directly, since the history list is now
            // empty.
            mHistoryAdapter.notifyDataSetChanged();
            mTvClearHistory.setVisibility(View.GONE);
            mTvEmpty.setVisibility(View.GONE);
        }

    }

    /**
     * 自选商品新增/删除监听
     */
    CommoditySearchAdapter.OnSearchItemAddClickListener onSearchItemAddClickListener = new CommoditySearchAdapter.OnSearchItemAddClickListener() {
        @Override
        public void onItemAddClick(int position) {
            // Toggles membership: a hit not in the set is added through the share utils, and one
            // already in it is deleted.
            CommodityPropertyResponseVO.CommodityProperty commodityProperty = mSearchAdapter.getItem(position);
            if (!mMyCommodityPropertySet.contains(commodityProperty)) {
                QuotationStartInfoVO.FrameMarketInfo frameMarketInfo = mQuotationManager.getMarketInfoById(commodityProperty.marketID);
                // The market's trade type is needed to store the entry; an unknown market shows
                // the failure toast and changes nothing.
                if (frameMarketInfo == null) {
                    showToast(R.string.hq_detail_hint_add_commodity_false);
                    return;
                }
                int resultHit = mShareUtil.addMyCommodity(frameMarketInfo.tradeType, commodityProperty.marketID, commodityProperty.commodityID);
                showToast(resultHit);
                // Only the success message updates the set and redraws; any other returned message
                // is just shown.
                if (resultHit == R.string.hq_my_commodity_add_success) {
                    mMyCommodityPropertySet.add(commodityProperty);
                    mSearchAdapter.notifyDataSetChanged();
                }
            } else {
                mShareUtil.deleteMyCommodity(commodityProperty.marketID, commodityProperty.commodityID);
                mMyCommodityPropertySet.remove(commodityProperty);
                mSearchAdapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * 条目点击监听(可能是搜索条目也可能是搜索历史条目点击)
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String jumpMarketId = null;
            String jumpCommodityId = null;
            Hashtable<String, MarketDataVO> marketData = mConnectionService.getMarketDataTable();
            // The attached adapter decides how position is read: a search hit gives a property, a
            // history row gives a stored SearchHistory.
            if (mLvCommodity.getAdapter() instanceof CommoditySearchAdapter) {
                CommodityPropertyResponseVO.CommodityProperty commodityProperty = mSearchAdapter.getItem(position);
                MarketDataVO marketDataVO = marketData.get(commodityProperty.marketID);
                String marketId = commodityProperty.marketID;
                String commodityId = commodityProperty.commodityID;
                jumpMarketId = marketId;
                jumpCommodityId = commodityId;
                Bundle intentBundle = CommodityDetailActivity.getIntentBundle(mJumpPage, marketId, commodityId, E_KLineOrMin.MINLINE, null, true);
                Intent intent = new Intent(CommoditySearchActivity.this, CommodityDetailActivity.class);
                intent.putExtras(intentBundle);
                startActivity(intent);
                SearchHistory searchHistory = new SearchHistory();
                searchHistory.marketId = marketId;
                searchHistory.commodityId = commodityId;
                searchHistory.commodityName = commodityProperty.commodityName;
                // The market name is filled in only when the market table has the id; otherwise it
                // stays unset.
                if (marketDataVO != null) searchHistory.marketName = marketDataVO.marketName;
                mSearchHistoryUtils.addHistory(searchHistory);
            } else if (mLvCommodity.getAdapter() instanceof CommodityHistoryAdapter) {
                SearchHistory searchHistory = mHistoryAdapter.getItem(position);
                String marketId = searchHistory.marketId;
                String commodityId = searchHistory.commodityId;
                jumpMarketId = marketId;
                jumpCommodityId = commodityId;
                Bundle intentBundle = CommodityDetailActivity.getIntentBundle(mJumpPage, marketId, commodityId, E_KLineOrMin.MINLINE, null, true);
                Intent intent = new Intent(CommoditySearchActivity.this, CommodityDetailActivity.class);
                intent.putExtras(intentBundle);
                startActivity(intent);
                mSearchHistoryUtils.addHistory(searchHistory);
            }
            // Saves once after either branch, so both a new hit and a re-picked history row are
            // kept.
            mSearchHistoryUtils.saveHistory();
            hideInputMethod();
            // finish only schedules the close, so the lines after it still run and record the jump
            // page, market and commodity on the singleton.
            finish();
            QuotationManager quotationManager = QuotationManager.getInstance();
            quotationManager.setJumpToDetailPage(mJumpPage);
            quotationManager.setJumpMarketId(jumpMarketId);
            quotationManager.setJumpCommodityId(jumpCommodityId);
        }
    };
    /**
     * 输入框内容变化监听---->从中筛选出商品信息并获取新增选中状态-->刷新列表数据
     */
    TextWatcher onTextChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // A non-empty key hides the clear-history link, but the list stays on whatever adapter
            // it has until onLoadFinished swaps in search results.
            if (s.length() > 0) {
                mImgBtnClear.setVisibility(View.VISIBLE);
                mSearchKey = s.toString();
                // With no commodity data no load is started, so the list keeps showing history.
                if (mData != null && mData.size() > 0) {
                    //开始自动搜索商品流程
                    mLoaderManager.restartLoader(0, null, CommoditySearchActivity.this);
                }
                mTvClearHistory.setVisibility(View.GONE);
            } else {
                mSearchKey = null;
                // Clearing the search adapter's data drops old hits, so they cannot flash back
                // when it is next attached.
                mLvCommodity.setAdapter(mHistoryAdapter);
                mSearchAdapter.setDataList(null);
                if (mHistoryAdapter.getCount() > 0) {
                    mTvClearHistory.setVisibility(View.VISIBLE);
                }
                mTvEmpty.setVisibility(View.GONE);
                mImgBtnClear.setVisibility(View.INVISIBLE);
            }
        }
    };


    @Override
    public Loader<List<CommodityPropertyResponseVO.CommodityProperty>> onCreateLoader(int id, Bundle args) {
        // Captures mData and the current mSearchKey; the loader keeps that key so onLoadFinished
        // can tell whether its result is stale.
        SearchLoader searchLoader = new SearchLoader(CommoditySearchActivity.this, mData, mSearchKey);
        return searchLoader;
    }

    @Override
    public void onLoadFinished(Loader<List<CommodityPropertyResponseVO.CommodityProperty>> loader, List<CommodityPropertyResponseVO.CommodityProperty> data) {
        SearchLoader searchLoader = (SearchLoader) loader;
        String key = searchLoader.key;
        // Discards stale results. For example, a load for "c" that finishes after the user has
        // typed "cu" is dropped and the loader restarts with "cu". If the input was cleared
        // instead, mSearchKey is null and the restarted loader has an empty key, so it starts no
        // new load.
        if (TextUtils.equals(key, mSearchKey)) {
            mSearchAdapter.setDataList(data);
            // The first fresh result replaces the history adapter; later ones only refresh the
            // search adapter that is already attached.
            if (mLvCommodity.getAdapter() instanceof CommodityHistoryAdapter) {
                mLvCommodity.setAdapter(mSearchAdapter);
            } else {
                mSearchAdapter.notifyDataSetChanged();
            }
        } else {
            mLoaderManager.restartLoader(0, null, this);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<CommodityPropertyResponseVO.CommodityProperty>> loader) {

    }

    private void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        IBinder windowToken = mEdtKey.getWindowToken();
        // Skips hiding when the field has no window or the service is unavailable.
        if (windowToken != null && imm != null) {
            imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 后台加载指定商品数据
     */
    static class SearchLoader extends AsyncTaskLoader<List<CommodityPropertyResponseVO.CommodityProperty>> {

        /**
         * Caches the last delivered result so onStartLoading can hand it back without filtering
         * again.
         */
        private List<CommodityPropertyResponseVO.CommodityProperty> resultList;
        public String key;
        private Collection<CommodityPropertyResponseVO.CommodityProperty> commodityList;

        public SearchLoader(Context context, Collection<CommodityPropertyResponseVO.CommodityProperty> commodityList, String key) {
            super(context);
            this.commodityList = commodityList;
            this.key = key;
        }

        @Override
        public List<CommodityPropertyResponseVO.CommodityProperty> loadInBackground() {
            List<CommodityPropertyResponseVO.CommodityProperty> filterList = new ArrayList<>();
            // An empty key, a null collection, or an empty or missing supported list each yields
            // an empty list, never null.
            if (TextUtils.isEmpty(key) || commodityList == null) {
                return filterList;
            }
            Locale locale = Locale.getDefault();
            // Both sides are upper-cased with the default locale, so matching ignores case; for
            // example, key "g0" becomes "G0" and matches code "ag01" as "AG01".
            String uppKey = key.toUpperCase(locale);
            List<String> supportCommodityList = QuotationManager.getInstance().getSupportCommodityList();
            if (supportCommodityList == null || supportCommodityList.size() <= 0) {
                return filterList;
            }
            for (CommodityPropertyResponseVO.CommodityProperty commodity : commodityList) {
                boolean isAllow = false;
                if (commodity.commodityID.toUpperCase(locale).contains(uppKey)) {
                    isAllow = true;
                } else {
                    // Pinyin entries are only checked when the code does not match; the first
                    // entry containing the key is enough.
                    for (int i = 0, len = commodity.pinyinList.size(); i < len; i++) {
                        String pinyin = commodity.pinyinList.get(i).toUpperCase(locale);
                        if (pinyin.contains(uppKey)) {
                            isAllow = true;
                            break;
                        }
                    }
                }
                // A match must also be in the supported list by exact commodity id, so a code or
                // pinyin hit outside it is dropped.
                if (isAllow && supportCommodityList.contains(commodity.commodityID)) {
                    filterList.add(commodity);
                }
            }
            return filterList;
        }

        @Override
        public void deliverResult(List<CommodityPropertyResponseVO.CommodityProperty> data) {
            resultList = data;
            // The result is cached even while stopped, so a restart can deliver it.
            if (isStarted()) {
                super.deliverResult(data);
            }
        }

        @Override
        protected void onStopLoading() {
            super.onStopLoading();
            // Stopping cancels any filter still running, so no result arrives for a stopped
            // screen.
            cancelLoad();
        }

        @Override
        protected void onStartLoading() {
            // A cached result is redelivered at once; otherwise a load is forced only for a
            // non-empty key, which is why the loader created with a null key stays idle.
            if (resultList != null) {
                deliverResult(resultList);
            } else if (!TextUtils.isEmpty(key)) {
                forceLoad();
            }
        }
    }

    /**
     * Puts the jumpPage extra that initData reads back; that value is later passed to the detail
     * page and the QuotationManager.
     */
    public static Intent getStartIntent(Context context, int jumpPage) {
        Intent intent = new Intent(context, CommoditySearchActivity.class);
        intent.putExtra("jumpPage", jumpPage);
        return intent;
    }
}
