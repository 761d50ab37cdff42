/*
 * Visual styles for a perks benefit icon: each constant pairs a tint color resource and a
 * background color resource with a flag saying whether a pro badge is displayed. Only PRO shows
 * the badge. DEFAULT uses the same colors the masked constructor falls back to.
 */
package com.elnobex.commons.ui.item;

import androidx.annotation.ColorRes;

import com.elnobex.commons.core.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum PerksBenefitType {

    PRO(
            R.color.perks_benefit_icon_tint_pro,
            R.color.perks_benefit_icon_background_pro,
            true
    ),

    DEFAULT(
            R.color.perks_benefit_icon_tint,
            R.color.perks_benefit_icon_background,
            false
    ),

    /**
     * UNLOCKABLE_PRO has its own colors but, unlike PRO, shows no badge.
     */
    UNLOCKABLE_PRO(
            R.color.perks_benefit_icon_tint_unlockable_pro,
            R.color.perks_benefit_icon_background_unlockable_pro,
            false
    );

    private final int iconTintColorResId;
    private final int iconBackgroundColorResId;
    /**
     * Read through getDisplayProBadge; it is true only for PRO.
     */
    private final boolean displayProBadge;

    PerksBenefitType(
                     @ColorRes int iconTintColorResId,
                     @ColorRes int iconBackgroundColorResId,
                     boolean displayProBadge) {
        this.iconTintColorResId = iconTintColorResId;
        this.iconBackgroundColorResId = iconBackgroundColorResId;
        this.displayProBadge = displayProBadge;
    }

    public final boolean getDisplayProBadge() {
        return this.displayProBadge;
    }

    public final int getIconBackgroundColorResId() {
        return this.iconBackgroundColorResId;
    }

    public final int getIconTintColorResId() {
        return this.iconTintColorResId;
    }

    // Bits 1, 2 and 4 of defaultsMask replace the corresponding arguments with their defaults.
    PerksBenefitType(int iconTintColorResId,
                     int iconBackgroundColorResId,
                     boolean displayProBadge,
                     int defaultsMask,
                     DefaultConstructorMarker marker) {
        // For example, mask 5 (1|4) uses the default tint and no badge, but keeps the given
        // background color; the marker only separates this constructor's signature.
        this((defaultsMask & 1) != 0 ? R.color.perks_benefit_icon_tint : iconTintColorResId,
                (defaultsMask & 2) != 0 ? R.color.perks_benefit_icon_background : iconBackgroundColorResId,
                (defaultsMask & 4) != 0 ? false : displayProBadge);
    }

}
