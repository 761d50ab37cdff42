/*
 * Gives each goal state a fixed set of display settings: color and drawable resource ids, button
 * and completed-image visibility, and text style. The text color is a function of Context, so it
 * is resolved only when that function is called.
 */
package com.elnobex.core.perks.challenge.ui.item

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.elnobex.commons.core.R
import theme.ThemeUtils

internal enum class PerksChallengeDetailsGoalItemStatus(
    @ColorRes val backgroundColorResId: Int,
    @DrawableRes val checkboxBackgroundColorResId: Int,
    @ColorRes val checkboxColorResId: Int,
    val buttonVisible: Boolean,
    val goalCompletedImageVisible: Boolean,
    val textColorProvider: (Context) -> Int,
    val textCrossedOut: Boolean,
    val textBold: Boolean,
) {
    /**
     * In progress shows the action button, hides the completed image, and resolves the text color
     * through the theme attribute primary_text_color, so it follows the active theme.
     */
    IN_PROGRESS(
        backgroundColorResId = R.color.white,
        checkboxBackgroundColorResId = R.drawable.banner_transparent_16_radius_with_border,
        checkboxColorResId = R.color.gray_96,
        buttonVisible = true,
        goalCompletedImageVisible = false,
        textColorProvider = {
            ContextCompat.getColor(
                it,
                ThemeUtils.getResIdFromAttr(it, R.attr.primary_text_color)
            )
        },
        textCrossedOut = false,
        textBold = false
    ),
    /**
     * Completed flips both visibility flags and uses the fixed hopper color, bold and crossed out,
     * rather than a theme lookup.
     */
    COMPLETED(
        backgroundColorResId = R.color.hopper_10,
        checkboxBackgroundColorResId = R.drawable.banner_green_16_radius,
        checkboxColorResId = R.color.staticWhite,
        buttonVisible = false,
        goalCompletedImageVisible = true,
        textColorProvider = { ContextCompat.getColor(it, R.color.hopper) },
        textCrossedOut = true,
        textBold = true
    ),
}
