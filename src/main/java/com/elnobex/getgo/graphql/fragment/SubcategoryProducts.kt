/*
 * Holds the response models for a subcategory's product edges and writes them back out through
 * Apollo's ResponseFieldMarshaller. An edge writes its typename and passes its node's marshaller
 * to writeObject. The node writes its typename and ID-typed objectId, then the product tile
 * fragment. The tile writes its id, title and image list. Each marshaller picks fields by index
 * from its companion's fields array, so that array's order must match the writes.
 */
package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.elnobex.getgo.graphql.type.CustomType

/**
 * One edge of a subcategory's product list; its node is read by SubcategoryProductsEdgeNodeReader.
 */
data class SubcategoryProducts(val __typename: String, val node: SubcategoryProductsNode?) {
    fun marshaller() = ResponseFieldMarshaller { writer ->
        writer.writeString(fields[0], __typename)
        // The node field is declared nullable (true), so a missing node is written as null.
        writer.writeObject(fields[1], node?.marshaller())
    }

    companion object {
        val fields: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forObject("node", "node", null, true, null))
    }
}

/**
 * The product node of a subcategory edge: its object id and the product tile fragment.
 */
data class SubcategoryProductsNode(val __typename: String, val objectId: String?, val fragments: Fragments) {
    fun marshaller() = ResponseFieldMarshaller { writer ->
        writer.writeString(fields[0], __typename)
        // The cast holds only because fields[1] is built with forCustomType; objectId goes out as
        // CustomType.ID.
        writer.writeCustom(fields[1] as ResponseField.CustomTypeField, objectId)
        // The fragment is written into this same object, not as a nested field, so the tile's id,
        // title and images sit beside __typename.
        writer.writeFragment(fragments.productTileContainer_product.marshaller())
    }

    data class Fragments(val productTileContainer_product: ProductTileContainer_product) {
        companion object {
            val fields: Array<ResponseField> = arrayOf(
                ResponseField.forFragment("__typename", "__typename", null))
        }
    }

    companion object {
        val fields: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forCustomType("objectId", "objectId", null, true, CustomType.ID, null))
    }
}

/**
 * The ProductTileContainer_product fragment: what a product tile shows.
 */
data class ProductTileContainer_product(val id: String, val title: String, val images: List<Image?>?) {
    fun marshaller() = ResponseFieldMarshaller { writer ->
        writer.writeString(fields[0], id)
        writer.writeString(fields[1], title)
        // A null images list is allowed because the field is declared nullable;
        // ProductTileContainerProductImagesWriter writes each entry.
        writer.writeList(fields[2], images, ProductTileContainerProductImagesWriter)
    }

    data class Image(val url: String, val alt: String?, val caption: String?) {
        fun marshaller() = ResponseFieldMarshaller { writer ->
            writer.writeString(fields[0], url)
            // Unlike url, alt and caption are declared nullable and may be written as null.
            writer.writeString(fields[1], alt)
            writer.writeString(fields[2], caption)
        }

        companion object {
            val fields: Array<ResponseField> = arrayOf(
                ResponseField.forString("url", "url", null, false, null),
                ResponseField.forString("alt", "alt", null, true, null),
                ResponseField.forString("caption", "caption", null, true, null))
        }
    }

    companion object {
        val fields: Array<ResponseField> = arrayOf(
            ResponseField.forString("id", "id", null, false, null),
            ResponseField.forString("title", "title", null, false, null),
            ResponseField.forList("images", "images", null, true, null))
    }
}
