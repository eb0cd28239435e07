/*
 * Checks the member home screen and its three tabs against data served by the exchange. openMember
 * opens the member list and waits for both rows and the scores. It then taps the open button in
 * the row showing the given name and builds the member home from the intent that click starts.
 * page taps a tab and returns the view of the matching fragment. The rating test goes through the
 * score dialog before and after a user-center login.
 */
package gnnt.MEBS.FrameWork.zhyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import exchange.FrameworkUserProtocols;
import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.activity.AddUserActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.ListSelectMemberActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.MemberMainActivity;
import gnnt.MEBS.FrameWork.zhyh.fragment.MemberMainAboutFragment;
import gnnt.MEBS.FrameWork.zhyh.fragment.MemberMainEconomicFragment;
import gnnt.MEBS.FrameWork.zhyh.fragment.MemberMainOpenFragment;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Exchange;
import testsupport.Framework;

/**
 * Member home: MemberMainActivity opened from the member list (ListSelectMemberActivity, started directly) with
 * the member's logo, ad, score, QR code, online account opening, news and about-us texts from the exchange stand-in.
 */
public class MemberHomeTest extends MemberScreens {
    /** The member list with the exchange's scores; the member's row opens the member home. */
    static MemberMainActivity openMember(String name) throws InterruptedException {
        ListSelectMemberActivity list = Robolectric.buildActivity(ListSelectMemberActivity.class).setup().get();
        ListView members = (ListView) list.findViewById(R.id.lv_member);
        // The list rows and the scores arrive separately, and both are needed before a row is
        // tapped.
        Exchange.waitUntil(() -> members.getChildCount() == 2 && MemoryData.getInstance().getScore() != null);
        for (int i = 0; i < members.getChildCount(); i++) {
            // Every row whose text contains the name has its button clicked, so a name that
            // appears in exactly one row starts exactly one activity.
            if (Framework.findText(members.getChildAt(i), name) != null) members.getChildAt(i).findViewById(R.id.btn_open).performClick();
        }
        // getNextStartedActivity takes the intent the tapped row started, so the home is built for
        // that row's member.
        return Robolectric.buildActivity(MemberMainActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    /** Taps a tab of the member home and returns the view of its page. */
    private static View page(MemberMainActivity home, int tab, Class<? extends Fragment> type) throws InterruptedException {
        home.findViewById(tab).performClick();
        Exchange.waitUntil(() -> true);
        // Returns the view of the first fragment of the requested class; if none is present, the
        // test fails with the class name.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static ListAdapter rows(View page) {
        return rows((PullToRefreshListView) page.findViewById(R.id.lv_economic));
    }

    @Test
    public void memberHomeShowsAdScoreQrCodeOpeningNewsAndAbout() throws Exception {
        MemberMainActivity home = openMember("长沙茶业");
        View screen = home.getWindow().getDecorView();
        assertEquals("长沙茶业", text(screen, R.id.title));
        assertEquals("长沙茶业贸易有限公司", text(screen, R.id.tv_member_name));
        assertEquals("4.2分", text(screen, R.id.tv_ratingbar));
        ImageView logo = home.findViewById(R.id.iv_member_logo);
        Exchange.waitUntil(() -> logo.getDrawable() instanceof BitmapDrawable);
        // The logo view's tag holds the URL the image came from, which is the member's file on the
        // exchange.
        assertEquals(framework.exchange.url() + "/fw-file/images/member1.png", logo.getTag());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_ad).getVisibility());
        // The QR code becomes visible only later, so the test waits for it instead of asserting at
        // once.
        Exchange.waitUntil(() -> home.findViewById(R.id.iv_qc_code).getVisibility() == View.VISIBLE);

        // 在线开户：会员在本市场的会员号，开户按钮打开交易所的开户页
        View open = page(home, R.id.rdbtn_member_open, MemberMainOpenFragment.class);
        Exchange.waitUntil(() -> rows(open).getCount() == 1);
        // The adapter's getView builds the row on its own, without it being laid out in the list.
        View row = rows(open).getView(0, null, null);
        assertEquals("会员编号：0001", text(row, R.id.tv_huiyuan_bianhao));
        assertEquals("综货易航交易市场", text(row, R.id.tv_market_name));
        row.findViewById(R.id.btn_member_onlines).performClick();
        Intent opening = shadowOf(home).getNextStartedActivity();
        assertEquals(AddUserActivity.class.getName(), opening.getComponent().getClassName());
        // The opening intent carries the exchange's open-account page, with this member's market
        // id and member number as parameters.
        assertTrue(opening.getStringExtra("ADDURL").endsWith("/fw-web/open-account.html?MARKETID=3116&MEMBERNO=0001"));

        // 经济观察：最新的10条要闻
        View news = page(home, R.id.rdbtn_member_jingji, MemberMainEconomicFragment.class);
        Exchange.waitUntil(() -> rows(news).getCount() == 10);
        assertEquals("新茶品鉴会", titles((PullToRefreshListView) news.findViewById(R.id.lv_economic)).get(0));

        View about = page(home, R.id.rdbtn_member_about, MemberMainAboutFragment.class);
        // Once the hotline text has arrived, the introduction and website are read without
        // waiting.
        Exchange.waitUntil(() -> text(about, R.id.tv_about_hotline).equals("客服热线：0731-88880001"));
        assertEquals("长沙茶业贸易有限公司成立于2008年，经营安化黑茶、君山黄茶的现货贸易与仓储。", text(about, R.id.tv_about_introduce));
        assertEquals("网址：www.cs-tea.example", text(about, R.id.tv_about_website));
    }

