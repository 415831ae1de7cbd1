/*
 * Supplies value by kind: kind 0 as a Float, kinds 1 and 2 as iterators, others unchanged.
 */
package app.torlevex.ui

class ValueSupplier(private val kind: Int, private val value: Any?) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> value as Float
        1 -> (value as Array<*>).iterator()
        2 -> (value as List<*>).iterator()
        else -> value
    }
}
