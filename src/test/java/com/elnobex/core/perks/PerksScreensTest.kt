package com.elnobex.core.perks

import com.elnobex.offers.startApp
import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import arrow.core.Some
import cj.PerksAmountData
import cj.PerksProgressData
import com.elnobex.commons.AppModel
import com.elnobex.commons.REWARDS_WALLET_BANNER
import com.elnobex.commons.cms.DatoCmsModel
import com.elnobex.commons.kotlin.LoadingResult
import com.elnobex.commons.ui.RewardsProgram
import com.elnobex.commons.ui.item.FaqQuestionItem
import com.elnobex.commons.ui.item.PerksAmountItem
import com.elnobex.commons.ui.item.PerksProgressItem
import com.elnobex.core.perks.challenge.ui.PerksChallengeCongratulationsAlertActivity
import com.elnobex.core.perks.common.model.PerksProvider
import com.elnobex.core.perks.switchflow.ui.PerksSwitchFlowFragment
import com.elnobex.core.perks.switchflow.ui.PerksSwitchFlowSlideFragment
import com.elnobex.core.perks.switchflow.ui.item.PerksSwitchFlowAdItem
import com.elnobex.core.perks.switchflow.ui.item.PerksSwitchFlowSlideHeaderItem
import com.elnobex.getgo.GetGoApplication
import com.elnobex.stubs.CmsServer
import navigation.DeepLinks
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import stubs.api.ApiStubServer
import xi.ItemAdapter
import java.util.concurrent.TimeUnit

/** Runs the main looper (its clock too) until [done] holds; the app's calls run on background threads. */
fun until(done: () -> Boolean) {
    repeat(200) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); if (done()) return; Thread.sleep(50) }
    throw AssertionError("timed out")
}