    @Test
    public void aMemberWithoutAdOrOnlineOpeningShowsNeither() throws Exception {
        MemberMainActivity home = openMember("湘粮集团");
        assertEquals(View.GONE, home.findViewById(R.id.rl_ad).getVisibility());
        View open = page(home, R.id.rdbtn_member_open, MemberMainOpenFragment.class);
        Exchange.waitUntil(() -> rows(open).getCount() == 1);
        // For a member without online opening, the button keeps its place but is INVISIBLE, while
        // the missing website below is GONE.
        assertEquals(View.INVISIBLE, rows(open).getView(0, null, null).findViewById(R.id.btn_member_onlines).getVisibility());
        View about = page(home, R.id.rdbtn_member_about, MemberMainAboutFragment.class);
        Exchange.waitUntil(() -> !text(about, R.id.tv_about_hotline).isEmpty());
        assertEquals(View.GONE, about.findViewById(R.id.tv_about_website).getVisibility());
    }

    /**
     * Taps the score button, sets the given stars in the newest dialog, and submits it. Each call
     * relies on getLatestDialog being that score dialog.
     */
    private static void rate(MemberMainActivity home, float stars) {
        home.findViewById(R.id.btn_score).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.room_ratingbar)).setRating(stars);
        dialog.findViewById(R.id.btn_submit).performClick();
    }

    private static void waitForToast(String text) throws InterruptedException {
        Exchange.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void onlyALoggedOnUserRatesAMemberAndOnlyOnce() throws Exception {
        MemberMainActivity home = openMember("湘粮集团");
        rate(home, 0);
        // A rating of zero stars is refused and checked right after the click, with no wait, so
        // this refusal comes before any request.
        assertEquals("不能评零星", ShadowToast.getTextOfLatestToast());
        rate(home, 3);
        // A non-zero rating with no logged-on user is refused with a prompt to log in.
        waitForToast("请先登录");

        // 用户中心登录后
        Framework.loginUser("zhangsan", FrameworkUserProtocols.of(framework.exchange).password("zhangsan"), "135790");
        // After the user-center login, the first rating succeeds. A second rating of the same
        // member is refused, even with a different score.
        rate(home, 3);
        waitForToast("评分成功!");
        rate(home, 5);
        waitForToast("您已评价过该会员");
    }
}
