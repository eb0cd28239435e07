/*
 * Base class for the framework screens. Each instance registers with ActivitysManager in onCreate
 * and unregisters in onDestroy. It implements IPostRepVOToUI by passing response objects to a
 * PostRepVOToUIHandler, which hands them to the listener set through setOnReceiveRepVOListener. A
 * static helper lets a screen draw its content under a transparent status bar.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import gnnt.MEBS.FrameWork.zhyh.util.ActivitysManager;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.postUI.PostRepVOToUIHandler;
import gnnt.MEBS.activity.CommonActivity;

/**
 * 框架页面的基类：后台任务的应答在UI线程交给setOnReceiveRepVOListener设置的监听；
 * 页面在ActivitysManager中登记，以便整体退出
 */
public abstract class BaseActivity extends CommonActivity implements IPostRepVOToUI {

    /**
     * 程序是否已完成初始化（欢迎页的初始化流程结束时设置）；未初始化时主页面重新从欢迎页启动
     */
    public static boolean isInit = false;

    /**
     * Each subclass's full class name, used as its log tag (SystemUpdateActivity logs with it).
     */
    protected String tag = getClass().getName();
    private PostRepVOToUIHandler postRepVOToUIHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 在super.onCreate（其中调用initContentView）之前创建，initContentView中即可设置监听
        postRepVOToUIHandler = new PostRepVOToUIHandler();
        // Registration happens before super.onCreate, so the screen is already tracked while its
        // content is built.
        ActivitysManager.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Takes this screen out of ActivitysManager's registry before the framework tears it down.
        ActivitysManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    protected void setOnReceiveRepVOListener(OnReceiveRepVOListener onReceiveRepVOListener) {
        postRepVOToUIHandler.setOnReceiveRepVOListener(onReceiveRepVOListener);
    }

    @Override
    public void postRepVOToUI(RepVO repVO) {
        postRepVOToUIHandler.postRepVOToUI(repVO);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * 透明状态栏：内容延伸到状态栏下面，布局需要自己留出状态栏的高度
     */
    public static void makeStatusBarTransparent(Activity activity) {
        // Window.setStatusBarColor exists only from API 21, so on older versions the call does
        // nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // The translucent flag is cleared and system bar backgrounds are turned on because
        // setStatusBarColor has no effect without both.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Together, LAYOUT_FULLSCREEN and LAYOUT_STABLE place the content under the status bar
        // without the layout jumping when system bars change.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
