/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk, 3.x share API), which no registry serves.
 * Only the members the app calls; the Weibo app is reported as not installed.
 */
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {
  private Utility() {
  }

  public static String generateGUID() {
    return UUID.randomUUID().toString().replace("-", "");
  }
}
