/*
 * Finds the first date mentioned in free text. It tries four forms in a fixed order: numeric
 * month/day with an optional year, a month name followed by a day, the words "tomorrow" or
 * "today", and a weekday name. The first form that yields a valid date wins. Month/day forms
 * without a year go through resolveDate, which picks the next occurrence on or after the given
 * today. If nothing matches, the result is null.
 */
package app.dateparse

import java.time.DayOfWeek
import java.time.LocalDate
import java.util.regex.Pattern

object DateParser {

    // ── Regex patterns ────────────────────────────────────────────────────────

    // "3/15", "03/15/2025", "3/15/25"
    val NUMERIC_DATE_REGEX = Regex(
        "\\b(\\d{1,2})/(\\d{1,2})(?:/(\\d{2}|\\d{4}))?\\b"
    )

    // "Jan 5", "January 5", "Jan. 5", "January 5th"
    val MONTH_NAME_REGEX = Regex(
        "\\b([A-Za-z]{3,9})\\.?\\s+(\\d{1,2})(?:st|nd|rd|th)?\\b"
    )

    /**
     * Matched by prefix, so "jan" or "sept" finds its month; index plus one is the month number.
     */
    val MONTH_NAMES = listOf(
        "january", "february", "march", "april", "may", "june",
        "july", "august", "september", "october", "november", "december"
    )

    /**
     * Keys are lowercase names such as "monday", matching the lowercased weekday regex group.
     */
    val DAYS_OF_WEEK = DayOfWeek.values().associateBy {
        it.name.lowercase()
    }

    // ── Main entry point ──────────────────────────────────────────────────────

    fun parseDate(text: String, today: LocalDate): LocalDate? {
        // 1. Numeric date "3/15" or "3/15/2025"
        run {
            // A match that forms no valid date, such as "13/40", yields null, so the search moves
            // on to the next match.
            val m = NUMERIC_DATE_REGEX.findAll(text).firstNotNullOfOrNull { ml ->
                val month = ml.groups[1]!!.value.toInt()
                val day = ml.groups[2]!!.value.toInt()
                val yearStr = ml.groups[3]?.value ?: ""
                if (yearStr.isEmpty()) {
                    resolveDate(today, month, day)
                } else {
                    // A two-digit year is placed in the 2000s, so "3/15/25" becomes 2025-03-15.
                    val year = if (yearStr.length == 2) yearStr.toInt() + 2000 else yearStr.toInt()
                    runCatching { LocalDate.of(year, month, day) }.getOrNull()
                }
            }
            // Dates with an explicit year are returned even if they lie in the past.
            if (m != null) return m
        }

        // 2. Month name + day: "January 5", "Jan 5", "Jan. 5"
        MONTH_NAME_REGEX.findAll(text).firstNotNullOfOrNull { ml ->
            val monthStr = ml.groups[1]!!.value.lowercase()
            val monthIdx = MONTH_NAMES.indexOfFirst { it.startsWith(monthStr) }
            // Words that start no month name, such as "the 5", are skipped.
            if (monthIdx < 0) return@firstNotNullOfOrNull null
            val day = ml.groups[2]!!.value.toInt()
            resolveDate(today, monthIdx + 1, day)
        }?.let { return it }

        // 3. Relative days
        val lower = text.lowercase()
        // "tomorrow" is checked before "today", so text holding both gives tomorrow.
        if (Pattern.compile("\\btomorrow\\b").matcher(lower).find()) return today.plusDays(1)
        if (Pattern.compile("\\btoday\\b").matcher(lower).find()) return today

        // Day of week: "Monday", "Friday"
        val dowMatcher = Pattern.compile(
            "\\b(monday|tuesday|wednesday|thursday|friday|saturday|sunday)\\b"
        ).matcher(lower)
        if (dowMatcher.find()) {
            val targetDow = DAYS_OF_WEEK.getValue(dowMatcher.group(1))
            // next() is strictly after today, so "monday" on a Monday gives the date seven days
            // later.
            val next = today.with(java.time.temporal.TemporalAdjusters.next(targetDow))
            return next
        }

        return null
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    /** Given a month+day, pick this year if upcoming (or today), otherwise next year. */
    fun resolveDate(today: LocalDate, month: Int, day: Int): LocalDate? {
        // For 2/29 in a non-leap year, LocalDate.of throws, and the result is null.
        val candidate = runCatching { LocalDate.of(today.year, month, day) }.getOrNull()
            ?: return null
        // With today 2025-06-10, 3/15 gives 2025-03-15, which has passed, so the result is
        // 2026-03-15. Today itself counts as upcoming.
        return if (candidate.isBefore(today)) candidate.plusYears(1) else candidate
    }
}
