// Stand-in for a minified Compose runtime class: MutableVector (androidx.compose.runtime.collection),
// used as a stack of nodes. Hands on to the real MutableVector.
package L

import androidx.compose.runtime.collection.MutableVector

class e_2<T>(content: Array<T?>) {
    val vector = MutableVector(content, 0)

    /** add */
    fun b(element: T) = vector.add(element)

    /** size */
    val f: Int get() = vector.size

    /** removeAt */
    fun k(index: Int): T = vector.removeAt(index)
}
