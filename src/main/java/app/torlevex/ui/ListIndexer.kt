package app.torlevex.ui

class ListIndexer(
    private val kind: Int,
    private val items: List<*>,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // p1 must be a Number. An index outside items throws IndexOutOfBoundsException.
        val index = (p1 as Number).toInt()
        // The item is looked up, but no value is reported for it.
        items[index]
        return null
    }
}
