/*
 * A bottom-anchored dialog that shows the logged-in trade user's onboarding progress as four
 * numbered steps: real-name authentication, risk assessment, bank-card binding and proof of
 * assets. A single static instance is kept in sInstance, so other code can ask it to close or
 * refresh through static calls. initView paints every step from the status fields of the current
 * user held in MemoryData. refreshStatus fetches fresh status values from the server on a
 * background thread, writes them into that same user object, and then runs initView again on the
 * UI thread. Tapping any step's button or its error text closes the dialog and opens
 * AuthWebActivity with that step's title.
 */
package gnnt.MEBS.TransactionManagement.zhyh.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.AuthStatusQueryReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.AuthStatusQueryRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.activity.AuthWebActivity;
import gnnt.MEBS.TransactionManagement.zhyh.util.IpUtil;

/**
 * 认证状态弹框
 */
public class AuthStatusDialog extends DialogFragment implements
		View.OnClickListener {

	/**
	 * Opaque ARGB colours. Grey marks locked or finished steps, the highlight colour marks reached
	 * steps and in-review text, and black marks labels of steps that are now open.
	 */
	final static int GREY_COLOR = 0xFFCCCCCC;
	final static int LIGHT_COLOR = 0xFFE98F00;
	final static int BLACK_COLOR = 0xFF000000;

	/**
	 * Each step row has a label, a status text, an error text and a button. mTvNo1..4 are the
	 * numbered circles and mLine1..3 are the connectors between them.
	 */
	TextView mTvHint;
	TextView mTvAuthError;
	TextView mTvRiskError;
	TextView mTvAssetError;
	TextView mTvCardError;
	TextView mTvAuthLabel;
	TextView mTvRiskLabel;
	TextView mTvAssetLabel;
	TextView mTvCardLabel;
	TextView mTvAuthStatus;
	TextView mTvRiskStatus;
	TextView mTvAssetStatus;
	TextView mTvCardStatus;
	TextView mTvNo1;
	TextView mTvNo2;
	TextView mTvNo3;
	TextView mTvNo4;
	Button mBtnAuth;
	Button mBtnRisk;
	Button mBtnAsset;
	Button mBtnCard;
	View mLine1;
	View mLine2;
	View mLine3;
	LinearLayout mLayoutAsset;
	TradeMangerExtVO mLoginUser;
	/**
	 * This is the instance most recently created by show(). dismissInstance and refreshStatus act
	 * only on this instance. It is not cleared on dismiss, so the showing check below tests its
	 * dialog instead.
	 */
	static AuthStatusDialog sInstance;

	/**
	 * Does nothing unless there is a current trade tag that maps to a logged-in user. This is the
	 * same lookup onCreate repeats to fill mLoginUser.
	 */
	public static void show(FragmentManager fm) {
		if (MemoryData.getInstance().getCurrentTradeTag() == null ||
				MemoryData.getInstance().getLoginTradesMap().get(MemoryData.getInstance().getCurrentTradeTag()) == null)
			return;

		// Only one copy can be visible at a time. A new instance is created only when the previous
		// one has no dialog or its dialog is no longer showing.
		if ((sInstance != null) && (sInstance.getDialog() != null) && sInstance.getDialog().isShowing())
			return;
		sInstance = new AuthStatusDialog();
		sInstance.show(fm, "AuthStatusDialog");
		try {
			// Runs the show transaction at once, so the dialog is attached before this method
			// returns.
			fm.executePendingTransactions();
		} catch (IllegalStateException e) {
			// fm is running its transactions now (TradeMainFragment.onCreateView); the show runs in that pass.
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// The user must close the dialog through a control; tapping outside it does nothing.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	public static void dismissInstance() {
		if ((sInstance != null) && (sInstance.getDialog() != null) && sInstance.getDialog().isShowing())
			sInstance.getDialog().dismiss();
	}

	public static void refreshStatus() {
		if (sInstance != null)
			sInstance.refreshAuthStatus();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run in onCreate, before the dialog is built, so that the frameless bottom style
		// takes effect.
		setStyle(STYLE_NO_FRAME, R.style.bottom_dialog);
		mLoginUser = MemoryData.getInstance().getLoginTradesMap().get(MemoryData.getInstance().getCurrentTradeTag());
		// If no user is found, the dialog closes straight away.
		if (mLoginUser == null) {
			dismiss();
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// getDialog() is already available here, because DialogFragment creates the dialog before
		// it inflates the content view.
		initWindowParams();
		View view = LayoutInflater.from(getContext()).inflate(R.layout.t_dialog_auth_status, container, false);
		view.findViewById(R.id.tv_close).setOnClickListener(this);
		mTvHint = view.findViewById(R.id.tv_hint);
		mTvAuthLabel = view.findViewById(R.id.tv_auth_label);
		mTvRiskLabel = view.findViewById(R.id.tv_risk_label);
		mTvAssetLabel = view.findViewById(R.id.tv_asset_label);
		mTvCardLabel = view.findViewById(R.id.tv_card_label);
		mTvAuthStatus = view.findViewById(R.id.tv_auth_status);
		mTvRiskStatus = view.findViewById(R.id.tv_risk_status);
		mTvAssetStatus = view.findViewById(R.id.tv_asset_status);
		mTvCardStatus = view.findViewById(R.id.tv_card_status);
		mTvAuthError = view.findViewById(R.id.tv_auth_error);
		mTvRiskError = view.findViewById(R.id.tv_risk_error);
		mTvAssetError = view.findViewById(R.id.tv_asset_error);
		mTvCardError = view.findViewById(R.id.tv_card_error);

		mBtnAuth = view.findViewById(R.id.btn_go_auth);
		mBtnRisk = view.findViewById(R.id.btn_go_risk);
		mBtnAsset = view.findViewById(R.id.btn_go_asset);
		mBtnCard = view.findViewById(R.id.btn_go_card);

		mTvNo1 = view.findViewById(R.id.tv_no_1);
		mTvNo2 = view.findViewById(R.id.tv_no_2);
		mTvNo3 = view.findViewById(R.id.tv_no_3);
		mTvNo4 = view.findViewById(R.id.tv_no_4);

		mLine1 = view.findViewById(R.id.view_line_1);
		mLine2 = view.findViewById(R.id.view_line_2);
		mLine3 = view.findViewById(R.id.view_line_3);

		mLayoutAsset = view.findViewById(R.id.layout_asset);

		mBtnAuth.setOnClickListener(this);
		mBtnRisk.setOnClickListener(this);
		mBtnAsset.setOnClickListener(this);
		mBtnCard.setOnClickListener(this);
		mTvAuthError.setOnClickListener(this);
		mTvRiskError.setOnClickListener(this);
		mTvAssetError.setOnClickListener(this);
		mTvCardError.setOnClickListener(this);
		// Listeners are attached once. initView only changes visibility, colours and text, so it
		// can safely run again later.
		initView();
		return view;
	}

	/**
	 * Pins the window to the bottom of the screen at full width and content height, with no decor
	 * padding and the soft keyboard kept hidden.
	 */
	protected void initWindowParams() {
		Window window = getDialog().getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(wlp);
	}

	private void initView() {
		mTvNo2.setTextColor(GREY_COLOR);
		mTvNo3.setTextColor(GREY_COLOR);
		mTvNo4.setTextColor(GREY_COLOR);
		mTvNo2.setBackgroundResource(R.drawable.bg_text_ring_grey);
		mTvNo3.setBackgroundResource(R.drawable.bg_text_ring_grey);
		mTvNo4.setBackgroundResource(R.drawable.bg_text_ring_grey);

		mLine1.setBackgroundColor(GREY_COLOR);
		mLine2.setBackgroundColor(GREY_COLOR);
		mLine3.setBackgroundColor(GREY_COLOR);

		mTvRiskLabel.setTextColor(GREY_COLOR);
		mTvAssetLabel.setTextColor(GREY_COLOR);
		mTvCardLabel.setTextColor(GREY_COLOR);

		mBtnAuth.setVisibility(View.VISIBLE);
		mBtnRisk.setVisibility(View.VISIBLE);
		mBtnRisk.setEnabled(false);
		mBtnAsset.setVisibility(View.VISIBLE);
		mBtnAsset.setEnabled(false);
		mBtnCard.setVisibility(View.VISIBLE);
		mBtnCard.setEnabled(false);

		mTvAuthStatus.setVisibility(View.GONE);
		mTvRiskStatus.setVisibility(View.GONE);
		mTvAssetStatus.setVisibility(View.GONE);
		mTvCardStatus.setVisibility(View.GONE);

		mTvAuthError.setVisibility(View.GONE);
		mTvRiskError.setVisibility(View.GONE);
		mTvAssetError.setVisibility(View.GONE);
		mTvCardError.setVisibility(View.GONE);

		// Auth status codes: -1 shows the clickable error text, 1 shows 'under review', and 2
		// shows 'completed' and unlocks the risk step. Any other value leaves the button in place.
		if (mLoginUser.getAuthStatus() == -1) {
			mBtnAuth.setVisibility(View.GONE);
			mTvAuthError.setVisibility(View.VISIBLE);
		} else if (mLoginUser.getAuthStatus() == 1) {
			mBtnAuth.setVisibility(View.GONE);
			mTvAuthStatus.setVisibility(View.VISIBLE);
			mTvAuthStatus.setText("审核中");
			mTvAuthStatus.setTextColor(LIGHT_COLOR);
		} else if (mLoginUser.getAuthStatus() == 2) {
			mBtnAuth.setVisibility(View.GONE);
			mTvAuthStatus.setVisibility(View.VISIBLE);
			mTvAuthStatus.setText("已完成");
			mTvAuthStatus.setTextColor(GREY_COLOR);
			mBtnRisk.setEnabled(true);
			mTvNo2.setTextColor(LIGHT_COLOR);
			mTvNo2.setBackgroundResource(R.drawable.bg_text_ring);
			mLine1.setBackgroundColor(LIGHT_COLOR);
			mTvRiskLabel.setTextColor(BLACK_COLOR);
		}

		// Risk status 1 shows the error text. Risk status 2 marks the step done and enables both
		// the card and asset buttons.
		if (mLoginUser.getEstimateStatus() == 1) {
			mBtnRisk.setVisibility(View.GONE);
			mTvRiskError.setVisibility(View.VISIBLE);
		} else if (mLoginUser.getEstimateStatus() == 2) {
			mBtnRisk.setVisibility(View.GONE);
			mTvRiskStatus.setVisibility(View.VISIBLE);
			mTvRiskStatus.setText("已完成");
			mTvRiskStatus.setTextColor(GREY_COLOR);
			mTvCardLabel.setTextColor(BLACK_COLOR);
			mBtnCard.setEnabled(true);
			mLine2.setBackgroundColor(LIGHT_COLOR);
			mTvAssetLabel.setTextColor(BLACK_COLOR);
			mBtnAsset.setEnabled(true);
		}

		if (mLoginUser.getCardStatus() == 2) {
			mBtnCard.setVisibility(View.GONE);
			mTvCardStatus.setVisibility(View.VISIBLE);
			mTvCardStatus.setText("已绑定");
			mTvCardStatus.setTextColor(GREY_COLOR);
			mLine3.setBackgroundColor(LIGHT_COLOR);
			mTvNo3.setTextColor(LIGHT_COLOR);
			mTvNo3.setBackgroundResource(R.drawable.bg_text_ring);
		}

		// Asset codes follow the same pattern as auth. Status 2 highlights circle 4.
		if (mLoginUser.getAssetsStatus() == -1) {
			mBtnAsset.setVisibility(View.GONE);
			mTvAssetError.setVisibility(View.VISIBLE);
		} else if (mLoginUser.getAssetsStatus() == 1) {
			mBtnAsset.setVisibility(View.GONE);
			mTvAssetStatus.setVisibility(View.VISIBLE);
			mTvAssetStatus.setText("审核中");
			mTvAssetStatus.setTextColor(LIGHT_COLOR);
		} else if (mLoginUser.getAssetsStatus() == 2) {
			mBtnAsset.setVisibility(View.GONE);
			mTvAssetStatus.setVisibility(View.VISIBLE);
			mTvAssetStatus.setText("已完成");
			mTvAssetStatus.setTextColor(GREY_COLOR);
			mTvNo4.setTextColor(LIGHT_COLOR);
			mTvNo4.setBackgroundResource(R.drawable.bg_text_ring);
		}
		// Users of type "1" never see the asset step or the connector leading to it.
		if ("1".equals(mLoginUser.getType())) {
			mLayoutAsset.setVisibility(View.GONE);
			mLine3.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Every control except close opens the web page for its step. The button and the error
		// text of a step lead to the same page.
		int id = v.getId();
		if (id == R.id.tv_close) {
			dismiss();
		} else {
			// The dialog is dismissed before the activity starts, so it is not left open behind
			// the web page.
			dismiss();
			// Real-name authentication is the default title. viewFlag stays empty for every step
			// except the asset step, which sends "2".
			String title = "实名认证";
			String viewFlag = "";
			if ((id == R.id.btn_go_auth) || (id == R.id.tv_auth_error)) {
				title = "实名认证";
			} else if ((id == R.id.btn_go_risk) || (id == R.id.tv_risk_error)) {
				title = "风险评估";
			} else if ((id == R.id.btn_go_asset) || (id == R.id.tv_asset_error)) {
				title = "资产证明";
				viewFlag = "2";
			} else if ((id == R.id.btn_go_card) || (id == R.id.tv_card_error)) {
				title = "绑定银行卡";
			}
			Intent intent = new Intent(getContext(), AuthWebActivity.class);
			intent.putExtra("extra_title", title);
			intent.putExtra("extra_view_flag", viewFlag);
			startActivity(intent);
		}
	}

	/**
	 * Network work runs on a new thread, so the HTTP call stays off the UI thread. The server URL
	 * is IpUtil.getIP of the user's login mode URL plus the servlet path.
	 */
	private void refreshAuthStatus() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				HTTPCommunicate hc = new HTTPCommunicate(IpUtil.getIP(mLoginUser.getLoginModeUrl()) + "/uic-frontend/mobileHttpServlet");
				AuthStatusQueryReqVO req = new AuthStatusQueryReqVO();
				req.setUserID(mLoginUser.getLoginProtocolReturnTraderId());
				req.setSessionID(mLoginUser.getSessonId());
				AuthStatusQueryRepVO rep = (AuthStatusQueryRepVO) hc.getResponseVO(req);
				// A non-negative return code copies all seven status fields into mLoginUser, the
				// same object held in MemoryData's login map. On a negative code the old values
				// stay, but the view is still redrawn.
				if (rep.getResult().getRetcode() >= 0) {
					mLoginUser.setAuthStatus(rep.getResult().getAuthStatus());
					mLoginUser.setEstimateStatus(rep.getResult().getEstimateStatus());
					mLoginUser.setAssetsStatus(rep.getResult().getAssetsStatus());
					mLoginUser.setCardStatus(rep.getResult().getCardStatus());
					mLoginUser.setRealName(rep.getResult().getRealName());
					mLoginUser.setType(rep.getResult().getType());
					mLoginUser.setHideAsset(rep.getResult().isHideAsset());
				}
				// If the fragment is no longer attached to an activity, the redraw is skipped and
				// only the stored values are updated.
				if (getActivity() != null)
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							initView();
						}
					});
			}
		});
		thread.start();
	}
}
