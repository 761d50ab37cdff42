/*
 * Models the categoryFields fragment and the categoryFacetsFields fragment that wraps it.
 * CategoryFields writes its ten values back through marshaller, index by index into the
 * companion's fields array. Its ancestors and children hold Ancestors and Child entries that share
 * one three-field layout from categoryRefFields. CategoryFacetsFields lists categories, each a
 * Category carrying a CategoryFields instance in its Fragments.
 */
package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.elnobex.getgo.graphql.type.CustomType

/**
 * The categoryFields fragment: a catalog category with its place in the tree. It is read by
 * CategoryFieldsReader in the order of [fields].
 */
data class CategoryFields(
    val __typename: String,
    val ancestors: List<Ancestors?>?,
    val children: List<Child?>?,
    val childCount: Int,
    val description: String?,
    val id: String?,
    val imageUrl: String?,
    val name: String,
    val path: String,
    val level: String?
) {
    /**
     * Each write uses the entry at the same index as the property's place in fields, from
     * __typename at 0 to level at 9; reordering fields without these calls mismatches names and
     * types.
     */
    fun marshaller() = ResponseFieldMarshaller { writer ->
        writer.writeString(fields[0], __typename)
        writer.writeList(fields[1], ancestors, AncestorsListWriter)
        writer.writeList(fields[2], children, ChildrenListWriter)
        writer.writeInt(fields[3], childCount)
        writer.writeString(fields[4], description)
        // The cast holds only while fields[5] is built with forCustomType; id is the ID custom
        // type and may be null.
        writer.writeCustom(fields[5] as ResponseField.CustomTypeField, id)
        writer.writeString(fields[6], imageUrl)
        writer.writeString(fields[7], name)
        writer.writeString(fields[8], path)
        writer.writeString(fields[9], level)
    }

    /**
     * A category above this one in the tree.
     */
    data class Ancestors(val __typename: String, val externalId: String?, val name: String) {
        fun marshaller() = ResponseFieldMarshaller { writer ->
            writer.writeString(FIELDS[0], __typename)
            writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, externalId)
            writer.writeString(FIELDS[2], name)
        }

        companion object {
            /**
             * categoryRefFields returns a new array on every call, so Ancestors and Child each own
             * a separate array with the same three entries.
             */
            val FIELDS: Array<ResponseField> = categoryRefFields()
        }
    }

    /**
     * A category right below this one.
     */
    data class Child(val __typename: String, val externalId: String?, val name: String) {
        fun marshaller() = ResponseFieldMarshaller { writer ->
            writer.writeString(FIELDS[0], __typename)
            writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, externalId)
            writer.writeString(FIELDS[2], name)
        }

        companion object {
            val FIELDS: Array<ResponseField> = categoryRefFields()
        }
    }

    companion object {
        /**
         * The nullable flags follow the property types: __typename, childCount, name and path are
         * non-null and the rest may be null. The Kotlin list types also allow null items.
         */
        val fields: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forList("ancestors", "ancestors", null, true, null),
            ResponseField.forList("children", "children", null, true, null),
            ResponseField.forInt("childCount", "childCount", null, false, null),
            ResponseField.forString("description", "description", null, true, null),
            ResponseField.forCustomType("id", "id", null, true, CustomType.ID, null),
            ResponseField.forString("imageUrl", "imageUrl", null, true, null),
            ResponseField.forString("name", "name", null, false, null),
            ResponseField.forString("path", "path", null, false, null),
            ResponseField.forString("level", "level", null, true, null)
        )

        /**
         * Private to the companion but callable from the nested companions. Index 1 is the
         * externalId custom type, which the nested marshallers cast to CustomTypeField.
         */
        private fun categoryRefFields(): Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forCustomType("externalId", "externalId", null, true, CustomType.ID, null),
            ResponseField.forString("name", "name", null, false, null)
        )
    }
}

/**
 * The categoryFacetsFields fragment: the categories a search result falls in, each carrying
 * categoryFields.
 */
data class CategoryFacetsFields(val __typename: String, val categories: List<Category?>?) {
    data class Category(val __typename: String, val fragments: Fragments) {
        /**
         * Holds the categoryFields data of one facet entry; its fields has a single fragment entry
         * keyed on __typename.
         */
        data class Fragments(val categoryFields: CategoryFields) {
            companion object {
                val fields: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null))
            }
        }

        companion object {
            val fields: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null))
        }
    }
}
