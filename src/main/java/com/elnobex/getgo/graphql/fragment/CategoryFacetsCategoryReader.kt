/*
 * Reads one category facet entry as its typename plus a categoryFields fragment parsed by
 * CategoryFieldsReader; if either is null, an assertion throws.
 */
package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

object CategoryFacetsCategoryReader : (ResponseReader) -> CategoryFacetsFields.Category {
    override fun invoke(reader: ResponseReader): CategoryFacetsFields.Category = CategoryFacetsFields.Category(__typename = reader
            .readString(CategoryFacetsFields.Category.fields[0])!!, fragments = CategoryFacetsFields.Category.Fragments(reader
            .readFragment(CategoryFacetsFields.Category.Fragments.fields[0], CategoryFieldsReader)!!))
}
