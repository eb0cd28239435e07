/*
 * Wraps one shared Gson instance for parsing plugin parameters and serializing results.
 */
package gnnt.MEBS.JSBridge.util;

import com.google.gson.Gson;

/**
 * JSON 转换工具
 */
public class JsonUtil {
    /**
     * Reused for every call rather than building a new Gson each time.
     */
    private static final Gson GSON = new Gson();

    /**
     * 解析 JSON，空字符串返回 null，格式错误抛出 JsonSyntaxException
     */
    public static <T> T parseFromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
