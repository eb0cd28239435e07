/*
 * Checks the member selection screen against the exchange. It waits for two members to load,
 * filters them by typed pinyin initials, and shows the no-result panel for an unmatched query.
 * Once the shared memory data holds scores, it reorders the members by score.
 */
package gnnt.MEBS.FrameWork.zhyh;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.activity.ListSelectMemberActivity;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MemberResponseVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testsupport.Exchange;

/** Member list: ListSelectMemberActivity, started directly (its only opener is never called), with pinyin search and scores. */
@RunWith(RobolectricTestRunner.class)
public class MemberListTest extends FrameworkScreens {
    /**
     * Reads names straight from the adapter's items in adapter order. The count follows the
     * current filter, so after a search only the matching members are returned.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) names.add(((MemberResponseVO.MemberInfo) adapter.getItem(i)).getName());
        return names;
    }

    @Test
    public void membersAreSearchedByPinyinAndOrderedByScore() throws Exception {
        ListSelectMemberActivity screen = Robolectric.buildActivity(ListSelectMemberActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lv_member);
        // The members arrive from the exchange asynchronously, and asserting earlier would see an
        // empty adapter.
        Exchange.waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("[长沙茶业, 湘粮集团]", names(list).toString());

        EditText search = (EditText) screen.findViewById(R.id.et_search_member);
        search.setText("xl");
        // The check follows setText with no wait, so it relies on the filter being applied during
        // the text change. The initials xl match only one of the two names.
        assertEquals("[湘粮集团]", names(list).toString());
        search.setText("qq");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_search_fails).getVisibility());
        // Clearing the query restores both members, so the score ordering is checked on the full
        // list.
        search.setText("");

        // 相关度：按交易所给的评分排序（湘粮 4.8 在前）
        Exchange.waitUntil(() -> MemoryData.getInstance().getScore() != null);
        ((RadioButton) screen.findViewById(R.id.rdbtn_together)).setChecked(true);
        // The order flips from the initial load, which shows that the together button sorts by
        // score rather than keeping the loaded order.
        assertEquals("[湘粮集团, 长沙茶业]", names(list).toString());
    }
}
