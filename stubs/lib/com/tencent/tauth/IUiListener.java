/*
 * Stand-in for the QQ open SDK (com.tencent.tauth), which no registry serves.
 * Only the members the app calls; the QQ app is reported as not installed.
 */
package com.tencent.tauth;

public interface IUiListener {
  void onComplete(Object response);

  void onError(UiError error);

  void onCancel();
}
