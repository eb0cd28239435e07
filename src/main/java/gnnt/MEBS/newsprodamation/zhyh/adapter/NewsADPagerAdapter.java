/*
 * Shows a banner pager of headline news followed by headline ads. With two or more entries it
 * reports Integer.MAX_VALUE pages to fake endless scrolling, and each page is mapped back to an
 * entry with a modulo. setDataList stores both lists and triggers getCount, which recomputes
 * mTotalCount; instantiateItem relies on that count and on both lists being non-null. Pages come
 * from a pool of VIEW_COUNT reused views, chosen by position modulo VIEW_COUNT, and destroyItem
 * detaches the same slot. Each tap sends a click-count request through ClickCountMsg, then opens a
 * detail screen, the web shop or an external viewer.
 */
package gnnt.MEBS.newsprodamation.zhyh.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoaderOptions;
import gnnt.MEBS.newsprodamation.zhyh.NPMemoryData;
import gnnt.MEBS.newsprodamation.zhyh.R;
import gnnt.MEBS.newsprodamation.zhyh.VO.request.ADStatRequestVO;
import gnnt.MEBS.newsprodamation.zhyh.VO.response.GetADResponseVO;
import gnnt.MEBS.newsprodamation.zhyh.VO.response.NewsTopResponseVO;
import gnnt.MEBS.newsprodamation.zhyh.activity.NewsDetailActivity;
import gnnt.MEBS.newsprodamation.zhyh.task.NPCommunicateTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 头条新闻广告栏适配器
 */
public class NewsADPagerAdapter extends PagerAdapter
{
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Pool of reused page views; the page at position p always uses slot p % VIEW_COUNT, so pages
     * four apart share one view.
     */
    private List<View> mViewList;
    private GnntImageLoader mImageLoader;
    private ImageLoaderOptions mOptions;
    private List<GetADResponseVO.NewsTopAD> mNewsTopADList; // 头条中间广告栏
    private List<NewsTopResponseVO.NewsTop> mTopList; // 头条新闻栏
    private String mServiceUrl; //服务器地址
    private String mInformationUrl;//资讯服务地址
    /**
     * Set only by getCount; getRealPosition divides by it, so getCount must have run with at least
     * one entry before any page is built.
     */
    private int mTotalCount; // 头条列表总数量

    /**
     * Size of the view pool and the modulus used to pick a pool slot for a page.
     */
    private static final int VIEW_COUNT = 4; // 广告视图View数量

    public NewsADPagerAdapter(Context context)
    {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mViewList = new ArrayList<>();

        mImageLoader = GnntImageLoader.getInstance();
        mOptions = new ImageLoaderOptions(mContext);
        mOptions.setCacheOnDisk(true);
        mOptions.setDefaultImageRes(R.drawable.np_ic_news_ad_default);

        mServiceUrl = NPMemoryData.getInstance().getNPInformationURL();
        mInformationUrl = NPMemoryData.getInstance().getNPInformationURL();
    }

    public int getRealCount()
    {
        return mTotalCount;
    }

    public int getRealPosition(int realPosition)
    {
        // Maps a pager position to an entry index, e.g. with 5 entries position 12 gives 12 % 5 =
        // 2; a count of 0 would throw ArithmeticException here.
        return realPosition % mTotalCount;
    }

    @Override public int getCount()
    {
        int listSize = 0;
        listSize = mNewsTopADList == null ? 0 : mNewsTopADList.size();
        listSize += mTopList == null ? 0 : mTopList.size();
        mTotalCount = listSize;
        // With zero or one entry the real count is returned, so a single banner does not scroll;
        // otherwise the count is effectively unbounded.
        return listSize == 0 || listSize == 1 ? mTotalCount : Integer.MAX_VALUE;
    }

