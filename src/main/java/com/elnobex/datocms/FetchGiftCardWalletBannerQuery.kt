/*
 * Describes a CMS query for the gift-card wallet banner: one optional record with an id, a title,
 * an active flag and an image URL. The response mapper reads the banner object. Each class's
 * marshaller writes its fields back by their index in that class's RESPONSE_FIELDS. The query does
 * not filter on active, so the flag arrives as the CMS holds it and is left to whoever reads Data.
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
 * The banner shown in the gift-card wallet; a single record that may be switched off with active.
 */
class FetchGiftCardWalletBannerQuery : DatoCmsQuery<FetchGiftCardWalletBannerQuery.Data> {
  override fun operationId(): String = OPERATION_ID

  override fun name(): OperationName = OPERATION_NAME

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun variables(): Operation.Variables = Operation.EMPTY_VARIABLES

  override fun wrapData(data: Data?): Data? = data

  /**
   * A missing or null banner gives Data with a null giftCardWalletBanner; otherwise the nested
   * reader passed here builds the banner object.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { reader ->
    Data(giftCardWalletBanner = reader.readObject(Data.RESPONSE_FIELDS[0], FetchGiftCardWalletBannerQueryBannerReader))
  }

  data class Data(
    val giftCardWalletBanner: GiftCardWalletBanner?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], giftCardWalletBanner?.marshaller())
    }

    companion object {
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("giftCardWalletBanner", "giftCardWalletBanner", null, true, null)
      )
    }
  }

  data class GiftCardWalletBanner(
    val __typename: String,
    val id: String?,
    val title: String?,
    val active: Boolean?,
    val image: Image?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeString(RESPONSE_FIELDS[1], id)
      writer.writeString(RESPONSE_FIELDS[2], title)
      // active is the custom Boolean scalar; the cast is valid only while index 3 is the
      // forCustomType entry in RESPONSE_FIELDS.
      writer.writeCustom(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField, active)
      writer.writeObject(RESPONSE_FIELDS[4], image?.marshaller())
    }

    companion object {
      /**
       * Every field except __typename is nullable, so a banner without a title, flag or image
       * still parses; inside Image, by contrast, url is non-null and has to be present.
       */
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("id", "id", null, true, null),
        ResponseField.forString("title", "title", null, true, null),
        ResponseField.forCustomType("active", "active", null, true, CustomType.BOOLEANTYPE, null),
        ResponseField.forObject("image", "image", null, true, null)
      )
    }
  }

  data class Image(
    val __typename: String,
    val url: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeString(RESPONSE_FIELDS[1], url)
    }

    companion object {
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("url", "url", null, false, null)
      )
    }
  }

  companion object {
    const val OPERATION_ID: String =
        "5628fed4e26111c92ba03f0e85546ac28359aa6cd4dc9fed3d1cce3a7edeed3f"

    /**
     * Selects image.url with no image parameters, so the stored URL comes back as is, unlike the
     * switch-flow query, which asks for resized webp images.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      query FetchGiftCardWalletBanner {
        giftCardWalletBanner {
          __typename
          id
          title
          active
          image {
            __typename
            url
          }
        }
      }
      """.trimIndent()
    )

    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "FetchGiftCardWalletBanner"
    }
  }
}
