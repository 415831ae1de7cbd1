package textlayout;

import android.graphics.Paint;
import android.text.StaticLayout;
import android.text.TextPaint;

import drawing.Brush;
import drawing.Canvas;
import drawing.Shadow;

import drawstyle.DrawStyle;

import textspan.PaintUtils;

import textstyle.TextDecoration;

/**
 * One paragraph of text laid out at a fixed width; paint draws it at the canvas's origin.
 */
public final class Paragraph {
    public final StaticLayout layout;

    public Paragraph(CharSequence text, TextPaint paint, int width) {
        this.layout = StaticLayout.Builder.obtain(text, 0, text.length(), new TextPaint(paint), width).build();
    }

    /** A null shadow, decoration or draw style means none (plain fill). */
    public final void paint(Canvas canvas, Brush brush, float alpha, Shadow shadow, TextDecoration decoration, DrawStyle drawStyle) {
        TextPaint paint = this.layout.getPaint();
        paint.setColor(brush.color);
        PaintUtils.applyAlpha(paint, alpha);
        if (shadow == null) {
            paint.clearShadowLayer();
        } else {
            // a zero blur radius would remove the shadow layer altogether
            paint.setShadowLayer(Math.max(shadow.blurRadius, Float.MIN_VALUE), shadow.offsetX, shadow.offsetY, shadow.color);
        }
        paint.setUnderlineText(decoration != null && decoration.underline);
        paint.setStrikeThruText(decoration != null && decoration.lineThrough);
        paint.setStyle(drawStyle == null ? Paint.Style.FILL : drawStyle.style);
        paint.setStrokeWidth(drawStyle == null ? 0.0f : drawStyle.strokeWidth);
        this.layout.draw(canvas.nativeCanvas);
    }

    public final float getHeight() {
        return this.layout.getHeight();
    }
}
