/*
 * One slide of the flow: logo, title, item list, text color and a bottom text that may be null.
 */
package com.elnobex.core.perks.common.model

import java.io.Serializable

data class PerksSwitchFlowSlide(
    val logoImageUrl: String,
    val title: String,
    val items: List<PerksSwitchFlowSlideItem>,
    val bottomText: String?,
    val textColor: Int
) : Serializable
