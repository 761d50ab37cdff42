/*
 * Holds one shared composable lambda wrapping FeatureRowContent, created once when this object
 * first loads.
 */
package com.elnobex.account

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

object ComposableSingletonsSettingsActivityKt {
    @Suppress("UNCHECKED_CAST")
    @JvmField
    var featureRowContent: (Composer, Int) -> Unit =
        composableLambdaInstance(-985540959, false, FeatureRowContent) as (Composer, Int) -> Unit
}
