package com.fenvovex.app

/** Formats and parses game timers (supports multi-day content). */
object LiveTimerUtil {
    /** Colon style: 125:22:37 */
    private val colonPattern = Regex("^(\\d+):(\\d{1,2}):(\\d{1,2})$")

    /** Unit style: 2h 04m 05s, 4d 19h 30m 27s, 4d 5h 3m 21s */
    private val hmsPattern = Regex(
        "^(?:(\\d+)\\s*d\\s*)?(\\d+)\\s*h\\s*(\\d{1,2})\\s*m\\s*(\\d{1,2})\\s*s$",
        RegexOption.IGNORE_CASE,
    )

    /** Longest timer first so 4d 19h 30m 27s wins over 19h 30m 27s when both could lead. */
    private val leadingTimerPattern = Regex(
        "^(?:(?:\\d+\\s*d\\s*)?\\d+\\s*h\\s*\\d{1,2}\\s*m\\s*\\d{1,2}\\s*s|\\d+:\\d{1,2}:\\d{1,2})\\s+",
        RegexOption.IGNORE_CASE,
    )

    fun formatHms(totalSeconds: Int): String {
        val s = totalSeconds.coerceAtLeast(0)
        // Example: 200000 gives 2 days with 27200 left over, shown as "2d 7h 20m 00s".
        val days = s / 86400
        val rem = s % 86400
        val h = rem / 3600
        val m = (rem % 3600) / 60
        val sec = rem % 60
        return if (days > 0) {
            "%dd %dh %02dm %02ds".format(days, h, m, sec)
        } else {
            "%dh %02dm %02ds".format(h, m, sec)
        }
    }

    fun parseHms(value: String?): Int {
        if (value.isNullOrBlank()) return 0
        val trimmed = value.trim()
        colonPattern.matchEntire(trimmed)?.let { m ->
            val h = m.groupValues[1].toIntOrNull() ?: return 0
            val min = m.groupValues[2].toIntOrNull() ?: return 0
            val sec = m.groupValues[3].toIntOrNull() ?: return 0
            // Colon hours are unbounded: 125:22:37 gives 451357 seconds.
            return (h * 3600 + min * 60 + sec).coerceAtLeast(0)
        }
        hmsPattern.matchEntire(trimmed)?.let { m ->
            val days = m.groupValues[1].toIntOrNull() ?: 0
            val h = m.groupValues[2].toIntOrNull() ?: return 0
            val min = m.groupValues[3].toIntOrNull() ?: return 0
            val sec = m.groupValues[4].toIntOrNull() ?: return 0
            return (days * 86400 + h * 3600 + min * 60 + sec).coerceAtLeast(0)
        }
        // This handles a line that starts with a timer followed by text, e.g. "2h 04m 05s Build"
        // gives 7445. The extracted token matches a full pattern, so the recursion ends. The
        // leading pattern needs trailing whitespace, so an unmatched bare string returns 0.
        val firstToken = extractLeadingTimer(trimmed) ?: return 0
        return parseHms(firstToken)
    }

    /** Removes a leading timer such as `4d 19h 30m 27s …` or `125:22:37 …`. */
    fun stripLeadingTimer(line: String): String {
        val trimmed = line.trim()
        // The pattern is anchored with ^, so only a leading timer is removed. Otherwise the
        // trimmed line comes back unchanged.
        return trimmed.replaceFirst(leadingTimerPattern, "").trim()
    }

    private fun extractLeadingTimer(line: String): String? {
        val match = leadingTimerPattern.find(line.trim()) ?: return null
        return match.value.trim()
    }

    /**
     * Waiting always means 0. A positive count takes precedence over the formatted text.
     */
    fun resolveSeconds(remainingSeconds: Int, timeFmt: String?, waiting: Boolean): Int = when {
        waiting -> 0
        remainingSeconds > 0 -> remainingSeconds
        else -> parseHms(timeFmt)
    }
}
