/*
 * Keeps one plugin per action name in a HashMap. Registering a name that already exists calls
 * onStop on the old plugin before the new one replaces it. clear stops every plugin and empties
 * the map.
 */
package gnnt.MEBS.JSBridge.core;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * 插件管理
 */

public class JSPluginManager {
    private static final String TAG = "JSPluginManager";

    private HashMap<String, JSPlugin> mJSPluginMap;


    public JSPluginManager() {
        mJSPluginMap = new HashMap<>();
    }

    /**
     * 向管理器中注册插件
     *
     * @param jsPlugin JSPlugin
     */
    public void registerPlugin(JSPlugin jsPlugin) {
        String pluginName = jsPlugin.getActionName();
        if (TextUtils.isEmpty(pluginName)) {
            // An empty or null name is rejected because lookups by action could never reach it.
            throw new IllegalArgumentException("JSPlugin 'getActionName' is empty");
        }

        JSPlugin hasRegisterPlugin = mJSPluginMap.get(pluginName);
        /* 判断是否已经存在，存在则立即停止 */
        if (hasRegisterPlugin != null) {
            hasRegisterPlugin.onStop();
        }
        /* 将新的插件重新放入到map中 */
        mJSPluginMap.put(pluginName, jsPlugin);
    }

    public JSPlugin getPlugin(String pluginName) {
        // Returns null for an unknown or null name, which JSBridge turns into a "Not found"
        // response.
        return mJSPluginMap.get(pluginName);
    }

    /**
     * 清除所有插件
     */
    public void clear() {
        for (JSPlugin plugin : mJSPluginMap.values()) {
            plugin.onStop();
        }
        // Emptied only after every plugin has had onStop called, so none is dropped still running.
        mJSPluginMap.clear();
    }
}
