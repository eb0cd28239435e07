/*
 * Provides an on-screen trading keypad that replaces the system input method on registered
 * EditTexts, plus four preset buttons that report all, half, one third or quarter to a listener.
 * registerEditText suppresses the system keyboard and installs click, touch, focus and key
 * listeners that call showKeyboard or hideKeyboard. showKeyboard records the active field in
 * mEditText, and the KeyboardView action listener writes keys into that field's text at its
 * cursor. hideKeyboard clears mEditText before hiding, so keys are dropped until a field shows the
 * keypad again.
 */
package gnnt.MEBS.Widget;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import gnnt.MEBS.gnntview.R;

import java.lang.reflect.Method;

public class TradeKeyBoard extends FrameLayout {

	// 预设按钮方案
	/**
	 * 设置全部
	 */
	public static final int KEY_ALL = 1;
	/**
	 * 设置一半
	 */
	public static final int KEY_HALF = 2;
	/**
	 * 设置三分之一
	 */
	public static final int KEY_ONE_THIRD = 3;
	/**
	 * 设置四分之一
	 */
	public static final int KEY_QUARTER = 4;

	/**
	 * Duration in milliseconds for both the slide and the fade parts of the in and out animations.
	 */
	private static final int ANIMATION_DURATION = 200;

	private KeyboardView mKeyBoardView;
	private Keyboard mKeyboard;

	private Button mBtnAll;
	private Button mBtnHalf;
	private Button mBtnOneThird;
	private Button mBtnQuarter;

	private EditText mEditText;
	private AnimationSet inAnimation;
	private AnimationSet outAnimation;

	/**
	 * Receives the preset button type; while it is null, preset clicks do nothing.
	 */
	private TradeKeyBoard.OnCustomKeyListener onCustomKeyListener;

	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// -1 marks an unknown id. Only the four preset ids produce a type from 1 to 4; for
			// example, btn_half gives KEY_HALF (2).
			int keyType = -1;
			if (id == R.id.btn_all) {
				keyType = KEY_ALL;
			} else if (id == R.id.btn_half) {
				keyType = KEY_HALF;
			} else if (id == R.id.btn_one_third) {
				keyType = KEY_ONE_THIRD;
			} else if (id == R.id.btn_quarter) {
				keyType = KEY_QUARTER;
			}

