// Stand-ins (not part of the app): minified names of Compose foundation's layout scopes.
package s

typealias t_2 = androidx.compose.foundation.layout.ColumnScope
