// Stand-in (not part of the app): the minified name of Compose ui's ImageVector.
package i0

typealias e_2 = androidx.compose.ui.graphics.vector.ImageVector
