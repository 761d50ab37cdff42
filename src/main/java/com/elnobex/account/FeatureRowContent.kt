/*
 * Composes a single FeatureRow with a fixed text pair unless the composer may skip it.
 */
package com.elnobex.account

import androidx.compose.runtime.Composer

object FeatureRowContent : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, num: Int) {
        // With num 2, 2 and 0b1011 equals 0b0010, so a skipping composer jumps to the group end;
        // with num 3 the result is 3 and the row is drawn.
        if ((num and 0b1011) != 0b0010 || !composer.skipping) {
            FeatureRow(Pair("first", "Secound"), composer, 0)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
