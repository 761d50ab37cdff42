/*
 * Turns the couponEdges GraphQL fragment from an Apollo response into nested immutable data
 * classes: a page of coupon edges with paging info, facet counts and a total. Each class has a
 * companion invoke that takes a ResponseReader and reads its fields by position from its own
 * responseFields array, going down into child objects and lists through nested reader lambdas.
 * Node, Category and MetaCouponType pass the same reader on to their Fragments classes, which read
 * the named fragment spreads as part of the same object. The list writers in this package do the
 * reverse, writing each non-null item through its marshaller and each null item as null.
 */
package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Root of the parsed fragment; pageInfo and facetCounts must be present, while edges and total may
 * be null to match their optional response fields.
 */
data class CouponEdges(
    val __typename: String,
    val pageInfo: PageInfo,
    val facetCounts: FacetCounts,
    val edges: List<Edge?>?,
    val total: Int?
) {
    companion object {
        /**
         * GraphQL text of the fragment; its spreads of couponCategoryFacetFields,
         * metaCouponTypeFacetFields and couponFields are what the nested Fragments classes read.
         */
        val FRAGMENT_DEFINITION = "fragment couponEdges on CouponConnection { __typename pageInfo { __typename endCursor startCursor hasNextPage } facetCounts { __typename categories { __typename ...couponCategoryFacetFields } metaCouponTypes { __typename ...metaCouponTypeFacetFields } } edges { __typename node { __typename ...couponFields } } total }"

        /**
         * Reads the five fields in the order they sit in responseFields; each `!!` throws
         * NullPointerException when a required field comes back null, so a malformed response
         * fails here and not later.
         */
        operator fun invoke(reader: ResponseReader): CouponEdges {
            val __typename = reader.readString(responseFields[0])!!
            // readObject gives the lambda a reader scoped to the pageInfo object, so PageInfo
            // reads its own fields from there.
            val pageInfo = reader.readObject<PageInfo>(responseFields[1]) { reader ->
                PageInfo(reader)
            }!!
            val facetCounts = reader.readObject<FacetCounts>(responseFields[2]) { reader ->
                FacetCounts(reader)
            }!!
            // A missing edges list leaves edges null; inside a list, a null element stays a null
            // entry, which is why the type is List<Edge?>?.
            val edges = reader.readList<Edge>(responseFields[3]) { reader ->
                reader.readObject<Edge> { reader ->
                    Edge(reader)
                }
            }
            // Nullable Int, so a response without total gives null and not zero.
            val total = reader.readInt(responseFields[4])

            return CouponEdges(__typename, pageInfo, facetCounts, edges, total)
        }
        
        /**
         * Indexes here are positional and are read by invoke, so reordering or inserting entries
         * without changing invoke makes it read the wrong fields; the fourth argument marks the
         * field as optional.
         */
        val responseFields: Array<ResponseField> = arrayOf(
            ResponseField.forString(
                "__typename",
                "__typename",
                null,
                false,
                null
            ),
            ResponseField.forObject(
                "pageInfo",
                "pageInfo",
                null,
                false,
                null
                ),
            ResponseField.forObject(
                "facetCounts",
                "facetCounts",
                null,
                false,
                null
                ),
            ResponseField.forList(
                "edges",
                "edges",
                null,
                true,
                null
            ),
            ResponseField.forInt(
                "total",
                "total",
                null,
                true,
                null
            )
               )
    }

    
     /**
      * Cursor paging state; both cursors may be null, while hasNextPage is required.
      */
     data class PageInfo(
        val __typename: String,
        val endCursor: String?,
        val startCursor: String?,
        val hasNextPage: Boolean
    ) {
        companion object {
            operator fun invoke(reader: ResponseReader): PageInfo {
                val __typename = reader.readString(responseFields[0])!!
                val endCursor = reader.readString(responseFields[1])
                val startCursor = reader.readString(responseFields[2])
                // A missing hasNextPage throws instead of defaulting to false, so paging code
                // never takes a missing flag for the last page.
                val hasNextPage = reader.readBoolean(responseFields[3])!!

                return PageInfo(__typename, endCursor, startCursor, hasNextPage)
            }
            
            /**
             * Same order as the reads in invoke: typename, endCursor, startCursor, hasNextPage.
             */
            val responseFields: Array<ResponseField> = arrayOf(
                ResponseField.forString(
                    "__typename",
                    "__typename",
                    null,
                    false,
                    null
                ),
                ResponseField.forString(
                    "endCursor",
                    "endCursor",
                    null,
                    true,
                    null
                ),
                ResponseField.forString(
                    "startCursor",
                    "startCursor",
                    null,
                    true,
                    null
                ),
                ResponseField.forBoolean(
                    "hasNextPage",
                    "hasNextPage",
                    null,
                    false,
                    null
                )
                                   )
        }
    }

    
     /**
      * Facet totals for filtering; either list may be null, and either may hold null entries.
      */
     data class FacetCounts(
        val __typename: String,
        val categories: List<Category?>?,
        val metaCouponTypes: List<MetaCouponType?>?
    ) {
        companion object {
            operator fun invoke(reader: ResponseReader): FacetCounts {
                val __typename = reader.readString(responseFields[0])!!
                // Each list element gets its own object reader, so Category.invoke reads from that
                // element and not from the facetCounts object.
                val categories = reader.readList<Category>(responseFields[1]) { reader ->
                    reader.readObject<Category> { reader ->
                        Category(reader)
                    }
                }
                val metaCouponTypes = reader.readList<MetaCouponType>(responseFields[2]) { reader ->
                    reader.readObject<MetaCouponType> { reader ->
                        MetaCouponType(reader)
                    }
                }

                return FacetCounts(__typename, categories, metaCouponTypes)
            }
            
            val responseFields: Array<ResponseField> = arrayOf(
                ResponseField.forString(
                    "__typename",
                    "__typename",
                    null,
                    false,
                    null
                    ),
                ResponseField.forList(
                    "categories",
                    "categories",
                    null,
                    true,
                    null
                    ),
                ResponseField.forList(
                    "metaCouponTypes",
                    "metaCouponTypes",
                    null,
                    true,
                    null
                    )
                                   )
        }
    }

    
     /**
      * A coupon node; its coupon data lives only in fragments.couponFields, not in direct fields.
      */
     data class Node(
        val __typename: String,
        val fragments: Fragments
    ) {
        companion object {
            operator fun invoke(reader: ResponseReader): Node {
                val __typename = reader.readString(responseFields[0])!!
                // Fragments reads from the same reader as the node, so the fragment's fields come
                // from the node object itself.
                val fragments = Fragments(reader)

                return Node(__typename, fragments)
            }
            
            /**
             * invoke reads only index 0 from this array; the fragment read uses the Fragments
             * array.
             */
            val responseFields: Array<ResponseField> = arrayOf(
                ResponseField.forString(
                    responseName = "__typename",
                    fieldName = "__typename",
                    arguments = emptyMap(),
                    optional = false,
                    conditions = emptyList()
                ),
                ResponseField.forString(
                    responseName = "__typename",
                    fieldName = "__typename",
                    arguments = emptyMap(),
                    optional = false,
                    conditions = emptyList()
                )
            )
        }
    
         /**
          * Wraps the couponFields spread so the node can reach the shared CouponFields type.
          */
         data class Fragments(
            val couponFields: CouponFields
        ) {
            companion object {
                operator fun invoke(reader: ResponseReader): Fragments {
                    // readFragment is given a forFragment field; the `!!` makes a null result
                    // throw and not leave couponFields empty.
                    val couponFields =
                        reader.readFragment<CouponFields>(responseFields[0]) { reader ->
                            CouponFields(reader)
                        }!!

                    return Fragments(couponFields)
                }
                
                /**
                 * One forFragment entry keyed on __typename, read at index 0 by invoke above.
                 */
                val responseFields: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment(
                        responseName = "__typename",
                        fieldName = "__typename",
                        conditions = emptyList()
                    )
                )
            }
        }
    }
    
    
     /**
      * One entry in the categories facet list; its data comes from the couponCategoryFacetFields
      * fragment.
      */
     data class Category(
        val __typename: String,
        val fragments: Fragments
    ) {
        companion object {
            operator fun invoke(reader: ResponseReader): Category {
                val __typename = reader.readString(responseFields[0])!!
                // Reads the fragment from the category's own reader, just after its typename.
                val fragments = Fragments(reader)

                return Category(__typename, fragments)
            }
            
            val responseFields: Array<ResponseField> = arrayOf(
                ResponseField.forString(
                    responseName = "__typename",
                    fieldName = "__typename",
                    arguments = emptyMap(),
                    optional = false,
                    conditions = emptyList()
                ),
                ResponseField.forString(
                    responseName = "__typename",
                    fieldName = "__typename",
                    arguments = emptyMap(),
                    optional = false,
                    conditions = emptyList()
                )
            )
        }
    
         /**
          * Holds the category facet fragment; CategoriesWriter later writes each category back
          * through CategoryMarshaller.
          */
         data class Fragments(
            val couponCategoryFacetFields: CouponCategoryFacetFields
        ) {
            companion object {
                operator fun invoke(reader: ResponseReader): Fragments {
                    // Throws if the fragment read gives null, so every Category always carries its
                    // facet fields.
                    val couponCategoryFacetFields =
                        reader.readFragment<CouponCategoryFacetFields>(responseFields[0]) { reader ->
                            CouponCategoryFacetFields(reader)
                        }!!

                    return Fragments(couponCategoryFacetFields)
                }
                
                val responseFields: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment(
                        responseName = "__typename",
                        fieldName = "__typename",
                        conditions = emptyList()
                    )
                )
            }
        }
    }
    
    
     /**
      * One entry in the metaCouponTypes facet list, shaped like Category but carrying
      * metaCouponTypeFacetFields.
      */
     data class MetaCouponType(
        val __typename: String,
        val fragments: Fragments
    ) {
        companion object {
            operator fun invoke(reader: ResponseReader): MetaCouponType {
                val __typename = reader.readString(responseFields[0])!!
                // Same reader as the meta coupon type, so the fragment reads that object's fields.
                val fragments = Fragments(reader)

                return MetaCouponType(__typename, fragments)
            }
            
            val responseFields: Array<ResponseField> = arrayOf(
                ResponseField.forString(
                    responseName = "__typename",
                    fieldName = "__typename",
                    arguments = emptyMap(),
                    optional = false,
                    conditions = emptyList()
                ),
                ResponseField.forString(
                    responseName = "__typename",
                    fieldName = "__typename",
                    arguments = emptyMap(),
                    optional = false,
                    conditions = emptyList()
                )
            )
        }
    
         /**
          * Holds the meta coupon type facet fragment; MetaCouponTypesWriter writes these back
          * through MetaCouponTypeMarshaller.
          */
         data class Fragments(
            val metaCouponTypeFacetFields: MetaCouponTypeFacetFields
        ) {
            companion object {
                operator fun invoke(reader: ResponseReader): Fragments {
                    // A null fragment result throws here and not later when the facet fields are
                    // used.
                    val metaCouponTypeFacetFields =
                        reader.readFragment<MetaCouponTypeFacetFields>(responseFields[0]) { reader ->
                            MetaCouponTypeFacetFields(reader)
                        }!!

                    return Fragments(metaCouponTypeFacetFields)
                }
                
                val responseFields: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment(
                        responseName = "__typename",
                        fieldName = "__typename",
                        conditions = emptyList()
                    )
                )
            }
        }
    }

    
     /**
      * One connection edge; node is optional, so an edge can exist without a coupon.
      */
     data class Edge(
        val __typename: String,
        val node: Node?
    ) {
        companion object {
            operator fun invoke(reader: ResponseReader): Edge {
                val __typename = reader.readString(responseFields[0])!!
                // Unlike pageInfo there is no `!!`, so a missing node gives Edge(node = null);
                // EdgesWriter writes each non-null edge back through EdgeMarshaller.
                val node = reader.readObject<Node>(responseFields[1]) { reader ->
                    Node(reader)
                }

                return Edge(__typename, node)
            }
            
            val responseFields: Array<ResponseField> = arrayOf(
                ResponseField.forString(
                    responseName = "__typename",
                    fieldName = "__typename",
                    arguments = emptyMap(),
                    optional = false,
                    conditions = emptyList()
                ),
                ResponseField.forObject(
                    responseName = "node",
                    fieldName = "node",
                    arguments = emptyMap(),
                    optional = true,
                    conditions = emptyList()
                )
            )
        }
    }
}
