package app.input

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.isDeepPress
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusTargetNode
import androidx.compose.ui.focus.findChildCorrespondingToFocusEnter
import androidx.compose.ui.focus.requestFocus
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerType
import androidx.compose.ui.internal.throwIllegalStateException
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.Nodes
import androidx.compose.ui.node.addLayoutNodeChildren
import androidx.compose.ui.node.pop

/**
 * Gesture handler of [ScrollNode].
 *
 * After a first down of a stylus or eraser, waits for that pointer to move beyond the handwriting
 * slop before the timeout. Then it requests focus (unless the node is already focused), invokes
 * [ScrollNode.onSlopExceeded] and consumes that pointer until it is released.
 */
class NodeTraversalContinuation(
    private val node: ScrollNode,
) {
    var mode: PointerEventPass? = null
    var lastResult: PointerInputChange? = null

    suspend fun AwaitPointerEventScope.run() {
        val result = awaitFirstDown(true, PointerEventPass.Initial)

        val isSoftEdge = result.type == PointerType.Stylus || result.type == PointerType.Eraser
        if (!isSoftEdge) return

        val nodePacked = result.position.packedValue
        // The down position packs x and y as float bit patterns, x in the high 32 bits and y in
        // the low 32 bits.
        val nodeX = java.lang.Float.intBitsToFloat((nodePacked shr 32).toInt())
        val nodeY = java.lang.Float.intBitsToFloat((nodePacked and 0xFFFFFFFFL).toInt())
        // x is checked against the size's width and y against its height, and the test is
        // half-open, so a point exactly on the far edge counts as outside.
        val nodeInBounds = nodeX >= 0f && nodeX < size.width &&
                           nodeY >= 0f && nodeY < size.height

        // Events are awaited in the Initial pass when the node is focused or the down landed
        // inside; otherwise the Main pass is used.
        val pass = when {
            node.isFocused -> PointerEventPass.Initial
            nodeInBounds -> PointerEventPass.Initial
            else -> PointerEventPass.Main
        }

        lastResult = result
        mode = pass
        var event = awaitPointerEvent(pass)

        var replacement: PointerInputChange
        while (true) {
            val candidates = event.changes
            // The first change passing all three checks against the down's key continues the
            // gesture; if none does, the handler returns with no focus request and no callback.
            replacement = candidates.firstOrNull { candidate ->
                !candidate.isConsumed &&
                        candidate.id == result.id &&
                        candidate.pressed
            } ?: return

            // The wait ends with no action once the time since the down reaches the long-press
            // timeout or the event is a deep press.
            val isSameNode = replacement.uptimeMillis - result.uptimeMillis <
                    viewConfiguration.longPressTimeoutMillis &&
                    !event.isDeepPress
            if (!isSameNode) return
            // While the offset from the down stays within the slop, keep waiting; exceeding it
            // leaves the loop with replacement holding the crossing change.
            val isNearbyCandidate = !((replacement.position - result.position).getDistance() >
                    viewConfiguration.handwritingSlop)
            if (!isNearbyCandidate) break

            lastResult = result
            mode = pass
            event = awaitPointerEvent(pass)
        }

        if (!node.isFocused) {
            // Look at the node itself first, then at its children.
            if (!requestFocus(node.node)) {
                if (!node.node.isAttached) {
                    throwIllegalStateException("visitChildren called on an unattached node")
                }
                // An explicit stack replaces recursion, so tree depth does not grow the call
                // stack.
                val branches = MutableVector<Modifier.Node>(16)
                val self = node.node
                val child = self.child
                if (child == null) {
                    branches.addLayoutNodeChildren(self)
                } else {
                    branches.add(child)
                }
                visit@ while (branches.size != 0) {
                    val popped = branches.removeAt(branches.size - 1)
                    // A popped node whose aggregate child kinds hold no focus target only has its
                    // children pushed; otherwise its sibling chain is scanned for the first node of
                    // the focus target kind.
                    if ((popped.aggregateChildKindSet and Nodes.FocusTarget.mask) == 0) {
                        branches.addLayoutNodeChildren(popped)
                        continue
                    }
                    var current: Modifier.Node? = popped
                    while (current != null) {
                        if ((current.kindSet and Nodes.FocusTarget.mask) != 0) {
                            // Focus taken ends the whole search; otherwise the rest of this chain
                            // is skipped and the next branch is tried.
                            if (requestFocus(current)) break@visit
                            continue@visit
                        }
                        current = current.child
                    }
                }
            }
        }
        // Runs whether or not a focus request succeeded.
        node.onSlopExceeded.invoke()
        // The change that crossed the slop is consumed.
        replacement.consume()

        // Consume the pointer until it is no longer pressed.
        lastResult = result
        mode = null
        event = awaitPointerEvent(PointerEventPass.Initial)
        while (true) {
            val candidates = event.changes
            val pressed = candidates.firstOrNull { candidate ->
                !candidate.isConsumed &&
                        candidate.id == result.id &&
                        candidate.pressed
            } ?: return
            // Every later pressed change of the same pointer is consumed; the loop ends at the
            // first event with no such change.
            pressed.consume()
            lastResult = result
            mode = null
            event = awaitPointerEvent(PointerEventPass.Initial)
        }
    }

    /**
     * Walks [start] and its focus target delegates and requests focus on the first [FocusTargetNode].
     * Returns whether one was found.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun requestFocus(start: Modifier.Node): Boolean {
        var current: Modifier.Node? = start
        var stack: MutableVector<Modifier.Node>? = null
        while (current != null) {
            if (current is FocusTargetNode) {
                // Either branch counts as found.
                if (current.fetchFocusProperties().canFocus) {
                    current.requestFocus()
                } else {
                    current.findChildCorrespondingToFocusEnter(FocusDirection.Enter) { it.requestFocus() }
                }
                return true
            }
            // Only delegating nodes of the focus target kind are descended into.
            if ((current.kindSet and Nodes.FocusTarget.mask) != 0 && current is DelegatingNode) {
                var delegate = current.delegate
                var count = 0
                while (delegate != null) {
                    if ((delegate.kindSet and Nodes.FocusTarget.mask) != 0) {
                        // A single matching delegate is followed directly; each further one is
                        // pushed, after the pending one, onto a stack built only when needed.
                        count++
                        if (count == 1) {
                            current = delegate
                        } else {
                            if (stack == null) {
                                stack = MutableVector<Modifier.Node>(16)
                            }
                            if (current != null) {
                                stack.add(current)
                                current = null
                            }
                            stack.add(delegate)
                        }
                    }
                    delegate = delegate.child
                }
                // Exactly one match continues with it; otherwise the next node comes from the
                // stack.
                if (count == 1) continue
            }
            current = stack.pop()
        }
        return false
    }
}
