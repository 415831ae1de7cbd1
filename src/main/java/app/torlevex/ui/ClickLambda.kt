/*
 * Packs one of two click actions into a single function object, chosen by kind. The states it acts
 * on are read when it is invoked, not when it is built.
 */
package app.torlevex.ui

import androidx.compose.runtime.MutableState
import app.torlevex.tracks.TrackController
import focustimer.Track

/** Kind 0 downloads a track (errors to the first state, finished count in the second); kind 1 submits the three states' values. */
class ClickLambda private constructor(
    private val kind: Int,
    private val target: Any,
    private val first: MutableState<*>,
    private val second: MutableState<*>,
    private val extra: Any?,
) : () -> Unit {
    constructor(controller: TrackController, track: Track, first: MutableState<*>, second: MutableState<*>, kind: Int) :
        this(kind, controller, first, second, track)

    /**
     * Always kind 1: the third state travels in extra, and onSubmit is called with the three
     * values in order.
     */
    constructor(onSubmit: Function3<*, *, *, *>, first: MutableState<*>, second: MutableState<*>, third: MutableState<*>) :
        this(1, onSubmit, first, second, third)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // Any kind other than 0 takes the submit branch.
        when (kind) {
            0 -> (target as TrackController).download(extra as Track, first as MutableState<String?>, second as MutableState<Int>)
            else -> (target as (Any?, Any?, Any?) -> Any?)(first.value, second.value, (extra as MutableState<*>).value)
        }
    }
}
