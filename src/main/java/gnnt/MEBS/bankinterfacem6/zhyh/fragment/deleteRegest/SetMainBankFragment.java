/*
 * Lists the user's signed bank accounts and lets them pick one as the main bank. A registration
 * query runs through PostThread. Its records are joined with the bank list cached in MemoryData,
 * and only banks whose regest state is "1" are kept. Each match becomes a MainBankVO in
 * mainBankVOList, and bankSort moves the main bank to the front before the adapter redraws.
 * Tapping a secondary row asks for confirmation and posts a set-primary request; on success the
 * flags are rewritten and re-sorted locally without a new query. mainBankVOList is shared by the
 * adapter and both response handlers, and initAdapter must run before any query because it creates
 * that list.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.fragment.deleteRegest;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.R;
import gnnt.MEBS.bankinterfacem6.zhyh.fragment.BaseFragment;
import gnnt.MEBS.bankinterfacem6.zhyh.interfaces.IViewPager;
import gnnt.MEBS.bankinterfacem6.zhyh.interfaces.OnDialogClickListener;
import gnnt.MEBS.bankinterfacem6.zhyh.interfaces.OnViewClickListener;
import gnnt.MEBS.bankinterfacem6.zhyh.log.OutPutStackTrace;
import gnnt.MEBS.bankinterfacem6.zhyh.thread.PostThread;
import gnnt.MEBS.bankinterfacem6.zhyh.util.DialogUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.util.MemoryData;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.request.RegestInfoQueryReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.request.SetPrimaryBankIdReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.BanksInfoQueryRepVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.OnlyMessagRepVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.RegestInfoQueryRepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置主银行
 */
public class SetMainBankFragment extends BaseFragment
{
	private PullToRefreshListView mLvTransterRefresh;
	private LinearLayout mLlEmpty;
	private Button mBtnGoRegest;
	private MainBankAdapter mainBankAdapter;
	private List<MainBankVO>mainBankVOList;
	/**
	 * True on first creation and again after onDestroyView. It is cleared by the first query
	 * response of any outcome, so onViewCreated loads data only while no response has arrived for
	 * the current view.
	 */
	private boolean isOnViewCreateUpdateData = true;
	
