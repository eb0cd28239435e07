package testsupport;

import android.graphics.Paint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowPaint;

/**
 * Robolectric's legacy graphics (the native graphics runtime has no Linux Arm build) gives every
 * Paint all-zero font metrics and text widths that ignore the text size, while the quotation
 * module's chart views divide by the font height and shrink a title's text size until it fits.
 * This shadow measures text in proportion to the text size, as a device's default font does
 * (a CJK character one em, others 0.55 em). Use with @Config(shadows = ShadowTextMetrics.class).
 */
@Implements(Paint.class)
public class ShadowTextMetrics extends ShadowPaint {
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

    private float width(CharSequence text, int start, int end) {
        float ems = 0;
        for (int i = start; i < end; i++) ems += text.charAt(i) >= 0x2E80 ? 1f : 0.55f;
        return ems * realPaint.getTextSize();
    }

    @Implementation
    protected float measureText(String text) {
        return width(text, 0, text.length());
    }

    @Implementation
    protected float measureText(CharSequence text, int start, int end) {
        return width(text, start, end);
    }

    @Implementation
    protected float measureText(String text, int start, int end) {
        return width(text, start, end);
    }

    @Implementation
    protected float measureText(char[] text, int index, int count) {
        return width(new String(text), index, index + count);
    }
}
