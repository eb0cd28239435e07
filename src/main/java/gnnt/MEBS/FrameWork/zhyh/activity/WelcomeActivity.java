/*
 * Startup screen built on SingleInitActivity. Before the inherited init flow runs, it resets the
 * ActivitysManager stop flag and initializes the image loader. It also intercepts startActivity so
 * that launching MainActivity sets BaseActivity.isInit.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.content.Intent;

import gnnt.MEBS.FrameWork.zhyh.util.ActivitysManager;
import gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader;

/**
 * 启动页：欢迎页的初始化流程（网络和设备号检查、商品和定制市场信息、升级、行情初始化）在SingleInitActivity中。
 * 启动时清除退出标记、初始化图片加载；初始化流程转到主页面时记下程序已初始化（BaseActivity.isInit）
 */
public class WelcomeActivity extends SingleInitActivity {

    @Override
    public void initContentView() {
        ActivitysManager.getInstance().setStop(false);
        GnntImageLoader.getInstance().init(getApplicationContext());
        super.initContentView();
    }

    @Override
    public void startActivity(Intent intent) {
        // Only explicit intents carry a component, so implicit intents never set the flag.
        if (intent.getComponent() != null
                && MainActivity.class.getName().equals(intent.getComponent().getClassName())) {
            isInit = true;
        }
        super.startActivity(intent);
    }
}
