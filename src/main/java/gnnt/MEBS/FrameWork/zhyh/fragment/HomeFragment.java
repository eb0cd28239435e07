/*
 * A container for the home page. It inflates a layout with three slots and, on first creation
 * only, adds the ad, issue and ranking child fragments to them through the child fragment manager.
 */
package gnnt.MEBS.FrameWork.zhyh.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gnnt.MEBS.FrameWork.R;

/**
 * 栏目管理的首页：广告轮播、发售配售入口、排行榜（ManagerHomeFragment 默认显示）
 */
public class HomeFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 恢复时子页面已由FragmentManager重建，不再重复添加
        if (savedInstanceState == null) {
            FragmentManager fm = getChildFragmentManager();
            // One transaction with one commit, so the three children appear together; using the
            // child manager ties their lifecycle to this fragment.
            fm.beginTransaction()
                    .add(R.id.fl_home_ad, new MainADFragment())
                    .add(R.id.fl_home_issue, new MainIssueFragment())
                    .add(R.id.fl_home_ranklist, new MainRanklistFragment())
                    .commit();
        }
    }
}
