/*
 * Draws one row of a lazy list by index, in one of two forms chosen by kind. Kind 0 wraps an
 * EventRecord in a card whose body is EventCardContent, with dependency as the dao and extra as
 * the select callback. Any other kind wraps a CalendarRef in a clickable card that opens it
 * through ActionBlock kind 2, with dependency as the Context and extra as the ZoneId.
 */
package app.torlevex.ui

import stubs.ComposeCalls

import android.content.Context

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

import app.torlevex.data.CalendarRef
import app.torlevex.data.EventDao
import app.torlevex.data.EventRecord

import java.time.ZoneId

class EventListContent(
    private val items: List<*>,
    private val dependency: Any?,
    private val extra: Any?,
    private val kind: Int,
) : (Any?, Any?, Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?) {
        val scope = p1 as LazyItemScope
        val index = (p2 as Number).toInt()
        val composer = p3 as Composer
        var changed = (p4 as Number).toInt()
        // When the caller leaves these bits clear, the scope and index are compared here: 4 or 32
        // mark a change, and 2 or 16 mark none.
        if (changed and 6 == 0) {
            changed = changed or (if (composer.changed(scope)) 4 else 2)
        }
        if (changed and 48 == 0) {
            changed = changed or (if (composer.changed(index)) 32 else 16)
        }
        when (kind) {
            0 -> {
                // Skips only when bits 2, 16 and 128 are set and bit 1 is clear. For example, p4
                // 128 with an unchanged scope and index becomes 146 and may skip, while a changed
                // index gives 162 and the card is drawn.
                if (changed and 0x93 != 146 || !composer.skipping) {
                    // An index outside items throws, since the list is read directly.
                    val item = items[index] as EventRecord
                    composer.startReplaceGroup(-1489383185)
                    ComposeCalls.Card(
                        Modifier.fillMaxWidth(),
                        null,
                        null,
                        null,
                        ComposeCalls.rememberComposableLambda(1444410231, EventCardContent(item, dependency as EventDao, extra as (EventRecord) -> Unit), composer),
                        composer,
                        196614,
                    )
                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                if (changed and 0x93 != 146 || !composer.skipping) {
                    val item = items[index] as CalendarRef
                    composer.startReplaceGroup(-2061905156)
                    val fillWidth: Modifier = Modifier.fillMaxWidth()
                    val itemChanged = composer.changed(item)
                    val context = dependency as Context
                    // Uses or so both comparisons always run; a new item or a new Context rebuilds
                    // the open action.
                    val shouldUpdate = itemChanged or composer.changedInstance(context)
                    var onOpen = composer.rememberedValue()
                    if (shouldUpdate || onOpen === Composer.Empty) {
                        onOpen = ActionBlock(2, item, context)
                        composer.updateRememberedValue(onOpen)
                    }
                    ComposeCalls.Card(
                        fillWidth.clickable(onClick = onOpen as () -> Unit),
                        null,
                        null,
                        null,
                        ComposeCalls.rememberComposableLambda(-1791394362, EventRowContent(item, extra as ZoneId), composer),
                        composer,
                        196608,
                    )
                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
