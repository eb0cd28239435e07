/*
 * Copies its own "ADDURL" and "title" extras into the base web page's URL and title extras and
 * turns on the title bar before the base class builds the page.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

/**
 * 开户等网页：地址和标题由Intent的"ADDURL"、"title"给出，页面带标题栏
 */
public class AddUserActivity extends BridgeWebActivity {
    public static final String EXTRA_ADD_URL = "ADDURL";
    public static final String EXTRA_ADD_TITLE = "title";

    @Override
    public void initContentView() {
        getIntent().putExtra(EXTRA_URL, getIntent().getStringExtra(EXTRA_ADD_URL));
        getIntent().putExtra(EXTRA_TITLE, getIntent().getStringExtra(EXTRA_ADD_TITLE));
        getIntent().putExtra(EXTRA_SHOW_TITLE, true);
        super.initContentView();
    }
}
