/*
 * Logs trader16 in with the promote entry switched on, opens the promotion screen from the account
 * home and checks both of its child pages. On the QR code page, the bitmap is decoded with ZXing
 * to read back the encoded URL. The other page lists the recommended traders. The manager VO is
 * changed between creating TradeTestSupport and calling open(vo), so the session starts with the
 * promote settings.
 */
package gnnt.MEBS.TransactionManagement.zhyh;

import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.click;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.idle;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.text;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.view;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RadioButton;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NoPhoneTradeManagerVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.RecommendfirmQueryRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.MyGeneralizeCodeFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.MyQRCodeFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.PromoteMainFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Promotion. The framework turns the promote entry on (showPromote with its URL); the account home then shows
 * PromoteM6Fragment, whose entries open PromoteMainFragment on the QR code or the recommended traders.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoteTest {
    private TradeTestSupport t;
    private String promoteUrl;

    @Before
    public void open() throws Exception {
        // Created without opening so the manager VO can be changed first; open(vo) at the end
        // starts the session with it.
        t = new TradeTestSupport();
        NoPhoneTradeManagerVO vo = t.tradeManagerVO();
        // The promote page is served from the test server, so the URL decoded from the QR code can
        // be compared exactly.
        promoteUrl = t.server.url() + "/promote/register.html";
        vo.setShowPromote(true);
        vo.setPromoteUrl(promoteUrl);
        t.open(vo);
    }

    @After
    public void close() {
        t.close();
    }

    @Test
    public void qrCodeCarriesTheRecommendCodeAndTheListShowsTheRecommendedTraders() throws Exception {
        TradeMainFragment home = AccountHomeTest.login(t, "trader16", "1");
        click(home.getView(), R.id.tm_tv_promote_code);
        assertTrue(t.top() instanceof PromoteMainFragment);
        PromoteMainFragment promote = (PromoteMainFragment) t.top();
        // Lets pending fragment transactions run so the child pages are attached before they are
        // looked up.
        idle();

        MyQRCodeFragment code = (MyQRCodeFragment) promote.getChildFragmentManager().findFragmentByTag("MyQRCodeFragment");
        assertEquals("000000016", text(code.getView(), R.id.tv_recommend_code));
        // The QR code is read from the ImageView's bitmap. Its pixels are copied row by row into
        // an int array of width × height, then binarized and decoded.
        Bitmap qr = ((BitmapDrawable) ((ImageView) view(code.getView(), R.id.iv_qr_code)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The encoded text is the promote URL with the trader's number as RecommendNO, for example
        // …/promote/register.html?RecommendNO=000000016.
        assertEquals(promoteUrl + "?RecommendNO=000000016", url);

        ((RadioButton) view(promote.getView(), R.id.rdBtn_bl_my_generalize)).setChecked(true);
        // Checking the radio button switches the child page, and idle() runs that switch.
        idle();
        MyGeneralizeCodeFragment list = (MyGeneralizeCodeFragment) promote.getChildFragmentManager().findFragmentByTag("MyGeneralizeCode");
        // the pull-to-refresh list wraps the adapter with its header and footer
        final ListAdapter rows = ((HeaderViewListAdapter) ((PullToRefreshListView) view(list.getView(), R.id.lv_data))
                .getRefreshableView().getAdapter()).getWrappedAdapter();
        // The rows arrive asynchronously, so the test waits until both are present.
        waitUntil(() -> rows.getCount() == 2);
        // Index 1 is the second data row, since the unwrapped adapter holds no header or footer.
        RecommendfirmQueryRepVO.RecommendfirmInfo second = (RecommendfirmQueryRepVO.RecommendfirmInfo) rows.getItem(1);
        assertEquals("000000188 李四", second.getUserID() + " " + second.getName());
        // Switching pages hides the QR fragment rather than removing it, so it is still found and
        // reports hidden.
        assertTrue(code.isHidden());
    }
}
