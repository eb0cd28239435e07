/*
 * Shows a K-line chart for one commodity and keeps a KLineCommodityData model filled from the
 * quotation service and from zipped history files. Server replies reach onReceive, are merged into
 * the model (quote, trade bills, day, month and five-minute bars, trade sections, server time) and
 * are then drawn through KLineView.invalidateView. startAsk and stopAsk drive the requests
 * according to mRequestPaintDataMode, with Handler runnables for polling. Two AsyncTaskLoaders
 * fetch older bars on demand through getHistoryData. The model is taken from the service cache on
 * the first resume and handed back to the service in onDestroy.
 */
package gnnt.MEBS.QuotationF.zhyh.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.draw.paintview.KLineView;
import gnnt.MEBS.QuotationF.zhyh.service.QuotationConnectionService;
import gnnt.MEBS.QuotationF.zhyh.utils.CommonUtils;
import gnnt.MEBS.QuotationF.zhyh.vo.CommodityInfo;
import gnnt.MEBS.QuotationF.zhyh.vo.CommodityMarketData;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineCommodityData;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineData;
import gnnt.MEBS.QuotationF.zhyh.vo.MarketDataVO;
import gnnt.MEBS.QuotationF.zhyh.vo.http.DayLineHttpRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.http.FiveMinLineHttpRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.BillDataRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.CommodityPropertyRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.DateTimeRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.KLineRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.QuoteRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.TradeSectionRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.BillDataResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.ClearResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.CommodityPropertyResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.DateTimeResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.KLineResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.QuoteResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.ResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.TradeSectionResponseVO;
import gnnt.MEBS.gnntUtil.tools.DateUtil;
import gnnt.MEBS.gnntUtil.tools.NetWorkFile;
import gnnt.MEBS.gnntUtil.tools.ProgressDialog;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

public class KLineFragment extends BaseGraphFragment {
    public static final String TAG = "KLineFragment";

    /**
     * The per-commodity model that the handlers read and write. It is built or taken from the
     * service cache in the first onResume. askPaintData and onReceive use it without a null check,
     * so they depend on that resume having run.
     */
    private KLineCommodityData mCommodityData;
    private KLineView mPaintView;
    private LinearLayout mLlControl;
    private ImageButton mIbShowOrHide;//隐藏或显示K线操作按钮
    private ImageButton mIbZoomUp;//k线放大
    private ImageButton mIbZoomDown;//K线缩小
    private ImageButton mIbMoveLeft;//K线左移
    private ImageButton mIbMoveRight;//K线右移
    /**
     * Starts false, so the first tap on the show/hide button makes the four step buttons visible.
     */
    private boolean mIsButtonShow = false;

    /**
     * Hold flags, set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL. Each repeating
     * runnable reposts itself only while its own flag is true.
     */
    private boolean mIsZoomUpBtnPressed = false;
    private boolean mIsZoomDownBtnPressed = false;
    private boolean mIsMoveLeftBtnPressed = false;
    private boolean mIsMoveRightBtnPressed = false;

    /**
     * Loader ids passed to LoaderManager. onCreateLoader builds a DayTask for 0 and a MinTask for
     * 1.
     */
    private static final int DAY_TASK_FLAG = 0;
    private static final int MIN_TASK_FLAG = 1;

    /**
     * Repeat delays in milliseconds for a held button: a move step every 10 ms and a zoom step
     * every 100 ms.
     */
    private final int MOVE_BUTTON_TOUCH_TIME_OUT = 10;
    private final int ZOOM_BUTTON_TOUCH_TIME_OUT = 100;

    /**
     * Assigned in onCreateLoader. askHistoryKLine uses them to set the next file to load, and
     * onLoadFinished compares against them to tell which kind of history arrived.
     */
    private Loader<List<KLineData>> mDayTask;
    private Loader<List<KLineData>> mMinTask;
    /**
     * Set when a history file is first requested. Until then, onLoadFinished drops non-empty
     * loader results.
     */
    private boolean mIsRequestedHistory = false;
    /**
     * Set only just before a commodity property request is sent, so protocol 3 replies that arrive
     * earlier are ignored.
     */
    private boolean mIsRequestedCommodityProperty = false;
    /**
     * Set when cached data lacks bars for the current cycle. startAsk then runs reAskWhenSlide
     * even on a first look, and clears the flag afterwards.
     */
    private boolean mIsSpecialHappened = false;

    /**
     * Loader that reads one day-line history file in the background. The URL and file number must
     * be set through the setters before onContentChanged starts a load. The request VO is a fresh
     * object holding only the market and commodity ids.
     */
    public static class DayTask extends AsyncTaskLoader<List<KLineData>> {
        private DayLineHttpRequestVO dayLineHttpRequestVO;
        private String URL;
        private int curFileNo;
        private Context context;
        private ProgressDialog progressDialog;

        public DayTask(Context context, DayLineHttpRequestVO dayLineHttpRequestVO) {
            super(context);
            this.context = context;
            this.dayLineHttpRequestVO = new DayLineHttpRequestVO();
            this.dayLineHttpRequestVO.marketID = dayLineHttpRequestVO.marketID;
            this.dayLineHttpRequestVO.commodityID = dayLineHttpRequestVO.commodityID;
        }

        public void setProgressDialog(ProgressDialog progressDialog) {
            this.progressDialog = progressDialog;
        }

        /**
         * Keeps its own String copy of the URL for the next load.
         */
        public void setCurURL(String URL) {
            this.URL = new String(URL);
        }

        /**
         * This number is written into tradeDayFlag of every bar parsed from the file.
         */
        public void setCurFileNo(int fileNo) {
            this.curFileNo = fileNo;
        }

