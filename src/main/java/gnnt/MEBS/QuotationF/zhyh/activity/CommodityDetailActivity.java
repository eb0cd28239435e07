/*
 * Shows one commodity's quotation detail as three swipeable pages (minute line, K-line, bill
 * detail) with a dot indicator, plus top and bottom bars for buy, sell, watch-list, trade,
 * comment, search and share actions. initContentView reads the market ID, commodity ID and start
 * page from the launching intent (the bundle getIntentBundle builds), looks up cached market data
 * and commodity properties in QuotationConnectionService, and requests properties it lacks;
 * onReceive fills in late market data and properties as responses arrive. customUserInterface then
 * styles and hides bar items from a ChangeInfo merged from the intent and the global start info.
 * Buy and sell stack a quick-trade fragment from the trade framework over the pages and track it
 * through the back stack, while a background task decides whether the comment button is enabled.
 */
package gnnt.MEBS.QuotationF.zhyh.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.FunctionKey.E_KLineOrMin;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_Fragment;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_TradeManagementInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationShareVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO.ChangeInfo;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.TradeVO;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.adapter.MyFragmentStatePagerAdapter;
import gnnt.MEBS.QuotationF.zhyh.draw.detailtable.DrawIndexDetailTable;
import gnnt.MEBS.QuotationF.zhyh.draw.detailtable.DrawQuoteDetailTable;
import gnnt.MEBS.QuotationF.zhyh.fragment.BaseGraphFragment;
import gnnt.MEBS.QuotationF.zhyh.fragment.BillDetailFragment;
import gnnt.MEBS.QuotationF.zhyh.fragment.KLineFragment;
import gnnt.MEBS.QuotationF.zhyh.fragment.MinLineFragment;
import gnnt.MEBS.QuotationF.zhyh.service.QuotationConnectionService;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;
import gnnt.MEBS.QuotationF.zhyh.view.MyViewPager;
import gnnt.MEBS.QuotationF.zhyh.vo.CommodityInfo;
import gnnt.MEBS.QuotationF.zhyh.vo.MarketDataVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.CommodityPropertyRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.ZyhCheckCommentRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.CommodityPropertyResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.QuoteResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.ResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.ZyhCheckCommentResponseVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;
import gnnt.MEBS.shareSDK.ShareSDK;
import gnnt.MEBS.shareSDK.entity.Platform;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/** 商品详情页的activity */
public class CommodityDetailActivity extends BaseActivity implements QuotationConnectionService.OnQuotationReceiveListener {
    private final String TAG = "CommodityDetailActivity";
    private String mCommodityID;
    private String mMarketID;
    /**
     * The "--" value doubles as a marker: onReceive fills in the market name and type only while
     * it still equals "--", that is, when market data was not cached at start.
     */
    private String mMarketName = "--";
    /**
     * Stays -1 until market data is found; showLeadImage sizes the guide area by grouping types 1,
     * 2, 4 and 6 apart from 3 and 5.
     */
    private int mMarketType = -1;//市场类型
    /**
     * Taken from the framework market info at start and left at -1 when there is none; -1 makes
     * the watch-list add action refuse with a failure toast.
     */
    public int mTradeType = -1;
    private int mCurScreenOrientation;
    private LinearLayout mLlPageIndicator;
    private ArrayList<ImageView> mPageIndicatorDotsList;
    /**
     * Index into both mFragmentList and mPageIndicatorDotsList (0 minute line, 1 K-line, 2 bill
     * detail); onPageSelected keeps it in step with the pager.
     */
    private int mCurPageNum = 0;
    /**
     * Read from the "mJumpPage" extra, -100 when absent; values 0 and 7 make leaving through back
     * clear the manager's jump data, and the value is passed unchanged to the search screen.
     */
    private int mJumpPage;
    private ArrayList<BaseGraphFragment> mFragmentList;
    /**是否是指数*/
    private boolean mIsIndex = false;
    public MyViewPager mViewPager;
    /**
     * Null until found in the cache or delivered by onReceive; flash buy and sell do nothing while
     * it is null, and showShare uses the commodity ID as the name instead.
     */
    private CommodityPropertyResponseVO.CommodityProperty mCommodityProperty;

    private LinearLayout mLlBuy;
    private ImageView mIvBuy;
    private TextView mTvBuy;
    private LinearLayout mLlSell;
    private ImageView mIvSell;
    private TextView mTvSell;
    private LinearLayout mLlOptional;
    private ImageView mIvAddOrDeleteCommodity;
    private TextView mTvAddOrDeleteCommodity;
    private LinearLayout mLlTrade;
    private ImageView mIvTrade;
    private TextView mTvTrade;
    private LinearLayout mLlComment;
    private ImageButton mImgBtnSearch;

    private SharedPreferenceUtils mSharedPreferenceUtils;

    //是否是我的商品
    private boolean mIsMyCommodity;
    private RelativeLayout mRlLeadHand;
    private ImageView mIvWordsLead;
    private ImageView mIvShareLead;
    private LinearLayout mLlLead;
    private ImageButton mImgBtnRefresh;

    /** 按钮行 */
    private LinearLayout mLlBottomBar;
    /** 顶部标题栏 */
    private RelativeLayout mRlTopBar;
    private TextView mTvMarketName;
    private boolean mIsDesignTitle = false;//标题是否是设计的
    /**是否在分享截屏显示*/
    private boolean mIsShowShare = false;
    /**
     * Start page from the "pageNumber" extra, 0 when absent; copied into mCurPageNum during
     * initContentView.
     */
    private int mPageNumber = 0;
    /**
     * Built on the first call to showPopupWindow and reused on every later call.
     */
    private PopupWindow mPopupWindow;

    /**
     * Share settings from the start info; its isShowShare flag is one of the two conditions for
     * offering the share menu.
     */
    private QuotationShareVO mShareVO;

