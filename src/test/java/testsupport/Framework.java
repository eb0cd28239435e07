package testsupport;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import exchange.ExchangeServer;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.activity.ActivateActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.BaseActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.LoginActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.MainActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.WelcomeActivity;
import gnnt.MEBS.FrameWork.zhyh.dao.I_FrameworkInterfaceDao;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import stub.quotation.QuotationStandIn;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The program against its stand-ins: the exchange stand-in (with the framework's start chain) and the quotation
 * socket stand-in it names, both in-process on free ports, and -Dexchange.server pointing at the exchange one.
 * Start it in @BeforeClass: CrashApplication reads the setting (Constants.initUrl) when each test's application starts.
 */
public final class Framework {
    public static final Path DATA = Paths.get("stubs/server/exchange-data.txt");
    public final ExchangeServer exchange;
    public final QuotationStandIn quotation;

    private Framework(Path dataFile) throws IOException {
        quotation = new QuotationStandIn(dataFile.resolveSibling("quotation-data.txt"));
        int port = quotation.start(0);
        exchange = new ExchangeServer(0, dataFile);
        exchange.setQuotationServer("127.0.0.1", port);
        System.setProperty("exchange.server", exchange.start());
    }

    public static Framework start() throws IOException {
        return new Framework(DATA);
    }

    /** With a copy of the data file where each {from, to} replacement is made (e.g. another framework version). */
    public static Framework startWith(String... replacements) throws IOException {
        String text = new String(java.nio.file.Files.readAllBytes(DATA), java.nio.charset.StandardCharsets.UTF_8);
        for (int i = 0; i + 1 < replacements.length; i += 2) text = text.replace(replacements[i], replacements[i + 1]);
        Path dir = java.nio.file.Files.createTempDirectory("exchange-data");
        java.nio.file.Files.copy(DATA.resolveSibling("quotation-data.txt"), dir.resolve("quotation-data.txt"));
        Path file = dir.resolve("exchange-data.txt");
        java.nio.file.Files.write(file, text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return new Framework(file);
    }

    public void stop() throws IOException {
        System.clearProperty("exchange.server");
        QuotationManager.getInstance().destory();
        quotation.close();
        exchange.stop();
    }

    /**
     * A device with its storage mounted (where the device id is kept), and none of what an earlier test's start
     * left in the process-wide singletons.
     */
    public static void resetProcess() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        BaseActivity.isInit = false;
        gnnt.MEBS.FrameWork.zhyh.util.ActivitysManager.getInstance().exit(false); // an earlier test's screens
        gnnt.MEBS.FrameWork.zhyh.util.ActivitysManager.getInstance().setStop(false);
        MemoryData.getInstance().destroy();
        I_FrameworkInterfaceDao.getInstance().destroy();
        QuotationManager.getInstance().destory();
        gnnt.MEBS.TransactionManagement.zhyh.MemoryData.getInstance().destroy();
        gnnt.MEBS.TransactionManagement.zhyh.FragmentsManager.getInstance().onDestroy();
        // FileProvider keeps the roots it found first (an earlier test's temporary directories)
        try {
            java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The real login of the program: the main screen's account tab, whose trade-module login page is filled with the
     * account and password and sent to the stand-in (user_login); waits until the tab shows the account home.
     */
    public static void login(MainActivity main, String account, String password) throws InterruptedException {
        sendLogin(main, account, password);
        Exchange.waitUntil(() -> gnnt.MEBS.TransactionManagement.zhyh.FragmentsManager.getInstance().getFragment()
                instanceof gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment);
    }

    /** The session id of the trader logged in now. */
    public static String session() {
        gnnt.MEBS.TransactionManagement.zhyh.MemoryData tm = gnnt.MEBS.TransactionManagement.zhyh.MemoryData.getInstance();
        return tm.getLoginTradesMap().get(tm.getCurrentTradeTag()).getSessonId();
    }

    /** Fills and sends the account tab's password login, without waiting for the answer. */
    public static void sendLogin(MainActivity main, String account, String password) {
        main.findViewById(gnnt.MEBS.FrameWork.R.id.radio_account).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View page = gnnt.MEBS.TransactionManagement.zhyh.FragmentsManager.getInstance().getFragment().getView();
        if (page.findViewById(gnnt.MEBS.TransactionManagement.zhyh.R.id.layout_password).getVisibility() != View.VISIBLE) {
            page.findViewById(gnnt.MEBS.TransactionManagement.zhyh.R.id.tv_password_login).performClick();
        }
        ((android.widget.CheckBox) page.findViewById(gnnt.MEBS.TransactionManagement.zhyh.R.id.check_terms)).setChecked(true);
        ((android.widget.TextView) page.findViewById(gnnt.MEBS.TransactionManagement.zhyh.R.id.edt_username)).setText(account);
        ((android.widget.TextView) page.findViewById(gnnt.MEBS.TransactionManagement.zhyh.R.id.edt_password)).setText(password);
        page.findViewById(gnnt.MEBS.TransactionManagement.zhyh.R.id.btn_login).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * The framework's own login screen (LoginActivity) filled in as the user types it (by phone when byPhone, with the
     * code its image shows) and sent, without waiting for the answer.
     */
    public static LoginActivity sendUserLogin(String name, String password, boolean byPhone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        if (byPhone) ((android.widget.RadioButton) login.findViewById(gnnt.MEBS.FrameWork.R.id.rb_phone)).setChecked(true);
        ((android.widget.TextView) login.findViewById(gnnt.MEBS.FrameWork.R.id.et_username)).setText(name);
        ((android.widget.TextView) login.findViewById(gnnt.MEBS.FrameWork.R.id.et_password)).setText(password);
        try {
            java.lang.reflect.Field drawn = LoginActivity.class.getDeclaredField("validateCode");
            drawn.setAccessible(true);
            ((android.widget.TextView) login.findViewById(gnnt.MEBS.FrameWork.R.id.et_verifycode)).setText((String) drawn.get(login));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        login.findViewById(gnnt.MEBS.FrameWork.R.id.btn_login).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return login;
    }

    /**
     * A user-centre user logged in through the framework login (LoginActivity by user name; on a device without its pins
     * code, ActivateActivity with the activation code); returns the main screen's intent it starts.
     */
    public static Intent loginUser(String name, String password, String activeCode) throws InterruptedException {
        LoginActivity login = sendUserLogin(name, password, false);
        Exchange.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        if (!ActivateActivity.class.getName().equals(next.getComponent().getClassName())) return next;
        ActivateActivity activate = Robolectric.buildActivity(ActivateActivity.class, next).setup().get();
        ((android.widget.TextView) activate.findViewById(gnnt.MEBS.FrameWork.R.id.et_activate)).setText(activeCode);
        activate.findViewById(gnnt.MEBS.FrameWork.R.id.btn_activate).performClick();
        Exchange.waitUntil(() -> shadowOf(activate).peekNextStartedActivity() != null);
        return shadowOf(activate).getNextStartedActivity();
    }

    /** Launches WelcomeActivity and waits until its start chain hands over to the next screen; returns that intent. */
    public static Intent launch() throws InterruptedException {
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        Exchange.waitUntil(() -> shadowOf(welcome.get()).peekNextStartedActivity() != null
                || ShadowDialog.getLatestDialog() != null);
        return shadowOf(welcome.get()).getNextStartedActivity();
    }

    /** The start chain up to the main screen, which is created and shown. */
    public static MainActivity startToMain() throws InterruptedException {
        Intent intent = launch();
        assertNotNull("the start ended in a dialog: " + dialogTexts(), intent);
        return startToMainFrom(intent);
    }

    public static MainActivity startToMainFrom(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** The texts of the latest dialog, or empty. */
    public static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? new ArrayList<String>() : Quotation.texts(dialog.getWindow().getDecorView());
    }

    /** Taps the latest dialog's positive (or negative) button. */
    public static void clickDialog(boolean positive) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(positive ? gnnt.MEBS.FrameWork.R.id.btn_positive : gnnt.MEBS.FrameWork.R.id.btn_negative).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The first view under root showing the text (depth first), or null. */
    public static View findText(View root, String text) {
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) return root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = findText(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts a screen shows, depth first. */
    public static List<String> texts(Activity activity) {
        return Quotation.texts(activity.getWindow().getDecorView());
    }

    /** Draws the view (laid out at its size, or 1080x1920 when it has none) into target/screens/NAME.png. */
    public static File screenshot(View view, String name) throws IOException {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 1920);
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
