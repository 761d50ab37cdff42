/*
 * Describes a CMS query for the perks program switch flow and maps its response onto nested data
 * classes. The top record carries a background image and colours, the disclaimer texts, a button
 * text, a list of slides, the confirmation buttons and slide, and the target program name. The
 * slides and the confirmation slide both spread the SwitchFlowSlide fragment, so each holds it
 * through its own Fragments class. Reading starts from the mapper's single loyaltySwitchFlow
 * object. Writing goes back through each marshaller, which relies on its field indices matching
 * the order of its RESPONSE_FIELDS.
 */
package com.elnobex.datocms

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.elnobex.datocms.fragment.SwitchFlowSlide

/**
 * The perks program switch flow: colours, texts, the slides pager and the confirmation slide.
 * The texts are read in the order of PerksSwitchFlow (disclaimer, its Markdown, button text,
 * slides, confirmation buttons, confirmation slide, target program).
 */
class FetchLoyaltySwitchFlowQuery : DatoCmsQuery<FetchLoyaltySwitchFlowQuery.Data> {
  override fun operationId(): String = OPERATION_ID

  override fun name(): OperationName = OPERATION_NAME

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun variables(): Operation.Variables = Operation.EMPTY_VARIABLES

  override fun wrapData(data: Data?): Data? = data

