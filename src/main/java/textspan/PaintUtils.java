/*
 * Static drawing helpers. One paints a multi-paragraph layout paragraph by paragraph, stacked
 * vertically, and the other applies a fractional alpha to a TextPaint. The class also exposes a
 * shared ConstantBoolean holding false.
 */
package textspan;

import textlayout.MultiParagraph;
import textlayout.ParagraphInfo;

import textstyle.TextDecoration;

import android.text.TextPaint;

import drawing.Brush;
import drawing.Canvas;
import drawing.Shadow;

import drawstyle.DrawStyle;

import java.util.ArrayList;

public abstract class PaintUtils {
    public static final ConstantBoolean falseState = new ConstantBoolean(false);

    public static final void paintParagraph(MultiParagraph paragraphs, Canvas canvas, Brush brush, float alpha, Shadow shadow, TextDecoration decoration, DrawStyle drawStyle) {
        ArrayList infos = paragraphs.paragraphInfos;
        int size = infos.size();
        for (int i = 0; i < size; i++) {
            ParagraphInfo info = (ParagraphInfo) infos.get(i);
            info.paragraph.paint(canvas, brush, alpha, shadow, decoration, drawStyle);
            // After each paragraph is painted, the canvas moves down by that paragraph's height.
            // The canvas ends translated by the total height, and the translation is not undone
            // here.
            canvas.translate(0.0f, info.paragraph.getHeight());
        }
    }

    public static final void applyAlpha(TextPaint textPaint, float alpha) {
        // A NaN alpha leaves the paint untouched. Otherwise alpha is clamped to 0..1 and scaled to
        // 0..255: 0.5 gives round(127.5) = 128, -0.2 gives 0, and 1.7 gives 255.
        if (!Float.isNaN(alpha)) {
            float clamped = 1.0f;
            if (alpha < 0.0f) {
                alpha = 0.0f;
            }
            if (alpha <= 1.0f) {
                clamped = alpha;
            }
            textPaint.setAlpha(Math.round(clamped * 255));
        }
    }
}
