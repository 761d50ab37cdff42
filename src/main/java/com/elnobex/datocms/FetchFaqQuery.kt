/*
 * Describes a CMS query that fetches one FAQ record with its titled sections of questions, and
 * converts between the JSON response and these data classes. The mapper reads the top-level faq
 * object through the reader it is given. Each class's marshaller writes its fields back one by
 * one, looked up by position in its own RESPONSE_FIELDS, and hands the nested lists to their
 * writers. The query takes no variables.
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
 * The FAQ screen's content: one FAQ record holding titled sections of questions.
 */
class FetchFaqQuery : DatoCmsQuery<FetchFaqQuery.Data> {
  override fun operationId(): String = OPERATION_ID

  override fun name(): OperationName = OPERATION_NAME

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun variables(): Operation.Variables = Operation.EMPTY_VARIABLES

  override fun wrapData(data: Data?): Data? = data

  /**
   * Reads only the one faq field; a null faq in the response gives Data(faq = null) rather than a
   * failure, since the field is declared nullable.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { reader ->
    Data(faq = reader.readObject(Data.RESPONSE_FIELDS[0], FetchFaqQueryDataFaqReader))
  }

  data class Data(
    val faq: Faq?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], faq?.marshaller())
    }

    companion object {
      /**
       * Each marshaller looks fields up by index, so these arrays' order is load-bearing:
       * inserting an entry before an existing one without shifting the indices writes values under
       * the wrong names.
       */
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("faq", "faq", null, true, null)
      )
    }
  }

  data class Faq(
    val __typename: String,
    val sections: List<Section>
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeList(RESPONSE_FIELDS[1], sections, FetchFaqQueryFaqSectionsWriter)
    }

    companion object {
      /**
       * sections is declared non-null, so the list has to be present in the response even when it
       * is empty; a section's title, by contrast, may be null.
       */
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("sections", "sections", null, false, null)
      )
    }
  }

  data class Section(
    val __typename: String,
    val title: String?,
    val questions: List<Question>
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeString(RESPONSE_FIELDS[1], title)
      writer.writeList(RESPONSE_FIELDS[2], questions, FetchFaqQuerySectionQuestionsWriter)
    }

    companion object {
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("title", "title", null, true, null),
        ResponseField.forList("questions", "questions", null, false, null)
      )
    }
  }

  data class Question(
    val __typename: String,
    val question: String?,
    val answer: String?,
    val `private`: Boolean?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeString(RESPONSE_FIELDS[1], question)
      writer.writeString(RESPONSE_FIELDS[2], answer)
      // private is a custom Boolean scalar, so it goes through writeCustom; the cast to
      // CustomTypeField holds only while index 3 is the forCustomType entry below.
      writer.writeCustom(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField, `private`)
    }

    companion object {
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("question", "question", null, true, null),
        ResponseField.forString("answer", "answer", null, true, null),
        ResponseField.forCustomType("private", "private", null, true, CustomType.BOOLEANTYPE, null)
      )
    }
  }

  companion object {
    const val OPERATION_ID: String =
        "e3865b468a55f9dc2af901faa1a50fb5ceabc0b9d23262f1e1390be0f7682a00"

    /**
     * Minified once when the companion loads; every __typename selected here matches the non-null
     * __typename field declared on the class it fills.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      query FetchFaq {
        faq {
          __typename
          sections {
            __typename
            title
            questions {
              __typename
              question
              answer
              private
            }
          }
        }
      }
      """.trimIndent()
    )

    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "FetchFaq"
    }
  }
}
