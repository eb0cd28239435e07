/*
 * Runs the start-up splash screen and drives the app's start-up chain before opening the main
 * screen. After checking network and device ID, it fetches two JSON config documents on background
 * threads and sets communication URLs and the http/https scheme from them; a non-"0" status
 * diverts to the update screen. An `InitHandler` message then starts and binds `MainService`,
 * whose connection queues a commodity request; the listener stores that reply, requests market
 * data, saves it into `MemoryData`, and either offers an APK update or starts the quotation module
 * and opens `MainActivity`. Welcome-ad display, ad click statistics and the APK download/install
 * dialogs hang off this same chain.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.Config;
import gnnt.MEBS.FrameWork.zhyh.Constants;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.dao.I_FrameworkInterfaceDao;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.task.ZYHCommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.task.ZyhUpdateTask;
import gnnt.MEBS.FrameWork.zhyh.util.AboutInfo;
import gnnt.MEBS.FrameWork.zhyh.util.ActivitysManager;
import gnnt.MEBS.FrameWork.zhyh.util.LogonUserInfo;
import gnnt.MEBS.FrameWork.zhyh.util.QuotationServerDealUtil;
import gnnt.MEBS.FrameWork.zhyh.util.ReadDeviceID;
import gnnt.MEBS.FrameWork.zhyh.util.ReadSecret;
import gnnt.MEBS.FrameWork.zhyh.util.SharedPreferenceUtils;
import gnnt.MEBS.FrameWork.zhyh.util.ZyhBmiUtil;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ADReqestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ADStatRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.CustomMarketRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.QuotationServerInfoRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ADResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.CustomMarketResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.QuotationCommodityResponseVO;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.util.HttpCommunicateMemoryData;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.NetWorkFile;
import gnnt.MEBS.gnntUtil.tools.Path;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Every step that touches views or starts activities runs on the UI thread: background threads
 * report through `handler` or `runOnUiThread`, and task replies arrive in
 * `onReceiveRepVOListener`.
 */
public class SingleInitActivity extends BaseActivity {

	/**
	 * Message codes read by `InitHandler`: `SUCCESS` runs `initData`, `FAIL` opens the update
	 * screen with `msg.obj` as URL, and `ADFAIL` falls through to `threadSleep`.
	 */
	protected static final int ADFAIL = 4;

	private static final int SUCCESS = 0;
	private static final int FAIL = 1;

	private Context context;
	private Button btnSkipping;              //跳过广告
	private SharedPreferenceUtils spUtils;

	private ImageView ivLoad;

	/**
	 * Created in `initContentView` on the UI thread, so messages sent from the URL-fetch threads
	 * are handled on the UI thread.
	 */
	private InitHandler handler;
	/**
	 * Stays 0 if the package lookup fails, in which case any positive `FrameVersionNO` from the
	 * server counts as newer.
	 */
	private int curVersionNo;

