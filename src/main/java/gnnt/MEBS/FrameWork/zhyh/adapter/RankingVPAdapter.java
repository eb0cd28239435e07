/*
 * Feeds a ViewPager with ad banners: each page shows an ad image loaded from a base URL plus the
 * ad's image path, and a tap reports the ad click and opens the ad's link. With two or more ads,
 * getCount reports Integer.MAX_VALUE so the pager can scroll endlessly, and getRealPosition folds
 * each virtual position back onto the list with a modulo. getCount also refreshes mTotalCount,
 * which getRealPosition divides by, so the count must be computed before any position is folded.
 * Page views come from a pool of at most four, indexed by position % 4.
 */
package gnnt.MEBS.FrameWork.zhyh.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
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

/**
 * 广告轮播适配器
 * 
 */
public class RankingVPAdapter extends PagerAdapter {
	/**
	 * Size of the view pool, so page position p uses slot p % 4; positions 1, 5 and 9 all share
	 * one view.
	 */
	private static final int VIEW_COUNT = 4;
	private Context context;
	private LayoutInflater mInflater;

	private ArrayList<ZyhGetADResponseVO.ListAD> newsList;
	private ArrayList<View> mViewList;
	private GnntImageLoader mImageLoader;
	private ImageLoaderOptions mOptions;
	private String mFileUrl;

	/**
	 * Real number of ads as last computed by getCount, unlike the pager count, which can be
	 * Integer.MAX_VALUE.
	 */
	public int getRealCount() {
		return mTotalCount;
	}

	private int mTotalCount;

	/**
	 * Maps a virtual page position onto the ad list, e.g. position 7 with 3 ads gives 7 % 3 = 1;
	 * needs a nonzero mTotalCount.
	 */
	public int getRealPosition(int position) {
		return position % mTotalCount;
	}

	public RankingVPAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		mViewList = new ArrayList<View>();

		mImageLoader = GnntImageLoader.getInstance();
		mOptions = new ImageLoaderOptions(context);
		mOptions.setCachePath(ImageLoaderOptions.getCachePath(context) + "zhyhCache");
		mOptions.setCacheOnDisk(true);
		// Base address each ad's image path is appended to before loading.
		mFileUrl = MemoryData.getInstance().getNPInformationURL();
	}

	@Override
	public int getCount() {
		if (newsList == null) {
			mTotalCount = 0;
		} else {
			mTotalCount = newsList.size();
		}
		if (mTotalCount == 0 || mTotalCount == 1) {
			return mTotalCount;
		} else {
			return Integer.MAX_VALUE;
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		int index = position % VIEW_COUNT;
		container.removeView(mViewList.get(index));
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		final int realPostion = getRealPosition(position);
		View view = null;
		int index = position % VIEW_COUNT;

		// The first four pages inflate new views into the pool; after that, views are reused by
		// slot.
		if (mViewList.size() < VIEW_COUNT) {
			view = mInflater.inflate(R.layout.item_rankinglist_vp, container, false);
			mViewList.add(view);
		} else {
			view = mViewList.get(index);
		}
		ImageView mImageView = (ImageView) view.findViewById(R.id.iv);
		String adUrl = newsList.get(realPostion).getImgUrl();
		final String detaiUrl = newsList.get(realPostion).getUrl();
		// The listener is set again on every bind because a pooled view moves between ads; an
		// empty or missing link only records the click, and a failure to start the viewer is
		// swallowed.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ClickCountMsg(newsList.get(realPostion).getId() + "");
				if (detaiUrl != null && !detaiUrl.equals("")) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(detaiUrl));
						context.startActivity(intent);
					} catch (Exception e) {
					}
				}
			}
		});
		mImageLoader.displayImage(mImageView, mFileUrl + adUrl, mOptions);
		// A reused pooled view may still be attached, and ViewGroup.addView throws for a child
		// that already has a parent.
		if (view.getParent() != null) {
			container.removeView(view);
		}
		container.addView(view);

		return view;
	}

	// 设置数据
	public void setDataList(ArrayList<ZyhGetADResponseVO.ListAD> newsList) {
		this.newsList = newsList;
		if (newsList == null) {
			newsList = new ArrayList<ZyhGetADResponseVO.ListAD>();
		}
		notifyDataSetChanged();
	}

	/**
	 * 点击量统计消息
	 * 
	 * @param adId
	 */
	public static void ClickCountMsg(String adId) {
		final ADStatRequestVO request = new ADStatRequestVO();
		request.setPinsCode(MemoryData.getInstance().getLogonUserInfo().getPinsCode());
		request.setSessionID(MemoryData.getInstance().getLogonUserInfo().getSessionID());
		request.setAdID(adId);
		new Thread(new Runnable() {
			public void run() {
				String sURL = MemoryData.getInstance().getZYHNPFrontMachineURL();
				HTTPCommunicate communicate = new HTTPCommunicate(sURL);
				communicate.getResponseVO(request);
			}
		}).start();
	}
}
