/*
 * Settings screen with two tabs chosen by a RadioGroup: a market-selection fragment and a
 * push-settings fragment. Each fragment is created on first use, kept in fragmentMap and hidden or
 * shown rather than replaced. Leaving through the back button or system back goes through toBack,
 * which saves the chosen markets locally. toBack then compares the push market and type JSON with
 * the saved values and either finishes, shows a toast, or asks for confirmation and sends a
 * NoticeSetRequestVO through the shared thread pool. The response listener stores the JSON and
 * finishes on return code 0; otherwise it shows the server's message.
 */
package gnnt.MEBS.newsprodamation.zhyh.activity;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NewsNoticeVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.newsprodamation.zhyh.NPMemoryData;
import gnnt.MEBS.newsprodamation.zhyh.R;
import gnnt.MEBS.newsprodamation.zhyh.VO.request.NoticeSetRequestVO;
import gnnt.MEBS.newsprodamation.zhyh.VO.response.NoticeSetResponseVO;
import gnnt.MEBS.newsprodamation.zhyh.VO.response.NoticeTypeResponseVO;
import gnnt.MEBS.newsprodamation.zhyh.fragment.ProdamationSetMarketFragment;
import gnnt.MEBS.newsprodamation.zhyh.fragment.ProdamationTuisongFragment;
import gnnt.MEBS.newsprodamation.zhyh.task.ZyhNPCommunicateTask;
import gnnt.MEBS.newsprodamation.zhyh.utils.SharedPreferenceUtils;

import java.util.List;

/**
 * 实现功能：公告设置页面(市场选择和公告推送设置)
 */
public class ProdamationSetActivity extends BaseActivity {

	private ImageButton mImgBtnBack;
	private FragmentManager mFragmentManager;
	private RadioGroup mRgPro;
	private RadioButton mRbMarket;
	private RadioButton mRbPush;
	private SharedPreferenceUtils mSpUtils;
	/**
	 * Keyed by radio button id; holds each tab's fragment once it has been shown.
	 */
	private SparseArray<Fragment> fragmentMap;

	/**
	 * When true and no push JSON is set, leaving always asks for confirmation instead of checking
	 * the saved settings.
	 */
	public static final String EXTRA_IS_FIRST = "isFirst";
	public String mSelectMarketJson = "";
	/**
	 * This class never assigns these after creation; toBack treats null as "no push selection
	 * given" and "" as "an empty selection".
	 */
	public String mSelectPushMarketJson = null;
	public String mSelectPushTypeJson = null;
	/**
	 * Comma-terminated ID lists built in toBack and sent by setMarketTypeToService; markets with
	 * IDs 3 and 7 give "3,7,".
	 */
	String mSelectPushMarket = "";
	String mSelectPushType = "";
	public boolean mIsFirst = false;

