/*
 * Tests the ShareSDK sheet opened from an announcement's detail page. setUp builds
 * ProdamationDetailActivity with a notice URL, title, market name and logo URL, clicks its share
 * button and keeps the intent that click started. Each call to sheet() builds a new
 * ShareSDKActivity from that same intent, so a test can tap one platform per sheet and check the
 * toast, clipboard, saved file or log entry that platform produces. No fixture is made here, so
 * the class has no tearDown.
 */
package gnnt.MEBS.shareSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import gnnt.MEBS.newsprodamation.zhyh.activity.NewsDetailActivity;
import gnnt.MEBS.newsprodamation.zhyh.activity.ProdamationDetailActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Sharing an announcement from its detail page through ShareSDK's sheet. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * The same URL is given to the detail page and expected back on the clipboard after the
     * copy-link tap.
     */
    private static final String URL = "http://127.0.0.1:1/np-info/notice/3/13.html";
    private Intent shareIntent;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        Intent detail = ProdamationDetailActivity.getStartIntent(app, URL, "关于五一休市的公告", "华东现货市场",
                "http://127.0.0.1:1/np-file/logo/3.png");
        ProdamationDetailActivity activity = Robolectric.buildActivity(ProdamationDetailActivity.class, detail).setup().get();
        // tv_share comes from the news module's R, which is a different class from this package's
        // R.
        activity.findViewById(gnnt.MEBS.newsprodamation.zhyh.R.id.tv_share).performClick();
        shareIntent = shadowOf(activity).getNextStartedActivity();
    }

    private ShareSDKActivity sheet() {
        // Each call builds a new activity, so one tap's finishing state cannot affect the next
        // tap.
        return Robolectric.buildActivity(ShareSDKActivity.class, shareIntent).setup().get();
    }

    /** Taps the platform with this name on a new sheet; returns the sheet. */
    private ShareSDKActivity tap(String name) {
        ShareSDKActivity sheet = sheet();
        GridView grid = sheet.findViewById(R.id.grid_platform);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Rows are built afresh per position and matched on their platform label.
            TextView label = grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_platform_name);
            if (name.equals(label.getText().toString())) {
                grid.performItemClick(null, i, i);
                return sheet;
            }
        }
        throw new AssertionError("no platform " + name);
    }

    @Test
    public void sheetOffersPlatformsCopiesLinkAndSavesQrCode() {
        assertEquals(ShareSDKActivity.class.getName(), shareIntent.getComponent().getClassName());
        ShareSDKActivity sheet = sheet();
        GridView grid = sheet.findViewById(R.id.grid_platform);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_platform_name)).getText().toString());
        }
        // Seven entries are offered, ending with copy link and QR code.
        assertEquals(List.of("微信好友", "朋友圈", "QQ好友", "QQ空间", "新浪微博", "复制链接", "二维码"), names);
        // With five columns the seven entries fill one row of five and a second row of two.
        assertEquals(5, grid.getNumColumns());

        ShareSDKActivity copy = tap("复制链接");
        ClipboardManager clipboard = (ClipboardManager) copy.getSystemService(Context.CLIPBOARD_SERVICE);
        // The link goes on the clipboard as a URI item, so it is read with getUri and not getText.
        assertEquals(URL, clipboard.getPrimaryClip().getItemAt(0).getUri().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        // Copying the link also finishes the sheet.
        assertTrue(copy.isFinishing());

        ShareSDKActivity qr = tap("二维码");
        File dir = new File(qr.getExternalCacheDir(), "files");
        // The QR image is written into a files folder under the external cache directory, named
        // share_ with a .jpg ending.
        File[] saved = dir.listFiles((d, n) -> n.startsWith("share_") && n.endsWith(".jpg"));
        // Exactly one non-empty file shows the tap saved the image once.
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        // The gallery copy (MediaStore.insertImage) is not checked: it decodes the file with ImageDecoder,
        // which Robolectric's legacy graphics (the mode that runs on every machine here) cannot do.
    }

    @Test
    public void weChatQqAndWeiboReportNotInstalled() {
        ShareSDKActivity weChat = tap("朋友圈");
        // With the messaging client absent, this tap shows the not-installed toast and the sheet
        // finishes.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertTrue(weChat.isFinishing());

        // The log is cleared so that only entries from the next tap are examined.
        ShadowLog.clear();
        ShareSDKActivity qq = tap("QQ空间");
        boolean reported = false;
        // This platform reports its failure through the log tag "onError:" with a message starting
        // code:-6, instead of a toast.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("onError:")) reported |= item.msg.startsWith("code:-6");
        assertTrue(reported);
        // Unlike the first platform, this failure leaves the sheet open.
        assertFalse(qq.isFinishing());

        // The microblog platform reports its missing client with its own toast.
        tap("新浪微博");
        assertEquals("您还未安装微博客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sheetWithoutRequiredFieldsDoesNotOpen() {
        // a news without an intro cannot be shared: the share button opens nothing
        Intent detail = NewsDetailActivity.getStartIntent(RuntimeEnvironment.getApplication(), URL, "标题", null, null);
        // The intro and the image URL are both null here.
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, detail).setup().get();
        activity.findViewById(gnnt.MEBS.newsprodamation.zhyh.R.id.tv_share).performClick();
        // No activity was started, so the share sheet did not open.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
