/*
 * Drives the perks screens under Robolectric against the stub API and CMS, with one user signed in
 * before each test and signed out after it. Each test opens a screen through its app route with
 * `open`, then polls with `waitFor` until the servers' answers, which arrive on other threads,
 * have filled the lists or views it checks. The two congratulation tests go through
 * `congratulate`: it marks one challenge to be congratulated, pushes it into `PerksProvider`, and
 * only then opens the alert screen. The alert reads that state when it opens.
 */
package com.elnobex.core.perks

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cj.PerksAmountData
import cj.PerksProgressData
import com.elnobex.commons.AppModel
import com.elnobex.commons.REWARDS_WALLET_BANNER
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
import com.elnobex.getgo.StubServers
import com.elnobex.getgo.open
import com.elnobex.getgo.signIn
import com.elnobex.getgo.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import xi.ItemAdapter

@RunWith(RobolectricTestRunner::class)
class PerksScreensTest {
    private val stubs = StubServers(cms = true)
    /**
     * A getter rather than a stored value, so each use reads whatever `AppModel.instance` holds at
     * that moment.
     */
    private val model get() = AppModel.instance

    @Before
    fun signInOnTheStubs() {
        // Blocks until the stub API has answered, so each test starts with the user signed in.
        signIn("dana@example.com", "perks-2024")
    }

    @After
    fun stop() {
        // The user is signed out and that call completes before the servers stop, so the next test
        // starts with no user.
        model.signOut().blockingGet()
        stubs.stop()
    }

    /**
     * Assumes the list's adapter is an `ItemAdapter`; the cast throws otherwise.
     */
    private fun RecyclerView.items() = (adapter as ItemAdapter).currentList

    @Test
    fun myPerksShowsTheBalanceProgressSwitchAdAndFaq() {
        // The setting has to be in place before the screen opens, because it is what brings the
        // switch-flow ad into the list.
        model.settings.putString("getgo_perks_switch_flow", "true")
        val activity = open<PerksActivity>("perks-details")
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // The FAQ and the ad can arrive at different times, so the test waits for both. Otherwise
        // the `single()` calls below could find nothing.
        waitFor { list.items().any { it is FaqQuestionItem } && list.items().any { it is PerksSwitchFlowAdItem } }
        assertEquals(PerksAmountData(1250, "$54.20 off"), list.items().filterIsInstance<PerksAmountItem>().single().data)
        // 1250 perks: 50 since the last reward of 100
        assertEquals(PerksProgressData(50, 100, "$5"), list.items().filterIsInstance<PerksProgressItem>().single().data)
        // The questions in the order the list shows them.
        val faq = list.items().filterIsInstance<FaqQuestionItem>()
        assertEquals(listOf("What are perks?", "How do I reach Pro?"), faq.map { it.data.question })

        // a tap on a question opens its answer
        list.measure(0, 0)
        // Measured and laid out on a very tall area, so the list binds a view holder for every row
        // and the lookup below does not return null.
        list.layout(0, 0, 1080, 20000)
        list.findViewHolderForAdapterPosition(list.items().indexOf(faq[0]))!!.itemView.performClick()
        // The list is read again on each poll, because the answer flag is checked on whatever item
        // the list now holds.
        waitFor { list.items().filterIsInstance<FaqQuestionItem>()[0].data.showAnswer }

        // the ad opens the switch flow
        val ad = list.items().filterIsInstance<PerksSwitchFlowAdItem>().single()
        // Calls the ad's action directly with its own action type, in place of a tap.
        ad.onAction!!(ad.data!!.actionType)
        // The started intent's path shows which route the ad led to.
        assertEquals("/perks-switch-flow", shadowOf(activity).nextStartedActivity.data!!.path)
    }

    @Test
    fun myPerksOpensAgainOnTheWalletBannerSettingItKept() {
        // The first visit is only there to store the wallet banner setting.
        open<PerksActivity>("perks-details")
        waitFor { model.settings.getString(REWARDS_WALLET_BANNER).isNotEmpty() }
        // A second visit with that setting already kept must still show the balance.
        val list = open<PerksActivity>("perks-details").findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { list.items().any { it is PerksAmountItem } }
    }

    @Test
    fun theSwitchFlowShowsItsSlidesAndSwitchesTheProgram() {
        val activity = open<PerksActivity>("perks-switch-flow")
        waitFor { activity.supportFragmentManager.fragments.isNotEmpty() }
        val flow = activity.supportFragmentManager.fragments.single() as PerksSwitchFlowFragment
        // Waits for a slide fragment whose list has items, since the slides' content loads after
        // the pager is set up.
        waitFor { flow.childFragmentManager.fragments.any { it is PerksSwitchFlowSlideFragment && it.binding.recyclerView.adapter!!.itemCount > 0 } }
        val slide = flow.childFragmentManager.fragments.filterIsInstance<PerksSwitchFlowSlideFragment>().first()
        assertEquals("Earn faster", ((slide.binding.recyclerView.adapter as ItemAdapter).currentList[0] as PerksSwitchFlowSlideHeaderItem).data.title)
        assertEquals(2, flow.binding.pager.adapter!!.itemCount)

        flow.binding.switchButton.performClick()
        // Runs the queued main-thread work so the confirmation dialog is on show.
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Ready to switch?", dialog.findViewById<TextView>(com.elnobex.commons.core.R.id.header).text.toString())
        dialog.findViewById<TextView>(com.elnobex.commons.core.R.id.confirm_button).performClick()
        // Polls the server's balance until it reports the Pro program, since the switch completes
        // in the background.
        waitFor { model.fetchRewardsBalance(0).blockingGet().rewardsProgram == RewardsProgram.MY_PERKS_PRO }
    }

    /** The congratulations alert of challenge [id], once the challenge is completed. */
    private fun congratulate(id: String): PerksChallengeCongratulationsAlertActivity {
        // Waits until the provider holds a successful balance.
        waitFor { PerksProvider.balanceProcessor.value!!.isSuccess }
        // Takes the server's challenge with this id; `first` throws if it is not there.
        val challenge = model.fetchPerksChallenges().blockingGet().first { it.challengeOfferId == id }
        // The copy is marked as a congratulations notification to be shown, and the alert screen
        // reads this state when it opens.
        PerksProvider.challengesProcessor.onNext(listOf(challenge.copy(notificationType = "congratulations", showNotification = true)))
        return open("challenge-congratulations-alert")
    }

    @Test
    fun aCompletedChallengeIsCongratulatedAndDismissedOnBack() {
        val activity = congratulate("ch-1")
        waitFor { activity.binding.perksChallengeCongratulationsAlertActivityTitle.text.toString() == "Well done!" }
        assertEquals("Perks are on the way.", activity.binding.perksChallengeCongratulationsAlertActivityDescription.text.toString())

        activity.onBackPressed()
        // Back press is expected to clear the challenge's notification flag on the server. The
        // wait polls the server until it does.
        waitFor { model.fetchPerksChallenges().blockingGet().first { it.challengeOfferId == "ch-1" }.showNotification == false }
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theCongratulationsAlertsOwnButtonDismissesItToo() {
        val activity = congratulate("ch-2")
        // Waits until the provider has alert data to show.
        waitFor { PerksProvider.alerts.blockingFirst().data != null }

        activity.binding.perksChallengeCongratulationsAlertActivityShowPerksButton.performClick()
        assertTrue(activity.isFinishing)
        // no alert is left to show again
        waitFor { PerksProvider.alerts.blockingFirst().data == null }
    }
}
