/*
 * Runs a background loop that polls a trade-mode server for system messages for the currently
 * selected trade and posts them as Android notifications. On each pass, run reads the current
 * trade from MemoryData and validates the user through checkUser, which may lead to exitUser and a
 * re-login dialog. It then queries the messages over HTTP, groups them by their BT value and gives
 * each group to sendMessage. After that, noticeSysDataChange tells the M6 managers that trade data
 * changed. Passes are separated by a sleep, and pleaseStop ends the loop.
 */
package gnnt.MEBS.TransactionManagement.zhyh.Task;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NoPhoneTradeManagerVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NotificationLogoVO;
import gnnt.MEBS.TransactionManagement.zhyh.Constants;
import gnnt.MEBS.TransactionManagement.zhyh.FragmentsManager;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.MessagQeueryReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.CheckUserRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.MessageQueryRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.activity.NotifyActivity;
import gnnt.MEBS.TransactionManagement.zhyh.dialog.DialogControl;
import gnnt.MEBS.TransactionManagement.zhyh.dialog.NegativeBtnCustomListener;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ICheckUser;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM6;
import gnnt.MEBS.TransactionManagement.zhyh.util.CheckUser;
import gnnt.MEBS.TransactionManagement.zhyh.util.IpUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.OutPutStackTrace;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeLoginUtil;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class MessagSysQueryThread extends Thread {

    /**
     * Log tag for GnntLog, set to this class's name.
     */
    String tag = this.getClass().getName();

    /**
     * Activity taken from MemoryData when the thread is constructed; notifications and string
     * resources are resolved against it for the thread's whole life.
     */
    private Activity mCtx;
    /** 是否要停止线程 */
    private volatile boolean mStop = false;

    private final String pendingOrder = "1";
    private final String pickOrder = "2";

    /**
     * Captures the context now, so the thread should be created after MemoryData holds an
     * Activity.
     */
    public MessagSysQueryThread() {
        mCtx = MemoryData.getInstance().getContext();
    }

    /** 请求停止线程 */
    public void pleaseStop() {
        // The log text names another thread class, but the message marks a stop request for this
        // thread.
        GnntLog.d(tag, "mStop SysTimeQueryThread");
        // The flag is set before interrupting, so an interrupted sleep in run's finally block is
        // followed by a loop check that sees true and exits.
        mStop = true;
        try {
            // Interrupting wakes the thread from its sleep or blocking call so it does not wait
            // out the full interval.
            interrupt();
        } catch (Exception e) {
        }
    }

    /**
     * Posts one notification with the given title, showing the first message as its text and
     * carrying the whole list to NotifyActivity. A null context, a null list or an empty list
     * posts nothing. messageId is used as both the notification id and the PendingIntent request
     * code.
     */
    private void sendMessage(Activity ctx, String title, ArrayList<String> messageList, int messageId) {
        if(ctx == null){
            return;
        }
        if (messageList != null && messageList.size() != 0) {
            int os = Build.VERSION.SDK_INT;
            // Android 8.0 (API 26) and later require a notification channel. Creating a channel or
            // group whose id already exists does not fail, so calling this on every notification
            // is allowed.
            if (os >= 26) {
                String CHANNEL_ONE_ID = "standard_channel_01";
                String CHANNEL_ONE_NAME = "公告信息";
                String GROUP_ONE_ID = "standard_group_01";
                String GROUP_ONE_NAME = "公告";
                NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup(GROUP_ONE_ID, GROUP_ONE_NAME);
                notificationManager.createNotificationChannelGroup(notificationChannelGroup);

                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_DEFAULT);//设置通道ID、名称、重要等级
                notificationChannel.setDescription(CHANNEL_ONE_NAME);//设置通道描述
                notificationChannel.setGroup(GROUP_ONE_ID);//设置组ID
                notificationManager.createNotificationChannel(notificationChannel);//创建通道

                Intent resultIntent = new Intent(ctx, NotifyActivity.class);
                resultIntent.putExtra("title", title);
                resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                resultIntent.putStringArrayListExtra("messages", messageList);
                // A distinct request code per notification keeps the PendingIntents apart. With
                // flags 0, an equal Intent and the same code would reuse an existing PendingIntent
                // along with its old extras.
                PendingIntent resultPendingIntent = PendingIntent.getActivity(ctx, messageId, resultIntent, 0);
                // The small and large icon resource ids come from the framework interface held in
                // MemoryData.
                NotificationLogoVO notificationLogoVO = MemoryData.getInstance().getI_FrameworkInterface().tradeSysNotificationLogo();

                Notification notification = new Notification.Builder(ctx, CHANNEL_ONE_ID)
                        .setTicker(title)
                        .setContentTitle(title)
                        .setContentText(messageList.get(0))
                        .setSmallIcon(notificationLogoVO.getSmallIcon())
                        .setLargeIcon(BitmapFactory.decodeResource(ctx.getResources(), notificationLogoVO.getLargeIcon()))
                        .setDefaults(Notification.DEFAULT_VIBRATE)
                        .setWhen(System.currentTimeMillis())
                        .setContentIntent(resultPendingIntent)
                        .setAutoCancel(true)
                        .build();
                notificationManager.notify(messageId, notification);

            } else {
                // Before API 26 no channel exists, so the compat builder is used without a channel
                // id. The intent and notification setup match the branch above.
                NotificationManager mNotifyMgr = (NotificationManager) ctx.getSystemService(ctx.NOTIFICATION_SERVICE);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx);

                Intent resultIntent = new Intent(ctx, NotifyActivity.class);
                resultIntent.putExtra("title", title);
                resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                resultIntent.putStringArrayListExtra("messages", messageList);
                PendingIntent resultPendingIntent = PendingIntent.getActivity(ctx, messageId, resultIntent, 0);
                NotificationLogoVO notificationLogoVO = MemoryData.getInstance().getI_FrameworkInterface().tradeSysNotificationLogo();
                Notification notification = mBuilder
                        .setTicker(title)
                        .setContentTitle(title)
                        .setContentText(messageList.get(0))
                        .setSmallIcon(notificationLogoVO.getSmallIcon())
                        .setLargeIcon(BitmapFactory.decodeResource(ctx.getResources(), notificationLogoVO.getLargeIcon()))
                        .setDefaults(Notification.DEFAULT_VIBRATE)
                        .setWhen(System.currentTimeMillis())
                        .setContentIntent(resultPendingIntent)
                        .setAutoCancel(true)
                        .build();
                mNotifyMgr.notify(messageId, notification);
            }
        }


    }

    /**
     * Validates the user for this trade mode through CheckUser and returns the checked
     * TradeModeVO, or null when the check fails. run creates a new TradeModeVO on every pass, so
     * the last check time is copied in from mLastCheckUserTime and copied back out afterwards to
     * keep it across passes.
     */
    private TradeModeVO checkUser(TradeMangerExtVO tradeExtVO, TradeModeVO tradeModeVO) {
        tradeModeVO.setLastCheckTime(mLastCheckUserTime);
        ICheckUser iCheckUser = new ICheckUser() {
            @Override
            public void getTradeUrlFail(String tradeTag) {

            }

            // Failure callback that always returns null, so a failed check always makes run skip
            // the pass. exitUser is called only when the return code counts as network-stable and
            // TradeLoginUtil.isTraderUserInvalid returns true for it.
            @Override
            public TradeModeVO checkUserFail(CheckUserRepVO checkUserRepVO, TradeMangerExtVO tradeExtVO, TradeModeVO tradeModeVO) {
                boolean isNetWorkstable = TradeLoginUtil.isNetWorkstable((int) checkUserRepVO.getResult().getRetcode());
                if (!isNetWorkstable) {
                    return null;
                }
                boolean isUserValid = TradeLoginUtil.isTraderUserInvalid(checkUserRepVO.getResult().getRetcode(), tradeModeVO.getTradeModeId(), tradeExtVO.getTradeVO().isSupportM6());
                if (!isUserValid) {
                    return null;
                }
                exitUser(tradeExtVO, checkUserRepVO.getResult().getRetcode(), checkUserRepVO.getResult().getRetMessage(), tradeModeVO.getTradeModeId());
                return null;
            }
        };

        CheckUser checkUser = new CheckUser(iCheckUser, false, true);
        TradeModeVO tempVO = checkUser.checkUser(tradeModeVO, tradeExtVO);
        // Reads the time back from the original tradeModeVO, not from tempVO, because CheckUser
        // may update it during the check.
        mLastCheckUserTime = tradeModeVO.getLastCheckTime();
       return tempVO;
    }

    /**
     * Fills the string resource tm_tradeMsg_deal with the arguments in the given order. The splice
     * methods below work the same way, each with its own resource and argument order.
     */
    private String spliceTradeMsgDeal(String orderNo,String tradeSum,String commodityId, String commdityNm) {
        String str = mCtx.getString(R.string.tm_tradeMsg_deal);
        return String.format(str, orderNo,tradeSum,commodityId, commdityNm);
    }

    private String spliceTradeMsgDealSpecial(String orderNo,String tradeState,String ownId,String tradeSum, String opponentId, String commodityId, String commdityNm) {
        String str = mCtx.getString(R.string.tm_tradeMsg_deal_special);
        return String.format(str, orderNo,tradeState,ownId,tradeSum, opponentId,commodityId, commdityNm);
    }

    private String spliceTradeMsgRevoke(String orderNo,String tradeState) {
        String str = mCtx.getString(R.string.tm_tradeMsg_Revoke);
        return String.format(str, orderNo,tradeState);
    }

    private String spliceTradeMsgRevokeSpecial(String delegateState,String orderNo,String tradeState) {
        String str = mCtx.getString(R.string.tm_tradeMsg_Revoke_special);
        return String.format(str, delegateState,orderNo,tradeState);
    }

    private String spliceInOutFund(String bankAliasNm, String type, String money, String isSuccess) {
        String str = mCtx.getString(R.string.tm_tradeMsg_inout_fund);
        return String.format(str, bankAliasNm, type, money, isSuccess);
    }

    private String spliceRegest(String bankRegistName, String act, String isSuccess) {
        String str = mCtx.getString(R.string.tm_tradeMsg_regest);
        return String.format(str, bankRegistName, act, isSuccess);
    }

    /**
     * Time of the last user check, kept between loop passes; 0 before the first check.
     */
    private long mLastCheckUserTime = 0;
    @Override
    public void run() {
        // Each early continue still runs the finally block, so skipped passes also wait the full
        // interval before trying again.
        while (!mStop) {
            try {

                Map<String, TradeMangerExtVO> tradeModeMap = MemoryData.getInstance().getLoginTradesMap();
                String currentTradeTag = MemoryData.getInstance().getCurrentTradeTag();
                // Nothing is polled while no trade is selected.
                if (currentTradeTag == null) {
                    continue;
                }
                TradeMangerExtVO tradeExtVO = tradeModeMap.get(currentTradeTag);
                // Only trades whose TradeVO supports M6 are polled.
                if (!tradeExtVO.getTradeVO().isSupportM6()) {
                    continue;
                }
                List<NoPhoneTradeManagerVO.NoPhoneTradeModeUrlVO> tradeModeUrlVOList = MemoryData.getInstance().getNoPhoneTradeModeUrlVOs();
                if (tradeModeUrlVOList == null || tradeModeUrlVOList.size() == 0) {
                    GnntLog.e(tag, tradeExtVO.getTradeVO().getTrade() + "市场没有交易模式服务器地址");
                    continue;
                }
                TradeModeVO tradeModeVO = new TradeModeVO();
                // Only the first trade-mode URL is used. The message servlet path is appended to
                // the IP that IpUtil derives from it, and the result becomes the HTTP endpoint for
                // this pass.
                tradeModeVO.setHttpCommunicateMode(IpUtil.getIP(tradeModeUrlVOList.get(0).getTradeUrl()) + "/msv-frontend/mobileHttpServlet", false);
                //验证用户
                tradeModeVO = checkUser(tradeExtVO, tradeModeVO);
                if (tradeModeVO == null) {
                    GnntLog.e(tag, tradeExtVO.getTradeVO().getTrade() + "checkuser失败");
                    continue;
                }
                HTTPCommunicate httpCommunicate = tradeModeVO.getHttpCommunicateMode();
                MessagQeueryReqVO requestVO = new MessagQeueryReqVO();
                requestVO.setUserId(tradeExtVO.getTradeVO().getTrade());
                // The query uses the trade's user id and the session id of its current login.
                requestVO.setSessionId(tradeExtVO.getSessonId());
                MessageQueryRepVO mRepVO = (MessageQueryRepVO) httpCommunicate.getResponseVO(requestVO);
                // A negative return code from the server means the pass is dropped with nothing
                // posted.
                if (mRepVO.getResult().getRetCode() < 0) {
                    continue;
                }
                ArrayList<MessageQueryRepVO.MyAssetMode> messageList = mRepVO.getResultList().getMessageSysInfoList();
                if (messageList == null || messageList.size() == 0) {
                    continue;
                }

                // Groups message texts by their BT value, keeping server order within each group.
                // For example, BT values A, B, A give two notifications: A with two messages and B
                // with one. HashMap also accepts a null BT as a key.
                Map<String, ArrayList<String>> messageMap = new HashMap<>();
                for (MessageQueryRepVO.MyAssetMode myAssetMode : messageList) {

                    String bt = myAssetMode.getBT();
                    ArrayList<String> userMessageList = messageMap.get(bt);
                    if (userMessageList == null) {
                        userMessageList = new ArrayList<>();
                        messageMap.put(bt, userMessageList);
                    }
                    userMessageList.add(myAssetMode.getMessageConent());
                }

                if (messageMap.size() > 0) {
                    Set<String> btSet = messageMap.keySet();
                    Iterator<String> iterator = btSet.iterator();
                    while (iterator.hasNext()) {
                        String bt = iterator.next();
                        ArrayList<String> userMessageList = messageMap.get(bt);
                        // Each group gets a new random id, so notifications from different passes
                        // do not replace one another.
                        sendMessage(mCtx, bt, userMessageList, uuidRandomInt());
                    }
                    // Runs only when at least one group was sent.
                    noticeSysDataChange(tradeExtVO);
                }


            } catch (Exception e) {
                e.printStackTrace();
                GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(e));
            } finally {
                try {
                    sleep(Constants.SYS_MESSAGE_TIMESPACE);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Hashes a random UUID string to an int used as the notification id. Two ids can still
     * collide, but that is unlikely.
     */
    private int uuidRandomInt() {
        return UUID.randomUUID().toString().hashCode();
    }

    /**
     * Tells the sale, issue, react, quote, direct-sell and time-bargain managers, in that order,
     * that data for this trade's user has changed.
     */
    private void noticeSysDataChange(TradeMangerExtVO tradeExtVO) {
        TradeModeManagerM6 tradeModeManagerM6 = new TradeModeManagerM6();
        tradeModeManagerM6.saleManager().tradeDataChange(tradeExtVO.getTradeVO().getTrade());
        tradeModeManagerM6.issueManager().tradeDataChange(tradeExtVO.getTradeVO().getTrade());
        tradeModeManagerM6.reactTrade().tradeDataChange(tradeExtVO.getTradeVO().getTrade());
        tradeModeManagerM6.quoteManager().tradeDataChange(tradeExtVO.getTradeVO().getTrade());
        tradeModeManagerM6.directSellManager().tradeDataChange(tradeExtVO.getTradeVO().getTrade());
        tradeModeManagerM6.timebargainManager().tradeDataChange(tradeExtVO.getTradeVO().getTrade());
    }

    /**
     * Shows the re-login dialog only when the trade framework fragment is visible, the fragment at
     * index 0 is a TradeMainFragment on the same trade, and the top fragment is that visible
     * TradeMainFragment. The early returns also skip recording the return code at the end.
     */
    private void exitUser(final TradeMangerExtVO currentTrade, long retCode, final String retCodeMessage, String tradeModeId) {
        Fragment frameWorkFragment = MemoryData.getInstance().getTradeFrameWorkFragment();
        if (frameWorkFragment == null || !frameWorkFragment.isVisible()) {
            return;
        }
        Fragment frontFragment = FragmentsManager.getInstance().getFragment(0);
        if (frontFragment instanceof TradeMainFragment) {
            TradeMainFragment tradeMainFragment = (TradeMainFragment) frontFragment;
            final TradeMangerExtVO mangerExtVO = tradeMainFragment.getCurrentTrade();
            if (currentTrade.getTradeVO().getTradeUniqueTag().equals(mangerExtVO.getTradeVO().getTradeUniqueTag())) {
                Fragment frontFrament = FragmentsManager.getInstance().getFragment();
                if (frontFrament != null && frontFrament.isVisible()) {
                    // A different fragment on top means the dialog is not shown and the return
                    // code is not recorded.
                    if (!(frontFrament instanceof TradeMainFragment)) {
                        return;
                    }

                    final String trade = mangerExtVO.getTradeVO().getTrade();

                    final NegativeBtnCustomListener myDialogListener = new NegativeBtnCustomListener(currentTrade, tradeMainFragment);
                    final Activity activity = MemoryData.getInstance().getContext();
                    // The poll runs off the UI thread, so the dialog is posted to it. The Thread
                    // object here is only used as a Runnable and is never started.
                    activity.runOnUiThread(new Thread() {
                        @Override
                        public void run() {
                            DialogControl.showDialogTradeMainReLogin(activity, trade,retCodeMessage, myDialogListener, myDialogListener, myDialogListener);
                        }
                    });
                }
            }

        }

        // Records the failure code and message on the trade. This step is reached when the frame
        // fragment is visible, whether or not the dialog was shown.
        currentTrade.getTradeVO().setRetCodeMessage(retCode, tradeModeId, retCodeMessage);

    }

}
