/*
 * Shows the user's assets across bound trading markets as a per-market list plus three summary
 * totals. On creation it either shows a guide when no trader is bound, starts a sync, or restores
 * rows cached as JSON in SharedPreferences under the current user ID. A sync runs on a worker
 * thread behind a progress dialog. It logs in bound traders where needed and queries each market's
 * funds through the M6 report endpoint or the M3 per-mode fund calls. It then rebuilds the rows
 * and totals and hands all view updates to the UI thread. Failures go through signFailTip, which
 * throws MyAssetFailException so the worker's catch shows a failure dialog; after a successful
 * sync the time is stored and a countdown blocks new syncs until Constants.ASSET_POST_SPACE has
 * passed.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.FundVO;
import gnnt.MEBS.TransactionManagement.zhyh.Constants;
import gnnt.MEBS.TransactionManagement.zhyh.FragmentsManager;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.AssetVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.ModeAssetVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeInitDataVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.AssetDataQueryReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.MyAssetReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.AssetDataQueryRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.CheckUserRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.MyAssetRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.adapter.MyAssetsAdapter;
import gnnt.MEBS.TransactionManagement.zhyh.exception.MyAssetFailException;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.dialogInputProtectPwd.MyAssetInputProtectPwdFragment;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.IBindTraderViewsRefresh;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ICheckUser;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITradeFlow;
import gnnt.MEBS.TransactionManagement.zhyh.login.LoginFlow;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM3;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize.IssueHarmonize;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize.QuoteHarmonize;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize.TiaoQiHarmonize;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize.TimerBargainHarmonize;
import gnnt.MEBS.TransactionManagement.zhyh.util.CheckUser;
import gnnt.MEBS.TransactionManagement.zhyh.util.IpUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.MyAssetComparator;
import gnnt.MEBS.TransactionManagement.zhyh.util.OutPutStackTrace;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeLoginUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.Arith;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 我的资产fragment
 */