			if (keyType > 0 && null != onCustomKeyListener) {
				onCustomKeyListener.onCustomKey(keyType);
			}
		}
	};

	private OnKeyListener onEditKeyListener = new OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Back is consumed only while the keypad is visible, and it closes the keypad.
			// Otherwise returning false passes the key on.
			if (keyCode == KeyEvent.KEYCODE_BACK && getVisibility() == View.VISIBLE) {
				hideKeyboard();
				return true;
			}
			return false;
		}
	};

	private OnClickListener onEditClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			showKeyboard(v);
		}
	};

	private OnTouchListener onEditTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Every id takes the default branch. The event is forwarded to the EditText so the
			// cursor moves to the touch, and the system keyboard is hidden again. Returning true
			// keeps the view's own touch handling from running a second time.
			switch (v.getId()) {
			default:
				((EditText) v).onTouchEvent(event);// 调用原生EditText的TouchEvent
				// 隐藏系统软键盘
				hideLocalKeyboard(v);
				v.requestFocus();
				return true;
			}
		}
	};

	private OnFocusChangeListener onEditFocusChangeListener = new OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Focus moving to a registered field opens the keypad for it; losing focus closes the
			// keypad and clears the target.
			if (hasFocus) {
				showKeyboard(v);
			} else {
				hideKeyboard();
			}

		}

	};

	private KeyboardView.OnKeyboardActionListener onKeyboardActionListener = new KeyboardView.OnKeyboardActionListener() {

		@Override
		public void swipeUp() {
		}

		@Override
		public void swipeRight() {
		}

		@Override
		public void swipeLeft() {
		}

		@Override
		public void swipeDown() {
		}

		@Override
		public void onText(CharSequence text) {
			if (mEditText != null) {
				Editable editable = mEditText.getEditableText(); // 获取EditText的文字

				int start = mEditText.getSelectionStart();
				// Inserts only when the selection start is not negative, since -1 means the field
				// has no selection.
				if (start >= 0) {
					editable.insert(start, text);
				}
			}
		}

		@Override
		public void onRelease(int primaryCode) {
		}

		@Override
		public void onPress(int primaryCode) {
		}

		@Override
		public void onKey(int primaryCode, int[] keyCodes) {
			if (mEditText != null) {
				Editable editable = mEditText.getEditableText(); // 获取EditText的文字
				int start = mEditText.getSelectionStart();
				// Delete removes the character before the cursor and does nothing at position 0.
				// Any other code is inserted as the char with that value; for example, 49 gives
				// "1".
				if (primaryCode == Keyboard.KEYCODE_DELETE) {
					if (start > 0) {
						editable.delete(start - 1, start);
					}
				} else {
					editable.insert(start, Character.toString((char) primaryCode));
				}
			}
		}
	};

	public TradeKeyBoard(Context context) {
		this(context, null);
	}

	public TradeKeyBoard(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Starts hidden; showKeyboard makes it visible when a registered field is used.
		setVisibility(View.GONE);
		// Inflates the keypad layout directly into this FrameLayout, so the findViewById calls
		// below search its children.
		View.inflate(context, R.layout.layout_keyboard_trade, this);
		mKeyBoardView = (KeyboardView) findViewById(R.id.keyboard_view);

		mBtnAll = (Button) findViewById(R.id.btn_all);
		mBtnHalf = (Button) findViewById(R.id.btn_half);
		mBtnOneThird = (Button) findViewById(R.id.btn_one_third);
		mBtnQuarter = (Button) findViewById(R.id.btn_quarter);

		// 加载键盘
		mKeyboard = new Keyboard(context, R.xml.keyboard_trade); // 这里只能定义
																	// KeyBoard对应的xml文件
																	// 不能是通用的layout布局文件
		mKeyBoardView.setKeyboard(mKeyboard);
		mKeyBoardView.setEnabled(true);
		mKeyBoardView.setPreviewEnabled(true); // 按下效果
		// 设置键盘按键监听器
		mKeyBoardView.setOnKeyboardActionListener(onKeyboardActionListener);

		mBtnAll.setOnClickListener(onClickListener);
		mBtnHalf.setOnClickListener(onClickListener);
		mBtnOneThird.setOnClickListener(onClickListener);
		mBtnQuarter.setOnClickListener(onClickListener);

		initAnimation();
	}

	/**
	 * Builds the in animation as a slide from one own height below up to the resting place, with a
	 * fade from 0.5 to 1.0 alpha. The out animation is the reverse, and each lasts 200 ms. Each
	 * set shares one interpolator across its parts.
	 */
	private void initAnimation() {
		// 初始化弹入动画
		TranslateAnimation translateAnimIn = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
				Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f); // 在Y轴上从自己的高度到自身Y坐标
		translateAnimIn.setDuration(ANIMATION_DURATION);

		AlphaAnimation alphaAnimationIn = new AlphaAnimation(0.5f, 1.0f); // 从半透明到非透明
		alphaAnimationIn.setDuration(ANIMATION_DURATION);

		inAnimation = new AnimationSet(true);
		inAnimation.addAnimation(translateAnimIn);
		inAnimation.addAnimation(alphaAnimationIn);

		// 初始化弹出动画
		TranslateAnimation translateAnimOut = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f); // 在Y轴上从0到自身高度
		translateAnimOut.setDuration(ANIMATION_DURATION);

		AlphaAnimation alphaAnimationOut = new AlphaAnimation(1.0f, 0.5f); // 从非透明到半透明
		alphaAnimationOut.setDuration(ANIMATION_DURATION);

		outAnimation = new AnimationSet(true);
		outAnimation.addAnimation(translateAnimOut);
		outAnimation.addAnimation(alphaAnimationOut);
	}

	public void registerEditText(EditText editText) {
		// 屏蔽系统输入法
		if (Build.VERSION.SDK_INT > 11) {
			try {
				Class<EditText> cls = EditText.class;
				Method setSoftInputShownOnFocus;

				setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
				setSoftInputShownOnFocus.setAccessible(false);
				setSoftInputShownOnFocus.invoke(editText, false);
			} catch (Exception e) {
			}
		} else {
			editText.setInputType(InputType.TYPE_NULL);
		}

		// These setters each keep one listener, so they replace any listener the caller set
		// earlier on this EditText.
		editText.setOnKeyListener(onEditKeyListener);

		editText.setOnClickListener(onEditClickListener);
		editText.setOnTouchListener(onEditTouchListener);
		editText.setOnFocusChangeListener(onEditFocusChangeListener);
		// 关闭输入建议
		editText.setInputType(editText.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
	}

	/**
	 * 显示自定义键盘
	 * 
	 * @param view
	 */
	public void showKeyboard(View view) {
		// Views that are not EditTexts are ignored. For a field, the system keyboard is hidden and
		// the field becomes the target even when the keypad is already visible, so switching
		// fields only changes where input goes.
		if (view != null && view instanceof EditText) {
			hideLocalKeyboard(view);
			mEditText = (EditText) view;
			int visibility = getVisibility();
			if (visibility == View.GONE || visibility == View.INVISIBLE) {
				setVisibility(View.VISIBLE);
				setEnabled(true); // 使按键生效
			}
		}
	}

	/**
	 * 隐藏 自定义键盘
	 */
	public void hideKeyboard() {
		// The target is cleared before hiding, so the action listener drops any later key presses.
		mEditText = null;
		if (getVisibility() == View.VISIBLE) {
			setEnabled(false); // 设置按键失效
			setVisibility(View.GONE);
		}
	}

	/**
	 * 隐藏系统键盘
	 * 
	 * @param view
	 */
	private void hideLocalKeyboard(View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// Uses the view's window token; flags of 0 add no implicit-only restriction to the hide
		// request.
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 设置自定义按钮监听器
	 * 
	 * @param listener
	 */
	public void setOnCustomKeyListener(TradeKeyBoard.OnCustomKeyListener listener) {
		this.onCustomKeyListener = listener;
	}

	/**
	 * 扩展按钮监听器接口
	 */
	public interface OnCustomKeyListener {
		/**
		 * 点击扩展按钮时回调方法
		 * 
		 * @param keyType 按钮类型
		 */
		void onCustomKey(int keyType);
	}

}
