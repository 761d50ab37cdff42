package model

import org.threeten.bp.ZonedDateTime

/**
 * One perks earning period, from its first to its last day.
 */
data class EarningPeriod(val start: ZonedDateTime, val end: ZonedDateTime)
