package testsupport;

import android.graphics.Paint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowPaint;

/**
 * Robolectric's legacy graphics (the native graphics runtime has no Linux Arm build) gives every
 * Paint all-zero font metrics, and the quotation module's chart views divide by the font height.
 * This shadow gives font metrics proportional to the text size, as a device's default font has.
 * Use with @Config(shadows = ShadowFontMetrics.class).
 */
@Implements(Paint.class)
public class ShadowFontMetrics extends ShadowPaint {
    @RealObject
    private Paint realPaint;

    @Implementation
    protected float getFontMetrics(Paint.FontMetrics metrics) {
        float size = realPaint.getTextSize();
        if (metrics != null) {
            metrics.top = -1.06f * size;
            metrics.ascent = -0.93f * size;
            metrics.descent = 0.24f * size;
            metrics.bottom = 0.27f * size;
            metrics.leading = 0;
        }
        return 1.17f * size;
    }
}
