/*
 * Provides static helpers for the trading screens, in four groups: fragment-stack transitions,
 * per-mode trade entry pages, trade accounts stored on the device, and small checks on counters
 * and permissions. Fragment methods keep the FragmentsManager singleton in step with each
 * FragmentManager transaction they commit. getTradeSystemFragment reads the quote context from
 * TradeManagementInterface and calls initTradeModeInterface before it builds a mode's page.
 * Account records are Gson JSON in SharedPreferences files, keyed by each record's unique tag and
 * filtered by the current user id from MemoryData. The ordered inserts read the stored records
 * first to work out the next loginPX.
 */
package gnnt.MEBS.TransactionManagement.zhyh.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;

import com.google.gson.Gson;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueSubscribeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.QuoteTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.ReactURLVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.SaleStyleVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TiaoQiTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TimebargainTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.Constants;
import gnnt.MEBS.TransactionManagement.zhyh.FragmentsManager;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.HQTradeVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.MarketVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeInitDataVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.PostMulitTradeBindReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.CheckUserRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.PostMulitTradeBindRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.dialog.DialogControl;
import gnnt.MEBS.TransactionManagement.zhyh.dialog.NegativeBtnCustomListener;
import gnnt.MEBS.TransactionManagement.zhyh.enumKey.E_BuyOrSell;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ICheckUser;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.tradeManager.TradeManagementInterface;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize.DirectSellHarmonize;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize.FundHarmonize;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize.IssueHarmonize;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize.QuoteHarmonize;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize.ReactHarmonize;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize.SaleHarmonize;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize.TiaoQiHarmonize;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize.TimerBargainHarmonize;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TradeUtils {

    /**
     * Log tag shared by the GnntLog and Log calls below; it is the fully qualified class name.
     */
    private static final String tag = TradeUtils.class.getName();

    /**
     * 加载Fragment到容器中
     *
     * @param addFragm  要加载的Fragment对象
     * @param fm        当前Activity的Fragment管理器
     * @param orientate 0:移除栈顶的Fragment，其他:隐藏栈顶的Fragment
     */
    public static void addFragmentShowOperty(Fragment addFragm, FragmentManager fm, int orientate) {
        // FragmentsManager mirrors the container's stack. With orientate 0 the top entry is popped
        // from the mirror and removed from the container. Any other value only hides it and leaves
        // it in the mirror, so it can be shown again later. On an empty mirror nothing is removed
        // or hidden and the new fragment simply becomes the only entry.
        FragmentsManager fragmentsManager = FragmentsManager.getInstance();
        FragmentTransaction ft = fm.beginTransaction();
        if (fragmentsManager.Size() > 0) {
            if (orientate == 0) {
                ft.remove(fragmentsManager.popFragment());
            } else {
                ft.hide(fragmentsManager.getFragment());
            }
        }
        fragmentsManager.addFragment(addFragm);
        // The tag is the simple class name, so two instances of the same Fragment class added to
        // the container share one tag.
        ft.add(R.id.t_container, addFragm, addFragm.getClass().getSimpleName());
        ft.show(addFragm);
        // commitAllowingStateLoss does not throw when the Activity has already saved its state,
        // but a transaction committed then can be lost if the Activity is restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * 校验交易用户，失败时记录错误码和错误信息
     *
     * @param tradeMode 交易模式
     * @param md        当前交易账户
     */
    public static boolean checkUser(TradeModeVO tradeMode, final TradeMangerExtVO md) {
        // Only checkUserFail does any work. It writes the server's retcode, the checked mode id
        // and the message into the account's trade VO, where InvalidTradeMainTraderState later
        // reads them. URL failures are ignored.
        ICheckUser iCU = new ICheckUser() {

            @Override
            public void getTradeUrlFail(String msg) {
            }

            @Override
            public TradeModeVO checkUserFail(CheckUserRepVO result, TradeMangerExtVO mangerVO, TradeModeVO modeMangerVO) {
                mangerVO.getTradeVO().setRetCodeMessage(result.getResult().getRetcode(), modeMangerVO.getTradeModeId(), result.getResult().getRetMessage());
                return null;
            }
        };

        CheckUser check = new CheckUser(iCU);
        // CheckUser signals failure by returning null (the callback above also returns null), so
        // any non-null mode means the check passed.
        return check.checkUser(tradeMode, md) != null ? true : false;
    }

    /**
     * 交易登录进入交易系统
     *
     * @param fm        管理
     * @param tradeMain 交易主页面
     * @param tradeMode 方式选择
     */
    public static void loginTadeGoMode(FragmentManager fm, Fragment tradeMain, Fragment tradeMode) {
        // Removes at most one fragment, the current top, and popFragment may yield null on an
        // empty mirror, hence the guard. tradeMain is then pushed hidden and tradeMode pushed
        // visible. tradeMode ends up on top of the mirror with tradeMain right beneath it, so
        // popping tradeMode leaves the main page as the top entry.
        FragmentsManager fragmentsManager = FragmentsManager.getInstance();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = fragmentsManager.popFragment();
        if (fragment != null) ft.remove(fragment);
        fragmentsManager.addFragment(tradeMain);
        ft.add(R.id.t_container, tradeMain, tradeMain.getClass().getSimpleName());
        ft.hide(tradeMain);
        fragmentsManager.addFragment(tradeMode);
        ft.add(R.id.t_container, tradeMode, tradeMode.getClass().getSimpleName());
        ft.show(tradeMode);
        ft.commitAllowingStateLoss();
    }

    /**
     * 方式选择中判断交易系统，切换交易系统
     */
    public static void switchTradeSystem(TradeMangerExtVO md, FragmentManager fm, String tradeModeId) {
        try {
            // Any exception while building the page, such as a NumberFormatException from parsing
            // a session id, is logged and swallowed, and no navigation happens. A null result
            // (unknown mode id) is also a silent no-op. Passing 1 hides the current page instead
            // of removing it.
            Fragment jumpFragment = getTradeSystemFragment(md, tradeModeId);
            if (jumpFragment != null) {
                // 隐藏当前页面
                addFragmentShowOperty(jumpFragment, fm, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            GnntLog.e(tag, e.getMessage());
        }
    }

    /**
     * Each branch copies the market, commodity, quote market, session (parsed as a long) and
     * trader id from the shared quote context into a mode-specific VO. It then asks that mode's
     * harmonize object for the entry fragment. Mode ids not listed here leave the result null.
     * Every mode interface is initialised first, so the harmonize objects already hold the trader
     * data.
     */
    public static Fragment getTradeSystemFragment(TradeMangerExtVO md, String tradeModeId) {
        Fragment jumpFragment = null;
        HQTradeVO hQTrade = TradeManagementInterface.getInstance().gethQTradeVO();
        initTradeModeInterface(md);
        if ("10".equals(tradeModeId)) {
            IssueTradeVO issueTradeVO = new IssueTradeVO();
            issueTradeVO.setMarketId(hQTrade.getTradeVo().getMarketId());
            issueTradeVO.setCommodityId(hQTrade.getTradeVo().getCommodityId());
            issueTradeVO.setHqMarketId(hQTrade.getTradeVo().getHqMarketId());
            issueTradeVO.setSessionID(Long.parseLong(hQTrade.getSession()));
            issueTradeVO.setTraderId(hQTrade.getTradeId());
            SaleStyleVO saleStyleVO = md.getSaleStyleVO();
            // When a sale style is present and does not support buy pending orders, direction is
            // forced to 2 whatever the quote says. For example, a quote direction of 1 with such a
            // style still yields 2. Without a style, or when the style allows it, the quote
            // direction is kept.
            if (saleStyleVO != null && !saleStyleVO.isSupportBuyPendingOrder()) {
                issueTradeVO.setBuyOrSell(2);
            } else {
                issueTradeVO.setBuyOrSell(hQTrade.getTradeVo().getBuyOrSell());
            }
            jumpFragment = new SaleHarmonize(md.getTradeVO().isSupportM6()).gotoTradeViewByTradeVO(issueTradeVO);
        } else if ("SALESG".equals(tradeModeId)) {
            IssueSubscribeVO mSubVO = new IssueSubscribeVO();
            mSubVO.setCommodityId(hQTrade.getIssueVo().getCommodityId());
            mSubVO.setMarketId(hQTrade.getIssueVo().getMarketId());
            mSubVO.setSessionID(Long.parseLong(hQTrade.getSession()));
            mSubVO.setTraderId(hQTrade.getTradeId());
            jumpFragment = new SaleHarmonize(md.getTradeVO().isSupportM6()).gotoIssueSubscribeViewByIssueVO(mSubVO);
        } else if ("1".equals(tradeModeId) || "8".equals(tradeModeId)) {
            IssueTradeVO issueTradeVO = new IssueTradeVO();
            issueTradeVO.setMarketId(hQTrade.getTradeVo().getMarketId());
            issueTradeVO.setBuyOrSell(hQTrade.getTradeVo().getBuyOrSell());
            issueTradeVO.setCommodityId(hQTrade.getTradeVo().getCommodityId());
            issueTradeVO.setHqMarketId(hQTrade.getTradeVo().getHqMarketId());
            issueTradeVO.setSessionID(Long.parseLong(hQTrade.getSession()));
            issueTradeVO.setTraderId(hQTrade.getTradeId());
            // Ids "1" and "8" share this path. A quote direction of exactly 2 opens the sell view,
            // and any other value, for example 1 or 0, opens the buy view.
            jumpFragment = hQTrade.getTradeVo().getBuyOrSell() == 2 ? new IssueHarmonize(md.getTradeVO().isSupportM6())
                    .gotoTradeViewByTradeVO(E_BuyOrSell.Trade_Sell, issueTradeVO)
                    : new IssueHarmonize(md.getTradeVO().isSupportM6())
                    .gotoTradeViewByTradeVO(E_BuyOrSell.Trade_Buy, issueTradeVO);
        } else if ("TZSG".equals(tradeModeId)) {
            IssueSubscribeVO mSubVO = new IssueSubscribeVO();
            mSubVO.setCommodityId(hQTrade.getIssueVo().getCommodityId());
            mSubVO.setMarketId(hQTrade.getIssueVo().getMarketId());
            mSubVO.setSessionID(Long.parseLong(hQTrade.getSession()));
            mSubVO.setTraderId(hQTrade.getTradeId());
            jumpFragment = new IssueHarmonize(md.getTradeVO().isSupportM6()).gotoIssueSubscribeViewByIssueVO(mSubVO);
        } else if ("11".equals(tradeModeId)) {
            QuoteTradeVO quoteTradeVO = new QuoteTradeVO();
            quoteTradeVO.setBuyOrSell(hQTrade.getTradeVo().getBuyOrSell());
            quoteTradeVO.setCommodityId(hQTrade.getTradeVo().getCommodityId());
            quoteTradeVO.setHqMarketId(hQTrade.getTradeVo().getHqMarketId());
            quoteTradeVO.setMarketId(hQTrade.getTradeVo().getMarketId());
            quoteTradeVO.setSessionID(Long.parseLong(hQTrade.getSession()));
            quoteTradeVO.setTraderId(hQTrade.getTradeId());
            // Every quote-based and time-bargain branch fixes open/close to 1, not taking it from
            // the quote context.
            quoteTradeVO.setOpenOrClose(1);
            ReactHarmonize mReactHarmonize = new ReactHarmonize(md.getTradeVO().isSupportM6());
            // The account's mode list must contain an entry for "11". Otherwise this returns null
            // and the next line throws, which switchTradeSystem catches and logs.
            TradeModeInitDataVO reactModeModeVO = tradeModeInterfaceInitData(md, "11");
            ReactURLVO reactURLVO = new ReactURLVO();
            // Both service URLs are the IpUtil.getIP result for the configured URL with a fixed
            // servlet path appended. The same base serves trade and delivery.
            reactURLVO.setTradeURL(IpUtil.getIP(reactModeModeVO.getUrl()) + "/react-frontend-trade/mobileHttpServlet");
            reactURLVO.setDeliveryURL(IpUtil.getIP(reactModeModeVO.getUrl()) + "/react-frontend-delivery/mobileHttpServlet");
            jumpFragment = mReactHarmonize.gotoTradeViewByTradeVO(reactModeModeVO.getTraderVo(),
                    reactURLVO, reactModeModeVO.getFrameworkInterface(), quoteTradeVO);
        } else if ("3".equals(tradeModeId)) {
            QuoteTradeVO quoteTradeVO = new QuoteTradeVO();
            quoteTradeVO.setBuyOrSell(hQTrade.getTradeVo().getBuyOrSell());
            quoteTradeVO.setCommodityId(hQTrade.getTradeVo().getCommodityId());
            quoteTradeVO.setHqMarketId(hQTrade.getTradeVo().getHqMarketId());
            quoteTradeVO.setMarketId(hQTrade.getTradeVo().getMarketId());
            quoteTradeVO.setSessionID(Long.parseLong(hQTrade.getSession()));
            quoteTradeVO.setTraderId(hQTrade.getTradeId());
            quoteTradeVO.setOpenOrClose(1);
            jumpFragment = new QuoteHarmonize(md.getTradeVO().isSupportM6()).gotoTradeViewByTradeVO(quoteTradeVO);
        } else if ("12".equals(tradeModeId)) {
            TimebargainTradeVO timebargainTradeVO = new TimebargainTradeVO();
            timebargainTradeVO.setBuyOrSell(hQTrade.getTradeVo().getBuyOrSell());
            timebargainTradeVO.setCommodityId(hQTrade.getTradeVo().getCommodityId());
            timebargainTradeVO.setHqMarketId(hQTrade.getTradeVo().getHqMarketId());
            timebargainTradeVO.setSessionID(Long.parseLong(hQTrade.getSession()));
            timebargainTradeVO.setTraderId(hQTrade.getTradeId());
            timebargainTradeVO.setOpenOrClose(1);
            timebargainTradeVO.setMarketId(hQTrade.getTradeVo().getMarketId());
            DirectSellHarmonize mSellHarmonize = new DirectSellHarmonize(md.getTradeVO().isSupportM6());
            TradeModeInitDataVO reactModeModeVO = tradeModeInterfaceInitData(md, "12");
            // Unlike mode "11", mode "12" is handed the configured URL unchanged rather than an
            // IpUtil-derived address.
            jumpFragment = mSellHarmonize.gotoTradeViewByTradeVO(reactModeModeVO.getTraderVo(),
                    reactModeModeVO.getUrl(), reactModeModeVO.getFrameworkInterface(), timebargainTradeVO);
        } else if ("4".equals(tradeModeId)) {
            TimebargainTradeVO timebargainTradeVO = new TimebargainTradeVO();
            timebargainTradeVO.setBuyOrSell(hQTrade.getTradeVo().getBuyOrSell());
            timebargainTradeVO.setCommodityId(hQTrade.getTradeVo().getCommodityId());
            timebargainTradeVO.setHqMarketId(hQTrade.getTradeVo().getHqMarketId());
            timebargainTradeVO.setSessionID(Long.parseLong(hQTrade.getSession()));
            timebargainTradeVO.setTraderId(hQTrade.getTradeId());
            timebargainTradeVO.setOpenOrClose(1);
            timebargainTradeVO.setMarketId(hQTrade.getTradeVo().getMarketId());
            // The same direction rule as modes "1"/"8": exactly 2 selects sell, anything else
            // selects buy.
            jumpFragment = hQTrade.getTradeVo().getBuyOrSell() == 2 ? new TimerBargainHarmonize(md.getTradeVO().isSupportM6())
                    .gotoTradeViewByTradeVO(E_BuyOrSell.Trade_Sell, timebargainTradeVO) : new TimerBargainHarmonize(
                    md.getTradeVO().isSupportM6())
                    .gotoTradeViewByTradeVO(E_BuyOrSell.Trade_Buy, timebargainTradeVO);
        } else if ("9".equals(tradeModeId)) {
            TiaoQiTradeVO tiaoQiTradeVO = new TiaoQiTradeVO();
            tiaoQiTradeVO.setBuyOrSell(hQTrade.getTradeVo().getBuyOrSell());
            tiaoQiTradeVO.setCommodityId(hQTrade.getTradeVo().getCommodityId());
            tiaoQiTradeVO.setHqMarketId(hQTrade.getTradeVo().getHqMarketId());
            tiaoQiTradeVO.setSessionID(Long.parseLong(hQTrade.getSession()));
            tiaoQiTradeVO.setTraderId(hQTrade.getTradeId());
            tiaoQiTradeVO.setOpenOrClose(1);
            tiaoQiTradeVO.setMarketId(hQTrade.getTradeVo().getMarketId());
            jumpFragment = hQTrade.getTradeVo().getBuyOrSell() == 2 ? new TiaoQiHarmonize(md.getTradeVO().isSupportM6())
                    .gotoTradeViewByTradeVO(E_BuyOrSell.Trade_Sell, tiaoQiTradeVO) : new TiaoQiHarmonize(
                    md.getTradeVO().isSupportM6())
                    .gotoTradeViewByTradeVO(E_BuyOrSell.Trade_Buy, tiaoQiTradeVO);
        }
        // Clears the selected member market and mode after every build. An exception in a branch
        // skips this line, because the exception propagates to the caller first.
        clearMemberMarketInMemory();
        return jumpFragment;
    }

    /**
     * 判断交易系统,初始化交易系统
     */
    public static void initTradeModeInterface(TradeMangerExtVO md) {
        // No-op when the account has no mode list or an empty one, so getTradeSystemFragment then
        // builds against harmonize objects that were never initialised here.
        if (md.getModeList() == null || md.getModeList().size() <= 0)
            return;

        // One TraderVO is shared by every init call in the loop below. Changes made for one mode
        // are therefore seen by modes initialised after it in the list.
        TraderVO traderVO = new TraderVO();
        traderVO.setMarketId(md.getTradeVO().getMarketId());
        traderVO.setMarketName(md.getTradeVO().getMarketNm());
        // The session id is stored as a string; a non-numeric value throws NumberFormatException
        // here before any mode is initialised.
        traderVO.setSessionID(Long.parseLong(md.getSessonId()));
        traderVO.setTraderId(md.getTradeVO().getTrade());
        traderVO.setTraderIDForDisplay(md.getLoginProtocolReturnTraderId());
        traderVO.setTraderNameForDisplay(md.getLoginProtocolReturnTraderNm());
        traderVO.setLoginModuleId(md.getLoginCheckModuleId());

        // Each mode id found in the list gets its own init call. Modes "10" and "1"/"8" get both
        // the raw URL and its IpUtil address, mode "3" gets the HTTP communicate mode instead of a
        // URL, and "4"/"9" get the raw URL only. Other ids, including "11" and "12", get no call
        // here.
        for (TradeModeVO modeVO : md.getModeList()) {
            String url = modeVO.getUrl();
            if (modeVO.getTradeModeId().equals("10")) {
                new SaleHarmonize(md.getTradeVO().isSupportM6()).init(traderVO, url, IpUtil.getIP(modeVO.getUrl()),
                        TradeManagementInterface.getInstance().getI_FrameworkInterface());
            } else if (modeVO.getTradeModeId().equals("1")) {
                new IssueHarmonize(md.getTradeVO().isSupportM6()).init(traderVO, url, IpUtil.getIP(modeVO.getUrl()),
                        TradeManagementInterface.getInstance().getI_FrameworkInterface());
            } else if (modeVO.getTradeModeId().equals("8")) {
                // This sets traderType on the shared TraderVO. Any mode that comes after "8" in
                // the list is therefore initialised with traderType "8" as well.
                traderVO.setTraderType(modeVO.getTradeModeId());// 交易模式编号作为标识使用
                new IssueHarmonize(md.getTradeVO().isSupportM6()).init(traderVO, url, IpUtil.getIP(modeVO.getUrl()),
                        TradeManagementInterface.getInstance().getI_FrameworkInterface());
            } else if (modeVO.getTradeModeId().equals("3")) {
                new QuoteHarmonize(md.getTradeVO().isSupportM6()).init(traderVO, modeVO.getHttpCommunicateMode(),
                        TradeManagementInterface.getInstance().getI_FrameworkInterface());
            } else if (modeVO.getTradeModeId().equals("4")) {
                new TimerBargainHarmonize(md.getTradeVO().isSupportM6()).init(traderVO, url, TradeManagementInterface
                        .getInstance().getI_FrameworkInterface());
            } else if (modeVO.getTradeModeId().equals("9")) {
                new TiaoQiHarmonize(md.getTradeVO().isSupportM6()).init(traderVO, url, TradeManagementInterface
                        .getInstance().getI_FrameworkInterface());
            } else if (modeVO.getTradeModeId().equals("6")) {
                // 仅有一种其他交易模式时传入该模式，否则传null
                List<TradeModeVO> modeList = md.getModeList();
                // Example: modes ["6","1"] give ["1"]; ["6","1","3"] give null; ["6"] alone gives
                // an empty list, because 0 is not greater than 1. Duplicates count separately, so
                // ["6","1","1"] has size 2 and also gives null.
                List<String> resultTradeTList = new ArrayList<>();
                for (TradeModeVO vo : modeList) {
                    if (!vo.getTradeModeId().equals("6")) {
                        resultTradeTList.add(vo.getTradeModeId());
                    }
                }
                if (resultTradeTList.size() > 1) {
                    resultTradeTList = null;
                }
                new FundHarmonize(md.getTradeVO().isSupportM6()).init(traderVO, url, TradeManagementInterface
                        .getInstance().getI_FrameworkInterface(), resultTradeTList);
            }
        }
    }

    /**
     * Builds a TraderVO like initTradeModeInterface's but without the login module id. It returns
     * it together with the URL of the first list entry matching the requested id and the framework
     * interface. Only requests for "10", "1", "11", "3", "12", "4" and "9" have a branch. Any
     * other request, an empty list or no matching entry returns null.
     */
    public static TradeModeInitDataVO tradeModeInterfaceInitData(TradeMangerExtVO md, String traderModeId) {
        if (md.getModeList() == null || md.getModeList().size() <= 0)
            return null;

        TraderVO traderVO = new TraderVO();
        traderVO.setMarketId(md.getTradeVO().getMarketId());
        traderVO.setMarketName(md.getTradeVO().getMarketNm());
        traderVO.setSessionID(Long.parseLong(md.getSessonId()));
        traderVO.setTraderId(md.getTradeVO().getTrade());
        traderVO.setTraderIDForDisplay(md.getLoginProtocolReturnTraderId());
        traderVO.setTraderNameForDisplay(md.getLoginProtocolReturnTraderNm());
        TradeModeInitDataVO tradeModeInit = new TradeModeInitDataVO();
        tradeModeInit.setTraderVo(traderVO);
        for (TradeModeVO modeVO : md.getModeList()) {
            String tmpTraderModeId = modeVO.getTradeModeId();
            // A stored "8" entry is compared as "1". For example, a request for "1" against [{"8",
            // urlA}, {"1", urlB}] returns urlA, because the first match wins.
            if (tmpTraderModeId.equals("8")) {
                tmpTraderModeId = "1";
            }
            if (traderModeId.equals("8")) {
                tmpTraderModeId = "1";
            }
            String url = modeVO.getUrl();
            if ("10".equals(traderModeId) && tmpTraderModeId.equals(traderModeId)) {
                tradeModeInit.setUrl(url);
                tradeModeInit.setFrameworkInterface(TradeManagementInterface.getInstance().getI_FrameworkInterface());
                return tradeModeInit;
            } else if ("1".equals(traderModeId) && tmpTraderModeId.equals(traderModeId)) {
                tradeModeInit.setUrl(url);
                tradeModeInit.setFrameworkInterface(TradeManagementInterface.getInstance().getI_FrameworkInterface());
                return tradeModeInit;
            } else if ("11".equals(traderModeId) && tmpTraderModeId.equals(traderModeId)) {
                tradeModeInit.setUrl(url);
                tradeModeInit.setFrameworkInterface(TradeManagementInterface.getInstance().getI_FrameworkInterface());
                return tradeModeInit;
            } else if ("3".equals(traderModeId) && tmpTraderModeId.equals(traderModeId)) {
                tradeModeInit.setUrl(url);
                tradeModeInit.setFrameworkInterface(TradeManagementInterface.getInstance().getI_FrameworkInterface());
                return tradeModeInit;
            } else if ("12".equals(traderModeId) && tmpTraderModeId.equals(traderModeId)) {
                tradeModeInit.setUrl(url);
                tradeModeInit.setFrameworkInterface(TradeManagementInterface.getInstance().getI_FrameworkInterface());
                return tradeModeInit;
            } else if ("4".equals(traderModeId) && tmpTraderModeId.equals(traderModeId)) {
                tradeModeInit.setUrl(url);
                tradeModeInit.setFrameworkInterface(TradeManagementInterface.getInstance().getI_FrameworkInterface());
                return tradeModeInit;
            } else if ("9".equals(traderModeId) && tmpTraderModeId.equals(traderModeId)) {
                tradeModeInit.setUrl(url);
                tradeModeInit.setFrameworkInterface(TradeManagementInterface.getInstance().getI_FrameworkInterface());
                return tradeModeInit;
            }
        }
        return null;
    }

    /**
     * 隐藏其他Fragment，显示指定Fragment
     *
     * @param showFragment 要显示的Fragment
     */
    public static void showFragment(Fragment showFragment, FragmentManager fragmentManager) {
        // Hides every fragment the manager tracks, the target included, then shows the target; the
        // later show in the same transaction leaves it visible. The FragmentsManager mirror is not
        // touched. Plain commit throws IllegalStateException if called after the Activity saved
        // its state.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragmentManager.getFragments() != null) {
            for (Fragment fragment : fragmentManager.getFragments()) {
                transaction.hide(fragment);
            }
        }
        transaction.show(showFragment);
        transaction.commit();
    }

    /**
     * 公共PopupWindow
     */
    public static PopupWindow initPopupWindow(Context act, View v, int width, int height) {
        // The popup is focusable and closes on outside touches. A non-null background drawable is
        // what lets outside touches and the back key dismiss a PopupWindow on older platform
        // versions.
        DisplayMetrics metrics = act.getResources().getDisplayMetrics();
        PopupWindow mPopWindow = new PopupWindow(v, width, height, true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        // The background is a full-screen ALPHA_8 bitmap at one byte per pixel. On a 1080x1920
        // screen that is about 2 MB for each popup created.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable(act.getResources(), Bitmap.createBitmap(metrics.widthPixels,
                metrics.heightPixels, Bitmap.Config.ALPHA_8)));
        return mPopWindow;
    }

    // 以下是常用存储，如保存登录用户交易账户信息

    /**
     * 交易登录或绑定交易账户信息存在本地
     */
    public static void tradesInsertSharedPreferences(Context ctx, TradeMangerVO trT, String keyTag) {
        // Each keyTag names its own preferences file, and records are keyed by their unique tag.
        // Storing a record whose tag already exists overwrites it, which the ordered inserts below
        // rely on. commit writes synchronously on the calling thread.
        SharedPreferences mSharedPreferences = ctx.getSharedPreferences(keyTag, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String traderJSON = gson.toJson(trT);
        Log.i("tran", traderJSON);
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putString(trT.getTradeUniqueTag(), traderJSON);
        edit.commit();
    }

    /**
     * 根据交易用户账户从本地删除信息
     *
     * @param tradTprotectCode 登录、绑定存在本地的uniqueTag标签
     */
    public static void tradesDeleteSharedPreferences(Context ctx, String tradTprotectCode, String keyTag) {
        SharedPreferences mSharedPreferences = ctx.getSharedPreferences(keyTag, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.remove(tradTprotectCode);// 如果Key不存在，不操作，不报错
        edit.commit();
    }

    /**
     * 从本地删除当前用户账户信息
     */
    public static void tradesDeleteSharedPreferences(Context ctx, TradeMangerVO traderVO, String keyTag) {
        SharedPreferences mSharedPreferences = ctx.getSharedPreferences(keyTag, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.remove(traderVO.getTradeUniqueTag());// 如果Key不存在，不操作，不报错

        edit.commit();
    }

    /**
     * 从本地删除用户账户信息
     */
    public static void tradesDeleteSharedPreferences(Context ctx, List<String> tradlist, String keyTag) {
        // All removals go into one editor and reach disk in a single commit. Keys that are absent
        // are skipped. A null list throws before anything is written.
        SharedPreferences mSharedPreferences = ctx.getSharedPreferences(keyTag, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        for (String trT : tradlist) {
            edit.remove(trT);
        }

        edit.commit();
    }

    /**
     * 组装 MarketName 参数。
     */
    private static boolean acquireMemberMarketMemoryData(TradeMangerVO vo) {
        // The market map in MemoryData is the filter: a stored record whose market id is not
        // loaded makes this return false, and callers drop that record. When the market is found,
        // its display name and logo are copied into the record before it is returned to callers.
        MarketVO mMarketVO = MemoryData.getInstance().getMarketMap().get(vo.getMarketId());
        if (mMarketVO != null) {
            vo.setMarketNm(mMarketVO.getMarketNM());
            vo.setMarketImgPath(mMarketVO.getLogo());
            vo.setSupportM6(vo.isSupportM6());
            return true;
        }
        return false;
    }

    /**
     * 从本地查询所有交易账户信息uniqueTag
     */
    public static List<String> tradesQuerySharedPreferences(Context ctx, String keyTag) {
        // Returns the unique tags of records that belong to the current user, in the map's
        // iteration order and unsorted. Markets are not checked. There is no try block, so a
        // malformed JSON value or a non-string entry throws to the caller.
        String zhyUserId = MemoryData.getInstance().getZhyhUserID();
        List<String> tradTList = new ArrayList<>();
        SharedPreferences mSharedPreferences = ctx.getSharedPreferences(keyTag, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        Map<String, ?> mAllTra = mSharedPreferences.getAll();
        for (String key : mAllTra.keySet()) {
            TradeMangerVO mtrT = gson.fromJson((String) mAllTra.get(key), TradeMangerVO.class);
            if (mtrT.getZhyUserId().equals(zhyUserId)) {
                tradTList.add(mtrT.getTradeUniqueTag());
            }
        }
        return tradTList;
    }

    /**
     * 从本地查询所有交易账户信息,增加排序因子
     */
    public static List<TradeMangerVO> tradesQuerySharedPreferences2(Context ctx, String keyTag) {
        // Keeps records that belong to the current user and whose market is loaded, sorted by
        // TradeMangerVO's natural ordering. Any exception, for example one malformed stored
        // record, clears the list. The caller then receives an empty list rather than a partial
        // one.
        List<TradeMangerVO> tradTList = new ArrayList<>();
        try {
            String zhyUserId = MemoryData.getInstance().getZhyhUserID();
            SharedPreferences mSharedPreferences = ctx.getSharedPreferences(keyTag, Context.MODE_PRIVATE);
            Gson gson = new Gson();
            Map<String, ?> mAllTra = mSharedPreferences.getAll();
            for (String key : mAllTra.keySet()) {
                TradeMangerVO mtrT = gson.fromJson((String) mAllTra.get(key), TradeMangerVO.class);
                if (mtrT.getZhyUserId().equals(zhyUserId) && acquireMemberMarketMemoryData(mtrT)) {
                    tradTList.add(mtrT);
                }
            }
            Collections.sort(tradTList);
        } catch (Exception e) {
            tradTList.clear();
            e.printStackTrace();
            GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(e));
        }
        return tradTList;
    }

    /**
     * 根据指定用户Id 从本地查询所有交易账户信息,增加排序因子
     */
    public static List<TradeMangerVO> tradesQuerySharedPreferences2(Context ctx, String keyTag, String zhyUserId) {
        // Same as the overload above, but for a caller-supplied user id and without the
        // market-memory check. Records with unloaded markets are therefore kept, and their market
        // name and logo are not filled in.
        List<TradeMangerVO> tradTList = new ArrayList<>();
        try {
            SharedPreferences mSharedPreferences = ctx.getSharedPreferences(keyTag, Context.MODE_PRIVATE);
            Gson gson = new Gson();
            Map<String, ?> mAllTra = mSharedPreferences.getAll();
            for (String key : mAllTra.keySet()) {
                TradeMangerVO mtrT = gson.fromJson((String) mAllTra.get(key), TradeMangerVO.class);
                if (mtrT.getZhyUserId().equals(zhyUserId)) {
                    tradTList.add(mtrT);
                }
            }
            Collections.sort(tradTList);
        } catch (Exception e) {
            tradTList.clear();
            e.printStackTrace();
            GnntLog.e(tag, e.getMessage());
        }
        return tradTList;
    }

    /**
     * 从本地查询所有交易账户信息(不校验内存中的市场信息)
     */
    public static List<TradeMangerVO> tradesQueryTradersContainInvalid(Context ctx, String keyTag) {
        // Like the user-filtered query, but it skips the market check and catches nothing. Parse
        // errors reach the caller instead of producing an empty list.
        String zhyUserId = MemoryData.getInstance().getZhyhUserID();
        List<TradeMangerVO> tradTList = new ArrayList<>();
        SharedPreferences mSharedPreferences = ctx.getSharedPreferences(keyTag, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        Map<String, ?> mAllTra = mSharedPreferences.getAll();
        for (String key : mAllTra.keySet()) {
            TradeMangerVO mtrT = gson.fromJson((String) mAllTra.get(key), TradeMangerVO.class);
            if (mtrT.getZhyUserId().equals(zhyUserId)) {
                tradTList.add(mtrT);
            }
        }
        Collections.sort(tradTList);
        return tradTList;
    }

    /**
     * 从本地查询已登录但未绑定的交易账户,且增加排序因子
     */
    public static List<TradeMangerVO> tradesQueryNOBindSharedPreferences(Context mContext) {
        // Compares keys across the login and bind files. Both files key records by unique tag, so
        // a shared key means the login account is also bound.
        String zhyUserId = MemoryData.getInstance().getZhyhUserID();
        List<TradeMangerVO> resultTrTList = new ArrayList<>();
        Map<String, ?> bindAll = mContext.getSharedPreferences("trade_bind_local", Context.MODE_PRIVATE).getAll();
        Map<String, ?> loginAll = mContext.getSharedPreferences("trade_login_local", Context.MODE_PRIVATE).getAll();
        for (String loginKey : loginAll.keySet()) {
            // haveBinded stays true only when no bind key equals the login key. Example: login
            // keys {A, B} and bind keys {B}: only A goes on to the user and market filters.
            Boolean haveBinded = true;
            for (String bindKey : bindAll.keySet()) {
                if (loginKey.equals(bindKey)) {
                    // 已经有绑定了
                    haveBinded = false;
                    break;
                }
            }
            if (haveBinded) {
                // 此时waitBind
                String traderJSON = (String) loginAll.get(loginKey);
                TradeMangerVO tradTr = new Gson().fromJson(traderJSON, TradeMangerVO.class);
                if (tradTr.getZhyUserId().equals(zhyUserId) && acquireMemberMarketMemoryData(tradTr)) {
                    resultTrTList.add(tradTr);
                }
            }
        }
        Collections.sort(resultTrTList);
        return resultTrTList;
    }

    /**
     * 根据用户交易账户uniqueTag 从本地获取当前用户账户信息
     */
    public static TradeMangerVO tradesQuerySharedPreferences(Context ctx, String tradUniqueTag, String keyTag) {
        // Returns null when the tag has no record in the file, and also when the record's market
        // is not in MemoryData's market map.
        SharedPreferences mSharedPreferences = ctx.getSharedPreferences(keyTag, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String traderJSON = mSharedPreferences.getString(tradUniqueTag, null);
        if (traderJSON != null) {
            TradeMangerVO mtrT = gson.fromJson(traderJSON, TradeMangerVO.class);
            if (acquireMemberMarketMemoryData(mtrT)) {
                return mtrT;
            }
        }
        return null;
    }

    /**
     * 按照绑定交易账户逻辑插入
     *
     * @param tradetKey 登录交易账户的uniqueTag
     */
    public static void tradesInsertPXHSharedPreferences(Context ctx, String tradetKey, String keyTag) {
        // 取出该登录对象
        TradeMangerVO trT = tradesQuerySharedPreferences(ctx, tradetKey, "trade_login_local");
        // 查询所有绑定的交易账户
        List<TradeMangerVO> trList = tradesQuerySharedPreferences2(ctx, keyTag);
        // Takes the login record for tradetKey and appends it after the bound accounts in the
        // keyTag file. The login record must exist and its market must be loaded, otherwise trT is
        // null. Only bound records that belong to the current user and have loaded markets count.
        // With none, loginPX starts at 0. Otherwise it is one more than the loginPX of the record
        // that sorts last: if that record has 4, the new one gets 5.
        if (trList == null || trList.size() == 0) {
            // 第一次登录
            trT.setLoginPX(0);
        } else {
            // 已经绑定有交易账户了,新数据插入最后
            Collections.sort(trList);
            int px = trList.get(trList.size() - 1).getLoginPX();
            trT.setLoginPX(px + 1);
        }
        // Writing under the same unique tag replaces any earlier bound copy. An account bound
        // again takes the new, larger loginPX.
        tradesInsertSharedPreferences(ctx, trT, keyTag);// 覆盖记录
    }

    /**
     * 按照绑定交易账户逻辑插入(传入对象本身)
     *
     * @param trT 交易账户
     */
    public static void tradesInsertPXHSharedPreferences(Context ctx, TradeMangerVO trT, String keyTag) {
        // 查询所有绑定的交易账户
        List<TradeMangerVO> trList = tradesQuerySharedPreferences2(ctx, keyTag);
        // Same numbering as the overload above, applied to a record the caller passes in. If that
        // record is already stored, it counts toward the list before its loginPX is replaced.
        if (trList == null || trList.size() == 0) {
            // 第一次登录
            trT.setLoginPX(0);
        } else {
            // 已经绑定有交易账户了,新数据插入最后
            Collections.sort(trList);
            int px = trList.get(trList.size() - 1).getLoginPX();
            trT.setLoginPX(px + 1);
        }
        tradesInsertSharedPreferences(ctx, trT, keyTag);// 覆盖记录
    }

    // 以上是常用存储，如保存登录用户交易账户信息

    /**
     * 记录通行密码输入错误次数
     *
     * @return -1 表示错误次数已达10次；其他数值为当前错误次数
     */
    public static int protectedPwdErrorInput(Context ctx) {
        // The file name and the key are the same string. The counter is incremented in memory
        // first. If it reaches Constants.PROTECT_PWD_ERROR_NUMBER, -1 is returned without saving.
        // Example with a threshold of 10: stored 8 saves and returns 9. Stored 9 returns -1 and
        // leaves 9 stored, so every later call also returns -1 until initProtectedPwdError runs.
        SharedPreferences mSharedPreferences = ctx.getSharedPreferences("protected_pwd_error_num_local_record",
                Context.MODE_APPEND);
        int numInput = mSharedPreferences.getInt("protected_pwd_error_num_local_record", 0);
        numInput++;
        if (numInput >= Constants.PROTECT_PWD_ERROR_NUMBER) {
            return -1;
        }
        mSharedPreferences.edit().putInt("protected_pwd_error_num_local_record", numInput).commit();
        return numInput;
    }

    /**
     * 初始化通行密码输入错误记录
     */
    public static void initProtectedPwdError(Context ctx) {
        SharedPreferences mSharedPreferences = ctx.getSharedPreferences("protected_pwd_error_num_local_record",
                Context.MODE_APPEND);
        // Resets the stored count to 0, so the next error returns 1.
        mSharedPreferences.edit().putInt("protected_pwd_error_num_local_record", 0).commit();
    }

    /**
     * 清除当前选择会员数据
     */
    public static void clearMemberMarketInMemory() {
        // InvalidTradeMainTraderState skips its check while a member market id is set. Clearing it
        // here lets that check run again.
        MemoryData.getInstance().setQfMarketID(null);
        MemoryData.getInstance().setQFTradeMode(null);
    }

    /**
     * 交易模式功能权限判断（注意仅判断两种情况，真或者假；区分于协议码权限）
     *
     * @param modeCode 交易模式编号
     * @param errCode  错误码
     * @param isHH     是否支持M6
     * @return true 表示开通，false表示禁用
     */
    public static boolean tradeModePermission(String modeCode, long errCode, boolean isHH) {
        // With isHH set, the mode code is ignored and only this one error code denies access.
        // Without it, modes "10", "1", "8", "12", "4" and "9" deny on -1009, mode "3" denies on
        // -8, and every other mode/code pair is allowed. Example: ("3", -1009, false) returns
        // true.
        if (isHH) {
            if (errCode == -102190010012L) {
                return false;
            }
            return true;
        }

        if ("10".equals(modeCode) || "1".equals(modeCode)
                || "8".equals(modeCode) || "12".equals(modeCode)
                || "4".equals(modeCode) || "9".equals(modeCode)) {
            if (errCode == -1009L) {
                return false;
            }
        } else if ("3".equals(modeCode)) {
            if (errCode == -8L) {
                return false;
            }
        }
        return true;
    }

    /**
     * 交易模式功能权限判断（注意仅判断两种情况，真或者假；区分于协议码权限）
     *
     * @param md       当前交易账户
     * @param modeCode 交易模式编号
     * @return true 表示开通，false表示禁用
     */
    public static boolean tradeModePermissionWithTag(TradeMangerExtVO md, String modeCode) {
        // The first list entry with a matching id decides, and later duplicates are never read. A
        // missing id returns false. There is no null guard here, so getModeList must not be null.
        for (TradeModeVO vo : md.getModeList()) {
            if (vo.getTradeModeId().equals(modeCode)) {
                if (vo.isHasPermission()) {
                    return true;
                }
                break;
            }
        }
        return false;
    }

    /**
     * 将绑定交易账户数据结构 提交给服务端
     */
    public static String organizingBindDatas(List<TradeMangerVO> bindedTrList) {
        // 组装 市场1ID,Traderid;市场2ID,Traderid2;市场3ID,Traderid3
        if (bindedTrList == null || bindedTrList.size() == 0) {
            // Format example: records (marketId M1, trader T1) and (M2, T2) produce
            // "M1,T1;M2,T2;", with every pair ending in a semicolon, including the last one.
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (TradeMangerVO vo : bindedTrList) {
            stringBuffer.append(vo.getMarketId() + ",");
            stringBuffer.append(vo.getTrade() + ";");
        }
        String params = stringBuffer.toString();
        Log.e(tag, "绑定信息提交=" + params);
        return params;
    }

    /**
     * 提交用户绑定交易对象信息,仅提交
     */
    public static void postTradeBindInfo() {
        // The bound accounts are read on the caller's thread and captured for the worker thread.
        // Exactly one bound account means nothing is posted. An empty result still posts, with an
        // empty binding string.
        final List<TradeMangerVO> binds = tradesQuerySharedPreferences2(MemoryData.getInstance().getContext(),
                "trade_bind_local");
        if (binds.size() == 1) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                PostMulitTradeBindReqVO reqVO = new PostMulitTradeBindReqVO();
                reqVO.setSFSBM(MemoryData.getInstance().getSfsbm());
                reqVO.setSESSIONID(Long.toString(MemoryData.getInstance().getZhyhSessionID()));
                reqVO.setBDXX(organizingBindDatas(binds));
                // The blocking HTTP request runs on a new thread, so it must not run on the main
                // thread. Its response is cast but not handed back to any caller.
                HTTPCommunicate mGetBind = new HTTPCommunicate(MemoryData.getInstance().getZhyhUrl());
                PostMulitTradeBindRepVO post = (PostMulitTradeBindRepVO) mGetBind.getResponseVO(reqVO);
            }
        }.start();
    }

    /**
     * 是否在交易页面即时轮训禁用交易账户
     *
     * @param hidden 页面是否隐藏
     */
    public static void InvalidTradeMainTraderState(boolean hidden) {
        // Each guard returns early: the page is hidden, there is no top fragment, it is detached,
        // it is not the trade main page, there is no current account, a member market is selected,
        // or no failure message is stored. The message is the one checkUser's failure callback
        // wrote into the account's trade VO.
        if (hidden) {
            // 不可见状态不提醒
            return;
        }
        Fragment mFragment = FragmentsManager.getInstance().getFragment();
        if (mFragment == null) {
            return;
        }
        if (mFragment.getActivity() == null) {
            return;
        }
        if (mFragment instanceof TradeMainFragment) {
            TradeMainFragment func = (TradeMainFragment) mFragment;
            TradeMangerExtVO md = func.getCurrentTrade();
            if (md == null) {
                return;
            }
            if (MemoryData.getInstance().getQfMarketID() != null) {
                return;
            }
            if (md.getTradeVO().getInvalidMessage() == null) {
                return;
            }

            // TradeLoginUtil decides from the stored retcode, the checked mode id and the M6 flag
            // whether the failure means the trader account is invalid. The same listener handles
            // all three dialog callbacks.
            if (TradeLoginUtil.isTraderUserInvalid(md.getTradeVO().getRetCode(), md.getTradeVO().getChekcTradeModeId(),
                    md.getTradeVO().isSupportM6())) {
                NegativeBtnCustomListener ne = new NegativeBtnCustomListener(md, func);
                DialogControl.showDialogTradeMainReLogin(func.getActivity(), md.getTradeVO().getTrade(),
                        md.getTradeVO().getInvalidMessage(), ne, ne, ne);
            }
            // Clears the stored code and message whether or not a dialog was shown. Each recorded
            // failure is therefore handled at most once.
            md.getTradeVO().clearRetCodeMessage();
        }
    }

    /**
     * 判断Activity是否已结束
     */
    public static boolean isActivityDestory(Activity mActivity) {
        // A null Activity counts as gone. Only isFinishing is checked, so an Activity that is
        // destroyed but not finishing returns false.
        if (mActivity == null || mActivity.isFinishing()) {
            return true;
        }
        return false;
    }

    /**
     * 清除本机存储的当前用户总资产，并重置查询时效
     */
    public static void clearLocalAsset(Context context) {
        // Removes the asset entry keyed by the current user id. It then writes 0 as
        // asset_remain_time in the separate configuration file.
        SharedPreferences mSharedPreferences = context.getSharedPreferences("asset_local", Context.MODE_APPEND);
        String userId = MemoryData.getInstance().getZhyhUserID();
        // 清除本地存储
        mSharedPreferences.edit().remove(userId).commit();

        // 清除查询时效
        SharedPreferences preferences = context.getSharedPreferences("configuration_file", Context.MODE_APPEND);
        preferences.edit().putLong("asset_remain_time", 0).commit();
    }
}
