/*
 * Robolectric tests of changing security questions. openAs logs a user in through the framework
 * login and builds ChangeSecurityActivity, which loads the user's current questions. In the main
 * flow the user answers the old questions, verifies them, then picks two new questions with
 * answers and saves. A user with no questions goes straight to the new ones. Saved questions are
 * checked by opening the screen again.
 */
package gnnt.MEBS.FrameWork.zhyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import exchange.FrameworkUserProtocols;
import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.activity.ChangeSecurityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Exchange;
import testsupport.Framework;

/**
 * Security questions: ChangeSecurityActivity, started directly, for a user-centre user logged in through the
 * framework login.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeSecurityTest extends FrameworkScreens {
    /** Logged in through the framework login (the user's activation code on a new device). */
    private static ChangeSecurityActivity openAs(String userId, String activeCode) throws InterruptedException {
        // The password comes from FrameworkUserProtocols for the exchange held by the framework
        // that FrameworkScreens starts.
        Framework.loginUser(userId, FrameworkUserProtocols.of(framework.exchange).password(userId), activeCode);
        return Robolectric.buildActivity(ChangeSecurityActivity.class).setup().get();
    }

    private static void type(ChangeSecurityActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * The question arguments are Spinner positions, not question texts; clicking OK sends the
     * choice.
     */
    private static void chooseNew(ChangeSecurityActivity screen, int question1, String answer1, int question2, String answer2) {
        ((Spinner) screen.findViewById(R.id.edt_newsecty_question1)).setSelection(question1);
        type(screen, R.id.edt_newsecty_answer1, answer1);
        ((Spinner) screen.findViewById(R.id.edt_newsecty_question2)).setSelection(question2);
        type(screen, R.id.edt_newsecty_answer2, answer2);
        screen.findViewById(R.id.btn_ok).performClick();
    }

    private static String text(ChangeSecurityActivity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void oldAnswersVerifiedThenNewQuestionsSaved() throws Exception {
        ChangeSecurityActivity screen = openAs("zhangsan", "135790");
        // The old questions arrive asynchronously, so the test waits for the first one before
        // reading the second.
        Exchange.waitUntil(() -> "您的出生地是？".equals(text(screen, R.id.edt_oldsecty_question1)));
        assertEquals("您母亲的名字是？", text(screen, R.id.edt_oldsecty_question2));
        type(screen, R.id.edt_oldsecty_answer1, "长沙");
        type(screen, R.id.edt_oldsecty_answer2, "王芳");
        screen.findViewById(R.id.btn_verify).performClick();
        Exchange.waitUntil(() -> screen.findViewById(R.id.ll_new_security_area).getVisibility() == View.VISIBLE);
        // Positions 1 and 5 are the questions the reopened screen below shows as its old ones,
        // which proves the change was saved.
        chooseNew(screen, 1, "0101", 5, "李明");
        Exchange.waitUntil(() -> Framework.dialogTexts().contains("密保问题修改成功"));
        Framework.clickDialog(true);
        assertTrue(screen.isFinishing());

        // A fresh login and a new screen read the questions back after the save.
        ChangeSecurityActivity again = openAs("zhangsan", "135790");
        Exchange.waitUntil(() -> "您的生日是？".equals(text(again, R.id.edt_oldsecty_question1)));
        assertEquals("您父亲的名字是？", text(again, R.id.edt_oldsecty_question2));
    }

    @Test
    public void wrongOldAnswersAreRefused() throws Exception {
        ChangeSecurityActivity screen = openAs("zhangsan", "135790");
        // Any non-empty first question means loading has finished. The answer typed for it is the
        // refused one.
        Exchange.waitUntil(() -> !text(screen, R.id.edt_oldsecty_question1).isEmpty());
        type(screen, R.id.edt_oldsecty_answer1, "北京");
        type(screen, R.id.edt_oldsecty_answer2, "王芳");
        screen.findViewById(R.id.btn_verify).performClick();
        Exchange.waitUntil(() -> Framework.dialogTexts().contains("密保答案错误"));
        // After a refused verification, the new-question area stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_new_security_area).getVisibility());
    }

    @Test
    public void aUserWithoutQuestionsSetsThemAtOnce() throws Exception {
        ChangeSecurityActivity screen = openAs("lisi", "975310");
        // With no questions on record, the new area shows at once and the old one is hidden.
        Exchange.waitUntil(() -> screen.findViewById(R.id.ll_new_security_area).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_old_security_area).getVisibility());
        // 两个相同的问题在本地就被拒绝
        chooseNew(screen, 2, "长沙", 2, "湘潭");
        // The refusal appears as a toast. The next call picks different positions and succeeds.
        assertEquals("两个密保问题不能相同", ShadowToast.getTextOfLatestToast());
        chooseNew(screen, 2, "长沙", 3, "三国演义");
        Exchange.waitUntil(() -> Framework.dialogTexts().contains("密保问题修改成功"));
    }
}
