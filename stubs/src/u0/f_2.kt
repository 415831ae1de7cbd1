// Stand-in for a minified Compose UI file class: DelegatableNode.kt's traversal helpers
// (androidx.compose.ui.node). Hands on to the real layout node tree.
package u0

import V.o_2
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.ui.node.requireLayoutNode

object f_2 {
    /** addLayoutNodeChildren: pushes the head node of each child layout node, the first child last */
    fun b(stack: MutableVector<o_2>, node: o_2) {
        val children = node.node.requireLayoutNode()._children
        for (index in children.size - 1 downTo 0) stack.add(o_2.of(children[index].nodes.head))
    }

    /** pop: the last node pushed, or null when there is none */
    fun f(stack: MutableVector<o_2>?): o_2? =
        if (stack == null || stack.size == 0) null else stack.removeAt(stack.size - 1)
}
