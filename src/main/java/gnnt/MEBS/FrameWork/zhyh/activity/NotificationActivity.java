/*
 * Gives the base web page the detail address held on CrashApplication, with a fixed title, and
 * sets that field to null so the same notice is not opened twice.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import gnnt.MEBS.FrameWork.zhyh.application.CrashApplication;

/**
 * 通知详情：打开程序时带来的详情地址（CrashApplication.detailUrl）的网页，显示后清除该地址
 */
public class NotificationActivity extends BridgeWebActivity {

    @Override
    public void initContentView() {
        CrashApplication app = (CrashApplication) getApplication();
        getIntent().putExtra(EXTRA_URL, app.detailUrl);
        getIntent().putExtra(EXTRA_TITLE, "消息详情");
        getIntent().putExtra(EXTRA_SHOW_TITLE, true);
        app.detailUrl = null;
        super.initContentView();
    }
}
