/*
 * Builds a Promo from its type name and its PromoFields fragment, read by PromoFieldsReader and
 * wrapped in Promo.Fragments; both reads are forced non-null, so a missing one throws.
 */
package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader
import com.elnobex.getgo.graphql.fragment.ProductFields.Promo

object PromoReader : Function1<ResponseReader, Promo> {
  override fun invoke(reader: ResponseReader): Promo {
    val __typename: String = reader.readString(Promo.responseFields[0])!!
    val promoFields = reader.readFragment(Promo.Fragments.responseFields[0], PromoFieldsReader)!!
    val fragments: Promo.Fragments = Promo.Fragments(promoFields)
    return Promo(__typename, fragments)
  }
}
