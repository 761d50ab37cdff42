package model

/**
 * The earning period now running and the one after it.
 */
data class PerksEarningPeriodData(val currentPeriod: EarningPeriod, val nextPeriod: EarningPeriod)
