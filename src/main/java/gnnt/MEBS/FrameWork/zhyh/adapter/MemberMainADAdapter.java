/*
 * Drives a looping ad banner pager on a member's screen, using an image base URL passed in by the
 * caller instead of one from MemoryData. With two or more ads, positions are reduced modulo the ad
 * count. getCount has to run first because it is the only place mTotalCount is updated. Up to four
 * page views are inflated and then reused by position modulo 4. A tap reports the click on a
 * background thread, then opens the ad's link in a viewer when the link is not empty; the report
 * is sent even when no user is logged on.
 */
package gnnt.MEBS.FrameWork.zhyh.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ADStatRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhGetADResponseVO;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoaderOptions;

import java.util.ArrayList;
import java.util.List;

public class MemberMainADAdapter extends PagerAdapter
{
    private static final int VIEW_COUNT = 4;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Holds at most four page views; instantiateItem fills it, and later calls pick a slot by
     * position % 4.
     */
    private List<View> mViewList;
    private GnntImageLoader mImageLoader;
    private ImageLoaderOptions mOptions;
    private ArrayList<ZyhGetADResponseVO.ListAD> mADList = new ArrayList();
    private String adImageFileURL;
    /**
     * Ad count last seen by getCount; getRealPosition divides by it.
     */
    private int mTotalCount;
    
    public MemberMainADAdapter(Context context,String adImageUrl){
        this.mContext = context;
        this.mInflater = LayoutInflater.from(this.mContext);
        this.mViewList = new ArrayList();
        this.mImageLoader = GnntImageLoader.getInstance();
        this.mOptions = new ImageLoaderOptions(this.mContext);
        this.mOptions.setCacheOnDisk(true);
        this.adImageFileURL = adImageUrl;
    }
    
    public int getRealCount() {
        return this.mTotalCount;
    }

    public int getRealPosition(int position) {
        // With 5 ads, position 12 maps to ad 2.
        return position % this.mTotalCount;
    }

    // with more than one ad the pager pretends to be endless so it can loop
    @Override
    public int getCount(){
        this.mTotalCount = (this.mADList == null ? 0 : this.mADList.size());
        return this.mTotalCount == 0 || this.mTotalCount == 1 ? this.mTotalCount : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view,Object object){
        return view == object;
    }
    
    @Override
    public Object instantiateItem(ViewGroup container,int position) {
        int realPosition = getRealPosition(position);
        // The view slot and the ad index use different moduli; for example, with 3 ads, position 6
        // shows ad 0 in view slot 2.
        int viewPosition = position % 4;
        View view;
        // The first four pages are inflated and appended; from then on existing views are rebound,
        // so the pool never grows past four.
        if (this.mViewList.size() < 4) {
            view = this.mInflater.inflate(R.layout.item_main_ad,container,false);
            this.mViewList.add(view);
        }else {
            view = this.mViewList.get(viewPosition);
        }
        ImageView ivAd = (ImageView)view.findViewById(R.id.iv_ad);
        // Captured as final for the listener below, which is set again on every rebind and so
        // always matches the ad currently shown.
        final ZyhGetADResponseVO.ListAD info = this.mADList.get(realPosition);
        final String detailUrl = info.getUrl();
        String imgUrl = info.getImgUrl();
        ivAd.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The statistic is sent even for an ad with no link.
                MemberMainADAdapter.ClickCountMsg(info.getId());
                if (TextUtils.isEmpty(detailUrl)) {
                    return;
                }
                try {
                    // A failed launch for a malformed or unhandled link is caught and ignored.
                    Intent intent = new Intent("android.intent.action.VIEW",
                            Uri.parse(detailUrl));
                    MemberMainADAdapter.this.mContext.startActivity(intent);
                } catch (Exception e) {}
            }
        });
        mImageLoader.displayImage(ivAd,this.adImageFileURL + imgUrl,mOptions);
        // The page is detached before addView, which throws for a view that is already attached
        // somewhere.
        if (ivAd.getParent() != null) {
            container.removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container,int position,Object object) {
        int viewPosition = position % 4;
        // The view leaves the container but stays pooled for later positions with the same
        // remainder.
        container.removeView(this.mViewList.get(viewPosition));
    }
    
    public void setData(ArrayList<ZyhGetADResponseVO.ListAD> data) {
        // Stores the caller's list as is and redraws.
        this.mADList = data;
        notifyDataSetChanged();
    }
    
    public static void ClickCountMsg(String adID) {
        final ADStatRequestVO request = new ADStatRequestVO();
        // Without a logged-on user, the click is still reported with an empty pins code and
        // session ID 0.
        if(MemoryData.getInstance().getLogonUserInfo() == null) {
            request.setPinsCode("");
            request.setSessionID(0L);
        }else {
            request.setPinsCode(MemoryData.getInstance().getLogonUserInfo().getPinsCode());
            request.setSessionID(MemoryData.getInstance().getLogonUserInfo().getSessionID());
        }
        request.setAdID(adID);
        new Thread(new Runnable(){
            @Override
            public void run() {
                // Runs off the calling thread; the response is discarded.
                new HTTPCommunicate(MemoryData.getInstance().getZYHNPFrontMachineURL()).getResponseVO(request);
            }
        }).start();
    }
    
}
