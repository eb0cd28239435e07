/*
 * Sets up what the news tests share: a server started through Exchange, the image loader bound to
 * the test application, a FrameworkForTest, and a NewsNoticeVO whose addresses all point at that
 * server. Static helpers host a fragment in a bare activity, run the main looper until a condition
 * holds, fake a pull gesture and gather views by type. stop destroys the news and announcement
 * database managers and then stops the server.
 */
package gnnt.MEBS.newsprodamation.zhyh;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import exchange.ExchangeServer;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NewsNoticeVO;
import gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader;
import gnnt.MEBS.newsprodamation.zhyh.db.NewsDBManager;
import gnnt.MEBS.newsprodamation.zhyh.db.ProdamationDBManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testsupport.Exchange;

/** The exchange stand-in plus the NewsNoticeVO that the framework would hand the news module. */
final class NewsFixture {
    /**
     * Set into the value object's pinscode field and kept as a constant so tests can refer to the
     * same value.
     */
    static final String PINS_CODE = "PINS-0001";
    /** The app's type: the platform's own announcements (first announcement tab). */
    static final int TYPE = -2;

    final ExchangeServer server;
    /**
     * One recorder per fixture, so the web-shop jumps a test sees are only those made during that
     * test.
     */
    final FrameworkForTest framework = new FrameworkForTest();

    /**
     * The server is started first; the image loader is then initialised with the test application.
     */
    NewsFixture() throws Exception {
        server = Exchange.start();
        GnntImageLoader.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /** The framework's markets: 3 and 7 publish announcements, 8 does not. */
    NewsNoticeVO vo() {
        // Every address below is built on this base, so each request the news module makes goes to
        // the server started in the constructor.
        String url = server.url();
        NewsNoticeVO vo = new NewsNoticeVO();
        vo.setUserID("000000016");
        vo.setSessionID(4242L);
        vo.setPinscode(PINS_CODE);
        vo.setType(TYPE);
        vo.setTypeName("综合平台");
        vo.setLogo(R.drawable.np_logo);
        vo.setLogoURL(url + "/np-file/logo/platform.png");
        vo.setFileServiceURL(url + "/np-file/");
        vo.setNpFrontMachineURL(url + "/np-frontend/mobileHttpServlet");
        vo.setNpInformationURL(url + "/np-info/");
        vo.setZhyhFrontMachineURL(url + "/zhyh-frontend/mobileHttpServlet");
        vo.setZhyhInformationURL(url + "/zhyh-info/");
        // The three markets are parsed from JSON with a TypeToken, because a plain class literal
        // would lose the list's element type.
        List<NewsNoticeVO.MarketInfo> markets = new Gson().fromJson(
                "[{\"ID\":\"3\",\"NAME\":\"华东现货市场\",\"LOGO\":\"logo/3.png\",\"ST\":\"1\"},"
                        + "{\"ID\":\"7\",\"NAME\":\"西南农产品市场\",\"LOGO\":\"logo/7.png\",\"ST\":\"1\"},"
                        + "{\"ID\":\"8\",\"NAME\":\"北方商品市场\",\"LOGO\":\"logo/8.png\",\"ST\":\"1\"}]",
                new TypeToken<ArrayList<NewsNoticeVO.MarketInfo>>() {
                }.getType());
        vo.setAllMarketList(markets);
        return vo;
    }

    /** Hosts a fragment in a plain activity, as the framework's screens do. */
    static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once rather than on a later looper pass. The idle
        // that follows then runs the work the fragment posted while starting.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    void stop() {
        NewsDBManager.destroy();
        ProdamationDBManager.destroy();
        server.stop();
    }

    /**
     * Runs the main looper, moving its clock on so that layout passes and posted work happen, until the
     * condition holds (at most 15 s).
     */
    static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // The 15 s limit is wall-clock time, while idleFor moves the looper's own clock 20 ms per
        // round. Each round runs due work, checks the condition, then sleeps 10 ms so other
        // threads get time to deliver their results.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            // fail throws an AssertionError, which ends the loop once the limit has passed.
            if (System.currentTimeMillis() > end) org.junit.Assert.fail("timed out");
            Thread.sleep(10);
        }
    }

    /** Drags a pull-to-refresh view down (newer) or up (older) past its threshold, as a finger does. */
    static void pull(com.handmark.pulltorefresh.library.PullToRefreshBase<?> view, boolean down) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        // The step is one dp in pixels, positive for down and negative for up, so the drag covers
        // the same dp distance at any density.
        float step = view.getResources().getDisplayMetrics().density * (down ? 1 : -1);
        long t = android.os.SystemClock.uptimeMillis();
        // The finger goes down at the centre, moves 20 dp, then 150 dp, and is released there. For
        // example, at density 1 and height 800, a pull down gives 400, 420, 550, 550, and a pull
        // up gives 400, 380, 250, 250.
        float[] ys = {y, y + 20 * step, y + 150 * step, y + 150 * step};
        int[] actions = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE,
                android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            // All events share one down time and are spaced 20 ms apart. Each is recycled after
            // dispatch because obtain takes it from a pool.
            android.view.MotionEvent ev = android.view.MotionEvent.obtain(t, t + i * 20, actions[i], x, ys[i], 0);
            view.dispatchTouchEvent(ev);
            ev.recycle();
        }
        // Idling runs the work that the release posted before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** All views of a type under root, in layout order. */
    static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    /**
     * Walks depth first, adding a view before its children, which gives the layout order that find
     * returns. root itself is included if it matches.
     */
    private static <T extends View> void collect(View v, Class<T> type, List<T> found) {
        if (type.isInstance(v)) found.add(type.cast(v));
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), type, found);
        }
    }
}