	@Override
	public void initContentView() {
		setContentView(R.layout.np_prodamation_set_layout);
		mIsFirst = this.getIntent().getBooleanExtra(EXTRA_IS_FIRST, false);
		mSpUtils = new SharedPreferenceUtils(this);
		mImgBtnBack = (ImageButton) findViewById(R.id.imgBtn_back);
		mRgPro = (RadioGroup) findViewById(R.id.rg_setting);
		mRbMarket = (RadioButton) findViewById(R.id.rb_market);
		mRbPush = (RadioButton) findViewById(R.id.rb_push);
		mFragmentManager = getSupportFragmentManager();
		fragmentMap = new SparseArray<Fragment>();

		mRgPro.setOnCheckedChangeListener(onCheckChangeListener);
		mImgBtnBack.setOnClickListener(listener);
		setOnReceiveRepVOListener(onReceiveRepVOListener);
		// Checking this button fires onCheckChangeListener, which creates the market fragment;
		// toBack casts that entry and depends on it being present.
		mRbMarket.setChecked(true);
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			toBack();
		}
	};

	private RadioGroup.OnCheckedChangeListener onCheckChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Every known fragment is hidden first, and then the chosen one is shown or added, so
			// fragments stay alive and keep their selections across tab switches.
			FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
			hideFragments(fragmentTransaction);
			Fragment fragment = fragmentMap.get(checkedId);
			if (fragment == null) {
				if (checkedId == R.id.rb_market) {
					fragment = new ProdamationSetMarketFragment();
				} else if (checkedId == R.id.rb_push) {
					fragment = new ProdamationTuisongFragment();
				}
				// An unknown id leaves fragment null, and nothing is added; the commit then only
				// hides fragments.
				if (fragment != null) {
					fragmentTransaction.add(R.id.fragment_content, fragment);
					fragmentMap.put(checkedId, fragment);
				}
			} else {
				fragmentTransaction.show(fragment);
			}
			fragmentTransaction.commit();
		}
	};


	private void hideFragments(FragmentTransaction fragmentTransaction) {
		for (int i = 0; i < fragmentMap.size(); i++) {
			fragmentTransaction.hide(fragmentMap.valueAt(i));
		}
	}

	@Override
	public void onBackPressed() {
		toBack();
	}

	private void toBack() {
		// The ID lists are built anew on each attempt to leave.
		mSelectPushMarket = "";
		mSelectPushType = "";
		//保存市场界面选中的市场到本地
		mSelectMarketJson = ((ProdamationSetMarketFragment) fragmentMap.get(R.id.rb_market)).getCheckedMarketJson();
		mSpUtils.setProdamationChooseMarket(mSelectMarketJson);
		// Neither push JSON is set. On a first visit, or when both saved push settings are empty,
		// a confirm dialog appears; otherwise the activity simply finishes.
		if (mSelectPushTypeJson == null && mSelectPushMarketJson == null) {
			if (mIsFirst) {
				DialogTool.createConfirmDialog(this, getString(R.string.np_confirmDialogTitle), getString(R.string.np_market_type_allNo), getString(R.string.np_ensure), getString(R.string.np_cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Both ID strings are still "" here, so confirming sends empty market and
						// type lists to the server.
						setMarketTypeToService(mSelectPushMarket, mSelectPushType);
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancel switches to the push tab so the user can make a choice.
						mRbPush.setChecked(true);
						dialog.dismiss();

					}
				}, -1).show();
			} else {
				if (mSpUtils.getSelectedType().equals("") && mSpUtils.getSelectPustMarket().equals("")) {
					DialogTool.createConfirmDialog(this, getString(R.string.np_confirmDialogTitle), getString(R.string.np_market_type_allNo), getString(R.string.np_ensure), getString(R.string.np_cancel), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							setMarketTypeToService(mSelectPushMarket, mSelectPushType);
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mRbPush.setChecked(true);
							dialog.dismiss();
						}
					}, -1).show();
				} else {
					finishActivity();
				}

			}
		} else {
			// Markets unset while types are not "" (including null): the activity finishes without
			// sending anything.
			if (mSelectPushMarketJson == null && !"".equals(mSelectPushTypeJson)) {
				finishActivity();
				return;
			}
			// Exactly one of the two lists is empty, so a toast asks for the missing half and the
			// activity stays open.
			if ("".equals(mSelectPushMarketJson) && !"".equals(mSelectPushTypeJson)) {
				Toast.makeText(this, getString(R.string.np_notice_choose_noticeType), Toast.LENGTH_SHORT).show();
				return;
			}
			if (!"".equals(mSelectPushMarketJson) && "".equals(mSelectPushTypeJson)) {
				Toast.makeText(this, getString(R.string.np_notice_choose_noticeMarket), Toast.LENGTH_SHORT).show();
				return;
			}
			// Both lists are explicitly empty: confirming clears the server setting with empty ID
			// strings.
			if ("".equals(mSelectPushMarketJson) && "".equals(mSelectPushTypeJson)) {
				DialogTool.createConfirmDialog(this, getString(R.string.np_confirmDialogTitle), getString(R.string.np_market_type_allNo), getString(R.string.np_ensure), getString(R.string.np_cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setMarketTypeToService(mSelectPushMarket, mSelectPushType);
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mRbPush.setChecked(true);
						dialog.dismiss();
					}
				}, -1).show();
			} else {
				// Both JSON strings equal the saved ones, so nothing has changed and no request is
				// sent.
				if (mSpUtils.getSelectedType().equals(mSelectPushTypeJson) && mSpUtils.getSelectPustMarket().equals(mSelectPushMarketJson)) {
					finishActivity();
					return;
				} else {
					// Parses both JSON lists and appends each ID followed by a comma to the
					// strings reset at the top of toBack; a null parse result adds nothing.
					Gson gson = new Gson();
					List<NewsNoticeVO.MarketInfo> mMarketInfos = gson.fromJson(mSelectPushMarketJson, new TypeToken<List<NewsNoticeVO.MarketInfo>>() {
					}.getType());
					List<NoticeTypeResponseVO.NoticeTypeInfo> mNoticeTypes = gson.fromJson(mSelectPushTypeJson, new TypeToken<List<NoticeTypeResponseVO.NoticeTypeInfo>>() {
					}.getType());
					if (mMarketInfos != null) {
						for (int i = 0; i < mMarketInfos.size(); i++) {
							mSelectPushMarket = mSelectPushMarket + mMarketInfos.get(i).getMarketID() + ",";
						}
					}
					if (mNoticeTypes != null) {
						for (int i = 0; i < mNoticeTypes.size(); i++) {
							mSelectPushType = mSelectPushType + mNoticeTypes.get(i).getType() + ",";
						}
					}
					// Confirming sends the new IDs; cancelling calls plain finish, so the change
					// is dropped and result code 1 is not set.
					DialogTool.createConfirmDialog(this, getString(R.string.np_confirmDialogTitle), getString(R.string.np_pushSetChanged), getString(R.string.np_ensure), getString(R.string.np_cancel), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							setMarketTypeToService(mSelectPushMarket, mSelectPushType);
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}, -1).show();
				}

			}
		}
	}

	private void finishActivity() {
		// Result code 1 is set on every exit that goes through this method.
		setResult(1);
		finish();
	}

	/**
	 * PinsCode and session ID come from NPMemoryData; the task runs on the shared thread pool, and
	 * its reply arrives at onReceiveRepVOListener, registered in initContentView.
	 */
	private void setMarketTypeToService(String marketIDs, String types) {
		NoticeSetRequestVO vo = new NoticeSetRequestVO();
		vo.setPinsCode(NPMemoryData.getInstance().getPinsCode());
		vo.setSessionID(NPMemoryData.getInstance().getSessionID());
		vo.setMarketID(marketIDs);
		vo.setType(types);
		ZyhNPCommunicateTask noticeSetTask = new ZyhNPCommunicateTask(this, vo);
		NPMemoryData.getInstance().getThreadPool().addTask(noticeSetTask);
	}

	private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
		@Override
		public void onReceiveRepVO(RepVO repVO) {
			// Only NoticeSetResponseVO is handled; any other response is ignored.
			if (repVO instanceof NoticeSetResponseVO) {
				NoticeSetResponseVO vo = (NoticeSetResponseVO) repVO;
				// On return code 0 the JSON forms, not the ID strings, are saved, so the next
				// toBack compares like with like.
				if (vo.getResult().getRetCode() == 0L) {
					mSpUtils.setSelectedType(mSelectPushTypeJson);
					mSpUtils.setSelectPushMarket(mSelectPushMarketJson);
					Toast.makeText(ProdamationSetActivity.this, getString(R.string.np_noticeSaveSuccess), Toast.LENGTH_SHORT).show();
					finishActivity();
				} else {
					// On failure the server's message is shown and the activity stays open for
					// another attempt.
					Toast.makeText(ProdamationSetActivity.this, vo.getResult().getRetMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

}
