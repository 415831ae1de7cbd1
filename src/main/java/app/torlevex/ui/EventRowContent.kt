package app.torlevex.ui

import stubs.ComposeCalls

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalTypography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.torlevex.data.CalendarRef

import java.time.Instant
import java.time.ZoneId

/** A schedule row's card content: the event's title, and its times in [zoneId]. */
@OptIn(InternalComposeApi::class)
class EventRowContent(
    private val item: CalendarRef,
    private val zoneId: ZoneId,
) : (ColumnScope, Composer, Int) -> Unit {
    override fun invoke(cardScope: ColumnScope, composer: Composer, flags: Int) {
        // Skips as EventCardContent does: only flags with bit 16 set and bit 1 clear reuse the last content.
        if (flags and 17 == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val typography = composer.consume(LocalTypography)
        // Masks as in EventCardContent's date line, less bit 2 (the modifier is given).
        ComposeCalls.Text(item.label, Modifier.padding(16.dp, 12.dp, 16.dp, 0.dp), 0L, 0L, 0L, 0L, 0, false, 0, 0, typography.bodyLarge, composer, 0, 0, 65532)
        val begin = Instant.ofEpochMilli(item.beginMillis).atZone(zoneId).format(timeFormatter)
        val end = Instant.ofEpochMilli(item.endMillis).atZone(zoneId).format(timeFormatter)
        ComposeCalls.Text("$begin – $end", Modifier.padding(16.dp, 4.dp, 16.dp, 12.dp), 0L, 0L, 0L, 0L, 0, false, 0, 0, typography.labelSmall, composer, 0, 0, 65532)
    }
}
