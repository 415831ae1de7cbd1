package support;

import androidx.emoji2.text.EmojiCompat;

/**
 * The optional text feature is emoji font support: androidx.emoji2's EmojiCompat, available once
 * the app has configured it.
 */
public final class FeatureSupport {
    public static final boolean isAvailable() {
        return EmojiCompat.isConfigured();
    }
}
