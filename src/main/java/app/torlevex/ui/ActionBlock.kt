package app.torlevex.ui

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.provider.CalendarContract
import app.torlevex.data.CalendarRef
import app.torlevex.data.EventDao
import app.torlevex.data.EventRecord
import java.io.IOException
import okhttp3.internal.closeQuietly

class ActionBlock(
    private val kind: Int,
    private val firstArg: Any?,
    private val secondArg: Any?,
) : () -> Unit {
    /**
     * Stores f as firstArg and e as secondArg with kind 3. The else branch reads them back in that
     * order.
     */
    constructor(e: I2.o_2, f: I2.s_2) : this(3, f, e)

    override fun invoke() {
        when (kind) {
            0 -> {
                val id = (secondArg as EventRecord).id
                (firstArg as EventDao).deleteById(id)
            }
            1 -> {
                val onSelect = firstArg as (EventRecord) -> Any?
                onSelect(secondArg as EventRecord)
            }
            2 -> {
                // Appends the row's event id to the events URI. For example, id 42 gives
                // ".../events/42".
                val uri = ContentUris.withAppendedId(
                    CalendarContract.Events.CONTENT_URI,
                    (firstArg as CalendarRef).id,
                )
                val intent = Intent(Intent.ACTION_VIEW).setData(uri)
                (secondArg as Context).startActivity(intent)
            }
            else -> {
                val e = this.secondArg as I2.o_2
                val f = this.firstArg as I2.s_2
                // Reads frames until the stream ends, then closes the connection with the matching codes.
                try {
                    // The first call passes true and must succeed before the loop starts.
                    // Otherwise it fails as an IOException.
                    if (!f.b(true, this)) {
                        throw IOException("Required SETTINGS preface not received")
                    }
                    // The body is empty. Each pass only repeats f.b(false, this) until it returns
                    // false.
                    do {
                    } while (f.b(false, this))
                } catch (e2: IOException) {
                    // IOException is caught before Throwable. In the other order this branch could
                    // not be reached. The exception is passed on here and not rethrown.
                    e.b(2, 2, e2)
                    f.closeQuietly()
                    return
                } catch (e2: Throwable) {
                    // Any other Throwable is rethrown after the same cleanup.
                    e.b(3, 3, null as IOException?)
                    f.closeQuietly()
                    throw e2
                }
                e.b(1, 9, null as IOException?)
                // f is closed quietly on all three exits: normal end, IOException, and any other
                // Throwable.
                f.closeQuietly()
            }
        }
    }
}
