/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk, 3.x share API), which no registry serves.
 * Only the members the app calls; the Weibo app is reported as not installed.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {
  private WeiboShareSDK() {
  }

  /** An API whose Weibo app is never installed: nothing is sent and no response comes back. */
  public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
    return new IWeiboShareAPI() {
      @Override
      public boolean registerApp() {
        return false;
      }

      @Override
      public boolean isWeiboAppInstalled() {
        return false;
      }

      @Override
      public boolean isWeiboAppSupportAPI() {
        return false;
      }

      @Override
      public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
        return false;
      }

      @Override
      public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
        return false;
      }
    };
  }
}
