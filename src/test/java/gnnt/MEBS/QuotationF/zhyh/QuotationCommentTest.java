/*
 * Tests quotation comments from a running program. The framework start chain provides main, the
 * detail screen is opened from it, and the detail screen decides whether its comment button works.
 * The logged-in test lists the first page, loads an older page with a pull-up gesture, refuses
 * empty text and posts a comment. The other test uses a market whose check leaves comments off.
 * main and framework are inherited from FrameworkScreens.
 */
package gnnt.MEBS.QuotationF.zhyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.FrameWork.zhyh.FrameworkScreens;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.CommodityVO;
import gnnt.MEBS.QuotationF.zhyh.activity.CommodityDetailActivity;
import gnnt.MEBS.QuotationF.zhyh.activity.QuotationCommentActivity;
import gnnt.MEBS.QuotationF.zhyh.adapter.QuotationCommentAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import exchange.FrameworkUserProtocols;
import testsupport.Exchange;
import testsupport.Framework;
import testsupport.Quotation;
import testsupport.ShadowTextMetrics;

/**
 * Comments, checked by the detail screen and listed, paged and posted in QuotationCommentActivity, from the
 * program's start (the start chain gives the quotation module its comment address); posting as a user logged in through
 * the framework login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTextMetrics.class)
public class QuotationCommentTest extends FrameworkScreens {
    /**
     * Opens the detail screen for the given market and commodity from main, reading back the
     * intent main's shadow recorded.
     */
    private CommodityDetailActivity detail(String market, String commodity) {
        CommodityVO vo = new CommodityVO();
        vo.setHqMarketId(market);
        vo.setCommodityId(commodity);
        QuotationManager.getInstance().gotoCommodityQuote(main, vo);
        return Robolectric.buildActivity(CommodityDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Synthesises a drag from the view's centre. It presses down, moves up 20 pixels and then 400
     * pixels, and releases, with events 50 ms apart.
     */
    private static void pullUp(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y - 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y - 400, 0));
    }

    @Test
    public void listPagePostAndRefuseEmptyText() throws Exception {
        // Logs in through the framework before starting main, so the comment below is posted as
        // that user.
        main = Framework.startToMainFrom(Framework.loginUser("zhangsan",
                FrameworkUserProtocols.of(framework.exchange).password("zhangsan"), "135790"));
        CommodityDetailActivity detail = detail("01", "HC001");
        // Waits until the detail screen's check has turned comment support on.
        Exchange.waitUntil(() -> Quotation.<Boolean>field(detail, "mIsSupportComment"));
        detail.findViewById(R.id.ll_quotation_comment).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(QuotationCommentActivity.class.getName(), intent.getComponent().getClassName());

        QuotationCommentActivity comments = Robolectric.buildActivity(QuotationCommentActivity.class, intent).setup().get();
        QuotationCommentAdapter adapter = Quotation.field(comments, "mAdapter");
        // the first page: the pinned comment, then the 20 newest
        Exchange.waitUntil(() -> adapter.getCount() == 21);
        // Item 0 must be the pinned comment.
        assertTrue(adapter.getItem(0).isTop());
        assertEquals("冲高回落", adapter.getItem(1).getCommentContent());

        PullToRefreshListView list = (PullToRefreshListView) comments.findViewById(R.id.lv_comment);
        list.getRefreshableView().setSelection(20); // scrolled to the end, a pull up asks for older ones
        // Idles so the selection takes effect before the gesture.
        shadowOf(Looper.getMainLooper()).idle();
        pullUp(list);
        // The older page adds two comments; the later one must be older than the one before it.
        Exchange.waitUntil(() -> adapter.getCount() == 23);
        assertTrue(adapter.getItem(22).getTime() < adapter.getItem(21).getTime());

        EditText edit = (EditText) comments.findViewById(R.id.edt_comment);
        View send = comments.findViewById(R.id.tv_done);
        String empty = comments.getString(R.string.hq_quotation_comment_edit_empty);
        // Sending with an empty box shows the empty-text toast.
        send.performClick();
        assertEquals(empty, ShadowToast.getTextOfLatestToast());
        edit.setText("\uD83D\uDE00"); // an emoji only: the input filter drops it
        assertEquals("", edit.getText().toString());
        // Clears toasts so the next check sees a new toast rather than the earlier one.
        ShadowToast.reset();
        send.performClick();
        assertEquals(empty, ShadowToast.getTextOfLatestToast());

        edit.setText("好茶，继续持有");
        send.performClick();
        String success = comments.getString(R.string.hq_quotation_comment_success);
        // Waits for the success toast; the one-second idle then runs delayed work before the
        // reload is awaited.
        Exchange.waitUntil(() -> success.equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the list reloads from the newest: the new comment comes right after the pinned one
        Exchange.waitUntil(() -> adapter.getCount() == 21 && "好茶，继续持有".equals(adapter.getItem(1).getCommentContent()));
        // The new comment carries the logged-in account's nickname.
        assertEquals("张三", adapter.getItem(1).getNickName());
    }

    @Test
    public void marketWithoutCommentsKeepsTheButtonOff() throws Exception {
        // Opens a commodity of market 02, which is expected to have no comment support.
        CommodityDetailActivity detail = detail("02", "LJ001");
        Object task = Quotation.field(detail, "mCheckTask");
        // Waits for mCheckTask to finish, so mIsSupportComment holds its final value when read.
        Exchange.waitUntil(() -> ((android.os.AsyncTask<?, ?, ?>) task).getStatus() == android.os.AsyncTask.Status.FINISHED);
        assertFalse(Quotation.<Boolean>field(detail, "mIsSupportComment"));
        detail.findViewById(R.id.ll_quotation_comment).performClick();
        // With comments off, the button starts no activity.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
