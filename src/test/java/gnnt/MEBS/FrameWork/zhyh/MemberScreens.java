package gnnt.MEBS.FrameWork.zhyh;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.FrameWork.zhyh.db.MemberNewsDBManager;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MemberNewsResponseVO.MemberNewsInfo;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;


/**
 * Base of the member screens' tests (member home, economic observation): the pull-to-refresh lists of these screens
 * (open range, member news) and the news cache they keep, closed after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MemberScreens extends FrameworkScreens {
    /** Closes the process-wide news database, which would otherwise outlive the test's application. */
    @After
    public void closeNewsCache() {
        MemberNewsDBManager.getInstance(RuntimeEnvironment.getApplication()).destory();
    }

    /** The rows of the list (its own adapter, without the pull labels). */
    static ListAdapter rows(PullToRefreshListView list) {
        return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    static List<String> titles(PullToRefreshListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows(list).getCount(); i++) titles.add(((MemberNewsInfo) rows(list).getItem(i)).getTitle());
        return titles;
    }
}
