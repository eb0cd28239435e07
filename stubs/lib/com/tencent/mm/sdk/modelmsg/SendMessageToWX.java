/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk, libammsdk), which no registry serves.
 * Only the members the app calls; the WeChat app is reported as not installed.
 */
package com.tencent.mm.sdk.modelmsg;

/** Send-message request; scene 0 is a chat, 1 the moments timeline. */
public class SendMessageToWX {
  public static class Req {
    public String transaction;
    public WXMediaMessage message;
    public int scene;
  }
}
