/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk, libammsdk), which no registry serves.
 * Only the members the app calls; the WeChat app is reported as not installed.
 */
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

/** The message sent to WeChat: a media object with title, description and thumbnail. */
public class WXMediaMessage {
  public WXWebpageObject mediaObject;
  public String title;
  public String description;
  public Bitmap thumbData;

  public WXMediaMessage(WXWebpageObject mediaObject) {
    this.mediaObject = mediaObject;
  }

  public void setThumbImage(Bitmap thumb) {
    this.thumbData = thumb;
  }
}
