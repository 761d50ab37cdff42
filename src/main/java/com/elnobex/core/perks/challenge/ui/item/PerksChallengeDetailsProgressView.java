/*
 * Draws a row of up to five challenge progress steps, each made of a ConstraintLayout Group and a
 * round image. The constructor inflates the layout, checks that every required child view is
 * present, and keeps the five groups and five images in two lists with matching order. It throws
 * if any child is absent. setProgress then uses those lists to choose how many steps are shown and
 * how many of them are marked done. Because both lists are built in the same order, index i in
 * either one refers to the views whose ids carry the number i+1.
 */
package com.elnobex.core.perks.challenge.ui.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBindings;

import com.elnobex.core.perks.R;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class PerksChallengeDetailsProgressView extends LinearLayout {
    /**
     * Holds the step groups in id order 1 to 5. The list is fixed once the constructor ends, and
     * setProgress switches each group's visibility by its index.
     */
    public final List<Group> progressGroups;
    /**
     * Holds the step images in the same order as progressGroups. setProgress changes only their
     * background and drawable, never their visibility.
     */
    public final List<ImageView> progressImages;

    public PerksChallengeDetailsProgressView(Context context, AttributeSet attributeSet) {
        // The 0 passed as defStyleAttr means no default style attribute is applied beyond what the
        // AttributeSet supplies.
        super(context, attributeSet, 0);
        // -1 is MATCH_PARENT for the width and -2 is WRAP_CONTENT for the height, so the row fills
        // its parent across and is as tall as its content.
        setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        // Inflating against this view with attachToRoot false lets the XML root's layout params be
        // resolved. The tree is only shown because addView on the next line attaches it.
        View itemView = LayoutInflater.from(context).inflate(R.layout.perks_challenge_details_progress_view, this, false);
        addView(itemView);
        // id is set to each view's id before that view is looked up. When a lookup returns null,
        // id still names that view, and the message built after the nested checks reports the
        // first missing child.
        int id = R.id.perks_challenge_details_progress_view_bean_1;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(itemView, R.id.perks_challenge_details_progress_view_bean_1);
        if (imageView != null) {
            id = R.id.perks_challenge_details_progress_view_bean_1_2_alignment;
            // Only the presence of the alignment and line views is checked; none of them is
            // stored, since nothing later in this class reads them.
            if (ViewBindings.findChildViewById(itemView, R.id.perks_challenge_details_progress_view_bean_1_2_alignment) != null) {
                id = R.id.perks_challenge_details_progress_view_bean_1_group;
                Group group = (Group) ViewBindings.findChildViewById(itemView, R.id.perks_challenge_details_progress_view_bean_1_group);
                if (group != null) {
                    id = R.id.perks_challenge_details_progress_view_bean_1_text;
                    if (((TextView) ViewBindings.findChildViewById(itemView, R.id.perks_challenge_details_progress_view_bean_1_text)) != null) {
                        id = R.id.perks_challenge_details_progress_view_bean_2;
                        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(itemView, R.id.perks_challenge_details_progress_view_bean_2);
                        if (imageView2 != null) {
                            id = R.id.perks_challenge_details_progress_view_bean_2_group;
                            Group group2 = (Group) ViewBindings.findChildViewById(itemView, R.id.perks_challenge_details_progress_view_bean_2_group);
                            if (group2 != null) {
                                id = R.id.perks_challenge_details_progress_view_bean_2_left_line;
                                if (ViewBindings.findChildViewById(itemView, R.id.perks_challenge_details_progress_view_bean_2_left_line) != null) {
                                    id = R.id.perks_challenge_details_progress_view_bean_2_text;
                                    if (((TextView) ViewBindings.findChildViewById(itemView, R.id.perks_challenge_details_progress_view_bean_2_text)) != null) {
                                        id = R.id.perks_challenge_details_progress_view_bean_3;
                                        ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(itemView, R.id.perks_challenge_details_progress_view_bean_3);
                                        if (imageView3 != null) {
                                            id = R.id.perks_challenge_details_progress_view_bean_3_alignment;
                                            if (ViewBindings.findChildViewById(itemView, R.id.perks_challenge_details_progress_view_bean_3_alignment) != null) {
                                                id = R.id.perks_challenge_details_progress_view_bean_3_group;
                                                Group group3 = (Group) ViewBindings.findChildViewById(itemView, R.id.perks_challenge_details_progress_view_bean_3_group);
                                                if (group3 != null) {
                                                    id = R.id.perks_challenge_details_progress_view_bean_3_left_line;
                                                    if (ViewBindings.findChildViewById(itemView, R.id.perks_challenge_details_progress_view_bean_3_left_line) != null) {
                                                        id = R.id.perks_challenge_details_progress_view_bean_3_text;
                                                        if (((TextView) ViewBindings.findChildViewById(itemView, R.id.perks_challenge_details_progress_view_bean_3_text)) != null) {
                                                            id = R.id.perks_challenge_details_progress_view_bean_4;
                                                            ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(itemView, R.id.perks_challenge_details_progress_view_bean_4);
                                                            if (imageView4 != null) {
                                                                id = R.id.perks_challenge_details_progress_view_bean_4_5_alignment;
                                                                if (ViewBindings.findChildViewById(itemView, R.id.perks_challenge_details_progress_view_bean_4_5_alignment) != null) {
                                                                    id = R.id.perks_challenge_details_progress_view_bean_4_group;
                                                                    Group group4 = (Group) ViewBindings.findChildViewById(itemView, R.id.perks_challenge_details_progress_view_bean_4_group);
                                                                    if (group4 != null) {
                                                                        id = R.id.perks_challenge_details_progress_view_bean_4_left_line;
                                                                        if (ViewBindings.findChildViewById(itemView, R.id.perks_challenge_details_progress_view_bean_4_left_line) != null) {
                                                                            id = R.id.perks_challenge_details_progress_view_bean_4_text;
                                                                            if (((TextView) ViewBindings.findChildViewById(itemView, R.id.perks_challenge_details_progress_view_bean_4_text)) != null) {
                                                                                id = R.id.perks_challenge_details_progress_view_bean_5;
                                                                                ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(itemView, R.id.perks_challenge_details_progress_view_bean_5);
                                                                                if (imageView5 != null) {
                                                                                    id = R.id.perks_challenge_details_progress_view_bean_5_group;
                                                                                    Group group5 = (Group) ViewBindings.findChildViewById(itemView, R.id.perks_challenge_details_progress_view_bean_5_group);
                                                                                    if (group5 != null) {
                                                                                        id = R.id.perks_challenge_details_progress_view_bean_5_left_line;
                                                                                        if (ViewBindings.findChildViewById(itemView, R.id.perks_challenge_details_progress_view_bean_5_left_line) != null) {
                                                                                            id = R.id.perks_challenge_details_progress_view_bean_5_text;
                                                                                            if (((TextView) ViewBindings.findChildViewById(itemView, R.id.perks_challenge_details_progress_view_bean_5_text)) != null) {
                                                                                                id = R.id.perks_challenge_details_progress_view_bean_end_alignment_barrier;
                                                                                                // The barrier is the last required view. Once it is
                                                                                                // found, every lookup above has succeeded, so all
                                                                                                // five groups and images are non-null.
                                                                                                if (((Barrier) ViewBindings.findChildViewById(itemView, R.id.perks_challenge_details_progress_view_bean_end_alignment_barrier)) != null) {
                                                                                                    ConstraintLayout root = (ConstraintLayout) itemView;
                                                                                                    // The order in listOf sets the index mapping that
                                                                                                    // setProgress relies on: index 0 is bean_1 and index
                                                                                                    // 4 is bean_5.
                                                                                                    this.progressGroups = CollectionsKt.listOf(group, group2, group3, group4, group5);
                                                                                                    this.progressImages = CollectionsKt.listOf(imageView, imageView2, imageView3, imageView4, imageView5);
                                                                                                    // Returning here skips the throw below, which is
                                                                                                    // reached only when some lookup came back null.
                                                                                                    return;
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its full resource name. For example, if bean_3
        // were absent, id would hold the bean_3 id and the message would end with that name
        // instead of a number.
        String resourceName = itemView.getResources().getResourceName(id);
        // The exception leaves the constructor, so the view can't be created from a layout that
        // lacks a required child.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Every call rewrites all five groups and all five images, because each take and drop pair
     * together covers the whole list, so earlier calls leave nothing behind. For visibleCount 3
     * and checkedCount 2, groups 0 to 2 are shown and 3 to 4 are hidden, while images 0 to 1 get
     * the green check and 2 to 4 get the bordered empty look. A count of 0 hides all steps or
     * clears all checks. A count above 5 takes the whole list and drops nothing. A negative count
     * makes Kotlin's take and drop throw IllegalArgumentException.
     */
    public final void setProgress(int visibleCount, int checkedCount) {
        for (Group group : CollectionsKt.take(this.progressGroups, visibleCount)) {
            // 0 is View.VISIBLE.
            group.setVisibility(0);
        }
        for (Group group2 : CollectionsKt.drop(this.progressGroups, visibleCount)) {
            // 8 is View.GONE, so a hidden step takes no space in the layout, unlike INVISIBLE.
            group2.setVisibility(8);
        }
        // The checked and visible counts are applied on their own, so checkedCount is not capped
        // by visibleCount here.
        for (ImageView imageView : CollectionsKt.take(this.progressImages, checkedCount)) {
            imageView.setBackgroundResource(com.elnobex.commons.core.R.drawable.banner_green_16_radius);
            Context context = getContext();
            // The check icon is resolved through the view's current Context, so it follows that
            // context's theme and configuration.
            imageView.setImageDrawable(context.getDrawable(com.elnobex.commons.core.R.drawable.ic_check));
        }
        for (ImageView imageView2 : CollectionsKt.drop(this.progressImages, checkedCount)) {
            imageView2.setBackgroundResource(com.elnobex.commons.core.R.drawable.banner_transparent_16_radius_with_border);
            // Clearing the drawable removes a check left by an earlier call with a larger
            // checkedCount; without it a lowered count would still show ticks.
            imageView2.setImageDrawable(null);
        }
    }
}
