/*
 * Emits one of three Compose button layouts from a function object that is called with a Composer
 * and its change flags, so it can be passed where a composable lambda is expected. The branch
 * chosen at construction decides how the untyped target and extra fields are cast. Branch 0
 * remembers a click handler built from a controller and a track, then draws a text button. Branch
 * 1 opens a column layout node by hand, places an extended and a small floating action button in
 * it, then closes the node. Any other branch draws a submit text button that is enabled only while
 * the first state holds non-blank text.
 */
package app.torlevex.ui

import stubs.ComposeCalls
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import app.torlevex.account.AccountComposables
import focustimer.Track
import app.torlevex.tracks.TrackController

/**
 * Composable bodies driven through the raw composer; [branch] picks the track
 * action button, the two-button row or the submit button.
 */
@OptIn(InternalComposeApi::class, ExperimentalComposeUiApi::class)
class CalendarContent : (Any?, Any?) -> Any? {
    /**
     * Branch 0 casts target to TrackController and extra to Track, which only the four-argument
     * constructor provides. Branch 1 needs a zero-argument function in target and a MutableState
     * in extra. Other values need a three-argument function in target.
     */
    private val branch: Int
    private val target: Any
    private val firstState: MutableState<*>
    private val secondState: MutableState<*>
    /**
     * Holds a Track in branch 0 and a MutableState in every other branch.
     */
    private val extra: Any

    /**
     * Stores the callback and the third state without checking them against the branch, so the
     * caller must pass a branch that matches them.
     */
    constructor(
        callback: Function<*>,
        firstState: MutableState<*>,
        secondState: MutableState<*>,
        thirdState: MutableState<*>,
        branch: Int,
    ) {
        this.branch = branch
        target = callback
        this.firstState = firstState
        this.secondState = secondState
        extra = thirdState
    }

    /**
     * Always selects branch 0 and keeps the track in extra.
     */
    constructor(
        controller: TrackController,
        track: Track,
        firstState: MutableState<*>,
        secondState: MutableState<*>,
    ) {
        branch = 0
        target = controller
        extra = track
        this.firstState = firstState
        this.secondState = secondState
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val empty = Composer.Empty
        when (branch) {
            0 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                // The body runs unless the low two flag bits equal 2 while the composer is
                // skipping; in that case the previous output is kept.
                if ((changed and 3) != 2 || !composer.skipping) {
                    val controller = target as TrackController
                    val track = extra as Track
                    // Both checks run so the composer records each input.
                    val inputsChanged = composer.changedInstance(controller) or composer.changed(track)
                    var onClick = composer.rememberedValue()
                    // An empty slot means first composition. A changed controller or track also
                    // replaces the handler, so a click never acts on stale inputs.
                    if (inputsChanged || onClick === empty) {
                        onClick = ClickLambda(controller, track, firstState, secondState, 0)
                        composer.updateRememberedValue(onClick)
                    }
                    ComposeCalls.TextButton(
                        onClick as () -> Unit, null, false, null, null, null,
                        ButtonContents.trackActionContent, composer, 805306368, 510,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if ((changed and 3) != 2 || !composer.skipping) {
                    val horizontalAlignment = Alignment.End
                    val arrangement = Arrangement.spacedBy(12.dp)
                    // Lays out children in a column aligned to the end, with 12 dp between them.
                    val measurePolicy = ComposeCalls.columnMeasurePolicy(arrangement, horizontalAlignment, composer, 54)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val modifier = composer.materialize(Modifier)
                    val factory = ComposeUiNode.Constructor
                    // The reusable node opened here must be closed by endNode further down, or the
                    // composer's group structure breaks.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The key hash is written to the node only on insertion or when it differs
                    // from the remembered value, which avoids a redundant set on each
                    // recomposition.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        composer.updateRememberedValue(keyHash)
                        composer.apply(keyHash, setKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(modifier, ComposeUiNode.SetModifier)
                    // This handler has no input key, so it is created once and reused for as long
                    // as its slot lives.
                    var rowClick = composer.rememberedValue()
                    if (rowClick === empty) {
                        rowClick = RowClickLambda()
                        composer.updateRememberedValue(rowClick)
                    }
                    ComposeCalls.ExtendedFloatingActionButton(
                        rowClick as () -> Unit, null, null, 0L, 0L, null,
                        ComposeCalls.rememberComposableLambda(
                            -1155060615,
                            RowContentLambda(target as () -> Unit, firstState, secondState),
                            composer,
                        ),
                        composer, 12582918,
                    )
                    // Also unkeyed, so it keeps capturing the extra state that was passed the
                    // first time it ran.
                    var secondaryClick = composer.rememberedValue()
                    if (secondaryClick === empty) {
                        secondaryClick = StateLambda(2, extra as MutableState<*>)
                        composer.updateRememberedValue(secondaryClick)
                    }
                    ComposeCalls.SmallFloatingActionButton(
                        secondaryClick as () -> Unit, null, null, 0L, 0L, null,
                        ButtonContents.secondaryActionContent, composer, 12582918, 126,
                    )
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if ((changed and 3) != 2 || !composer.skipping) {
                    // Recreating the handler when this function changes keeps the click bound to
                    // the current submit callback.
                    val onSubmit = target as Function3<*, *, *, *>
                    val submitChanged = composer.changed(onSubmit)
                    var onClick = composer.rememberedValue()
                    if (submitChanged || onClick === empty) {
                        onClick = ClickLambda(onSubmit, firstState, secondState, extra as MutableState<*>)
                        composer.updateRememberedValue(onClick)
                    }
                    // The enabled flag casts the first state's value to String. For example, a
                    // value of "  " disables the button and "abc" enables it.
                    ComposeCalls.TextButton(
                        onClick as () -> Unit, null, (firstState.value as String).isNotBlank(),
                        null, null, null, AccountComposables.submitContent, composer, 805306368, 506,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
