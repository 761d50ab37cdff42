/*
 * Declares a GraphQL query with no variables for the loyaltyStaticContent record and maps its
 * reply onto Data and LoyaltyStaticContent. responseFieldMapper hands the single top-level object
 * to readLoyaltyStaticContent. Each class's marshaller writes values back through the same FIELDS
 * arrays. Six of the seven figures are custom scalars (DATE, INTTYPE, FLOATTYPE), so they pass
 * through the adapters registered for those CustomType values rather than the built-in string and
 * number handling.
 */
package com.elnobex.datocms

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.elnobex.datocms.type.CustomType

/**
 * The perks program's figures (earning periods, rewards, Pro threshold); read by
 * readLoyaltyStaticContent in field order.
 */
class StaticContent : DatoCmsQuery<StaticContent.Data> {
  override fun operationId(): String = OPERATION_ID

  override fun name(): OperationName = OPERATION_NAME

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun variables(): Operation.Variables = Operation.EMPTY_VARIABLES

  override fun wrapData(data: Data?): Data? = data

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { reader ->
    Data(loyaltyStaticContent = reader.readObject(Data.FIELDS[0]) { readLoyaltyStaticContent(it) })
  }

  data class Data(
    val loyaltyStaticContent: LoyaltyStaticContent?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(FIELDS[0], loyaltyStaticContent?.marshaller())
    }

    companion object {
      val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("loyaltyStaticContent", "loyaltyStaticContent", null, true, null)
      )
    }
  }

  /**
   * Every figure is nullable, in step with the true optional flag on each custom-type entry in
   * FIELDS. Only __typename is required.
   */
  data class LoyaltyStaticContent(
    val __typename: String,
    val periodStart: String?,
    val periodDurationInMonths: Long?,
    val perksRequiredForReward: Long?,
    val myPerksReward: Double?,
    val perksRequiredForPro: Long?,
    val myPerksProMultiplier: Double?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], __typename)
      // Indexes 1 to 6 can be cast to CustomTypeField because forCustomType built exactly those
      // entries. FIELDS[0] comes from forString, so it must never reach these casts if FIELDS is
      // reordered.
      writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, periodStart)
      // writeCustom hands each value to the adapter for its entry's CustomType. Here a Long goes
      // to the INTTYPE adapter, and the Doubles at indexes 4 and 6 go to the FLOATTYPE one.
      writer.writeCustom(FIELDS[2] as ResponseField.CustomTypeField, periodDurationInMonths)
      writer.writeCustom(FIELDS[3] as ResponseField.CustomTypeField, perksRequiredForReward)
      writer.writeCustom(FIELDS[4] as ResponseField.CustomTypeField, myPerksReward)
      writer.writeCustom(FIELDS[5] as ResponseField.CustomTypeField, perksRequiredForPro)
      writer.writeCustom(FIELDS[6] as ResponseField.CustomTypeField, myPerksProMultiplier)
    }

    companion object {
      val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("periodStart", "periodStart", null, true, CustomType.DATE, null),
        ResponseField.forCustomType("periodDurationInMonths", "periodDurationInMonths", null, true, CustomType.INTTYPE, null),
        ResponseField.forCustomType("perksRequiredForReward", "perksRequiredForReward", null, true, CustomType.INTTYPE, null),
        ResponseField.forCustomType("myPerksReward", "myPerksReward", null, true, CustomType.FLOATTYPE, null),
        ResponseField.forCustomType("perksRequiredForPro", "perksRequiredForPro", null, true, CustomType.INTTYPE, null),
        ResponseField.forCustomType("myPerksProMultiplier", "myPerksProMultiplier", null, true, CustomType.FLOATTYPE, null)
      )
    }
  }

  companion object {
    const val OPERATION_ID: String =
        "842469786ae24958a7e73e748d802b4887b63b980d633e12cf85b9dd83aceff6"

    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      query FetchLoyaltyStaticContent {
        loyaltyStaticContent {
          __typename
          periodStart
          periodDurationInMonths
          perksRequiredForReward
          myPerksReward
          perksRequiredForPro
          myPerksProMultiplier
        }
      }
      """.trimIndent()
    )

    val OPERATION_NAME: OperationName = object : OperationName {
      // This name matches the operation name in QUERY_DOCUMENT, FetchLoyaltyStaticContent, not the
      // class name StaticContent.
      override fun name(): String = "FetchLoyaltyStaticContent"
    }
  }
}
