/*
 * Turns perk settings from the CMS into the current and next earning periods. It anchors the
 * configured start day in the previous year, then steps forward in fixed month blocks until it
 * reaches the present.
 */
package com.elnobex.commons.ui

import com.elnobex.commons.core.Money
import model.EarningPeriod
import model.PerksEarningPeriodData
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

data class PerksDataFromDatoCms(
    val somePeriodStartIso: String,
    val periodDurationInMonths: Long,
    val perksRequiredForReward: Long,
    val myPerksReward: Money,
    val perksRequiredForPro: Long,
    val myPerksProMultiplier: Double
) {
    /**
     * Computed once, on first read, so both periods stay tied to the moment of that first access.
     */
    val myPerksEarningPeriodData: PerksEarningPeriodData by lazy {
        val now = ZonedDateTime.now()
        var someBoundary =
            LocalDate.parse(somePeriodStartIso, DateTimeFormatter.ISO_LOCAL_DATE)
                .atStartOfDay(ZoneId.systemDefault())
                // moving the boundary into last year lets the loop below
                // step forward to the first boundary that is not before now
                .withYear(now.minusYears(1).year)

        while (someBoundary.isBefore(now))
            someBoundary = someBoundary.plusMonths(periodDurationInMonths)

        val currentPeriod = EarningPeriod(
            someBoundary.minusMonths(periodDurationInMonths),
            someBoundary.minusDays(1))
        // Example: the start is the 15th of January, periods are 3 months long, and now is the
        // 10th of May in year Y. The boundary starts at the 15th of January in Y-1 and steps
        // forward to the 15th of July in Y. The current period is then the 15th of April to the
        // 14th of July, and the next is the 15th of July to the 14th of October.
        val nextPeriod = EarningPeriod(
            someBoundary,
            someBoundary.plusMonths(periodDurationInMonths).minusDays(1))
        PerksEarningPeriodData(currentPeriod, nextPeriod)
    }
}
