/*
 * An Android clickable span that keeps a TextLink as its target. onClick only dereferences the
 * target, so a null target throws NullPointerException on click.
 */
package textspan;

import textlayout.TextLink;

import android.text.style.ClickableSpan;
import android.view.View;

public final class LinkClickableSpan extends ClickableSpan {
    public final TextLink target;

    public LinkClickableSpan(TextLink linkAnnotation) {
        this.target = linkAnnotation;
    }

    @Override
    public final void onClick(View widget) {
        this.target.getClass();
    }
}
