/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk, libammsdk), which no registry serves.
 * Only the members the app calls; the WeChat app is reported as not installed.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {
  boolean isWXAppInstalled();

  boolean sendReq(SendMessageToWX.Req req);
}
