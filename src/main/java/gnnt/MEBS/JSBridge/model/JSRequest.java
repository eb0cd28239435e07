/*
 * Models one request that Gson builds from the page's prompt text. action and sid are read as
 * plain strings, while params goes through ParamsAdapter, so a plugin always receives JSON text
 * whichever form the page used.
 */
package gnnt.MEBS.JSBridge.model;

import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * JS 请求，页面通过 prompt(jsonString) 发送，例如：
 * <pre>
 *     {"action":"toast","sid":"7","params":{"message":"你好"}}
 * </pre>
 * action 为插件名，sid 为请求的唯一ID（异步回调时原样带回），params 为插件参数。
 */
public class JSRequest {
    public String action;
    public String sid;
    /**
     * 插件参数的 JSON 文本，插件再用 JsonUtil.parseFromJson 解析。
     * 页面可以传 JSON 对象，也可以传 JSON 字符串
     */
    @JsonAdapter(ParamsAdapter.class)
    public String params;

    /**
     * 字符串原样读取，对象、数组等转成其 JSON 文本
     */
    static class ParamsAdapter extends TypeAdapter<String> {
        @Override
        public void write(JsonWriter out, String value) throws IOException {
            // Writes the text back as a JSON string value, so serializing a JSRequest quotes
            // params instead of restoring the original object.
            out.value(value);
        }

        @Override
        public String read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            if (token == JsonToken.NULL) {
                // The null token must still be consumed, or the reader would stay positioned on
                // it.
                in.nextNull();
                return null;
            }
            if (token == JsonToken.STRING) {
                return in.nextString();
            }
            // Any other value is parsed whole and re-serialized compactly, so an object
            // {"message": "hi"} becomes the text {"message":"hi"} and a number 5 becomes "5".
            return JsonParser.parseReader(in).toString();
        }
    }
}
