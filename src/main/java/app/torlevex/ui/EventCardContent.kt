package app.torlevex.ui

import G.a2_2
import G.b2_2
import G.c2_2
import G.h1_2
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.CompositionLocal

import androidx.compose.ui.Modifier

import app.torlevex.data.EventDao
import app.torlevex.data.EventRecord

import java.text.DateFormat
import java.util.Date

class EventCardContent(
    private val event: EventRecord,
    private val dao: EventDao,
    private val onSelect: (EventRecord) -> Unit,
) : (ColumnScope, J.o_2, Int) -> Unit {
    override fun invoke(cardScope: ColumnScope, composer: J.o_2, flags: Int) {
        // This is false only when bit 16 is set and bit 1 is clear. For example, flags 16 skips to
        // R(), while 17 or 0 draws the card.
        if (!composer.O(flags and 1, flags and 17 != 16)) {
            composer.R()
            return
        }
        val padding = androidx.compose.foundation.layout.a_2.f(V.m_2.a, 16f)
        val columnPolicy = s.r_2.a(s.j_2.c, V.c_2.o, composer, 0)
        val compositeKeyHash = composer.P
        val currentCompositionLocalMap = composer.m()
        val modifier = V.a_2.c(composer, padding)
        // nodeFactory and the setters below are also used again for the row at 182.
        val nodeFactory = u0.h_2.b
        composer.a0()
        if (composer.O) {
            composer.l(nodeFactory)
        } else {
            composer.k0()
        }
        val setMeasurePolicy = u0.h_2.e
        J.b_2.t(composer, setMeasurePolicy, columnPolicy)
        val setCompositionLocalMap = u0.h_2.d
        J.b_2.t(composer, setCompositionLocalMap, currentCompositionLocalMap)
        val setCompositeKeyHash = u0.h_2.f
        if (composer.O || composer.L() != compositeKeyHash) {
            d1.a_2.p(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
        }
        val setModifier = u0.h_2.c
        J.b_2.t(composer, setModifier, modifier)
        val typographyLocal: CompositionLocal<*> = c2_2.a
        a2_2.b(
            event.title,
            null,
            0L,
            0L,
            0L,
            0L,
            2,
            false,
            4,
            0,
            (composer.k(typographyLocal) as b2_2).j,
            composer,
            0,
            3120,
            55294,
        )
        s.c_2.a(composer, androidx.compose.foundation.layout.b_2.d(4f))
        // In java.text, style 3 is DateFormat.SHORT. The result uses the default locale and time
        // zone. startMillis is read as epoch milliseconds.
        val dateText = DateFormat.getDateTimeInstance(3, 3).format(Date(event.startMillis))
        val description = event.description
        // A null description adds no separator. An empty, non-null one still adds a trailing "  ·
        // ".
        val descriptionSuffix = if (description == null) "" else "  ·  $description"
        a2_2.b(
            dateText + descriptionSuffix,
            null,
            0L,
            0L,
            0L,
            0L,
            0,
            false,
            0,
            0,
            (composer.k(typographyLocal) as b2_2).o,
            composer,
            0,
            0,
            65534,
        )
        s.c_2.a(composer, androidx.compose.foundation.layout.b_2.d(8f))
        val fillWidth: Modifier = androidx.compose.foundation.layout.b_2.a
        val rowPolicy = s.N_2.a(s.j_2.b, V.c_2.m, composer, 6)
        val compositeKeyHash2 = composer.P
        val currentCompositionLocalMap2 = composer.m()
        val modifier2 = V.a_2.c(composer, fillWidth)
        composer.a0()
        if (composer.O) {
            composer.l(nodeFactory)
        } else {
            composer.k0()
        }
        J.b_2.t(composer, setMeasurePolicy, rowPolicy)
        J.b_2.t(composer, setCompositionLocalMap, currentCompositionLocalMap2)
        if (composer.O || composer.L() != compositeKeyHash2) {
            d1.a_2.p(compositeKeyHash2, composer, compositeKeyHash2, setCompositeKeyHash)
        }
        J.b_2.t(composer, setModifier, modifier2)
        // `or` runs both checks even when the first is true. `||` would skip the second call.
        val deleteChanged = composer.i(dao) or composer.g(event)
        var onDelete = composer.L()
        val empty = J.k_2.a
        // A new delete action is built and stored only when something changed or L() returned
        // J.k_2.a. Otherwise the object from L() is reused.
        if (deleteChanged || onDelete === empty) {
            onDelete = ActionBlock(0, dao, event)
            composer.h0(onDelete)
        }
        h1_2.h(
            onDelete as () -> Unit,
            null,
            false,
            null,
            null,
            null,
            OnboardingScreens.deleteButtonContent,
            composer,
            805306368,
            510,
        )
        // Both checks run here as well, so a change in either onSelect or event replaces the click
        // action.
        val selectChanged = composer.g(onSelect) or composer.g(event)
        var onSelectClick = composer.L()
        if (selectChanged || onSelectClick === empty) {
            onSelectClick = ActionBlock(1, onSelect, event)
            composer.h0(onSelectClick)
        }
        h1_2.b(
            onSelectClick as () -> Unit,
            null,
            false,
            null,
            null,
            null,
            null,
            null,
            OnboardingScreens.selectButtonContent,
            composer,
            805306368,
            510,
        )
        // There is one p(true) for each a0() group, at 182 and then 121. The inner row is closed
        // first.
        composer.p(true)
        composer.p(true)
    }
}
