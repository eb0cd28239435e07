/*
 * Tests the trade keyboard widget in a bare activity: setUp stacks an EditText above the keyboard,
 * registers the EditText and clicks it so that the keyboard is showing before each test starts.
 * press finds a key by its label, computes the centre of that key in the KeyboardView's
 * coordinates, sends a touch down and a touch up there, and runs the main looper so the key's
 * effect reaches the EditText. The tests cover typing with delete, the four quick-amount buttons,
 * and back hiding the keyboard.
 */
package gnnt.MEBS.Widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import gnnt.MEBS.gnntview.R;

@RunWith(RobolectricTestRunner.class)
public class TradeKeyBoardTest {
	private TradeKeyBoard keyboard;
	private EditText edit;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		edit = new EditText(activity);
		// A null attribute set builds the keyboard purely from code, with no layout attributes.
		keyboard = new TradeKeyBoard(activity, null);
		root.addView(edit);
		root.addView(keyboard);
		activity.setContentView(root);
		// Registration has to come before the click; the click on the next line is what makes the
		// keyboard show for this EditText.
		keyboard.registerEditText(edit);
		edit.performClick(); // 点击输入框弹出交易键盘
		// Running the main looper lets posted work such as showing the keyboard finish before the
		// tests check visibility.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 按下键盘上标着label的键（触摸键盘视图） */
	private void press(String label) {
		KeyboardView view = (KeyboardView) keyboard.findViewById(R.id.keyboard_view);
		for (Keyboard.Key key : view.getKeyboard().getKeys()) {
			if (label.contentEquals(key.label)) {
				// Key coordinates are relative to the keyboard's content area, so padding is
				// added, plus half the key size to hit its centre; for example, padding 10, key.x
				// 0 and width 100 give x = 60.
				float x = view.getPaddingLeft() + key.x + key.width / 2f;
				float y = view.getPaddingTop() + key.y + key.height / 2f;
				long t = SystemClock.uptimeMillis();
				MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
				// The up event comes 50 ms after the down, at the same point, so the view treats
				// the pair as a single tap on that key.
				MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
				view.onTouchEvent(down);
				view.onTouchEvent(up);
				down.recycle();
				up.recycle();
				// KeyboardView can hand key output to its handler on the looper, so idling here
				// makes the text change visible to the next assertion.
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		// Reached only when no key's label matches, so a misspelt label fails the test instead of
		// being silently ignored.
		throw new AssertionError("no key " + label);
	}

	/** 注册的输入框通过交易键盘输入数字和小数点，删除键删掉光标前一位 */
	@Test
	public void typesIntoRegisteredEditText() {
		assertEquals(View.VISIBLE, keyboard.getVisibility());
		press("1");
		press("2");
		press(".");
		press("5");
		press("删除");
		press("0");
		// Trace: "1", "12", "12.", "12.5"; delete removes the digit before the cursor, leaving
		// "12."; then "0" gives "12.0".
		assertEquals("12.0", edit.getText().toString());
	}

	/** 快捷按钮报告各自的类型 */
	@Test
	public void quickButtonsReportTheirType() {
		final List<Integer> types = new ArrayList<Integer>();
		keyboard.setOnCustomKeyListener(new TradeKeyBoard.OnCustomKeyListener() {
			public void onCustomKey(int keyType) {
				types.add(keyType);
			}
		});
		keyboard.findViewById(R.id.btn_all).performClick();
		keyboard.findViewById(R.id.btn_half).performClick();
		keyboard.findViewById(R.id.btn_one_third).performClick();
		keyboard.findViewById(R.id.btn_quarter).performClick();
		// Each click reports one type, so the list order must follow the click order: all, half,
		// one third, quarter.
		assertEquals(java.util.Arrays.asList(TradeKeyBoard.KEY_ALL, TradeKeyBoard.KEY_HALF,
				TradeKeyBoard.KEY_ONE_THIRD, TradeKeyBoard.KEY_QUARTER), types);
	}

	/** 返回键在键盘显示时被消费并收起键盘，之后的按键不再输入 */
	@Test
	public void backHidesKeyboardAndDropsLaterKeys() {
		// A true result means the back key was consumed while the keyboard was showing, rather
		// than passed on to the activity.
		assertTrue(edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(View.GONE, keyboard.getVisibility());
		press("7");
		// The text was empty after setUp, so it staying empty proves that a hidden keyboard no
		// longer types into the EditText.
		assertEquals("", edit.getText().toString());
	}
}
