/*
 * Supplies one page fragment per news section to a pager and gives each fragment the headline ads,
 * headline news and list ads that belong to its section. The three global lists are read once from
 * NPMemoryData when the adapter is built. getItem filters them by section ID each time it creates
 * or reuses a fragment. Fragments are cached by position and every page is reported as changed, so
 * setNewsModelList, which clears the cache, rebuilds all pages for the new section order.
 */
package gnnt.MEBS.newsprodamation.zhyh.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;

import gnnt.MEBS.newsprodamation.zhyh.NPMemoryData;
import gnnt.MEBS.newsprodamation.zhyh.VO.response.GetADResponseVO;
import gnnt.MEBS.newsprodamation.zhyh.VO.response.NewsModeResponseVO;
import gnnt.MEBS.newsprodamation.zhyh.VO.response.NewsTopResponseVO;
import gnnt.MEBS.newsprodamation.zhyh.fragment.NewsPageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻首页版块页面适配器
 */
public class NewsPageAdapter extends FragmentStatePagerAdapter {
    private List<NewsModeResponseVO.NewsMode> mNewsModelList;
    /**
     * Fragments keyed by pager position, so a page requested again at the same position gets its
     * earlier fragment with freshly filtered lists.
     */
    private SparseArray<NewsPageFragment> mFragmentList;

    private List<GetADResponseVO.NewsTopAD> mNewsTopADList;
    private List<NewsTopResponseVO.NewsTop> mNewsTopList;
    private List<GetADResponseVO.NewsListAD> mNewsListADList;

    public NewsPageAdapter(FragmentManager fm, List<NewsModeResponseVO.NewsMode> newsModeList) {
        super(fm);
        mNewsModelList = newsModeList;
        mFragmentList = new SparseArray<>();

        mNewsTopADList = NPMemoryData.getInstance().getNewsTopAD();
        mNewsTopList = NPMemoryData.getInstance().getTopList();
        mNewsListADList = NPMemoryData.getInstance().getNewsListAD();
    }

    @Override
    public Fragment getItem(int position) {
        NewsModeResponseVO.NewsMode mode = mNewsModelList.get(position);
        NewsPageFragment fragment = mFragmentList.get(position);
        if (fragment == null) {
            fragment = NewsPageFragment.newInstance(mode);
            mFragmentList.put(position, fragment);
        }

        // 按版块筛选头条广告、头条新闻和列表广告
        ArrayList<GetADResponseVO.NewsTopAD> newsTopADList = null;
        if (mNewsTopADList != null) {
            newsTopADList = new ArrayList<>();
            int len = mNewsTopADList.size();
            for (int i = 0; i < len; i++) {
                if (mNewsTopADList.get(i).getMid().equals(mode.getID())) {
                    newsTopADList.add(mNewsTopADList.get(i));
                }
            }
        }

        ArrayList<NewsTopResponseVO.NewsTop> newsTopList = null;
        if (mNewsTopList != null) {
            newsTopList = new ArrayList<>();
            int len = mNewsTopList.size();
            for (int i = 0; i < len; i++) {
                if (mNewsTopList.get(i).getModeID().equals(mode.getID())) {
                    newsTopList.add(mNewsTopList.get(i));
                }
            }
        }

        ArrayList<GetADResponseVO.NewsListAD> newsListADList = null;
        if (mNewsListADList != null) {
            newsListADList = new ArrayList<>();
            int len = mNewsListADList.size();
            for (int i = 0; i < len; i++) {
                if (mNewsListADList.get(i).getMid().equals(mode.getID())) {
                    newsListADList.add(mNewsListADList.get(i));
                }
            }
        }

        fragment.setTopAndADList(newsTopADList, newsTopList, newsListADList);
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        if (object instanceof NewsPageFragment) {
            // POSITION_NONE makes the pager drop every existing fragment on notifyDataSetChanged
            // and ask getItem for new ones.
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        return mNewsModelList == null ? 0 : mNewsModelList.size();
    }

    public void setNewsModelList(List<NewsModeResponseVO.NewsMode> newsModeList) {
        mNewsModelList = newsModeList;
        // Clearing the cache means the new pages come from newInstance with the new sections
        // rather than from fragments built for the old positions.
        mFragmentList.clear();
        notifyDataSetChanged();
    }
}
