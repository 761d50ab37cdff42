package com.elnobex.commons

import features.FeatureFlag
import sm.u_2

/**
 * Converts the fetched flag list and stores it as the server flags in settings.
 */
internal class ServerFlagsHandler(
    private val model: AppModel
) : (List<FeatureFlag>) -> Unit {
    override fun invoke(it: List<FeatureFlag>) = model.settings.updateServerFlags(u_2.b0(it))
}
