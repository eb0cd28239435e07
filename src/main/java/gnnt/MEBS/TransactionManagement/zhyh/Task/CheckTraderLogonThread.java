/*
 * Runs a background loop that checks, on each pass, whether the trade shown in the visible
 * TradeMainFragment is still logged in. It looks through the logged-in trades held in MemoryData
 * and finds the shown trade, provided that trade has no invalid message. It then asks CheckUser to
 * verify the first of that trade's modes marked as started. The callback ignores
 * network-instability return codes. For codes that TradeLoginUtil treats as an invalid user, it
 * calls exitUser, which records the code on the trade and may post a re-login dialog on the UI
 * thread. start clears the stop flag, and pleaseStop sets it and interrupts the thread.
 */
package gnnt.MEBS.TransactionManagement.zhyh.Task;

import android.app.Activity;
import android.support.v4.app.Fragment;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.TransactionManagement.zhyh.Constants;
import gnnt.MEBS.TransactionManagement.zhyh.FragmentsManager;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.CheckUserRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.dialog.DialogControl;
import gnnt.MEBS.TransactionManagement.zhyh.dialog.NegativeBtnCustomListener;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ICheckUser;
import gnnt.MEBS.TransactionManagement.zhyh.util.CheckUser;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeLoginUtil;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.List;
import java.util.Map;

/**
 * Classes Name:CheckTraderLogonThread
 * Classes Function:每30秒检查交易是否登入
 */
public class CheckTraderLogonThread extends Thread {
    String tag=this.getClass().getName();
    /**
     * Volatile so that a write from pleaseStop on another thread is seen by the run loop on its
     * next test.
     */
    private volatile boolean stop = false;
    /**
     * Reread from MemoryData at the start of every pass, so trades logged in or out between passes
     * are picked up.
     */
    private Map<String,TradeMangerExtVO> maps;
    HTTPCommunicate httpCommunicate;

    /**
     * Sets the flag before interrupting: an interrupt that lands during the sleep in run ends that
     * sleep early, and the loop then sees stop and exits instead of waiting a full interval.
     */
    public void pleaseStop(){
        GnntLog.d(tag, "stop CheckTraderLogonThread");
        this.stop = true;
        try{
            interrupt();
        }catch (Exception e){
        }
    }

    /**
     * Clears the flag before the thread starts, so a pleaseStop call made before start does not
     * keep the loop from running.
     */
    @Override
    public synchronized void start() {
        stop = false;
        super.start();
    }

