/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk, 3.x share API), which no registry serves.
 * Only the members the app calls; the Weibo app is reported as not installed.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboShareAPI {
  boolean registerApp();

  boolean isWeiboAppInstalled();

  boolean isWeiboAppSupportAPI();

  boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);

  boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response);
}
