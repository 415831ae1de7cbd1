/*
 * Bundles five behaviours behind one two-argument function, chosen by a fixed branch that also
 * decides how data is cast. Branches 0, 1 and the default treat the arguments as a Composer and
 * change flags, and emit a text line or a snackbar host. Branches 2 and 3 take a character
 * sequence and a start index. They return the next delimiter as a pair of position and length, or
 * null when none is found.
 */
package app.torlevex.ui

import stubs.ComposeCalls
import stubs.SnackbarSink
import androidx.compose.runtime.Composer
import app.alarm.ErrorMessage
import focustimer.Track

/**
 * Several small callbacks behind one class; [branch] picks which one runs.
 */
class ToastAndSearchLambda(
    private val data: Any,
    private val branch: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (branch) {
            0 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                // Uses the same skip rule as the other composable branches: the body runs unless
                // the low flag bits equal 2 while the composer is skipping.
                if ((changed and 3) != 2 || !composer.skipping) {
                    ComposeCalls.Text(
                        (data as Track).title + " will stream next time instead.",
                        null, 0L, 0L, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if ((changed and 3) != 2 || !composer.skipping) {
                    ComposeCalls.SnackbarHost(data as SnackbarSink, null, null, composer, 6)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                // Next single-char delimiter at or after the start index.
                val index = (p1 as CharSequence).indexOfAny(data as CharArray, p2 as Int, false)
                // The length is always 1. For example, with delimiters ',' and '-', the text
                // "a,b-c" and start 0, the result is (1, 1).
                return if (index < 0) null else Pair(index, 1)
            }
            3 -> {
                // Next string delimiter at or after the start index, as (position, length).
                val sequence = p1 as CharSequence
                var startIndex = p2 as Int
                @Suppress("UNCHECKED_CAST")
                val delimiters = data as List<String>
                val match: Pair<Int, String>? = if (delimiters.size == 1) {
                    val delimiter = delimiters.single()
                    val index = sequence.indexOf(delimiter, startIndex)
                    if (index >= 0) Pair(index, delimiter) else null
                } else {
                    // Only this multi-delimiter path clamps a negative start to 0.
                    startIndex = if (startIndex < 0) 0 else startIndex
                    var found: Pair<Int, String>? = null
                    if (sequence is String) {
                        // The scan includes index == length, so an empty delimiter can still match
                        // at the end. At each index the first delimiter in list order wins, not
                        // the longest: with ["a", "ab"] and "xab", index 1 yields "a".
                        for (index in startIndex..sequence.length) {
                            val delimiter = delimiters.firstOrNull {
                                it.regionMatches(0, sequence, index, it.length, false)
                            }
                            if (delimiter != null) {
                                found = Pair(index, delimiter)
                                break
                            }
                        }
                    } else {
                        for (index in startIndex..sequence.length) {
                            val delimiter = delimiters.firstOrNull {
                                it.regionMatches(0, sequence, index, it.length, false)
                            }
                            if (delimiter != null) {
                                found = Pair(index, delimiter)
                                break
                            }
                        }
                    }
                    found
                }
                // For example, with "=" and ";" on "k=v;w" from start 2, the result is (3, 1).
                return match?.let { Pair(it.first, it.second.length) }
            }
            else -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                // Shows the error's message text and uses the same skip rule as the other
                // composable branches.
                if ((changed and 3) != 2 || !composer.skipping) {
                    ComposeCalls.Text(
                        (data as ErrorMessage).message,
                        null, 0L, 0L, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }

}
