/*
 * Paragraph.paint copies style and strokeWidth onto its paint; a null DrawStyle there means FILL
 * at width 0.
 */
package drawstyle;

import android.graphics.Paint;

/**
 * Fill, or stroke with a width.
 */
public final class DrawStyle {
    public final Paint.Style style;
    public final float strokeWidth;

    public DrawStyle(Paint.Style style, float strokeWidth) {
        this.style = style;
        this.strokeWidth = strokeWidth;
    }
}
