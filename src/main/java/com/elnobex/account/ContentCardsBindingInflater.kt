/*
 * Builds the inbox screen's binding from its layout. It finds the card container and the header by
 * ID, throws a NullPointerException naming any missing one, and wraps them with the root.
 */
package com.elnobex.account

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.elnobex.commons.ui.item.PrimaryHeaderItemView
import qh.ActivityContentCardsBinding

object ContentCardsBindingInflater : (LayoutInflater) -> ActivityContentCardsBinding {
    override fun invoke(layoutInflater: LayoutInflater): ActivityContentCardsBinding {
        val root = layoutInflater.inflate(R.layout.activity_content_cards, null, false)
        val contentCardsContainerId = R.id.content_cards_container
        val contentCardsContainer = root.findViewById<FrameLayout>(contentCardsContainerId)
                ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(contentCardsContainerId)}")
        val headerId = R.id.header
        val header = root.findViewById<PrimaryHeaderItemView>(headerId)
                ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(headerId)}")
        // The root must be a ConstraintLayout, or the cast throws. The container's ID is the one
        // the activity adds the fragment into.
        return ActivityContentCardsBinding(root as ConstraintLayout,
                contentCardsContainer,
                header)
    }
}
