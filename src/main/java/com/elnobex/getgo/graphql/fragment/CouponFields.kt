/*
 * Maps the coupon fragment of a GraphQL response to typed Kotlin objects and back. Each class
 * keeps a private FIELDS array. Its companion invoke reads a ResponseReader field by field in that
 * index order, and its marshaller writes the same indexes to a ResponseWriter. Conditions, Product
 * and Rewards do the same for the nested selections and are called from the outer reader and
 * marshaller.
 */
package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * The nullable properties are the fields marked optional in FIELDS, and every non-null property is
 * asserted when read.
 */
data class CouponFields(
  val __typename: String,
  val conditions: Conditions,
  val description: String?,
  val disclaimer: String?,
  val estValue: Int?,
  val expiryDate: String,
  val externalId: String,
  val imageUrl: String?,
  val products: List<Product?>,
  val rewards: Rewards,
  val shutoffDate: String,
  val summary: String
) {
  /**
   * Each call returns a new marshaller that writes nothing until the writer runs it, and then
   * writes in FIELDS index order, with nested objects going through their own marshaller.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(FIELDS[0], __typename)
    writer.writeObject(FIELDS[1], conditions.marshaller())
    writer.writeString(FIELDS[2], description)
    writer.writeString(FIELDS[3], disclaimer)
    writer.writeInt(FIELDS[4], estValue)
    writer.writeString(FIELDS[5], expiryDate)
    writer.writeString(FIELDS[6], externalId)
    writer.writeString(FIELDS[7], imageUrl)
    // The list must be present, but a null element goes to writeObject as null, so a products list
    // of [p1, null] writes two entries and the second is null.
    writer.writeList(FIELDS[8], products) { value, listItemWriter -> value?.forEach { value -> listItemWriter.writeObject(value?.marshaller()) } }
    writer.writeObject(FIELDS[9], rewards.marshaller())
    writer.writeString(FIELDS[10], shutoffDate)
    writer.writeString(FIELDS[11], summary)
  }

  companion object {
    /**
     * The arguments are response name, field name, arguments, optional flag and conditions. The
     * marshaller and invoke share these indexes, so reordering or inserting a field means changing
     * both.
     */
    private val FIELDS = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forObject("conditions", "conditions", null, false, null),
      ResponseField.forString("description", "description", null, true, null),
      ResponseField.forString("disclaimer", "disclaimer", null, true, null),
      ResponseField.forInt("estValue", "estValue", null, true, null),
      ResponseField.forString("expiryDate", "expiryDate", null, false, null),
      ResponseField.forString("externalId", "externalId", null, false, null),
      ResponseField.forString("imageUrl", "imageUrl", null, true, null),
      ResponseField.forList("products", "products", null, false, null),
      ResponseField.forObject("rewards", "rewards", null, false, null),
      ResponseField.forString("shutoffDate", "shutoffDate", null, false, null),
      ResponseField.forString("summary", "summary", null, false, null)
    )

    /**
     * This selection set names the same fields as the FIELDS arrays here and in the nested
     * classes, so a field added to one must be added to the other.
     */
    val FRAGMENT_DEFINITION = "fragment couponFields on Coupon { __typename conditions { __typename minBasketValue minQty offerType } description disclaimer estValue expiryDate externalId imageUrl products { __typename sku } rewards { __typename offerValue rewardQuantity } shutoffDate summary }"

    // Builds the fragment from a response reader; required fields must be present.
    operator fun invoke(reader: ResponseReader): CouponFields {
      // Calls such as Conditions(reader) resolve to the nested companion invoke operators. A
      // response without shutoffDate throws at its !!, while a missing imageUrl just gives null.
      return CouponFields(
        __typename = reader.readString(FIELDS[0])!!,
        conditions = reader.readObject<Conditions>(FIELDS[1]) { reader ->
          Conditions(reader)
        }!!,
        description = reader.readString(FIELDS[2]),
        disclaimer = reader.readString(FIELDS[3]),
        estValue = reader.readInt(FIELDS[4]),
        expiryDate = reader.readString(FIELDS[5])!!,
        externalId = reader.readString(FIELDS[6])!!,
        imageUrl = reader.readString(FIELDS[7]),
        products = reader.readList<Product>(FIELDS[8]) { reader ->
          reader.readObject<Product> { reader ->
            Product(reader)
          }
        }!!,
        rewards = reader.readObject<Rewards>(FIELDS[9]) { reader ->
          Rewards(reader)
        }!!,
        shutoffDate = reader.readString(FIELDS[10])!!,
        summary = reader.readString(FIELDS[11])!!
      )
    }
  }

  /**
   * Only minBasketValue may be null here, so a conditions object without minQty makes invoke throw
   * instead of producing a default.
   */
  data class Conditions(
    val __typename: String,
    val minBasketValue: Int?,
    val minQty: Int,
    val offerType: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeInt(FIELDS[1], minBasketValue)
      writer.writeInt(FIELDS[2], minQty)
      writer.writeString(FIELDS[3], offerType)
    }

    companion object {
      private val FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forInt("minBasketValue", "minBasketValue", null, true, null),
        ResponseField.forInt("minQty", "minQty", null, false, null),
        ResponseField.forString("offerType", "offerType", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Conditions {
        return Conditions(
          __typename = reader.readString(FIELDS[0])!!,
          minBasketValue = reader.readInt(FIELDS[1]),
          minQty = reader.readInt(FIELDS[2])!!,
          offerType = reader.readString(FIELDS[3])!!
        )
      }
    }
  }

  /**
   * Products are read with readObject once per list element, so single elements may be null even
   * though the list itself is asserted non-null.
   */
  data class Product(
    val __typename: String,
    val sku: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeString(FIELDS[1], sku)
    }

    companion object {
      private val FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("sku", "sku", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Product {
        return Product(
          __typename = reader.readString(FIELDS[0])!!,
          sku = reader.readString(FIELDS[1])!!
        )
      }
    }
  }

  /**
   * All three reward fields are required, with offerValue held as a String and rewardQuantity as
   * an Int, matching forString and forInt in FIELDS.
   */
  data class Rewards(
    val __typename: String,
    val offerValue: String,
    val rewardQuantity: Int
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeString(FIELDS[1], offerValue)
      writer.writeInt(FIELDS[2], rewardQuantity)
    }

    companion object {
      private val FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("offerValue", "offerValue", null, false, null),
        ResponseField.forInt("rewardQuantity", "rewardQuantity", null, false, null)
      )

      /**
       * A missing rewardQuantity throws at its !! rather than defaulting to zero.
       */
      operator fun invoke(reader: ResponseReader): Rewards {
        return Rewards(
          __typename = reader.readString(FIELDS[0])!!,
          offerValue = reader.readString(FIELDS[1])!!,
          rewardQuantity = reader.readInt(FIELDS[2])!!
        )
      }
    }
  }
}
