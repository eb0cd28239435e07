/*
 * Static helpers that share a web link to WeChat, QQ or Qzone, or Weibo through each platform's
 * SDK, and that render a QR code image to disk. Each share method builds a fresh SDK client from
 * the entity's app id, fills that SDK's message object and sends it, so no state is kept between
 * calls. The WeChat and Weibo paths first check that the client app is installed and show a toast
 * instead of sending when it is not. shareToZCode encodes the text with ZXing and paints the
 * pixels, overlaying a logo through addLogo when one is given. It then writes a JPEG into
 * filePath, which getExternalStorageDirectory can supply, registers the file with MediaStore and
 * broadcasts a media scan.
 */
package gnnt.MEBS.shareSDK.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import gnnt.MEBS.shareSDK.entity.QQ;
import gnnt.MEBS.shareSDK.entity.WeiBo;
import gnnt.MEBS.shareSDK.entity.WeiXin;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

public class ShareSDKUtil {
	public static final void sharedToWeixin(WeiXin weiXin, Context context, String targetUrl, String title, String description, Bitmap thumb)
	{
		IWXAPI api = WXAPIFactory.createWXAPI(context, weiXin.getAppId(), true);
		// When WeChat is missing the method returns right after the toast, so no request is built.
		if (!api.isWXAppInstalled())
		{
			Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
			return;
		}
		WXWebpageObject webPage = new WXWebpageObject();
		webPage.webpageUrl = targetUrl;
		WXMediaMessage msg = new WXMediaMessage(webPage);
		msg.title = title;
		msg.description = description;
		msg.setThumbImage(thumb);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the request's transaction identifier.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// The scene is taken straight from the entity's flag, so the caller's WeiXin object picks
		// the WeChat target.
		req.scene = weiXin.getFlag();
		api.sendReq(req);
	}
	public static final void shareToQQ(QQ qq, Activity activity, String targetUrl, String title, String descrition, String imageHttpUrl, String imageLocalPath, IUiListener iUiListener) {
		// A null listener is only logged, and sharing still goes ahead with that null listener
		// handed to the SDK.
		if (iUiListener == null) {
			Log.e("ShareSDK", "iUiListener is null, please check your params");
		}

		Tencent mTencent = Tencent.createInstance(qq.getAppId(), activity);
		Bundle params = new Bundle();
		int shareType = qq.getFlag();
		if( shareType == 2){ //分享到Qzone
			ArrayList<String> imageUrls = new ArrayList<String>();
			// The http image URL wins over the local path, and when both are empty no image key is
			// added. Qzone wants these as a list, while the QQ branch below puts single strings.
			if(!TextUtils.isEmpty(imageHttpUrl)) {
				imageUrls.add(imageHttpUrl);
				params.putStringArrayList("imageUrl", imageUrls);
			}else if(!TextUtils.isEmpty(imageLocalPath)) {
				imageUrls.add(imageLocalPath);
				params.putStringArrayList("imageLocalUrl", imageUrls);
			}

			params.putInt("req_type", 1);
			params.putString("title", title);
			params.putString("summary", descrition);
			params.putString("targetUrl", targetUrl);
			mTencent.shareToQzone(activity, params, iUiListener);

		}else{ // 分享到QQ
			params.putInt("req_type", 1);
			params.putString("title", title);
			params.putString("summary", descrition);
			params.putString("targetUrl", targetUrl);
			if(!TextUtils.isEmpty(imageHttpUrl)) {
				params.putString("imageUrl", imageHttpUrl);
			}else if(!TextUtils.isEmpty(imageLocalPath)) {
				params.putString("imageLocalUrl", imageLocalPath);
			}
			mTencent.shareToQQ(activity, params, iUiListener);
		}
	}

