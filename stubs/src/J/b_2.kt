// Stand-in (not part of the app) for Compose runtime's Updater.set and updateChangedFlags under their
// minified names, handing on to the real ones.
package J

import androidx.compose.runtime.Updater
import androidx.compose.runtime.updateChangedFlags

object b_2 {
    /** Updater.set: applies [block] to the node with [value] when inserting or when the value changed. */
    fun <T, V> t(c: o_2, block: T.(V) -> Unit, value: V) = Updater<T>(c.composer).set(value, block)
    fun v(flags: Int) = updateChangedFlags(flags)
}
