/*
 * Stand-in for the outside PullToRefresh library (com.handmark.pulltorefresh), which no registry serves.
 * A refreshable ScrollView; the content declared inside it in XML goes into the ScrollView.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

  public PullToRefreshScrollView(Context context) {
    super(context);
  }

  public PullToRefreshScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
    return new ScrollView(context, attrs);
  }
}
