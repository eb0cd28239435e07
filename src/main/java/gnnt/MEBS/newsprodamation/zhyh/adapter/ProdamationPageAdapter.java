/*
 * Pages one ProdamationPageFragment per market and hands each fragment its market ID and the
 * current notice type as arguments. Fragments are cached per position in a SparseArray and reused
 * across getItem calls until setList clears the cache.
 */
package gnnt.MEBS.newsprodamation.zhyh.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;

import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NewsNoticeVO;
import gnnt.MEBS.newsprodamation.zhyh.fragment.ProdamationPageFragment;

import java.util.List;

public class ProdamationPageAdapter extends FragmentStatePagerAdapter {
	private List<NewsNoticeVO.MarketInfo> mMarketList;
	private SparseArray<ProdamationPageFragment> mFragmentList;
	private int mType = -1;

	public ProdamationPageAdapter(FragmentManager fm,
			List<NewsNoticeVO.MarketInfo> marketList) {
		super(fm);
		mType = -1;
		mMarketList = marketList;
		mFragmentList = new SparseArray<ProdamationPageFragment>();
	}

	@Override
	public Fragment getItem(int position) {
		NewsNoticeVO.MarketInfo infoItem = mMarketList.get(position);
		ProdamationPageFragment fragment = mFragmentList.get(position);
		if (fragment == null) {
			fragment = ProdamationPageFragment.newInstance();
			mFragmentList.put(position, fragment);
		}
		// Arguments are rebuilt on every call, so a reused fragment gets the notice type in effect
		// now. setNoticeType itself does not refresh any page.
		Bundle args = new Bundle();
		args.putInt("noticeType", mType);
		args.putInt("MarketID", infoItem.getMarketID());
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getItemPosition(Object object) {
		// Reporting POSITION_NONE for every page fragment makes notifyDataSetChanged drop and
		// recreate all pages instead of keeping them in place.
		if (object instanceof ProdamationPageFragment) {
			return POSITION_NONE;
		}
		return super.getItemPosition(object);
	}

	@Override
	public int getCount() {
		return mMarketList == null ? 0 : mMarketList.size();
	}

	public void setNoticeType(int type) {
		mType = type;
	}

	public int getNoticeType(){
		return mType;
	}
	
	public void setList(List<NewsNoticeVO.MarketInfo> marketList) {
		mMarketList = marketList;
		mFragmentList.clear();
		notifyDataSetChanged();
	}

}
