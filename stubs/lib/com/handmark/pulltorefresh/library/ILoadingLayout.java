/*
 * Stand-in for the outside PullToRefresh library (com.handmark.pulltorefresh), which no registry serves.
 * Only the member the app calls: the "last updated" line under the pull label.
 */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
  void setLastUpdatedLabel(CharSequence label);
}
