package app.torlevex.ui

import stubs.ComposeCalls
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

/** CalendarContent's extended button content: [label]'s text, which runs [action] when tapped unless [busy] is set (MultiAction 2). */
class RowContentLambda(
    private val action: () -> Unit,
    private val busy: MutableState<*>,
    private val label: MutableState<*>,
) : (RowScope, Composer, Int) -> Unit {
    override fun invoke(scope: RowScope, composer: Composer, flags: Int) {
        if (flags and 17 == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val tap = Modifier.clickable(onClick = MultiAction(2, action, busy) as () -> Unit)
        // Masks as in ToastAndSearchLambda's text, less bit 2 (the modifier is given).
        ComposeCalls.Text(label.value.toString(), tap, 0L, 0L, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131068)
    }
}
