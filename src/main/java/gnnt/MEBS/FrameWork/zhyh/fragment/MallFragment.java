/*
 * Builds the mall tab: an auto-rotating advert banner loaded from the server, plus auction and
 * art-trust entries that open web pages carrying the login session. Once the view exists,
 * queryAdvertList fetches the banner on a worker thread and hands the records to the UI thread.
 * There they are appended to mAdvertList, which AdvertAdapter reads directly. Tapping an entry
 * picks its base URL from MemoryData and then, depending on the current trading login, goes to the
 * login screen, straight to the page, or through an authorization check. openWebPage appends the
 * session fields and a timestamp to the URL and opens it in BridgeWebActivity.
 */
package gnnt.MEBS.FrameWork.zhyh.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.Constants;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.activity.BridgeWebActivity;
import gnnt.MEBS.FrameWork.zhyh.view.PollViewPager;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.MallAdvertRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MallAdvertResponseVO;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.activity.NewLoginActivity;
import gnnt.MEBS.TransactionManagement.zhyh.util.AuthUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.IpUtil;
import gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoaderOptions;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MallFragment extends BaseFragment implements View.OnClickListener {

    PollViewPager mViewPager;
    /**
     * The list is shared with AdvertAdapter, which reads its size and pictures from it, and it is
     * modified only inside the runOnUiThread callback.
     */
    List<MallAdvertResponseVO.AdvertInfo> mAdvertList = new ArrayList<>();
    AdvertAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mall, container, false);
        mViewPager = (PollViewPager) view.findViewById(R.id.view_pager);
        mAdapter = new AdvertAdapter(getContext());
        mViewPager.setAdapter(mAdapter);
        // An entry whose URL is empty is hidden, but its click listener is still attached below,
        // and onClick answers an empty URL with a dialog.
        if (TextUtils.isEmpty(MemoryData.getInstance().getAuctionUrl())) {
            view.findViewById(R.id.layout_auction).setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(MemoryData.getInstance().getArtTrustUrl())) {
            view.findViewById(R.id.layout_trust).setVisibility(View.GONE);
        }
        view.findViewById(R.id.layout_auction).setOnClickListener(this);
        view.findViewById(R.id.layout_trust).setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts here so the pager and adapter are already in place when the results
        // arrive.
        queryAdvertList();
    }

    public void queryAdvertList() {
        // The network call runs off the main thread, and its result is posted back with
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HTTPCommunicate httpCommunicate = new HTTPCommunicate(IpUtil.getIP(Constants.ZHYHCOMMUNICATE_URL) + "/expand-frontend/mobileHttpServlet");
                MallAdvertRequestVO requestVO = new MallAdvertRequestVO();
                // Asks for the first page of at most 10 records for the MALL-BANNER plate.
                requestVO.setPageNum("1");
                requestVO.setPageSize("10");
                requestVO.setPlateID("MALL-BANNER");
                final MallAdvertResponseVO responseVO = (MallAdvertResponseVO) httpCommunicate.getResponseVO(requestVO);
                final Activity act = getActivity();
                // A non-negative return code counts as success. A null activity means the fragment
                // has detached, so the result is dropped.
                if (responseVO.getResult().getRetCode() >= 0 && act != null) {
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Records are appended, so calling queryAdvertList again adds to the
                            // existing list instead of replacing it.
                            mAdvertList.addAll(responseVO.getResultList().getRecords());
                            mAdapter.notifyDataSetChanged();
                            // Polling starts only after the adapter has been told about the new
                            // items.
                            mViewPager.startPoll();
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        String baseUrl = "";
        if (v.getId() == R.id.layout_auction) {
            baseUrl = MemoryData.getInstance().getAuctionUrl();
        } else if (v.getId() == R.id.layout_trust) {
            baseUrl = MemoryData.getInstance().getArtTrustUrl();
        }
        // This branch is also taken for any view other than the two entries, because baseUrl then
        // stays empty.
        if (TextUtils.isEmpty(baseUrl)) {
            DialogTool.createMessageDialog(getContext(), "提示", "功能测试中，敬请期待", "我知道了", null, -1).show();
            return;
        }
        TradeMangerExtVO tradeMangerExtVO = null;
        // The current trade tag keys the map of logged-in trading sessions. A null tag or a
        // missing entry leaves tradeMangerExtVO null and leads to the login screen.
        String currentTradeTag = gnnt.MEBS.TransactionManagement.zhyh.MemoryData.getInstance().getCurrentTradeTag();
        if (currentTradeTag != null) {
            tradeMangerExtVO = gnnt.MEBS.TransactionManagement.zhyh.MemoryData.getInstance().getLoginTradesMap().get(currentTradeTag);
        }
        final String finalBaseUrl = baseUrl;
        if (tradeMangerExtVO == null) {
            startActivity(new Intent(getContext(), NewLoginActivity.class));
        } else if (tradeMangerExtVO.isAuthToCard()) {
            openWebPage(tradeMangerExtVO, finalBaseUrl);
        } else {
            final TradeMangerExtVO finalTradeMangerExtVO = tradeMangerExtVO;
            // The authorization check runs on a worker thread. Only when it returns true is the
            // page opened, back on the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The activity is read again inside the thread; if the fragment has detached
                    // by then, nothing happens.
                    final Activity act = getActivity();
                    if (act != null) {
                        if (AuthUtil.isCompletedOrShowAuthDialog(act)) {
                            act.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    openWebPage(finalTradeMangerExtVO, finalBaseUrl);
                                }
                            });
                        }
                    }
                }
            }).start();
        }
    }

    private void openWebPage(TradeMangerExtVO tradeMangerExtVO, String baseUrl) {
        // Example: base B with trader T1, session S, module M and type 1 gives
        // B?U=T1&SI=S&MODULE=M&UT=1&t= followed by the current epoch time in milliseconds. The
        // values are inserted without URL encoding.
        String url = String.format(Locale.getDefault(),
                "%s?U=%s&SI=%s&MODULE=%s&UT=%s&t=%d",
                baseUrl,
                tradeMangerExtVO.getLoginProtocolReturnTraderId(),
                tradeMangerExtVO.getSessonId(),
                tradeMangerExtVO.getLoginCheckModuleId(),
                tradeMangerExtVO.getTraderType(),
                new Date().getTime()
        );
        Intent intent = new Intent(getContext(), BridgeWebActivity.class);
        intent.putExtra("extra_url", url);
        startActivity(intent);
    }

    class AdvertAdapter extends PagerAdapter {

        private Context mContext;
        private LayoutInflater mInflater;
        private GnntImageLoader mImageLoader;
        private ImageLoaderOptions mOptions;
        /**
         * Views are cached by position and reused across instantiate and destroy cycles;
         * destroyItem only detaches them from the container.
         */
        private List<View> mViewList;

        public AdvertAdapter(Context context) {
            this.mContext = context;
            mInflater = LayoutInflater.from(context);
            mViewList = new ArrayList<>();
            mImageLoader = GnntImageLoader.getInstance();
            mOptions = new ImageLoaderOptions(mContext);//mContext为上下文环境
            mOptions.setCacheOnDisk(true);//设置是否缓存
            mOptions.setDefaultImageRes(R.drawable.np_ic_news_ad_default);//设置默认图片
        }

        @Override
        public int getCount() {
            return mAdvertList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mViewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            // A position at or beyond the cache size inflates a new view and appends it; otherwise
            // the cached view at that position is reused.
            if (mViewList.size() <= position) {
                view = mInflater.inflate(R.layout.item_mall_advert, container, false);
                mViewList.add(view);
            } else {
                int index = mViewList.size();
                view = mViewList.get(position);
            }
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            // The picture is rebound on every instantiate, using the loader options configured in
            // the constructor.
            mImageLoader.displayImage(imageView, mAdvertList.get(position).getPicture(), mOptions);
            // A cached view may still have a parent, and ViewGroup.addView throws
            // IllegalStateException for such a child, so the view is detached first.
            if (view.getParent() != null) {
                container.removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so a reference comparison
            // is enough.
            return view == object;
        }
    }
}
