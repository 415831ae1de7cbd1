/*
 * Paragraph.paint sets underline and strike-through from these flags; a null decoration means
 * neither.
 */
package textstyle;

public final class TextDecoration {
    public final boolean underline;
    public final boolean lineThrough;

    public TextDecoration(boolean underline, boolean lineThrough) {
        this.underline = underline;
        this.lineThrough = lineThrough;
    }
}
