/*
 * Backs a two-page pager of ranking fragments, one per ranking type, creating each page's fragment
 * once and keeping it in a position-keyed cache that callers can read through getFragmentList.
 * getItemPosition answers POSITION_NONE for those fragments, so notifyDataSetChanged makes the
 * pager drop and re-add every page.
 */
package gnnt.MEBS.FrameWork.zhyh.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;

import gnnt.MEBS.FrameWork.zhyh.Constants;
import gnnt.MEBS.FrameWork.zhyh.fragment.RanklistTop5Fragment;

/**
 * 排行榜Fragment适配器
 * 
 */
public class RanklistAdapter extends FragmentStatePagerAdapter {
	private SparseArray<RanklistTop5Fragment> mFragmentList;

	public SparseArray<RanklistTop5Fragment> getFragmentList() {
		return mFragmentList;
	}

	public RanklistAdapter(FragmentManager fm) {
		super(fm);
		mFragmentList = new SparseArray<RanklistTop5Fragment>();
	}

	@Override
	public Fragment getItem(int position) {
		// Position 0 maps to the issue ranking and position 1 to the time-bargain ranking. Any
		// other position falls back to the issue ranking.
		int mPageType = Constants.ISSUE_MODELID;
		switch (position) {
		case 0:
			mPageType = Constants.ISSUE_MODELID;
			break;
		case 1:
			mPageType = Constants.TIMEBARGIN_MODELID;
			break;
		default:
			break;
		}
		// FragmentStatePagerAdapter calls getItem again when it rebuilds a page, so the cache
		// hands back the same fragment instead of a new one.
		RanklistTop5Fragment mFragment = mFragmentList.get(position);

		if (mFragment == null) {
			mFragment = RanklistTop5Fragment.newInstance(mPageType);
			mFragmentList.put(position, mFragment);
		}
		return mFragment;
	}

	@Override
	public int getCount() {
		return 2;
	}

	/**
	 * 
	 * @see android.support.v4.view.PagerAdapter#getItemPosition(java.lang.Object)
	 */
	@Override
	public int getItemPosition(Object object) {

		if (object instanceof RanklistTop5Fragment) {
			return POSITION_NONE;
		} else {
			return super.getItemPosition(object);
		}

	}
}
