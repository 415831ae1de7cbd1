// Stand-in for two helpers of Compose ui's DelegatableNode.kt that the served Compose 1.7.6 keeps
// private: the traversal stack of app.input's focus search, on the real layout node tree.
package androidx.compose.ui.node

import androidx.compose.runtime.collection.MutableVector
import androidx.compose.ui.Modifier

/** Pushes the head node of each child layout node of [node], the first child last. */
internal fun MutableVector<Modifier.Node>.addLayoutNodeChildren(node: Modifier.Node) {
    val children = node.requireLayoutNode()._children
    for (index in children.size - 1 downTo 0) add(children[index].nodes.head)
}

/** The last node pushed, or null when there is none. */
internal fun MutableVector<Modifier.Node>?.pop(): Modifier.Node? =
    if (this == null || size == 0) null else removeAt(size - 1)
