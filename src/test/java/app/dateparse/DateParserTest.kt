package app.dateparse

import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class DateParserTest {
    private val today = LocalDate.of(2026, 6, 10) // a Wednesday

    private fun parse(text: String) = DateParser.parseDate(text, today)

    @Test fun findsTheDateInATranscript() {
        assertEquals(LocalDate.of(2026, 7, 4), parse("dentist on 7/4 at noon"))
        assertEquals(LocalDate.of(2025, 3, 15), parse("report 3/15/25"))
        assertEquals(LocalDate.of(2026, 9, 5), parse("party sept 5th"))
        assertEquals(LocalDate.of(2026, 6, 11), parse("call mom tomorrow, not friday"))
        assertEquals(today, parse("pay rent today"))
        assertEquals(LocalDate.of(2026, 6, 12), parse("gym on Friday"))
    }

    @Test fun rollsPastDatesAndSkipsImpossibleOnes() {
        assertEquals(LocalDate.of(2027, 3, 15), parse("taxes 3/15"))
        assertEquals(today, parse("6/10 lunch"))
        // 2/30 can't be a date, so the next match is taken
        assertEquals(LocalDate.of(2026, 8, 1), parse("2/30 or 8/1"))
        // a word that names no month is passed over
        assertEquals(LocalDate.of(2026, 12, 2), parse("room 12 dec 2"))
        // next weekday is strictly after today
        assertEquals(LocalDate.of(2026, 6, 17), parse("wednesday standup"))
        assertNull(parse("buy milk"))
    }
}
