/*
 * Writes an AllLoyaltyFaq into a response writer, one value per FIELDS slot, so the slot index
 * used for each value must match that array.
 */
package marshaller

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseWriter
import com.elnobex.datocms.FetchLoyaltyFaqQuery.AllLoyaltyFaq

/**
 * Writes one FAQ entry back in the order of AllLoyaltyFaq.FIELDS.
 */
class AllLoyaltyFaqMarshaller(private val faq: AllLoyaltyFaq) : ResponseFieldMarshaller {
  override fun marshal(writer: ResponseWriter) {
    writer.writeString(AllLoyaltyFaq.FIELDS[0], faq.__typename)
    writer.writeString(AllLoyaltyFaq.FIELDS[1], faq.question)
    writer.writeString(AllLoyaltyFaq.FIELDS[2], faq.answer)
    // Slots 3 to 5 are custom-scalar fields, hence the cast and writeCustom; any other field kind
    // at those slots makes the cast throw ClassCastException.
    writer.writeCustom(AllLoyaltyFaq.FIELDS[3] as ResponseField.CustomTypeField, faq.showIfFuelperks)
    writer.writeCustom(AllLoyaltyFaq.FIELDS[4] as ResponseField.CustomTypeField, faq.showIfMyPerks)
    writer.writeCustom(AllLoyaltyFaq.FIELDS[5] as ResponseField.CustomTypeField, faq.showIfMyPerksPro)
  }
}
