/*
 * Refreshes the current trader's authentication state from the server and gates actions on it.
 * queryAuthStatusIfNeed looks up the current trader in MemoryData, posts a status query to the
 * uic-frontend servlet and copies the returned status flags and profile fields onto that trader.
 * isCompletedOrShowAuthDialog runs that query first. If the trader is still not complete, it posts
 * a task to the UI thread that notifies every live registered listener and shows the status
 * dialog. Listeners are held in a static list of weak references, so registering one does not keep
 * it alive.
 */
package gnnt.MEBS.TransactionManagement.zhyh.util;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.AuthStatusQueryReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.AuthStatusQueryRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.dialog.AuthStatusDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 查询认证状态工具类
 */
public final class AuthUtil {

    /**
     * Shared by all callers; entries whose listener has been collected stay in the list and are
     * skipped when notifying.
     */
    private static final List<WeakReference<OnStatusRefreshListener>> mListenerList = new ArrayList<>();

    public interface OnStatusRefreshListener {
        /**
         * 刷新状态
         */
        void onRefreshStatus();
    }

    /**
     * Compares by identity, so adding the same listener twice keeps a single entry.
     */
    public static void addListener(OnStatusRefreshListener listener) {
        for (WeakReference<OnStatusRefreshListener> ref : mListenerList) {
            if (ref.get() == listener) {
                return;
            }
        }
        mListenerList.add(new WeakReference<>(listener));
    }

    public static void removeListener(OnStatusRefreshListener listener){
        for (WeakReference<OnStatusRefreshListener> ref : mListenerList) {
            if (ref.get() == listener) {
                // The break is required: removing from the list and then continuing the for-each
                // loop would throw ConcurrentModificationException.
                mListenerList.remove(ref);
                break;
            }
        }
    }

    /**
     * 查询状态结果，并更新当前交易员的状态
     */
    public static void queryAuthStatusIfNeed() {
        // Without a current trader tag, or a trader stored under it, the query is skipped and no
        // status changes.
        if (TextUtils.isEmpty(MemoryData.getInstance().getCurrentTradeTag()))
            return;
        TradeMangerExtVO trader = MemoryData.getInstance()
                .getLoginTradesMap().get(
                        MemoryData.getInstance().getCurrentTradeTag());
        if (trader == null)
            return;
        HTTPCommunicate mCommTrade = new HTTPCommunicate(
                IpUtil.getIP(trader.getLoginModeUrl())+ "/uic-frontend/mobileHttpServlet");
        final AuthStatusQueryReqVO reqVO = new AuthStatusQueryReqVO();
        reqVO.setUserID(trader.getLoginProtocolReturnTraderId());
        reqVO.setSessionID(trader.getSessonId());
        AuthStatusQueryRepVO response = (AuthStatusQueryRepVO) mCommTrade
                .getResponseVO(reqVO);
        // Only a present result with a non-negative retcode updates the trader; otherwise its
        // previous status is kept.
        if (response.getResult() != null&&response.getResult().getRetcode()>=0) {
            trader.setAuthStatus(response.getResult().getAuthStatus());
            trader.setEstimateStatus(response.getResult().getEstimateStatus());
            trader.setAssetsStatus(response.getResult().getAssetsStatus());
            trader.setCardStatus(response.getResult().getCardStatus());
            trader.setRealName(response.getResult().getRealName());
            trader.setType(response.getResult().getType());
            trader.setHideAsset(response.getResult().isHideAsset());
        }
    }

    /**
     * 验证是否达到可交易条件，未达到弹窗提示
     * @param activity
     *
     *
     * @return true:可操作，false:不可操作
     */
    public static boolean isCompletedOrShowAuthDialog(final Activity activity) {
        // No current trader counts as allowed, so the method returns true without querying.
        if (TextUtils.isEmpty(MemoryData.getInstance().getCurrentTradeTag()))
            return true;
        TradeMangerExtVO trader = MemoryData.getInstance()
                .getLoginTradesMap().get(
                        MemoryData.getInstance().getCurrentTradeTag());
        if (trader == null)
            return true;
        // The status is refreshed before the check so isAuthCompleted sees the server's latest
        // values; the caller waits for that response.
        queryAuthStatusIfNeed();
        if (trader.isAuthCompleted()){
            return true;
        }else {
            // The dialog needs a FragmentManager, so other activities get no prompt but still
            // receive false; the UI work is posted with runOnUiThread so this method can be called
            // off the main thread.
            if (activity instanceof FragmentActivity){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (WeakReference<OnStatusRefreshListener> ref : mListenerList) {
                            if (ref.get() != null)
                                ref.get().onRefreshStatus();
                        }
                        AuthStatusDialog.show(
                                ((FragmentActivity) activity).getSupportFragmentManager());
                    }
                });
            }

            return false;
        }
    }

}