        /**
         * Returns the parsed bars, or null when reading throws one of the caught exceptions.
         * onLoadFinished treats null as nothing to merge.
         */
        @Override
        public List<KLineData> loadInBackground() {
            try {
                return getHistoryData(context, URL, curFileNo);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Delivers the result first and then closes the shared progress dialog whatever the result
         * was, so a failed load also removes the spinner.
         */
        @Override
        public void deliverResult(List<KLineData> data) {
            super.deliverResult(data);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Same as DayTask but for five-minute history files. onLoadFinished tells the two apart by
     * which loader instance arrives, and decrements a different file counter for each.
     */
    public static class MinTask extends AsyncTaskLoader<List<KLineData>> {
        private FiveMinLineHttpRequestVO fiveMinLineHttpRequestVO;
        private String URL;
        private int curFileNo;
        private Context context;
        private ProgressDialog progressDialog;

        public MinTask(Context context, FiveMinLineHttpRequestVO fiveMinLineHttpRequestVO) {
            super(context);
            this.context = context;
            this.fiveMinLineHttpRequestVO = new FiveMinLineHttpRequestVO();
            this.fiveMinLineHttpRequestVO.marketID = fiveMinLineHttpRequestVO.marketID;
            this.fiveMinLineHttpRequestVO.commodityID = fiveMinLineHttpRequestVO.commodityID;
        }

        public void setProgressDialog(ProgressDialog progressDialog) {
            this.progressDialog = progressDialog;
        }

        public void setCurURL(String URL) {
            this.URL = new String(URL);
        }

        public void setCurFileNo(int fileNo) {
            this.curFileNo = fileNo;
        }

        @Override
        public List<KLineData> loadInBackground() {
            try {
                return getHistoryData(context, URL, curFileNo);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void deliverResult(List<KLineData> data) {
            super.deliverResult(data);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout, adds a full-size KLineView into the fl_kline frame and wires the five
     * control buttons. The four step buttons get both listeners: the touch listener drives
     * repeat-while-held and the click listener drives a single step.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hq_fragment_kline, null);
        mLlControl = (LinearLayout) view.findViewById(R.id.ll_kline_control);
        mIbShowOrHide = (ImageButton) view.findViewById(R.id.ib_control_ib_show_hide);
        mIbZoomUp = (ImageButton) view.findViewById(R.id.ib_zoom_up);
        mIbZoomDown = (ImageButton) view.findViewById(R.id.ib_zoom_down);
        mIbMoveLeft = (ImageButton) view.findViewById(R.id.ib_move_left);
        mIbMoveRight = (ImageButton) view.findViewById(R.id.ib_move_right);

        FrameLayout flKline = (FrameLayout) view.findViewById(R.id.fl_kline);
        mPaintView = new KLineView(getActivity(), this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPaintView.setLayoutParams(lp);
        flKline.addView(mPaintView);

        mIbShowOrHide.setOnClickListener(mOnClickListener);
        mIbZoomUp.setOnClickListener(mOnClickListener);
        mIbZoomDown.setOnClickListener(mOnClickListener);
        mIbMoveLeft.setOnClickListener(mOnClickListener);
        mIbMoveRight.setOnClickListener(mOnClickListener);

        mIbZoomUp.setOnTouchListener(mOnTouchListener);
        mIbZoomDown.setOnTouchListener(mOnTouchListener);
        mIbMoveLeft.setOnTouchListener(mOnTouchListener);
        mIbMoveRight.setOnTouchListener(mOnTouchListener);
        return view;
    }

    /**
     * A click performs one step, then removes any pending repeat runnable for that button. Because
     * the touch listener returns false, the click follows ACTION_UP. A tap shorter than the
     * pressed-state delay therefore gives exactly one step and no repeat.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ib_control_ib_show_hide) {//操作控件的显示与隐藏
                // Toggles the icon and switches all four step buttons between VISIBLE and GONE
                // together.
                if (!mIsButtonShow) {
                    ((ImageButton) v).setImageResource(R.drawable.hq_ic_hide_button);
                    mIsButtonShow = true;
                    mIbZoomUp.setVisibility(View.VISIBLE);
                    mIbZoomDown.setVisibility(View.VISIBLE);
                    mIbMoveLeft.setVisibility(View.VISIBLE);
                    mIbMoveRight.setVisibility(View.VISIBLE);
                } else {
                    ((ImageButton) v).setImageResource(R.drawable.hq_ic_show_button);
                    mIsButtonShow = false;
                    mIbZoomUp.setVisibility(View.GONE);
                    mIbZoomDown.setVisibility(View.GONE);
                    mIbMoveLeft.setVisibility(View.GONE);
                    mIbMoveRight.setVisibility(View.GONE);
                }
            } else if (id == R.id.ib_zoom_up) {//如果是放大按钮被按下
                mPaintView.kLineZoomUp();
                mHandler.removeCallbacks(mZoomUpRunnable);
            } else if (id == R.id.ib_zoom_down) {//如果是缩小按钮被按下
                mPaintView.kLineZoomDown();
                mHandler.removeCallbacks(mZoomDownRunnable);
            } else if (id == R.id.ib_move_left) {//如果是左移按钮按下
                mPaintView.kLineMoveLeft();
                mHandler.removeCallbacks(mMoveLeftRunnable);
            } else if (id == R.id.ib_move_right) {//如果是右移按钮按下
                mPaintView.kLineMoveRight();
                mHandler.removeCallbacks(mMoveRightRunnable);
            }
        }
    };

    /**
     * Press-and-hold repeat. ACTION_DOWN sets the button's flag and posts its runnable after
     * ViewConfiguration.getPressedStateDuration(). ACTION_UP only clears the flag, so the chain
     * stops after its next run. ACTION_CANCEL also removes the pending runnable.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            int id = v.getId();
            if (action == MotionEvent.ACTION_DOWN) {
                if (id == R.id.ib_zoom_up) {//控制放大的按钮被按下，相应的标记置为true，并启动一个延迟事件，表示如果按的时间多长，则图片相应的执行事件（这里启动一个Runnable）
                    mIsZoomUpBtnPressed = true;
                    mHandler.postDelayed(mZoomUpRunnable, ViewConfiguration.getPressedStateDuration());
                } else if (id == R.id.ib_zoom_down) {//控制缩小的按钮被按下
                    mIsZoomDownBtnPressed = true;
                    mHandler.postDelayed(mZoomDownRunnable, ViewConfiguration.getPressedStateDuration());
                } else if (id == R.id.ib_move_left) {//左移按钮被按下
                    mIsMoveLeftBtnPressed = true;
                    mHandler.postDelayed(mMoveLeftRunnable, ViewConfiguration.getPressedStateDuration());
                } else if (id == R.id.ib_move_right) {//右移按钮被按下
                    mIsMoveRightBtnPressed = true;
                    mHandler.postDelayed(mMoveRightRunnable, ViewConfiguration.getPressedStateDuration());
                }
            } else if (action == MotionEvent.ACTION_UP) {//按钮松开
                if (id == R.id.ib_zoom_up) {//放大按钮松开，标记位置为false
                    mIsZoomUpBtnPressed = false;
                } else if (id == R.id.ib_zoom_down) {//缩小按钮松开，
                    mIsZoomDownBtnPressed = false;
                } else if (id == R.id.ib_move_left) {
                    mIsMoveLeftBtnPressed = false;
                } else if (id == R.id.ib_move_right) {
                    mIsMoveRightBtnPressed = false;
                }
            } else if (action == MotionEvent.ACTION_CANCEL) {//取消
                if (id == R.id.ib_zoom_up) {
                    mIsZoomUpBtnPressed = false;
                    mHandler.removeCallbacks(mZoomUpRunnable);
                } else if (id == R.id.ib_zoom_down) {
                    mIsZoomDownBtnPressed = false;
                    mHandler.removeCallbacks(mZoomDownRunnable);
                } else if (id == R.id.ib_move_left) {
                    mIsMoveLeftBtnPressed = false;
                    mHandler.removeCallbacks(mMoveLeftRunnable);
                } else if (id == R.id.ib_move_right) {
                    mIsMoveRightBtnPressed = false;
                    mHandler.removeCallbacks(mMoveRightRunnable);
                }
            }
            // Returning false leaves the event unconsumed, so the button still shows its pressed
            // state and the click listener still fires.
            return false;
        }
    };
    /**
     * Steps the chart once, then reposts itself every ZOOM_BUTTON_TOUCH_TIME_OUT while the button
     * is held. For example, holding for one second after the initial delay gives about ten extra
     * zoom steps.
     */
    private Runnable mZoomUpRunnable = new Runnable() {
        @Override
        public void run() {
            mPaintView.kLineZoomUp();//调用PaintView的放大操作
            if (mIsZoomUpBtnPressed) {//如果之前已控制放大的按钮仍处于被按下的情况，那么在一定的时延过后，执行该Runnable
                mHandler.postDelayed(mZoomUpRunnable, ZOOM_BUTTON_TOUCH_TIME_OUT);
            }
        }
    };

    /**
     * Zoom-down counterpart, with the same 100 ms repeat.
     */
    private Runnable mZoomDownRunnable = new Runnable() {
        @Override
        public void run() {
            mPaintView.kLineZoomDown();
            if (mIsZoomDownBtnPressed) {
                mHandler.postDelayed(mZoomDownRunnable, ZOOM_BUTTON_TOUCH_TIME_OUT);
            }
        }
    };

    /**
     * Move-left counterpart using MOVE_BUTTON_TOUCH_TIME_OUT of 10 ms, so a held button scrolls
     * about ten times as often as it zooms.
     */
    private Runnable mMoveLeftRunnable = new Runnable() {
        @Override
        public void run() {
            mPaintView.kLineMoveLeft();
            if (mIsMoveLeftBtnPressed) {
                mHandler.postDelayed(mMoveLeftRunnable, MOVE_BUTTON_TOUCH_TIME_OUT);
            }
        }
    };

    /**
     * Move-right counterpart, also repeating every 10 ms.
     */
    private Runnable mMoveRightRunnable = new Runnable() {
        @Override
        public void run() {
            mPaintView.kLineMoveRight();
            if (mIsMoveRightBtnPressed) {
                mHandler.postDelayed(mMoveRightRunnable, MOVE_BUTTON_TOUCH_TIME_OUT);
            }
        }
    };

    /**
     * Full setup runs only while mHasResume is false, and the flag is set true at the end. Later
     * resumes only restart requests, and only while this fragment is the current page.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mHasResume && mIsCurShowFragment) {//再次显示且为当前页面时，开始请求
            startAsk();
        } else if (!mHasResume) {
            mQuotationConnectionService = QuotationConnectionService.getInstance();
            // Registers for replies before any request is sent here, so no response is missed.
            mQuotationConnectionService.registerQuotationReceiveListener(this);
            // The layout listeners below delay drawing until the view has been laid out. Each
            // removes itself after its first callback.
            final ViewTreeObserver viewTreeObserver = mPaintView.getViewTreeObserver();
            //先从服务中取该商品的缓存数据，取不到则新建
            Bundle bundle = getArguments();
            // Relies on the arguments Bundle holding "marketId", "commodityId" and "marketType"; a
            // missing Bundle throws here.
            CommodityInfo commodityInfo = new CommodityInfo(bundle.getString("marketId"), bundle.getString("commodityId"));
            mCommodityData = mQuotationConnectionService.getKLineCommodityData(commodityInfo);//先从服务中取数据
            // A cached entry is used only if it has both commodity info and market data. Otherwise
            // a fresh model is built, and its marketType comes from the arguments.
            if (mCommodityData == null || mCommodityData.commodityInfo == null || mCommodityData.commodityMarketData == null) {
                mCommodityData = new KLineCommodityData();
                mCommodityData.commodityInfo = commodityInfo;
                mCommodityData.commodityMarketData = new CommodityMarketData();
                mCommodityData.commodityMarketData.marketType = bundle.getInt("marketType");
            }
            // Whenever the service's market table has this market, its type and name replace the
            // values from the arguments.
            Hashtable<String, MarketDataVO> marketTable = QuotationConnectionService.getInstance().getMarketDataTable();
            if (marketTable != null && marketTable.get(commodityInfo.marketID) != null) {
                mCommodityData.commodityMarketData.marketType = marketTable.get(commodityInfo.marketID).marketType;
                mCommodityData.commodityMarketData.marketName = marketTable.get(commodityInfo.marketID).marketName;
            }
            // If the quote, property or trade sections are missing, the cache counts as absent.
            // Sections and property are copied from the service tables where present, and an empty
            // chart is drawn after layout.
            if (mCommodityData.quote == null || mCommodityData.commodityProperty == null || mCommodityData.commodityMarketData.tradeSectionList == null) {//没有缓存数据
                getPropertySectionFromService();
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mPaintView.invalidateView(mCommodityData, 0);

                        if (viewTreeObserver.isAlive()) {
                            viewTreeObserver.removeGlobalOnLayoutListener(this);
                        }
                    }
                });
            } else {//有缓存数据
                // Tells startAsk not to make the first-look askDataOnce call.
                mHasCacheData = true;
                //判断此时是否有当前的K线数据
                int curCycle = mPaintView.getCurrentCycle();
                // Cycle mapping used throughout: cycles of 2 or less use dayKLine, 3 uses
                // monthKLine, and anything above 3 uses min5KLine. If the array for the current
                // cycle is missing or empty, all cached paint data is cleared, and
                // mIsSpecialHappened makes startAsk refetch it.
                if ((curCycle <= 2 && (mCommodityData.dayKLine == null || mCommodityData.dayKLine.length <= 0))
                        || (curCycle == 3 && (mCommodityData.monthKLine == null || mCommodityData.monthKLine.length <= 0))
                        || (curCycle > 3 && (mCommodityData.min5KLine == null || mCommodityData.min5KLine.length <= 0))) {
                    mIsSpecialHappened = true;
                    emptyPaintData();//清空数据
                } else {//当数据都有的时候，绘制数据
                    viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Draws the cached data, then rebuilds the derived minute cycles from
                            // the whole five-minute array using the same arguments as a cycle
                            // change in receiveKLine. It draws again so the rebuilt cycles appear.
                            mPaintView.invalidateView(mCommodityData, 100);
                            if (mCommodityData.min5KLine != null) {
                                mPaintView.makeMinCycleWhenNotFive(Arrays.asList(mCommodityData.min5KLine), 2, null);
                            }
                            mPaintView.invalidateView(mCommodityData, 100);
                            if (viewTreeObserver.isAlive()) {
                                viewTreeObserver.removeGlobalOnLayoutListener(this);
                            }
                        }
                    });
                }
                //服务中没有该市场的交易时段时请求
                if (marketTable.get(commodityInfo.marketID) == null || marketTable.get(commodityInfo.marketID).tradeSectionList == null || marketTable.get(commodityInfo.marketID).tradeSectionList.size() == 0) {
                    // Sent when the service table lacks sections for this market. The reply goes
                    // through the protocol 8 handling in onReceive, which compares trade dates and
                    // clears stale data.
                    askTradeSection(commodityInfo.marketID);//请求交易时段，返回后会判断是否过期
                }
            }
            // Only the current page starts requests. A hidden page waits for setIsCurrent or a
            // later resume.
            if (mIsCurShowFragment) {
                startAsk();
            }

            // On a fresh start getLoader returns null, and initLoader then calls onCreateLoader,
            // which assigns mDayTask and mMinTask. Either way the casts that follow see real
            // loaders, so setProgressDialog can be called on both.
            mDayTask = getLoaderManager().getLoader(DAY_TASK_FLAG);
            mMinTask = getLoaderManager().getLoader(MIN_TASK_FLAG);
            getLoaderManager().initLoader(DAY_TASK_FLAG, null, loaderCallBack);
            getLoaderManager().initLoader(MIN_TASK_FLAG, null, loaderCallBack);
            ((DayTask) mDayTask).setProgressDialog(mProgressDialog);
            ((MinTask) mMinTask).setProgressDialog(mProgressDialog);
        }
        mHasResume = true;
    }

    /**
     * When this page becomes current, one immediate poll is sent through askDataTimer, provided
     * the view and the model already exist.
     */
    @Override
    public void setIsCurrent(boolean mIsCurShowFragment) {
        super.setIsCurrent(mIsCurShowFragment);

        if (mIsCurShowFragment) {//切换为当前页面，请求
            if (mPaintView != null && mCommodityData != null) {
                askDataTimer();
            }
        }
    }

    /**
     * Stops scheduled requests while the fragment is not visible. A later onResume restarts them
     * through startAsk.
     */
    @Override
    public void onStop() {
        super.onStop();

        stopAsk();
    }

    /**
     * Closes the dialog and drops all four button repeat runnables so none runs against a
     * destroyed view. It writes the model and the view's virtual ratio back to the service so a
     * later fragment for the same commodity can reuse them in onResume.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        mHandler.removeCallbacks(mZoomUpRunnable);
        mHandler.removeCallbacks(mZoomDownRunnable);
        mHandler.removeCallbacks(mMoveLeftRunnable);
        mHandler.removeCallbacks(mMoveRightRunnable);

        if (mQuotationConnectionService != null) {//销毁时，将数据保存至全局的QuotationConnectionService服务
            mQuotationConnectionService.putKLineCommodityData(mCommodityData.commodityInfo, mCommodityData);
            mQuotationConnectionService.unregisterQuotationReceiveListener(this);
            mQuotationConnectionService.setStoredVirtualRatio(mPaintView.getCurVirtualRatio());
        }
    }

    /**
     * A first look with no cache calls askDataOnce. Otherwise, or when mIsSpecialHappened is set,
     * reAskWhenSlide fetches only what is missing. Mode 2 restarts both polling runnables; mode 3
     * schedules one poll after a second plus the one-minute time poll; mode 1 schedules nothing.
     * Clearing mIsFirstLook at the end sends the next call down the reAskWhenSlide route.
     */
    @Override
    public void startAsk() {
        //按有无缓存数据及请求模式进行不同的请求
        if (mIsFirstLook && !mHasCacheData) {//是第一次看，且没有缓存
            askDataOnce();
        }
        if (mRequestPaintDataMode == 1) {//单次请求
            if (!mIsFirstLook || mIsSpecialHappened) {
                reAskWhenSlide();
                mIsSpecialHappened = false;
            }
        } else if (mRequestPaintDataMode == 2) {//循环请求
            // Removing before posting keeps a single pending copy of each runnable, so repeated
            // startAsk calls do not stack polling chains.
            stopCircleAskData();
            stopCircleAskTime();
            if (!mIsFirstLook || mIsSpecialHappened) {
                reAskWhenSlide();
                mIsSpecialHappened = false;
            }
            startCircleAskData(mAskDataIntervalTime);
            startCircleAskTime(ASK_TIME_INTERVAL_TIME);
        } else if (mRequestPaintDataMode == 3) {//短链和长链都有
            if (!mIsFirstLook || mIsSpecialHappened) {
                reAskWhenSlide();
                mIsSpecialHappened = false;
            }
            //第一次延迟请求
            long firstDelayTime = 1000;
            // Same remove-then-post guard, here for the delayed first poll.
            mHandler.removeCallbacks(firstAskDataRunnable);
            mHandler.postDelayed(firstAskDataRunnable, firstDelayTime);
            stopCircleAskTime();
            startCircleAskTime(ASK_TIME_INTERVAL_TIME);
        }
        mIsFirstLook = false;
    }

    /**
     * Mirrors startAsk. Mode 2 stops both polling runnables. Mode 3 cancels the delayed first poll
     * and the time poll, and moves the service page marker from 2 (set by askPaintData and
     * askDataTimer) to -100. Mode 1 has nothing scheduled.
     */
    @Override
    public void stopAsk() {
        if (mRequestPaintDataMode == 2) {//循环请求，将轮询数据和轮询时间关闭
            stopCircleAskData();
            stopCircleAskTime();
        } else if (mRequestPaintDataMode == 3) {//长链和短链共存
            if (mQuotationConnectionService.getCurPage() == 2) {
                mQuotationConnectionService.setCurPage(-100);
            }
            mHandler.removeCallbacks(firstAskDataRunnable);
            stopCircleAskTime();
        }
    }

    /**
     * Negative delays are logged and ignored; zero posts the first poll right away. After that,
     * askDataRunnable reposts itself with mAskDataIntervalTime, not with the delay given here.
     */
    public void startCircleAskData(long millSecond) {
        if (millSecond < 0) {
            Log.e(TAG, "循环请求间隔时间不能小于0");
            return;
        }
        mHandler.postDelayed(askDataRunnable, millSecond);
    }

    public void stopCircleAskData() {
        mHandler.removeCallbacks(askDataRunnable);
    }

    /**
     * Starts the server-time poll. askTimeRunnable then repeats every ASK_TIME_INTERVAL_TIME
     * whatever delay was passed here.
     */
    public void startCircleAskTime(long millSecond) {
        if (millSecond < 0) {
            Log.e(TAG, "循环请求间隔时间不能小于0");
            return;
        }
        mHandler.postDelayed(askTimeRunnable, millSecond);
    }

    public void stopCircleAskTime() {
        mHandler.removeCallbacks(askTimeRunnable);
    }

    /**
     * One minute, 60 * 1000 = 60000 ms, between server-time requests.
     */
    private final long ASK_TIME_INTERVAL_TIME = 60 * 1000L;
    /**
     * Runs a single poll with no repost; only mode 3 schedules it.
     */
    private Runnable firstAskDataRunnable = new Runnable() {
        @Override
        public void run() {
            askDataTimer();
        }
    };
    /**
     * Polls, then reschedules itself, so once started it repeats until stopCircleAskData removes
     * it.
     */
    private Runnable askDataRunnable = new Runnable() {
        @Override
        public void run() {
            askDataTimer();
            mHandler.postDelayed(askDataRunnable, mAskDataIntervalTime);
        }
    };

    /**
     * Asks for this market's server time once a minute. Replies arrive as protocol 9 and update
     * the date and time that makeMin5KLineByBill uses to pad bars up to now.
     */
    private Runnable askTimeRunnable = new Runnable() {
        @Override
        public void run() {
            DateTimeRequestVO dateTimeRequestVO = new DateTimeRequestVO();
            dateTimeRequestVO.marketID = mCommodityData.commodityInfo.marketID;
            mQuotationConnectionService.askForData(dateTimeRequestVO);
            mHandler.postDelayed(askTimeRunnable, ASK_TIME_INTERVAL_TIME);
        }
    };

    /**
     * 从服务中获取交易时段和商品属性
     */
    private void getPropertySectionFromService() {
        // Takes whatever the service already holds: the market's trade sections when the table has
        // that market, and this commodity's property, which may be null.
        if (mQuotationConnectionService.getMarketDataTable().get(mCommodityData.commodityInfo.marketID) != null) {
            mCommodityData.commodityMarketData.tradeSectionList = mQuotationConnectionService.getMarketDataTable().get(mCommodityData.commodityInfo.marketID).tradeSectionList;
        }
        mCommodityData.commodityProperty = mQuotationConnectionService.getCommodityPropertyTable().get(mCommodityData.commodityInfo);
    }

    /**
     * Shows the dialog. If sections or property are missing, it starts the chain trade sections,
     * then property, then askPaintData. Otherwise it calls askPaintData directly. The dialog
     * closes later on a K-line reply, a loader result, or the quote reply of a refresh.
     */
    @Override
    public void askDataOnce() {//询问单次的数据
        if (mCommodityData == null) {
            return;
        }
        mProgressDialog.show();
        if (mCommodityData.commodityMarketData.tradeSectionList == null || mCommodityData.commodityProperty == null) {//请求交易时段，待其返回后，再请求商品属性
            TradeSectionRequestVO vo = new TradeSectionRequestVO();
            vo.marketID = mCommodityData.commodityInfo.marketID;
            mQuotationConnectionService.askForData(vo);
        } else {
            askPaintData();
        }
    }

    /**
     * Sends the full set of paint requests: a full quote (time "0"), K lines for the current
     * cycle, trade bills and the server time. The K-line and bill requests are incremental where
     * data is already held.
     */
    public void askPaintData() {
        QuoteRequestVO quoteRequestVO = new QuoteRequestVO();
        quoteRequestVO.commodityInfo = mCommodityData.commodityInfo;
        quoteRequestVO.time = "0";
        mQuotationConnectionService.askForData(quoteRequestVO);

        KLineRequestVO curKLineReq = new KLineRequestVO();
        curKLineReq.commodityInfo = mCommodityData.commodityInfo;
        // K lines are requested from the date of the last bar held, or from 0 when there is none.
        // kLintType is 0 for cycles 1–2, 2 for cycle 3 and 5 otherwise, matching the kLineType
        // cases in receiveKLine.
        int curCycle = mPaintView.getCurrentCycle();
        if (curCycle == 1 || curCycle == 2) {
            curKLineReq.kLintType = 0;
            if (mCommodityData != null && mCommodityData.dayKLine != null && mCommodityData.dayKLine.length > 0) {
                curKLineReq.startTime = mCommodityData.dayKLine[mCommodityData.dayKLine.length - 1].date;
            } else {
                curKLineReq.startTime = 0;
            }
        } else if (curCycle == 3) {
            curKLineReq.kLintType = 2;
            if (mCommodityData != null && mCommodityData.monthKLine != null && mCommodityData.monthKLine.length > 0) {
                curKLineReq.startTime = mCommodityData.monthKLine[mCommodityData.monthKLine.length - 1].date;
            } else {
                curKLineReq.startTime = 0;
            }
        } else {
            curKLineReq.kLintType = 5;
            if (mCommodityData != null && mCommodityData.min5KLine != null && mCommodityData.min5KLine.length > 0) {
                curKLineReq.startTime = mCommodityData.min5KLine[mCommodityData.min5KLine.length - 1].date;
            } else {
                curKLineReq.startTime = 0;
            }
        }
        mQuotationConnectionService.askForData(curKLineReq);

        // With no bills held, the request uses startNum -1 and endNum 20. Otherwise it starts one
        // past the last held bill number with endNum -1; for example, a last num of 57 gives
        // startNum 58.
        BillDataRequestVO vo = new BillDataRequestVO();
        vo.commodityInfo = mCommodityData.commodityInfo;
        vo.isJoinCalculate = false;
        if (mCommodityData == null || mCommodityData.billDataList == null || mCommodityData.billDataList.size() <= 0) {
            vo.startNum = -1;
            vo.endNum = 20;
        } else {
            vo.startNum = mCommodityData.billDataList.get(mCommodityData.billDataList.size() - 1).num + 1;
            vo.endNum = -1;
        }
        mQuotationConnectionService.askForData(vo);

        DateTimeRequestVO dateTimeRequestVO = new DateTimeRequestVO();
        dateTimeRequestVO.marketID = mCommodityData.commodityInfo.marketID;
        mQuotationConnectionService.askForData(dateTimeRequestVO);

        // In mode 3 the service page marker is set to 2 after sending; stopAsk resets it.
        if (mRequestPaintDataMode == 3) {//长短链并存设置请求之后的页面
            mQuotationConnectionService.setCurPage(2);
        }
    }

    /**
     * Requests only K lines for the current cycle, from the last held bar's date, with the same
     * type mapping as askPaintData. The dialog shown here is closed by the protocol 21 reply.
     */
    public void askKLineData() {
        mProgressDialog.show();
        KLineRequestVO kLineRequestVO = new KLineRequestVO();
        kLineRequestVO.commodityInfo = mCommodityData.commodityInfo;
        int curCycle = mPaintView.getCurrentCycle();
        if (curCycle == 1 || curCycle == 2) {
            kLineRequestVO.kLintType = 0;
            if (mCommodityData != null && mCommodityData.dayKLine != null && mCommodityData.dayKLine.length > 0) {
                kLineRequestVO.startTime = mCommodityData.dayKLine[mCommodityData.dayKLine.length - 1].date;
            } else {
                kLineRequestVO.startTime = 0;
            }
        } else if (curCycle == 3) {
            kLineRequestVO.kLintType = 2;
            if (mCommodityData != null && mCommodityData.monthKLine != null && mCommodityData.monthKLine.length > 0) {
                kLineRequestVO.startTime = mCommodityData.monthKLine[mCommodityData.monthKLine.length - 1].date;
            } else {
                kLineRequestVO.startTime = 0;
            }
        } else {
            kLineRequestVO.kLintType = 5;
            if (mCommodityData != null && mCommodityData.min5KLine != null && mCommodityData.min5KLine.length > 0) {
                kLineRequestVO.startTime = mCommodityData.min5KLine[mCommodityData.min5KLine.length - 1].date;
            } else {
                kLineRequestVO.startTime = 0;
            }
        }
        mQuotationConnectionService.askForData(kLineRequestVO);
    }

    /**
     * Periodic poll for new trade bills and the quote. For minute cycles 4–7, bills are requested
     * with isJoinCalculate so receiveBillData folds them into five-minute bars.
     */
    @Override
    public void askDataTimer() {//循环请求轮询数据
        BillDataRequestVO billDataRequestVO = new BillDataRequestVO();
        billDataRequestVO.commodityInfo = mCommodityData.commodityInfo;
        int curCycle = mPaintView.getCurrentCycle();
        if (curCycle == 4
                || curCycle == 5
                || curCycle == 6
                || curCycle == 7) {
            billDataRequestVO.isJoinCalculate = true;
        } else {
            billDataRequestVO.isJoinCalculate = false;
        }

        // Mode 3 repeats the last held bill number (57 stays 57), while the other modes ask from
        // the next one (58). receiveBillData and addBillData drop any overlap.
        if (mCommodityData == null || mCommodityData.billDataList == null || mCommodityData.billDataList.size() <= 0) {
            billDataRequestVO.startNum = -1;
            billDataRequestVO.endNum = 20;
        } else {
            BillDataResponseVO.BillData lastBillData = mCommodityData.billDataList.get(mCommodityData.billDataList.size() - 1);
            if (mRequestPaintDataMode == 3) {
                billDataRequestVO.startNum = lastBillData.num;
            } else {
                billDataRequestVO.startNum = lastBillData.num + 1;
            }
            billDataRequestVO.endNum = -1;
        }
        mQuotationConnectionService.askForData(billDataRequestVO);

        QuoteRequestVO quoteRequestVO = new QuoteRequestVO();
        quoteRequestVO.commodityInfo = mCommodityData.commodityInfo;
        // A time of "0" asks for the full quote, and the other case sends the last quote time
        // formatted as yyyyMMddHHmmss. The full quote is used when none is held, in mode 3, and
        // during a refresh.
        if (mCommodityData == null || mCommodityData.quote == null || mRequestPaintDataMode == 3 || mIsFreshRequest) {
            quoteRequestVO.time = "0";
        } else {
            quoteRequestVO.time = DateUtil.formatDate(mCommodityData.quote.time, "yyyyMMddHHmmss");
        }
        mQuotationConnectionService.askForData(quoteRequestVO);

        if (mRequestPaintDataMode == 3) {
            mQuotationConnectionService.setCurPage(2);
        }
    }

    /**
     * Dispatches replies by protocol number. Market type updates, clears and trade-date checks run
     * even on a hidden page; everything in the switch needs the page to be current. Replies are
     * checked against this commodity's market and commodity ids and ignored when they belong to
     * another.
     */
    @Override
    public void onReceive(ResponseVO repVO) {
        if (repVO == null) {
            return;
        }
        Hashtable<String, MarketDataVO> marketTable = QuotationConnectionService.getInstance().getMarketDataTable();
        if (repVO.getProtocolName() == 1
                && marketTable != null
                && marketTable.get(mCommodityData.commodityInfo.marketID) != null) {
            mCommodityData.commodityMarketData.marketType = marketTable.get(mCommodityData.commodityInfo.marketID).marketType;
        }

        // A clear is applied whether or not this page is shown, so a hidden page also drops its
        // quote and bills.
        if (repVO.getProtocolName() == 14) {//清盘数据
            receiveClear((ClearResponseVO) repVO);
        }

        if (repVO.getProtocolName() == 1 && mIsCurShowFragment) {//登陆信息返回
            askTradeSection(mCommodityData.commodityInfo.marketID);
        }

        // Compares the first section's tradeDate with the one held. When both lists are non-empty
        // and the dates differ, a synthetic clear for this market is applied before the new list
        // is stored. A null or empty list on either side skips the comparison.
        if (repVO.getProtocolName() == 8) {//交易时段返回
            TradeSectionResponseVO textResponseVO = (TradeSectionResponseVO) repVO;
            if (!mCommodityData.commodityInfo.marketID.equals(textResponseVO.marketID)) {
                return;
            }
            if (textResponseVO.tradeSetionList != null) {
                CommodityMarketData commodityMarketData = mCommodityData.commodityMarketData;
                if (commodityMarketData.tradeSectionList != null && commodityMarketData.tradeSectionList.size() != 0 && textResponseVO.tradeSetionList.size() != 0) {
                    if (textResponseVO.tradeSetionList.get(0).tradeDate != commodityMarketData.tradeSectionList.get(0).tradeDate) {
                        ClearResponseVO clearResponseVO = new ClearResponseVO();
                        clearResponseVO.marketID = mCommodityData.commodityInfo.marketID;
                        receiveClear(clearResponseVO);
                    }
                }
                commodityMarketData.tradeSectionList = textResponseVO.tradeSetionList;
            }
        }

        // The remaining handling runs only for the visible page. A hidden page keeps its model
        // until it becomes current and polls again.
        if (!mIsCurShowFragment) {
            return;
        }

        switch (repVO.getProtocolName()) {
            // Sections were already requested above. askDataOnce also shows the dialog, and asks
            // for sections again while sections or property are still missing.
            case 1: {//登陆信息返回
                askDataOnce();
            }
            break;
            // Second step of the chain started by askDataOnce. Once sections are stored, the
            // property is taken from the service table, or requested when absent, which sets
            // mIsRequestedCommodityProperty. If a property is already at hand, askPaintData sends
            // the paint requests.
            case 8: {//交易时段返回
                TradeSectionResponseVO vo = (TradeSectionResponseVO) repVO;
                if (!mCommodityData.commodityInfo.marketID.equals(vo.marketID)) {
                    return;
                }
                if (vo.tradeSetionList != null) {
                    mCommodityData.commodityMarketData.tradeSectionList = vo.tradeSetionList;
                    mCommodityData.commodityProperty = mQuotationConnectionService.getCommodityPropertyTable().get(mCommodityData.commodityInfo);
                    if (mCommodityData.commodityProperty == null) {
                        Log.d("表中商品属性为空，请求", "ghxa");
                        mIsRequestedCommodityProperty = true;
                        CommodityPropertyRequestVO commodityPropertyRequestVO = new CommodityPropertyRequestVO();
                        commodityPropertyRequestVO.marketID = mCommodityData.commodityInfo.marketID;
                        commodityPropertyRequestVO.commodityID = mCommodityData.commodityInfo.commodityID;
                        mQuotationConnectionService.askForData(commodityPropertyRequestVO);
                    } else {
                        Log.d("表中商品属性不为空，不请求商品属性", "ghxa");
                        askPaintData();//请求绘制所有的数据
                    }
                }
            }
            break;
            // The property is accepted only when one was requested and the first entry matches
            // both ids. Only element 0 is used.
            case 3: {//商品属性返回
                if (!mIsRequestedCommodityProperty) {
                    return;
                }
                CommodityPropertyResponseVO commodityPropertyList = (CommodityPropertyResponseVO) repVO;
                if (commodityPropertyList.commodityPropertyList == null || commodityPropertyList.commodityPropertyList.size() == 0) {
                    return;
                }
                if (!commodityPropertyList.commodityPropertyList.get(0).commodityID.equals(mCommodityData.commodityInfo.commodityID)
                        || !commodityPropertyList.commodityPropertyList.get(0).marketID.equals(mCommodityData.commodityInfo.marketID)) {
                    return;
                }

                mCommodityData.commodityProperty = commodityPropertyList.commodityPropertyList.get(0);
                askPaintData();
            }
            break;
            // Stores the server date and time in the model and redraws.
            case 9: {//获取到服务器的时间
                DateTimeResponseVO dateTimeResponseVO = (DateTimeResponseVO) repVO;
                if (!dateTimeResponseVO.marketID.equals(mCommodityData.commodityInfo.marketID)) {
                    return;
                }
                Log.d("收到系统时间", "系统时间:" + String.valueOf(dateTimeResponseVO.time) + "----");
                receiveDateTime(dateTimeResponseVO);
                mPaintView.invalidateView(mCommodityData, 3);
            }
            break;

            // Bills for another market or commodity are ignored. Accepted bills are merged,
            // followed by two redraws.
            case 7: {//成单数据返回
                BillDataResponseVO vo = (BillDataResponseVO) repVO;
                if (!vo.marketID.equals(mCommodityData.commodityInfo.marketID)) {
                    return;
                }
                if (!vo.commodityID.equals(mCommodityData.commodityInfo.commodityID)) {
                    return;
                }
                Log.d("KlineView_收到分笔数据", "----");
                receiveBillData(vo);
                mPaintView.invalidateView(mCommodityData, 2);
                mPaintView.invalidateView(mCommodityData, 3);
            }
            break;
            // A quote reply ends a refresh: the flag is cleared and the dialog closed before the
            // new quote replaces the held one.
            case 4: {//报价信息返回
                QuoteResponseVO quoteResponseVO = (QuoteResponseVO) repVO;
                if (quoteResponseVO.quote == null) {
                    return;
                }
                if (!quoteResponseVO.quote.marketID.equals(mCommodityData.commodityInfo.marketID)) {
                    return;
                }
                if (!quoteResponseVO.quote.commodityID.equals(mCommodityData.commodityInfo.commodityID)) {
                    return;
                }
                //刷新请求收到报价后关闭进度条
                if (mIsFreshRequest) {
                    mIsFreshRequest = false;
                    mProgressDialog.dismiss();
                }
                receiveQuote(quoteResponseVO);
                mPaintView.invalidateView(mCommodityData, 1);
                mPaintView.invalidateView(mCommodityData, 3);
            }
            break;
            // Every matching K-line reply closes the dialog, pairing with the dialog shown in
            // askKLineData and askDataOnce.
            case 21: {//K线返回信息
                KLineResponseVO vo = (KLineResponseVO) repVO;
                if (!vo.commodityInfo.marketID.equals(mCommodityData.commodityInfo.marketID)) {
                    return;
                }
                if (!vo.commodityInfo.commodityID.equals(mCommodityData.commodityInfo.commodityID)) {
                    return;
                }
                mProgressDialog.dismiss();
                receiveKLine(vo);

                mPaintView.invalidateView(mCommodityData, 3);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Time in milliseconds of the last clear that was applied. receiveClear ignores further clears
     * for 60 seconds after it. It starts at 0, so the first clear always applies.
     */
    private long mLastReceiveClearTime;

    /**
     * Applies a clear only for this market. It drops the quote and bills, redraws, and drops the
     * trade sections, so askDataOnce requests them again. The bar arrays are kept. For example,
     * clears at t and t+30 s apply only the first, and one at t+61 s applies again.
     */
    @Override
    protected void receiveClear(ClearResponseVO repVO) {
        if (TextUtils.equals(repVO.marketID, mCommodityData.commodityInfo.marketID)) {
            long curTime = System.currentTimeMillis();
            if (curTime - mLastReceiveClearTime < 60 * 1000) {
                return;
            }
            mLastReceiveClearTime = curTime;

            mCommodityData.quote = null;
            mCommodityData.billDataList = null;
            mPaintView.invalidateView(mCommodityData, 100);
            mCommodityData.commodityMarketData.tradeSectionList = null;

            //请求数据，需要弹出进度条
            askDataOnce();
        }
    }

    /**
     * Merges a bill reply; empty replies are ignored. In mode 3, a packet whose last number is not
     * above the held last number is dropped entirely. When the reply carries isJoinCalculate and
     * the cycle is above 3, the bills are folded into five-minute bars before they are appended.
     */
    private void receiveBillData(BillDataResponseVO billDataResponseVO) {
        if (billDataResponseVO == null || billDataResponseVO.billDataList == null || billDataResponseVO.billDataList.size() == 0) {
            return;
        }
        Log.d("收到分笔数据", billDataResponseVO.billDataList.size() + "条ghxa");
        //如果是短链和长链並存的話，如果鏈式下一個包的分筆的成交編號小於當前數據成交編號，目前是少於等於，就不處理
        if (mRequestPaintDataMode == 3 && mCommodityData.billDataList != null && mCommodityData.billDataList.size() > 0) {
            BillDataResponseVO.BillData curLastBillData = mCommodityData.billDataList.get(mCommodityData.billDataList.size() - 1);
            BillDataResponseVO.BillData receivedLastBillData = billDataResponseVO.billDataList.get(billDataResponseVO.billDataList.size() - 1);
            if (receivedLastBillData.num <= curLastBillData.num) {
                Log.d("收到分笔数据", "是服务端莫名推送，不用处理ghxa");
                return;
            }
        }

        if (mCommodityData.billDataList == null) {
            mCommodityData.billDataList = new Vector<>();
        }
        if (billDataResponseVO.isJoinCalculate) {
            int curCycle = mPaintView.getCurrentCycle();
            //只有分钟周期与逐笔整合，日周期不能整合
            if (curCycle > 3) {
                // Read before addBillData runs, so this is the last bill from before this reply.
                // Its running totals are the baseline for the volume and money deltas.
                BillDataResponseVO.BillData lastBillData = mCommodityData.billDataList.size() > 0 ? mCommodityData.billDataList.get(mCommodityData.billDataList.size() - 1) : null;
                makeMin5KLineByBill(mCommodityData, billDataResponseVO.billDataList, lastBillData);
            }
        }
        addBillData(mCommodityData.billDataList, billDataResponseVO.billDataList);
    }

    /**
     * Appends only bills newer than those held. If the first new number is above the last held
     * one, the whole list is appended. Otherwise each new bill is compared with the current last
     * and added only if higher; for example, a held last of 10 and new bills 9, 10, 11, 12 append
     * 11 and 12.
     */
    private void addBillData(Vector<BillDataResponseVO.BillData> billList, List<BillDataResponseVO.BillData> newBillList) {
        if (billList.size() == 0) {
            billList.addAll(newBillList);
        } else {
            BillDataResponseVO.BillData firstNewBillData = newBillList.get(0);
            BillDataResponseVO.BillData lastOldBillData = billList.get(billList.size() - 1);
            if (firstNewBillData.num > lastOldBillData.num) {
                billList.addAll(newBillList);
            } else {
                for (int i = 0; i < newBillList.size(); i++) {
                    BillDataResponseVO.BillData newBillData = newBillList.get(i);
                    BillDataResponseVO.BillData lastOldBillData2 = billList.get(billList.size() - 1);
                    if (newBillData.num > lastOldBillData2.num) {
                        billList.add(newBillList.get(i));
                    }
                }
            }
        }
    }


    /**
     * Builds or updates five-minute bars from trade bills. It returns unchanged unless there is a
     * quote, a non-empty bill list, trade sections and the property's section numbers. Bars are
     * first padded to the server time. Then each bill with a positive price and a higher running
     * volume either opens a new bar or updates the last one.
     */
    private void makeMin5KLineByBill(KLineCommodityData commodityData, List<BillDataResponseVO.BillData> billList, BillDataResponseVO.BillData lastBillData) {
        if (commodityData == null || commodityData.quote == null || billList == null || billList.size() == 0 || commodityData.commodityMarketData.tradeSectionList == null || commodityData.commodityProperty == null || commodityData.commodityProperty.tradeSecNoList == null) {
            return;
        }
        // Snapshot of the last bar's date, volume and money before any change. It is passed to
        // makeMinCycleWhenNotFive together with the range that is processed again.
        int startIndex = commodityData.min5KLine != null ? commodityData.min5KLine.length : 0;
        KLineData virtualKLine = null;
        if (startIndex != 0) {
            virtualKLine = new KLineData();
            virtualKLine.date = commodityData.min5KLine[startIndex - 1].date;
            virtualKLine.totalAmount = commodityData.min5KLine[startIndex - 1].totalAmount;
            virtualKLine.totalMoney = commodityData.min5KLine[startIndex - 1].totalMoney;
        }

        CommodityMarketData commodityMarketData = commodityData.commodityMarketData;
        // Padding uses the server date and time from protocol 9 and yesterday's balance price. Any
        // bars returned are merged in with CopyKLineData.
        List<KLineData> zeroKLineList = CommonUtils.AddMin5KLineToCurTime(commodityData, commodityData.min5KLine, commodityMarketData.date, commodityMarketData.time, commodityData.quote.yesterBalancePrice, mCommodityData.todayMin5KLineFileNo);
        if (zeroKLineList != null && zeroKLineList.size() > 0) {//补齐到当前时间的线，并复制
            commodityData.min5KLine = CommonUtils.CopyKLineData(zeroKLineList, commodityData.min5KLine);
        }

        CommodityPropertyResponseVO.CommodityProperty commodityProperty = commodityData.commodityProperty;
        // Limits the market's trade sections to the ones listed in the property's tradeSecNoList.
        // Bills are mapped to five-minute slots within these sections.
        List<TradeSectionResponseVO.TradeSection> tradeSectionList = CommonUtils.GetTimeRange(commodityData.commodityMarketData.tradeSectionList, commodityProperty.tradeSecNoList);
        KLineData[] min5KLine = commodityData.min5KLine;

        // Running cumulative volume and money of the previous bill. Each used bill adds the
        // difference to its bar; for example, a previous total of 1000 and a bill at 1030 adds 30.
        long totalAmount = 0;
        double totalMoney = 0;
        if (lastBillData != null) {
            totalAmount = lastBillData.totalAmount;
            totalMoney = lastBillData.totalMoney;
        }
        KLineData curKLineData = null;
        if (min5KLine != null && min5KLine.length > 0) {
            curKLineData = min5KLine[min5KLine.length - 1];
        }

        for (int i = 0; i < billList.size(); i++) {
            BillDataResponseVO.BillData curBillData = billList.get(i);
            // Bills without a positive price are skipped, and the running totals stay where they
            // were.
            if (curBillData.curPrice <= 0) {
                continue;
            }
            // Only bills whose cumulative volume grew are used. A bill with the same or a lower
            // total changes nothing.
            if (curBillData.totalAmount > totalAmount) {
                // Slot key: trade date times 10000 plus the value from GetCurrent5MinTime, so a
                // slot value of 1435 gives tradeDate * 10000 + 1435, which is compared with bar
                // dates.
                long min5Time = curBillData.tradeDate * 10000L + CommonUtils.GetCurrent5MinTime(curBillData.tradeDate, curBillData.tradeTime, tradeSectionList);
                // A later slot opens a new bar, growing the array by one through a full copy. The
                // same slot updates the last bar. An earlier slot only advances the running
                // totals.
                if (curKLineData == null || min5Time > curKLineData.date) {//新的点
                    if (curKLineData == null) {
                        curKLineData = new KLineData();
                        commodityData.min5KLine = new KLineData[1];
                        commodityData.min5KLine[0] = curKLineData;
                    } else {
                        int oldLength = commodityData.min5KLine.length;
                        KLineData[] newArray = new KLineData[oldLength + 1];
                        for (int k = 0; k < oldLength; k++) {
                            newArray[k] = commodityData.min5KLine[k];
                        }
                        newArray[oldLength] = new KLineData();
                        curKLineData = newArray[oldLength];
                        commodityData.min5KLine = newArray;
                    }

                    curKLineData.date = min5Time;
                    curKLineData.openPrice = curBillData.curPrice;
                    curKLineData.highPrice = curBillData.curPrice;
                    curKLineData.lowPrice = curBillData.curPrice;
                    curKLineData.closePrice = curBillData.curPrice;
                    curKLineData.reserveCount = curBillData.reserveCount;
                    // The new bar accumulates the deltas with +=, and its trade-day flag is set to
                    // today's file number.
                    curKLineData.totalAmount += curBillData.totalAmount - totalAmount;
                    curKLineData.totalMoney += curBillData.totalMoney - totalMoney;
                    curKLineData.tradeDayFlag = mCommodityData.todayMin5KLineFileNo;
                } else if (min5Time == curKLineData.date) {//当前最后一个点

                    // A last bar that still has zero volume takes its open, high and low from this
                    // first trade.
                    if (curKLineData.totalAmount == 0) {//第一笔成交
                        curKLineData.openPrice = curBillData.curPrice;
                        curKLineData.highPrice = curBillData.curPrice;
                        curKLineData.lowPrice = curBillData.curPrice;
                    }
                    if (curBillData.curPrice > curKLineData.highPrice) {
                        curKLineData.highPrice = curBillData.curPrice;
                    }
                    if (curBillData.curPrice < curKLineData.lowPrice) {
                        curKLineData.lowPrice = curBillData.curPrice;
                    }

                    curKLineData.closePrice = curBillData.curPrice;
                    curKLineData.reserveCount = curBillData.reserveCount;
                    curKLineData.totalAmount += curBillData.totalAmount - totalAmount;
                    curKLineData.totalMoney += curBillData.totalMoney - totalMoney;
                }
                // The totals advance after every used bill, so the next delta is measured from
                // this bill.
                totalAmount = curBillData.totalAmount;
                totalMoney = curBillData.totalMoney;
                // Average price is money divided by volume, divided again by the property unit
                // when that is non-zero. For example, money 30000, volume 30 and unit 10 give 100.
                if (commodityProperty != null && commodityProperty.unit != 0) {
                    curKLineData.balancePrice = (float) (curKLineData.totalMoney / curKLineData.totalAmount / commodityProperty.unit);
                } else {
                    curKLineData.balancePrice = (float) (curKLineData.totalMoney / curKLineData.totalAmount);
                }
            }
        }
        // Passes the changed tail to the view: all bars when there were none before, otherwise
        // from the old last bar on, since that bar may have been updated. For example, an old
        // length of 50 and a new length of 53 pass indices 49 to 52.
        int newMin5LineLength = commodityData.min5KLine != null ? commodityData.min5KLine.length : 0;
        if (commodityData.min5KLine != null && newMin5LineLength > 0) {
            if (startIndex <= 0) {//原来没有数据，处理全部的线
                mPaintView.makeMinCycleWhenNotFive(Arrays.asList(commodityData.min5KLine).subList(startIndex, newMin5LineLength), 1, virtualKLine);
            } else {
                mPaintView.makeMinCycleWhenNotFive(Arrays.asList(commodityData.min5KLine).subList(startIndex - 1, newMin5LineLength), 1, virtualKLine);
            }
        }
    }

    /**
     * Replaces the held quote with the reply's quote. A null reply or a null quote leaves it
     * unchanged.
     */
    private void receiveQuote(QuoteResponseVO quoteResponseVO) {
        if (quoteResponseVO == null || quoteResponseVO.quote == null) {
            return;
        }
        mCommodityData.quote = quoteResponseVO.quote;
    }

    /**
     * Merges a K-line reply into the array for its type: 0 for day, 2 for month, 5 for
     * five-minute; other types are ignored. Each array ends up non-null, empty at worst, so later
     * checks see missing data as length 0.
     */
    private void receiveKLine(KLineResponseVO kLineResponseVO) {
        switch (kLineResponseVO.kLineType) {
            case 0: {//日K线
                mCommodityData.dayKLine = CommonUtils.CopyKLineData(kLineResponseVO.kLineDataList, mCommodityData.dayKLine);
                if (mCommodityData.dayKLine == null) {
                    mCommodityData.dayKLine = new KLineData[0];
                }

                // The previous-file number is taken only while it is still -1, so later replies do
                // not reset the decrements that onLoadFinished makes after loading older files.
                if (mCommodityData.preDayKLineFileNo == -1) {
                    mCommodityData.preDayKLineFileNo = kLineResponseVO.preFileNO;
                }
            }
            break;
            case 2: {//月K线
                mCommodityData.monthKLine = CommonUtils.CopyKLineData(kLineResponseVO.kLineDataList, mCommodityData.monthKLine);
                if (mCommodityData.monthKLine == null) {
                    mCommodityData.monthKLine = new KLineData[0];
                }
            }
            break;
            case 5: {//五分钟K线
                // Same last-bar snapshot as in makeMin5KLineByBill, taken before the merge.
                int startIndex = mCommodityData.min5KLine != null ? mCommodityData.min5KLine.length : 0;
                KLineData virtualKLine = null;
                if (startIndex != 0) {
                    virtualKLine = new KLineData();
                    virtualKLine.date = mCommodityData.min5KLine[startIndex - 1].date;
                    virtualKLine.totalAmount = mCommodityData.min5KLine[startIndex - 1].totalAmount;
                    virtualKLine.totalMoney = mCommodityData.min5KLine[startIndex - 1].totalMoney;
                }
                mCommodityData.min5KLine = CommonUtils.CopyKLineData(kLineResponseVO.kLineDataList, mCommodityData.min5KLine);
                int newMin5KLineLength = mCommodityData.min5KLine != null ? mCommodityData.min5KLine.length : 0;
                if (mCommodityData.min5KLine != null && newMin5KLineLength > 0) {
                    // After a cycle change, the view rebuilds from the whole five-minute array and
                    // the flag is cleared. Otherwise only the new tail is passed, starting one bar
                    // back when bars already existed.
                    if (mPaintView.isCycleChangeHappen) {//此时是周期切换后的请求
                        mPaintView.isCycleChangeHappen = false;
                        mPaintView.makeMinCycleWhenNotFive(Arrays.asList(mCommodityData.min5KLine), 2, null);
                    } else if (startIndex <= 0) {//处理所有的线
                        mPaintView.makeMinCycleWhenNotFive(Arrays.asList(mCommodityData.min5KLine).subList(startIndex, newMin5KLineLength), 1, virtualKLine);
                    } else {
                        mPaintView.makeMinCycleWhenNotFive(Arrays.asList(mCommodityData.min5KLine).subList(startIndex - 1, newMin5KLineLength), 1, virtualKLine);
                    }
                }

                if (mCommodityData.min5KLine == null) {
                    mCommodityData.min5KLine = new KLineData[0];
                }

                if (mCommodityData.preMin5KLineFileNo == -1) {
                    mCommodityData.preMin5KLineFileNo = kLineResponseVO.preFileNO;
                }

                // Today's file number is set once to the previous file number plus one; for
                // example, preFileNO 41 gives 42. Bars built from bills are tagged with it, and
                // history loading starts at 41.
                if (mCommodityData.todayMin5KLineFileNo == -1) {
                    mCommodityData.todayMin5KLineFileNo = (short) (kLineResponseVO.preFileNO + 1);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Copies the server date and time into the model's market data, which the padding in
     * makeMin5KLineByBill reads.
     */
    private void receiveDateTime(DateTimeResponseVO dateTimeResponseVO) {
        Log.d("收到系统时间", dateTimeResponseVO.time + "-ghxa");
        CommodityMarketData commodityMarketData = mCommodityData.commodityMarketData;
        if (commodityMarketData == null) {
            commodityMarketData = new CommodityMarketData();
        }
        commodityMarketData.date = dateTimeResponseVO.date;
        commodityMarketData.time = dateTimeResponseVO.time;
    }

    /**
     * Blocks overlapping history loads. It is cleared when a load starts and set again at the very
     * start of onLoadFinished.
     */
    private boolean mIsAskHistoryKLineFinished = true;//请求历史数据时置false，加载完成后恢复true

    /**
     * Starts loading the next older history file for the current cycle and returns true when a
     * load was started. It returns false while a load is running, without a model, for cycles
     * outside 1–2 and 4–7 (including 3), and when the file counter is not above 0.
     */
    public boolean askHistoryKLine() {//请求历史数据，月等不进行询问的
        if (!mIsAskHistoryKLineFinished) {
            return false;
        }

        if (mCommodityData == null) {
            return false;
        }

        int curCycle = mPaintView.getCurrentCycle();
        if (1 == curCycle || 2 == curCycle) {
            if (mCommodityData.preDayKLineFileNo > 0) {
                mIsAskHistoryKLineFinished = false;
                mIsRequestedHistory = true;
                mProgressDialog.show();
                // The URL is built from the service's HTTP base path, the trimmed market and
                // commodity ids, the "day" folder and the file number with ".zip". For example,
                // file 41 gives base + market + "/" + commodity + "/day/41.zip".
                String curTaskURL = mQuotationConnectionService.getHttpURLPath() + mCommodityData.commodityInfo.marketID.trim() + "/" + mCommodityData.commodityInfo.commodityID.trim() + "/day/" + (int) mCommodityData.preDayKLineFileNo + ".zip";
                ((DayTask) mDayTask).setCurURL(curTaskURL);
                ((DayTask) mDayTask).setCurFileNo(mCommodityData.preDayKLineFileNo);
                // onContentChanged makes the started loader load again with the new URL and file
                // number. The result comes back through onLoadFinished.
                mDayTask.onContentChanged();
                return true;
            }
        } else if ((4 == curCycle) || (5 == curCycle) || (6 == curCycle) || (7 == curCycle)) {
            if (mCommodityData.preMin5KLineFileNo > 0) {
                mIsAskHistoryKLineFinished = false;
                mIsRequestedHistory = true;
                mProgressDialog.show();
                String curTaskURL = mQuotationConnectionService.getHttpURLPath() + mCommodityData.commodityInfo.marketID.trim() + "/" + mCommodityData.commodityInfo.commodityID.trim() + "/5min/" + (int) mCommodityData.preMin5KLineFileNo + ".zip";
                ((MinTask) mMinTask).setCurURL(curTaskURL);
                ((MinTask) mMinTask).setCurFileNo(mCommodityData.preMin5KLineFileNo);
                mMinTask.onContentChanged();
                return true;
            }
        }

        return false;
    }

    /**
     * 刷新数据
     */
    @Override
    public void refresh() {
        // If sections or property are missing, the full chain restarts. Otherwise the dialog is
        // shown and mIsFreshRequest makes askDataTimer ask for the full quote; the quote's arrival
        // closes the dialog.
        if (mCommodityData.commodityMarketData.tradeSectionList == null || mCommodityData.commodityProperty == null) {//交易时段或商品属性为空，则进入
            askDataOnce();
        } else {//显示进度条，再请求
            mProgressDialog.show();
            mIsFreshRequest = true;
            askDataTimer();
        }
    }

    /**
     * Fetches only what the current state lacks. It runs the whole chain when sections or property
     * are missing, sends the paint data requests when the quote, bills or the current cycle's bars
     * are missing, and does nothing when everything is present.
     */
    private void reAskWhenSlide() {
        int curCycle = mPaintView.getCurrentCycle();
        //没有交易时段或商品属性，进行第一次的询问
        if (mCommodityData.commodityMarketData.tradeSectionList == null || mCommodityData.commodityProperty == null) {
            askDataOnce();
        } else if (mCommodityData.quote == null
                || (mCommodityData.billDataList == null)
                || (curCycle <= 2 && (mCommodityData.dayKLine == null || mCommodityData.dayKLine.length <= 0))
                || (curCycle == 3 && (mCommodityData.monthKLine == null || mCommodityData.monthKLine.length <= 0))
                || (curCycle > 3 && (mCommodityData.min5KLine == null || mCommodityData.min5KLine.length <= 0))) {
            mProgressDialog.show();
            askPaintData();
        }
    }

    /**
     * Clears the quote, bills and all three bar arrays, but keeps the info, market data and
     * property, so reAskWhenSlide will then call askPaintData.
     */
    private void emptyPaintData() {
        mCommodityData.quote = null;
        mCommodityData.billDataList = null;
        mCommodityData.dayKLine = null;
        mCommodityData.monthKLine = null;
        mCommodityData.min5KLine = null;
    }

    /**
     * Reads the virtual ratio held by the service; onDestroy stores the view's current ratio
     * there.
     */
    public int getStoredVirtualRatio() {
        return mQuotationConnectionService.getStoredVirtualRatio();
    }

    /**
     * Best bid from the first depth level, or 0 when there is no quote, no levels or no positive
     * price.
     */
    @Override
    public double getBuyFirstPrice() {
        if (mCommodityData.quote == null || mCommodityData.quote.bsList == null || mCommodityData.quote.bsList.size() <= 0 || mCommodityData.quote.bsList.get(0).buyPrice <= 0) {
            return 0;
        }
        return mCommodityData.quote.bsList.get(0).buyPrice;
    }

    /**
     * Best ask from the first depth level, with the same 0 fallback as the bid.
     */
    @Override
    public double getSellFirstPrice() {
        if (mCommodityData.quote == null || mCommodityData.quote.bsList == null || mCommodityData.quote.bsList.size() <= 0 || mCommodityData.quote.bsList.get(0).sellPrice <= 0) {
            return 0;
        }
        return mCommodityData.quote.bsList.get(0).sellPrice;
    }

    /**
     * Latest price, or 0 when there is no quote or the price is not positive.
     */
    @Override
    public double getNewestPrice() {
        if (mCommodityData.quote == null || mCommodityData.quote.curPrice <= 0) {
            return 0;
        }
        return mCommodityData.quote.curPrice;
    }

    @Override
    public QuoteResponseVO.Quote getCurQuote() {
        if (null == mCommodityData) {
            return null;
        }
        return mCommodityData.quote;
    }

    /**
     * Places the control strip at the given width and top/left margins inside a FrameLayout, then
     * makes it visible.
     */
    public void setControlIbPosition(int width, int marginTop, int marginLeft) {
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        flp.setMargins(marginLeft, marginTop, 0, 0);
        mLlControl.setLayoutParams(flp);
        mLlControl.setVisibility(View.VISIBLE);
    }

    /**
     * onCreateLoader builds each loader from the commodity ids, so mCommodityData must exist
     * before initLoader runs, which onResume arranges.
     */
    private LoaderManager.LoaderCallbacks<List<KLineData>> loaderCallBack = new LoaderManager.LoaderCallbacks<List<KLineData>>() {
        @Override
        public Loader<List<KLineData>> onCreateLoader(int id, Bundle args) {
            CommodityInfo commodityInfo = mCommodityData.commodityInfo;
            if (id == DAY_TASK_FLAG) {
                DayLineHttpRequestVO dayLineHttpRequestVO = new DayLineHttpRequestVO();
                dayLineHttpRequestVO.marketID = commodityInfo.marketID;
                dayLineHttpRequestVO.commodityID = commodityInfo.commodityID;
                mDayTask = new DayTask(getActivity().getApplicationContext(), dayLineHttpRequestVO);
                return mDayTask;
            } else if (id == MIN_TASK_FLAG) {
                FiveMinLineHttpRequestVO fiveMinLineHttpRequestVO = new FiveMinLineHttpRequestVO();
                fiveMinLineHttpRequestVO.marketID = commodityInfo.marketID;
                fiveMinLineHttpRequestVO.commodityID = commodityInfo.commodityID;
                mMinTask = new MinTask(getActivity().getApplicationContext(), fiveMinLineHttpRequestVO);
                return mMinTask;
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<List<KLineData>> loader, List<KLineData> data) {
            mIsAskHistoryKLineFinished = true;
            // A single bar dated -100 is the marker getHistoryData returns for one specific
            // exception. The result is ignored and the file counter is left unchanged, so a later
            // call asks for the same file again.
            if ((data != null && data.size() == 1 && data.get(0).date == -100)) {//服务器有问题
                return;
            } else if (data != null && data.size() == 0) {//历史包不存在或者空zip包情况(代表跳过该包，继续请求前一个历史包)
                if (loader instanceof DayTask) {
                    mCommodityData.preDayKLineFileNo--;
                } else if (loader instanceof MinTask) {
                    mCommodityData.preMin5KLineFileNo--;
                }
                askHistoryKLine();
            } else {
                // Null results, and results that arrive before any history request was made, are
                // dropped.
                if (data == null || !mIsRequestedHistory) {
                    return;
                }

                // Day history is merged in, and the counter moves back so the next call loads the
                // file before it.
                if (loader == mDayTask) {
                    mCommodityData.dayKLine = CommonUtils.CopyKLineData(data, mCommodityData.dayKLine);//把历史数据复制过来
                    mCommodityData.preDayKLineFileNo--;
                } else if (loader == mMinTask) {
                    // Held bars with no volume and no reserve count take the newest history bar's
                    // close as open, high, low, close and balance price, and take its reserve
                    // count. The break tests element 0 on every pass, so this happens only when
                    // the first held bar has no volume.
                    if (mCommodityData.min5KLine.length > 0) {
                        for (int i = 0; i < mCommodityData.min5KLine.length; i++) {
                            if (mCommodityData.min5KLine[0].totalAmount > 0) {
                                break;
                            }
                            if (mCommodityData.min5KLine[i].totalAmount == 0
                                    && mCommodityData.min5KLine[i].reserveCount == 0) {
                                KLineData virtualKLine = data.get(data.size() - 1);
                                KLineData curKLineData = mCommodityData.min5KLine[i];

                                curKLineData.balancePrice = virtualKLine.closePrice;
                                curKLineData.closePrice = curKLineData.lowPrice = curKLineData.highPrice = curKLineData.openPrice = virtualKLine.closePrice;
                                curKLineData.reserveCount = virtualKLine.reserveCount;
                            }
                        }
                    }

                    mCommodityData.min5KLine = CommonUtils.CopyKLineData(data, mCommodityData.min5KLine);//把历史数据复制过来
                    mCommodityData.preMin5KLineFileNo--;
                    // Fills missing average prices after the merge: money divided by volume when
                    // the bar had volume, else the previous bar's value, else the bar's own close.
                    // For example, a zero-volume bar after one at 101.5 takes 101.5.
                    for (int i = 0; i < mCommodityData.min5KLine.length; i++) {
                        if (mCommodityData.min5KLine[i].balancePrice > 0) {
                            continue;
                        }
                        if (mCommodityData.min5KLine[i].totalAmount > 0) {
                            mCommodityData.min5KLine[i].balancePrice = (float) (mCommodityData.min5KLine[i].totalMoney / mCommodityData.min5KLine[i].totalAmount);
                        } else if (i > 0) {
                            mCommodityData.min5KLine[i].balancePrice = mCommodityData.min5KLine[i - 1].balancePrice;
                        } else {
                            mCommodityData.min5KLine[i].balancePrice = mCommodityData.min5KLine[i].closePrice;
                        }
                    }
                    // Only the newly loaded bars go to the view, with 0 and no snapshot.
                    mPaintView.makeMinCycleWhenNotFive(data, 0, null);
                }
                mPaintView.invalidateView(mCommodityData, 3);
            }
        }

        @Override
        public void onLoaderReset(Loader<List<KLineData>> loader) {

        }
    };

    /**
     * Loads one history file and decodes it. One specific exception message yields the -100 marker
     * list. A null stream yields an empty list. A stream with nothing available also yields an
     * empty list, after the cached file for that URL is deleted. Other exceptions while opening
     * end in the null-stream case.
     */
    public static List<KLineData> getHistoryData(Context context, String url, int curFileNo) throws MalformedURLException, NullPointerException, IOException {
        InputStream in = null;
        try {
            in = NetWorkFile.getNetWorkCacheFileInputStream(context, url);
        } catch (Exception e) {
            if ("10086".equals(e.getMessage())) {
                List<KLineData> result = new ArrayList<>();
                KLineData kLineData = new KLineData();
                kLineData.date = -100;
                result.add(kLineData);
                return result;
            }
        }

        if (in == null) {
            return new ArrayList<>();
        }

        DataInputStream dataIn = null;
        try {
        if (in.available() == 0) {
            File curHistoryFile = NetWorkFile.getCacheHistoryFileByUrl(context, url);
            if (curHistoryFile != null && curHistoryFile.exists()) {
                curHistoryFile.delete();
            }
            return new ArrayList<>();
        }
        // Format after gzip: a big-endian int count, then for each bar a long date, five floats
        // (open, high, low, close, balance price), a long volume, a double money total and a long
        // reserve count, which is 52 bytes per bar. Truncated data throws EOFException to the
        // caller.
        GZIPInputStream gzin = new GZIPInputStream(in);
        dataIn = new DataInputStream(gzin);
        List<KLineData> dataList = new ArrayList<>();
        KLineData curKLine = null;
        int length = dataIn.readInt();
        for (int i = 0; i < length; i++) {
            curKLine = new KLineData();
            curKLine.date = dataIn.readLong();
            curKLine.openPrice = dataIn.readFloat();
            curKLine.highPrice = dataIn.readFloat();
            curKLine.lowPrice = dataIn.readFloat();
            curKLine.closePrice = dataIn.readFloat();
            curKLine.balancePrice = dataIn.readFloat();
            curKLine.totalAmount = dataIn.readLong();
            curKLine.totalMoney = dataIn.readDouble();
            curKLine.reserveCount = dataIn.readLong();
            // Every bar is tagged with the number of the file it came from.
            curKLine.tradeDayFlag = curFileNo;
            dataList.add(curKLine);
        }
        return dataList;
        } finally {
            // Closing the DataInputStream also closes the gzip and input streams under it. When no
            // DataInputStream was created, the raw stream is closed directly.
            if (dataIn != null) {
                dataIn.close();
            } else {
                in.close();
            }
        }
    }

}