    public void run(){
        // Each pass ends in the finally-block sleep, so passes are spaced by
        // Constants.CHECKTRADERLOGON_TIMESPACE even after an exception or an early break.
        while(!stop){
            try {
                maps = MemoryData.getInstance().getLoginTradesMap();
                for(String key:maps.keySet()){
                    TradeMangerExtVO tradeMangerExtVO = maps.get(key);
                    /*如果登入的交易是当前选择的交易，则定时检查是否连接超时*/
                    Fragment currentFragment = FragmentsManager.getInstance().getFragment();
                    // The fragment is reread for every entry; if it is not the trade main screen,
                    // break ends the whole pass, not only this entry.
                    if(!(currentFragment instanceof TradeMainFragment) ){//如果当前不是交易主界面，直接退出
                        break;
                    }
                    TradeMainFragment currentFragmentTemp = (TradeMainFragment)currentFragment;
                    TradeMangerExtVO tradeExt = currentFragmentTemp.getCurrentTrade();
                    // Only the trade currently shown is checked, and only while its invalid
                    // message is null.
                    if(tradeExt.getTradeVO().getTradeUniqueTag().equals(tradeMangerExtVO.getTradeVO().getTradeUniqueTag()) && tradeMangerExtVO.getTradeVO().getInvalidMessage() == null ){
                        List<TradeModeVO> tradeModes = tradeMangerExtVO.getModeList();
                        for(TradeModeVO tradeModeVO:tradeModes){
                            // Only the first mode with isStartLogin set is considered; the break
                            // below ends the mode loop after it, even when its URL is null and
                            // nothing is sent.
                            if(tradeModeVO.isStartLogin()){//只检查第一个启动连接的交易模式
                                if(tradeModeVO.getUrl()!=null){
                                    ICheckUser iCheckUser = new ICheckUser(){

                                        @Override
                                        public void getTradeUrlFail(String retMessage) {

                                        }

                                        @Override
                                        public TradeModeVO checkUserFail(CheckUserRepVO checkUserRepVO, TradeMangerExtVO tradeExt, TradeModeVO tradeModeVO) {
                                            // Returning null here does nothing, so an
                                            // unstable-network code is retried on the next pass.
                                            // Both branches return null.
                                            if(!TradeLoginUtil.isNetWorkstable((int)checkUserRepVO.getResult().getRetcode())){//网络不稳定
                                                return null;
                                            }
                                            /*如果判断用户信息 无效*/
                                            if(TradeLoginUtil.isTraderUserInvalid(checkUserRepVO.getResult().getRetcode(),tradeModeVO.getTradeModeId(),tradeExt.getTradeVO().isSupportM6())){
                                                exitUser(tradeExt,
                                                        checkUserRepVO.getResult().getRetcode(),checkUserRepVO.getResult().getRetMessage(),tradeModeVO.getTradeModeId());
                                            }
                                            return null;
                                        }
                                    };
                                    CheckUser checkUser = new CheckUser(iCheckUser,true);
                                    checkUser.checkUser(tradeModeVO,tradeMangerExtVO);
                                }
                                break;//只检查一个启动模式
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Appending an empty string turns a null exception message into the text "null"
                // before it is logged.
                GnntLog.e(tag, e.getMessage()+"");
            }finally{
                try {
                    // An InterruptedException from pleaseStop is swallowed here; the while
                    // condition then sees stop set and ends the thread.
                    sleep(Constants.CHECKTRADERLOGON_TIMESPACE);
                } catch (InterruptedException e) {
                }
            }
        }
    }
    /**
     * 交易用户失效时，在交易主界面弹出重新登录提示框，并记录返回码信息
     * @param tradeExtVO
     * @param retCode
     * @param reMessage
     * @param operId
     */
    private void exitUser(TradeMangerExtVO tradeExtVO,long retCode,final String reMessage,String operId){
        // Returns without recording anything when the trade framework fragment is missing or
        // hidden.
        Fragment ActiveFragment = MemoryData.getInstance().getTradeFrameWorkFragment();
        if(ActiveFragment == null || !ActiveFragment.isVisible()){//如果交易框架界面未显示则退出
            return ;
        }

            // Compares against the current trade of the fragment at index 0, not necessarily the
            // visible one, which is checked separately below.
            Fragment rootTradeMainFragment = FragmentsManager.getInstance().getFragment(0);
            if( rootTradeMainFragment instanceof TradeMainFragment) {//如果首次有交易登入了
                TradeMainFragment tradeMainFragment = (TradeMainFragment)rootTradeMainFragment;
                final TradeMangerExtVO currentTrade = tradeMainFragment.getCurrentTrade();
                if (tradeExtVO.getTradeVO().getTradeUniqueTag().equals(currentTrade.getTradeVO().getTradeUniqueTag())) {
                    Fragment currentFragemnt = FragmentsManager.getInstance().getFragment();
                    if (currentFragemnt != null && currentFragemnt.isVisible()) {//只有当前界面显示时才提示
                        if(!(currentFragemnt instanceof TradeMainFragment)){//如果当前fragment不是交易主界面，则直接不提示
                            // This early return also skips the return-code recording at the end of
                            // the method.
                            return ;
                        }
                        // The same listener object is passed as all three dialog listeners.
                        final NegativeBtnCustomListener dialogListener = new NegativeBtnCustomListener(tradeExtVO, tradeMainFragment);

                        final Activity activity = MemoryData.getInstance().getContext();

                        // The Thread object is only used as a Runnable: its run executes on the UI
                        // thread, and the thread itself is never started.
                        activity.runOnUiThread(new Thread(){
                            public void run(){
                                /* 单点登入 退出现有帐号 */
                                DialogControl.showDialogTradeMainReLogin(activity, currentTrade.getTradeVO().getTrade(), reMessage, dialogListener, dialogListener, dialogListener);
                            }
                        });
                    }
                }

            }

            // The return code is recorded whenever the framework is visible, unless the visible
            // fragment is not a TradeMainFragment; this happens whether or not a dialog was shown.
            tradeExtVO.getTradeVO().setRetCodeMessage(retCode,
                    operId, reMessage);

    }


}
