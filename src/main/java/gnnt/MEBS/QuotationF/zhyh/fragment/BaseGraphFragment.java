/*
 * Holds the shared setup and request-mode logic for chart fragments that show quotation data and
 * listen to the quotation service. onCreate creates the progress dialog and the preferences
 * helper, then reads the request interval once to choose active, timed or server-push requesting.
 * Subclasses implement the start/stop/ask hooks, handle clear messages and expose the current
 * prices and quote, and setIsCurrent turns their requests on or off. getInstance creates a
 * subclass by reflection and stores marketId, commodityId and marketType in its arguments for the
 * subclass to read back.
 */
package gnnt.MEBS.QuotationF.zhyh.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import gnnt.MEBS.QuotationF.zhyh.service.QuotationConnectionService;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;
import gnnt.MEBS.QuotationF.zhyh.view.TimeProgressDialog;
import gnnt.MEBS.QuotationF.zhyh.vo.request.TradeSectionRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.ClearResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.QuoteResponseVO;

/**
 * 所有图fragment的父类
 */
public abstract class BaseGraphFragment extends Fragment implements QuotationConnectionService.OnQuotationReceiveListener {

    //开始请求数据
    public abstract void startAsk();

    //停止请求数据
    public abstract void stopAsk();

    //请求一次数据
    public abstract void askDataOnce();

    //定时器调用的请求数据方法
    public abstract void askDataTimer();

    //刷新
    public abstract void refresh();

    //收到清理数据
    protected abstract void receiveClear(ClearResponseVO repVO);

    //获得买一价
    public abstract double getBuyFirstPrice();

    //获得卖一价
    public abstract double getSellFirstPrice();

    //获得最新价
    public abstract double getNewestPrice();

    //获得QuoteVO
    public abstract QuoteResponseVO.Quote getCurQuote();

    public TimeProgressDialog mProgressDialog;//请求对话框
    public QuotationConnectionService mQuotationConnectionService;//行情连接服务

    /**
     * BillDetailFragment clears this at the end of its first startAsk, so later calls take the
     * re-ask path instead of the initial fetch.
     */
    protected boolean mIsFirstLook = true ;

    public Handler mHandler = new Handler();

    public boolean mIsCurShowFragment = false;//当前Fragent是否是当前显示的fragment
    protected boolean mHasResume = false;

    //请求方式
    protected int mRequestPaintDataMode;
    public static final int ACTIVE_REQUEST = 1;//主动请求，手指滑动到哪里请求到哪里
    public static final int TIMED_REQUEST = 2;//定时请求
    public static final int SERVER_PUSH = 3;//服务器推送

    /**
     * Milliseconds, since it is passed to Handler.postDelayed; the 3000 default is replaced only
     * in TIMED_REQUEST mode.
     */
    public long mAskDataIntervalTime = 3*1000;//定时请求间隔时间

    public SharedPreferenceUtils mSpUtils;//SharedPreferences的工具类

    public Toast mToast;//吐司

    protected boolean mHasCacheData = false;//是否有缓存数据

    private final String TAG = "BaseGraphFragment";

    public boolean mIsFreshRequest = false;//是否是手动刷新触发的请求

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProgressDialog = new TimeProgressDialog(getActivity());//请求对话框
        mProgressDialog.setCanceledOnTouchOutside(true);
        mSpUtils = new SharedPreferenceUtils(getActivity());

        //请求方式
        if(mSpUtils.getAskDataForTimeSpace() <= 0){
            mRequestPaintDataMode = SERVER_PUSH;
        }else if(mSpUtils.getAskDataForTimeSpace() == Integer.MAX_VALUE){
            mRequestPaintDataMode = ACTIVE_REQUEST;
        }else{
            mRequestPaintDataMode = TIMED_REQUEST;
            mAskDataIntervalTime = mSpUtils.getAskDataForTimeSpace();
        }
    }

    /**
     * 将此Fragment标记为当前显示的fragment，并开始或停止请求数据
     * @param isCur
     */
    public void setIsCurrent(boolean isCur){
        // startAsk or stopAsk runs before the flag is updated, so those calls still see the
        // previous value of mIsCurShowFragment.
        if(isCur){
            startAsk();
        }else{
            stopAsk();
        }
        mIsCurShowFragment = isCur;
    }

    /**
     * 是否是当前fragment
     * @return
     */
    public boolean getIsCurrent(){
        return mIsCurShowFragment;
    }

    /**
     * 开市休市时间
     * @param marketId
     */
    protected void askTradeSection(String marketId){
        // mQuotationConnectionService must already be assigned (BillDetailFragment does this in
        // its first onResume), or this call throws.
        TradeSectionRequestVO vo = new TradeSectionRequestVO();
        vo.marketID = marketId;
        mQuotationConnectionService.askForData(vo);
    }

    /**
     * Returns null when the class cannot be instantiated; otherwise the returned fragment carries
     * these three argument keys.
     */
    public static <T extends BaseGraphFragment> T getInstance(Class<T> cl, String marketId, String commodityId,
                                                              int marketType) {
        Bundle b = new Bundle();
        b.putString("marketId", marketId);
        b.putString("commodityId", commodityId);
        b.putInt("marketType", marketType);
        BaseGraphFragment baseFrag = newTClass(cl);
        if (baseFrag != null) {
            baseFrag.setArguments(b);
        }
        return (T) baseFrag;
    }

    /**
     * Needs an accessible no-argument constructor; instantiation errors are printed and turned
     * into a null result.
     */
    private static <T> T newTClass(Class<T> cl) {
        try {
            return cl.newInstance();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void showToast(String message) {
        // One Toast is reused, so a new message replaces the text of the one on screen instead of
        // queuing another toast.
        if (mToast == null) {
            mToast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(message);
        }
        mToast.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mProgressDialog is created in onCreate, so it is non-null here whenever onCreate ran.
        mProgressDialog.removeCallbacks();
    }

    /**
     * 8、10市场转化成1市场，9、12市场转化成4市场，11市场转化成3市场
     * @param receiveMarketType
     */
    public int changeReceiveMarketTypeToBase(int receiveMarketType) {
        // Codes 8 and 10 become 1, 9 and 12 become 4, 11 becomes 3, and any other value is
        // returned unchanged, e.g. 5 stays 5.
        switch (receiveMarketType) {
            case 8:
            case 10:
                receiveMarketType = 1;
                break;
            case 9:
            case 12:
                receiveMarketType = 4;
                break;
            case 11:
                receiveMarketType = 3;
                break;
        }
        return receiveMarketType;
    }
}
