package textlayout;

import android.text.TextPaint;

import java.util.ArrayList;

/**
 * Paragraphs laid out one per text, each with a copy of the given paint at the given width.
 */
public final class MultiParagraph {
    public final ArrayList<ParagraphInfo> paragraphInfos = new ArrayList<>();

    public MultiParagraph(TextPaint paint, int width, CharSequence... texts) {
        for (CharSequence text : texts) {
            this.paragraphInfos.add(new ParagraphInfo(new Paragraph(text, paint, width)));
        }
    }
}
