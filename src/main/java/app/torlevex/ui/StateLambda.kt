package app.torlevex.ui

import androidx.compose.runtime.MutableState

/** Kind 2 opens what [state] shows (sets it true); any other kind closes it. */
class StateLambda(private val kind: Int, private val state: MutableState<*>) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (state as MutableState<Boolean>).value = kind == 2
    }
}
