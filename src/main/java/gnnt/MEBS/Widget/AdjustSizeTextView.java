/*
 * Shrinks a TextView's text size until its text fits on one line within the view width minus
 * padding, stepping down one pixel at a time from a start size to a floor. Both sizes are fixed at
 * construction from the scaled density. The text is refitted on each text change and on each width
 * change, and setAdjustEnable turns refitting off.
 */
package gnnt.MEBS.Widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class AdjustSizeTextView extends TextView {
  private float minTextSize;// 最小字体(px)
  private float maxTextSize;// 初始大小(px)
  private boolean isAdjust = true;// 判断是否需要适配
  private Paint testPaint;

  public AdjustSizeTextView(Context context) {
    this(context, null);
  }

  public AdjustSizeTextView(Context context, AttributeSet attr) {
    super(context, attr);
    initialise();
  }

  private void initialise() {
    this.testPaint = new Paint();
    this.testPaint.set(getPaint());
    // The start size comes from XML or the theme, but anything at or below 8sp becomes 16sp, which
    // keeps the 8sp floor below it; at scaledDensity 2, a 14px size becomes 32px with a 16px
    // floor.
    this.maxTextSize = getTextSize();
    float tmpsize = getResources().getDisplayMetrics().scaledDensity;// 1sp 的px数
    if (this.maxTextSize <= 8 * tmpsize) {
      this.maxTextSize = 16 * tmpsize;
    }
    this.minTextSize = 8 * tmpsize;
  }

  /**
   * Trial sizes are measured on a private copy of the paint, and only the final size is applied to
   * the view.
   */
  private void refitText(String text, int textWidth) {
    if (textWidth <= 0)
      return;
    if (!isAdjust)
      return;
    int availableWidth = textWidth - getPaddingLeft() - getPaddingRight();
    float trySize = maxTextSize;
    this.testPaint.setTextSize(trySize);
    // Example: text that measures 400px at 32px against 300px available is tried at 31, 30 and so
    // on until it fits; if it reaches the floor, the floor is applied even when the text still
    // overflows.
    while ((trySize > minTextSize) && (this.testPaint.measureText(text) > availableWidth)) {
      trySize -= 1; // 缩小策略
      if (trySize <= minTextSize) {
        trySize = minTextSize;
        break;
      }
      this.testPaint.setTextSize(trySize);
    }
    setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize);
  }

  @Override
  protected void onTextChanged(CharSequence text, int start, int before, int after) {
    // getWidth() is 0 before the first layout, so these early calls return at once and
    // onSizeChanged does the first fit.
    refitText(text.toString(), getWidth());
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    // Changes that affect only the height do not refit.
    if (w != oldw)
      refitText(getText().toString(), w);
  }

  public float getMinTextSize() {
    return minTextSize;
  }

  public void setMinTextSize(int minTextSize) {
    this.minTextSize = minTextSize;
  }

  public float getMaxTextSize() {
    return maxTextSize;
  }

  public void setMaxTextSize(int maxTextSize) {
    this.maxTextSize = maxTextSize;
  }

  public void setAdjustEnable(boolean ajust) {
    this.isAdjust = ajust;
  }
}
