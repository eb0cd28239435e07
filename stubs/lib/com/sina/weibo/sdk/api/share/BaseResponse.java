/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk, 3.x share API), which no registry serves.
 * Only the members the app calls; the Weibo app is reported as not installed.
 */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
  /** 0 means the share succeeded. */
  public int errCode;
  public String errMsg;
}
