/*
 * Checks how the main activity gates the protocol tab. Without a trade login, the tap starts the
 * login screen and selects the trade tab. After a trader login, it shows the bridge web fragment
 * loading the news address with user and session parameters. For a user with incomplete
 * authentication, it shows the auth status dialog and selects the account tab instead. The bridge
 * is torn down after each test through its static destroy.
 */
package gnnt.MEBS.FrameWork.zhyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.RadioButton;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.activity.MainActivity;
import gnnt.MEBS.FrameWork.zhyh.fragment.BridgeWebFragment;
import gnnt.MEBS.JSBridge.core.JSBridge;
import gnnt.MEBS.TransactionManagement.zhyh.activity.NewLoginActivity;
import gnnt.MEBS.TransactionManagement.zhyh.dialog.AuthStatusDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Framework;

/** The protocol tab asks for the trade login, then shows the news address's page with the JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTabTest extends FrameworkScreens {
    @After
    public void destroyBridge() {
        JSBridge.destroy();
    }

    /**
     * Clicks the tab and idles the main looper so the fragment transaction it posts has run before
     * the checks.
     */
    private static void tapProtocol(MainActivity main) {
        main.findViewById(R.id.radio_protocol).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void protocolTabAsksForTheLoginThenShowsTheProtocolPage() throws Exception {
        tapProtocol(main);
        assertEquals(NewLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(((RadioButton) main.findViewById(R.id.radio_trade)).isChecked());

        Framework.login(main, "trader16", "1");
        // Read right after the login, so it is the session the page address must carry.
        String session = Framework.session();
        tapProtocol(main);
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag("protocol_page");
        assertTrue(fragment instanceof BridgeWebFragment && fragment.isVisible());
        WebView web = (WebView) fragment.getView().findViewById(R.id.web_view);
        // The address carries U, SI, MODULE and UT query parameters, with SI set to the session
        // just read.
        assertEquals(framework.exchange.url() + "/np-info/?U=000000016&SI=" + session + "&MODULE=2&UT=1",
                shadowOf(web).getLastLoadedUrl());
        // the page's prompt reaches the bridge's plugins
        JsPromptResult result = new JsPromptResult(r -> { });
        // The bridge handles a prompt whose message is a JSON action and returns true. It answers
        // the close action with code 0 and an empty message in the result.
        assertTrue(shadowOf(web).getWebChromeClient().onJsPrompt(web, "", "{\"action\":\"close\",\"sid\":\"1\"}", "", result));
        assertEquals("{\"action\":\"close\",\"code\":0,\"msg\":\"\"}", result.getStringResult());
    }

    @Test
    public void anIncompleteAuthenticationShowsTheAuthDialogInstead() throws Exception {
        // This user's login completes, but authentication is left incomplete.
        Framework.login(main, "lisi", "abc123");
        tapProtocol(main);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("AuthStatusDialog") instanceof AuthStatusDialog);
        assertTrue(((RadioButton) main.findViewById(R.id.radio_account)).isChecked());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("protocol_page"));
    }
}
