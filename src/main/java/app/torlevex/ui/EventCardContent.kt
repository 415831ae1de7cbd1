package app.torlevex.ui

import G.a2_2
import G.b2_2
import G.c2_2
import G.h1_2
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.InternalComposeApi

import androidx.compose.ui.Modifier

import app.torlevex.data.EventDao
import app.torlevex.data.EventRecord

import java.text.DateFormat
import java.util.Date

@OptIn(InternalComposeApi::class)
class EventCardContent(
    private val event: EventRecord,
    private val dao: EventDao,
    private val onSelect: (EventRecord) -> Unit,
) : (ColumnScope, Composer, Int) -> Unit {
    override fun invoke(cardScope: ColumnScope, composer: Composer, flags: Int) {
        // This skips only when bit 16 is set, bit 1 is clear and the composer is skipping. For
        // example, flags 16 may skip to the group's end, while 17 or 0 always draws the card.
        if (flags and 17 == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val padding = androidx.compose.foundation.layout.a_2.f(V.m_2.a, 16f)
        val columnPolicy = s.r_2.a(s.j_2.c, V.c_2.o, composer, 0)
        val compositeKeyHash = composer.compoundKeyHash
        val currentCompositionLocalMap = composer.currentCompositionLocalMap
        val modifier = V.a_2.c(composer, padding)
        // nodeFactory and the setters below are also used again for the row further down.
        val nodeFactory = u0.h_2.b
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        val setMeasurePolicy = u0.h_2.e
        J.b_2.t(composer, setMeasurePolicy, columnPolicy)
        val setCompositionLocalMap = u0.h_2.d
        J.b_2.t(composer, setCompositionLocalMap, currentCompositionLocalMap)
        val setCompositeKeyHash = u0.h_2.f
        if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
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
            (composer.consume(typographyLocal) as b2_2).j,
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
            (composer.consume(typographyLocal) as b2_2).o,
            composer,
            0,
            0,
            65534,
        )
        s.c_2.a(composer, androidx.compose.foundation.layout.b_2.d(8f))
        val fillWidth: Modifier = androidx.compose.foundation.layout.b_2.a
        val rowPolicy = s.N_2.a(s.j_2.b, V.c_2.m, composer, 6)
        val compositeKeyHash2 = composer.compoundKeyHash
        val currentCompositionLocalMap2 = composer.currentCompositionLocalMap
        val modifier2 = V.a_2.c(composer, fillWidth)
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        J.b_2.t(composer, setMeasurePolicy, rowPolicy)
        J.b_2.t(composer, setCompositionLocalMap, currentCompositionLocalMap2)
        if (composer.inserting || composer.rememberedValue() != compositeKeyHash2) {
            d1.a_2.p(compositeKeyHash2, composer, compositeKeyHash2, setCompositeKeyHash)
        }
        J.b_2.t(composer, setModifier, modifier2)
        // `or` runs both checks even when the first is true. `||` would skip the second call.
        val deleteChanged = composer.changedInstance(dao) or composer.changed(event)
        var onDelete = composer.rememberedValue()
        val empty = Composer.Empty
        // A new delete action is built and stored only when something changed or nothing was
        // remembered yet. Otherwise the remembered object is reused.
        if (deleteChanged || onDelete === empty) {
            onDelete = ActionBlock(0, dao, event)
            composer.updateRememberedValue(onDelete)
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
        val selectChanged = composer.changed(onSelect) or composer.changed(event)
        var onSelectClick = composer.rememberedValue()
        if (selectChanged || onSelectClick === empty) {
            onSelectClick = ActionBlock(1, onSelect, event)
            composer.updateRememberedValue(onSelectClick)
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
        // There is one endNode() for each startReusableNode() group. The inner row is closed
        // first.
        composer.endNode()
        composer.endNode()
    }
}
