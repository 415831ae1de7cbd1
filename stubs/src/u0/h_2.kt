// Stand-in (not part of the app) for Compose ui's ComposeUiNode companion under its minified name: the
// node factory and the setters that the compiled fragments' inlined layouts apply.
package u0

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.ComposeUiNode

@OptIn(ExperimentalComposeUiApi::class)
internal object h_2 {
    val b = ComposeUiNode.Constructor
    val c = ComposeUiNode.SetModifier
    val d = ComposeUiNode.SetResolvedCompositionLocals
    val e = ComposeUiNode.SetMeasurePolicy
    val f = ComposeUiNode.SetCompositeKeyHash
}