    /**
     * Builds the screen in a fixed order: window flags and views, listener registration, intent
     * extras, market and commodity data, the three pages and the pager, then customUserInterface,
     * which needs the fragment list to exist.
     */
    @Override
    public void initContentView() {
        mCurScreenOrientation = getResources().getConfiguration().orientation;
        // Orientation is read once here; landscape drops the status bar and, in
        // customUserInterface, both bars, leaving only the chart pages.
        if(mCurScreenOrientation == Configuration.ORIENTATION_LANDSCAPE){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.hq_activity_commodity_detail);
        mTvMarketName = findViewById(R.id.tv_market_name);
        mRlTopBar = findViewById(R.id.rv_title_bar);
        mLlBottomBar = findViewById(R.id.ll_bottom_bar);
        mIvBuy = findViewById(R.id.iv_buy);
        mTvBuy = findViewById(R.id.tv_buy);
        mIvSell = findViewById(R.id.iv_sell);
        mTvSell = findViewById(R.id.tv_sell);
        mIvTrade = findViewById(R.id.iv_trade);
        mTvTrade = findViewById(R.id.tv_trade);
        mLlPageIndicator = findViewById(R.id.ll_page_indicator);
        mViewPager = findViewById(R.id.vp_detail);
        mIvAddOrDeleteCommodity = findViewById(R.id.iv_add_or_delete_commodity);
        mTvAddOrDeleteCommodity = findViewById(R.id.tv_add_or_delete_commodity);
        mRlLeadHand = findViewById(R.id.rl_lead_hand);
        mIvWordsLead = findViewById(R.id.iv_lead_words);
        mIvShareLead = findViewById(R.id.iv_lead_share);
        mLlLead = findViewById(R.id.ll_lead);
        mImgBtnRefresh = findViewById(R.id.imgBtn_refresh);
        mLlBuy = findViewById(R.id.ll_buy);
        mLlSell = findViewById(R.id.ll_sell);
        mLlOptional = findViewById(R.id.ll_add_or_delete_commodity);
        mLlTrade = findViewById(R.id.ll_trade);
        mLlComment = findViewById(R.id.ll_quotation_comment);
        mImgBtnSearch = findViewById(R.id.imgBtn_search);

        //注册行情数据接收监听
        QuotationConnectionService.getInstance().registerQuotationReceiveListener(this);

        // getExtras is used without a null check, so the activity expects to be started with a
        // bundle such as the one getIntentBundle builds; the keys read here match the ones it
        // writes.
        Bundle extras = getIntent().getExtras();
        mMarketID = extras.getString("mMarketID");
        mCommodityID = extras.getString("mCommodityID");
        mJumpPage = extras.getInt("mJumpPage", -100);
        mPageNumber = extras.getInt("pageNumber", 0);
        // mCurPageNum indexes both mFragmentList and the dot list below, so the extra must be 0, 1
        // or 2.
        mCurPageNum = mPageNumber;

        mSharedPreferenceUtils = new SharedPreferenceUtils(this);

        // mTradeType stays -1 when the manager has no market info for this ID, which later blocks
        // adding the commodity to the watch list.
        if(QuotationManager.getInstance().getMarketInfoById(mMarketID) != null){
            QuotationStartInfoVO.FrameMarketInfo info = QuotationManager.getInstance().getMarketInfoById(mMarketID);
            if(info != null){
                mTradeType = info.tradeType;
            }
        }

        // With no cached market data the name stays "--" and the guide is not shown yet; onReceive
        // retries both when market data arrives.
        MarketDataVO vo = QuotationConnectionService.getInstance().getMarketDataTable().get(mMarketID);
        if(vo == null){
            mMarketName = "--";
        } else {
            mMarketType = vo.marketType;
            mMarketName = vo.marketName;
            showLeadImage(mMarketType);
        }

        // Cached properties are keyed by the market and commodity pair; on a miss a request goes
        // to the server and the reply arrives through onReceive as protocol 3.
        mCommodityProperty = QuotationConnectionService.getInstance().getCommodityPropertyTable().get(new CommodityInfo
                (mMarketID, mCommodityID));
        if(mCommodityProperty == null){//本地没有商品属性时向服务器请求
            CommodityPropertyRequestVO requestVO = new CommodityPropertyRequestVO();
            requestVO.marketID = mMarketID;
            requestVO.commodityID = mCommodityID;
            QuotationConnectionService.getInstance().askForData(requestVO);
        } else {
            // Status 2 or 3 marks the commodity as an index, which turns flash buy and sell into a
            // toast instead of a trade; onReceive applies the same rule to a late reply.
            if(mCommodityProperty.status == 2 || mCommodityProperty.status == 3){
                mIsIndex = true;
            }
        }

        // The list order fixes the page order: 0 minute line, 1 K-line, 2 bill detail;
        // getIntentBundle's page numbers and every mCurPageNum lookup depend on that order.
        mFragmentList = new ArrayList<>(3);

        FragmentManager mgr = getSupportFragmentManager();

        // Lets the activity drop its flash-trade reference once the back stack becomes empty.
        mgr.addOnBackStackChangedListener(mOnBackStackChangedListener);
        // After the activity is recreated the fragment manager may already hold these pages, so
        // each is looked up by tag and reused, keeping the pager and this list on the same
        // objects; otherwise a new instance is created.
        if(mgr.findFragmentByTag(MinLineFragment.TAG) != null){
            mFragmentList.add((BaseGraphFragment) mgr.findFragmentByTag(MinLineFragment.TAG));
        } else {
            mFragmentList.add(BaseGraphFragment.getInstance(MinLineFragment.class, mMarketID, mCommodityID, mMarketType));
        }

        if(mgr.findFragmentByTag("KLineFragment") != null){
            mFragmentList.add((BaseGraphFragment) mgr.findFragmentByTag("KLineFragment"));
        } else {
            mFragmentList.add(BaseGraphFragment.getInstance(KLineFragment.class, mMarketID, mCommodityID, mMarketType));
        }

        if(mgr.findFragmentByTag("BillDetailFragment") != null){
            mFragmentList.add((BaseGraphFragment) mgr.findFragmentByTag("BillDetailFragment"));
        } else {
            mFragmentList.add(BaseGraphFragment.getInstance(BillDetailFragment.class, mMarketID, mCommodityID, mMarketType));
        }

        //生成页面指示器dot
        makePageIndicator(mFragmentList.size(),mCurPageNum);

        //设置ViewPager的适配器和监听
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        // The adapter serves the instances in mFragmentList, so the pager and this activity share
        // the same fragments.
        mViewPager.setAdapter(mFragmentStatePagerAdapter);
        // With three pages, a limit of 2 keeps every page alive whichever one is selected, so
        // switching pages does not rebuild a chart.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setCurrentItem(mCurPageNum);

        // The start page is marked current here directly instead of relying on onPageSelected for
        // the initial position.
        mFragmentList.get(mCurPageNum).setIsCurrent(true);
        ((MinLineFragment) mFragmentList.get(0)).setJumpToPage(mCurPageNum);

        // Runs after the fragment list is built because the hide-web option reaches into the
        // minute-line page.
        customUserInterface(extras);

    }

