// Stand-in (not part of the app) for Compose runtime's Updater.set under its minified name, handing on
// to the real one.
package J

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

object b_2 {
    /** Updater.set: applies [block] to the node with [value] when inserting or when the value changed. */
    fun <T, V> t(c: Composer, block: T.(V) -> Unit, value: V) = Updater<T>(c).set(value, block)
}
