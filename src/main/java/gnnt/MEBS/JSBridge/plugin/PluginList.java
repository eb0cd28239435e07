package gnnt.MEBS.JSBridge.plugin;

import gnnt.MEBS.JSBridge.core.JSPlugin;

import java.util.Arrays;
import java.util.List;

/**
 * 插件集合文件
 */
public interface PluginList {

    // 保存通用键值对
    String PLUGIN_STORAGE = "storage";
    // AlertDialog
    String PLUGIN_ALERT = "alert";
    // Toast
    String PLUGIN_TOAST = "toast";
    // 保存网页图片
    String PLUGIN_SAVE_IMAGE = "saveImage";
    // 在新 Tab 中显示内容
    String NEW_TAB = "newTab";

    // 在这里配置您的 JSPlugin 的 Class
    List<Class<? extends JSPlugin>> PluginClassList = Arrays.asList(
            StoragePlugin.class,
            AlertPlugin.class,
            ToastPlugin.class,
            SaveImagePlugin.class,
            NewTabPlugin.class);

    // 状态栏管理
    String PLUGIN_STATUS_BAR = "statusBar";
    // 通知栏管理插件
    String PLUGIN_NOTIFICATION = "notification";
}
