package gnnt.MEBS.FrameWork.zhyh;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.FrameWork.zhyh.db.MemberNewsDBManager;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MemberNewsResponseVO.MemberNewsInfo;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The pull-to-refresh lists of the member screens (open range, member news) and the news cache they keep. */
final class MemberNewsLists {
    private MemberNewsLists() {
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

    /** Closes the process-wide news database, which would otherwise outlive the test's application. */
    static void closeCache() {
        MemberNewsDBManager.getInstance(RuntimeEnvironment.getApplication()).destory();
    }
}
