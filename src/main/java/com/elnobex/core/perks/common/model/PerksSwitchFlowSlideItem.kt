/*
 * One entry on a slide: image, description and a title that may be null.
 */
package com.elnobex.core.perks.common.model

import java.io.Serializable

data class PerksSwitchFlowSlideItem(
    val imageUrl: String,
    val title: String?,
    val description: String
) : Serializable
