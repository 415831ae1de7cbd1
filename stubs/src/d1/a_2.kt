// Stand-in (not part of the app) for the compiled layouts' key-hash update under its minified name:
// remembers [hash] and applies [value] to the node with [block], as an inlined Layout does.
package d1

object a_2 {
    fun <T> p(hash: Int, c: androidx.compose.runtime.Composer, value: Int, block: T.(Int) -> Unit) {
        c.updateRememberedValue(hash)
        c.apply(value, block)
    }
}
