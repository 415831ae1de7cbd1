// Stand-in for a minified Compose UI lambda class: `{ it.requestFocus() }` over a focus target
// (androidx.compose.ui.focus), its one instance in [g].
package a0

class m_2 : (t_2) -> Boolean {
    override fun invoke(node: t_2): Boolean = t_2.D0(node)

    companion object {
        val g = m_2()
    }
}
