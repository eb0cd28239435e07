package gnnt.MEBS.TransactionManagement.zhyh;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import exchange.ExchangeServer;
import exchange.TradeProtocols;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_QuotationInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NoPhoneTradeManagerVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NotificationLogoVO;
import gnnt.MEBS.TransactionManagement.zhyh.dialog.DialogControl;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.tradeManager.TradeManagementInterface;
import gnnt.MEBS.TransactionManagement.zhyh.util.GestureUserUtil;
import gnnt.MEBS.TransactionManagement.zhyh.view.Lock9View;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Exchange;

/**
 * Joins the trade-account module the way the framework's MainActivity does: initNoPhone with the market and its
 * trade modes (sale 10 and funds 6, both served by the exchange stand-in), then gotoTradeManagementView, whose
 * fragment is the account tab of a host activity. The framework interface is a test-only one (FrameWork's
 * I_FrameworkInterfaceDao is not in the build yet) that answers what the module asks of it and records the calls.
 */
public class TradeTestSupport {
    public final ExchangeServer server;
    /** Calls the module made on the framework, e.g. "setTradeTrue", "goSettingActivity". */
    public final List<String> frameworkCalls = Collections.synchronizedList(new ArrayList<>());
    public ActivityController<FragmentActivity> controller;
    public FragmentActivity activity;
    public Fragment accountTab;

    public TradeTestSupport() throws Exception {
        reset();
        server = Exchange.start();
    }

    public TradeProtocols trade() {
        return TradeProtocols.of(server);
    }

    /** The singletons the module keeps between screens start empty for each test. */
    private static void reset() throws Exception {
        DialogControl.setGlobalDialog(null);
        TradeManagementInterface.getInstance().onDestroy();
        Field gesture = GestureUserUtil.class.getDeclaredField("sInstance");
        gesture.setAccessible(true);
        gesture.set(null, null);
        Field toast = gnnt.MEBS.gnntUtil.tools.ToastUtil.class.getDeclaredField("mToast");
        toast.setAccessible(true);
        toast.set(null, null);
        // the last click time of the double-click guard (ClickSpace) is kept in a static between tests
        Field click = gnnt.MEBS.TransactionManagement.zhyh.interfaces.ClickSpace.class.getDeclaredField("lastClickTime");
        click.setAccessible(true);
        click.setLong(null, 0L);
    }