    /**
     * 自定义界面
     */
    private void customUserInterface(Bundle extras){

        // startInfo may be null; each use below checks it first.
        QuotationStartInfoVO startInfo = QuotationManager.getInstance().getQuotationStartInfo();

        boolean isShowShare = extras.getBoolean("showShare");
        ChangeInfo changeInfoIntent = extras.getParcelable("changeInfo");

        // Both branches set visibility explicitly, so the layout's default visibility for the bars
        // does not matter.
        if(mCurScreenOrientation == Configuration.ORIENTATION_LANDSCAPE){
            mRlTopBar.setVisibility(View.GONE);
            mLlBottomBar.setVisibility(View.GONE);
        } else {
            mRlTopBar.setVisibility(View.VISIBLE);
            mLlBottomBar.setVisibility(View.VISIBLE);
        }

        if(startInfo != null){
            mShareVO = startInfo.getQuotationShareVO();
            if(mShareVO != null){
                mIsShowShare = mShareVO.isShowShare();
            }
        }

        // A single-market setup hides the comment button before ChangeInfo is applied; ChangeInfo
        // can only hide items, never show them again.
        if(startInfo != null && startInfo.isSingleMarket()){
            mLlComment.setVisibility(View.GONE);
        }

        // Share is offered only when both the launching intent and the start info ask for it;
        // showShare true with a start-info flag of false gives false. When offered, the refresh
        // button becomes a "more" button whose menu holds refresh and share.
        mIsShowShare = isShowShare & mIsShowShare;
        if(mIsShowShare){
            mImgBtnRefresh.setImageResource(R.drawable.hq_ic_more);
            mImgBtnRefresh.setOnClickListener(onClickMore);
        }

        ChangeInfo changeInfoStartInfo = null;
        if(startInfo != null){
            changeInfoStartInfo = QuotationManager.getInstance().getQuotationStartInfo().getChangeInfo();
        }

        // Each field comes from the intent's ChangeInfo first and the start info's second; the
        // result is null only when neither source supplied one.
        ChangeInfo changeInfo = mergeChangeInfo(changeInfoIntent, changeInfoStartInfo);

        if(changeInfo != null){
            // Zero icons, resources and colours and null strings mean unset, so the layout's
            // defaults stay in place for them.
            if(changeInfo.buyIcon != 0){
                mIvBuy.setImageResource(changeInfo.buyIcon);
            }

            if(changeInfo.buyStr != null){
                mTvBuy.setText(changeInfo.buyStr);
            }
            if(changeInfo.buyStrColor != 0){
                mTvBuy.setTextColor(changeInfo.buyStrColor);
            }
            if(changeInfo.sellIcon != 0){
                mIvSell.setImageResource(changeInfo.sellIcon);
            }
            if(changeInfo.sellStr != null){
                mTvSell.setText(changeInfo.sellStr);
            }
            if(changeInfo.sellStrColor != 0){
                mTvSell.setTextColor(changeInfo.sellStrColor);
            }
            if(changeInfo.tradeIcon != 0){
                mIvTrade.setImageResource(changeInfo.tradeIcon);
            }
            if(changeInfo.tradeStr != null){
                mTvTrade.setText(changeInfo.tradeStr);
            }
            if(changeInfo.tradeStrColor != 0){
                mTvTrade.setTextColor(changeInfo.tradeStrColor);
            }
            if(changeInfo.titleStr != null){
                // Marks the title as customised so neither the end of this method nor onReceive
                // overwrites it with the market name.
                mIsDesignTitle = true;
                mTvMarketName.setText(changeInfo.titleStr);
            }
            if(changeInfo.titleBg != 0){
                mRlTopBar.setBackgroundResource(changeInfo.titleBg);
            }
            if(changeInfo.bottomBg != 0){
                mLlBottomBar.setBackgroundResource(changeInfo.bottomBg);
            }

            // The hide flags are Boolean objects: null means unset and only TRUE hides the item.
            if(changeInfo.isHideBuy != null && changeInfo.isHideBuy){
                mLlBuy.setVisibility(View.GONE);
            }
            if(changeInfo.isHideSell != null && changeInfo.isHideSell){
                mLlSell.setVisibility(View.GONE);
            }
            if(changeInfo.isHideOptional != null && changeInfo.isHideOptional){
                mLlOptional.setVisibility(View.GONE);
            }
            if(changeInfo.isHideTrade != null && changeInfo.isHideTrade){
                mLlTrade.setVisibility(View.GONE);
            }

            if(changeInfo.isHideComment != null && changeInfo.isHideComment){
                mLlComment.setVisibility(View.GONE);
            }

            if (changeInfo.isHideSearch != null && changeInfo.isHideSearch) {
                mImgBtnSearch.setVisibility(View.GONE);
            }
            
            // Only applied when page 0 is the minute-line fragment, which initContentView places
            // there.
            if(changeInfo.isHideWeb != null && changeInfo.isHideWeb){
                BaseGraphFragment fragment = mFragmentList.get(0);
                if(fragment != null && (fragment instanceof MinLineFragment)){
                    ((MinLineFragment) fragment).setIsHideWebView(true);
                }
            }

            // The back, search and refresh icons share one tint; tintDrawable skips any button
            // whose drawable is null.
            if(changeInfo.tintColor != 0){
                ImageButton imageButton = mRlTopBar.findViewById(R.id.imgBtn_back);
                tintDrawable(imageButton.getDrawable(), changeInfo.tintColor);
                tintDrawable(mImgBtnSearch.getDrawable(), changeInfo.tintColor);
                tintDrawable(mImgBtnRefresh.getDrawable(), changeInfo.tintColor);
            }

            if(changeInfo.titleColor != 0){
                mTvMarketName.setTextColor(changeInfo.titleColor);
            }

            try {
                // Status bar colouring needs API 21; older devices keep the theme colour, and any
                // exception is printed and ignored so the screen still opens.
                if (Build.VERSION.SDK_INT >= 21) {
                    if(changeInfo.statusBarColor != 0){
                        Window window = getWindow();
                        //需要设置这个flag才能由窗口绘制状态栏背景
                        window.addFlags(WindowManager.LayoutParams
                                .FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        //自定义颜色
                        window.setStatusBarColor(changeInfo.statusBarColor);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs after the ChangeInfo block, so for this market ID buy, sell, trade and comment stay
        // hidden whatever ChangeInfo says.
        if("50013".equals(mMarketID)){
            mLlBuy.setVisibility(View.GONE);
            mLlSell.setVisibility(View.GONE);
            mLlTrade.setVisibility(View.GONE);
            mLlComment.setVisibility(View.GONE);
        }

        // Without a customised title the market name is shown, which may still be "--" until
        // onReceive replaces it.
        if(!mIsDesignTitle){
            mTvMarketName.setText(mMarketName);
        }

        // The comment button is enabled only after this task confirms support; with no check URL
        // it is never enabled and onClickComment does nothing.
        if(startInfo != null && startInfo.getHuibaUrl() != null){
            mCheckTask = new CheckCommentTask(startInfo.getHuibaUrl());
            mCheckTask.execute();
        }

    }

    /**
     * Wraps the drawable through DrawableCompat so tinting goes through the support library on
     * every API level; a null drawable is skipped.
     */
    private void tintDrawable(Drawable drawable, int color) {
        if (drawable == null) {
            return;
        }
        Drawable wrap = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrap, color);
    }

    /**
     * 将两种方式的ChangeInfo融合起来
     */
    private ChangeInfo mergeChangeInfo(ChangeInfo changeInfoIntent, ChangeInfo changeInfoStartInfo) {
        // Returns null only when both inputs are null; otherwise the result is a new object and
        // neither input is modified.
        if(changeInfoIntent == null && changeInfoStartInfo == null){
            return null;
        }
        ChangeInfo changeInfo = new ChangeInfo();

        //这里对每一项进行判断和赋值,优先Intent传过来的值，没有之后再取StartInfo里的值
        if(changeInfoIntent != null && changeInfoIntent.buyStrColor != 0){
            changeInfo.buyStrColor = changeInfoIntent.buyStrColor;
        } else {
            if(changeInfoStartInfo != null && changeInfoStartInfo.buyStrColor != 0){
                changeInfo.buyStrColor = changeInfoStartInfo.buyStrColor;
            }
        }
        if(changeInfoIntent != null && changeInfoIntent.sellStrColor != 0){
            changeInfo.sellStrColor = changeInfoIntent.sellStrColor;
        } else {
            if(changeInfoStartInfo != null && changeInfoStartInfo.sellStrColor != 0){
                changeInfo.sellStrColor = changeInfoStartInfo.sellStrColor;
            }
        }
        if(changeInfoIntent != null && changeInfoIntent.tradeStrColor != 0){
            changeInfo.tradeStrColor = changeInfoIntent.tradeStrColor;
        } else {
            if(changeInfoStartInfo != null && changeInfoStartInfo.tradeStrColor != 0){
                changeInfo.tradeStrColor = changeInfoStartInfo.tradeStrColor;
            }
        }

        if(changeInfoIntent != null && changeInfoIntent.buyStr != null){
            changeInfo.buyStr = changeInfoIntent.buyStr;
        } else {
            if(changeInfoStartInfo != null && changeInfoStartInfo.buyStr != null){
                changeInfo.buyStr = changeInfoStartInfo.buyStr;
            }
        }
        if(changeInfoIntent != null && changeInfoIntent.sellStr != null){
            changeInfo.sellStr = changeInfoIntent.sellStr;
        } else {
            if(changeInfoStartInfo != null && changeInfoStartInfo.sellStr != null){
                changeInfo.sellStr = changeInfoStartInfo.sellStr;
            }
        }
        if(changeInfoIntent != null && changeInfoIntent.tradeStr != null){
            changeInfo.tradeStr = changeInfoIntent.tradeStr;
        } else {
            if(changeInfoStartInfo != null && changeInfoStartInfo.tradeStr != null){
                changeInfo.tradeStr = changeInfoStartInfo.tradeStr;
            }
        }
        if(changeInfoIntent != null && changeInfoIntent.titleStr != null){
            changeInfo.titleStr = changeInfoIntent.titleStr;
        } else {
            if(changeInfoStartInfo != null && changeInfoStartInfo.titleStr != null){
                changeInfo.titleStr = changeInfoStartInfo.titleStr;
            }
        }


        if(changeInfoIntent != null && changeInfoIntent.buyIcon != 0){
            changeInfo.buyIcon = changeInfoIntent.buyIcon;
        } else {
            if(changeInfoStartInfo != null && changeInfoStartInfo.buyIcon != 0){
                changeInfo.buyIcon = changeInfoStartInfo.buyIcon;
            }
        }
        if(changeInfoIntent != null && changeInfoIntent.sellIcon != 0){
            changeInfo.sellIcon = changeInfoIntent.sellIcon;
        } else {
            if(changeInfoStartInfo != null && changeInfoStartInfo.sellIcon != 0){
                changeInfo.sellIcon = changeInfoStartInfo.sellIcon;
            }
        }
        if(changeInfoIntent != null && changeInfoIntent.tradeIcon != 0){
            changeInfo.tradeIcon = changeInfoIntent.tradeIcon;
        } else {
            if(changeInfoStartInfo != null && changeInfoStartInfo.tradeIcon != 0){
                changeInfo.tradeIcon = changeInfoStartInfo.tradeIcon;
            }
        }

        if(changeInfoIntent != null && changeInfoIntent.titleBg != 0){
            changeInfo.titleBg = changeInfoIntent.titleBg;
        } else {
            if(changeInfoStartInfo != null && changeInfoStartInfo.titleBg != 0){
                changeInfo.titleBg = changeInfoStartInfo.titleBg;
            }
        }
        if(changeInfoIntent != null && changeInfoIntent.bottomBg != 0){
            changeInfo.bottomBg = changeInfoIntent.bottomBg;
        } else {
            if(changeInfoStartInfo != null && changeInfoStartInfo.bottomBg != 0){
                changeInfo.bottomBg = changeInfoStartInfo.bottomBg;
            }
        }
        //如果只设置了titleBg,没有设置bottomBg的话，bottomBg和titleBg设置相同的颜色
        if(changeInfo.bottomBg == 0){
            changeInfo.bottomBg = changeInfo.titleBg;
        }

        // A Boolean FALSE from the intent counts as set, so it overrides a TRUE from the start
        // info.
        if(changeInfoIntent != null && changeInfoIntent.isHideBuy != null){
            changeInfo.isHideBuy = changeInfoIntent.isHideBuy;
        } else {
            if(changeInfoStartInfo != null && changeInfoStartInfo.isHideBuy != null){
                changeInfo.isHideBuy = changeInfoStartInfo.isHideBuy;
            }
        }
        if(changeInfoIntent != null && changeInfoIntent.isHideSell != null){
            changeInfo.isHideSell = changeInfoIntent.isHideSell;
        } else {
            if(changeInfoStartInfo != null && changeInfoStartInfo.isHideSell != null){
                changeInfo.isHideSell = changeInfoStartInfo.isHideSell;
            }
        }
        if(changeInfoIntent != null && changeInfoIntent.isHideOptional != null){
            changeInfo.isHideOptional = changeInfoIntent.isHideOptional;
        } else {
            if(changeInfoStartInfo != null && changeInfoStartInfo.isHideOptional != null){
                changeInfo.isHideOptional = changeInfoStartInfo.isHideOptional;
            }
        }

        if(changeInfoIntent != null && changeInfoIntent.isHideTrade != null){
            changeInfo.isHideTrade = changeInfoIntent.isHideTrade;
        } else {
            if(changeInfoStartInfo != null && changeInfoStartInfo.isHideTrade != null){
                changeInfo.isHideTrade = changeInfoStartInfo.isHideTrade;
            }
        }

        if (changeInfoIntent != null && changeInfoIntent.isHideComment != null) {
            changeInfo.isHideComment = changeInfoIntent.isHideComment;
        } else {
            if (changeInfoStartInfo != null && changeInfoStartInfo.isHideComment != null) {
                changeInfo.isHideComment = changeInfoStartInfo.isHideComment;
            }
        }

        if (changeInfoIntent != null && changeInfoIntent.isHideSearch != null) {
            changeInfo.isHideSearch = changeInfoIntent.isHideSearch;
        } else {
            if (changeInfoStartInfo != null && changeInfoStartInfo.isHideSearch != null) {
                changeInfo.isHideSearch = changeInfoStartInfo.isHideSearch;
            }
        }

        if(changeInfoIntent != null && changeInfoIntent.isHideWeb != null){
            changeInfo.isHideWeb = changeInfoIntent.isHideWeb;
        } else {
            if(changeInfoStartInfo != null && changeInfoStartInfo.isHideWeb != null){
                changeInfo.isHideWeb = changeInfoStartInfo.isHideWeb;
            }
        }

        // These three colours are not checked for zero: whenever an intent ChangeInfo exists its
        // values are used even if 0, so a nonzero start-info value applies only when no intent
        // ChangeInfo was passed.
        if(changeInfoIntent != null){
            changeInfo.tintColor = changeInfoIntent.tintColor;
        } else {
            if(changeInfoStartInfo != null){
                changeInfo.tintColor = changeInfoStartInfo.tintColor;
            }
        }

        if(changeInfoIntent != null){
            changeInfo.titleColor = changeInfoIntent.titleColor;
        } else {
            if(changeInfoStartInfo != null){
                changeInfo.titleColor = changeInfoStartInfo.titleColor;
            }
        }

        if(changeInfoIntent != null){
            changeInfo.statusBarColor = changeInfoIntent.statusBarColor;
        } else {
            if(changeInfoStartInfo != null){
                changeInfo.statusBarColor = changeInfoStartInfo.statusBarColor;
            }
        }

        return changeInfo;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the selected page as showing, then re-reads the watch-list state on every resume
        // so the add/delete button and mIsMyCommodity follow what is stored.
        mFragmentList.get(mCurPageNum).mIsCurShowFragment = true;
        //根据是否是自选商品设置自选按钮的图标和文字
        if(mSharedPreferenceUtils.isMyCommodity(mMarketID,mCommodityID)){
            mIsMyCommodity = true;
            mIvAddOrDeleteCommodity.setImageResource(R.drawable.hq_ic_delete_commodity);
            mTvAddOrDeleteCommodity.setText(getResources().getString(R.string.hq_delete_commodity));
        } else {
            mIsMyCommodity = false;
            mIvAddOrDeleteCommodity.setImageResource(R.drawable.hq_ic_add_commodity);
            mTvAddOrDeleteCommodity.setText(getResources().getString(R.string.hq_AddCommodity));
        }
    }

    /**
     * dotPosition must be a valid page index; only the selected dot is enabled, and that state is
     * what sets it apart visually.
     */
    public void setDotEnable(int dotPosition, boolean enable) {
        mPageIndicatorDotsList.get(dotPosition).setEnabled(enable);
    }

    /**
     * 生成页面指示器dot
     * @param n dot数量
     * @param pos 选中的位置
     */
    private void makePageIndicator(int n, int pos) {
        // Builds n dots with 4 dp margins on each side (8 dp between neighbours), all disabled,
        // then enables the one at pos, which must be below n. It appends to the container without
        // clearing it.
        mPageIndicatorDotsList = new ArrayList<>();
        for (int j = 0; j < n; j++) {
            ImageView img = new ImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            int dotSize = DisplayUtil.dip2px(this, 4);
            lp.setMargins(dotSize,0,dotSize,0);
            img.setLayoutParams(lp);
            img.setEnabled(false);
            img.setImageResource(R.drawable.hq_dot);
            mPageIndicatorDotsList.add(img);
            mLlPageIndicator.addView(img);
        }
        mPageIndicatorDotsList.get(pos).setEnabled(true);
    }

    @Override
    protected void onStop() {
        // Pops the top back stack entry, such as an open flash-trade fragment, when the activity
        // leaves the screen; exceptions are printed and ignored so super.onStop still runs.
        try {
            FragmentManager fm = getSupportFragmentManager();
            if (fm.getBackStackEntryCount() > 0) {
                fm.popBackStackImmediate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("mCurPageNum",mCurPageNum);
        super.onSaveInstanceState(outState);
    }

    /**
     * getItem hands back the prebuilt fragments, so a pager position maps directly onto
     * mFragmentList.
     */
    private MyFragmentStatePagerAdapter mFragmentStatePagerAdapter = new MyFragmentStatePagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
    };
    /**
     * Keeps mCurPageNum, the indicator dots and each fragment's current flag in step with the
     * pager.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int pageNum) {//pageNum表示当前page选中
            // The old page number is saved before mCurPageNum changes so both the old dot and the
            // old fragment can be switched off.
            int oldPageNum = mCurPageNum;
            setDotEnable(mCurPageNum, false);
            mCurPageNum = pageNum;
            setDotEnable(mCurPageNum, true);
            mFragmentList.get(oldPageNum).setIsCurrent(false);
            mFragmentList.get(mCurPageNum).setIsCurrent(true);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // While dragging or settling, the current page is marked not current, and it is marked
            // current again once scrolling stops.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // The checks avoid calling setIsCurrent again when the flag already has the wanted
                // value.
                if (!mFragmentList.get(mCurPageNum).getIsCurrent()) {
                    mFragmentList.get(mCurPageNum).setIsCurrent(true);
                }
            } else {
                if (mFragmentList.get(mCurPageNum).getIsCurrent()) {
                    mFragmentList.get(mCurPageNum).setIsCurrent(false);
                }
            }
        }
    };
    /**
     *  获取商品详情跳转的Bundle
     * @param jumpPage 跳转页面
     * @param marketID 市场id
     * @param commodityID 商品id
     * @param pageNum 页面类型
     */
    public static Bundle getIntentBundle(int jumpPage, String marketID, String commodityID, E_KLineOrMin pageNum,

            ChangeInfo changeInfo  , boolean showShare) {
        // The keys written here are the ones initContentView and customUserInterface read back.
        Bundle bundle = new Bundle();
        bundle.putInt("mJumpPage", jumpPage);
        bundle.putString("mMarketID", marketID);
        bundle.putString("mCommodityID", commodityID);
        // Maps the page kind to its index in mFragmentList; any other value, including null, falls
        // through to 0, the minute line.
        int pageNumber = 0;
        if(pageNum == E_KLineOrMin.MINLINE){
            pageNumber = 0;
        } else if(pageNum == E_KLineOrMin.KLINE){
            pageNumber = 1;
        } else if(pageNum == E_KLineOrMin.BILLDATAIL){
            pageNumber = 2;
        }
        bundle.putInt("pageNumber", pageNumber);
        bundle.putParcelable("changeInfo", changeInfo);
        bundle.putBoolean("showShare", showShare);

        return bundle;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent restarts the screen: this instance finishes and a fresh one starts with the
        // new extras, so initContentView runs again for the new commodity.
        super.onNewIntent(intent);
        finish();
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back leaves the activity only when no fragment is on the back stack, so jump data is
        // cleared only then; with a flash-trade fragment open, back just pops it.
        if(getSupportFragmentManager().getBackStackEntryCount() <= 0){
            if(mJumpPage == 0 || mJumpPage == 7){
                QuotationManager.getInstance().clearJumpData();
            }
        }
        super.onBackPressed();
    }
    /**OnClick*/
    public void onClickBack(View v){
        // Finishes even with a flash-trade fragment open, and clears jump data under the same 0 or
        // 7 rule as onBackPressed.
        finish();
        if(mJumpPage == 0 || mJumpPage == 7){
            QuotationManager.getInstance().clearJumpData();
        }
    }

    /**
     * Refreshes only the page currently selected in the pager.
     */
    public void onClickRefresh(View v){
        mFragmentList.get(mCurPageNum).refresh();
    }
    public void onClickSearch(View v){
        startActivity(CommoditySearchActivity.getStartIntent(this, mJumpPage));
    }

    /**
     * Shared by flash buy, flash sell and trade: a tap on any of them within 1000 ms of the last
     * accepted tap is ignored. Example: buy accepted at 10000 ms, sell at 10600 ms is dropped,
     * sell at 11200 ms goes through.
     */
    private long mLastButtonClickTime = 0L;//过滤快速点击

    public void onClickFlashBuy(View v){
        // Returns before the throttle check, so taps while properties are still loading do not
        // start the 1000 ms window.
        if(mCommodityProperty == null){//商品属性还未获取
            return;
        }
        if(mLastButtonClickTime != 0){
            if((System.currentTimeMillis() - mLastButtonClickTime) < 1000){
                return;
            }
        }
        // Index commodities get a toast instead of a trade; the toast still counts as an accepted
        // tap for the throttle.
        if(mIsIndex){
            showToast(getResources().getString(R.string.hq_detail_buy_invalid));
        } else {
            // Direction 1 is buy; addFlashTradeFragment uses it to pick the sell-side first price
            // as the default.
            addFlashTradeFragment(1);
        }
        mLastButtonClickTime = System.currentTimeMillis();
    }
    public void onClickFlashSell(View v){
        if(mCommodityProperty == null){//商品属性还未获取
            return;
        }
        if(mLastButtonClickTime != 0){
            if((System.currentTimeMillis() - mLastButtonClickTime) < 1000){
                return;
            }
        }
        if(mIsIndex){
            showToast(getResources().getString(R.string.hq_detail_sell_invalid));
        } else {
            // Direction 2 is sell, which defaults to the buy-side first price.
            addFlashTradeFragment(2);
        }
        mLastButtonClickTime = System.currentTimeMillis();
    }
    /**点击自选*/
    public void onClickAddOrDeleteCommodity(View v){
        if(mIsMyCommodity){//点击删除自选
            mSharedPreferenceUtils.deleteMyCommodity(mMarketID,mCommodityID);
            showToast(getResources().getString(R.string.hq_detail_hint_delete_commodity_success));
            // Flips mIsMyCommodity and the button to match the deletion just stored.
            changeAddOrDeleteCommodityState();
        } else {
            // -1 means no framework market info was found at start, so there is no trade type to
            // store with the entry.
            if(mTradeType == -1){
                showToast(getResources().getString(R.string.hq_detail_hint_add_commodity_false));
                return;
            }
            // addMyCommodity reports its outcome as a string resource ID: success flips the
            // button, the upper-limit result shows its own toast, and any other result is ignored
            // without feedback.
            int res = mSharedPreferenceUtils.addMyCommodity(mTradeType,mMarketID,mCommodityID);
            if(res == R.string.hq_my_commodity_add_success){
                showToast(getResources().getString(R.string.hq_detail_hint_add_commodity_success));
                changeAddOrDeleteCommodityState();
            } else if(res == R.string.hq_my_commodity_add_max){
                showToast(getResources().getString(R.string.hq_detail_hint_own_commodity_upper_limit));
            }
        }
    }

    /**点击交易*/
    public void onClickTrade(View v){
        // The throttle time is stamped before the checks below, so even a tap that returns early
        // blocks further taps for 1000 ms.
        if(mLastButtonClickTime != 0){
            if((System.currentTimeMillis() - mLastButtonClickTime) < 1000){
                return;
            }
        }
        mLastButtonClickTime = System.currentTimeMillis();

        QuotationManager quotationManager = QuotationManager.getInstance();
        QuotationStartInfoVO.FrameMarketInfo info = quotationManager.getMarketInfoById(mMarketID);
        if(info == null){
            return;
        }

        if(quotationManager.getFrameworkInterface() == null){
            return;
        }

        //联运金市场跳转到其登录页
        if("50021".equals(mMarketID)){
            quotationManager.getFrameworkInterface().gotoLyjLogin(this);
            // This detail screen closes after handing off to that login flow.
            finish();
            return;
        }

        I_TradeManagementInterface tradeManagementInterfaceDao = quotationManager.getFrameworkInterface()
                .getTradeManagementInterfaceDao();
        // A trade opened from here is a buy (direction 1), with mode, quotation market ID,
        // commodity and trade market ID taken from the framework market info.
        TradeVO vo = new TradeVO();
        vo.setBuyOrSell(1);
        vo.setMode(String.valueOf(info.frameworkTradeType));//商品模式
        vo.setHqMarketId(info.hqMarketID);
        vo.setCommodityId(mCommodityID);
        vo.setMarketId(String.valueOf(info.marketID));
        vo.activity = this;

        tradeManagementInterfaceDao.goTradeActivity(this,vo);

    }

    public void onClickDetail(View v) {
        QuotationManager quotationManager = QuotationManager.getInstance();
        quotationManager.getFrameworkInterface().openCommodityUrl(this, mCommodityID);
    }

    /**
     * mIsSupportComment is set only by CheckCommentTask, so taps before its reply arrives, or with
     * no check URL, do nothing.
     */
    public void onClickComment(View v) {
        if (mIsSupportComment) {
            startActivity(QuotationCommentActivity.getStartIntent(this, mMarketID, mCommodityID));
        }
    }

    /**
     * With share offered the guide has two steps: the first tap swaps the hand and words images
     * for the share image, the second hides the guide and records that it was seen. Without share,
     * one tap does both.
     */
    public void onClickLead(View v){//第一次进入行情时的引导
        if(mIsShowShare){
            if(mIvShareLead.getVisibility() == View.GONE){
                mRlLeadHand.setVisibility(View.GONE);
                mIvWordsLead.setVisibility(View.GONE);
                mIvShareLead.setVisibility(View.VISIBLE);
            } else {
                mLlLead.setVisibility(View.GONE);
                mSharedPreferenceUtils.setIsFirstGoMinLine(false);
            }
        } else {
            mLlLead.setVisibility(View.GONE);
            mSharedPreferenceUtils.setIsFirstGoMinLine(false);
        }
    }

    /**
     * Called from initContentView when market data is cached and from onReceive when it arrives
     * later.
     */
    private void showLeadImage(int marketType) {
        if(mCurScreenOrientation == Configuration.ORIENTATION_LANDSCAPE){
            mLlLead.setVisibility(View.GONE);
            return;
        }

        int marketTableHeight = 0;

        // Types 1, 2, 4 and 6 size the hand area from the index detail table, 3 and 5 from the
        // quote detail table; any other type logs an error and uses 0. Example: a 200 px table on
        // a density-2 screen gives 200 + 54 = 254 px.
        if(marketType == 1 || marketType == 2 || marketType == 4 || marketType == 6){
            marketTableHeight = DrawIndexDetailTable.getHeightStatic(getApplicationContext());
        } else if(marketType == 3 || marketType == 5){
            marketTableHeight = DrawQuoteDetailTable.getHeightStatic(getApplicationContext());
        } else {
            GnntLog.e(TAG,"未知市场类型:" + marketType);
        }

        // Shown only until onClickLead records that the first visit has happened.
        if(mSharedPreferenceUtils.getIsFirstGoMinLine()){
            mRlLeadHand.getLayoutParams().height = marketTableHeight + DisplayUtil.dip2px(getApplicationContext(), 27);
            mLlLead.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles mIsMyCommodity together with the button's icon and text; it is called only after the
     * stored list has been changed.
     */
    private void changeAddOrDeleteCommodityState(){
        if(mIsMyCommodity){
            mIsMyCommodity = false;
            mIvAddOrDeleteCommodity.setImageResource(R.drawable.hq_ic_add_commodity);
            mTvAddOrDeleteCommodity.setText(getResources().getString(R.string.hq_AddCommodity));
        } else {
            mIsMyCommodity = true;
            mIvAddOrDeleteCommodity.setImageResource(R.drawable.hq_ic_delete_commodity);
            mTvAddOrDeleteCommodity.setText(getResources().getString(R.string.hq_delete_commodity));
        }
    }

    /**
     * Pushes a price into the open flash-trade fragment; empty or "--" prices are dropped, and
     * nothing happens when no such fragment is held.
     */
    public void setPriceForFlashBS(String price) {

        if ((TextUtils.isEmpty(price)) || (price.equals("--"))) {
            return;
        }
        if (mFlashFragmentInterface != null) {
            mFlashFragmentInterface.setTradePrice(price);
        }
    }

    /**
     * Set only when the quick-trade fragment implements I_Fragment; cleared by the back stack
     * listener once the stack empties.
     */
    private I_Fragment mFlashFragmentInterface;

    public FragmentManager.OnBackStackChangedListener mOnBackStackChangedListener = new FragmentManager.OnBackStackChangedListener() {
        @Override
        public void onBackStackChanged() {
            //闪电下单页面退出后清除引用
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                mFlashFragmentInterface = null;
            }
        }
    };

    /**
     * Builds a TradeVO for this commodity, asks the trade framework for a quick-trade fragment,
     * and stacks it over the pages in fl_flash_container under the tag and back stack name
     * "flash".
     */
    private void addFlashTradeFragment(int direction) {

        QuotationManager quotationManager = QuotationManager.getInstance();
        QuotationStartInfoVO.FrameMarketInfo info = quotationManager.getMarketInfoById(mMarketID);
        // Returns without feedback when the framework market info, the framework interface or the
        // trade interface is missing.
        if(info == null){
            return;
        }

        if(quotationManager.getFrameworkInterface() == null){
            return;
        }

        quotationManager.getFrameworkInterface().getLYJTradeManagementInterfaceDao();

        I_TradeManagementInterface tradeManagementInterfaceDao = quotationManager.getFrameworkInterface()
                .getTradeManagementInterfaceDao();
        if(tradeManagementInterfaceDao == null){
            return;
        }

        TradeVO vo = new TradeVO();
        vo.setMode(String.valueOf(info.frameworkTradeType));//商品模式
        vo.setHqMarketId(info.hqMarketID);
        vo.setCommodityId(mCommodityID);
        vo.setMarketId(String.valueOf(info.marketID));
        vo.setBuyOrSell(direction);
        vo.activity = this;

        BaseGraphFragment fragment = mFragmentList.get(mCurPageNum);
        double tradePriceTemp = 0.0D;

        // Prices are read from the visible page. If the chosen first price is 0 or less, the
        // newest price is used instead: a buy with sell-first 0.0 and newest 12.5 gets a default
        // of 12.5.
        if (1 == direction) {
            tradePriceTemp = fragment.getSellFirstPrice();
        } else if (2 == direction) {
            tradePriceTemp = fragment.getBuyFirstPrice();
        }

        if(tradePriceTemp <= 0.0D){
            vo.setDefaultPrice(fragment.getNewestPrice());
        } else {
            vo.setDefaultPrice(tradePriceTemp);
        }

        Fragment flashTradeFragment = tradeManagementInterfaceDao.getQuickTradeViewByTradeVO(vo);
        if(vo.isDJB && flashTradeFragment == null){
            return;
        }

        // Cleared once the framework has built the fragment, so the TradeVO no longer refers to
        // this activity.
        vo.activity = null;

        if (flashTradeFragment == null) {
            return;
        }

        // Only a fragment implementing I_Fragment can receive later prices through
        // setPriceForFlashBS.
        if (flashTradeFragment instanceof I_Fragment) {
            mFlashFragmentInterface = (I_Fragment) flashTradeFragment;
        }

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
        beginTransaction.add(R.id.fl_flash_container, flashTradeFragment, "flash");
        // Being on the back stack lets back, onStop and the back stack listener close it and drop
        // the reference.
        beginTransaction.addToBackStack("flash");
        beginTransaction.commit();
    }

    /**
     * Handles quotation service replies: protocol 1 completes the market name, type and guide when
     * they were missing at start; protocol 3 looks for this commodity among received properties.
     */
    @Override public void onReceive(ResponseVO vo) {
        if(vo.getProtocolName() == 1){
            if("--".equals(mMarketName)){//--代表市场数据还没有获取--获取到Market信息后显示
                Hashtable<String, MarketDataVO> marketDataTabel = QuotationConnectionService.getInstance()
                        .getMarketDataTable();
                if(marketDataTabel == null){
                    return;
                }
                MarketDataVO marketDataVO = marketDataTabel.get(mMarketID);
                if(marketDataVO == null){
                    return;
                }
                mMarketName = marketDataVO.marketName;
                mMarketType = marketDataVO.marketType;
                if(!mIsDesignTitle){
                    mTvMarketName.setText(mMarketName);
                }
                //当引导页看到时
                showLeadImage(mMarketType);
            }
        } else if(vo.getProtocolName() == 3){
            List<CommodityPropertyResponseVO.CommodityProperty> list = ((CommodityPropertyResponseVO) vo)
                    .commodityPropertyList;

            // A batch is taken only if its first entry belongs to this market, then scanned for
            // this commodity ID; the first match replaces mCommodityProperty and applies the index
            // rule for status 2 or 3.
            if(list != null && list.size() > 0 && list.get(0).marketID.equals(mMarketID)){
                for(CommodityPropertyResponseVO.CommodityProperty property : list){
                    if(TextUtils.equals(property.commodityID,mCommodityID)){
                        mCommodityProperty = property;
                        if(mCommodityProperty.status == 2 || mCommodityProperty.status == 3){
                            mIsIndex = true;
                        }
                        break;
                    }
                }

            }

        }
    }

    /**
     * Held so onDestroy can cancel it if it is still running.
     */
    private CheckCommentTask mCheckTask;

    /**
     * Asks every page for its current quote and keeps the one whose time compares greatest; on
     * equal times the earlier page's quote is kept, and the result is null when no page has a
     * quote.
     */
    private QuoteResponseVO.Quote getCurQuote() {
        QuoteResponseVO.Quote q = null;
        for (int i = 0; i < mFragmentList.size(); i++) {
            QuoteResponseVO.Quote temp = mFragmentList.get(i).getCurQuote();
            if (temp != null) {
                if (q == null) {
                    q = temp;
                } else {
                    if (temp.time.compareTo(q.time) > 0) {
                        q = temp;
                    }
                }
            }
        }
        return q;
    }

    /**
     * Installed on the refresh button only when share is offered.
     */
    public View.OnClickListener onClickMore = new View.OnClickListener() {
        @Override public void onClick(View v) {
            showPopupWindow();
        }
    };

    /**
     * Built on the first call as a 90 dp wide menu whose refresh and share items each dismiss the
     * menu before acting.
     */
    private void showPopupWindow() {
        if (mPopupWindow == null) {
            View conentView = LayoutInflater.from(this).inflate(R.layout.hq_pop_more, null);
            TextView refresh = conentView.findViewById(R.id.txtRefresh);
            TextView share = conentView.findViewById(R.id.txtShare);
            refresh.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    mPopupWindow.dismiss();
                    onClickRefresh(v);
                }
            });
            share.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    mPopupWindow.dismiss();
                    showShare();
                }
            });

            mPopupWindow = new PopupWindow(conentView, Math.round(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90f, getResources().getDisplayMetrics())),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Outside-touchable and focusable with a transparent background, so a tap outside the
            // menu or the back key dismisses it.
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        }

        // Anchored below the refresh button, shifted 5 px to the left.
        mPopupWindow.showAsDropDown(mImgBtnRefresh, -5, 0);
    }


