/*
 * Shows a bottom dialog for splitting a bill into several quantities: it displays the bill number,
 * type, total quantity and remaining quantity passed in through newInstance, and lets the user
 * enter split amounts in a vertical list of number fields plus a separate entry field. The plus
 * button moves the entry field's value into a new row, and the minus button removes the last row.
 * Every text change runs ClassOfTextWatcher, which sums all rows and the entry field against
 * mSurplusQty and updates the remaining-quantity label. Confirm requires every row to be filled
 * and asks for a second confirmation. It then hands the bill number and a semicolon-joined list of
 * positive amounts to the registered OnConfirmButtonClickListener and closes.
 */
package gnnt.MEBS.Sale.m6.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

public class BillSeparateDialogFragment extends BaseDialogFragment {
	public static final String	TAG	= "BillSeparateDialogFragment";
	private ImageButton			mImgBtnClose;
	private TextView			mTvBillNo;
	private TextView			mTvBillType;
	private TextView			mTvQuantity;
	private TextView			mTvSurplusQty;
	private EditText			mEdtSeparateNum;
	private EditText			mEdtSeparateNum1;
	private Button				mBtnCancel;
	private Button				mBtnConfirm;
	private ImageButton			mImgBtnPlus;
	private ImageButton			mImgBtnMinus;
	private LinearLayout		mLlSeparateEdt;
	private String				mBillNo;
	private String				mBillType;
	/**
	 * Only displayed; no check or sum uses it.
	 */
	private int					mQuantity;
	/**
	 * Upper bound for the sum of all split amounts; the remaining label shows this value minus the
	 * current sum.
	 */
	private int					mSurplusQty;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME, R.style.Dialog);
		Bundle arguments = getArguments();
		if (arguments!=null) {
			// Keys must match those written in newInstance, including the spelling "bullType". A
			// missing argument leaves the string null and the int 0.
			mBillNo = arguments.getString("billNo");
			mBillType = arguments.getString("bullType");
			mQuantity = arguments.getInt("quantity");
			mSurplusQty = arguments.getInt("surplusQty");
		}
	}
	
	/**
	 * Values go into arguments rather than fields, so the framework can restore them when it
	 * re-creates the fragment; onCreate reads them back under the same keys.
	 */
	public static BillSeparateDialogFragment newInstance(String billNo
			, String bullType, int quantity, int surplusQty) {
		Bundle args = new Bundle();
		args.putString("billNo", billNo);
		args.putString("bullType", bullType);
		args.putInt("quantity", quantity);
		args.putInt("surplusQty", surplusQty);
		BillSeparateDialogFragment fragment = new BillSeparateDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A DialogFragment has already created its Dialog by onCreateView, so getDialog() can be
		// used for window setup before inflating.
		initWindowParams();
		View contentView = inflater.inflate(
				R.layout.sm6_dialog_fragment_bill_separate, container, false);
		return contentView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mImgBtnClose = (ImageButton) view.findViewById(R.id.imgBtn_close);
		mTvBillNo = (TextView) view.findViewById(R.id.tv_bill_no);
		mTvBillType = (TextView) view.findViewById(R.id.tv_bill_type);
		mTvQuantity = (TextView) view.findViewById(R.id.tv_quantity);
		mTvSurplusQty = (TextView) view.findViewById(R.id.tv_surplus_qty);
		mEdtSeparateNum = (EditText) view.findViewById(R.id.edt_separate_num);
		mEdtSeparateNum1 = (EditText) view.findViewById(R.id.edt_separate_num1);
		mBtnCancel = (Button) view.findViewById(R.id.btn_cancel);
		mBtnConfirm = (Button) view.findViewById(R.id.btn_confirm);
		mImgBtnPlus = (ImageButton) view.findViewById(R.id.imgBtn_plus);
		mImgBtnMinus = (ImageButton) view.findViewById(R.id.imgBtn_minus);
		mLlSeparateEdt = (LinearLayout) view.findViewById(R.id.ll_separate_edt);
		
		mTvBillNo.setText(mBillNo);
		mTvBillType.setText(mBillType);
		// Appending an empty string turns the int into text; passing an int straight to setText
		// would be read as a string resource id.
		mTvQuantity.setText(mQuantity + "");
		mTvSurplusQty.setText(mSurplusQty + "");
		
		// Each field gets its own watcher so that, when the total overflows, the field just edited
		// is the one trimmed back.
		mEdtSeparateNum.addTextChangedListener(
				new ClassOfTextWatcher(mEdtSeparateNum));
		mEdtSeparateNum1.addTextChangedListener(
				new ClassOfTextWatcher(mEdtSeparateNum1));

		mImgBtnClose.setOnClickListener(mOnClickListener);
		mBtnCancel.setOnClickListener(mOnClickListener);
		mBtnConfirm.setOnClickListener(mOnClickListener);
		mImgBtnPlus.setOnClickListener(mOnClickListener);
		mImgBtnMinus.setOnClickListener(mOnClickListener);
	}
	
	/**
	 * 动态添加拆单数量输入框
	 */
	private void addSeparateEditText() {
		EditText edittext = new EditText(mContext);
		LinearLayout.LayoutParams private_layoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			DisplayUtil.dip2px(mContext, 30));
		private_layoutParams.topMargin = DisplayUtil.dip2px(mContext, 11);
		private_layoutParams.rightMargin = DisplayUtil.dip2px(mContext, 45);
		edittext.setPadding(DisplayUtil.dip2px(mContext, 5), 0,
				DisplayUtil.dip2px(mContext, 5), 0);
		// At most nine digits, so each value still fits in an int when parsed.
		edittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
		edittext.setInputType(InputType.TYPE_CLASS_NUMBER);
		edittext.setBackgroundResource(R.drawable.sm6_edit_corners_stroke_gray);
		edittext.setLayoutParams(private_layoutParams);
		edittext.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		// The new row starts with the entry field's value. Setting it before the listener is
		// attached means no recalculation runs for this step.
		edittext.setText(mEdtSeparateNum.getText());
		edittext.setHint("请输入");
		edittext.requestFocus();
		edittext.addTextChangedListener(
				new ClassOfTextWatcher(edittext));
		mLlSeparateEdt.addView(edittext);
		// The row is attached before the entry field is cleared. Clearing fires that field's
		// watcher, which then counts the moved value in the new row, so the remaining quantity is
		// unchanged.
		mEdtSeparateNum.setText("");
	}
	
	public void setCursorToEnd(EditText editText) {
		// Puts the cursor after the last character, so typing continues at the end after a value
		// has been rewritten.
		editText.setSelection(editText.getText().toString().length());
	}
	
	/**
	 * 删除最后一个拆单编辑框
	 */
	private void removeSeparateEditText() {
		int childCount = mLlSeparateEdt.getChildCount();
		// At least one row always remains, so minus with a single row does nothing.
		if (childCount>1) {
			mLlSeparateEdt.removeView(mLlSeparateEdt.getChildAt(childCount - 1));
			// Removing a view fires no text event, so a throwaway watcher is run by hand to
			// recompute the remaining quantity without the removed row.
			new ClassOfTextWatcher(mEdtSeparateNum).afterTextChanged(mEdtSeparateNum.getText());
		}
	}
	
	private void initWindowParams() {
		Window window = getDialog().getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.getDecorView().setPadding(0, 0, 0, 0);
		// The keyboard stays hidden when the dialog opens; once the user brings it up, the window
		// resizes instead of being covered.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
								| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.imgBtn_close || id == R.id.btn_cancel) {
				dismiss();
			} else if (id == R.id.btn_confirm) {
				int childCount = mLlSeparateEdt.getChildCount();
				// Only rows in the list are checked; the separate entry field may be left empty.
				for (int i = 0; i < childCount; i++) {
					EditText editText = (EditText) mLlSeparateEdt.getChildAt(i);
					if (TextUtils.isEmpty(editText.getText().toString().trim())) {
						// Stops at the first empty row and marks it, so nothing goes on to
						// confirmation.
						editText.setError("数量不能为空！");
						return;
					}
				}
				BillOperateConfirmDialogFragment dialogFragment =
						BillOperateConfirmDialogFragment.newInstance("您确定要拆", mBillNo, "号仓单吗？");
				dialogFragment.setOnConfirmButtonClickListener(
						new BillOperateConfirmDialogFragment.OnConfirmButtonClickListener() {
							@Override
							public void onClick() {
								// For example, rows "30", "0", "20" and entry "10" become
								// "30;20;10": zero values are skipped and a separator goes only
								// between kept values.
								StringBuilder stringBuilder = new StringBuilder();
								int childCount = 0;
								childCount = mLlSeparateEdt.getChildCount();
								for (int i = 0; i < childCount; i++) {
									EditText editText = (EditText) mLlSeparateEdt.getChildAt(i);
									if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
										if (Integer.parseInt(
												editText.getText().toString())>0) {
											if (stringBuilder.length()>0) stringBuilder.append(";");
											stringBuilder.append(
													editText.getText().toString().trim());
										}
										
									}
								}
								// The entry field's value is appended after all rows, so it always
								// comes last.
								if (!TextUtils.isEmpty(
										mEdtSeparateNum.getText().toString().trim())) {
									if (Integer.parseInt(
											mEdtSeparateNum.getText().toString())>0) {
										if (stringBuilder.length()>0) stringBuilder.append(";");
										stringBuilder.append(mEdtSeparateNum
												.getText().toString().trim());
									}
								}
								if (mOnConfirmButtonClickListener!=null) {
									mOnConfirmButtonClickListener.onClick(mBillNo, stringBuilder.toString());
								}
								// Closes the split dialog after the listener has run, and also
								// when no listener is set.
								dismiss();
							}
						});
				// The child fragment manager ties the confirmation to this dialog rather than to
				// the host activity.
				dialogFragment.show(getChildFragmentManager()
						, "BillOperateConfirmDialogFragment");
			} else if (id == R.id.imgBtn_plus) {
				addSeparateEditText();
			} else if (id == R.id.imgBtn_minus) {
				removeSeparateEditText();
			}
		}
	};
	
	/**
	 * Bound to one field, but afterTextChanged recomputes the total over every row and the entry
	 * field, not just its own text.
	 */
	private class ClassOfTextWatcher implements TextWatcher {
		private EditText editText;
		
		public ClassOfTextWatcher(View view) {
			if (!(view instanceof TextView)) {
				throw new ClassCastException("view must be an instance Of TextView");
			}
			this.editText = (EditText) view;
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			int sum = 0;
			int childCount = 0;
			childCount = mLlSeparateEdt.getChildCount();
			for (int i = 0; i < childCount; i++) {
				EditText editText = (EditText) mLlSeparateEdt.getChildAt(i);
				if (!TextUtils.isEmpty(editText.getText())) {
					sum += Integer.parseInt(editText.getText().toString());
				}
			}
			if (!TextUtils.isEmpty(mEdtSeparateNum.getText())) {
				sum += Integer.parseInt(mEdtSeparateNum.getText().toString());
			}
			// Example with mSurplusQty 100, one row at 60, and 50 typed into the entry field: sum
			// is 110, otherNum is 110 - 50 = 60, and the entry is rewritten to 40. That setText
			// runs the watcher again with sum 100, which takes the else branch.
			if (sum>mSurplusQty) {
				showToast("拆单数量总和不能大于商品数量");
				int otherNum = sum - Integer.parseInt(editText.getText().toString());
				editText.setText(mSurplusQty - otherNum + "");
				setCursorToEnd(editText);
				mTvSurplusQty.setText("0");
			}
			else {
				// For example, 100 with fields summing to 70 shows 30.
				mTvSurplusQty.setText((mSurplusQty - sum) + "");
			}
		}
	}
	
	/**
	 * Null until set; confirm still closes the dialog without reporting anything.
	 */
	private OnConfirmButtonClickListener mOnConfirmButtonClickListener;
	
	public void setOnConfirmButtonClickListener(OnConfirmButtonClickListener listener) {
		mOnConfirmButtonClickListener = listener;
	}
	
	public interface OnConfirmButtonClickListener {
		/**
		 * separateNums holds the positive amounts joined by ";" and is empty when every value was
		 * zero or blank.
		 */
		public void onClick(String billNo, String separateNums);
	}
}
