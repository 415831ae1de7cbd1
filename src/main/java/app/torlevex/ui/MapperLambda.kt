/*
 * Maps one value by kind: 0 gives an event's id, 1 an "id-label" string such as "5-Work", 2 a
 * sequence's iterator, 3 the value itself, and any other kind whether it is null.
 */
package app.torlevex.ui

import app.torlevex.data.CalendarRef
import app.torlevex.data.EventRecord

class MapperLambda(
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            0 ->
                (p1 as EventRecord).id
            1 -> {
                val ref = p1 as CalendarRef
                "${ref.id}-${ref.label}"
            }
            2 ->
                (p1 as Sequence<*>).iterator()
            3 ->
                p1
            else ->
                p1 == null
        }
}