    @Override
    protected void onDestroy() {
        // Unregisters from the quotation service so replies stop reaching this activity, and
        // cancels a pending comment check.
        super.onDestroy();
        //取消行情数据接收监听
        QuotationConnectionService.getInstance().unregisterQuotationReceiveListener(this);
        if(mCheckTask != null && !mCheckTask.isCancelled()) mCheckTask.cancel(true);
    }

    /**
     * Gate for onClickComment; only CheckCommentTask sets it to true.
     */
    private boolean mIsSupportComment = false;

    /**
     * Sends a comment-support check for this market and commodity to the given URL off the UI
     * thread, then enables the comment button on the UI thread if the reply allows it.
     */
    class CheckCommentTask extends AsyncTask<Void, Void, RepVO> {
        HTTPCommunicate httpCommunicate;

        public CheckCommentTask(String url) {
            httpCommunicate = new HTTPCommunicate(url);
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected RepVO doInBackground(Void... voids) {

            ZyhCheckCommentRequestVO vo = new ZyhCheckCommentRequestVO();
            vo.setMarketID(mMarketID);
            vo.setCommodityID(mCommodityID);
            RepVO rpvo = httpCommunicate.getResponseVO(vo);

            return rpvo;
        }

        @Override
        protected void onPostExecute(RepVO rpvo) {
            // Ignored when the activity is finishing or the reply is not a comment-check response.
            if (!isFinishing() && rpvo instanceof ZyhCheckCommentResponseVO) {
                ZyhCheckCommentResponseVO vo = (ZyhCheckCommentResponseVO) rpvo;
                ZyhCheckCommentResponseVO.ZyhCheckCommentResult result = vo.getResult();
                // A non-negative return code with support true makes the button clickable with the
                // pressed-state background; otherwise it stays as laid out.
                if (result.getRetCode() >= 0) {
                    if (result.isSupportComment()) {
                        mIsSupportComment = true;
                        mLlComment.setClickable(true);
                        mLlComment.setBackgroundResource(R.drawable.hq_selector_bg_commodity_detail_button);
                    }
                }

            }

        }

    }

