/*
 * Holds response marshallers, each wrapping one result object and writing it through a
 * ResponseWriter, by index, using the FIELDS or RESPONSE_FIELDS array of its owner; index 0 is the
 * type name in every one of them. Feature differs: after its type name it writes enabled and id as
 * plain fields at indices 1 and 2. variableArguments turns argument names into Apollo variable
 * references, so variableArguments("email") gives {email={kind=Variable, variableName=email}}.
 */
package com.elnobex.getgo.graphql

import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseWriter

// Marshallers the operations of this package name: each writes an object back in the shape its
// reader reads, the type name first and then its fragment.

class ClipCouponMarshaller(private val clipCoupon: ClipCouponMutation.ClipCoupon) : ResponseFieldMarshaller {
    override fun marshal(writer: ResponseWriter) {
        writer.writeString(ClipCouponMutation.ClipCoupon.FIELDS[0], clipCoupon.__typename)
        // writeFragment adds the coupon's fields to this object after the type name, rather than
        // nesting them.
        writer.writeFragment(clipCoupon.fragments.couponFields.marshaller())
    }
}

class FeatureMarshaller(private val feature: FeaturesQuery.Feature) : ResponseFieldMarshaller {
    override fun marshal(writer: ResponseWriter) {
        writer.writeString(FeaturesQuery.Feature.FIELDS[0], feature.__typename)
        // The order of FeaturesQuery.Feature.FIELDS decides which name each value is written
        // under: index 1 for the flag, index 2 for the id.
        writer.writeBoolean(FeaturesQuery.Feature.FIELDS[1], feature.enabled)
        writer.writeString(FeaturesQuery.Feature.FIELDS[2], feature.id)
    }
}

class FetchRewardsChallengeMarshaller(
    private val challenge: FetchPerksChallengesQuery.FetchRewardsChallenge
) : ResponseFieldMarshaller {
    override fun marshal(writer: ResponseWriter) {
        writer.writeString(FetchPerksChallengesQuery.FetchRewardsChallenge.FIELDS[0], challenge.__typename)
        writer.writeFragment(challenge.fragments.perksChallenge.marshaller)
    }
}

class CouponSortOptionMarshaller(
    private val option: FetchCouponSortOptionsQuery.CouponSortOption
) : ResponseFieldMarshaller {
    override fun marshal(writer: ResponseWriter) {
        writer.writeString(FetchCouponSortOptionsQuery.CouponSortOption.RESPONSE_FIELDS[0], option.__typename)
        writer.writeFragment(option.fragments.couponSortOption.marshaller())
    }
}

class ProductsMarshaller(private val products: FetchProductsUsingSkusQuery.Products) : ResponseFieldMarshaller {
    override fun marshal(writer: ResponseWriter) {
        writer.writeString(FetchProductsUsingSkusQuery.Products.FIELDS[0], products.typename)
        writer.writeFragment(products.fragments.productEdgesWithoutFacet.marshaller())
    }
}

/**
 * Response field arguments that each take the operation variable of the same name.
 */
internal fun variableArguments(vararg names: String): Map<String, Any> =
    names.associateWith { mapOf("kind" to "Variable", "variableName" to it) }
