/*
 * Robolectric tests of the about screen and the agreement screen it opens. A Framework is started
 * once for the class and stopped after it, and Framework.resetProcess runs before each test. The
 * first test reaches the main screen, then checks the about texts and the agreement round trip.
 * The second puts a sparse AboutInfo straight into MemoryData and checks which rows are hidden.
 */
package gnnt.MEBS.FrameWork.zhyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.activity.AboutActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.AgreementActivity;
import gnnt.MEBS.FrameWork.zhyh.util.AboutInfo;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import testsupport.Framework;

/** About (started directly: nothing in the code opens it) with the exchange's about texts, and its agreement. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    private static Framework framework;

    @BeforeClass
    public static void startServers() throws Exception {
        framework = Framework.start();
    }

    @AfterClass
    public static void stopServers() throws Exception {
        framework.stop();
    }

    @Before
    public void reset() {
        Framework.resetProcess();
    }

    @Test
    public void aboutShowsTheExchangesTextsAndOpensTheAgreement() throws Exception {
        Framework.startToMain();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        List<String> texts = Framework.texts(about);
        // The text list serves as the failure message, so a miss shows every text the screen held.
        assertTrue(texts.toString(), texts.contains("400-000-0000"));
        assertTrue(texts.contains("www.exchange.example"));
        assertTrue(texts.contains("service@exchange.example"));
        assertTrue(texts.contains("版权所有：综货易航 版权所有"));
        // Even with all about texts present, the trZSPhone row stays hidden.
        assertEquals(View.GONE, about.findViewById(R.id.trZSPhone).getVisibility());

        about.findViewById(R.id.btn_agreement).performClick();
        // The click only records an Intent. The agreement screen is then built from that Intent,
        // and its back icon must finish it.
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), next.getComponent().getClassName());
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, next).setup().get();
        assertTrue(Framework.texts(agreement).contains("综合易汇用户协议"));
        agreement.findViewById(R.id.iv_back).performClick();
        assertTrue(agreement.isFinishing());
    }

    @Test
    public void emptyAboutValuesHideTheirRows() {
        // Only mail and the AD phone are set; every other field keeps the default that AboutInfo
        // gives it.
        AboutInfo info = new AboutInfo();
        info.setMail("m@exchange.example");
        info.setADPhone("010-1");
        // MemoryData resolves to the class in this test's own package, which the about screen
        // reads.
        MemoryData.getInstance().setAboutInfo(info);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(View.GONE, about.findViewById(R.id.trPhone).getVisibility());
        assertEquals(View.GONE, about.findViewById(R.id.trWeb).getVisibility());
        assertEquals(View.GONE, about.findViewById(R.id.tv_copyright).getVisibility());
        assertEquals(View.VISIBLE, about.findViewById(R.id.trEmail).getVisibility());
        // 无客服电话时招商电话仍显示，只去掉其标签
        assertEquals(View.VISIBLE, about.findViewById(R.id.trZSPhone).getVisibility());
        assertEquals(View.GONE, about.findViewById(R.id.tvZSPhone).getVisibility());
    }
}
