/*
 * Checks several small building blocks directly under Robolectric. These are the cache keys for
 * vector images and themes, and the frame loop that reads HTTP/2 frames and records the codes it
 * closes its connection with. Also covered are a delimiter search over strings and builders, and a
 * set of function objects that map, supply iterators, set state, index lists and run guarded
 * actions. Each test builds the object itself and compares its outputs or the exception it throws.
 */
package app.torlevex.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Warning
import androidx.compose.runtime.mutableStateOf
import app.torlevex.data.CalendarRef
import app.imagecache.ImageVectorKey
import app.imagecache.ThemeKey
import okhttp3.internal.http2.Http2Writer
import okhttp3.internal.http2.Settings
import okio.Buffer
import okio.ForwardingSource
import okio.buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.Closeable

@RunWith(RobolectricTestRunner::class)
class SmallPartsTest {
    @Test
    fun imageCacheKeys() {
        // Image keys are equal, with equal hashes, only when both the icon and the number match.
        val key = ImageVectorKey(Icons.Filled.Warning, 1)
        assertEquals(key, ImageVectorKey(Icons.Filled.Warning, 1))
        assertEquals(key.hashCode(), ImageVectorKey(Icons.Filled.Warning, 1).hashCode())
        assertNotEquals(key, ImageVectorKey(Icons.Filled.Info, 1))
        assertNotEquals(key, ImageVectorKey(Icons.Filled.Warning, 2))
        val resources = RuntimeEnvironment.getApplication().resources
        val theme = resources.newTheme()
        assertEquals(ThemeKey(theme), ThemeKey(theme))
        assertEquals(ThemeKey(theme).hashCode(), ThemeKey(theme).hashCode())
        // A second theme with a style applied gives an unequal key.
        assertNotEquals(ThemeKey(theme), ThemeKey(resources.newTheme().apply { applyStyle(android.R.style.Theme_Material, true) }))
    }

    /** Runs the frame loop (ActionBlock kind 3) over [frames]; gives the close codes, cause and what it threw. */
    private fun frameLoop(frames: Buffer, fail: Boolean = false): List<Any?> {
        var readerClosed = false
        var socketClosed = false
        val source = object : ForwardingSource(frames) {
            // With fail set, every read throws, and the loop reports this as its thrown exception.
            override fun read(sink: Buffer, byteCount: Long) = if (fail) throw IllegalStateException("bad frame") else super.read(sink, byteCount)
            // close only records the call, so the assertion below can prove the reader was closed.
            override fun close() { readerClosed = true }
        }.buffer()
        val connection = I2.o_2(Closeable { socketClosed = true })
        // runCatching turns an exception from the loop into the fourth result instead of failing
        // the test.
        val thrown = runCatching { ActionBlock(connection, I2.s_2(source, connection))() }.exceptionOrNull()
        // Both the reader and the connection's closeable are closed in each tested run, including
        // the one that throws.
        assertTrue(readerClosed && socketClosed)
        val (connectionCode, streamCode, cause) = connection.closedWith!!
        return listOf(connectionCode, streamCode, cause?.message, thrown?.message)
    }

    @Test
    fun frameLoopClosesWithItsCodes() {
        val frames = Buffer()
        // A settings frame followed by a ping ends with no cause and nothing thrown. An empty
        // buffer lacks the settings preface. A failing read surfaces as the thrown message.
        Http2Writer(frames, false).apply { settings(Settings().set(Settings.MAX_CONCURRENT_STREAMS, 7)); ping(false, 1, 2) }
        assertEquals(listOf(1, 9, null, null), frameLoop(frames))
        assertEquals(listOf(2, 2, "Required SETTINGS preface not received", null), frameLoop(Buffer()))
        assertEquals(listOf(3, 3, null, "bad frame"), frameLoop(Buffer(), fail = true))
    }

    @Test
    fun delimiterSearch() {
        assertEquals(1 to 1, ToastAndSearchLambda(charArrayOf(',', ';'), 2)("a;b", 0))
        assertNull(ToastAndSearchLambda(charArrayOf(','), 2)("a;b", 0))
        val search = ToastAndSearchLambda(listOf("-", "--"), 3)
        // In a--b both - and -- match at index 1, and the pair names that index first.
        assertEquals(1 to 1, search("a--b", 0))
        // A negative start behaves like 0.
        assertEquals(1 to 1, search(StringBuilder("a--b"), -5))
        assertNull(search("ab", 0))
        // Starting at 2 skips the -- at index 1 and finds the one at index 4.
        assertEquals(4 to 2, ToastAndSearchLambda(listOf("--"), 3)("a--b--", 2))
        // An empty delimiter matches at the start index itself.
        assertEquals(2 to 0, ToastAndSearchLambda(listOf("x", ""), 3)("ab", 2))
    }

    @Test
    fun smallFunctionObjects() {
        val ref = CalendarRef(7, "Work", 0, 0)
        assertEquals("7-Work", MapperLambda(1)(ref))
        assertEquals(listOf(1, 2), (MapperLambda(2)(sequenceOf(1, 2)) as Iterator<*>).asSequence().toList())
        assertThrows(ClassCastException::class.java) { MapperLambda(0)(ref) }
        // Each call returns a fresh iterator, because both calls on the same supplier begin again
        // at a.
        for (supply in listOf(ValueSupplier(1, arrayOf("a")), ValueSupplier(2, listOf("a")))) repeat(2) { assertEquals("a", (supply() as Iterator<*>).next()) }
        val state = mutableStateOf<Any?>(null)
        StateSetter(0, state)(true)
        assertEquals(true, state.value)
        StateSetter(1, state)("key")
        assertEquals("key", state.value)
        // The setter built with 0 took a Boolean but throws ClassCastException for a String.
        assertThrows(ClassCastException::class.java) { StateSetter(0, state)("yes") }
        // Built with 1, the indexer gives null for a valid index and lets an out-of-range index
        // throw.
        assertNull(ListIndexer(1, listOf("a"))(0))
        assertThrows(IndexOutOfBoundsException::class.java) { ListIndexer(1, listOf("a"))(1) }
        var runs = 0
        val busy = mutableStateOf(false)
        val tap = MultiAction(2, { runs += 1 }, busy)
        // The second tap runs nothing while busy is true, so runs stays at 1.
        tap(); busy.value = true; tap()
        assertEquals(1, runs)
        // Built with 4, a regex and a text, MultiAction returns the first match, here 12, or null
        // when nothing matches.
        assertEquals("12", (MultiAction(4, Regex("\\d+"), "a12b3")() as MatchResult).value)
        assertNull(MultiAction(4, Regex("\\d+"), "ab")())
    }
}
