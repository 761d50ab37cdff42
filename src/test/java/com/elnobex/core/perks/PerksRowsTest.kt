/*
 * Drives PerksProvider's progress rows by pushing rewards balances into its balanceProcessor, then
 * reading each row stream once it is no longer loading. The app is started against CmsServer, and
 * fetchPerksContent loads the program figures the rows are computed from. Expected period ends are
 * derived from today's date, so the checks hold on any day.
 */
package com.elnobex.core.perks

import arrow.core.Some
import com.elnobex.commons.AppModel
import com.elnobex.commons.cms.DatoCmsModel
import com.elnobex.commons.kotlin.LoadingResult
import com.elnobex.commons.ui.RewardsProgram
import com.elnobex.core.perks.common.model.PerksProvider
import com.elnobex.getgo.startApp
import com.elnobex.getgo.waitFor
import com.elnobex.stubs.CmsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

/** The rules of the perks rows, on the CMS stub's figures (rewards every 100 perks, Pro at 1000, periods of 6 months). */
@RunWith(RobolectricTestRunner::class)
class PerksRowsTest {
    private val cms = CmsServer()

    @After
    fun stop() = cms.close()

    @Test
    fun progressRowsFollowTheProgramAndThePeriod() {
        startApp(DatoCmsModel.ENDPOINT_KEY to cms.url())
        PerksProvider.fetchPerksContent()
        // A balance built from no data, which each case copies with only the fields it needs.
        val empty = AppModel.instance.toRewardsBalance(null)
        fun show(balance: com.elnobex.core.perks.common.model.RewardsBalance) = PerksProvider.balanceProcessor.onNext(LoadingResult(Some(balance)))
        // Polls until the stream's current value is no longer loading, then unwraps it, giving
        // null for a row that does not apply.
        fun <T> latest(rows: io.reactivex.Flowable<LoadingResult<T>>): T? = waitFor { rows.blockingFirst().takeUnless { it.isLoading } }.getOrNull()
        // periods of 6 months from January 1st
        val today = LocalDate.now()
        val date = DateTimeFormatter.ofPattern("MMM d, yyyy")
        // End of the current half-year, which is the last day of June from January to June and of
        // December otherwise; on March 10, for example, it is June 30.
        val currentEnd = LocalDate.of(today.year, if (today.monthValue <= 6) 6 else 12, 1).let { it.withDayOfMonth(it.lengthOfMonth()) }
        // Six months later, moved to that month's last day, so June 30 gives December 31.
        val nextEnd = currentEnd.plusMonths(6).let { it.withDayOfMonth(it.lengthOfMonth()) }

        show(empty.copy(rewardsProgram = RewardsProgram.MY_PERKS, myPerksTowardsPro = 400))
        // 400 of the 1000 needed for Pro leaves 600 to go.
        assertEquals(600L, latest(PerksProvider.progressToProData)!!.pointsToGo)
        assertEquals(currentEnd.format(date), latest(PerksProvider.progressToProData)!!.periodEnd)
        assertNull(latest(PerksProvider.proContinuationEarnedData))

        // Pro with the period's perks earned: Pro is kept for the next period
        show(empty.copy(rewardsProgram = RewardsProgram.MY_PERKS_PRO, myPerksTowardsPro = 1000))
        assertNull(latest(PerksProvider.progressToProData))
        // Reaching the Pro threshold while already Pro moves the shown period end to the next
        // half-year, and the progress-to-Pro row disappears.
        assertEquals(nextEnd.format(date), latest(PerksProvider.proContinuationEarnedData)!!.periodEnd)

        // the legacy fuel program has no perks progress
        show(empty.copy(rewardsProgram = RewardsProgram.LEGACY_FUEL_PERKS_PLUS, totalPointsBalance = 250))
        assertNull(latest(PerksProvider.progressData))
        assertNull(latest(PerksProvider.progressToProData))
    }
}
