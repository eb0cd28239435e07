/*
 * Lists the markets opened to the current member in a single load, with pull-to-refresh disabled.
 * Building the view queues a QueryOpenRangeRequestVO through MainService, and the listener handles
 * the reply: it keeps only records whose market appears in MemoryData's full market list, fills
 * the adapter, and shows a no-market message when none remain. The unfiltered records are also
 * written, on a separate thread, into the matching member's cached market ids.
 */
package gnnt.MEBS.FrameWork.zhyh.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.activity.MemberMainActivity;
import gnnt.MEBS.FrameWork.zhyh.adapter.MemberOpenOnlineAdapter;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.task.CommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.QueryOpenRangeRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MemberResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.QueryOpenRangeResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.task.Task;

import java.util.ArrayList;

/***
 *Explain:会员综合服务-开放在线市场模块
 *
 * */
public class MemberMainOpenFragment extends BaseFragment{
    private PullToRefreshListView mListView;
    private ProgressBar mProgress;
    private TextView mTvEmpty;
    private MemberOpenOnlineAdapter adapter;

    /**
     * Filtered records shown by the adapter; cleared and refilled on each successful reply.
     */
    private ArrayList<QueryOpenRangeResponseVO.QueryOpenRangeInfo> list= new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member_listview_layout,null);
        mListView = (PullToRefreshListView) view.findViewById(R.id.lv_economic);
        mProgress = (ProgressBar) view.findViewById(R.id.progress_news);
        mTvEmpty = (TextView) view.findViewById(R.id.tv_news_empty);
        adapter = new MemberOpenOnlineAdapter(getActivity());
        // Queues the request with no dialog; the reply is handled by onReceiveRepVOListener.
        getData();
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView.setAdapter(adapter);
        mListView.setEmptyView(mProgress);
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return view;
    }

    private void getData(){
        QueryOpenRangeRequestVO requestVO = new QueryOpenRangeRequestVO();
        // A negative id in MemoryData falls back to the static id held by MemberMainActivity.
        if(MemoryData.getInstance().getMemberID()<0){
            requestVO.setMemberID(MemberMainActivity.memberID);
        }else{
            requestVO.setMemberID(MemoryData.getInstance().getMemberID());
        }
        CommunicateTask task = new CommunicateTask(this, requestVO);
        task.setDialogType(Task.DIALOG_NO);
        MainService.addTask(task);
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO result) {
            // Replies of any other type reaching this listener are ignored.
            if (result instanceof QueryOpenRangeResponseVO) {
                mListView.onRefreshComplete();
                QueryOpenRangeResponseVO responseVO =(QueryOpenRangeResponseVO) result;
                // Any return code of zero or more counts as success here.
                if(responseVO.getResult().getRetCode()>=0){
                    ArrayList<QueryOpenRangeResponseVO.QueryOpenRangeInfo> records = responseVO.getResultList().getRecords();
                    ArrayList<MarketResponseVO.MarketInfo> allMarketInfo = MemoryData.getInstance().getAllMarketInfo(getActivity());
                    list.clear();
                    dealQueryListToMemory(records);
                    // Matching is by market id; records for markets missing from the full list are
                    // dropped, and each record is added at most once because of the break.
                    for (QueryOpenRangeResponseVO.QueryOpenRangeInfo info : records) {
                        for (MarketResponseVO.MarketInfo marketInfo : allMarketInfo) {
                            if (info.getMarketID() == marketInfo.getMarketID()) {
                                list.add(info);
                                break;
                            }
                        }
                    }
                    if(list==null||list.isEmpty()){
                        //列表为空，隐藏进度，显示空提示
                        mProgress.setVisibility(View.GONE);
                        mTvEmpty.setVisibility(View.VISIBLE);
                        mTvEmpty.setText(getString(R.string.member_no_market_in_member));
                        // Clears any icons on the text so only the message shows.
                        mTvEmpty.setCompoundDrawables(null,null,null,null);
                        mListView.setEmptyView(mTvEmpty);
                    }
                    mTvEmpty.setVisibility(View.GONE);
                    adapter.setList(list);
                }
            }
        }
    };

    /**
     * Builds one string of marketID|memberID; pairs, so markets 3 and 5 for member 7 give
     * 3|7;5|7;, and stores it on the first member info whose id equals
     * MemberMainActivity.memberID; null records are skipped and an empty or null list stores an
     * empty string. It runs on a new thread, so the update is not ordered with the list display.
     */
    private void dealQueryListToMemory(final ArrayList<QueryOpenRangeResponseVO.QueryOpenRangeInfo> list) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<MemberResponseVO.MemberInfo> memList = MemoryData.getInstance().getAllMemberInfoList(getActivity());
                for(MemberResponseVO.MemberInfo info : memList){
                    if(info.getMemberID() == MemberMainActivity.memberID){
                        String marketIds = "";
                        if(list != null&&list.size() != 0){
                            for(QueryOpenRangeResponseVO.QueryOpenRangeInfo vo : list){
                                if(vo != null){
                                    marketIds = marketIds + vo.getMarketID() + "|" + vo.getMemberID() + ";";
                                }
                            }
                            info.setMarketIds(marketIds);
                        }else{
                            info.setMarketIds("");
                        }
                        break;
                    }
                }
            }
        }).start();
    }
}
