/*
 * Exercises the RHVListView demo activity. It checks the rows the demo shows, horizontal dragging
 * that scrolls the header and every row together within bounds, pull-to-refresh and load-more, and
 * the column formats of ColItemInfo. startDemo builds the activity, idles the main looper so
 * layout has run, and returns the list from its container. touch sends single synthetic
 * MotionEvents, so a drag is three calls: down, move, up.
 */
package gnnt.MEBS.RHVListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gnnt.MEBS.gnntview.R;

@RunWith(RobolectricTestRunner.class)
public class RHVListViewActivityTest {

	private RHVListView startDemo() {
		RHVListViewActivity activity = Robolectric.buildActivity(RHVListViewActivity.class).setup().get();
		// Idling runs work posted during setup, so children and widths exist before the tests read
		// them.
		shadowOf(Looper.getMainLooper()).idle();
		return ((RHVListViewLL) activity.findViewById(R.id.rHVListViewLL)).getRHVListView();
	}

	/**
	 * Reads the text of the child at the given index inside the row's head group.
	 */
	private static String text(View row, int index) {
		return ((TextView) ((ViewGroup) row.findViewById(R.id.head)).getChildAt(index)).getText().toString();
	}

	/**
	 * The down time and event time are the same instant and the meta state is 0. The event is
	 * recycled once dispatched.
	 */
	private static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent ev = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(ev);
		ev.recycle();
	}

	/** 演示页显示20行数据：首列按DOUBLE格式，表头列名来自列信息 */
	@Test
	public void demoScreenShowsItsRows() {
		RHVListView list = startDemo();
		// The wrapped adapter excludes the refresh header and the footer, so it counts data rows
		// only.
		assertEquals(20, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
		View row0 = list.getChildAt(1); // 第0个子视图是刷新头
		assertEquals("0.00008", ((TextView) row0.findViewById(R.id.stillCol)).getText().toString());
		assertEquals(2, ((ViewGroup) row0.findViewById(R.id.head)).getChildCount());
		assertEquals(2, list.mListHead.getChildCount());
		assertTrue(list.getChildCount() > 2);
	}

	/** 横向拖动时表头和每一行同步横移，且不超出范围 */
	@Test
	public void horizontalDragKeepsHeadAndRowsInSync() {
		RHVListView list = startDemo();
		// The maximum horizontal scroll is the list's width minus the width of its parent.
		int max = list.getWidth() - ((View) list.getParent()).getWidth();
		assertTrue("demo columns are wider than the screen", max > 0);
		touch(list, MotionEvent.ACTION_DOWN, 300, 100);
		// Dragging left by max + 100 overshoots the range. The header, its offset and each visible
		// row must stop at exactly max.
		touch(list, MotionEvent.ACTION_MOVE, 300 - max - 100, 100);
		touch(list, MotionEvent.ACTION_UP, 300 - max - 100, 100);
		assertEquals(max, list.getHeadScrollX());
		assertEquals(max, list.mListHead.getScrollX());
		// The loop skips the first child, the refresh header, and the last child. Children without
		// a head group are ignored.
		for (int i = 1; i < list.getChildCount() - 1; i++) {
			View head = list.getChildAt(i).findViewById(R.id.head);
			if (head != null) assertEquals(max, head.getScrollX());
		}
		touch(list, MotionEvent.ACTION_DOWN, 100, 100);
		// Dragging right by max + 100 overshoots the other way and must clamp the scroll to 0.
		touch(list, MotionEvent.ACTION_MOVE, 100 + max + 100, 100);
		touch(list, MotionEvent.ACTION_UP, 100 + max + 100, 100);
		assertEquals(0, list.mListHead.getScrollX());
	}

	/** 下拉过阈值松开触发演示页的刷新（换成一行"100"），点击底部触发加载更多，完成后恢复提示 */
	@Test
	public void pullRefreshAndMoreCallTheDemo() throws Exception {
		RHVListView list = startDemo();
		// A drag of 590 px downward passes the refresh threshold.
		touch(list, MotionEvent.ACTION_DOWN, 50, 10);
		touch(list, MotionEvent.ACTION_MOVE, 50, 600);
		touch(list, MotionEvent.ACTION_UP, 50, 600);
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		// The last adapter position is the footer, and its first child is the prompt TextView.
		TextView more = (TextView) ((ViewGroup) adapter.getView(adapter.getCount() - 1, null, list)).getChildAt(0);
		assertEquals("点击加载更多", more.getText().toString());
		more.performClick();
		assertEquals("正在加载...", more.getText().toString());
		shadowOf(Looper.getMainLooper()).idle();
		// The loop runs until the data is reduced to one row and the prompt has returned, or until
		// 10 s of wall time pass. Each round sleeps 200 ms and then runs posted main-looper work.
		long end = System.currentTimeMillis() + 10000;
		while ((adapter.getWrappedAdapter().getCount() != 1 || !"点击加载更多".equals(more.getText().toString()))
				&& System.currentTimeMillis() < end) {
			Thread.sleep(200);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, adapter.getWrappedAdapter().getCount());
		assertEquals("点击加载更多", more.getText().toString());
		assertEquals("100", ((TextView) list.getChildAt(1).findViewById(R.id.stillCol)).getText().toString());
	}

	/** 列格式：空值显示"--"，DOUBLE去尾零，金额两位小数，PERCENT接受Integer和Double */
	@Test
	public void columnFormats() {
		// Cases: null and "" give "--". DOUBLE trims "12.500" to "12.5". YUAN rounds 1234.567 to
		// "¥1234.57". DOUBLE0 rounds "2.5001" to "3". PERCENT takes both 5 and "12.5".
		assertEquals("--", col(Format.YUAN).getFormatResult(null));
		assertEquals("--", col(Format.NONE).getFormatResult(""));
		assertEquals("12.5", col(Format.DOUBLE).getFormatResult("12.500"));
		assertEquals("¥1234.57", col(Format.YUAN).getFormatResult(1234.567));
		assertEquals("3", col(Format.DOUBLE0).getFormatResult("2.5001"));
		assertEquals("7", col(Format.INTEGER).getFormatResult("7"));
		assertEquals("5%", col(Format.PERCENT).getFormatResult(5));
		assertEquals("12.5%", col(Format.PERCENT).getFormatResult("12.5"));
	}

	private static ColItemInfo col(Format f) {
		// Builds a column named "c", 80 wide and centred, with the given format.
		return new ColItemInfo("c", 80, "c", Gravity.CENTER, -1, f);
	}
}
