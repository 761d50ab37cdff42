/*
 * Passes fetched feature flags to the settings as a set, so equal flags appear only once.
 */
package com.elnobex.commons

import features.FeatureFlag

internal class ServerFlagsHandler(
    private val model: AppModel
) : (List<FeatureFlag>) -> Unit {
    override fun invoke(it: List<FeatureFlag>) = model.settings.updateServerFlags(it.toSet())
}
