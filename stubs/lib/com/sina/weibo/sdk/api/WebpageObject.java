/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk, 3.x share API), which no registry serves.
 * Only the members the app calls; the Weibo app is reported as not installed.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class WebpageObject {
  public String identify;
  public String title;
  public String description;
  public String actionUrl;
  public Bitmap thumb;

  public void setThumbImage(Bitmap thumb) {
    this.thumb = thumb;
  }
}
