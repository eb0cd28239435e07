/*
 * Shows an auto-scrolling advertisement banner whose height follows a fixed ratio of the screen
 * width. Once the view exists, a background thread requests the ads over HTTP and passes the JSON
 * to the UI thread. There it is parsed into the adapter and the page indicator, or the banner is
 * hidden when no ads come back. Polling follows onStart and onStop, and the started flag decides
 * whether ads arriving later begin scrolling at once.
 */
package gnnt.MEBS.FrameWork.zhyh.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.adapter.MainADAdapter;
import gnnt.MEBS.FrameWork.zhyh.view.PollViewPager;
import gnnt.MEBS.FrameWork.zhyh.view.ViewPagerIndicator;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhGetADRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhGetADResponseVO;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;

import java.util.ArrayList;
import java.util.List;

public class MainADFragment extends BaseFragment {
    private PollViewPager pollViewPager;
    private MainADAdapter mADAdapter;
    private ViewPagerIndicator viewPagerIndicator;
    private View view;
    private RelativeLayout rlAd;
    /**
     * Banner height divided by screen width; a screen 1080 pixels wide gives a height of about 252
     * pixels, truncated to an int.
     */
    private static final float imageRatio = 0.23333333f;
    ViewGroup.LayoutParams  params;
    private ArrayList<ZyhGetADResponseVO.ListAD> mViewList= new ArrayList<ZyhGetADResponseVO.ListAD>();
    /**
     * Static and shared by all instances; it is set false whenever a response carries no ads, and
     * nothing in this class sets it back to true.
     */
    public static boolean flag=true;
    /**
     * True between onStart and onStop, so an ad list that arrives while the fragment is stopped
     * does not start polling.
     */
    private boolean started;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_main_ad, container, false);
        rlAd= (RelativeLayout) view.findViewById(R.id.rl_ad);
        pollViewPager = (PollViewPager) rlAd.findViewById(R.id.vp_home_ad);
        viewPagerIndicator = (ViewPagerIndicator) rlAd.findViewById(R.id.vpi_home_ad);
        pollViewPager.setOnPageChangeListener(adOnPageChangeListener);

        //设置广告比重
        DisplayMetrics dm= new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int AD_height= (int) (dm.widthPixels*imageRatio);
        params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height =AD_height;
        rlAd.setLayoutParams(params);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mADAdapter = new MainADAdapter(getActivity());
        pollViewPager.setAdapter(mADAdapter);
        // The adapter must be attached before setData, because the response handler fills
        // mADAdapter.
        setData();
        pollViewPager.setPoll(true);
    }
    private void setData() {
        final ZyhGetADRequestVO requestVO= new ZyhGetADRequestVO();
        requestVO.setPinsCode(MemoryData.getInstance().getLogonUserInfo().getPinsCode());
        requestVO.setSessionID(MemoryData.getInstance().getLogonUserInfo().getSessionID());
        // Asks for the ad type numbered 3.
        requestVO.setType(3);
        new Thread(new Runnable() {
            @Override
            public void run() {
                HTTPCommunicate httpCommunicate= new HTTPCommunicate(MemoryData.getInstance().getZYHNPFrontMachineURL());
                final ZyhGetADResponseVO responseVO= (ZyhGetADResponseVO) httpCommunicate.getResponseVO(requestVO);
                // The fragment may be detached by the time the network call returns, so the UI
                // update is skipped when there is no activity.
                final Activity act = getActivity();
                if (act!=null)
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A negative return code changes nothing, so the banner keeps its layout
                        // with whatever the adapter holds.
                        if (responseVO.getResult().getRetCode()>=0) {
                            if (!TextUtils.isEmpty(responseVO.getResult().getADJson())){
                                String json = responseVO.getResult().getADJson();
                                dealADJSON(json);
                            } else {
                                flag = false;
                                rlAd.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Gson parses the JSON into a list of ads. A null or empty result hides the banner and clears
     * flag. Otherwise the list replaces mViewList and the adapter, indicator and polling are
     * refreshed on the UI thread.
     */
    private void dealADJSON(String json) {
        ArrayList<ZyhGetADResponseVO.ListAD> list= new Gson().fromJson(json, new TypeToken<List<ZyhGetADResponseVO.ListAD>>(){}.getType());
        if (list==null||list.size()==0){
            flag=false;
            rlAd.setVisibility(View.GONE);
            return;
        }
        mViewList= list;
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mViewList!=null&&mViewList.size()>0) {
                    rlAd.setVisibility(View.VISIBLE);
                    mADAdapter.setData(mViewList);
                    initIndicator();
                    pollViewPager.setPoll(true);
                    if (started) pollViewPager.startPoll();
                }
            }
        });

    }

    //初始化指示器
    private void initIndicator() {
        if (mADAdapter.getCount() > 0) {
            // The indicator is sized by getRealCount, while pager positions are mapped back
            // through getRealPosition in onPageSelected, so the adapter's own count can differ
            // from the number of ads.
            viewPagerIndicator.initIndicator(mADAdapter.getRealCount());
            viewPagerIndicator.setCurrentIndex(0);
        }
    }

    @Override
    public void onStart(){
        super.onStart();
        started = true;
        // Polling starts here even before any ads are loaded; dealADJSON starts it again once data
        // arrives, if the fragment is still started.
        pollViewPager.startPoll();
    }

    @Override
    public void onStop(){
        super.onStop();
        started = false;
        pollViewPager.stopPoll();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    //滑动图片监听
    private ViewPager.OnPageChangeListener adOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            int index = mADAdapter.getRealPosition(i);
            viewPagerIndicator.setCurrentIndex(index);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };
}
