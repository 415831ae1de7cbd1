/*
 * Draws Compose content in one of two forms chosen by kind. Kind 0 lays out a padded column with a
 * choice's title and subtitle, and marks the title with a check when its id matches the value held
 * in source. Any other kind draws an icon from payload, with the ErrorMessage label as its
 * description. Both forms read p2 as the composer and p3 as the change flags.
 */
package app.torlevex.ui

import stubs.ComposeCalls

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalTypography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp

import app.alarm.ErrorMessage
import app.torlevex.data.ChoiceItem

/**
 * payload and source carry different types for each kind, and invoke casts them when it uses them.
 */
@OptIn(InternalComposeApi::class, ExperimentalComposeUiApi::class)
class OptionCardContent(
    private val kind: Int,
    private val payload: Any?,
    private val source: Any?,
) : (Any?, Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (kind) {
            0 -> {
                val composer = p2 as Composer
                val flags = p3 as Int
                // For example, flags 16 may skip when the composer is skipping, while 17 or 0
                // always lays out the column.
                if (flags and 17 != 16 || !composer.skipping) {
                    val padding = Modifier.padding(12.dp)
                    val columnPolicy = ComposeCalls.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    val compositeKeyHash = composer.compoundKeyHash
                    val currentCompositionLocalMap = composer.currentCompositionLocalMap
                    // materialize resolves the 12 dp padding against the composer before it is set
                    // on the node.
                    val modifier = composer.materialize(padding)
                    val nodeFactory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    // A new layout node is created while inserting; otherwise the existing one is
                    // reused.
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    // The measure policy and composition locals are set on the node just opened.
                    Updater<ComposeUiNode>(composer).set(columnPolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(currentCompositionLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The key hash reaches the node only on insert or when it differs from the
                    // remembered one.
                    if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                        composer.updateRememberedValue(compositeKeyHash)
                        composer.apply(compositeKeyHash, setCompositeKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(modifier, ComposeUiNode.SetModifier)
                    // The state must hold a Number, compared as a Long. For example, state 7 with
                    // item id 7 gives "✓ " plus the title, and id 8 gives the bare title.
                    val selectedId = ((source as MutableState<*>).value as Number).toLong()
                    val item = payload as ChoiceItem
                    val text = (if (selectedId == item.id) "✓ " else "") + item.title
                    val typographyLocal = LocalTypography
                    ComposeCalls.Text(
                        text,
                        null,
                        0L,
                        0L,
                        0L,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        composer.consume(typographyLocal).bodyLarge,
                        composer,
                        0,
                        0,
                        65534,
                    )
                    // The subtitle sits below the title in the smaller labelSmall style.
                    ComposeCalls.Text(
                        item.subtitle,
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
                    // Closes the single node group opened above. Unlike the event card, there is
                    // no inner row here.
                    composer.endNode()
                } else {
                    // Skipping leaves the column and both texts as they were on the last pass.
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // The icon branch reads its arguments in the same positions as kind 0.
                val composer = p2 as Composer
                val flags = p3 as Int
                // This is false only when bit 16 is set and bit 1 is clear. Only then, when the
                // composer is skipping, does skipToGroupEnd() run in place of the icon.
                if (flags and 17 != 16 || !composer.skipping) {
                    // payload must be an ImageVector and source an ErrorMessage. Otherwise the casts
                    // throw.
                    ComposeCalls.Icon(payload as ImageVector, (source as ErrorMessage).label, null, 0L, composer, 0, 12)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
        }
    }
}
