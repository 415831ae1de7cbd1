// Stand-in (not part of the app): the minified name of Kotlin's Sequence.
package o2

typealias i_2 = Sequence<*>