    /** The text of the latest toast (ToastUtil shows its text in a view of its own). */
    public static String toast() {
        android.widget.Toast latest = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (latest == null) return null;
        TextView message = latest.getView() == null ? null : latest.getView().findViewById(gnnt.MEBS.gnntUtil.R.id.tv_message);
        return message != null ? message.getText().toString() : org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    public I_FrameworkInterface framework() {
        final I_QuotationInterface quotation = (I_QuotationInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {I_QuotationInterface.class}, (proxy, method, args) -> {
                    frameworkCalls.add("quotation." + method.getName());
                    return null;
                });
        return (I_FrameworkInterface) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {I_FrameworkInterface.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getTradeManagementInterfaceDao":
                            return TradeManagementInterface.getInstance();
                        case "getQuotationInterfaceDao":
                            return quotation;
                        case "getAuthUrl":
                            return server.url() + "/uic-web/auth.html";
                        case "getMoneyUrl":
                            return server.url() + "/tsf-web/inmoney.html";
                        case "tradeSysNotificationLogo":
                            return new NotificationLogoVO(android.R.drawable.ic_dialog_info, android.R.drawable.ic_dialog_info);
                        case "hashCode":
                            return 0;
                        case "equals":
                            return proxy == args[0];
                        default:
                            frameworkCalls.add(method.getName());
                            return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                    }
                });
    }

    /** The framework's NoPhoneTradeManagerVO: market 1 with the sale (10) and funds (6) modes on the stand-in. */
    public NoPhoneTradeManagerVO tradeManagerVO() {
        NoPhoneTradeManagerVO vo = new NoPhoneTradeManagerVO();
        String front = server.url() + "/sale-frontend-trade/mobileHttpServlet";
        vo.setFileServerURL(server.url());
        vo.setZyhFrontMachineURL(front);
        vo.setZhyhFrontMachineURL(front);
        vo.setPromoteUrl("");
        vo.setShowPromote(false);
        vo.setUserAuthUrl(server.url() + "/uic-web/auth.html");
        vo.setMarketId("1");
        vo.setMarketNm("寄售市场");
        vo.setLogo("");
        vo.setSupportM6(true);
        List<NoPhoneTradeManagerVO.NoPhoneTradeModeVO> modes = new ArrayList<>();
        List<NoPhoneTradeManagerVO.NoPhoneTradeModeUrlVO> urls = new ArrayList<>();
        String[][] table = {{"10", "定价交易"}, {"6", "资金"}};
        for (String[] m : table) {
            NoPhoneTradeManagerVO.NoPhoneTradeModeVO mode = new NoPhoneTradeManagerVO().new NoPhoneTradeModeVO();
            mode.setTradeModeId(m[0]);
            mode.setName(m[1]);
            mode.setModuleId("2");
            modes.add(mode);
            NoPhoneTradeManagerVO.NoPhoneTradeModeUrlVO url = new NoPhoneTradeManagerVO().new NoPhoneTradeModeUrlVO();
            url.setTradeModeId(m[0]);
            url.setTradeName(m[1]);
            url.setTradeUrl(server.url());
            url.setTradeType("0");
            urls.add(url);
        }
        vo.setNoPhoneTradeModeVOs(modes);
        vo.setNoPhoneTradeModeUrlVOs(urls);
        return vo;
    }

    /** As MainActivity: initNoPhone, then the account tab from gotoTradeManagementView in a host activity. */
    public TradeTestSupport open() throws InterruptedException {
        return open(tradeManagerVO());
    }

    /** As open(), with the given market data. */
    public TradeTestSupport open(NoPhoneTradeManagerVO vo) throws InterruptedException {
        TradeManagementInterface.getInstance().initNoPhone(framework(), vo);
        return host();
    }

    /** The account tab from gotoTradeManagementView in a host activity (after init or initNoPhone). */
    public TradeTestSupport host() throws InterruptedException {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
        accountTab = TradeManagementInterface.getInstance().gotoTradeManagementView();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, accountTab, "account").commitNow();
        idle();
        return this;
    }

    public void close() {
        try {
            if (controller != null) controller.pause().stop().destroy();
        } catch (RuntimeException ignored) {
            // a screen of the module may already have finished the activity
        }
        TradeManagementInterface.getInstance().onDestroy();
        DialogControl.setGlobalDialog(null);
        server.stop();
    }

    // ---- the trade fragment stack ----

    public Fragment top() {
        return FragmentsManager.getInstance().getFragment();
    }

    public TradeMainFragment main() {
        return (TradeMainFragment) top();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        Exchange.waitUntil(condition);
    }

    /** Waits for the account home to show the trader's figures (its asset query answered). */
    public TradeMainFragment waitForHome() throws InterruptedException {
        waitUntil(() -> top() instanceof TradeMainFragment && main().getView() != null
                && !"--".equals(text(main().getView(), R.id.t_dqqy_text)));
        return main();
    }

    // ---- views ----

    public static <T extends View> T view(View root, int id) {
        T v = root.findViewById(id);
        assertNotNull("no view " + id, v);
        return v;
    }

    public static String text(View root, int id) {
        return ((TextView) view(root, id)).getText().toString();
    }

    public static void type(View root, int id, String text) {
        ((TextView) view(root, id)).setText(text);
    }

    public static void click(View root, int id) {
        view(root, id).performClick();
        idle();
    }

    /** Every visible text of a view tree, joined by "|". */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) sb.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), sb);
        }
    }

    /** Draws a pattern on the gesture pad: nodes are numbered 0..8 row by row. */
    public static void draw(Lock9View pad, int... nodes) {
        if (pad.getWidth() == 0) pad.layout(0, 0, 900, 900);
        float cell = pad.getWidth() / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < nodes.length; i++) {
            float x = (nodes[i] % 3) * cell + cell / 2;
            float y = (nodes[i] / 3) * cell + cell / 2;
            MotionEvent e = MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0);
            pad.dispatchTouchEvent(e);
            e.recycle();
        }
        MotionEvent up = MotionEvent.obtain(t, t + nodes.length, MotionEvent.ACTION_UP, 0, 0, 0);
        pad.dispatchTouchEvent(up);
        up.recycle();
        idle();
    }

    // ---- dialogs (DialogTool's message and confirm dialogs) ----

    /** The latest DialogTool dialog still showing, or null. */
    public static Dialog messageDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            if (dialog.isShowing() && dialog.findViewById(gnnt.MEBS.gnntUtil.R.id.tv_message) != null) return dialog;
        }
        return null;
    }

    public static String dialogMessage() {
        Dialog dialog = messageDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(gnnt.MEBS.gnntUtil.R.id.tv_message)).getText().toString();
    }

    public static void confirmDialog() {
        messageDialog().findViewById(gnnt.MEBS.gnntUtil.R.id.btn_positive).performClick();
        idle();
    }

    /** Starts the activity the module started last from the given activity, through its whole lifecycle. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startedActivity(Activity from, Class<T> type) {
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