    @Override public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object)
    {
        // Uses the same modulo as instantiateItem, so the view removed is the one that slot was
        // filled with.
        position %= VIEW_COUNT;
        if (position < mViewList.size())
        {
            container.removeView(mViewList.get(position));
        }
    }

    @Override public Object instantiateItem(ViewGroup container, int position)
    {
        // The entry index and the view slot are computed separately, e.g. with 3 entries position
        // 7 shows entry 7 % 3 = 1 in slot 7 % 4 = 3.
        final int realPosition = getRealPosition(position);
        position %= VIEW_COUNT;
        View view;
        // The first call fills the whole pool at once, so later calls find every slot already
        // inflated.
        if (mViewList.size() < VIEW_COUNT)
        {
            while (mViewList.size() < VIEW_COUNT)
            {
                mViewList.add(mInflater.inflate(R.layout.np_item_news_ad, container, false));
            }
            view = mViewList.get(position);
        }
        else if (position < mViewList.size())
        {
            view = mViewList.get(position);
        }
        else
        {
            view = mInflater.inflate(R.layout.np_item_news_ad, container, false);
            mViewList.add(view);
        }

        ImageView imgAD = (ImageView) view.findViewById(R.id.img_ad);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_ad_title);
        TextView tvADLabel = (TextView) view.findViewById(R.id.tv_ad_label);

        String imgUrl = "";
        final String detailUrl;// 跳去详情页的链接
        // Headline news come first, then ads: with 2 news and 3 ads, entry 3 is ad 3 - 2 = 1.
        if (realPosition < mTopList.size())
        {
            imgUrl = mTopList.get(realPosition).getImageUrl();
            detailUrl = mTopList.get(realPosition).getDetailUrl();

            tvTitle.setVisibility(View.VISIBLE);
            tvADLabel.setVisibility(View.GONE);
            tvTitle.setText(mTopList.get(realPosition).getTitle());

            final String finalImgUrl = imgUrl;
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View v)
                {
                    //首页头条点击计数
                    ClickCountMsg(mTopList.get(realPosition).getID());

                    if (detailUrl == null || detailUrl.equals(""))
                    {
                        return;
                    }
                    // The relative detail and image paths are resolved against the information
                    // service address before being passed to the detail screen.
                    String url = mInformationUrl + detailUrl;
                    String title = mTopList.get(realPosition).getTitle();
                    String intro = mTopList.get(realPosition).getIntro();
                    String imgUrl_detail = mInformationUrl + finalImgUrl;
                    Intent it = NewsDetailActivity.getStartIntent(mContext, url, title, intro, imgUrl_detail);
                    mContext.startActivity(it);
                }
            });
        }
        else
        {
            imgUrl = mNewsTopADList.get(realPosition - mTopList.size()).getImgUrl();
            detailUrl = mNewsTopADList.get(realPosition - mTopList.size()).getUrl();
            // An open type of "1" routes the link through the framework interface; any other value
            // opens it with the system viewer.
            final String openty = mNewsTopADList.get(realPosition-mTopList.size()).getOpentype();

            tvTitle.setVisibility(View.GONE);
            tvADLabel.setVisibility(View.GONE);
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View v)
                {
                    //首页广告点击计数
                    ClickCountMsg(mNewsTopADList.get(realPosition - mTopList.size()).getId());

                    if (detailUrl == null || detailUrl.equals(""))
                    {
                        return;
                    }

                    if("1".equals(openty)){
                        I_FrameworkInterface iFrameworkInterface = NPMemoryData.getInstance().getiFrameworkInterface();
                        // 调用外部接口打开
                        if (iFrameworkInterface != null)
                        {
                            iFrameworkInterface.jumpWebShop(mContext, detailUrl);
                        }
                    }else {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(detailUrl));
                        mContext.startActivity(intent);
                    }
                }
            });
        }

        // The image path is relative and is prefixed with the server address; the options set in
        // the constructor give a default drawable and disk caching.
        mImageLoader.displayImage(imgAD, mServiceUrl + imgUrl, mOptions);

        // A pooled view may still be attached from an earlier position, and adding a view that
        // already has a parent throws, so it is detached first.
        if (view.getParent() != null)
        {
            container.removeView(view);
        }
        container.addView(view);
        return view;
    }

    /**
     * 顶部广告栏列表数据处理
     * （每调用一次notifyDataSetChange()就会调用一次getCount()）
     *
     * @param list 数据列表
     */
    public void setDataList(List<GetADResponseVO.NewsTopAD> list, List<NewsTopResponseVO.NewsTop> topList)
    {
        // Null lists become empty ones so instantiateItem can call size() on both without null
        // checks.
        List<GetADResponseVO.NewsTopAD> newsTopADList = list == null ?
                new ArrayList<GetADResponseVO.NewsTopAD>() : list;
        List<NewsTopResponseVO.NewsTop> topArrayList =
                topList == null ? new ArrayList<NewsTopResponseVO.NewsTop>() : topList;
        mNewsTopADList = newsTopADList;
        mTopList = topArrayList;
        // This makes the pager call getCount again, which refreshes mTotalCount for the new lists.
        notifyDataSetChanged();
    }

    /**
     * 点击次数计算接口
     */
    public void ClickCountMsg(String adID)
    {
        // Builds a stat request carrying the session's pins code, the session ID and the clicked
        // item's ID.
        ADStatRequestVO adStatACTTradeRequestVO = new ADStatRequestVO();
        adStatACTTradeRequestVO.setPinsCode(NPMemoryData.getInstance().getPinsCode());
        adStatACTTradeRequestVO.setSessionID(NPMemoryData.getInstance().getSessionID());
        adStatACTTradeRequestVO.setAdID(adID);
        NPCommunicateTask npCommunicateTask =
                new NPCommunicateTask(new IPostRepVOToUI()
                {
                    @Override public void postRepVOToUI(RepVO vo)
                    {
                    }

                    // The callback casts the adapter's context, so the adapter must be created
                    // with an Activity.
                    @Override public Activity getActivity()
                    {
                        return (Activity) mContext;
                    }
                }, adStatACTTradeRequestVO);
        // Runs on the shared thread pool with no progress dialog; postRepVOToUI is empty, so the
        // response is ignored.
        npCommunicateTask.setDialogType(Task.DIALOG_NO);
        NPMemoryData.getInstance().getThreadPool().addTask(npCommunicateTask);
    }
}
