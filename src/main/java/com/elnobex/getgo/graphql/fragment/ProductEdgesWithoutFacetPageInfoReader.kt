/*
 * Reads the paging block of the product-edges fragment in field order: the typename, then optional
 * end and start cursors, then the hasNextPage flag.
 */
package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

public object ProductEdgesWithoutFacetPageInfoReader : Function1<ResponseReader, ProductEdgesWithoutFacet.PageInfo> {
  public override operator fun invoke(reader: ResponseReader): ProductEdgesWithoutFacet.PageInfo {
    val __typename = reader.readString(ProductEdgesWithoutFacet.PageInfo.fields[0])!!
    val endCursor = reader.readString(ProductEdgesWithoutFacet.PageInfo.fields[1])
    val startCursor = reader.readString(ProductEdgesWithoutFacet.PageInfo.fields[2])
    // Unlike the cursors, a missing hasNextPage throws through the !! assertion.
    val hasNextPage = reader.readBoolean(ProductEdgesWithoutFacet.PageInfo.fields[3])!!
    return ProductEdgesWithoutFacet.PageInfo(__typename=__typename, endCursor=endCursor,
        startCursor=startCursor, hasNextPage=hasNextPage)
  }
}