	public SetMainBankFragment()
	{
		this.pagerTitle = "设置主银行";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.m6b_main_bank_main_layout, container, false);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		bindViews(view);
		initAdapter();
		// Loads without a progress dialog. Later refreshes come from setUserVisibleHint, which
		// shows progress, or from update.
		if (isOnViewCreateUpdateData)
		{
			getHistoryRegestInfos(false);
		}
		GnntLog.e(tag, "onViewCreated");
	}
	
	//测试数据
	private void initTestData()
	{
		for(int i=0;i<5;i++)
		{
			MainBankVO vo = new MainBankVO();
			vo.bankId = "11111111111";
			vo.bankNm = "北京银行";
			vo.bankCard = "457756781234";
			
			if (0 == i)
			{
				vo.isMainBank = true;
			}
			else
			{
				vo.isMainBank = false;
			}
			mainBankVOList.add(vo);
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		
		//判断当前fragment是可见
		if (isVisibleToUser)
		{
			try
			{
				// setUserVisibleHint can run before onViewCreated has bound the views. While the
				// list view is still null, no query is sent, because runOnUI would touch the list
				// view and the adapter.
				if (null != mLvTransterRefresh)
				{
					getHistoryRegestInfos(true);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(e));
			}


	
		}
	}
	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Re-arms the load in onViewCreated, since a recreated view starts with a new, empty list
		// from initAdapter.
		isOnViewCreateUpdateData = true;
	}
	
	/**
	 * 初始化适配器
	 */
	private void initAdapter()
	{
		mainBankVOList = new ArrayList<MainBankVO>();
		mainBankAdapter = new MainBankAdapter();
		mLvTransterRefresh.setAdapter(mainBankAdapter);
		// With pulling disabled, the refresh listener below is not reached by a pull gesture, but
		// onRefreshComplete is still called after each query.
		mLvTransterRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
		mLvTransterRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{
			
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{
				getHistoryRegestInfos(false);
			}
		});
	}
	
	

	
	/**
	 * 主银行适配器
	 */
	private class MainBankAdapter extends BaseAdapter
	{
        
		@Override
		public int getCount()
		{
			return mainBankVOList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return mainBankVOList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			if (null == convertView)
			{
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.m6b_mainbank_item_layout, parent,false);
				holder.banknm = (TextView) convertView.findViewById(R.id.m6b_mainbank_banknm);
				holder.bankcard_prefix = (TextView) convertView.findViewById(R.id.m6b_mainbank_bankcard_prefix);
				holder.bankcard_suffix = (TextView) convertView.findViewById(R.id.m6b_mainbank_bankcard_suffix);
				holder.mainbank_level = (TextView) convertView.findViewById(R.id.m6b_mainbank_level);
				holder.set_level = (TextView) convertView.findViewById(R.id.m6b_mainbank_set_level);
				holder.rl_main_bank = (RelativeLayout) convertView.findViewById(R.id.m6b_rl_main_bank);
				convertView.setTag(holder);
			} else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Final so the click listener and dialog below capture this row's entry, and
			// confirming sends this bank's bankId.
			final MainBankVO mainBankVO = mainBankVOList.get(position);
			holder.banknm.setText(mainBankVO.bankNm);
			String bankCard = mainBankVO.bankCard;
			// Only the last four characters of the card are shown. For example, "457756781234" has
			// length 12, so substring(8, 12) gives "1234"; a card shorter than four characters is
			// shown whole, and an empty or null card clears the text. bankcard_prefix is never set
			// here.
			if (TextUtils.isEmpty(bankCard))
			{
				holder.bankcard_suffix.setText("");
			} 
			else
			{
				int length = bankCard.length();
				if (length >= 4)
				{
					String substring = bankCard.substring(length-4,length);
					holder.bankcard_suffix.setText(substring);
				}
				else 
				{
					holder.bankcard_suffix.setText(bankCard);
				}
			}
			
			// The same flag picks both the background (red for main, blue otherwise) and the
			// label. The "set as main" button is hidden on the main bank, so only secondary rows
			// can trigger the request.
			final boolean booleanValue = mainBankVO.isMainBank;
			if (booleanValue)
			{
				holder.rl_main_bank.setBackgroundResource(R.drawable.m6b_main_bank_red_background);
			}
			else 
			{
				holder.rl_main_bank.setBackgroundResource(R.drawable.m6b_main_bank_blue_background);
			}
			
			//是否为主银行
			if (booleanValue)
			{
				holder.mainbank_level.setText("主银行");
				holder.set_level.setVisibility(View.GONE);
			} 
			else
			{
				holder.mainbank_level.setText("次银行");
				holder.set_level.setVisibility(View.VISIBLE);
			}
			
			// A new listener is set on every bind, so a recycled row never keeps the bankId of the
			// row it showed before.
			holder.set_level.setOnClickListener(new OnViewClickListener()
			{
				
				@Override
				public void onClicke(View v)
				{
					//设置为主银行dialog
					DialogUtil.showDialog(getActivity(), "确定设置为主银行?", DialogUtil.E_BtnType.DoubleBtn , new OnDialogClickListener()
					{
						
						@Override
						public void onClicke(DialogInterface dialog, int which)
						{
							// Only the positive button sends the request; any other button just
							// dismisses the dialog.
							if (which == DialogInterface.BUTTON_POSITIVE)
							{
								setMainBankPost(mainBankVO.bankId);
							}
							else 
							{
								dialog.dismiss();
							}
							
						}
					});
				}
			});
			return convertView;
		}
		
		private class ViewHolder
		{
			private TextView banknm;
			private TextView bankcard_prefix;
			private TextView bankcard_suffix;
			private TextView mainbank_level;
			private TextView set_level;
			private RelativeLayout rl_main_bank;
		}
	}
	
	/**
	 * 绑定views
	 */
	private void bindViews(View view)
	{
		mLvTransterRefresh = (PullToRefreshListView) view.findViewById(R.id.m6b_lv_main_bank);
		mLlEmpty = (LinearLayout) view.findViewById(R.id.m6b_ll_empty);
		mBtnGoRegest = (Button) view.findViewById(R.id.m6b_btn_go_regest);
		mBtnGoRegest.setOnClickListener(new OnViewClickListener()
		{
			
			@Override
			public void onClicke(View v)
			{
				//进入所有银行查询
				IViewPager iViewPager = getIViewPager();
				if (null != iViewPager)
				{
					// Switches the hosting pager to its first page. Nothing happens if the
					// fragment has no IViewPager.
					iViewPager.gotoFragment(0);
				}
			}
		});
	}
	
	
	/**
	 * 查询签约记录
	 */
	private void getHistoryRegestInfos(final boolean isDisplayProgress)
	{
		// The second argument controls whether a progress dialog is shown. runOnPost builds the
		// request, and runOnUI receives the response cast to RegestInfoQueryRepVO.
		new PostThread(SetMainBankFragment.this, isDisplayProgress, false)
		{
			
			@Override
			protected ReqVO runOnPost()
			{
				// Reads the session id and user id from MemoryData while holding the fragment's
				// monitor, the same lock any other synchronized block on this fragment would use.
				synchronized (SetMainBankFragment.this)
				{
					RegestInfoQueryReqVO regestInfoQueryReqVO = new RegestInfoQueryReqVO();
					regestInfoQueryReqVO.setSessionId(MemoryData.getInstance().getSessionId());
					regestInfoQueryReqVO.setUserId(MemoryData.getInstance().getUserId());
					return regestInfoQueryReqVO;
				}
			}
			
			@Override
			protected void runOnUI(RepVO repVO, ReqVO reqVO) 
			{
				// Cleared before the result check, so a failed query also stops the next
				// onViewCreated load until onDestroyView resets it.
				isOnViewCreateUpdateData= false;
				mLvTransterRefresh.onRefreshComplete();
				RegestInfoQueryRepVO regestInfoQueryRepVO = (RegestInfoQueryRepVO) repVO;
				// A non-negative retcode counts as success. Only then is the old list cleared; on
				// failure the previous rows stay on screen and the server message is shown in a
				// dialog.
				if (regestInfoQueryRepVO.getResult().getRetcode() >= 0)
				{
					//清除上一次的数据
					mainBankVOList.clear();
					//所有的签约数据getREC
	                List<RegestInfoQueryRepVO.RegestInfo> recs = 
	                		regestInfoQueryRepVO.getResultList().getREC();
	                
	                //获取所有的银行
	                ArrayList<BanksInfoQueryRepVO.BanksInfo> bankInfos = MemoryData.getInstance().getBankInfos();
	                // The list was already cleared above, so with no cached banks the adapter
	                // redraws nothing and only the empty view shows, whatever the server returned.
	                if (null == bankInfos || bankInfos.size() == 0)
	                {
	                	mLlEmpty.setVisibility(View.VISIBLE);
	                	mainBankAdapter.notifyDataSetChanged();
	                	return;
	                }
	                
	                //遍历所用户的签约银行信息
	                for (RegestInfoQueryRepVO.RegestInfo regestInfo : recs)
					{
						String bankId = regestInfo.getBankId();
						//在所有银行中找到该银行并且是已经开通的
						BK:for (BanksInfoQueryRepVO.BanksInfo banksInfo : bankInfos)
						{
							if (bankId.equals(banksInfo.getBankId()) && "1".equals(banksInfo.getRegestState()))
							{
								//添加到list中
								MainBankVO mainBankVO = new MainBankVO();
								mainBankVO.bankId = banksInfo.getBankId();
								mainBankVO.bankNm = banksInfo.getBankNm();
								mainBankVO.bankCard = regestInfo.getBankCard();
								//是否默认显示主银行
								mainBankVO.isMainBank = regestInfo.isMainBank();
								mainBankVOList.add(mainBankVO);
								break BK;
							}
						}
					}
	                
	                //判断返回的数据是否为空
	                if (mainBankVOList.size() > 0)
	                {
	                	//设计主银行排序  默认展示在第一个
	                	bankSort(mainBankVOList);
	                	mLlEmpty.setVisibility(View.GONE);
	                }
	                else
	                {
	                	mLlEmpty.setVisibility(View.VISIBLE);
	                }
					mainBankAdapter.notifyDataSetChanged();
				}
				else 
				{
					GnntLog.e(tag, "查询签约信息协议失败");
					GnntLog.e(tag, regestInfoQueryRepVO.getResult().getRetMessage());
					DialogUtil.showDialog(getActivity(), regestInfoQueryRepVO.getResult().getRetMessage(), DialogUtil.E_BtnType.SingleBtn);
				}
				
			}
		};
	}
	
	
	/**
	 * Finds the first entry flagged as main and, if it is not already first, moves it to index 0
	 * while the others keep their order. For example, [A, B, C] with C main gives pos 2 and
	 * becomes [C, A, B]. With pos 0 or no main entry (pos -1), the list is left as is.
	 */
	private void bankSort(List<MainBankVO>mainBankVOList)
	{
		int pos = -1;
    	for(int i=0;i<mainBankVOList.size();i++)
		{
    		MainBankVO mainBankVO = mainBankVOList.get(i);
    		if (mainBankVO.isMainBank)
    		{
    			pos = i;
    			break;
    		}
		}
    	
    	if (pos > 0)
    	{
    		mainBankVOList.add(0, mainBankVOList.remove(pos));
    	}
	}
	
	/**
	 * 设置主银行
	 */
	private void setMainBankPost(final String bankId)
	{
		// Always shows a progress dialog. The bankId comes from the row whose dialog was
		// confirmed.
		new PostThread(SetMainBankFragment.this, true,false)
		{
			
			@Override
			protected ReqVO runOnPost()
			{
				SetPrimaryBankIdReqVO setPrimaryBankIdReqVO = new SetPrimaryBankIdReqVO();
				setPrimaryBankIdReqVO.setUserId(MemoryData.getInstance().getUserId());
				setPrimaryBankIdReqVO.setSessionId(MemoryData.getInstance().getSessionId());
				setPrimaryBankIdReqVO.setBankId(bankId);
				return setPrimaryBankIdReqVO;
			}
			
			@Override
			protected void runOnUI(RepVO repVO, ReqVO reqVO) 
            {
				OnlyMessagRepVO onlyMessagRepVO = (OnlyMessagRepVO) repVO;
				if (onlyMessagRepVO.getResult().getRetcode() >= 0)
				{
					DialogUtil.showDialog(getActivity(), "主银行设置成功", DialogUtil.E_BtnType.SingleBtn);
					//改变主银行数据状态
					for (MainBankVO mainBankVO : mainBankVOList)
					{
						if (mainBankVO.bankId.equals(bankId))
						{
							mainBankVO.isMainBank = true;
						}
						else 
						{
							mainBankVO.isMainBank = false;
						}
					}
						
					// A single row needs no reordering. With more rows, bankSort brings the new
					// main bank to the top before the redraw.
					if (mainBankVOList.size() > 1)
					{
						//设计主银行排序 默认在最上面
						bankSort(mainBankVOList);
                   	}
						
                   	mainBankAdapter.notifyDataSetChanged();
				}
				else 
				{
					// On failure the flags and order are left unchanged and only the server
					// message is shown.
					DialogUtil.showDialog(getActivity(), onlyMessagRepVO.getResult().getRetMessage(), DialogUtil.E_BtnType.SingleBtn);
				}
            }
        };
	}
	
	@Override
	public void update()
	{
		// Runs only once initAdapter has created the adapter. The immediate notifyDataSetChanged
		// redraws the current rows; the query response redraws again when it arrives, without a
		// progress dialog.
		super.update();
		if (null != mainBankAdapter)
		{
			getHistoryRegestInfos(false);
			mainBankAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * One row of the list. isMainBank is a boxed Boolean, unboxed wherever it is tested in getView
	 * and bankSort.
	 */
	private class MainBankVO
	{
		public String bankId; /*银行编号*/ 
		public String bankNm; /*银行名称*/ 
		public String bankCard; /*银行卡号*/
		
		/**
		 * 是否是主银行
		 */
		public Boolean isMainBank;
	}

}
