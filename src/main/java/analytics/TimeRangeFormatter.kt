package analytics

/**
 * Turns a duration in milliseconds into the label of the range it falls in, so that durations can
 * be grouped: 350 gives "250-500ms", 1500 gives "1-2s", 90000 gives ">60s". Each range includes its
 * lower edge only; negative durations fall in the first range.
 */
object TimeRangeFormatter {
    private val edges = longArrayOf(100, 250, 500, 1000, 2000, 3000, 5000, 10000, 30000, 60000)

    @JvmStatic
    fun format(millis: Long): String {
        var lower = 0L
        for (upper in edges) {
            if (millis < upper) {
                return if (upper <= 1000) "$lower-${upper}ms" else "${lower / 1000}-${upper / 1000}s"
            }
            lower = upper
        }
        return ">${lower / 1000}s"
    }
}
