/*
 * Wraps a theme as a hash key, with equality decided only by the wrapped theme.
 */
package app.imagecache

import android.content.res.Resources

class ThemeKey(
    val theme: Resources.Theme
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (if (other is ThemeKey) theme == other.theme else false) return true
        return false
    }

    override fun hashCode(): Int {
        var result = theme.hashCode()
        // The same constant is added for every instance, so it never changes which keys compare
        // equal.
        result = result * 31 + 2130968584.hashCode()
        return result
    }

    override fun toString(): String = "Key(theme=$theme, id=2130968584)"
}