    private void showShare() {
        // 分享商品的F10页面：标题为市场和商品，描述带最新价，图片为市场logo
        QuotationManager manager = QuotationManager.getInstance();
        // Nothing is shared without a framework interface and an F10 base URL.
        if (manager.getFrameworkInterface() == null || manager.getFrameworkInterface().getF10Url() == null) {
            return;
        }
        // Without loaded properties the commodity ID is used as the name.
        String name = mCommodityProperty == null ? mCommodityID : mCommodityProperty.commodityName;
        QuoteResponseVO.Quote quote = getCurQuote();
        ShareSDK shareSDK = new ShareSDK(Platform.getSharePlatforms(this));
        // The link is the F10 base URL followed by commodity/F10/, the market ID, the commodity ID
        // and detail.html.
        shareSDK.setUrl(manager.getFrameworkInterface().getF10Url() + "commodity/F10/" + mMarketID + "/" + mCommodityID + "/detail.html");
        // Example: market name M, name N and ID 001 give the title "M N(001)"; before market data
        // arrives the market part is "--".
        shareSDK.setTitle(mMarketName + " " + name + "(" + mCommodityID + ")");
        // The description adds the latest price only when getCurQuote finds a quote on some page.
        shareSDK.setDescription(quote == null ? name : name + " 最新价 " + quote.curPrice);
        QuotationStartInfoVO.FrameMarketInfo marketInfo = manager.getMarketInfoById(mMarketID);
        if (manager.getQuotationStartInfo() != null && marketInfo != null) {
            // The market logo path is appended to the file server URL, only when both the start
            // info and the market info exist; the default thumbnail is set either way.
            shareSDK.setImgUrl(manager.getQuotationStartInfo().getFileServerUrl() + marketInfo.marketLogo);
        }
        shareSDK.setDefaultThumbRes(gnnt.MEBS.shareSDK.R.drawable.share_default_thumb);
        shareSDK.show(this);
    }


}