  /**
   * A null loyaltySwitchFlow gives Data with a null flow instead of an error, since the field is
   * declared nullable.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { reader ->
    Data(loyaltySwitchFlow = reader.readObject(Data.RESPONSE_FIELDS[0], LoyaltySwitchFlowReader))
  }

  data class Data(
    val loyaltySwitchFlow: LoyaltySwitchFlow?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], loyaltySwitchFlow?.marshaller())
    }

    companion object {
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("loyaltySwitchFlow", "loyaltySwitchFlow", null, true, null)
      )
    }
  }

  data class LoyaltySwitchFlow(
    val __typename: String,
    val id: String?,
    val backgroundTopImage: BackgroundTopImage?,
    val backgroundColor: BackgroundColor?,
    val textColor: TextColor?,
    val disclaimer: String?,
    val disclaimerMarkdown: String?,
    val buttonText: String?,
    val slides: List<Slide>,
    val confirmationPositiveButtonText: String?,
    val confirmationNegativeButtonText: String?,
    val confirmationSlide: ConfirmationSlide?,
    val targetRewardProgram: String?
  ) {
    /**
     * Writes indices 0 to 12 in order. A new field on LoyaltySwitchFlow needs both a
     * RESPONSE_FIELDS entry and a write here at the same position, or values land under the wrong
     * names.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeString(RESPONSE_FIELDS[1], id)
      writer.writeObject(RESPONSE_FIELDS[2], backgroundTopImage?.marshaller())
      writer.writeObject(RESPONSE_FIELDS[3], backgroundColor?.marshaller())
      writer.writeObject(RESPONSE_FIELDS[4], textColor?.marshaller())
      writer.writeString(RESPONSE_FIELDS[5], disclaimer)
      writer.writeString(RESPONSE_FIELDS[6], disclaimerMarkdown)
      writer.writeString(RESPONSE_FIELDS[7], buttonText)
      writer.writeList(RESPONSE_FIELDS[8], slides, LoyaltySwitchFlowMarshaller)
      writer.writeString(RESPONSE_FIELDS[9], confirmationPositiveButtonText)
      writer.writeString(RESPONSE_FIELDS[10], confirmationNegativeButtonText)
      writer.writeObject(RESPONSE_FIELDS[11], confirmationSlide?.marshaller())
      writer.writeString(RESPONSE_FIELDS[12], targetRewardProgram)
    }

    companion object {
      /**
       * slides is the only non-null field after __typename, matching the non-null List in the
       * model. targetRewardProgram is a plain nullable string here, so no value check happens
       * while parsing.
       */
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("id", "id", null, true, null),
        ResponseField.forObject("backgroundTopImage", "backgroundTopImage", null, true, null),
        ResponseField.forObject("backgroundColor", "backgroundColor", null, true, null),
        ResponseField.forObject("textColor", "textColor", null, true, null),
        ResponseField.forString("disclaimer", "disclaimer", null, true, null),
        ResponseField.forString("disclaimerMarkdown", "disclaimerMarkdown", null, true, null),
        ResponseField.forString("buttonText", "buttonText", null, true, null),
        ResponseField.forList("slides", "slides", null, false, null),
        ResponseField.forString("confirmationPositiveButtonText", "confirmationPositiveButtonText", null, true, null),
        ResponseField.forString("confirmationNegativeButtonText", "confirmationNegativeButtonText", null, true, null),
        ResponseField.forObject("confirmationSlide", "confirmationSlide", null, true, null),
        ResponseField.forString("targetRewardProgram", "targetRewardProgram", null, true, null)
      )
    }
  }

  data class BackgroundTopImage(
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

  /**
   * value holds the CMS colour's hex field: only the Kotlin name differs, and the response name
   * stays hex in RESPONSE_FIELDS and in the query.
   */
  data class BackgroundColor(
    val __typename: String,
    val value: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeString(RESPONSE_FIELDS[1], value)
    }

    companion object {
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("hex", "hex", null, true, null)
      )
    }
  }

  /**
   * Same hex mapping as BackgroundColor, as a separate type for the textColor selection.
   */
  data class TextColor(
    val __typename: String,
    val value: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeString(RESPONSE_FIELDS[1], value)
    }

    companion object {
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("hex", "hex", null, true, null)
      )
    }
  }

  data class Slide(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // The fragment's fields are written into this same slide object rather than under a key of
      // their own, matching how ...SwitchFlowSlide spreads into the slides selection.
      writer.writeFragment(fragments.switchFlowSlide.marshaller())
    }

    data class Fragments(
      val switchFlowSlide: SwitchFlowSlide
    ) {
      companion object {
        /**
         * A single fragment entry keyed on __typename; the SwitchFlowSlide fields themselves are
         * parsed into the fragment class, not listed here.
         */
        val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )
      }
    }

    companion object {
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
      )
    }
  }

  /**
   * Shaped like Slide, but holds the single nullable confirmationSlide object instead of a list
   * item.
   */
  data class ConfirmationSlide(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeFragment(fragments.switchFlowSlide.marshaller())
    }

    data class Fragments(
      val switchFlowSlide: SwitchFlowSlide
    ) {
      companion object {
        val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )
      }
    }

    companion object {
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
      )
    }
  }

  companion object {
    /**
     * The identifier Apollo can send in place of the document for persisted queries, so it has to
     * stay paired with QUERY_DOCUMENT.
     */
    const val OPERATION_ID: String =
        "2ee0d65d6673fc5073e15a930c9b23f75d438a8d82576a20d5ef69c5ee251c31"

    /**
     * The SwitchFlowSlide fragment definition follows the query because both slides and
     * confirmationSlide spread it; removing it would leave the spreads undefined. The fragment
     * asks the image service for webp at quality 70, filled to 512 pixels wide for the logo and
     * 128 for item images. It returns the URLs under the aliases logoImageUrl and imageUrl.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      query FetchLoyaltySwitchFlow {
        loyaltySwitchFlow {
          __typename
          id
          backgroundTopImage {
            __typename
            url
          }
          backgroundColor {
            __typename
            hex
          }
          textColor {
            __typename
            hex
          }
          disclaimer
          disclaimerMarkdown
          buttonText
          slides {
            __typename
            ...SwitchFlowSlide
          }
          confirmationPositiveButtonText
          confirmationNegativeButtonText
          confirmationSlide {
            __typename
            ...SwitchFlowSlide
          }
          targetRewardProgram
        }
      }
      fragment SwitchFlowSlide on SwitchFlowSlideRecord {
        __typename
        logoImage {
          __typename
          logoImageUrl: url(imgixParams: {fm: webp, q: 70, fit: fill, w: 512})
        }
        title
        items {
          __typename
          image {
            __typename
            imageUrl: url(imgixParams: {fm: webp, q: 70, fit: fill, w: 128})
          }
          title
          description
        }
        bottomText
      }
      """.trimIndent()
    )

    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "FetchLoyaltySwitchFlow"
    }
  }
}
