/*
 * Shows a top-five ranking grid that is either an issue ranking or a time-bargain ranking, chosen
 * by the model ID passed in the fragment arguments. A background RankThread asks the shared HQ
 * HTTP communicator for five records, then sleeps 60 seconds, and repeats. It stores each
 * successful reply in the list field for the active mode and posts a message. rankHandler then
 * pushes that list into the matching adapter on the Handler's thread. Lifecycle callbacks pause,
 * restore, wake or stop the thread, and onResume also runs one extra fetch on a separate thread
 * that sends no message.
 */
package gnnt.MEBS.FrameWork.zhyh.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.Constants;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.adapter.RanklistIssueAdapter;
import gnnt.MEBS.FrameWork.zhyh.adapter.RanklistTimeBargainAdapter;
import gnnt.MEBS.FrameWork.zhyh.view.NoScrollGridView;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.IssueRankRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.TimeBargainRankRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.IssueRankResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.TimeBargainRankResponseVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.ArrayList;
import java.util.List;

public class RanklistTop5Fragment extends BaseFragment {
	private NoScrollGridView gvChart;

	private RankThread thread;
	/**
	 * This is only a default, because onCreate overwrites it from the arguments; any value other
	 * than ISSUE_MODELID selects the time-bargain mode everywhere in this class.
	 */
	private int modelID = Constants.ISSUE_MODELID;
	public static final String MODELID = "modelID";
	private RanklistIssueAdapter issueAdapter;
	private RanklistTimeBargainAdapter timeAdapter;
	private List<IssueRankResponseVO.IssueRankInfo> mIssueList = new ArrayList<IssueRankResponseVO.IssueRankInfo>();
	private List<TimeBargainRankResponseVO.TimeBargainInfo> mTimeBargainList = new ArrayList<TimeBargainRankResponseVO.TimeBargainInfo>();

	/**
	 * Only one adapter exists per fragment, and both this handler and onCreateView branch on the
	 * same modelID, so the handler never touches the adapter that was left null.
	 */
	private Handler rankHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mIssueList == null && mTimeBargainList == null) {
				return;
			}
			if (modelID == Constants.ISSUE_MODELID) {
				issueAdapter.setData(mIssueList, modelID);
			} else {
				timeAdapter.setData(mTimeBargainList, modelID);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This is read before super.onCreate, so the fragment must carry arguments, which
		// newInstance provides; a missing key makes getInt return 0.
		modelID = getArguments().getInt(MODELID);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ranklist, container, false);
		gvChart = (NoScrollGridView) view.findViewById(R.id.gv_home);
		if (modelID == Constants.ISSUE_MODELID) {
			issueAdapter = new RanklistIssueAdapter(getActivity(), gvChart);
			gvChart.setAdapter(issueAdapter);
		} else {
			timeAdapter = new RanklistTimeBargainAdapter(getActivity(), gvChart);
			gvChart.setAdapter(timeAdapter);
		}
		gvChart.setFocusable(false);
		// When the view is recreated, this stops any earlier loop so that only one polling thread
		// runs per fragment.
		if (thread != null) {
			thread.pleaseStop();
		}
		thread = new RankThread();
		thread.start();
		return view;
	}

	public static RanklistTop5Fragment newInstance(int modelID) {
		final Bundle args = new Bundle();
		args.putInt(MODELID, modelID);
		final RanklistTop5Fragment fragment = new RanklistTop5Fragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * 请求排行榜数据
	 */
	private void requestRank5() {
		if (modelID == Constants.ISSUE_MODELID) {
			IssueRankRequestVO requestVO = new IssueRankRequestVO();
			requestVO.setCount(5);
			IssueRankResponseVO response = (IssueRankResponseVO) MemoryData.getInstance().getHQHttpCommunicate().getResponseVO(requestVO);
			// The stored list is replaced only when the return code is 0; on a failed or null
			// reply the previous list stays, and the next handler message re-sends it.
			if (response != null && response.getResult() != null && response.getResult().getRetCode() == 0) {
				mIssueList = response.getResultList().getRecords();
			}
		} else {
			TimeBargainRankRequestVO requestVO = new TimeBargainRankRequestVO();
			requestVO.setCount(5);
			TimeBargainRankResponseVO response = (TimeBargainRankResponseVO) MemoryData.getInstance().getHQHttpCommunicate().getResponseVO(requestVO);
			if (response != null && response.getResult() != null && response.getResult().getRetCode() == 0) {
				mTimeBargainList = response.getResultList().getRecords();
			}
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (hidden) {
			if (this.thread != null) {
				this.thread.pause();
			}
		} else {
			if (this.thread != null) {
				this.thread.restore();
				// The interrupt cuts the 60-second sleep short, so a newly shown fragment
				// refreshes at once instead of waiting up to a minute.
				this.thread.notifyT();
			}
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onPause() {
		if (this.thread != null) {
			this.thread.pause();
		}
		super.onPause();
	}

	@Override
	public void onStart() {
		if (this.thread != null) {
			this.thread.restore();
		}
		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (this.thread != null) {
			this.thread.pleaseStop();
		}
	}

	@Override
	public void onResume() {
		if (this.thread != null) {
			this.thread.restore();
		}
		// This fetch only replaces the list field; the adapter sees the new data on the next
		// RankThread message.
		new Thread(new Runnable() {
			@Override
			public void run() {
				requestRank5();
			}
		}).start();
		super.onResume();
	}

	private class RankThread extends Thread {
		/**
		 * Both flags are volatile because lifecycle callbacks write them while the polling loop
		 * reads them on another thread.
		 */
		private volatile boolean stop = false;
		private volatile boolean pause = false;

		public void pause() {
			this.pause = true;
		}

		public void restore() {
			this.pause = false;
		}

		public void notifyT() {
			try {
				interrupt();
			} catch (Exception e) {
				GnntLog.e(tag, "------------->Wake up dormant thread anomalies");
			}
		}

		/**
		 * Setting the flags and then interrupting lets a sleeping loop wake and exit right away
		 * rather than after its remaining sleep.
		 */
		public void pleaseStop() {
			GnntLog.d(tag, "stop CommodityDataQuery");
			this.stop = true;
			this.pause = true;
			try {
				interrupt();
			} catch (Exception e) {
			}
		}

		@Override
		public void run() {
			// The sleep sits in finally, so every pass waits 60000 ms even after an exception or
			// while paused; a paused thread still wakes each minute just to re-check the flags.
			while (!this.stop) {
				try {
					if (!this.pause) {
						requestRank5();
						Message msg = rankHandler.obtainMessage();
						msg.what = modelID;
						rankHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					String msg = e.getMessage();
					if (msg != null)
						GnntLog.e(tag, msg);
				} finally {
					try {
						sleep(60000);
					} catch (InterruptedException e) {
					}
				}
			}
		}
	}
}
