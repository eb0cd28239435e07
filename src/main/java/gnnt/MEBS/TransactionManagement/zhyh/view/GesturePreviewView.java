/*
 * Draws a 3x3 grid of filled dots sized from the view's width, where indices 0 to 8 found in the
 * active set are drawn larger in blue and the rest small in grey; setActiveSet swaps the set and
 * requests a redraw.
 */
package gnnt.MEBS.TransactionManagement.zhyh.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public class GesturePreviewView extends View {
  /**
   * Indices count row by row from 0 at top left; values outside 0 to 8 are never drawn.
   */
  private Set<Integer> mActiveSet = new HashSet<>();
  private Paint mNegativePaint;
  private Paint mActivePaint;

  public GesturePreviewView(Context context) {
    this(context, null);
  }

  public GesturePreviewView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public GesturePreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
    this(context, attrs, defStyleAttr, 0);
  }

  public GesturePreviewView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    mNegativePaint = new Paint();
    mNegativePaint.setAntiAlias(true);
    mNegativePaint.setStyle(Paint.Style.FILL);
    mNegativePaint.setColor(0xffCCCCCC);

    mActivePaint = new Paint();
    mActivePaint.setAntiAlias(true);
    mActivePaint.setStyle(Paint.Style.FILL);
    mActivePaint.setColor(0xff2E61BB);
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    float measuredWidth = getMeasuredWidth();

    // Only the width is used, so rows are spaced by width as well, and a view taller or shorter
    // than it is wide still lays out a square grid.
    float distance = measuredWidth / 3.0f;

    // For a width of 300 the cell spacing is 100, the normal radius 10 and the active radius
    // 18.75.
    float normalRadius = measuredWidth / 15.0f / 2.0f;
    float activeRadius = measuredWidth / 8.0f / 2.0f;

    // 3x3 grid of dots; active ones are drawn larger
    for (int i = 0; i < 9; i++) {
      int row = i / 3;
      int column = i % 3;

      // Index 5 gives row 1 and column 2, so at width 300 its center is (250, 150).
      float centerX = column * distance + distance / 2.0f;
      float centerY = row * distance + distance / 2.0f;

      if (mActiveSet.contains(i)) {
        canvas.drawCircle(centerX, centerY, activeRadius, mActivePaint);
      } else {
        canvas.drawCircle(centerX, centerY, normalRadius, mNegativePaint);
      }
    }
  }

  public void setActiveSet(Set<Integer> set) {
    if (set != null) {
      // The caller's set is kept by reference, so later changes to it show on the next redraw.
      this.mActiveSet = set;
    } else {
      this.mActiveSet = new HashSet<>();
    }
    // postInvalidate allows this call from a thread other than the UI thread.
    this.postInvalidate();
  }
}