	public static final void shareToWeiBo(WeiBo weibo, Activity activity, String targetUrl, String title, String descrition, Bitmap imageThumb)
	{
		IWeiboShareAPI mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, weibo.getAppId());
		// The app is registered before the install and API-support checks run.
		mWeiboShareAPI.registerApp();
		boolean isInstalledWeibo = mWeiboShareAPI.isWeiboAppInstalled();
		boolean isSurpportWeiboApi = mWeiboShareAPI.isWeiboAppSupportAPI();
		// The message is sent only when Weibo is installed and also reports API support. Otherwise
		// one of two toasts is shown.
		if(!isInstalledWeibo){
			Toast.makeText(activity, "您还未安装微博客户端",
					Toast.LENGTH_SHORT).show();
		}else if(!isSurpportWeiboApi){
			Toast.makeText(activity,
					"微博客户端不支持 SDK 分享或微博客户端未安装或微博客户端是非官方版本。",
					Toast.LENGTH_SHORT).show();
		}else{
			WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
			WebpageObject webpageObject = new WebpageObject();
			TextObject textObject = new TextObject();
			// The title is used twice, as the post text and as the webpage card title.
			textObject.text = title;
			weiboMessage.textObject = textObject;

			webpageObject.setThumbImage(imageThumb);
			// A new GUID is generated on each call to identify the media object.
			webpageObject.identify = Utility.generateGUID();
			webpageObject.title = title;
			webpageObject.description = descrition;
			webpageObject.actionUrl = targetUrl;
			weiboMessage.mediaObject = webpageObject;

			SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
			request.transaction = String.valueOf(System.currentTimeMillis());
			request.multiMessage = weiboMessage;
			mWeiboShareAPI.sendRequest(activity, request);
		}
	}

	/**
	 * @param Str
	 *            二维码的内容
	 * @param logoBm
	 *            Logo图片
	 * @param filePath
	 *            保存二维码的文件路径
	 * @return 成功 true
	 */
	public static boolean shareToZCode(Context context,String Str, Bitmap logoBm, String filePath) {
		try {
			// Null or empty content returns false before any encoding or file work.
			if (Str == null || "".equals(Str)) {
				return false;
			}

			// 生成二维码相关配置，这里直接new了一个相关对象，指定生成图片的大小，单位是像素
			com.google.zxing.Writer writer = new MultiFormatWriter();
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// A 300x300 matrix is requested, but the pixel array is sized from the matrix's
			// reported width and height.
			BitMatrix bm = writer.encode(Str, BarcodeFormat.QR_CODE, 300, 300, hints);
			int width = bm.getWidth();
			int height = bm.getHeight();

			// 生成一个和二维码图片相同大小的颜色数组
			int pixels[] = new int[width * height];

			for (int y = 0; y < height; y++) {// 下面这里按照二维码的算法，逐个生成二维码的图片,
				// 两个for循环是图片横列扫描的结果
				for (int x = 0; x < width; x++) {
					if (bm.get(x, y)) {// 1表示黑色
						// Pixels are stored row by row: with width 300, the module at x=5, y=2
						// goes to index 2*300+5 = 605.
						pixels[y * width + x] = Color.BLACK;
					} else {
						pixels[y * width + x] = Color.WHITE;
					}
				}
			}
			// 位图配置
			Bitmap.Config config = Bitmap.Config.ARGB_8888;
			// 生成二维码图片的格式，使用ARGB_8888
			Bitmap bitmap = Bitmap.createBitmap(width, height, config);
			// 绘制到Bitmap中去
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

			// 添加LOGO
			Bitmap BtigTwo = null;
			if (logoBm != null) {
				// addLogo returns null if drawing throws, and in that case the JPEG write below is
				// skipped.
				BtigTwo = addLogo(bitmap, logoBm);
			} else {
				BtigTwo = bitmap;
			}

			File ff = new File(filePath);
			if (!ff.exists()) {
				//创建目录
				ff.mkdirs();
			}
			// The name carries the current millisecond, so each call normally makes a new file.
			// The delete only matters if a file with that name already exists.
			String QRCodeName = "share_"+System.currentTimeMillis()+".jpg";
			File QRCodeFile = new File(filePath, QRCodeName);
			if (QRCodeFile.exists())
				QRCodeFile.delete();
			if (BtigTwo != null) {
				FileOutputStream fos = new FileOutputStream(QRCodeFile);
				// The finally block closes the stream even when compress fails. Any IOException
				// then reaches the outer catch and the method returns false.
				try {
					BtigTwo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				} finally {
					fos.close();
				}
			}
			String QRCodePath = QRCodeFile.getAbsolutePath();
			try {
				//保存图片到系统相册的Gallery中
				MediaStore.Images.Media.insertImage(context.getContentResolver(),QRCodePath,QRCodeName, null);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			//保存图片后发送广播通知更新数据库
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uri = Uri.fromFile(QRCodeFile);
			intent.setData(uri);
			context.sendBroadcast(intent);
			return true;
		} catch (WriterException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;

	}

	private static Bitmap addLogo(Bitmap bm, Bitmap logo) {
		if (bm == null) {
			return null;
		}
		if (logo == null) {
			return bm;
		}
		// 获取图片的宽高
		int bmWidth = bm.getWidth();
		int bmHeight = bm.getHeight();
		int logoWidth = logo.getWidth();
		int logoHeight = logo.getHeight();

		// An empty base image yields null, while an empty logo leaves the base image unchanged.
		if (bmWidth == 0 || bmHeight == 0) {
			return null;
		}
		if (logoWidth == 0 || logoHeight == 0) {
			return bm;
		}

		// 缩放比例
		float scaleFactor = bmWidth * 1.0f / 5 / logoWidth;
		Bitmap bmpRet = null;

		try {
			// 创建一个bitmap
			bmpRet = Bitmap.createBitmap(bmWidth, bmHeight, Bitmap.Config.ARGB_8888);
			// 创建一个新的画布
			Canvas canvas = new Canvas(bmpRet);
			// 在画布上绘制二维码
			canvas.drawBitmap(bm, 0, 0, null);
			// 以中心缩放画布
			canvas.scale(scaleFactor,//
					scaleFactor,//
					bmWidth / 2, //
					bmHeight / 2);
			// 在中间绘制logo
			canvas.drawBitmap(logo,//
					(bmWidth - logoWidth) / 2,//
					(bmHeight - logoHeight) / 2,//
					null);
			// 保存
			canvas.save(Canvas.ALL_SAVE_FLAG);
			// 恢复
			canvas.restore();
		} catch (Exception e) {
			// Any drawing failure discards the partial bitmap and returns null.
			bmpRet = null;
			e.getStackTrace();
		}

		return bmpRet;
	}

	/**
	 * 获取外部缓存目录下的files路径
	 */
	public static String getExternalStorageDirectory(Context context) {
		// Null is returned when external cache storage is unavailable. The "/files/" directory is
		// not created here; shareToZCode creates it with mkdirs.
		if (context.getExternalCacheDir() == null) {
			return null;
		} else if (context.getExternalCacheDir().getPath() == null) {
			return null;
		} else {
			return context.getExternalCacheDir() + "/files/";
		}
	}
}
