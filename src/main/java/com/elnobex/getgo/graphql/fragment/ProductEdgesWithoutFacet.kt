/*
 * Models one page of product results: paging cursors, an optional list of edges that each may hold
 * a product node, a total and a query id. invoke reads the top level by index and passes page info
 * and the edge list to readers named in the package; marshaller writes back by the same indexes,
 * nesting PageInfo.marshaller and passing edges to a list writer. Each nested level keeps its own
 * fields array, and its marshaller addresses only that array. A node writes only its __typename
 * itself; its product data comes from the productFields fragment.
 */
package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * The productEdgesWithoutFacet fragment: one page of products with its paging info.
 */
data class ProductEdgesWithoutFacet(
    val __typename: String,
    val pageInfo: PageInfo,
    val edges: List<Edge?>?,
    val total: Int?,
    val queryId: String?
) {
    fun marshaller() = ResponseFieldMarshaller { writer ->
        writer.writeString(fields[0], __typename)
        // pageInfo is non-null, so this object is always written.
        writer.writeObject(fields[1], pageInfo.marshaller())
        // edges may be null, and so may any of its items.
        writer.writeList(fields[2], edges, ProductEdgesWithoutFacetEdgesWriter)
        writer.writeInt(fields[3], total)
        writer.writeString(fields[4], queryId)
    }

    data class PageInfo(
        val __typename: String,
        val endCursor: String?,
        val startCursor: String?,
        val hasNextPage: Boolean
    ) {
        fun marshaller() = ResponseFieldMarshaller { writer ->
            writer.writeString(fields[0], __typename)
            writer.writeString(fields[1], endCursor)
            writer.writeString(fields[2], startCursor)
            writer.writeBoolean(fields[3], hasNextPage)
        }

        companion object {
            val fields: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("endCursor", "endCursor", null, true, null),
                ResponseField.forString("startCursor", "startCursor", null, true, null),
                ResponseField.forBoolean("hasNextPage", "hasNextPage", null, false, null))
        }
    }

    data class Edge(val __typename: String, val node: Node?) {
        fun marshaller() = ResponseFieldMarshaller { writer ->
            writer.writeString(fields[0], __typename)
            // A missing node gives writeObject a null marshaller.
            writer.writeObject(fields[1], node?.marshaller())
        }

        companion object {
            val fields: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forObject("node", "node", null, true, null))
        }
    }

    data class Node(val __typename: String, val fragments: Fragments) {
        fun marshaller() = ResponseFieldMarshaller { writer ->
            writer.writeString(fields[0], __typename)
            // The productFields fragment is written into the node's own writer right after the
            // type name.
            writer.writeFragment(fragments.productFields.marshaller())
        }

        data class Fragments(val productFields: ProductFields) {
            companion object {
                /**
                 * A single forFragment entry stands for the productFields spread.
                 */
                val fields: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null))
            }
        }

        companion object {
            /**
             * Two __typename entries: the marshaller only writes index 0.
             */
            val fields: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null))
        }
    }

    companion object {
        val fields: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forObject("pageInfo", "pageInfo", null, false, null),
            ResponseField.forList("edges", "edges", null, true, null),
            ResponseField.forInt("total", "total", null, true, null),
            ResponseField.forString("queryId", "queryId", null, true, null))

        /**
         * The !! makes a missing type name or page info throw, while a null edge list, total or
         * queryId is kept as null.
         */
        operator fun invoke(reader: ResponseReader) = ProductEdgesWithoutFacet(
            reader.readString(fields[0])!!,
            reader.readObject(fields[1], ProductEdgesWithoutFacetPageInfoReader)!!,
            reader.readList(fields[2], ProductEdgesWithoutFacetEdgesListReader),
            reader.readInt(fields[3]),
            reader.readString(fields[4]))
    }
}
