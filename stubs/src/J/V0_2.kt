// Stand-in (not part of the app): the minified name of Compose runtime's CompositionLocal.
package J

typealias V0_2 = androidx.compose.runtime.CompositionLocal<*>
