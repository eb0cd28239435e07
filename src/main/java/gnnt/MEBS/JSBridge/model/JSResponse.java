package gnnt.MEBS.JSBridge.model;

/**
 * 返回给 JS 的结果，转成 JSON 后为：
 * <pre>
 *     {"action":"toast","code":0,"msg":"","params":{...}}
 * </pre>
 * code 为 0 表示成功，负数表示失败（-1 一般错误，-2 权限被拒绝）。
 */
public class JSResponse {
    public String action;
    public int code;
    public String msg;
    public Object params;

    public JSResponse(String action, int code) {
        this(action, code, "");
    }

    public JSResponse(String action, int code, String msg) {
        this.action = action;
        this.code = code;
        this.msg = msg;
    }
}
