package gnnt.MEBS.bankinterfacem6.zhyh;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import exchange.ExchangeServer;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.Test.LogonRepVO;
import gnnt.MEBS.HttpTrade.Test.LogonReqVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_TradeManagementInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6FundsFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.bankinterfacem6.zhyh.util.DialogUtil;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Exchange;

/**
 * The funds module as the trade module joins it: a trader logs on at the exchange stand-in, the
 * module's manager is initialised with that session (as FundHarmonize does) and the screen it
 * returns for a key is shown in an activity. The framework interface is a test-only one that
 * records the trade module's re-login requests (FrameWork is not in the build yet).
 */
final class FundsScreens {
    final ExchangeServer stub;
    final M6FundsManager manager = new M6FundsManager();
    /** "code message" of each displayReLoginDialog call */
    final List<String> reLogins = new ArrayList<String>();
    FragmentActivity activity;

    FundsScreens() throws Exception {
        stub = Exchange.start();
        DialogUtil.mDialog = null;
    }

    /** Logs the trader on and initialises the manager with the session; modes as FundHarmonize passes them. */
    FundsScreens login(String user, String password, List<String> modes) {
        LogonReqVO logon = new LogonReqVO();
        logon.setUserID(user);
        logon.setPassword(password);
        return session(user, ((LogonRepVO) new HTTPCommunicate(url()).getResponseVO(logon)).getResult().getRetCode(), modes);
    }

    /** Initialises the manager with the given session, as FundHarmonize does after the trade login. */
    FundsScreens session(String user, long sessionId, List<String> modes) {
        TraderVO trader = new TraderVO();
        trader.setTraderId(user);
        trader.setSessionID(sessionId);
        manager.init(trader, url(), "", framework(), modes);
        return this;
    }

    private String url() {
        return stub.url() + "/tsf-frontend/mobileHttpServlet";
    }

    /** The screen the manager returns for the key, shown in a new activity. */
    Fragment open(E_M6FundsFunctionKey key) {
        return show(manager.gotoMainViewByFunctionKey(key));
    }

    Fragment show(Fragment fragment) {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    void stop() {
        manager.destory();
        stub.stop();
    }

    private I_FrameworkInterface framework() {
        final I_TradeManagementInterface trade = (I_TradeManagementInterface) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {I_TradeManagementInterface.class}, (proxy, method, args) -> {
                    if (method.getName().equals("displayReLoginDialog")) reLogins.add(args[0] + " " + args[1]);
                    return null;
                });
        return (I_FrameworkInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {I_FrameworkInterface.class},
                (proxy, method, args) -> method.getName().equals("getTradeManagementInterfaceDao") ? trade : null);
    }

    // ---- waiting and looking ----

    /** Runs the main looper, letting the clock go on so layout passes happen, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(10);
        }
    }

    /** Waits until no request's progress dialog shows (PostThread shows one until its reply is on screen). */
    static void waitForReplies() throws InterruptedException {
        waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof ProgressDialog && dialog.isShowing()) return false;
            }
            return true;
        });
    }

    /** Scrolls the list to its top (or end) and drags it down (or up) far enough to refresh. */
    static void pull(PullToRefreshListView view, boolean up) throws InterruptedException {
        ListView list = view.getRefreshableView();
        int direction = up ? 1 : -1;
        while (list.canScrollVertically(direction)) {
            list.scrollListBy(direction * list.getHeight());
            waitFor(() -> true);
        }
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        float dy = up ? -300 : 300;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** The rows of the list (its own adapter, without the pull labels). */
    static ListAdapter rows(PullToRefreshListView view) {
        return ((HeaderViewListAdapter) view.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    /** The value (top line) of the DoubleTextView id in every row of the list. */
    static List<String> column(PullToRefreshListView view, int id) {
        List<String> values = new ArrayList<String>();
        for (int i = 0; i < rows(view).getCount(); i++) values.add(top(rows(view).getView(i, null, null), id));
        return values;
    }

    /** Top line of a DoubleTextView (its value). */
    static String top(View row, int id) {
        return text(row.findViewById(id), R.id.m6b_top_text);
    }

    /** Picks a date through the screen's date picker, as a user does. */
    static void pickDate(View dateText, int year, int month, int day) throws InterruptedException {
        dateText.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The newest shown dialog of the app's DialogTool (title and message), or null. */
    static Dialog messageDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(gnnt.MEBS.gnntUtil.R.id.tv_message) != null) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** Waits for a DialogTool dialog and gives its message. */
    static String waitForMessage() throws InterruptedException {
        waitFor(() -> messageDialog() != null);
        return text(messageDialog().getWindow().getDecorView(), gnnt.MEBS.gnntUtil.R.id.tv_message);
    }

    /** Presses the positive button of the shown DialogTool dialog. */
    static void confirm() throws InterruptedException {
        messageDialog().findViewById(gnnt.MEBS.gnntUtil.R.id.btn_positive).performClick();
        waitFor(() -> true);
    }
}
