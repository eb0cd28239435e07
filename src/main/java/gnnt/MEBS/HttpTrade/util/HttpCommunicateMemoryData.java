/*
 * Loads JSON objects of string pairs from bundled asset files into one shared in-memory table from
 * code to message text, and separately rewrites server URLs from a system property. getInstance
 * lazily creates the single instance. init or initWithAssetsName fill messageMap through
 * readAssetFile, where a later file overwrites an equal key from an earlier one. getMessageMap and
 * setMessage read and write the table. clear empties it and drops the instance, so the next
 * getInstance starts with an empty table until init runs again.
 */
package gnnt.MEBS.HttpTrade.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class HttpCommunicateMemoryData {

	private Map<String, String> messageMap = new HashMap<String, String>();
	
	private static HttpCommunicateMemoryData mInstance = null;

	private HttpCommunicateMemoryData() {
	}
	
	public static HttpCommunicateMemoryData getInstance() {
		if (null == mInstance) {
			synchronized (HttpCommunicateMemoryData.class) {
				if (null == mInstance) {
					mInstance = new HttpCommunicateMemoryData();
				}
			}
		}
		return mInstance;
	}

	/**
	 * Four assets are read in a fixed order, so on a duplicate key the last file wins; if any open
	 * fails, the exception ends init and entries from files already read stay in place.
	 */
	public void init(Context mContext) throws Exception {
		/*
		 * 读ZheshangMessage文件
		 */
		Map<String,String> inMap = readAssetFile(mContext, "zheshang.txt");
		if (inMap != null && inMap.size() > 0) {
			for (String key : inMap.keySet()) {
				messageMap.put(key, inMap.get(key));
			}
		}
		 inMap = readAssetFile(mContext, "");
		if (inMap != null && inMap.size() > 0) {
			for (String key : inMap.keySet()) {
				messageMap.put(key, inMap.get(key));
			}
		}
		inMap = readAssetFile(mContext, "predictHousejiami.txt");
		if(inMap != null && inMap.size() > 0) {
			for(String key: inMap.keySet()) {
				messageMap.put(key, inMap.get(key));
			}
		}

		inMap = readAssetFile(mContext, "tradejiami.txt");
		if(inMap != null && inMap.size() > 0) {
			for(String key: inMap.keySet()) {
				messageMap.put(key, inMap.get(key));
			}
		}
	}

	public void initWithAssetsName(Context mContext, String assetsName) throws Exception {
		Map<String,String> inMap = readAssetFile(mContext, assetsName);
		if (inMap != null && inMap.size() > 0) {
			for (String key : inMap.keySet()) {
				messageMap.put(key, inMap.get(key));
			}
		}

	}
	
	/**
	 * Reads the whole asset in 1024-byte chunks, turns it into text with the platform default
	 * charset, and parses it as a JSON object whose values are strings; callers skip a null or
	 * empty result.
	 */
	private Map<String, String> readAssetFile(Context mContext, String fileName) throws Exception {
		InputStream amStream = mContext.getAssets().open(fileName);
		if (amStream == null) {
			return null;
		}
		byte[] content = new byte[1024];
		int byterRead = 0;

		ByteArrayOutputStream sb = new ByteArrayOutputStream();
		while ((byterRead = amStream.read(content)) != -1) {
			sb.write(content, 0, byterRead);
			content = new byte[1024];
		}
		amStream.close();
		String line = sb.toString();
		
		Gson gson = new Gson();
		Map<String, String> resultMap = gson.fromJson(line, new TypeToken<Map<String, String>>() {
		}.getType());
		
		return resultMap;
	}
	
	/**
	 * 销毁
	 */
	public void clear() {
		// Afterwards this instance returns null from getMessageMap and ignores setMessage, while
		// getInstance builds a new instance.
		if (messageMap != null) {
			messageMap.clear();
			messageMap = null;
		}
		
		if (null != mInstance) {
			mInstance = null;
		}
	}
	
	/**
	 * Null means either an unknown code or a table already cleared.
	 */
	public String getMessageMap(String errorCode){
		if (messageMap == null) {
			return null;
		}
		
		return messageMap.get(errorCode);
	}
	
	public void setMessage(String errorCode, String message) {
		if (messageMap == null) {
			return;
		}
		messageMap.put(errorCode, message);
	}

	/**
	 * 系统属性exchange.server（如"http://127.0.0.1:8080"）设置时，用它替换地址中的"协议://主机:端口"，路径不变；
	 * 未设置时原样返回。代码中写死的服务器地址都经过这里。
	 */
	public static String serverUrl(String givenUrl) {
		String server = System.getProperty("exchange.server");
		if (givenUrl == null || server == null || server.length() == 0) {
			return givenUrl;
		}
		if (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		int hostStart = givenUrl.indexOf("://");
		int pathStart = givenUrl.indexOf('/', hostStart < 0 ? 0 : hostStart + 3);
		return server + (pathStart < 0 ? "" : givenUrl.substring(pathStart));
	}
}
