// Stand-in (not part of the app) for Kotlin's CharSequence.isBlank under its minified name.
package q2

object j_2 {
    fun A0(text: CharSequence) = text.isBlank()
}