public class MyAssetsFragment extends BaseFragment implements
		IBindTraderViewsRefresh, ITradeFlow {
	private final String tag = MyAssetsFragment.class.getName(); // log

	private final String mAssetFail = "同步失败!";

	private ImageButton mImgBtnBack;
	private TextView mTvTitle, mTvDataSync;
	private TextView mTvAllMarketDqqy, mTvAllMarketZyk, mTvAllMarketYkbl;
	private ListView mLvMyasset;
	/**
	 * Asset cache holding one JSON array of MyAssetsAdapterVO rows per key, keyed by MemoryData's
	 * zhyh user ID; assetSaveLocal writes it, and myAssetControl and loadLocalData read it.
	 */
	private SharedPreferences mAssetSp;

	private MyAssetsAdapter mAdapter;
	
	/**
	 * The very list instance handed to MyAssetsAdapter, so it is only ever cleared and refilled,
	 * never reassigned; assigning a new list would leave the adapter showing the old rows.
	 */
	private ArrayList<MyAssetsAdapterVO> mSignalmarketListData = new ArrayList<MyAssetsAdapterVO>(); // 手动同步更新资产时

	private ProgressDialog mProgressDialog;
	private List<String> members = new ArrayList<String>();

	/**
	 * Entries flagged as added to the summary, which calculateMulityAsset totals; rebuilt by
	 * initListViewData and loadLocalData and exposed live through getMulityMarketAssets.
	 */
	private List<AssetVO> mulityMarketAssets;
	/**
	 * Per-market results of the latest calculateAllTradeAsset run, one AssetVO per bound trader,
	 * whether its query succeeded or not.
	 */
	private List<AssetVO> mSignalMarketAssets;


	/**
	 * Pending failure text, set only by signFailTip (which keeps an existing value) and reset to
	 * null once assetFailDialog shows it; a non-null value when the worker finishes selects the
	 * failure dialog over the success toast.
	 */
	private String mAssetPostErrorTip;
	
	/**
	 * Created in onCreate on the main thread, so runnables the sync worker posts here run on the
	 * main thread.
	 */
	private Handler handler;
	
	/**
	 * Holds asset_remain_time, the wall-clock millis of the last successful sync, which
	 * startSyncTime reads.
	 */
	private SharedPreferences mSyncDateSp;
	
	/**
	 * Countdown shown on the sync text; it is cancelled before a new one starts and in onStop, so
	 * only one ticks at a time.
	 */
	private SyncTimeCount mSyncTimeCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		handler = new Handler();

		mAssetSp = getActivity().getSharedPreferences("asset_local",
				Context.MODE_APPEND);

		// With no trader bound any more, this user's cached rows are dropped, so myAssetControl
		// takes the no-cache path and shows the guide instead of stale assets.
		if (TradeUtils.tradesQuerySharedPreferences2(getActivity(),
				"trade_bind_local").size() == 0) {
			mAssetSp.edit()
					.remove(MemoryData.getInstance().getZhyhUserID())
					.commit();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.t_my_assets_layout, container,
				false);

		initView(view);

		// Both lists must exist before myAssetControl runs, because it may fill them from the
		// cache straight away.
		mSignalMarketAssets = new ArrayList<AssetVO>();

		mulityMarketAssets = new ArrayList<AssetVO>();

		// The adapter gets the backing list itself; every later change mutates that list and then
		// calls notifyDataSetChanged.
		mAdapter = new MyAssetsAdapter(getActivity(), mSignalmarketListData);

		mAdapter.setMyAssetsFragment(MyAssetsFragment.this);

		mLvMyasset.setAdapter(mAdapter);

		// 从本地加载数据显示我的资产列表
		myAssetControl();
		
		// Assigned after myAssetControl; startSyncTime and remainTimeLocal read it later, from
		// onStart or when a sync finishes.
		mSyncDateSp = getActivity().getSharedPreferences("configuration_file", Context.MODE_APPEND);

		return view;
	}
	
	/**
	 * 从上次同步到现在的时间
	 */
	@Override
	public void onStart() {
		super.onStart();
		
		startSyncTime();
		
	}
	
	/**
	 * Derives the wait left from the stored sync time, so the countdown survives leaving and
	 * reopening the page.
	 */
	private void startSyncTime(){
		
		long lastTime = mSyncDateSp.getLong("asset_remain_time", 0);
		
		long currentTime = System.currentTimeMillis();
		
		long minusTime = currentTime - lastTime;
		
		if(mSyncTimeCount != null)
			mSyncTimeCount.cancel();
		
		// A stored time of 0 (never synced) gives a very large gap, so the sync label is shown at
		// once.
		if(minusTime <= Constants.ASSET_POST_SPACE){
			
			// If the space were 60000 ms and the last sync 20000 ms ago, the timer would run 40000
			// ms and tick every 1000 ms.
			mSyncTimeCount = new SyncTimeCount(Constants.ASSET_POST_SPACE-minusTime, 1000);
			mSyncTimeCount.start();
			
		}else{
			
			mTvDataSync.setText(getActivity().getString(
					R.string.t_myasset_sync));
			
		}
		
	}
    
    @Override
    public void onStop() {
    	super.onStop();
    	
    	// Stops ticking while the page is hidden; onStart recomputes the remaining time from the
    	// stored timestamp.
    	if(mSyncTimeCount != null)
    		mSyncTimeCount.cancel();
    }

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Persists the current rows so the next onCreateView can restore them through
		// loadLocalData.
		assetSaveLocal();
	}

	/**
	 * Rebuilds the rows from a fresh sync result and decides which markets count toward the
	 * summary. A market is flagged when no earlier type-1 row shares its tag, so newly seen
	 * markets are included, or when its old row was flagged. Flagged rows are parsed back into
	 * AssetVOs for calculateMulityAsset. This runs on the sync worker, and the row list itself is
	 * swapped on the UI thread.
	 */
	private void initListViewData(List<AssetVO> mulityMarketAssetss) {

		// An empty or null result leaves rows and totals untouched.
		if (mulityMarketAssetss == null || mulityMarketAssetss.size() == 0) {

			return;
		}

		members.clear();

		List<String> tempAddAssets = new ArrayList<String>();

		for (AssetVO assetVO : mulityMarketAssetss) {

			boolean isAdd = true;
			// With no earlier rows this loop never runs and isAdd stays true, so every market of a
			// first sync is flagged.
			for (MyAssetsAdapterVO myassetvo : mSignalmarketListData) {

				if (myassetvo.getType() == 0) {
					continue;
				}
				// A matching tag ends the search; any non-matching row resets isAdd to true, so
				// only an exact match suppresses the flag.
				if (myassetvo.getTradeTag().equals(assetVO.getTradeTag())) {

					isAdd = false;
					break;
				} else {

					isAdd = true;
				}
			}
			if (isAdd) {
				tempAddAssets.add(assetVO.getTradeTag());
			}
		}

		// 如果集合大于0，将原有的是否添加的值存入ArrayList，并将集合进行相应变化(专指已经成功添加的市场，如果同步失败，则不会标识已添加，因此也不用添加到assetVO，做计算)
		if (mSignalmarketListData.size() > 0) {

			// Example: old rows A (flagged) and B (not flagged), new result A, B and C. C has no
			// old row and A carries its flag, so tempAddAssets holds C and A, while B stays out of
			// the totals.
			for (MyAssetsAdapterVO oldMyassetVO : mSignalmarketListData) {

				if (oldMyassetVO.isAddAsset()) {

					tempAddAssets.add(oldMyassetVO.getTradeTag());
				}
			}

			// Cleared and refilled in place on the UI thread below because the adapter holds this
			// same list instance. Rows are rebuilt only from the new sync, so a market no longer
			// bound drops out along with its added flag.
		}

		final ArrayList<MyAssetsAdapterVO> newListData = new ArrayList<MyAssetsAdapterVO>();

		for (AssetVO tempAssetVO : mulityMarketAssetss) {

			// Type 1 marks a market row; the zyk argument receives the cyyk value. Money values
			// are formatted by fmtDoublen to 2 digits, and the ratio is multiplied by 100 first,
			// so a ykbl of 0.0345 is passed on as 3.45.
			MyAssetsAdapterVO tempMyassetVO = new MyAssetsAdapterVO(1,
					tempAssetVO.getMemberNm(), tempAssetVO.getMarketNm(),
					tempAssetVO.getTrade(),
					StrConvertTool.fmtDoublen(tempAssetVO.getDqqy(), 2),
					StrConvertTool.fmtDoublen(tempAssetVO.getCyyk(), 2),
					StrConvertTool
							.fmtDoublen(tempAssetVO.getYkbl() * 100, 2));

			tempMyassetVO.setMemberId(tempAssetVO.getMemberId());
			tempMyassetVO.setMarketId(tempAssetVO.getMarketId());
			tempMyassetVO.setMarketLogo(tempAssetVO.getMarketLogo());

			tempMyassetVO.setHk(StrConvertTool.fmtDoublen(tempAssetVO.getHk(),
					2));
			tempMyassetVO.setCyyk(StrConvertTool.fmtDoublen(
					tempAssetVO.getCyyk(), 2));
			tempMyassetVO.setTradeTag(tempAssetVO.getTradeTag());
			tempMyassetVO.setAssetSuccess(tempAssetVO.isAssetSuccess());

			newListData.add(tempMyassetVO);
		}

		// 将添加资产的市场，从assetVO中取出来，然后计算
		// 清空资产信息
		mulityMarketAssets.clear();

		for (MyAssetsAdapterVO tempMyassetVO : newListData) {

			for (String tempTag : tempAddAssets) {

				if (tempTag.equals(tempMyassetVO.getTradeTag())) {

					tempMyassetVO.setAddAsset(true);

					AssetVO tempAsset = new AssetVO();
					// Values are parsed back from the formatted strings, so totals are summed from
					// figures already rounded to 2 digits; a string that does not parse throws
					// NumberFormatException into updateAsset's catch.
					tempAsset.setDqqy(Double.parseDouble(tempMyassetVO
							.getDqqy()));
					tempAsset.setCyyk(Double.parseDouble(tempMyassetVO
							.getCyyk()));
					tempAsset.setHk(Double.parseDouble(tempMyassetVO.getHk()));
					tempAsset.setTradeTag(tempMyassetVO.getTradeTag());
					tempAsset.setAssetSuccess(tempMyassetVO.isAssetSuccess);

					addMulityMarketAssets(tempAsset);

					// Each row is matched at most once, even if its tag occurs twice in
					// tempAddAssets.
					break;
				}
			}
		}

		if (mulityMarketAssets.size() > 0) {

			// 如果list里有数据，没必要再加线程显示默认框框
			calculateMulityAsset(mulityMarketAssets);

		} else {

			// With nothing flagged, the three summary views fall back to the no-value text; the
			// Thread object only serves as a Runnable here and runs on the UI thread.
			getActivity().runOnUiThread(new Thread() {
				@Override
				public void run() {

					// The fragment may have been detached while the worker ran.
					if (getActivity() == null) {
						return;
					}

					mTvAllMarketDqqy.setText(getActivity().getString(R.string.t_myasset_no_value));
					mTvAllMarketZyk.setText(getActivity().getString(R.string.t_myasset_no_value));
					mTvAllMarketYkbl.setText(getActivity().getString(R.string.t_myasset_no_value));

				}
			});
		}
		
		// When called from updateAsset this method runs on the sync thread, and the new rows are
		// built there. The list is refilled and the adapter notified only here, on the UI thread.
		// Re-selecting the first visible item keeps the scroll position.
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {

				mSignalmarketListData.clear();
				mSignalmarketListData.addAll(newListData);

				// Saved after the swap so the cache matches what the list now shows.
				assetSaveLocal();

				mAdapter.notifyDataSetChanged();
				
				int firstVisibleItem = mLvMyasset.getFirstVisiblePosition();
				
				mLvMyasset.setSelection(firstVisibleItem);

			}

		});

	}

	/**
	 * Gson writes MyAssetsAdapterVO by field name, so renaming its fields changes the cached JSON
	 * and older caches would no longer fill them. An empty list removes the key, which makes
	 * myAssetControl treat the user as having no cache.
	 */
	private void assetSaveLocal() {
		Gson gson = new Gson();

		if (mSignalmarketListData.size() > 0) {

			String listJson = gson.toJson(mSignalmarketListData);

			mAssetSp.edit()
					.putString(MemoryData.getInstance().getZhyhUserID(),
							listJson).commit();

		} else {

			mAssetSp.edit()
					.remove(MemoryData.getInstance().getZhyhUserID())
					.commit();
		}
	}

	/**
	 * Chooses the start-up path. Cached rows are shown as they are. Without a cache, no bound
	 * trader shows the guide, a known protect password starts a sync at once, and otherwise a
	 * simulated tap runs the sync click handler with all its checks.
	 */
	private void myAssetControl() {

		String is = mAssetSp.getString(MemoryData.getInstance()
				.getZhyhUserID(), null);

		if (is == null) {

			List<TradeMangerVO> trades = TradeUtils
					.tradesQuerySharedPreferences2(getActivity(),
							"trade_bind_local");

			if (trades.size() == 0) {

				MyAssetGuidePictureFragment mAssetGuidePictureFragment = new MyAssetGuidePictureFragment();

				FragmentTransaction ft = getFragmentManager()
						.beginTransaction();

				ft.replace(R.id.t_container, mAssetGuidePictureFragment,
						MyAssetsFragment.class.getSimpleName());

				ft.commit();

			} else if (trades.size() > 0) {

				// 直接去刷新资产
				if (MemoryData.getInstance().getProtectPwd() != null) {

					updateAsset();

				} else {

					mTvDataSync.performClick();
				}
			}

		} else {

			loadLocalData();

		}
	}

	/**
	 * Restores rows from the cache and recomputes totals from type-1 rows flagged as added; with
	 * none flagged, the summary views are left as they are.
	 */
	private void loadLocalData() {

		String is = mAssetSp.getString(MemoryData.getInstance()
				.getZhyhUserID(), null);

		Gson gson = new Gson();

		// The TypeToken keeps the element type, so Gson builds MyAssetsAdapterVO objects instead
		// of generic maps.
		List<MyAssetsAdapterVO> mMyassetsvo = gson.fromJson(is,
				new TypeToken<List<MyAssetsAdapterVO>>() {
				}.getType());

		mSignalmarketListData.clear();

		mSignalmarketListData.addAll(mMyassetsvo);

		mAdapter.notifyDataSetChanged();

		mulityMarketAssets.clear();

		for (MyAssetsAdapterVO tempVO : mSignalmarketListData) {

			if (tempVO.getType() == 1 && tempVO.isAddAsset()) {

				AssetVO tempAsset = new AssetVO();
				tempAsset.setDqqy(Double.parseDouble(tempVO.getDqqy()));
				tempAsset.setCyyk(Double.parseDouble(tempVO.getCyyk()));
				tempAsset.setHk(Double.parseDouble(tempVO.getHk()));
				tempAsset.setTradeTag(tempVO.getTradeTag());
				tempAsset.setAssetSuccess(tempVO.isAssetSuccess());

				addMulityMarketAssets(tempAsset);

			}

		}

		if (mulityMarketAssets.size() > 0) {

			// 如果list里有数据，没必要再加线程显示默认框框
			calculateMulityAsset(mulityMarketAssets);
		}

	}

	/*************************************
	 * 手动同步资产
	 **************************************/
	public void updateAsset() {

		// The dialog stays up for the whole worker run; cancelling it dismisses it and, through
		// the listener set below, asks the worker to stop at its next checkpoint.
		mProgressDialog = ProgressDialog.show(getActivity(), null, "通讯中，请稍后..");
		mProgressDialog.setCancelable(true);
		mProgressDialog.setCanceledOnTouchOutside(false);
		
		// Steps run in order: log in so each bound trader has a session, query each market, then
		// rebuild rows and totals. isStop is read only between steps, so a step already running
		// finishes first; quitting early leaves the rows, totals and cache unchanged.
		final MyThread mThread = new MyThread() {
			@Override
			public void run() {

				try {

					// 重新登入一次
					loginAllTrades();
					
					if(isStop){
						return;
					}

					// 计算所有市场
					calculateAllTradeAsset();
					
					if(isStop){
						return;
					}

					// 根据计算完成后的结果对相应信息进行更改
					initListViewData(mSignalMarketAssets);

					// Dismissing also fires the listener and sets isStop, which is harmless
					// because no check follows.
					overload();

					if (getActivity() == null) {

						return;
					}

					getActivity().runOnUiThread(

					new Thread() {
						@Override
						public void run() {

							// A tip still pending here means a failure was recorded without an
							// exception reaching the catch below.
							if (mAssetPostErrorTip != null) {
								GnntLog.e(tag, "资产计算没有抛出异常"
										+ "  --计算标识失败");
								assetFailDialog();

							} else {

								Toast.makeText(getActivity(), "同步完成",
										Toast.LENGTH_SHORT).show();
								
								// 从这里获取当前刷新时间
								remainTimeLocal(System.currentTimeMillis());
								
								// Storing the time before restarting makes the countdown run the
								// full Constants.ASSET_POST_SPACE.
								startSyncTime();
							}

							// Runs on both outcomes, so a trader that logged in during this sync
							// can open the trade main page.
							updateTradMain();
						}
					});
				} catch (Exception e) {
					// MyAssetFailException from signFailTip and any other failure end up here; the
					// stored sync time is not updated, so no countdown starts and the user may
					// retry at once.
					e.printStackTrace();

					overload();

					StringBuffer stackTrace = OutPutStackTrace.outPutStackTrace(e);

					if (stackTrace != null) {
						GnntLog.e(tag, "资产计算异常栈="
								+ stackTrace.toString());
					}

					GnntLog.e(tag, e.getMessage() + "");

					if (getActivity() != null) {
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								assetFailDialog();
								updateTradMain();
							}

						});
					}

				}

			}
		};
		
		// Dismissal, by cancel or by overload, sets the worker's stop flag.
		mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				mThread.pleaseStop();
			}
		});
		mThread.start();
	}

	/**
	 * Shows the pending tip and then clears it, so the next sync starts with no tip and
	 * signFailTip records a fresh one.
	 */
	private void assetFailDialog() {
		if (getActivity() == null) {
			return;
		}

		DialogTool.createConfirmDialog(
				getActivity(), getActivity().getString(R.string.t_confirmDialogTitle),
				mAssetPostErrorTip, getActivity().getString(R.string.t_confirmDialogPositiveBtnName), null, null,
				null, -1).show();
		mAssetPostErrorTip = null;
	}

	/**
	 * Opens the trade main page for the first bound trader, in stored order, that has a logged-in
	 * session. Nothing happens when no session exists or fragment 0 is already a
	 * TradeMainFragment. The stack is first rewound with backPressFragmentsManagerStack(…, 0), and
	 * the new page gets the trader's unique tag as its tradeTag argument. Exceptions are logged
	 * and not rethrown, so navigation problems do not reach the sync result.
	 */
	private void updateTradMain() {

		try {
			Map<String, TradeMangerExtVO> loginTradeMap = MemoryData
					.getInstance().getLoginTradesMap();

			if (loginTradeMap.size() > 0) {

				if (FragmentsManager.getInstance().getFragment(0) instanceof TradeMainFragment) {
					return;
				}

				List<TradeMangerVO> trades = TradeUtils
						.tradesQuerySharedPreferences2(getActivity(),
								"trade_bind_local");

				TradeMangerExtVO tradeMangerExtVO = null;

				for (TradeMangerVO tradeMangerVO : trades) {

					tradeMangerExtVO = loginTradeMap.get(tradeMangerVO
							.getTradeUniqueTag());

					if (tradeMangerExtVO != null) {

						FragmentsManager fragmentsManager = FragmentsManager
								.getInstance();
						fragmentsManager.backPressFragmentsManagerStack(
								MemoryData.getInstance()
										.getTradeFragmentManager(), 0);

						TradeMainFragment mTradeMainFragment = new TradeMainFragment();

						Bundle bundle = new Bundle();
						bundle.putString("tradeTag", tradeMangerExtVO
								.getTradeVO().getTradeUniqueTag());

						mTradeMainFragment.setArguments(bundle);

						TradeUtils.addFragmentShowOperty(
								mTradeMainFragment,
								MemoryData.getInstance()
										.getTradeFragmentManager(), 0);

						// Only one main page is added.
						break;
					}
				}
			}

		} catch (Exception e) {

			e.printStackTrace();
			GnntLog.e(tag, e.getMessage());
		}
	}

	/**
	 * Worker with a stop flag: pleaseStop sets it from the UI thread, and the sync steps poll it
	 * between calls; nothing interrupts a call already running.
	 */
	private class MyThread extends Thread {
		
		boolean isStop = false;
		
		public void pleaseStop(){
			isStop = true;
		}
	}

	/**
	 * Called from the worker thread on both outcomes, before any result reaches the UI.
	 */
	private void overload() {

		mProgressDialog.dismiss();
	}

	/**
	 * Totals the flagged markets. An empty list, or one where every entry failed, shows the
	 * no-value text. Otherwise dqqy, cyyk and hk are summed over every entry, failed ones
	 * included, and the ratio is zyk / hk * 100. Example: cyyk 50 and -20 with hk 600 and 400 give
	 * zyk 30, hk 1000 and a ratio of 3.0, shown as 3.00%. It may run on the sync worker, so views
	 * are touched only through handler.post or runOnUiThread.
	 */
	public void calculateMulityAsset(List<AssetVO> mulityMarketAssetss) {

		if (mulityMarketAssetss == null || mulityMarketAssetss.size() == 0) {
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					assetSummaryDisplayDefault();
				}
			});
			return;
		}

		// One successful entry is enough for computed totals to be shown.
		boolean isAllAssetFail = true;

		for (AssetVO assetVO : mulityMarketAssetss) {
			if (assetVO.isAssetSuccess()) {
				isAllAssetFail = false;
				break;
			}
		}

		if (isAllAssetFail) {
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					assetSummaryDisplayDefault();
					
				}
			});
			return;
		}

		double dqqy = 0;
		double zyk = 0;
		double ykbl = 0;
		double hk = 0;

		for (AssetVO tempAssetVO : mulityMarketAssetss) {

			zyk = zyk + tempAssetVO.getCyyk();

			hk = hk + tempAssetVO.getHk();

			dqqy = dqqy + tempAssetVO.getDqqy();
		}

		// An hk of 0 leaves the ratio at 0 instead of dividing by zero.
		if (hk != 0) {
			ykbl = zyk / hk * 100;
		}

		// 在UI线程中显示总资产信息
		getActivity().runOnUiThread(
				new MyThreadAsset(dqqy, zyk, ykbl));

	}

	/**
	 * Resets the three summary views to the no-value text and neutral color; it must run on the UI
	 * thread.
	 */
	private void assetSummaryDisplayDefault() {
		mTvAllMarketDqqy.setText(getActivity().getString(R.string.t_myasset_no_value));
		mTvAllMarketZyk.setText(getActivity().getString(R.string.t_myasset_no_value));
		mTvAllMarketYkbl.setText(getActivity().getString(R.string.t_myasset_no_value));
		mTvAllMarketZyk.setTextColor(getResources().getColor(R.color.t_price_black));
		mTvAllMarketYkbl.setTextColor(getResources().getColor(R.color.t_price_black));
	}

	// 重新登入
	private void loginAllTrades() {

		// Makes sure each bound trader has a live session. An unknown trader goes through a full
		// LoginFlow, with its password taken from TradeLoginUtil.decodeProtectedPwd. For a known
		// trader, each mode marked for start login is checked, and the first mode whose session
		// check fails triggers a new LoginFlow. Every recorded failure throws out of this method
		// through signFailTip.
		List<TradeMangerVO> trades = TradeUtils.tradesQuerySharedPreferences2(
				getActivity(), "trade_bind_local");

		TradeMangerExtVO currentTrade = null;

		for (TradeMangerVO tradeMangerVO : trades) {

			currentTrade = MemoryData.getInstance().getLoginTradesMap()
					.get(tradeMangerVO.getTradeUniqueTag());

			// 如果等于空，直接登入
			if (currentTrade == null) {

				// 因为加载所有市场会抛出异常，所以在这里做一下抛出控制
				if (MemoryData.getInstance().getProtectPwd() == null) {
					// signFailTip throws, so without a protect password no login is attempted.
					signFailTip("同步失败!");
				}

				tradeMangerVO.setTradePwd(TradeLoginUtil
						.decodeProtectedPwd(getActivity(), tradeMangerVO
								.getTradeUniqueTag()));

				TradeMangerExtVO tradeExtVO = new TradeMangerExtVO();

				tradeExtVO.setTradeVO(tradeMangerVO);

				// This fragment is passed as the ITradeFlow; its traderFlowComplete and
				// traderFlowFail are defined below.
				LoginFlow loginFlow = new LoginFlow(getActivity(), tradeMangerVO, mProgressDialog, this);

				boolean openModeIsEmpty = loginFlow.loginFlowStart();

				// A false result is treated as failure and ends the sync.
				if (!openModeIsEmpty) {

					signFailTip(null);
				}

			} else {

				List<TradeModeVO> tradeModeList = currentTrade.getModeList();

				for (TradeModeVO tradeModeVO : tradeModeList) {

					if (!tradeModeVO.isStartLogin()) {
						continue;

					} else {

						// A failed check logs the whole trader in again once; the remaining modes
						// are not checked after that.
						if (!checkSession(currentTrade, tradeModeVO)) {
							
							tradeMangerVO.setTradePwd(TradeLoginUtil
									.decodeProtectedPwd(getActivity(),
											tradeMangerVO.getTradeUniqueTag()));
							
							LoginFlow loginFlow = new LoginFlow(getActivity(), tradeMangerVO, mProgressDialog, this);
							loginFlow.loginFlowStart();
							
							break;
						}
					}
				}
			}
		}

	}

	/**
	 * 检查Session是否有效
	 * 
	 * @return 如果有效返回true，无效返回false
	 */
	private boolean checkSession(final TradeMangerExtVO tradeExtVO,
			final TradeModeVO mode) {
		
		// A mode without permission is marked and returned, and an invalid trader user yields null
		// with no tip. Any other error throws through signFailTip from inside the callback.
		CheckUser checkUser = new CheckUser(new ICheckUser() {
			
			@Override
			public TradeModeVO checkUserFail(CheckUserRepVO checkUserRepVO, TradeMangerExtVO currentTrade, TradeModeVO modeVO) {
				
				if (!TradeUtils.tradeModePermission(mode.getTradeModeId(),
						checkUserRepVO.getResult().getRetcode(), currentTrade.getTradeVO().isSupportM6())) {
					// 无权限
					mode.setHasPermission(false);
					return mode;
				}
				
				if(TradeLoginUtil.isTraderUserInvalid(checkUserRepVO.getResult().getRetcode(),
								mode.getTradeModeId(), tradeExtVO.getTradeVO().isSupportM6())){
					return null;
				}
					
				signFailTip(checkUserRepVO.getResult().getRetMessage());
				return null;
			}
			
			@Override
			public void getTradeUrlFail(String redirect) {
				signFailTip(redirect);
			}
		});
		TradeModeVO tradeModeVO = checkUser.checkUser(mode, tradeExtVO);

		return tradeModeVO == null ? false : true;

	}

	/*************************************
	 * 清空本地缓存资产
	 **************************************/
	public void clearLocalAsset() {

		// Empties the in-memory rows and deletes this user's cached JSON; umwrapAndForget then
		// calls displayGuide, which replaces the page.
		if (getActivity() == null) {

			return;
		}

		mSignalmarketListData.clear();

		mAssetSp.edit().remove(MemoryData.getInstance().getZhyhUserID())
				.commit();

	}

	/**
	 * Builds one AssetVO per bound trader, sorted by MyAssetComparator so results keep that order.
	 * A trader with no session gets an entry with only identity fields and a failed flag. A
	 * logged-in trader is queried through multiMarketAssetM6 or multiMarketAssetM3, chosen by its
	 * isSupportM6 flag. The result replaces mSignalMarketAssets only after the loop, so a throw
	 * from signFailTip in any helper keeps the previous result.
	 */
	private void calculateAllTradeAsset() {

		List<AssetVO> signalMarketAssets = new ArrayList<AssetVO>();

		AssetVO singleMarketAsset = null;

		// 获得全部账户对象集合
		List<TradeMangerVO> trades = TradeUtils.tradesQuerySharedPreferences2(
				getActivity(), "trade_bind_local");

		Collections.sort(trades, new MyAssetComparator());

		Map<String, TradeMangerExtVO> currentTradesMap = MemoryData
				.getInstance().getLoginTradesMap();

		TradeMangerExtVO currentTrade = null;

		for (TradeMangerVO trade : trades) {

			currentTrade = currentTradesMap.get(trade.getTradeUniqueTag());

			if (currentTrade == null) {

				singleMarketAsset = new AssetVO();

				TradeMangerExtVO tradeExtVO = new TradeMangerExtVO();

				tradeExtVO.setTradeVO(trade);

				singMarket(singleMarketAsset, tradeExtVO);

				singleMarketAsset.setAssetSuccess(false);

				signalMarketAssets.add(singleMarketAsset);

			} else {

				
				if (currentTrade.getTradeVO().isSupportM6()) {
					// M6我的资产计算
					multiMarketAssetM6(currentTrade, signalMarketAssets);
				} else {
					// M3我的资产计算

					multiMarketAssetM3(currentTrade, signalMarketAssets);

				}
			}
		}

		mSignalMarketAssets = signalMarketAssets;
	}

	/**
	 * M6资金计算
	 * 
	 * @param currentTrade
	 * @param signalMarktAssets
	 */
	private void multiMarketAssetM6(TradeMangerExtVO currentTrade,
			List<AssetVO> signalMarktAssets) {

		// Reuses the trade's report mode if set; otherwise it builds one from IpUtil.getIP of the
		// login URL plus the report servlet path and stores it on the trade for later syncs.
		TradeModeVO reportModeVO = currentTrade.getReportModeVO();

		if (reportModeVO == null) {
			// 交易流程中没有资金接口需要在此check获得url
			reportModeVO = new TradeModeVO();
			reportModeVO.setHttpCommunicateMode(IpUtil.getIP(currentTrade
					.getLoginModeUrl()) + "/report-frontend/mobileHttpServlet", false);

			currentTrade.setReportModeVO(reportModeVO);
		}
		
		// With a null callback, a failed check yields null here, which is handled just below.
		CheckUser checkUser = new CheckUser(null);
		TradeModeVO tempModeVO = checkUser.checkUser(reportModeVO, currentTrade);

		// Both failure paths add a failed entry first, then signFailTip throws, ending the whole
		// sync.
		if (tempModeVO == null) {

			AssetVO singleMarketAsset = new AssetVO();

			singMarket(singleMarketAsset, currentTrade);

			singleMarketAsset.setAssetSuccess(false);

			signalMarktAssets.add(singleMarketAsset);

			GnntLog.e(tag, "m6我的资产协议check失败");

			signFailTip("同步失败!");

		} else {
			AssetDataQueryReqVO req = new AssetDataQueryReqVO();
			req.setUserId(currentTrade.getTradeVO().getTrade());
			req.setSessionId(currentTrade.getSessonId());

			// The response is cast from whatever the communicator returns for this request type.
			AssetDataQueryRepVO rep = (AssetDataQueryRepVO) reportModeVO
					.getHttpCommunicateMode().getResponseVO(req);

			if (rep.getResult().getRetcode() < 0) {
				
				GnntLog.e(tag, "m6资金计算失败");

				GnntLog.e(tag, "交易员" + currentTrade.getTradeVO().getTrade());
				GnntLog.e(tag, "url---");
				GnntLog.e(tag, "message" + rep.getResult().getRetMessage());

				AssetVO singleMarketAsset = new AssetVO();

				singMarket(singleMarketAsset, currentTrade);

				singleMarketAsset.setAssetSuccess(false);

				signalMarktAssets.add(singleMarketAsset);

				signFailTip("同步失败!");

				return;
			}

			String equityStr = rep.getResult().getEquity();
			String totalProfitLossStr = rep.getResult().getTotalProfitLoss();
			String totalLoanStr = rep.getResult().getTotalLoan();

			double dqqyTemp = 0;
			double cyykTemp = 0;
			double hkTemp = 0;
			double ykblTemp = 0;

			// Empty or null strings count as 0; a value that does not parse throws
			// NumberFormatException, which updateAsset catches.
			if (!TextUtils.isEmpty(equityStr)) {
				dqqyTemp = Double.parseDouble(equityStr);
			}

			if (!TextUtils.isEmpty(totalProfitLossStr)) {
				cyykTemp = Double.parseDouble(totalProfitLossStr);
			}

			if (!TextUtils.isEmpty(totalLoanStr)) {
				hkTemp = Double.parseDouble(totalLoanStr);
			}

			// The ratio is kept as a fraction, and initListViewData multiplies it by 100. Example:
			// equity 1500.5, profit -30 and loan 600 give ykbl -0.05, listed as -5.00. A loan of 0
			// or less leaves the ratio at 0.
			if (hkTemp > 0) {
				ykblTemp = cyykTemp / hkTemp;
			}

			AssetVO singleMarketAsset = new AssetVO();

			singMarket(singleMarketAsset, currentTrade);
			singleMarketAsset.setHk(hkTemp);
			singleMarketAsset.setDqqy(dqqyTemp);
			singleMarketAsset.setCyyk(cyykTemp);
			singleMarketAsset.setYkbl(ykblTemp);
			singleMarketAsset.setAssetSuccess(true);

			signalMarktAssets.add(singleMarketAsset);
		}

	}

	/**
	 * M3资金计算
	 * 
	 * @param currentTrade
	 * @param signalMarktAssets
	 */
	private void multiMarketAssetM3(TradeMangerExtVO currentTrade,
			List<AssetVO> signalMarktAssets) {

		// The response is cached on the trade only when its retcode is 0 or more, so a failed
		// query is repeated on the next sync while a good one is reused.
		MyAssetRepVO responseVO = currentTrade.getMyAssetRepVO();

		if (responseVO == null) {

			HTTPCommunicate mAssetHttpMode = new HTTPCommunicate(MemoryData
					.getInstance().getZyhUrl());
			MyAssetReqVO mMyAssetReqVO = new MyAssetReqVO();
			mMyAssetReqVO.setSFSBM(MemoryData.getInstance().getSfsbm());
			mMyAssetReqVO.setSCBH(currentTrade.getTradeVO().getMarketId());
			mMyAssetReqVO.setSESSIONID(Long.toString(MemoryData.getInstance()
					.getZhyhSessionID()));

			responseVO = (MyAssetRepVO) mAssetHttpMode
					.getResponseVO(mMyAssetReqVO);

			if (responseVO.getResult().getRetCode() >= 0) {
				currentTrade.setMyAssetRepVO(responseVO);
			}
		}

		// 不支持M6的市场
		if (responseVO.getResult().getRetCode() >= 0) {

			List<MyAssetRepVO.MyAssetMode> tempModeVOList = responseVO
					.getResultList().getAssetModelInfoList();

			// 将查询资金清算返回来的交易方式放到modelList里并获取锁
			for (MyAssetRepVO.MyAssetMode jymsbhModel : tempModeVOList) {

				// Each listed mode that the trade knows gets a session check, and a failure inside
				// it can throw through signFailTip.
				for (TradeModeVO tradeModeVO : currentTrade.getModeList()) {

					if (tradeModeVO.getTradeModeId().equals(
							jymsbhModel.getJYMSBH())) {

						checkSession(currentTrade, tradeModeVO);

						break;
					}
				}
			}

			List<ModeAssetVO> modeAssetList = new ArrayList<ModeAssetVO>();

			boolean modeIsFail = false;

			TradeModeInitDataVO tempTradeModeInitData = null;

			FundVO tradeModeAsset = null;

			// Each recognized JYMSBH value is fetched with its own client and recorded with a
			// display name and a pxh sort key. Unknown values are passed over, and a mode without
			// permission is skipped. The first failed fetch sets modeIsFail and stops the loop.
			for (MyAssetRepVO.MyAssetMode markModel : tempModeVOList) {

				if (markModel.getJYMSBH().equals("10")) {

					if (!TradeUtils.tradeModePermissionWithTag(currentTrade,
							markModel.getJYMSBH())) {
						continue;
					}

					tempTradeModeInitData = TradeUtils
							.tradeModeInterfaceInitData(currentTrade,
									"10");

					TradeModeManagerM3 mTradeModeManagerM3 = new TradeModeManagerM3();

					tradeModeAsset = mTradeModeManagerM3.saleManager()
							.getFund(tempTradeModeInitData.getTraderVo(),
									tempTradeModeInitData.getUrl());

					if (tradeModeAsset == null || !tradeModeAsset.getIsSuccess()) {

						modeIsFail = true;

						GnntLog.e(tag, "直供资金接口没有正常返回数据");

						break;
					}

					ModeAssetVO tempModeAssetVO = new ModeAssetVO();

					tempModeAssetVO.setFloatPL(tradeModeAsset.getFloatPL());
					tempModeAssetVO.setCapital(tradeModeAsset.getCapital());
					tempModeAssetVO.setHoldfunds(tradeModeAsset.getHoldfunds());
					tempModeAssetVO.setRealfunds(tradeModeAsset.getRealfunds());
					tempModeAssetVO.setZjcbh(markModel.getZJCBH());
					tempModeAssetVO.setBh(markModel.getBH());
					tempModeAssetVO.setTradeModeNm("直供");
					tempModeAssetVO.setPxh(0);

					modeAssetList.add(tempModeAssetVO);

				} else if (markModel.getJYMSBH().equals("1")
						|| markModel.getJYMSBH().equals("8")) {

					if (!TradeUtils.tradeModePermissionWithTag(currentTrade,
							markModel.getJYMSBH())) {
						continue;
					}

					tempTradeModeInitData = TradeUtils
							.tradeModeInterfaceInitData(currentTrade,
									"1");

					tradeModeAsset = new IssueHarmonize(currentTrade.getTradeVO().isSupportM6()).getFund(tempTradeModeInitData.getTraderVo(),
									tempTradeModeInitData.getUrl());

					if (tradeModeAsset == null || !tradeModeAsset.getIsSuccess()) {

						modeIsFail = true;

						GnntLog.e(tag, "投资品资金接口没有正常返回数据");

						break;
					}

					ModeAssetVO tempModeAssetVO = new ModeAssetVO();

					tempModeAssetVO.setFloatPL(tradeModeAsset.getFloatPL());
					tempModeAssetVO.setCapital(tradeModeAsset.getCapital());
					tempModeAssetVO.setHoldfunds(tradeModeAsset.getHoldfunds());
					tempModeAssetVO.setRealfunds(tradeModeAsset.getRealfunds());
					tempModeAssetVO.setZjcbh(markModel.getZJCBH());
					tempModeAssetVO.setBh(markModel.getBH());
					tempModeAssetVO.setTradeModeNm("投资品");
					tempModeAssetVO.setPxh(1);

					modeAssetList.add(tempModeAssetVO);

				} else if (markModel.getJYMSBH().equals("3")) {

					if (!TradeUtils.tradeModePermissionWithTag(currentTrade,
							markModel.getJYMSBH())) {
						continue;
					}

					tempTradeModeInitData = TradeUtils
							.tradeModeInterfaceInitData(currentTrade,
									"3");

					tradeModeAsset = new QuoteHarmonize(currentTrade.getTradeVO().isSupportM6()).getFund(
							tempTradeModeInitData.getTraderVo().getTraderId(),
							tempTradeModeInitData.getTraderVo().getSessionID(),
							tempTradeModeInitData.getUrl());

					if (tradeModeAsset == null || !tradeModeAsset.getIsSuccess()) {

						modeIsFail = true;

						GnntLog.e(tag, "报价资金接口没有正常返回数据");

						break;
					}

					ModeAssetVO tempModeAssetVO = new ModeAssetVO();

					tempModeAssetVO.setFloatPL(tradeModeAsset.getFloatPL());
					tempModeAssetVO.setCapital(tradeModeAsset.getCapital());
					tempModeAssetVO.setHoldfunds(tradeModeAsset.getHoldfunds());
					tempModeAssetVO.setRealfunds(tradeModeAsset.getRealfunds());
					tempModeAssetVO.setZjcbh(markModel.getZJCBH());
					tempModeAssetVO.setBh(markModel.getBH());
					tempModeAssetVO.setTradeModeNm("报价");
					tempModeAssetVO.setPxh(3);

					modeAssetList.add(tempModeAssetVO);

				} else if (markModel.getJYMSBH().equals("4")) {

					if (!TradeUtils.tradeModePermissionWithTag(currentTrade,
							markModel.getJYMSBH())) {
						continue;
					}

					tempTradeModeInitData = TradeUtils
							.tradeModeInterfaceInitData(currentTrade,
									"4");

					tradeModeAsset = new TimerBargainHarmonize(currentTrade.getTradeVO().isSupportM6())
							.getFund(tempTradeModeInitData.getTraderVo(),
									tempTradeModeInitData.getUrl());

					if (tradeModeAsset == null || !tradeModeAsset.getIsSuccess()) {

						modeIsFail = true;

						GnntLog.e(tag,
								"订单资金接口没有正常返回数据");

						break;
					}

					ModeAssetVO tempModeAssetVO = new ModeAssetVO();

					tempModeAssetVO.setFloatPL(tradeModeAsset.getFloatPL());
					tempModeAssetVO.setCapital(tradeModeAsset.getCapital());
					tempModeAssetVO.setHoldfunds(tradeModeAsset.getHoldfunds());
					tempModeAssetVO.setRealfunds(tradeModeAsset.getRealfunds());
					tempModeAssetVO.setZjcbh(markModel.getZJCBH());
					tempModeAssetVO.setBh(markModel.getBH());
					tempModeAssetVO.setTradeModeNm("订单");
					tempModeAssetVO.setPxh(5);

					modeAssetList.add(tempModeAssetVO);

				} else if (markModel.getJYMSBH().equals("12")) {

					if (!TradeUtils.tradeModePermissionWithTag(currentTrade,
							markModel.getJYMSBH())) {
						continue;

					}

					tempTradeModeInitData = TradeUtils
							.tradeModeInterfaceInitData(currentTrade,
									"12");

					TradeModeManagerM3 mTradeModeManagerM3 = new TradeModeManagerM3();

					tradeModeAsset = mTradeModeManagerM3.directSellManager()
							.getFund(tempTradeModeInitData.getTraderVo(),
									tempTradeModeInitData.getUrl());

					if (tradeModeAsset == null || !tradeModeAsset.getIsSuccess()) {

						modeIsFail = true;

						GnntLog.e(tag,
								"购销资金接口没有正常返回数据");

						break;
					}

					ModeAssetVO tempModeAssetVO = new ModeAssetVO();

					tempModeAssetVO.setFloatPL(tradeModeAsset.getFloatPL());
					tempModeAssetVO.setCapital(tradeModeAsset.getCapital());
					tempModeAssetVO.setHoldfunds(tradeModeAsset.getHoldfunds());
					tempModeAssetVO.setRealfunds(tradeModeAsset.getRealfunds());
					tempModeAssetVO.setZjcbh(markModel.getZJCBH());
					tempModeAssetVO.setBh(markModel.getBH());
					tempModeAssetVO.setTradeModeNm("购销");
					tempModeAssetVO.setPxh(4);

					modeAssetList.add(tempModeAssetVO);

				} else if(markModel.getJYMSBH().equals("9")) {

					if (!TradeUtils.tradeModePermissionWithTag(currentTrade,
							markModel.getJYMSBH())) {
						continue;
					}

					tempTradeModeInitData = TradeUtils
							.tradeModeInterfaceInitData(currentTrade,
									"9");

					tradeModeAsset = new TiaoQiHarmonize(currentTrade.getTradeVO().isSupportM6())
							.getFund(tempTradeModeInitData.getTraderVo(),
									tempTradeModeInitData.getUrl());

					if (tradeModeAsset == null || !tradeModeAsset.getIsSuccess()) {

						modeIsFail = true;

						GnntLog.e(tag, "调期资金接口没有正常返回数据");

						break;
					}

					ModeAssetVO tempModeAssetVO = new ModeAssetVO();

					tempModeAssetVO.setFloatPL(tradeModeAsset.getFloatPL());
					tempModeAssetVO.setCapital(tradeModeAsset.getCapital());
					tempModeAssetVO.setHoldfunds(tradeModeAsset.getHoldfunds());
					tempModeAssetVO.setRealfunds(tradeModeAsset.getRealfunds());
					tempModeAssetVO.setZjcbh(markModel.getZJCBH());
					tempModeAssetVO.setBh(markModel.getBH());
					tempModeAssetVO.setTradeModeNm("调期");
					tempModeAssetVO.setPxh(6);

					modeAssetList.add(tempModeAssetVO);
				}
			}

			// One failed mode fails the whole market; modes fetched before it are discarded.
			if (modeIsFail) {

				AssetVO singleMarketAsset = new AssetVO();

				singMarket(singleMarketAsset, currentTrade);
				singleMarketAsset.setAssetSuccess(false);

				signalMarktAssets.add(singleMarketAsset);

				signFailTip("同步失败!");

				return;
			}

			double dqqyTemp = 0;
			double ccyk = 0;
			double hkTemp = 0;
			double ykblTemp = 0;

			// 对modeAssetList按照相应的排序进行排序
			Collections.sort(modeAssetList);

			for (ModeAssetVO modeAsset : modeAssetList) {
				ccyk += modeAsset.getFloatPL();
			}

			for (ModeAssetVO modeAsset : modeAssetList) {
				hkTemp += modeAsset.getHoldfunds();
			}

			// ykbl stays a fraction here, as in the M6 path; an hk of 0 leaves it at 0.
			if (hkTemp != 0) {
				ykblTemp = ccyk / hkTemp;
			}

			List<String> tempZjcbh = new ArrayList<String>();

			// 遍历整个list ,如果资金账户已经有了，则保证金要在当期期权的基础上减掉已用保证金
			for (ModeAssetVO modeAsset : modeAssetList) {

				// Example: two modes share zjcbh Z, the first with capital 1000 and the second
				// with capital 1000 and realfunds 800; dqqy becomes 1000 + (1000 - 800) = 1200.
				if (tempZjcbh.contains(modeAsset.getZjcbh())) {

					dqqyTemp = dqqyTemp + modeAsset.getCapital()
							- modeAsset.getRealfunds();

				} else {
					tempZjcbh.add(modeAsset.getZjcbh());
					dqqyTemp = dqqyTemp + modeAsset.getCapital();
				}
			}

			AssetVO singleMarketAsset = new AssetVO();

			singMarket(singleMarketAsset, currentTrade);

			singleMarketAsset.setHk(hkTemp);
			singleMarketAsset.setDqqy(dqqyTemp);
			singleMarketAsset.setCyyk(ccyk);
			singleMarketAsset.setYkbl(ykblTemp);
			singleMarketAsset.setAssetSuccess(true);

			signalMarktAssets.add(singleMarketAsset);

		} else {

			// A negative retcode fails the market and ends the sync through signFailTip.
			AssetVO singleMarketAsset = new AssetVO();

			singMarket(singleMarketAsset, currentTrade);
			singleMarketAsset.setAssetSuccess(false);

			signalMarktAssets.add(singleMarketAsset);

			signFailTip(responseVO.getResult().getRetMessage());

		}

	}

	/**
	 * Every entry, failed or not, gets these identity fields so its row can still name the market
	 * and trader.
	 */
	private void singMarket(AssetVO singleMarketAsset,
			TradeMangerExtVO currentTrade) {

		singleMarketAsset.setMarketNm(currentTrade.getTradeVO().getMarketNm());
		singleMarketAsset.setTrade(currentTrade.getTradeVO().getTrade());
		singleMarketAsset.setMarketLogo(currentTrade.getTradeVO()
				.getMarketImgPath());
		singleMarketAsset.setTradeTag(currentTrade.getTradeVO()
				.getTradeUniqueTag());
		singleMarketAsset.setMarketId(currentTrade.getTradeVO().getMarketId());

	}

	/**
	 * The back button and the sync text share one listener that switches on view id.
	 */
	private void initView(View view) {
		mTvDataSync = (TextView) view.findViewById(R.id.t_myasset_sync);
		mTvTitle = (TextView) view.findViewById(R.id.t_title_center);
		mTvTitle.setVisibility(View.VISIBLE);
		mTvTitle.setText(getResources().getString(R.string.t_my_assets));
		mImgBtnBack = (ImageButton) view.findViewById(R.id.t_imgBtn_back);
		mImgBtnBack.setVisibility(View.VISIBLE);

		mImgBtnBack.setOnClickListener(listener);
		mTvDataSync.setOnClickListener(listener);

		mTvAllMarketDqqy = (TextView) view.findViewById(R.id.t_myassets_dqqy);
		mTvAllMarketZyk = (TextView) view.findViewById(R.id.t_myassets_zyk);
		mTvAllMarketYkbl = (TextView) view.findViewById(R.id.t_myassets_zyklu);

		mLvMyasset = (ListView) view.findViewById(R.id.t_assets_listView);
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.t_imgBtn_back) {

				getActivity().finish();

			} else if (v.getId() == R.id.t_myasset_sync) {

				List<TradeMangerVO> trades = TradeUtils
						.tradesQuerySharedPreferences2(
								getActivity(),
								"trade_bind_local");

				// With nothing bound, rows are cleared and the guide replaces this page.
				if (trades.size() == 0) {

					// 清空数据+展示引导图
					mSignalmarketListData.clear();
					mAdapter.notifyDataSetChanged();
					displayGuide();
					return;
				}

				// 倒计时未结束时不同步
				if (!mTvDataSync.getText().equals(getActivity().getString(R.string.t_myasset_sync))) {
					return;
				}

				if (MemoryData.getInstance()
						.getProtectPwd() == null) {

					// displayInputProtectPwd returns null only when no trader is bound, which the
					// check above has already ruled out.
					MyAssetInputProtectPwdFragment mPwdFragment = displayInputProtectPwd();
					mPwdFragment.setExitMyAsset(false);
				} else {

					updateAsset();
				}
			}
		}
	};

	
	
	/**
	 * Replaces the t_container content with the guide, tagged with this class's simple name.
	 */
	public void displayGuide() {

		MyAssetGuidePictureFragment mAssetGuidePictureFragment = new MyAssetGuidePictureFragment();

		FragmentTransaction ft = getFragmentManager().beginTransaction();

		ft.replace(R.id.t_container, mAssetGuidePictureFragment,
				MyAssetsFragment.class.getSimpleName());

		ft.commit();

	}

	/**
	 * 忘记交易密码区别对待
	 */
	public void umwrapAndForget() {

		// Unbinds every trader and drops the cache, then resets the trade stack. When fragment 0
		// is a TradeMainFragment it rewinds with argument 1; otherwise it rewinds with 0 and adds
		// a TradeLoginFrameFragment. Finally the guide replaces this page.
		List<String> trades = TradeUtils.tradesQuerySharedPreferences(
				getActivity(), "trade_bind_local");

		TradeUtils.tradesDeleteSharedPreferences(getActivity(), trades,
				"trade_bind_local");

		clearLocalAsset();

		if (FragmentsManager.getInstance().getFragment(0) instanceof TradeMainFragment) {
			FragmentsManager fragmentsManager = FragmentsManager.getInstance();
			fragmentsManager.backPressFragmentsManagerStack(
					MemoryData.getInstance().getTradeFragmentManager(), 1);

		} else {

			FragmentsManager fragmentsManager = FragmentsManager.getInstance();

			fragmentsManager.backPressFragmentsManagerStack(
					MemoryData.getInstance().getTradeFragmentManager(), 0);

			TradeUtils.addFragmentShowOperty(new TradeLoginFrameFragment(),
					MemoryData.getInstance().getTradeFragmentManager(), 0);

		}

		displayGuide();

	}

	/**
	 * 显示输入保护密码fragment
	 * 
	 * @return 没有绑定交易员时返回null
	 */
	private MyAssetInputProtectPwdFragment displayInputProtectPwd() {

		// The dialog targets the first bound trader and reports back to this fragment, both as its
		// owner and as the password callback; it is shown with the inherited fragmentManager.
		List<TradeMangerVO> trades = TradeUtils
				.tradesQuerySharedPreferences2(
						getActivity(),
						"trade_bind_local");

		if (trades.size() == 0) {
			return null;
		}

		TradeMangerVO trade = trades.get(0);

		MyAssetInputProtectPwdFragment mMyAssetInputProtectPwdFragment = new MyAssetInputProtectPwdFragment();

		mMyAssetInputProtectPwdFragment.setMyAssetsFragment(this);
		mMyAssetInputProtectPwdFragment
				.setIDisplayProtectedPwdInput(MyAssetsFragment.this);

		Bundle mBundle = new Bundle();
		mBundle.putString("tradeTag", trade.getTradeUniqueTag());
		mMyAssetInputProtectPwdFragment.setArguments(mBundle);

		mMyAssetInputProtectPwdFragment.show(fragmentManager, null);

		return mMyAssetInputProtectPwdFragment;

	}

	public String getProtectedPwd() {
		return protectedPwd;
	}

	public void setProtectedPwd(String protectedPwd) {
		this.protectedPwd = protectedPwd;
	}

	private String protectedPwd;

	/**
	 * Returns the live list, not a copy, so callers see later rebuilds.
	 */
	public List<AssetVO> getMulityMarketAssets() {
		return mulityMarketAssets;
	}

	/**
	 * Appends without checking for duplicates; callers clear the list before refilling it.
	 */
	public void addMulityMarketAssets(AssetVO mulityMarketAsset) {
		this.mulityMarketAssets.add(mulityMarketAsset);
	}

	public TextView getDataSync() {
		return mTvDataSync;
	}

	public void setDataSync(TextView dataSync) {
		this.mTvDataSync = dataSync;
	}

	@Override
	public void againDisplayProtectedFragment(String reason) {
		// 不区分失败原因，都弹框让用户确定

		displayInputProtectPwd();
	}

	/**
	 * performClick runs the sync listener at once, with its binding, countdown and password
	 * checks.
	 */
	@Override
	public void refreshBindTraders() {

		mTvDataSync.performClick();
	}

	/**
	 * commit writes synchronously, so the startSyncTime call that follows a success reads the new
	 * value.
	 */
	private void remainTimeLocal(long longTime) {
		
		mSyncDateSp.edit().putLong("asset_remain_time", longTime).commit();
		
	}
	
	@Override
	public void bindTradeLoginInputPwdLogin(TradeMangerVO trader,
			String markeetProtectedPwd) {
		
		
	}

	// 我的资产页面详细数据适配器类
	public class MyAssetsAdapterVO {

		/**
		 * Type 1 marks a market row built by initListViewData; rows of type 0 are skipped in tag
		 * matching and in loadLocalData's totals.
		 */
		private int type = 0;
		private String MemberName;
		private String MemberId;

		private String marketName;
		private String trader;

		private String marketLogo;
		private String marketId;

		/**
		 * Number fields hold strings already formatted to 2 digits; dqqy, cyyk and hk are parsed
		 * back with Double.parseDouble when a flagged row feeds the totals.
		 */
		private String dqqy;
		private String zyk;
		private String ykbl;
		private String hk;
		private String cyyk;
		private String tradeTag;

		// 默认没有添加资产信息
		private boolean isAddAsset = false;

		// 默认资产未获取成功
		private boolean isAssetSuccess = false;

		/**
		 * Sets only type and name; every other string stays null.
		 */
		public MyAssetsAdapterVO(int type, String MemberName) {
			this.type = type;
			this.MemberName = MemberName;
		}

		/**
		 * initListViewData passes cyyk as zyk and the ratio already scaled to a percentage as
		 * ykbl.
		 */
		public MyAssetsAdapterVO(int type, String memberName, String marketName,
				String trader, String dqqy, String zyk, String ykbl) {
			this.type = type;
			this.MemberName = memberName;
			this.marketName = marketName;
			this.trader = trader;
			this.dqqy = dqqy;
			this.zyk = zyk;
			this.ykbl = ykbl;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getMemberName() {
			return MemberName;
		}

		public void setMemberName(String memberName) {
			this.MemberName = memberName;
		}

		public String getMarketName() {
			return marketName;
		}

		public void setMarketName(String marketNm) {
			this.marketName = marketNm;
		}

		public String getTrader() {
			return trader;
		}

		public void setTrader(String trader) {
			this.trader = trader;
		}

		public String getDqqy() {
			return dqqy;
		}

		public void setDqqy(String dqqy) {
			this.dqqy = dqqy;
		}

		public String getZyk() {
			return zyk;
		}

		public void setZyk(String zyk) {
			this.zyk = zyk;
		}

		public String getYkbl() {
			return ykbl;
		}

		public void setYkbl(String ykbl) {
			this.ykbl = ykbl;
		}

		public String getMarketLogo() {
			return marketLogo;
		}

		public void setMarketLogo(String marketLogo) {
			this.marketLogo = marketLogo;
		}

		public String getHk() {
			return hk;
		}

		public void setHk(String hk) {
			this.hk = hk;
		}

		public boolean isAddAsset() {
			return isAddAsset;
		}

		public void setAddAsset(boolean isAddAsset) {
			this.isAddAsset = isAddAsset;
		}

		public String getCyyk() {
			return cyyk;
		}

		public void setCyyk(String cyyk) {
			this.cyyk = cyyk;
		}

		public String getTradeTag() {
			return tradeTag;
		}

		public void setTradeTag(String tradeTag) {
			this.tradeTag = tradeTag;
		}

		public boolean isAssetSuccess() {
			return isAssetSuccess;
		}

		public void setAssetSuccess(boolean isAssetSuccess) {
			this.isAssetSuccess = isAssetSuccess;
		}

		public String getMemberId() {
			return MemberId;
		}

		public void setMemberId(String memberId) {
			MemberId = memberId;
		}

		public String getMarketId() {
			return marketId;
		}

		public void setMarketId(String marketId) {
			this.marketId = marketId;
		}

	}

	/**
	 * A Thread subclass used only as the Runnable handed to runOnUiThread, so run executes on the
	 * UI thread; start is never called on it.
	 */
	class MyThreadAsset extends Thread {
		private double dqqy;
		private double zyk;
		private double ykbl;

		public MyThreadAsset(double dqqy, double zyk, double ykbl) {

			this.dqqy = dqqy;
			this.zyk = zyk;
			this.ykbl = ykbl;
		}

		@Override
		public void run() {

			GnntLog.e(tag, "资产计算****************");

			GnntLog.e(tag, "ykbl=" + ykbl);

			// The ratio is rounded by Arith.format and formatted by fmtDoublen, both to 2 digits,
			// before the % sign is added.
			String ykblRate = StrConvertTool.fmtDoublen(Double.valueOf(Arith.format(ykbl, 2)), 2);
			GnntLog.e(tag, "ykblRate" + ykblRate);
			GnntLog.e(tag, "------------------------------");

			mTvAllMarketDqqy.setText(StrConvertTool
					.fmtDoublen(dqqy, 2));
			mTvAllMarketZyk.setText(StrConvertTool
					.fmtDoublen(zyk, 2));
			mTvAllMarketYkbl.setText(ykblRate + "%");

			// 盈亏颜色区分
			if (zyk > 0) {
				mTvAllMarketZyk.setTextColor(getResources().getColor(R.color.t_price_red));
				mTvAllMarketYkbl.setTextColor(getResources().getColor(R.color.t_price_red));
			} else if (zyk < 0) {
				mTvAllMarketZyk.setTextColor(getResources().getColor(R.color.t_price_green));
				mTvAllMarketYkbl.setTextColor(getResources().getColor(R.color.t_price_green));
			} else if (zyk == 0) {
				//-0.00不让显示绿的
				mTvAllMarketZyk.setTextColor(getResources().getColor(R.color.t_price_black));
				mTvAllMarketYkbl.setTextColor(getResources().getColor(R.color.t_price_black));
			} else {
				// Reached only when zyk is NaN, since every other double passes one of the three
				// comparisons above.
				mTvAllMarketDqqy.setText(getActivity().getString(R.string.t_myasset_no_value));
				mTvAllMarketZyk.setText(getActivity().getString(R.string.t_myasset_no_value));
				mTvAllMarketYkbl.setText(getActivity().getString(R.string.t_myasset_no_value));
				mTvAllMarketZyk.setTextColor(getResources().getColor(R.color.t_price_black));
				mTvAllMarketYkbl.setTextColor(getResources().getColor(R.color.t_price_black));
			}

		}
	}
	
	
	/**
	 * Counts down the remaining wait and updates the sync text on each tick; taps on the sync text
	 * are accepted again only after onFinish restores its label.
	 */
	private class SyncTimeCount extends CountDownTimer {  
		  
        /** 
         * @param millisInFuture 
         *            总时间 
         * @param countDownInterval 
         *            间隔时间 
         */  
        public SyncTimeCount(long millisInFuture, long countDownInterval) {  
            super(millisInFuture, countDownInterval);  
        }  
  
        @Override  
        public void onTick(long millisUntilFinished) {  
        	// Integer division drops the fraction, so 39500 ms left shows 39 seconds.
        	mTvDataSync.setText("剩余:" +  
                    Long.toString(millisUntilFinished / 1000) + "秒");  
            
        }  
  
        @Override  
        public void onFinish() {  
        	
        	mTvDataSync.setText(getActivity().getString(
					R.string.t_myasset_sync));
            
        }  
    }

	/**
	 * Records the tip only when none is pending, then always throws MyAssetFailException with it;
	 * the throw abandons the rest of the sync up to updateAsset's catch.
	 */
	private void signFailTip(String message) {

		if (mAssetPostErrorTip == null) {

			mAssetPostErrorTip = "同步失败!";
		}

		throw new MyAssetFailException(mAssetPostErrorTip);
	}

	@Override
	public void traderFlowComplete(TradeMangerExtVO tradeExtVO) {

		// Stores the new session in the logged-in map under the trader's unique tag, where
		// loginAllTrades, calculateAllTradeAsset and updateTradMain look it up, then updates the
		// bound record.
		MemoryData.getInstance().getLoginTradesMap()
				.put(tradeExtVO.getTradeVO().getTradeUniqueTag(), tradeExtVO);

		TradeLoginUtil.updateLocalBindRecord(getActivity(),
				tradeExtVO.getTradeVO());
	}

	@Override
	public String traderFlowFail(String redirect, Long retcode,
			String errorMessage, String traderTag) {

		// signFailTip always throws, so this method never returns normally.
		signFailTip(errorMessage);

		return null;
	}
}
