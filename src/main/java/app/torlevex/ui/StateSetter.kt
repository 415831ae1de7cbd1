/*
 * Stores the argument in the shared state: kind 0 requires a Boolean and any other kind a String,
 * and a wrong type throws on the cast.
 */
package app.torlevex.ui

import androidx.compose.runtime.MutableState

class StateSetter(
    private val kind: Int,
    private val state: MutableState<Any?>,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val value = p1 as Boolean
                state.value = value
            }
            else -> {
                val value = p1 as String
                state.value = value
            }
        }
    }
}
