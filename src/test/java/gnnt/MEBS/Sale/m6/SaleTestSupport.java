package gnnt.MEBS.Sale.m6;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import exchange.ExchangeServer;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.Test.LogonRepVO;
import gnnt.MEBS.HttpTrade.Test.LogonReqVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_QuotationInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_TradeManagementInterface;
import gnnt.MEBS.Sale.m6.fragment.MainFragment;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6SaleFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueURLVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Exchange;

/**
 * Joins the sale module the way the trade module does: logs the trader on at the exchange stand-in, hands
 * SaleM6Manager the TraderVO and the URL set, and adds the fragment a goto method returns to an activity.
 * The framework interface is a test-only stand-in recording what the module asks of the trade and
 * quotation modules (their real implementations are other modules').
 */
public class SaleTestSupport {
    public static final String USER = "000000016";

    public final ExchangeServer server;
    public final SaleM6Manager manager = new SaleM6Manager();
    public final IssueURLVO urls = new IssueURLVO();
    /** displayReLoginDialog and gotoCommodityQuote calls, e.g. "relogin -102130040002". */
    public final List<String> frameworkCalls = new ArrayList<>();
    public ActivityController<FragmentActivity> controller;
    public FragmentActivity activity;
    public Fragment screen;

    public SaleTestSupport() throws Exception {
        server = Exchange.start();
        String base = server.url();
        urls.setTradeURL(base + "/sale-frontend-trade/mobileHttpServlet");
        urls.setSubscribeURL(base + "/sale-frontend-subscribe/mobileHttpServlet");
        urls.setDeliveryURL(base + "/sale-frontend-delivery/mobileHttpServlet");
        urls.setBillURL(base + "/bill-frontend/mobileHttpServlet");
    }

    /** Logs on (password 1) and initialises the module with the session, as TradeUtils does after login. */
    public void login() {
        LogonReqVO logon = new LogonReqVO();
        logon.setUserID(USER);
        logon.setPassword("1");
        LogonRepVO rep = (LogonRepVO) new HTTPCommunicate(server.url() + "/uic-frontend/mobileHttpServlet").getResponseVO(logon);
        init(rep.getResult().getRetCode());
    }

    public void init(long sessionID) {
        TraderVO trader = new TraderVO();
        trader.setMarketId("1");
        trader.setMarketName("寄售市场");
        trader.setTraderId(USER);
        trader.setSessionID(sessionID);
        trader.setTraderIDForDisplay(USER);
        trader.setTraderNameForDisplay("测试交易员16");
        manager.init(trader, urls, framework());
    }

    private I_FrameworkInterface framework() {
        final I_TradeManagementInterface trade = (I_TradeManagementInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {I_TradeManagementInterface.class}, (proxy, method, args) -> {
                    if (method.getName().equals("displayReLoginDialog")) frameworkCalls.add("relogin " + args[0]);
                    return null;
                });
        final I_QuotationInterface quotation = (I_QuotationInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {I_QuotationInterface.class}, (proxy, method, args) -> {
                    if (method.getName().equals("gotoCommodityQuote")) frameworkCalls.add("quote " + args[1].getClass().getSimpleName());
                    return null;
                });
        return (I_FrameworkInterface) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {I_FrameworkInterface.class},
                (proxy, method, args) -> method.getName().equals("getTradeManagementInterfaceDao") ? trade
                        : method.getName().equals("getQuotationInterfaceDao") ? quotation : null);
    }

    /** Shows a fragment returned by the module in a fresh activity. */
    public void show(Fragment fragment) {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
        screen = fragment;
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    /** Opens a function through gotoXxxViewByFunctionKey and waits for the module's data load. */
    public void open(E_M6SaleFunctionKey key) throws InterruptedException {
        if (key.getKey() <= 7) show(manager.gotoMainTradeViewByFunctionKey(key));
        else if (key.getKey() <= 11) show(manager.gotoBusinessViewByFunctionKey(key));
        else if (key.getKey() <= 15 || key.getKey() == 18) show(manager.gotoDeliveryBusinessViewByFunctionKey(key));
        else show(manager.gotoBillManagerViewByFunctionKey(key));
        waitUntil(() -> MemoryData.getInstance().initIsFinish());
    }

    public void close() {
        if (controller != null) controller.pause().stop().destroy();
        manager.destroy();
        server.stop();
    }

    public void waitUntil(BooleanSupplier condition) throws InterruptedException {
        Exchange.waitUntil(condition);
    }

    public MainFragment main() {
        return (MainFragment) screen.getChildFragmentManager().findFragmentByTag(MainFragment.TAG);
    }

    /** A fragment of the module's screen stack (ManagerFragment's children, MainFragment's tabs). */
    public Fragment fragment(String tag) {
        Fragment f = screen.getChildFragmentManager().findFragmentByTag(tag);
        if (f == null && main() != null) f = main().getChildFragmentManager().findFragmentByTag(tag);
        return f;
    }

    public <T extends View> T view(Fragment fragment, int id) {
        assertNotNull("fragment not shown", fragment);
        T view = fragment.getView().findViewById(id);
        assertNotNull("no view " + id, view);
        return view;
    }

    public static ListView list(View listOrPullToRefresh) {
        return listOrPullToRefresh instanceof PullToRefreshListView
                ? ((PullToRefreshListView) listOrPullToRefresh).getRefreshableView() : (ListView) listOrPullToRefresh;
    }

    /** The adapter's rows (a PullToRefreshListView's header and footer left out). */
    public static int rowCount(View listView) {
        ListAdapter adapter = list(listView).getAdapter();
        return adapter == null ? 0 : adapter.getCount() - list(listView).getHeaderViewsCount() - list(listView).getFooterViewsCount();
    }

    /** The view of adapter row i, laid out by the adapter. */
    public static View row(View listView, int i) {
        ListView lv = list(listView);
        return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Every text of a view tree, joined by "|". */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) sb.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), sb);
        }
    }

    /** The latest DialogTool dialog still showing (progress dialogs left out), or null. */
    public static Dialog messageDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            if (dialog.isShowing() && dialog.findViewById(R.id.tv_message) != null) return dialog;
        }
        return null;
    }

    /** The message of the latest DialogTool dialog (null when none is showing). */
    public static String dialogMessage() {
        Dialog dialog = messageDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString();
    }

    /** Presses the positive button of the latest DialogTool dialog. */
    public static void confirmDialog() {
        messageDialog().findViewById(R.id.btn_positive).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
