/*
 * Stand-in for the outside PullToRefresh library (com.handmark.pulltorefresh), which no registry serves.
 * A refreshable WebView, a direct child of this container.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

  public PullToRefreshWebView(Context context) {
    super(context);
  }

  public PullToRefreshWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected WebView createRefreshableView(Context context, AttributeSet attrs) {
    return new WebView(context, attrs);
  }
}
