/*
 * Builds a user record from a GraphQL response and writes it back out, using Apollo's reader and
 * writer. Reading and writing both look up the shared responseFields array by index, so each slot
 * must stay aligned with the matching constructor argument and marshaller call. A user's phone
 * number is a nested object that carries only its type name. Its remaining content is read and
 * written by the PhoneFields fragment through the Fragments wrapper.
 */
package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.elnobex.getgo.graphql.type.CustomType

data class UserFields(
  val __typename: String,
  val email: String,
  val firstName: String?,
  val id: String,
  val lastName: String?,
  val phoneNumber: PhoneNumber?,
  val identityToken: String,
  val birthDateIso: String?,
  val rewardsMembershipId: String?
) {
  /**
   * Writes the fields in responseFields order. Index 3 is cast to CustomTypeField because id is
   * declared with forCustomType.
   */
  fun marshaller() = ResponseFieldMarshaller { writer ->
    writer.writeString(responseFields[0], __typename)
    writer.writeString(responseFields[1], email)
    writer.writeString(responseFields[2], firstName)
    writer.writeCustom(responseFields[3] as ResponseField.CustomTypeField, id)
    writer.writeString(responseFields[4], lastName)
    // When phoneNumber is null, a null marshaller is passed, so the writer records the object as
    // absent.
    writer.writeObject(responseFields[5], phoneNumber?.marshaller())
    writer.writeString(responseFields[6], identityToken)
    writer.writeString(responseFields[7], birthDateIso)
    writer.writeString(responseFields[8], rewardsMembershipId)
  }

  companion object {
    @JvmField
    val responseFields: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),

      ResponseField.forString("email", "email", null, false, null),

      ResponseField.forString("firstName", "firstName", null, true, null),

      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),

      ResponseField.forString("lastName", "lastName", null, true, null),

      ResponseField.forObject("phoneNumber", "phoneNumber", null, true, null),

      ResponseField.forString("identityToken", "identityToken", null, false, null),

      ResponseField.forString("birthDateIso", "birthDateIso", null, true, null),

      ResponseField.forString("rewardsMembershipId", "rewardsMembershipId", null, true, null)
    )

    /**
     * The fields in this fragment text appear in the same order as responseFields. phoneNumber
     * pulls in the phoneFields fragment.
     */
    val FRAGMENT_DEFINITION = "fragment userFields on User { __typename email firstName id lastName phoneNumber { __typename ...phoneFields } identityToken birthDateIso rewardsMembershipId }"

    @JvmStatic
    operator fun invoke(reader: ResponseReader): UserFields = with(reader) {
      UserFields(
        readString(responseFields[0])!!,
        readString(responseFields[1])!!,
        readString(responseFields[2]),
        readCustomType<String>(responseFields[3] as ResponseField.CustomTypeField)!!,
        readString(responseFields[4]),
        readObject<PhoneNumber>(responseFields[5]) { reader -> PhoneNumber(reader) },
        readString(responseFields[6])!!,
        readString(responseFields[7]),
        readString(responseFields[8])
      )
    }
  }

  data class PhoneNumber(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller() = ResponseFieldMarshaller { writer ->
      writer.writeString(responseFields[0], __typename)
      // The type name is written first, then the fragment content is written with the same writer.
      fragments.marshaller().marshal(writer)
    }

    companion object {
      @JvmField
      val responseFields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),

        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      @JvmStatic
      operator fun invoke(reader: ResponseReader): PhoneNumber = with(reader) {
        PhoneNumber(
          readString(responseFields[0])!!,
          Fragments(reader)
        )
      }
    }

    data class Fragments(
      val phoneFields: PhoneFields
    ) {
      fun marshaller() = ResponseFieldMarshaller { writer ->
        phoneFields.marshaller().marshal(writer)
      }

      companion object {
        @JvmField
        val responseFields: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", emptyList())
        )

        @JvmStatic
        operator fun invoke(reader: ResponseReader): Fragments = with(reader) {
          Fragments(
            readFragment<PhoneFields>(responseFields[0]) { reader -> PhoneFields(reader) }!!
          )
        }
      }
    }
  }
}
