package focustimer

import com.solribex.torlevex.focus.FocusService
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

internal class FocusTickerJob(private val service: FocusService) {
    suspend fun run() {
        while (true) {
            // Rounds up, so 2999 ms left gives 3 and 0 comes only once the end time is reached. An
            // end time already passed clamps to 0.
            val remaining =
                ((service.endTimeMillis - System.currentTimeMillis() + 999) / 1000).toInt().coerceAtLeast(0)
            service.state.update { it.copy(remainingSec = remaining) }
            service.publish()
            // A 0 is published before finish, and the loop ends so finish runs once.
            if (remaining == 0) {
                service.finish(true)
                break
            }
            delay(1000)
        }
    }
}
