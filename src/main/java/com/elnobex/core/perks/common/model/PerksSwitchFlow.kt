/*
 * Data for a perks switch flow: shared styling, the ordered slides, a confirmation slide with its
 * two button labels, and the target rewards program.
 */
package com.elnobex.core.perks.common.model

import com.elnobex.commons.ui.RewardsProgram
import java.io.Serializable

/**
 * Java serialization writes every field, so each field type, RewardsProgram and the slide classes
 * included, must itself be serializable.
 */
data class PerksSwitchFlow(
    val uniqueName: String,
    val backgroundTopImageUrl: String,
    val backgroundColor: Int,
    val textColor: Int,
    val disclaimer: String,
    val disclaimerMarkdown: String,
    val buttonText: String,
    val slides: List<PerksSwitchFlowSlide>,
    val confirmationPositiveButtonText: String,
    val confirmationNegativeButtonText: String,
    val confirmationSlide: PerksSwitchFlowSlide,
    val targetRewardProgram: RewardsProgram
) :
    Serializable
