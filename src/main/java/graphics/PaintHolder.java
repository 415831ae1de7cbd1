package graphics;

import androidx.emoji2.text.EmojiCompat;

import state.State;

/**
 * Holds the state of the paint's emoji font (see FeatureSupport): true once EmojiCompat has
 * loaded it.
 */
public final class PaintHolder {
    public State state;

    public final State createState() {
        EmojiCompat emoji = EmojiCompat.get();
        return () -> emoji.getLoadState() == EmojiCompat.LOAD_STATE_SUCCEEDED;
    }
}