/** The activity the app's route [path] opens, as the manifest resolves it. */
fun <T : Activity> open(path: String, type: Class<T>): T {
    val intent = DeepLinks.intent(path)
    assertEquals(type.name, RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
    return Robolectric.buildActivity(type, intent).setup().get()
}

@RunWith(RobolectricTestRunner::class)
class PerksScreensTest {
    private val api = ApiStubServer().start()
    private val cms = CmsServer()
    private val app = RuntimeEnvironment.getApplication() as GetGoApplication
    private val model get() = AppModel.instance

    @Before
    fun signInOnTheStubs() {
        startApp("QRAPHQL_API_URL" to api.url, DatoCmsModel.ENDPOINT_KEY to cms.url())
        model.signIn("dana@example.com", "perks-2024", false, false, null).blockingGet()
    }

    @After
    fun stop() {
        model.signOut().blockingGet()
        api.stop()
        cms.close()
    }

    private fun RecyclerView.items() = (adapter as ItemAdapter).currentList

    @Test
    fun myPerksShowsTheBalanceProgressSwitchAdAndFaq() {
        model.settings.putString("getgo_perks_switch_flow", "true")
        val activity = open("perks-details", PerksActivity::class.java)
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        until { list.items().any { it is FaqQuestionItem } && list.items().any { it is PerksSwitchFlowAdItem } }
        assertEquals(PerksAmountData(1250, "$54.20 off"), list.items().filterIsInstance<PerksAmountItem>().single().data)
        // 1250 perks: 50 since the last reward of 100
        assertEquals(PerksProgressData(50, 100, "$5"), list.items().filterIsInstance<PerksProgressItem>().single().data)
        val faq = list.items().filterIsInstance<FaqQuestionItem>()
        assertEquals(listOf("What are perks?", "How do I reach Pro?"), faq.map { it.data.question })

        // a tap on a question opens its answer
        list.measure(0, 0)
        list.layout(0, 0, 1080, 20000)
        list.findViewHolderForAdapterPosition(list.items().indexOf(faq[0]))!!.itemView.performClick()
        until { list.items().filterIsInstance<FaqQuestionItem>()[0].data.showAnswer }

        // the ad opens the switch flow
        val ad = list.items().filterIsInstance<PerksSwitchFlowAdItem>().single()
        ad.onAction!!(ad.data!!.actionType)
        assertEquals("/perks-switch-flow", shadowOf(activity).nextStartedActivity.data!!.path)
    }

    @Test
    fun myPerksOpensAgainOnTheWalletBannerSettingItKept() {
        open("perks-details", PerksActivity::class.java)
        until { model.settings.getString(REWARDS_WALLET_BANNER).isNotEmpty() }
        val list = open("perks-details", PerksActivity::class.java).findViewById<RecyclerView>(R.id.recycler_view)
        until { list.items().any { it is PerksAmountItem } }
    }

    @Test
    fun theSwitchFlowShowsItsSlidesAndSwitchesTheProgram() {
        val activity = open("perks-switch-flow", PerksActivity::class.java)
        until { activity.supportFragmentManager.fragments.isNotEmpty() }
        val flow = activity.supportFragmentManager.fragments.single() as PerksSwitchFlowFragment
        until { flow.childFragmentManager.fragments.any { it is PerksSwitchFlowSlideFragment && it.binding.recyclerView.adapter!!.itemCount > 0 } }
        val slide = flow.childFragmentManager.fragments.filterIsInstance<PerksSwitchFlowSlideFragment>().first()
        assertEquals("Earn faster", ((slide.binding.recyclerView.adapter as ItemAdapter).currentList[0] as PerksSwitchFlowSlideHeaderItem).data.title)
        assertEquals(2, flow.binding.pager.adapter!!.itemCount)

        flow.binding.switchButton.performClick()
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Ready to switch?", dialog.findViewById<TextView>(com.elnobex.commons.core.R.id.header).text.toString())
        dialog.findViewById<TextView>(com.elnobex.commons.core.R.id.confirm_button).performClick()
        until { model.fetchRewardsBalance(0).blockingGet().rewardsProgram == RewardsProgram.MY_PERKS_PRO }
    }

    @Test
    fun aCompletedChallengeIsCongratulatedAndDismissedOnBack() {
        until { PerksProvider.balanceProcessor.value!!.isSuccess }
        val challenge = model.fetchPerksChallenges().blockingGet().first { it.challengeOfferId == "ch-1" }
        PerksProvider.challengesProcessor.onNext(listOf(challenge.copy(notificationType = "congratulations", showNotification = true)))
        val activity = open("challenge-congratulations-alert", PerksChallengeCongratulationsAlertActivity::class.java)
        until { activity.binding.perksChallengeCongratulationsAlertActivityTitle.text.toString() == "Well done!" }
        assertEquals("Perks are on the way.", activity.binding.perksChallengeCongratulationsAlertActivityDescription.text.toString())

        activity.onBackPressed()
        until { model.fetchPerksChallenges().blockingGet().first { it.challengeOfferId == "ch-1" }.showNotification == false }
        assertTrue(activity.isFinishing)
    }
}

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
        val empty = AppModel.instance.toRewardsBalance(null)
        fun show(balance: com.elnobex.core.perks.common.model.RewardsBalance) = PerksProvider.balanceProcessor.onNext(LoadingResult(Some(balance)))
        fun <T> latest(rows: io.reactivex.Flowable<LoadingResult<T>>): T? {
            var row: LoadingResult<T>? = null
            until { row = rows.blockingFirst(); !row!!.isLoading }
            return row!!.getOrNull()
        }
        // periods of 6 months from January 1st
        val today = LocalDate.now()
        val date = DateTimeFormatter.ofPattern("MMM d, yyyy")
        val currentEnd = LocalDate.of(today.year, if (today.monthValue <= 6) 6 else 12, 1).let { it.withDayOfMonth(it.lengthOfMonth()) }
        val nextEnd = currentEnd.plusMonths(6).let { it.withDayOfMonth(it.lengthOfMonth()) }

        show(empty.copy(rewardsProgram = RewardsProgram.MY_PERKS, myPerksTowardsPro = 400))
        assertEquals(600L, latest(PerksProvider.progressToProData)!!.pointsToGo)
        assertEquals(currentEnd.format(date), latest(PerksProvider.progressToProData)!!.periodEnd)
        assertNull(latest(PerksProvider.proContinuationEarnedData))

        // Pro with the period's perks earned: Pro is kept for the next period
        show(empty.copy(rewardsProgram = RewardsProgram.MY_PERKS_PRO, myPerksTowardsPro = 1000))
        assertNull(latest(PerksProvider.progressToProData))
        assertEquals(nextEnd.format(date), latest(PerksProvider.proContinuationEarnedData)!!.periodEnd)

        // the legacy fuel program has no perks progress
        show(empty.copy(rewardsProgram = RewardsProgram.LEGACY_FUEL_PERKS_PLUS, totalPointsBalance = 250))
        assertNull(latest(PerksProvider.progressData))
        assertNull(latest(PerksProvider.progressToProData))
    }
}
