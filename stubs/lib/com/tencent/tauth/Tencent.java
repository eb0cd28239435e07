/*
 * Stand-in for the QQ open SDK (com.tencent.tauth), which no registry serves.
 * Only the members the app calls; the QQ app is reported as not installed.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
  /** Error code given when QQ is not installed. */
  public static final int ERROR_QQ_NOT_INSTALLED = -6;

  private final String appId;

  private Tencent(String appId) {
    this.appId = appId;
  }

  public static Tencent createInstance(String appId, Context context) {
    return new Tencent(appId);
  }

  public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
    notInstalled(listener);
  }

  public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
    notInstalled(listener);
  }

  /** No QQ result ever comes back, so there is nothing to route. */
  public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
    return false;
  }

  private void notInstalled(IUiListener listener) {
    if (listener != null) {
      listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "未安装QQ", "appId " + appId));
    }
  }
}
