/*
 * Wraps one Paragraph; MultiParagraph adds one per text, in order.
 */
package textlayout;

public final class ParagraphInfo {
    public final Paragraph paragraph;

    public ParagraphInfo(Paragraph paragraph) {
        this.paragraph = paragraph;
    }
}
