/*
 * Builds and shows the perks detail screen as one vertical list. On each view-model state
 * emission, bindViewModel rebuilds the whole list of items from that state and hands it to a
 * shared adapter, which onCreateView has attached to the RecyclerView. Each state section that is
 * null is skipped. Taps on ads, challenges, refresh and activation either start activities from
 * deep links or URLs, or call back into the view model.
 */
package com.elnobex.core.perks.details.ui

import analytics.Analytics
import analytics.AnalyticsEvent
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.elnobex.commons.ui.BaseFragment
import com.elnobex.commons.ui.item.AccountItemSeparator
import com.elnobex.commons.ui.item.CoreAccountItemRefreshPerks
import com.elnobex.commons.ui.item.FaqQuestionItem
import com.elnobex.commons.ui.item.PerksActivationItem
import com.elnobex.commons.ui.item.PerksAmountItem
import com.elnobex.commons.ui.item.PerksBenefitsItem
import com.elnobex.commons.ui.item.PerksHeaderImageItem
import com.elnobex.commons.ui.item.PerksOverrideItem
import com.elnobex.commons.ui.item.PerksProContinuationEarnedItem
import com.elnobex.commons.ui.item.PerksProgressItem
import com.elnobex.commons.ui.item.PerksProgressToProItem
import com.elnobex.core.perks.challenge.ui.item.PerksChallengeDetailsOverrideItem
import com.elnobex.core.perks.challenge.ui.item.PerksChallengesItem
import com.elnobex.core.perks.common.model.PerksProvider
import com.elnobex.core.perks.switchflow.ui.item.PerksSwitchFlowAdItem
import ei.observe
import challengeitems.PerksChallengeDetailsOverride as PerksChallengeDetailsData
import nj.PerksDetailsFragmentBinding
import ei.createDeepLinkIntent
import ei.resolveWebUrlInApp
import navigation.DeepLinks
import xi.ItemAdapter
import xi.ListItem

internal class PerksDetailFragment : BaseFragment<PerksDetailFragmentViewModel, PerksDetailsFragmentBinding>() {

    /**
     * A single adapter lives as long as the fragment, and every state emission replaces its whole
     * list.
     */
    private val adapter = ItemAdapter()

    /**
     * Makes a 16 dp transparent gap by default. Each call site passes its own fixed id, here a top
     * spacer and a bottom spacer.
     */
    private fun createSpacerItem(uniqueId: String, dp: Double = 16.0, @ColorRes color: Int = android.R.color.transparent): AccountItemSeparator =
        AccountItemSeparator(color, dp, uniqueId = uniqueId)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Sets up the view model and the binding, so it must run before binding is read on the
        // following lines.
        initialize(PerksDetailFragmentViewModel::class.java) { PerksDetailsFragmentBinding.inflate(it) }
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(context)

        (binding.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // Runs on every onCreateView, so the view event is logged again each time the view is
        // recreated.
        Analytics.track(AnalyticsEvent("My Perks Viewed"))

        return binding.root
    }

    /**
     * Rebuilds the list from scratch on every state emission, so each item reflects only the
     * latest state.
     */
    override fun bindViewModel(viewModel: PerksDetailFragmentViewModel) {
        viewModel.apply {
            super.bindViewModel(this)
            // The destructuring follows the component order of the state type. If that order
            // changes, values can land in the wrong names without a compile error when the types
            // happen to match.
            observe(state) { (isDebuggable, headerImage, amount, challengesItem, coreAccountItemRefreshPerks, activationItem, progressItem, progressToProItem, continuationEarnedItem, benefitsItem, faqQuestions, switchFlowAdItem) ->
                val items = mutableListOf<ListItem>()

                // Debug override controls go at the very top, and only on debuggable builds.
                if (isDebuggable) {
                    items.add(PerksOverrideItem(PerksProvider.overrideConfig))
                    items.add(
                        PerksChallengeDetailsOverrideItem(
                            data = PerksChallengeDetailsData(
                                PerksProvider.challengeOverrideConfig
                            ),
                            onConfigSelected = { PerksProvider.updateChallengeOverrideConfig(it) }
                        )
                    )
                }

                // The order of these blocks is the order on screen.
                headerImage?.let { data ->
                    items.add(PerksHeaderImageItem(data))
                }
                amount?.let { data ->
                    items.add(PerksAmountItem(data, false))
                }
                switchFlowAdItem?.let { data ->
                    items.add(
                        PerksSwitchFlowAdItem(data, onAction = {
                            val adUrl = it
                            // Web links open in the app; other links open externally when they form a full URI, else as deep links
                            val intent = if (!adUrl.startsWith("http://") && !adUrl.startsWith("https://")) {
                                val uri = Uri.parse(adUrl)
                                if (uri.scheme != null && uri.host != null && adUrl.contains("://")) {
                                    Intent(Intent.ACTION_VIEW, uri)
                                } else {
                                    DeepLinks.createDeepLinkIntent(adUrl)
                                }
                            } else {
                                DeepLinks.resolveWebUrlInApp("", adUrl, false)
                            }
                            startActivity(intent)
                        })
                    )
                }
                // A tapped challenge opens its detail screen through a deep link carrying that
                // challenge's offerId.
                challengesItem?.let { data ->
                    items.add(
                        PerksChallengesItem(
                            data = data,
                            onItemSelected = { challengeData ->
                                startActivity(
                                    DeepLinks.createDeepLinkIntent("perks-challenge?offerId=${challengeData.offerId}")
                                )
                            }
                        )
                    )
                }
                // The spacer is added only together with the refresh item, so it never appears on
                // its own.
                coreAccountItemRefreshPerks?.let { data ->
                    items.add(createSpacerItem("CoreAccountItemRefreshPerks_top_spacer"))

                    // retryFetchRewardsBalance() is evaluated while the list is built, on each
                    // emission, and its returned value is what the item receives as onRefresh.
                    items.add(
                        CoreAccountItemRefreshPerks(
                            data = data,
                            onRefresh = retryFetchRewardsBalance()
                        )
                    )
                }

                // A click calls activateBenefits on the view model. No bind callback is given.
                activationItem?.let { data ->
                    items.add(
                        PerksActivationItem(
                            data = data,
                            onClick = { activateBenefits() },
                            bindAction = null
                        )
                    )
                }

                progressItem?.let { data ->
                    items.add(PerksProgressItem(data))
                }
                progressToProItem?.let { data ->
                    items.add(PerksProgressToProItem(data))
                }
                continuationEarnedItem?.let { data ->
                    items.add(PerksProContinuationEarnedItem(data))
                }
                benefitsItem?.let { data ->
                    items.add(PerksBenefitsItem(data))
                }

                // Adds one item per FAQ entry in the given order, and none for an empty list. All
                // of them share the view model's actionProcessor.
                items.addAll(faqQuestions.map { FaqQuestionItem(it, actionProcessor) })

                // This 64 dp spacer is always the last item, so even a state with every section
                // null yields a one-item list.
                items.add(createSpacerItem("bottom_spacer", 64.toDouble()))

                // Hands the freshly built list to the adapter in place of the previous one.
                adapter.submitList(items)
            }
        }
    }
}
