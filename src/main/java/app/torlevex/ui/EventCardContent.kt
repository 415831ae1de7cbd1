/*
 * Draws the body of one event card: a padded column with the title, a line with the start date and
 * time plus an optional description, and a row at the right holding delete and select buttons. The
 * delete button runs ActionBlock kind 0, which deletes the event by id through the dao, and the
 * select button runs kind 1, which passes the event to onSelect. Both actions are remembered in
 * the composer and rebuilt only when their inputs change. Each opened node group must be closed in
 * reverse order before invoke returns.
 */
package app.torlevex.ui

import stubs.ComposeCalls
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalTypography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp

import app.torlevex.data.EventDao
import app.torlevex.data.EventRecord

import java.text.DateFormat
import java.util.Date

@OptIn(InternalComposeApi::class, ExperimentalComposeUiApi::class)
class EventCardContent(
    private val event: EventRecord,
    private val dao: EventDao,
    private val onSelect: (EventRecord) -> Unit,
) : (ColumnScope, Composer, Int) -> Unit {
    /**
     * flags carries the caller's change bits, and only bits 1 and 16 are read here.
     */
    override fun invoke(cardScope: ColumnScope, composer: Composer, flags: Int) {
        // This skips only when bit 16 is set, bit 1 is clear and the composer is skipping. For
        // example, flags 16 may skip to the group's end, while 17 or 0 always draws the card.
        if (flags and 17 == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val padding = Modifier.padding(16.dp)
        val columnPolicy = ComposeCalls.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
        val compositeKeyHash = composer.compoundKeyHash
        val currentCompositionLocalMap = composer.currentCompositionLocalMap
        // materialize resolves the padding against the composer before it is set on the node.
        val modifier = composer.materialize(padding)
        // nodeFactory and the setters below are also used again for the row further down.
        val nodeFactory = ComposeUiNode.Constructor
        composer.startReusableNode()
        // While inserting, a new layout node is created; on later passes the existing node is
        // reused in place.
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
        // The measure policy and composition locals go onto the node opened just above.
        Updater<ComposeUiNode>(composer).set(columnPolicy, setMeasurePolicy)
        val setCompositionLocalMap = ComposeUiNode.SetResolvedCompositionLocals
        Updater<ComposeUiNode>(composer).set(currentCompositionLocalMap, setCompositionLocalMap)
        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
        // The key hash is pushed to the node only on insert or when it differs from the stored
        // one, so an unchanged hash on a later pass skips the apply.
        if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
            composer.updateRememberedValue(compositeKeyHash)
            composer.apply(compositeKeyHash, setCompositeKeyHash)
        }
        val setModifier = ComposeUiNode.SetModifier
        Updater<ComposeUiNode>(composer).set(modifier, setModifier)
        val typographyLocal = LocalTypography
        // The event title uses the bodyLarge style read from the theme's typography local.
        ComposeCalls.Text(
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
            composer.consume(typographyLocal).bodyLarge,
            composer,
            0,
            3120,
            55294,
        )
        ComposeCalls.Spacer(composer, Modifier.height(4.dp))
        // startMillis is read as milliseconds since the epoch and shown in the short date and time
        // style of the default locale.
        val dateText = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(Date(event.startMillis))
        val description = event.description
        // For example, description "Dentist" yields "<date>  ·  Dentist", and null leaves only the
        // date.
        val descriptionSuffix = if (description == null) "" else "  ·  $description"
        ComposeCalls.Text(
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
            composer.consume(typographyLocal).labelSmall,
            composer,
            0,
            0,
            65534,
        )
        ComposeCalls.Spacer(composer, Modifier.height(8.dp))
        val fillWidth: Modifier = Modifier.fillMaxWidth()
        // The row fills the card's width and arranges its children to the end, so both buttons sit
        // at the right edge, centred vertically.
        val rowPolicy = ComposeCalls.rowMeasurePolicy(Arrangement.End, Alignment.CenterVertically, composer, 6)
        val compositeKeyHash2 = composer.compoundKeyHash
        val currentCompositionLocalMap2 = composer.currentCompositionLocalMap
        val modifier2 = composer.materialize(fillWidth)
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        Updater<ComposeUiNode>(composer).set(rowPolicy, setMeasurePolicy)
        Updater<ComposeUiNode>(composer).set(currentCompositionLocalMap2, setCompositionLocalMap)
        if (composer.inserting || composer.rememberedValue() != compositeKeyHash2) {
            composer.updateRememberedValue(compositeKeyHash2)
            composer.apply(compositeKeyHash2, setCompositeKeyHash)
        }
        Updater<ComposeUiNode>(composer).set(modifier2, setModifier)
        // Uses or rather than || so both changed() calls run on every pass and the composer reads
        // the same sequence of slots.
        val deleteChanged = composer.changedInstance(dao) or composer.changed(event)
        var onDelete = composer.rememberedValue()
        val empty = Composer.Empty
        // A new delete action is built and stored only when something changed or nothing was
        // remembered yet. Otherwise the remembered object is reused.
        if (deleteChanged || onDelete === empty) {
            onDelete = ActionBlock(0, dao, event)
            composer.updateRememberedValue(onDelete)
        }
        // The remembered ActionBlock is cast back to a no-argument function for the button's
        // click.
        ComposeCalls.TextButton(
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
        // The select action follows the same pattern: a change in onSelect or in the event
        // rebuilds it.
        val selectChanged = composer.changed(onSelect) or composer.changed(event)
        var onSelectClick = composer.rememberedValue()
        if (selectChanged || onSelectClick === empty) {
            onSelectClick = ActionBlock(1, onSelect, event)
            composer.updateRememberedValue(onSelectClick)
        }
        ComposeCalls.Button(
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
