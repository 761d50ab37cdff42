/*
 * Draws gift card groups as overlapping stacked cards and animates a card when it is tapped.
 * Binding a GiftCardsWalletItem clears the container and adds one StackedGiftCardView per group,
 * in list order. Each card gets a higher z than the one before and a larger top offset. All click
 * lambdas from one bind share a lastZ counter, which decides whether a tap raises the card or
 * opens its group. The animation helpers chain through end actions, so each step starts only when
 * the one before it ends.
 */
package com.elnobex.wallet.ui.items

import xi.ItemView
import xi.ListItem
import analytics.Analytics
import analytics.AnalyticsEvent
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.isVisible
import cards.StackedGiftCardView
import com.elnobex.wallet.R
import com.elnobex.wallet.databinding.GiftCardsViewLayoutBinding
import extensions.dpToPx
import ei.setMarginBottom
import ei.setMarginEnd
import ei.setMarginTop

internal class GiftCardsWalletView(
    context: Context,
    attrs: AttributeSet? = null,
    attributeSetId: Int = 0
) : FrameLayout(context, null, attributeSetId), ItemView {

    /**
     * Set once in init from the inflated child, then reused by every bind.
     */
    val binding: GiftCardsViewLayoutBinding

    init {
        layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The layout is inflated without attaching and then added by hand, so the binding wraps
        // that child view.
        val view = LayoutInflater.from(context).inflate(
            R.layout.gift_cards_view_layout,
            this,
            false
        )
        addView(view)
        binding = GiftCardsViewLayoutBinding.bind(view)
    }

    /**
     * Each group needs at least one card, because reduce throws on an empty list.
     */
    override fun bind(item: ListItem) {
        val groupPadding = defaultOffset.dpToPx(context)
        if (item is GiftCardsWalletItem) {
            // A recycled view may still hold cards from an earlier item, and getChildAt(index)
            // below relies on the children matching list positions.
            binding.container.removeAllViews()
            item.onAddCardClicked?.let { onAddCardClicked -> binding.root.setOnClickListener { onAddCardClicked() } }
            // The plus button shows only when an add callback exists; the root click listener
            // above is likewise set only in that case.
            binding.giftCardsPlusButton.isVisible = item.onAddCardClicked != null
            item.addIconRes?.let { binding.giftCardsPlusButton.setImageResource(it) }
            var totalMargin = 0
            var lastZ = 0f
            // Example with three groups: z values become 0, 1 and 2, so the last card draws on top
            // and lastZ ends at 2.
            item.list.forEachIndexed { index, cardGroup ->
                val isBalanceApplicable = cardGroup.listOfCards.all { it.cardSettlement.balanceAvaiableFlag == true }
                val totalBalance = cardGroup.listOfCards.map { it.cardSettlement.balance }.reduce { total, money ->
                    total.plus(money)
                }
                val view = StackedGiftCardView(
                    context = context,
                    title = cardGroup.label,
                    cardImageURL = cardGroup.listOfCards.firstOrNull()?.cardProduct?.imageURL ?: "",
                    value = if (isBalanceApplicable) totalBalance.toString() else "",
                    itemCount = cardGroup.listOfCards.size,
                    onCategoryClicked = { item.onGroupClicked.invoke(cardGroup) },
                    onGiftCardClicked = {
                        Analytics.track(AnalyticsEvent("Wallet Viewed", "Gift Card Balance Checked"))
                        val cardView = binding.container.getChildAt(index)
                        if(!(lastZ == cardView.z || index == item.list.lastIndex)) {
                            item.onCardClicked.invoke(index, cardGroup)
                            // Flip the card away, bring it to the front, then after a pause move it back down
                            animateCardAway(cardView) {
                                // lastZ grows with each raise, so the raised card draws above
                                // every other card, including cards raised earlier.
                                lastZ += 1f
                                cardView.z = lastZ
                                resetCardPosition(cardView, 0) {
                                    cardView.postDelayed({
                                        animateCardAway(cardView) {
                                            // The card returns to its bind-time z, which restores
                                            // the original stacking order.
                                            cardView.z = index * 1f
                                            resetCardPosition(cardView, 0) {  }
                                        }
                                    }, 1200)
                                }
                            }
                        } else item.onGroupClicked.invoke(cardGroup)
                    }
                )
                binding.container.addView(view)
                lastZ =  index * 1f
                view.z = lastZ
                // Each card's offset comes from the sum of the topMargin values read from the
                // cards before it, so the cards overlap in a growing cascade.
                val offset = totalMargin.dpToPx(context)
                view.setMarginTop(offset)
                val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.marginStart = groupPadding
                view.layoutParams = layoutParams
                view.setMarginEnd(groupPadding)
                totalMargin += view.topMargin
                // Only the final card gets the 8dp bottom margin and padding, which keeps space
                // below the stack.
                if (index == item.list.lastIndex) {
                    view.setMarginBottom(8.dpToPx(context))
                    val paddingBottom = 8.dpToPx(context)
                    view.setCardBottomPadding(paddingBottom)
                }
            }
        }
    }

    /**
     * Returns the view to no rotation and no translation in 300ms, then runs action.
     */
    private fun resetCardPosition(view: View, delay: Long, action: () -> Unit) {
       view.animate()
           .setStartDelay(delay)
           .rotation(0f)
           .translationX(0f)
           .translationY(0f)
           .setDuration(300)
           .setInterpolator(FastOutSlowInInterpolator())
           .withEndAction { action.invoke() }
           .start()
    }

     /**
      * Tilts the card 35 degrees and moves it 35dp right and 100dp up from its current translation
      * in 200ms, then runs action.
      */
     private fun animateCardAway(view: View, action: () -> Unit) {
        view.animate()
            .rotation(35f)
            .translationXBy(35.dpToPx(view.context).toFloat())
            .translationYBy(-100.dpToPx(view.context).toFloat())
            .setDuration(200)
            .setInterpolator(FastOutSlowInInterpolator())
            .withEndAction { action.invoke() }
            .start()
    }

    companion object {
        /**
         * Measured in dp and turned into the start and end margins of each card.
         */
        const val defaultOffset = 0
    }
}
