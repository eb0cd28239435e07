package gnnt.MEBS.TransactionManagement.zhyh;

import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.click;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.dialogMessage;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.idle;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.text;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.toast;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.type;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.view;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import gnnt.MEBS.TransactionManagement.zhyh.activity.InitPasswordActivity;
import gnnt.MEBS.TransactionManagement.zhyh.dialog.AgentDialog;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;

import java.net.ServerSocket;
import java.net.URI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Log in with phone and SMS code; a new phone registers under a broker agent after accepting the terms. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {
    private TradeTestSupport t;
    private View page;

    @Before
    public void open() throws Exception {
        t = new TradeTestSupport().open();
        page = t.top().getView();
    }

    @After
    public void close() {
        t.close();
    }

    /** Asks for the SMS code of the phone on the page; returns the code the stand-in sent. */
    private String sendCode(String phone) throws InterruptedException {
        type(page, R.id.edt_phone, phone);
        click(page, R.id.btn_get_code);
        waitUntil(() -> "已发送验证码".equals(toast()));
        return t.trade().sms(phone);
    }

    @Test
    public void phoneAndSmsCodeLogTheAccountOfThatMobileIn() throws Exception {
        assertEquals(View.GONE, view(page, R.id.layout_password).getVisibility());
        String code = sendCode("13800000016");
        assertNotNull(code);
        assertEquals(View.GONE, view(page, R.id.layout_agent).getVisibility()); // a known mobile: no registration
        ((CheckBox) view(page, R.id.check_terms)).setChecked(true);

        // only the code that was sent is accepted
        type(page, R.id.edt_code, code.equals("123456") ? "654321" : "123456");
        click(page, R.id.btn_login);
        waitUntil(() -> dialogMessage() != null);
        assertEquals("验证码错误或已失效", dialogMessage());
        TradeTestSupport.confirmDialog();

        type(page, R.id.edt_code, code);
        click(page, R.id.btn_login);
        TradeMainFragment home = t.waitForHome();
        assertEquals("登录成功", toast());
        assertEquals("测试交易员16", text(home.getView(), R.id.tm_tv_user_name));
    }

    @Test
    public void newPhoneRegistersWithAgentAndTerms() throws Exception {
        String code = sendCode("13900000001");
        // the stand-in says the mobile is new: the page turns into registration
        assertEquals(View.VISIBLE, view(page, R.id.layout_agent).getVisibility());
        type(page, R.id.edt_code, code);
        ((CheckBox) view(page, R.id.check_terms)).setChecked(true);
        click(page, R.id.btn_login);
        assertEquals("请选择经纪机构", toast());

        click(page, R.id.layout_agent);
        AgentDialog agents = (AgentDialog) t.top().getChildFragmentManager().findFragmentByTag("AgentDialog");
        ListView list = view(agents.getView(), R.id.list_view);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        idle();
        assertEquals("西南经纪中心", text(page, R.id.tv_agent));

        // the terms link opens the opening terms the stand-in names; agreeing ticks the box
        ((CheckBox) view(page, R.id.check_terms)).setChecked(false);
        TextView terms = view(page, R.id.tv_terms_hint);
        ClickableSpan[] spans = ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class);
        spans[1].onClick(terms);
        waitUntil(() -> t.top().getChildFragmentManager().findFragmentByTag("registerTerms") != null);
        Fragment dialog = t.top().getChildFragmentManager().findFragmentByTag("registerTerms");
        assertTrue(org.robolectric.Shadows.shadowOf((android.webkit.WebView) view(dialog.getView(), R.id.webview))
                .getLastLoadedUrl().endsWith("/uic-web/agreement/0.html"));
        click(dialog.getView(), R.id.btn_confirm);
        assertTrue(((CheckBox) view(page, R.id.check_terms)).isChecked());

        click(page, R.id.btn_login);
        TradeMainFragment home = t.waitForHome();
        // a new, not yet authenticated account under the chosen agent
        String trader = home.getCurrentTrade().getLoginProtocolReturnTraderId();
        assertNotEquals("", trader);
        assertEquals(trader, text(home.getView(), R.id.tm_tv_bind_trade));
        assertEquals("未认证用户", text(home.getView(), R.id.tm_tv_user_name));
        assertEquals("交易前请完成实名认证", text(home.getView(), R.id.tv_auth_status));
        assertEquals("13900000001", home.getCurrentTrade().getLoginProtocolMobilePhone());
        // registered by mobile, it has no password yet: one is set without an old one
        InitPasswordActivity init = TradeTestSupport.startedActivity(t.activity, InitPasswordActivity.class);
        assertEquals(View.GONE, view(init.getWindow().getDecorView(), R.id.layout_old_password).getVisibility());
        assertEquals("注册成功", toast());
    }

    @Test
    public void agentListClosedBeforeItsQueryFailsStaysClosed() throws Exception {
        sendCode("13900000001");
        // the exchange stops; a socket that never answers holds the agent query on its port
        t.server.stop();
        Dialog agents = null;
        try (ServerSocket silent = new ServerSocket(URI.create(t.server.url()).getPort())) {
            click(page, R.id.layout_agent);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.findViewById(R.id.imgBtn_close) != null) agents = dialog;
            }
            click(agents.getWindow().getDecorView(), R.id.imgBtn_close);
        }
        // the closed socket fails the query, whose answer reaches the main thread after the dialog has gone
        long end = System.currentTimeMillis() + 2000;
        waitUntil(() -> System.currentTimeMillis() > end);
        assertFalse(agents.isShowing());
    }
}
