// Stand-in (not part of the app) for Compose runtime's Composer under the minified name that the
// compiled fragments in app.torlevex.ui call: it holds the real Composer that the host passes in,
// J.o_2(currentComposer), and hands each call on to it.
package J

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.InternalComposeApi

@OptIn(InternalComposeApi::class)
class o_2(val composer: Composer) {
    /** inserting */
    val O: Boolean get() = composer.inserting
    /** compoundKeyHash */
    val P: Int get() = composer.compoundKeyHash

    /** shouldExecute(changed, flags) of runtime 1.8+ (arguments swapped); runtime 1.7.6 decides by skipping alone. */
    fun O(flags: Int, changed: Boolean): Boolean = changed || !composer.skipping
    fun R() = composer.skipToGroupEnd()
    fun W(key: Int) = composer.startReplaceGroup(key)
    /** The end of a node (true) or of a replace group (false). */
    fun p(node: Boolean) = if (node) composer.endNode() else composer.endReplaceGroup()
    fun g(value: Any?) = composer.changed(value)
    fun e(value: Int) = composer.changed(value)
    fun i(value: Any?) = composer.changedInstance(value)
    fun L(): Any? = composer.rememberedValue()
    fun h0(value: Any?) = composer.updateRememberedValue(value)
    fun m(): CompositionLocalMap = composer.currentCompositionLocalMap
    fun a0() = composer.startReusableNode()
    fun <T> l(factory: () -> T) = composer.createNode(factory)
    fun k0() = composer.useNode()
    fun k(local: CompositionLocal<*>): Any? = composer.consume(local)
}