	/**
	 * Set in `initData` to the external-storage "apks" folder; while it is null or empty
	 * `openAPKFile` returns without doing anything.
	 */
	private String downLoadPath;
	/**
	 * Set by the skip button, an ad click or `onDestroy`; the delayed runnable in `threadSleep`
	 * checks it so `MainActivity` is not started a second time or after the screen is gone.
	 */
	private boolean isSkipping = false;
	/**
	 * Points at `MainActivity` here, but `onReceiveRepVOListener` replaces it with an empty
	 * Intent, and `initQuotationAndGoToMain` sets the class again before starting it.
	 */
	private Intent mIntent = null;
	/**
	 * Display time of the chosen welcome ad in seconds; `threadSleep` multiplies it by 1000, and 0
	 * means go on at once.
	 */
	private long showTime;
	/**
	 * 资源状态更新中对话框
	 */
	private ProgressDialog updateProgressDialog;
	/**
	 * File name of the downloaded APK, taken from the last path segment of the download URL in
	 * `onPostExecute`; `openAPKFile` appends it to `downLoadPath`.
	 */
	private String mApkName = "";

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_load);
		makeStatusBarTransparent(this);

		context = this;
		ivLoad = (ImageView) findViewById(R.id.iv_load);
		btnSkipping = (Button) findViewById(R.id.btn_skipping);

		// With no connected network the chain never starts: the dialog's only button exits through
		// `ActivitysManager`, and the early return leaves `handler` unset.
		if (isConnectingToInternet() == false) {
			GnntLog.d(tag, "没有连接网络");
			DialogTool.createMessageDialog(context, getString(R.string.confirmDialogTitle),
				getString(R.string.noLan), getString(R.string.confirmDialogPositiveBtnName),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						ActivitysManager.getInstance().exit(false);
					}
				}, -1).show();
			return;
		}

		// A null device ID stops start-up the same way, with a dialog whose button exits the app.
		String deviceID = ReadDeviceID.getReadDeviceID(context);
		if (deviceID == null) {
			GnntLog.d(tag, "没有设备号");
			DialogTool.createMessageDialog(context, getString(R.string.confirmDialogTitle),
				getString(R.string.no_device_id), getString(R.string.confirmDialogPositiveBtnName),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						ActivitysManager.getInstance().exit(false);
					}
				}, -1).show();
			return;
		}

		handler = new InitHandler(SingleInitActivity.this);

		// Must be registered before any `ZYHCommunicateTask` is queued, because the commodity and
		// market replies are handled only in this listener.
		setOnReceiveRepVOListener(onReceiveRepVOListener);
		//监听各项检测的结果

		// 获取当前版本号
		try {
			curVersionNo = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		mIntent = new Intent(SingleInitActivity.this, MainActivity.class);
		LogonUserInfo mLogonUserInfo = new LogonUserInfo();
		MemoryData.getInstance().setLogonUserInfo(mLogonUserInfo);
		// Starts the first background fetch; everything after this line in the method runs while
		// that thread may already be working.
		requestYunURLZYH(Constants.ZYHCOMMUNICATEYUN_URL);

		//初始化响应码数据(状态码-状态码描述)
		try {
			// The three `setMessage` calls come after the asset table is loaded, so these codes
			// are set last and take the given text.
			HttpCommunicateMemoryData.getInstance().initWithAssetsName(SingleInitActivity.this, "trade_return_code.txt");
			HttpCommunicateMemoryData.getInstance().setMessage("-102190010004", "账号或者密码错误");
			HttpCommunicateMemoryData.getInstance().setMessage("-102190010014", "账号或者密码错误");
			HttpCommunicateMemoryData.getInstance().setMessage("-102190010001", "账号或者密码错误");
		} catch (Exception e) {
			e.printStackTrace();
		}
		ReadSecret.readSecret(SingleInitActivity.this);

	}

	/**
	 * Returns true as soon as any network reported by `getAllNetworkInfo` is in the CONNECTED
	 * state, and false when the manager or the array is null.
	 */
	private boolean isConnectingToInternet() {

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm != null) {

			NetworkInfo[] info = cm.getAllNetworkInfo();

			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 在线获取通讯地址(众惠版)
	 */

	private void requestYunURLZYH(final String urlStr) {

		// Runs on a new thread because `HttpURLConnection` blocks; the result reaches the UI only
		// through `handler`.
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				BufferedInputStream pubInputStream = null;
				ByteArrayOutputStream pubOutputStream = null;
				String jsonString = null;
				try {
					URL url = new URL(urlStr);
					conn = (HttpURLConnection) url.openConnection();
					int code;
					conn.setRequestProperty("Content-Type", "text/json");
					conn.setRequestMethod("GET");
					// Only the connect phase has a 5-second limit; reading the body has no timeout
					// set here.
					conn.setConnectTimeout(5000);//5秒钟超时　　
					conn.setDoOutput(true);
					conn.setDoInput(true);
					code = conn.getResponseCode();
					// Any status other than 200 is turned into an exception so it takes the same
					// catch path as network errors, leaving `jsonString` null.
					if (code == 200) {
						// Copies the body in 1 KB chunks into memory and decodes the whole body as
						// GBK at the end.
						byte[] pubByte = new byte[1024];
						pubInputStream = new BufferedInputStream(conn.getInputStream());
						pubOutputStream = new ByteArrayOutputStream();
						int len;
						while ((len = pubInputStream.read(pubByte)) != -1) {
							pubOutputStream.write(pubByte, 0, len);
						}
						byte[] data = pubOutputStream.toByteArray();
						jsonString = new String(data, "GBK");
					} else {

						throw new Exception("通讯错误返回码不正确，错误码：" + conn.getResponseCode());
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if (conn != null) {
							conn.disconnect();
						}
						if (pubOutputStream != null) {
							pubOutputStream.close();
						}
						if (pubInputStream != null) {
							pubInputStream.close();
						}
					} catch (Exception e) {
					}
					// 获取失败时直接请求下一个地址
					if (jsonString == null) {
						requestYunURLZHYH(Constants.ZHYHCOMMUNICATEYUN_URL);
					}
				}
				if (jsonString != null) {
					parseJsonStringZYH(jsonString);
				}
			}
		}).start();
	}

	/**
	 * 在线获取通讯地址（综合要闻）
	 */

	private void requestYunURLZHYH(final String urlStr) {

		// Second step of the config chain, reached either after a successful first document with
		// status "0" or after the first fetch failed.
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				BufferedInputStream pubInputStream = null;
				ByteArrayOutputStream pubOutputStream = null;
				String jsonString = null;
				try {
					URL url = new URL(urlStr);
					conn = (HttpURLConnection) url.openConnection();
					int code;
					conn.setRequestProperty("Content-Type", "text/json");
					conn.setRequestMethod("GET");
					conn.setConnectTimeout(5000);//5秒钟超时　　
					conn.setDoOutput(true);
					conn.setDoInput(true);
					code = conn.getResponseCode();
					if (code == 200) {
						byte[] pubByte = new byte[1024];
						pubInputStream = new BufferedInputStream(conn.getInputStream());
						pubOutputStream = new ByteArrayOutputStream();
						int len;
						while ((len = pubInputStream.read(pubByte)) != -1) {
							pubOutputStream.write(pubByte, 0, len);
						}
						byte[] data = pubOutputStream.toByteArray();
						jsonString = new String(data, "GBK");
					} else {

						throw new Exception("通讯错误返回码不正确，错误码：" + conn.getResponseCode());
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if (conn != null) {
							conn.disconnect();
						}
						if (pubOutputStream != null) {
							pubOutputStream.close();
						}
						if (pubInputStream != null) {
							pubInputStream.close();
						}
					} catch (Exception ignored) {

					}
					// A failed second fetch still lets start-up continue with `SUCCESS`, using
					// whatever URLs are already set.
					if (jsonString == null) {
						handler.sendEmptyMessage(SUCCESS);
					}
				}
				if (jsonString != null) {
					parseJsonStringZHYH(jsonString);
				}

			}
		}).start();
	}

	/**
	 * Both are saved from the first config document so the second parse can choose between them
	 * once it knows the scheme; they stay null if the first fetch failed.
	 */
	private String mZyhUrlHttps;
	private String mZyhUrlHttp;
	private String mADHttp;
	/**
	 * Set from the first document's "TYPE" and sent with the market request in
	 * `getZyhBasicMessage`.
	 */
	private int mHttpType = 1;// 1http 2https

	/**
	 * @param json 返回的内容为
	 *             {
	 *             "megatronURL": "",       //http_协议通讯地址
	 *             "megatronURLHTTPS": "",  //https_协议通讯地址
	 *             "status": "",
	 *             "URL": "",               //升级地址
	 *             "URLHTTPS": "",          //升级地址
	 *             "TYPE": 1(默认) or 2(https)  //为了判断使用http还是https
	 *             }
	 */
	private void parseJsonStringZHYH(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			String urlZhyh = jsonObject.getString("megatronURL");
			String statusZhyh = jsonObject.getString("status");
			String updateUrlZhyh = jsonObject.getString("URL");
			String urlZhyhHttps = jsonObject.getString("megatronURLHTTPS");
			String updateUrlZhyhHttps = jsonObject.getString("URLHTTPS");
			String typeZhyh = jsonObject.getString("TYPE");
			// Runs on the fetch thread, not the UI thread. `getString` throws if any of the six
			// keys is missing, which lands in the catch and sends `SUCCESS` with none of the
			// fields below applied.
			Constants.ZHYHCOMMUNICATE_URL = urlZhyh;
			// 判断使用http还是https协议
			if ("2".equals(typeZhyh)) {
				Constants.ZHYHCOMMUNICATE_URL = urlZhyhHttps;
				Config.SCHEME = "2";
				updateUrlZhyh = updateUrlZhyhHttps;
			} else {
				Constants.ZHYHCOMMUNICATE_URL = urlZhyh;
				Config.SCHEME = "1";
			}
			// The http/https choice for the first service's URL is made here from this document's
			// TYPE; with TYPE "2" but no saved https URL it falls back to the saved http URL, and
			// when neither is set the value is left as it was.
			if ("2".equals(typeZhyh) && !TextUtils.isEmpty(mZyhUrlHttps)) {
				Constants.ZYHCOMMUNICATE_URL = mZyhUrlHttps;
			} else if (!TextUtils.isEmpty(mZyhUrlHttp)) {
				Constants.ZYHCOMMUNICATE_URL = mZyhUrlHttp;
			}
			// Status "0" lets start-up continue; any other status sends `FAIL` with the update URL
			// picked for the scheme, for example TYPE "2" and status "1" forwards the "URLHTTPS"
			// value to `systemUpdate`.
			if ("0".equals(statusZhyh)) {
				handler.sendEmptyMessage(SUCCESS);
			} else {
				Message msg = new Message();
				msg.what = FAIL;
				msg.obj = updateUrlZhyh;
				handler.sendMessage(msg);
			}

		} catch (Exception e) {
			handler.sendEmptyMessage(SUCCESS);
		}
	}

	/**
	 * @param json 返回的内容为
	 *             {
	 *             "customMarketURL": "",       //http_协议通讯地址
	 *             "customMarketURLHTTPS": "",  //https_协议通讯地址
	 *             "status": "",
	 *             "URL": "",                   //升级地址
	 *             "URLHTTPS": "",              //升级地址
	 *             "TYPE": 1(默认) or 2(https)   //为了判断使用http还是https
	 *             }
	 */
	private void parseJsonStringZYH(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			String urlZyh = jsonObject.getString("customMarketURL");
			String statusZyh = jsonObject.getString("status");
			String updateUrlZyh = jsonObject.getString("URL");
			String urlZyhHttps = jsonObject.getString("customMarketURLHTTPS");
			String updateUrlZyhHttps = jsonObject.getString("URLHTTPS");
			String typeZyh = jsonObject.getString("TYPE");
			// Only the http URL is applied at once; the https URL is just saved, and
			// `parseJsonStringZHYH` decides which one to use.
			Constants.ZYHCOMMUNICATE_URL = urlZyh;
			// 判断使用http还是https协议
			if ("2".equals(typeZyh)) {
				mHttpType = 2;
				updateUrlZyh = updateUrlZyhHttps;
			} else {
				mHttpType = 1;
			}
			mZyhUrlHttp = urlZyh;
			mZyhUrlHttps = urlZyhHttps;
			// Status "0" chains into the second config fetch on a new thread; any other status
			// sends `FAIL` with the update URL, and the second fetch does not run.
			if ("0".equals(statusZyh)) {
				requestYunURLZHYH(Constants.ZHYHCOMMUNICATEYUN_URL);
			} else {
				Message msg = new Message();
				msg.what = FAIL;
				msg.obj = updateUrlZyh;
				handler.sendMessage(msg);
			}

		} catch (Exception e) {
			handler.sendEmptyMessage(SUCCESS);
		}
	}

	/**
	 * 程序初始化
	 */
	private void initData() {
		// Runs on the UI thread from `InitHandler` once the config steps are done, whether they
		// succeeded or not.
		MemoryData.getInstance().init();


		downLoadPath = Path.getExternalStorageDirectory(getActivity()) + "/apks/";

		//初始化基础数据

		Intent zyhSer = new Intent(this, MainService.class);
		// Started before it is bound, so the service keeps running after `conn` unbinds in
		// `onServiceConnected`.
		startService(zyhSer);
		bindService(zyhSer, conn, Context.BIND_AUTO_CREATE);

		// `spUtils` is only set here, so the ad-rotation code in `dealADJSON` relies on this
		// method having run first.
		spUtils = new SharedPreferenceUtils(context);
	}

	/*
	* 转发到升级界面
	*/
	private void systemUpdate(String url) {
		// Hands the update URL to `SystemUpdateActivity` and finishes this screen, which ends the
		// start-up chain here.
		Intent intent = new Intent((Context) SingleInitActivity.this, SystemUpdateActivity.class);
		intent.putExtra("URL", url);
		startActivity(intent);
		finish();
	}

	/**
	 * 得到综货易航商品信息
	 */
	private void getQuotationInfo() {
		// First request of the task chain, sent from `onServiceConnected`; its
		// `QuotationCommodityResponseVO` reply triggers `getZyhBasicMessage`.
		gnnt.MEBS.FrameWork.zhyh.vo.requestvo.QuotationCommodityRequestVO quotationCommodityRequestVO;
		quotationCommodityRequestVO = new gnnt.MEBS.FrameWork.zhyh.vo.requestvo.QuotationCommodityRequestVO();
		ZYHCommunicateTask zyhCommunicateTask = new ZYHCommunicateTask(SingleInitActivity.this,
			quotationCommodityRequestVO);
		// `DIALOG_NO` keeps the task from showing a progress dialog over the splash screen.
		zyhCommunicateTask.setDialogType(Task.DIALOG_NO);
		MainService.addTask(zyhCommunicateTask);
	}

	/**
	 * 得到综货易航基础信息
	 */
	private void getZyhBasicMessage() {
		Date nowDate = new Date(System.currentTimeMillis());
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
		// JYMM is the market ID followed by the current date as eight yyyyMMdd digits, built with
		// the device's clock and default time zone.
		String mString = simpleDateFormat.format(nowDate);
		mString = MemoryData.getInstance().getMarketID() + mString;
		CustomMarketRequestVO requestVO = new CustomMarketRequestVO();
		requestVO.setMarketID(MemoryData.getInstance().getMarketID());
		requestVO.setJYMM(mString);
		requestVO.setDeviceType("2");
		// Sends the scheme chosen from the first config document; it is still 1 if that document
		// never arrived.
		requestVO.setHttpType(mHttpType);
		ZYHCommunicateTask zyhCommunicateTask = new ZYHCommunicateTask(SingleInitActivity.this, requestVO);
		zyhCommunicateTask.setDialogType(Task.DIALOG_NO);
		MainService.addTask(zyhCommunicateTask);
	}

	/*
	 * 显示启动页
	 * */
	private void threadSleep() {
		// A `showTime` of 0, for example when no cached ad was found, opens `mIntent` at once;
		// otherwise the jump is delayed by `showTime` seconds and skipped if `isSkipping` was set
		// meanwhile.
		if (showTime == 0) {
			startActivity(mIntent);
			finish();
		} else {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!isSkipping) {
						startActivity(mIntent);
						finish();
					}
				}
			}, showTime * 1000);
		}
	}

	/**
	 * 用新的市场信息替换已保存的同ID市场，只保留状态为1的市场
	 *
	 * @param results 新的市场信息
	 */
	public void dealMarketInfo(List<MarketResponseVO.MarketInfo> results) {

		// Saved markets are walked from the end so that removing entry i never shifts an entry
		// that has not been checked yet.
		ArrayList<MarketResponseVO.MarketInfo> marketInfoList = MemoryData.getInstance().getAllMarketInfo(
			SingleInitActivity.this);
		// Example: saved [market 1, market 2] and results [market 2 with state 0, market 3 with
		// state 1] removes the saved market 2, adds only market 3, and sorts to give [market 1,
		// market 3].
		if (results != null && marketInfoList != null && marketInfoList.size() > 0) {
			for (int i = marketInfoList.size() - 1; i >= 0; i--) {

				for (int j = 0; j < results.size(); j++) {
					if (results.get(j).getMarketID() == marketInfoList.get(i).getMarketID()) {
						marketInfoList.remove(i);
						break;
					}
				}
			}

			for (int i = 0; i < results.size(); i++) {
				if (results.get(i).getState() == 1) {
					marketInfoList.add(results.get(i));
				}
			}

			Collections.sort(marketInfoList);

			MemoryData.getInstance().setAllMarketInfo(SingleInitActivity.this, marketInfoList);

		} else if (results != null) {
			marketInfoList = new ArrayList<MarketResponseVO.MarketInfo>();
			for (int i = 0; i < results.size(); i++) {
				if (results.get(i).getState() == 1) {
					marketInfoList.add(results.get(i));
				}
			}
			MemoryData.getInstance().setAllMarketInfo(SingleInitActivity.this, marketInfoList);
		}
	}

	/**
	 * Asks for type-1 ads of the current market on a new thread, then moves to the UI thread to
	 * show one or to send `ADFAIL`.
	 */
	private void getWelcomeAD() {
		ADReqestVO adReqestVO = new ADReqestVO();
		adReqestVO.setMarketId(MemoryData.getInstance().getMarketID());
		adReqestVO.setType((short) 1);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ADResponseVO adResponseVO = (ADResponseVO) MemoryData.getInstance().getZHttpCommunicate().getResponseVO(
					adReqestVO);

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						String adJSON = "";
						// A missing result or a negative return code leaves `adJSON` empty, which
						// sends `ADFAIL` and so goes on through `threadSleep` without an ad.
						if (adResponseVO.getResult() != null
							&& adResponseVO.getResult().getRetCode() >= 0l) {
							adJSON = adResponseVO.getResult().getADJson();
						}

						if (!TextUtils.isEmpty(adJSON)) {
							dealADJSON(adJSON);
						} else {
							handler.sendEmptyMessage(ADFAIL);
						}

					}
				});

			}
		}).start();

	}

	/**
	 * Parses the JSON list with Gson; a null or empty list sends `ADFAIL` instead of touching the
	 * views.
	 */
	private void dealADJSON(String adJSON) {
		List<ADResponseVO.ListAD> advos;
		Gson gson = new Gson();
		advos = gson.fromJson(adJSON, new TypeToken<List<ADResponseVO.ListAD>>() {

		}.getType());
		if (advos != null && advos.size() != 0) {

			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					// The stored index picks which ad to show this launch, so ads rotate across
					// launches.
					int lastIndex = spUtils.getWelcomeADIndex();

					if (advos != null && advos.size() != 0) {
						final String downloadUrl = MemoryData.getInstance().getNPInformationURL();

						// Fetches every ad image on a separate thread; the choice below uses only
						// images `isImageExist` already reports, so it does not wait for this
						// thread.
						new Thread(new Runnable() {
							@Override
							public void run() {
								for (ADResponseVO.ListAD listAD : advos) {
									NetWorkFile.getDrawable(SingleInitActivity.this, downloadUrl + listAD.getImgUrl());
								}
							}
						}).start();

						// The saved index can be one past the end, for example 3 with three ads
						// after ad 2 was shown, and is wrapped back to 0 here.
						if (lastIndex >= advos.size()) {
							lastIndex = 0;
						}

						final ADResponseVO.ListAD needToBeLoad = advos.get(lastIndex);

						if (!NetWorkFile.isImageExist(SingleInitActivity.this, downloadUrl + needToBeLoad.getImgUrl())) {
							// 当前广告图片未缓存时，依次找下一张已缓存的广告
							int size = advos.size();
							// Walks forward from `lastIndex`, wrapping at the end, and takes the
							// first ad whose image is cached. With three ads and `lastIndex` 0 it
							// checks ads 1, 2 and then 0 again before giving up.
							int i = lastIndex;
							for (int j = 0; j < size; j++) {
								if (++i >= size) {
									i = 0;
								}
								final ADResponseVO.ListAD listAD = advos.get(i);
								if (NetWorkFile.isImageExist(SingleInitActivity.this, downloadUrl + listAD.getImgUrl())) {
									showTime = listAD.getTime();
									Drawable drawable = NetWorkFile.getLocalImage(SingleInitActivity.this,
										downloadUrl + listAD.getImgUrl());
									if (drawable != null) {
										ivLoad.setImageDrawable(drawable);
										ivLoad.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												ClickCountMsg(listAD.getId() + "");
												if (TextUtils.isEmpty(listAD.getUrl())) {
													return;
												}
												isSkipping = true;
												startActivity(mIntent);
												try {
													if ("1".equals(listAD.getOpenType())) {
														MemoryData.getInstance().setIsClickAd(listAD.getUrl());
														isSkipping = true;
														startActivity(mIntent);
														finish();
													} else {
														Intent intent = new Intent(Intent.ACTION_VIEW,
															Uri.parse(listAD.getUrl()));
														startActivity(intent);
													}
												} catch (Exception e) {
												}
											}
										});

										btnSkipping.setVisibility(View.VISIBLE);
										btnSkipping.setOnClickListener(new View.OnClickListener() {
											public void onClick(View v) {
												isSkipping = true;
												startActivity(mIntent);
												finish();
											}
										});

										// Saves the index after the shown ad, which may equal the
										// list size and is wrapped on the next launch.
										spUtils.setWelcomeADIndex(i + 1);
									}
									// Leaves the loop on the first cached image even if
									// `getLocalImage` returned null, in which case no image or
									// skip button is set up.
									break;
								}

								if (i == lastIndex) {
									break;
								}

							}
							// Runs whether or not an ad was found; if none was, `showTime` still
							// holds its earlier value, 0 on a fresh screen, so `threadSleep`
							// usually goes on at once.
							threadSleep();
							return;
						}

						// Reached only when the ad at the stored index is cached; a null drawable
						// returns here without calling `threadSleep`.
						showTime = needToBeLoad.getTime();
						Drawable drawable = NetWorkFile.getLocalImage(SingleInitActivity.this, downloadUrl
							+ needToBeLoad.getImgUrl());
						if (drawable != null) {
							ivLoad.setImageDrawable(drawable);
						} else {
							return;
						}
						ivLoad.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (TextUtils.isEmpty(needToBeLoad.getUrl())) {
									return;
								}
								isSkipping = true;
								startActivity(mIntent);
								try {
									// OpenType "1" stores the ad URL in `MemoryData` and shows the
									// main screen; any other value opens the URL in an outside
									// viewer with `ACTION_VIEW`, and a launch failure is swallowed
									// by the catch.
									if ("1".equals(needToBeLoad.getOpenType())) {
										MemoryData.getInstance().setIsClickAd(needToBeLoad.getUrl());
										isSkipping = true;
										startActivity(mIntent);
										finish();
									} else {
										Intent intent = new Intent(Intent.ACTION_VIEW,
											Uri.parse(needToBeLoad.getUrl()));
										startActivity(intent);
										finish();
									}
								} catch (Exception e) {
								}
							}
						});

						btnSkipping.setVisibility(View.VISIBLE);
						btnSkipping.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								isSkipping = true;
								startActivity(mIntent);
								finish();
							}
						});

						// Stores the next index, for example 1 after showing ad 0, before starting
						// the display timer.
						spUtils.setWelcomeADIndex(lastIndex + 1);
						threadSleep();
					}
				}
			});
		} else {
			handler.sendEmptyMessage(ADFAIL);
		}

	}

	private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {

		@Override
		public void onReceiveRepVO(RepVO repVO) {

			// Replaces the splash intent with an empty one; `initQuotationAndGoToMain` sets
			// `MainActivity` as its class before it is started.
			mIntent = new Intent();

			if (repVO instanceof CustomMarketResponseVO) {
				final CustomMarketResponseVO checkVersionResponseVO = (CustomMarketResponseVO) repVO;
				// A negative return code shows the init-failed dialog whose button exits the app,
				// so start-up cannot go on.
				if (checkVersionResponseVO.getResult().getRetCode() >= 0) {
					MarketResponseVO responseVO = new MarketResponseVO();
					MarketResponseVO.MarketInfo marketInfo = responseVO.new MarketInfo();
					marketInfo.setMarketID(checkVersionResponseVO.getResults().getMarketID());
					marketInfo.setMarketName(checkVersionResponseVO.getResults().getName());
					marketInfo.setState(checkVersionResponseVO.getResults().getState());
					marketInfo.setSort(checkVersionResponseVO.getResults().getSort());
					marketInfo.setLogo(checkVersionResponseVO.getResults().getLogo());
					marketInfo.setIsShow(checkVersionResponseVO.getResults().getIsShow());
					marketInfo.setAddURL(checkVersionResponseVO.getResults().getAddURL());
					marketInfo.setMarketInfoURL(checkVersionResponseVO.getResults().getMarketInfoURL());
					marketInfo.setHQI(checkVersionResponseVO.getResults().getHQI());
					marketInfo.setHQIM6(checkVersionResponseVO.getResults().getHQIM6());
					marketInfo.setIsM6(checkVersionResponseVO.getResults().getIsM6());
					// 添加交易类型
					if (checkVersionResponseVO.getMRESULTLIST() != null
						&& checkVersionResponseVO.getMRESULTLIST().getInfoList() != null) {
						String tradeTypes = "";
						for (CustomMarketResponseVO.MResultInfo mResultInfo : checkVersionResponseVO.getMRESULTLIST().getInfoList()) {
							tradeTypes += mResultInfo.getTradeModelID() + ";";
						}
						marketInfo.setTradeTypes(tradeTypes);
					}

					// The single market from this reply is merged into the saved market list
					// through `dealMarketInfo`, which drops it if its state is not 1.
					List<MarketResponseVO.MarketInfo> results = new ArrayList<>();
					results.add(marketInfo);
					// 机构信息
					dealMarketInfo(results);
					// 保存买订单交易类型与现货交易类型的相关信息到内存中
					if (checkVersionResponseVO.getMRESULTLIST() != null
						&& checkVersionResponseVO.getMRESULTLIST().getInfoList() != null) {
						MemoryData.getInstance().setMResultInfos(checkVersionResponseVO.getMRESULTLIST().getInfoList());
					}
					if (checkVersionResponseVO.getSRESULTLIST() != null
						&& checkVersionResponseVO.getSRESULTLIST().getInfoList() != null) {
						MemoryData.getInstance().setSResultInfos(checkVersionResponseVO.getSRESULTLIST().getInfoList());
					}

					// The same file server address is stored for both services, and the detail
					// server becomes the information URL that `dealADJSON` prefixes to ad image
					// paths.
					MemoryData.getInstance().setZyhFileServiceURL(checkVersionResponseVO.getResults().getFileServer());
					MemoryData.getInstance().setZhyhFileServiceURL(checkVersionResponseVO.getResults().getFileServer());
					MemoryData.getInstance().setNPInformationURL(checkVersionResponseVO.getResults().getDetailServer());
					MemoryData.getInstance().setNPFrontMachineURL(checkVersionResponseVO.getResults().getIServer());
					// 会员要闻（经济观察）走资讯前置机、图片在文件服务器；会员二维码指向开户页
					MemoryData.getInstance().setZHYHNPFrontMachineURL(checkVersionResponseVO.getResults().getIServer());
					MemoryData.getInstance().setZHYHNPInfomationUrl(checkVersionResponseVO.getResults().getFileServer());
					MemoryData.getInstance().setQCCodeURL(checkVersionResponseVO.getResults().getAddURL());
					MemoryData.getInstance().setAuthUrl(checkVersionResponseVO.getResults().getAuthUrl());
					MemoryData.getInstance().setInMoneyUrl(checkVersionResponseVO.getResults().getInMoneyURL());
					MemoryData.getInstance().setServiceUrl(checkVersionResponseVO.getResults().getServiceURL());
					MemoryData.getInstance().setAuctionUrl(checkVersionResponseVO.getResults().getAuctionUrl());
					MemoryData.getInstance().setArtTrustUrl(checkVersionResponseVO.getResults().getArtTrustUrl());

					// 设置AboutInfo
					AboutInfo aboutInfo = new AboutInfo();
					aboutInfo.setCopyright(checkVersionResponseVO.getResults().getCopyright());
					aboutInfo.setCustPhone(checkVersionResponseVO.getResults().getCustPhone());
					aboutInfo.setMail(checkVersionResponseVO.getResults().getMail());
					aboutInfo.setPublishDate(checkVersionResponseVO.getResults().getPublishDate());
					aboutInfo.setWebsite(checkVersionResponseVO.getResults().getWebsite());
					aboutInfo.setNewVersionNO(checkVersionResponseVO.getResults().getFrameVersionNO());
					aboutInfo.setUpdateUrl(checkVersionResponseVO.getResults().getFrameUpdatePath());
					aboutInfo.setVersionName(checkVersionResponseVO.getResults().getVersionName());
					MemoryData.getInstance().setAboutInfo(aboutInfo);

					// 存储 M6 行情信息
					if (checkVersionResponseVO.getQRESULTLIST_M6() != null
						&& checkVersionResponseVO.getQRESULTLIST_M6().getInfoList() != null) {
						ArrayList<CustomMarketResponseVO.QResultInfo> QRESULTLIST_M6 = checkVersionResponseVO.getQRESULTLIST_M6().getInfoList();
						MemoryData.getInstance().setQuotationServerInfosM6(QRESULTLIST_M6);
					}

					// 存储行情服务器信息
					if (checkVersionResponseVO.getQRESULTLIST() != null
						&& checkVersionResponseVO.getQRESULTLIST().getInfoList() != null) {
						ArrayList<CustomMarketResponseVO.QResultInfo> qResultInfos = checkVersionResponseVO.getQRESULTLIST().getInfoList();
						MemoryData.getInstance().setQuotationServerInfos(qResultInfos);
					}

					// A newer framework version on the server goes through the update dialogs
					// first; otherwise, or when the user skips an optional update, start-up ends
					// in `initQuotationAndGoToMain`.
					if (checkVersionResponseVO.getResults().getFrameVersionNO() > curVersionNo) {
						update(checkVersionResponseVO);
					} else {
						initQuotationAndGoToMain();
					}
				} else {
					GnntLog.e(tag, "宗易汇定制市场获取基本信息" + checkVersionResponseVO.getResult().getRetMessage());
					DialogTool.createMessageDialog(SingleInitActivity.this, getString(R.string.confirmDialogTitle),
						getString(R.string.init_fail), getString(R.string.init_ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								ActivitysManager.getInstance().exit(false);
							}
						}, -1).show();
				}
			} else if (repVO instanceof QuotationCommodityResponseVO) {
				QuotationCommodityResponseVO result = (QuotationCommodityResponseVO) repVO;
				// A reply with no records still stores an empty list and continues; only a
				// negative return code stops start-up with the exit dialog.
				if (result.getResult().getRetCode() >= 0) {
					List<String> commodityList = new ArrayList<String>();
					if (result.getResultList() != null && result.getResultList().getRecords() != null) {
						for (QuotationCommodityResponseVO.Commodity commodity : result.getResultList().getRecords()) {
							commodityList.add(commodity.getCommodityId());
						}
					}

					MemoryData.getInstance().setQuotationCommodityList(commodityList);

					// Chains the second request, whose `CustomMarketResponseVO` reply is handled
					// in the branch above.
					getZyhBasicMessage();
				} else {
					DialogTool.createMessageDialog(SingleInitActivity.this, getString(R.string.confirmDialogTitle),
						getString(R.string.init_fail), getString(R.string.init_ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								ActivitysManager.getInstance().exit(false);
							}
						}, -1).show();
				}
			}

		}

	};

	/**
	 * Starts the quotation module with what the start chain stored, then opens the main screen once
	 * the user's BMI data is in.
	 */
	private void initQuotationAndGoToMain() {
		final QuotationServerDealUtil util = new QuotationServerDealUtil(SingleInitActivity.this);
		final QuotationManager manager = QuotationManager.getInstance();
		// Must run after the market reply has stored the quotation server lists and commodity list
		// in `MemoryData`, since the start info and user data are read from there.
		manager.init(I_FrameworkInterfaceDao.getInstance(), util.initQuotationStartInfo());
		manager.initUserCommodityData(MemoryData.getInstance().getQuotationCommodityList());
		// 初始化行情
		new ZyhBmiUtil().getZyhBmi("",getActivity(), new Thread() {
			@Override
			public void run() {
				util.setDefaultMarket(manager);
				mIntent.setClass(SingleInitActivity.this, MainActivity.class);
				startActivity(mIntent);
				finish();
			}
		});
	}

	/**
	 * 弹出更新对话框
	 */
	private void update(final CustomMarketResponseVO checkVersionResponseVO) {
		// A forced update offers only exit or download, while an optional update lets the "next"
		// button go on to the main screen.
		if (checkVersionResponseVO.getResults().getForcedUpdate()) {

			DialogTool.createConfirmDialog(SingleInitActivity.this, getString(R.string.confirmDialogTitle),
				String.format(getString(R.string.updateForce),
					String.valueOf(checkVersionResponseVO.getResults().getFrameVersionNO()),
					getString(R.string.update_btnnext)),

					getString(R.string.update_btnnext), getString(R.string.update_btnupdate),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							ActivitysManager.getInstance().exit(false);
						}
					}, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							sendUpdateTask(checkVersionResponseVO);
						}
					}, -1).show();
		} else {
			DialogTool.createConfirmDialog(SingleInitActivity.this, getString(R.string.confirmDialogTitle),
				String.format(getString(R.string.updateInfo), checkVersionResponseVO.getResults().getVersionName()),
				getString(R.string.update_btnnext), getString(R.string.update_btnupdate),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						initQuotationAndGoToMain();
					}
				}, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						sendUpdateTask(checkVersionResponseVO);
					}
				}, -1).show();
		}
	}

	/**
	 * Builds the APK path from `downLoadPath` and `mApkName` and hands it to the system installer;
	 * any error is only printed.
	 */
	private void openAPKFile() {
		try {
			File installFile = null;
			if (!TextUtils.isEmpty(downLoadPath)) {
				installFile = new File(Uri.parse(downLoadPath).getPath() + mApkName);
			}
			if (installFile == null) {
				return;
			}
			Intent intent = new Intent("android.intent.action.VIEW");

			//判断是否是AndroidN以及更高的版本
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.setDataAndType(FileProvider.getUriForFile(getApplicationContext(), "com.hncaee.com.fileprovider",
					installFile), "application/vnd.android" + ".package-archive");
			} else {
				intent.setDataAndType(Uri.fromFile(installFile), "application/vnd.android" + ".package-archive");
			}
			// Request code 22 marks the installer, so `onActivityResult` can show the install
			// prompt again when the user comes back without installing.
			startActivityForResult(intent, 22);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 11 is the "install unknown apps" settings screen started by
		// `startInstallPermissionSettingActivity`; an OK result there retries the install.
		if (resultCode == RESULT_OK) {
			if (requestCode == 11) {
				openAPKFile();
			}
		} else {
			if (requestCode == 11) {
				// `canRequestPackageInstalls` exists only from API 26, so older systems skip the
				// check; a missing permission is only logged.
				if (Build.VERSION.SDK_INT >= 26) {
					boolean b = getPackageManager().canRequestPackageInstalls();
					if (!b) {
						GnntLog.e(tag, "没有赋予 未知来源安装权限");
					}
				}
			} else if (requestCode == 22) {
				GnntLog.e(tag, "从安装页面回到欢迎页面--拒绝安装");
				showApkInstallDialog();
			}
		}
	}

	/**
	 * "确定" retries `openAPKFile` and "取消" dismisses and exits the app, so the splash screen cannot
	 * be left in place without an install.
	 */
	private void showApkInstallDialog() {
		DialogTool.createConfirmDialog(getActivity(),
			"信息提示", "是否立即安装",
			"确定", "取消",
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					openAPKFile();
				}
			},
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					dialogInterface.dismiss();
					ActivitysManager.getInstance().exit(false);
				}
			},
			-1).show();
	}

	private void showUnKnowResourceDialog() {
		DialogTool.createMessageDialog(getActivity(),
			"信息提示", "安装应用需要开启权限",
			"确定",
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					// The settings screen is opened only on API 26 and later and only while the
					// app may not yet request installs; otherwise the dialog just closes.
					if (Build.VERSION.SDK_INT >= 26) {
						boolean b = getPackageManager().canRequestPackageInstalls();
						if (!b) {
							startInstallPermissionSettingActivity();
						}
					}
					dialogInterface.dismiss();
				}
			},
			-1).show();
	}

	private void startInstallPermissionSettingActivity() {
		// Opens the unknown-sources setting for this package; the result comes back with request
		// code 11.
		Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName()));
		startActivityForResult(intent, 11);
	}

	/**
	 * 得到综货易航行情服务器信息
	 */
	private void getQuotationServerInfo() {
		MemoryData memoryData = MemoryData.getInstance();
		QuotationServerInfoRequestVO quotationServerInfoRequestVO = new QuotationServerInfoRequestVO();
		// Uses the pins code and session ID from the `LogonUserInfo` set in `initContentView`; the
		// reply is a `ZYHCommunicateTask` response delivered to the registered listener.
		quotationServerInfoRequestVO.setPinsCode(memoryData.getLogonUserInfo().getPinsCode());
		quotationServerInfoRequestVO.setSessionID(memoryData.getLogonUserInfo().getSessionID());
		ZYHCommunicateTask zyhCommunicateTask = new ZYHCommunicateTask(SingleInitActivity.this,
			quotationServerInfoRequestVO);
		zyhCommunicateTask.setDialogType(Task.DIALOG_NO);
		MainService.addTask(zyhCommunicateTask);
	}

	/**
	 * Static so the ad click handlers can call it; it posts the ad ID with the current pins code
	 * and session ID to the front machine URL on a new thread and ignores the reply.
	 */
	public static void ClickCountMsg(final String Id) {
		final ADStatRequestVO advo = new ADStatRequestVO();
		advo.setPinsCode(MemoryData.getInstance().getLogonUserInfo().getPinsCode());
		advo.setSessionID(MemoryData.getInstance().getLogonUserInfo().getSessionID());
		advo.setAdID(Id);
		new Thread(new Runnable() {
			@Override
			public void run() {
				HTTPCommunicate httpCommunicate = new HTTPCommunicate(
					MemoryData.getInstance().getZYHNPFrontMachineURL());
				httpCommunicate.getResponseVO(advo);
			}

		}).start();
	}

	@Override
	protected void onDestroy() {
		// Set before the superclass call so a pending `threadSleep` runnable sees it and does not
		// start `MainActivity` after this screen is destroyed.
		isSkipping = true;
		super.onDestroy();
	}

	/**
	 * Downloads the framework update from the file server URL plus the converted update path into
	 * `downLoadPath`; the callback runs the progress dialog and the install or retry step.
	 */
	private void sendUpdateTask(final CustomMarketResponseVO checkVersionResponseVO) {
		ZyhUpdateTask zyhUpdateTask = new ZyhUpdateTask(downLoadPath,
			new ZyhUpdateCallback(checkVersionResponseVO));
		zyhUpdateTask
			.execute(MemoryData.getInstance().getZyhFileServiceURL() + StrConvertTool.strToPath(checkVersionResponseVO.getResults().getFrameUpdatePath()));
	}

	/**
	 * Holds the version reply so the finish step can rebuild the download URL, get the APK name,
	 * and tell forced from optional updates.
	 */
	private class ZyhUpdateCallback implements ZyhUpdateTask.ZyhUpdateCallback {

		private CustomMarketResponseVO checkVersionResponseVO;

		public ZyhUpdateCallback(CustomMarketResponseVO checkVersionResponseVO) {
			this.checkVersionResponseVO = checkVersionResponseVO;
		}

		@Override
		public void onProgressUpdate(int progress) {
			// Progress is shown out of the maximum of 100 set in `onPreExecute`, and only while
			// the dialog is showing.
			if (updateProgressDialog != null && updateProgressDialog.isShowing()) {
				updateProgressDialog.setProgress(progress);
			}
		}

		@Override
		public void onPreExecute() {
			updateProgressDialog = new ProgressDialog(SingleInitActivity.this);
			updateProgressDialog.setMessage(getText(R.string.dialog_downloading_msg));
			updateProgressDialog.setIndeterminate(false);
			// Not cancelable, so the user cannot leave the download dialog until the task ends.
			updateProgressDialog.setCancelable(false);
			updateProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			updateProgressDialog.setMax(100);
			updateProgressDialog.setProgress(0);
			updateProgressDialog.show();


		}

		@Override
		public void onPostExecute(Boolean result) {

			if (updateProgressDialog != null && updateProgressDialog.isShowing()) {
				updateProgressDialog.dismiss();
			}
			String totalUrl = MemoryData.getInstance()
				.getZyhFileServiceURL() + StrConvertTool.strToPath(checkVersionResponseVO.getResults()
				.getFrameUpdatePath());
			// Takes the text after the last '/', for example ".../apk/app.apk" gives "app.apk",
			// and sets it before `openAPKFile` needs it.
			mApkName = totalUrl.substring(totalUrl.lastIndexOf("/") + 1);
			if (result) {
				openAPKFile();
			} else {//下载出错
				// On a failed download a forced update offers exit or retry, while an optional
				// update offers going on to the main screen or retry.
				if (checkVersionResponseVO.getResults().getForcedUpdate()) {
					DialogTool.createConfirmDialog(SingleInitActivity.this, getString(R.string.dialog_error_title),
						getString(R.string.dialog_downfailed_msg), getString(R.string.exit),
						getString(R.string.dialog_downfailed_btndown),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								ActivitysManager.getInstance().exit(false);
							}
						}, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								sendUpdateTask(checkVersionResponseVO);
							}
						}, -1).show();

				} else {
					DialogTool.createConfirmDialog(SingleInitActivity.this, getString(R.string.dialog_error_title),
						getString(R.string.dialog_downfailed_msg),
						getString(R.string.dialog_downfailed_btnnext), getString(R.string.dialog_downfailed_btndown),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								initQuotationAndGoToMain();
							}
						}, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								sendUpdateTask(checkVersionResponseVO);
							}
						}, -1).show();

				}
			}
		}
	}

	/**
	 * Static nested class holding the activity in a field, so every case calls into the activity
	 * that created it.
	 */
	private static class InitHandler extends Handler {
		SingleInitActivity activity;

		public InitHandler(SingleInitActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				case SUCCESS:
					activity.initData();
					break;
				case FAIL:
					// Expects `msg.obj` to carry the update URL string set by the parse methods.
					String updateUrlZyh = msg.obj.toString();
					activity.systemUpdate(updateUrlZyh);
					break;
				case ADFAIL:
					activity.threadSleep();
					break;
			}
		}
	}

	private ServiceConnection conn = new ServiceConnection() {
		public void onServiceDisconnected(ComponentName name) {
			GnntLog.d(tag, "onServiceConnected");
		}

		// The binding is used only as a signal that the service is up: it queues the first
		// request, then unbinds, while the started service keeps running.
		public void onServiceConnected(ComponentName name, IBinder service) {
			GnntLog.d(tag, "onServiceConnected");

			getQuotationInfo();

			unbindService(conn);
		}
	};
}
