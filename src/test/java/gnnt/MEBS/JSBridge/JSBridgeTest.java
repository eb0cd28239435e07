/*
 * Opens NewTabActivity on a page and feeds JSON to its WebChromeClient's onJsPrompt, as a page
 * calling prompt(json) would. Synchronous actions (toast, storage, newTab, errors) answer through
 * the JsPromptResult's value. The alert action confirms empty and later answers through javascript
 * that calls JSBridge.response with the sid. Prompts that are not JSON, or that lack an action,
 * are left for the WebView to handle. JSBridge is destroyed after each test so plugin state does
 * not carry over.
 */
package gnnt.MEBS.JSBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import gnnt.MEBS.JSBridge.core.JSBridge;
import gnnt.MEBS.JSBridge.plugin.NewTabActivity;

/**
 * A page in NewTabActivity calls prompt(json); the bridge hands it to the plugins and answers the page.
 */
@RunWith(RobolectricTestRunner.class)
public class JSBridgeTest {
    private static final String PAGE = "http://localhost/page.html";

    private NewTabActivity activity;
    private WebView webView;
    private WebChromeClient client;

    @Before
    public void openTab() {
        // setup() builds the WebView and installs the chrome client that the tests read back
        // below.
        activity = Robolectric.buildActivity(NewTabActivity.class,
                NewTabActivity.newIntent(org.robolectric.RuntimeEnvironment.getApplication(), "页面", PAGE))
                .setup().get();
        webView = (WebView) activity.findViewById(R.id.webView);
        client = shadowOf(webView).getWebChromeClient();
    }

    @After
    public void destroyBridge() {
        JSBridge.destroy();
    }

    /** Runs the page's prompt(json); returns the value the prompt gives back to the page. */
    private String prompt(String json) {
        // The no-op receiver just lets the result be built. getStringResult returns what the
        // bridge confirmed, or null when it confirmed nothing. The assertTrue requires the bridge
        // to claim the prompt.
        JsPromptResult result = new JsPromptResult(r -> { });
        assertTrue(client.onJsPrompt(webView, PAGE, json, "", result));
        return result.getStringResult();
    }

    private static JsonObject json(String s) {
        return JsonParser.parseString(s).getAsJsonObject();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pagePromptReachesPluginsAndGetsAnswers() {
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        // toast: synchronous, the answer is the prompt's value
        JsonObject toast = json(prompt("{\"action\":\"toast\",\"sid\":\"1\",\"params\":{\"message\":\"下单成功\"}}"));
        assertEquals("toast", toast.get("action").getAsString());
        assertEquals(0, toast.get("code").getAsInt());
        assertEquals("下单成功", ShadowToast.getTextOfLatestToast());

        // alert: asynchronous, the prompt is confirmed empty and the click comes back as JSBridge.response(sid, json)
        assertNull(prompt("{\"action\":\"alert\",\"sid\":\"2\",\"params\":{\"message\":\"确认提交？\"}}"));
        // The dialog is posted to the main looper, so the looper must be drained before the latest
        // dialog exists.
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认提交？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the looper again so the click's answer is sent to the page as javascript.
        idle();
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        String prefix = "javascript:JSBridge.response('2','";
        assertTrue(js, js.startsWith(prefix) && js.endsWith("')"));
        // Strips the JSBridge.response('2',' prefix and the two trailing characters ') to leave
        // the JSON. For example, ...('2','{"code":0}') leaves {"code":0}.
        JsonObject answer = json(js.substring(prefix.length(), js.length() - 2));
        assertEquals(0, answer.get("code").getAsInt());
        assertEquals("positive", answer.getAsJsonObject("params").get("clickType").getAsString());

        // storage
        assertEquals(0, json(prompt("{\"action\":\"storage\",\"sid\":\"3\",\"params\":"
                + "{\"type\":\"set\",\"key\":\"token\",\"value\":\"abc\"}}")).get("code").getAsInt());

        // newTab opens NewTabActivity on the url, which loads it
        assertEquals(0, json(prompt("{\"action\":\"newTab\",\"sid\":\"4\",\"params\":"
                + "{\"title\":\"公告\",\"url\":\"http://localhost/notice.html\"}}")).get("code").getAsInt());
        // The newTab plugin starts the activity from the hosting tab, so the intent appears in
        // this activity's started queue.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewTabActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("公告", started.getStringExtra(NewTabActivity.EXTRA_TITLE));
        NewTabActivity tab = Robolectric.buildActivity(NewTabActivity.class, started).setup().get();
        WebView tabWebView = (WebView) tab.findViewById(R.id.webView);
        assertEquals("http://localhost/notice.html", shadowOf(tabWebView).getLastLoadedUrl());
    }

    @Test
    public void storageKeepsWhatThePageSetAndTakesParamsAsString() {
        // Here params is a JSON string rather than an object. The bridge parses it, and a get for
        // key k then returns 值.
        prompt("{\"action\":\"storage\",\"sid\":\"1\",\"params\":\"{\\\"type\\\":\\\"set\\\",\\\"key\\\":\\\"k\\\",\\\"value\\\":\\\"值\\\"}\"}");
        JsonObject got = json(prompt("{\"action\":\"storage\",\"sid\":\"2\",\"params\":{\"type\":\"get\",\"key\":\"k\"}}"));
        assertEquals(0, got.get("code").getAsInt());
        assertEquals("值", got.getAsJsonObject("params").get("value").getAsString());

        // An unsupported type ("del") gets code −1, even though this prompt also has no sid.
        JsonObject badType = json(prompt("{\"action\":\"storage\",\"params\":{\"type\":\"del\",\"key\":\"k\"}}"));
        assertEquals(-1, badType.get("code").getAsInt());
    }

    @Test
    public void unknownActionAndBadInput() {
        JsonObject unknown = json(prompt("{\"action\":\"share\",\"sid\":\"1\"}"));
        assertEquals(-1, unknown.get("code").getAsInt());
        assertEquals("Not found the 'share' plugin", unknown.get("msg").getAsString());

        // params that are not an object: the plugin throws, the bridge answers -1
        JsonObject badParams = json(prompt("{\"action\":\"toast\",\"params\":\"[1]\"}"));
        assertEquals(-1, badParams.get("code").getAsInt());
        assertTrue(badParams.get("msg").getAsString().startsWith("plugin error:"));

        // not JSON, or no action: left to the WebView's own prompt dialog
        JsPromptResult result = new JsPromptResult(r -> { });
        // Returning false hands the prompt back to the WebView. The result is never confirmed, so
        // its value stays null.
        assertFalse(client.onJsPrompt(webView, PAGE, "{not json", "", result));
        assertFalse(client.onJsPrompt(webView, PAGE, "{\"sid\":\"1\"}", "", result));
        assertNull(result.getStringResult());
    }
}
