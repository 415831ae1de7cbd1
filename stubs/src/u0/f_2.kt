// Stand-in for a minified Compose UI file class: DelegatableNode.kt's traversal helpers
// (androidx.compose.ui.node). Hands on to the real layout node tree.
package u0

import L.e_2
import V.o_2
import androidx.compose.ui.node.requireLayoutNode

object f_2 {
    /** addLayoutNodeChildren: pushes the head node of each child layout node, the first child last */
    fun b(stack: e_2<o_2>, node: o_2) {
        val children = node.node.requireLayoutNode()._children
        for (index in children.size - 1 downTo 0) stack.b(o_2.of(children[index].nodes.head))
    }

    /** pop: the last node pushed, or null when there is none */
    fun f(stack: e_2<o_2>?): o_2? = if (stack == null || stack.f == 0) null else stack.k(stack.f - 1)
}
