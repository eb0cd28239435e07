/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk, libammsdk), which no registry serves.
 * Only the members the app calls; the WeChat app is reported as not installed.
 */
package com.tencent.mm.sdk.modelmsg;

/** A web page to share. */
public class WXWebpageObject {
  public String webpageUrl;
}
