/*
 * Stand-in for the outside PullToRefresh library (com.handmark.pulltorefresh), which no registry serves.
 * A refreshable ListView. Its pull labels are the list's first header and last footer, so adapter rows
 * start at position 1 in item clicks, as the app's handlers expect.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

  public PullToRefreshListView(Context context) {
    super(context);
  }

  public PullToRefreshListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected ListView createRefreshableView(Context context, AttributeSet attrs) {
    return new ListView(context, attrs);
  }

  @Override
  protected void addRefreshableView(ListView view, TextView header, TextView footer) {
    addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    view.addHeaderView(wrap(header), null, false);
    view.addFooterView(wrap(footer), null, false);
  }

  /** A GONE header still takes a row in a ListView; inside a frame it collapses to nothing. */
  private static View wrap(TextView label) {
    FrameLayout frame = new FrameLayout(label.getContext());
    frame.addView(label);
    return frame;
  }

  public void setAdapter(ListAdapter adapter) {
    getRefreshableView().setAdapter(adapter);
  }

  public void setEmptyView(View emptyView) {
    getRefreshableView().setEmptyView(emptyView);
  }

  public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
    getRefreshableView().setOnItemClickListener(listener);
  }

  public void setOnScrollListener(AbsListView.OnScrollListener listener) {
    getRefreshableView().setOnScrollListener(listener);
  }
}
