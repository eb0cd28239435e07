/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk, libammsdk), which no registry serves.
 * Only the members the app calls; the WeChat app is reported as not installed.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {
  private WXAPIFactory() {
  }

  /** An API whose WeChat app is never installed, so nothing can be sent. */
  public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
    return new IWXAPI() {
      @Override
      public boolean isWXAppInstalled() {
        return false;
      }

      @Override
      public boolean sendReq(SendMessageToWX.Req req) {
        return false;
      }
    };
  }
}
