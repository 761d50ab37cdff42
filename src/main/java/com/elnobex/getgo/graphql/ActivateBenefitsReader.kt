/*
 * Exposes the generated ActivateBenefits parser as a function object, so callers can pass it as a
 * ResponseReader mapping function.
 */
package com.elnobex.getgo.graphql

import com.apollographql.apollo.api.internal.ResponseReader

object ActivateBenefitsReader : (ResponseReader) -> ActivateBenefitsMutation.ActivateBenefits {
    override operator fun invoke(reader: ResponseReader): ActivateBenefitsMutation.ActivateBenefits =
        ActivateBenefitsMutation.ActivateBenefits.invoke(reader)
}
