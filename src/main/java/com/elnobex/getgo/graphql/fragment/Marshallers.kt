/*
 * Writes the nested objects of the address, coupon-edge and product fragments back out through an
 * Apollo ResponseWriter, one ResponseFieldMarshaller class per nested type. Each marshal call
 * addresses fields only by index into the owning type's field array, so the order of those arrays
 * decides where every value lands. Types that spread a fragment write just their __typename at
 * index 0 and then pass the writer to that fragment's own marshaller through writeFragment.
 * CouponEdgesMarshaller sits on top: it builds inline marshallers for page info and facet counts
 * and hands its lists to writers named in the package.
 */
package com.elnobex.getgo.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseWriter

// Marshallers the list writers and fragments of this package name: each writes an object back in
// the shape its reader reads, the type name first and then its fields or fragment.

class LocationWrapper(private val location: AddressFields.Location) : ResponseFieldMarshaller {
    /**
     * Latitude and longitude go out with writeString, exactly as held, at indexes 1 and 2 of
     * AddressFields.Location.fields.
     */
    override fun marshal(writer: ResponseWriter) {
        writer.writeString(AddressFields.Location.fields[0], location.__typename)
        writer.writeString(AddressFields.Location.fields[1], location.lat)
        writer.writeString(AddressFields.Location.fields[2], location.lng)
    }
}

class EdgeMarshaller(private val edge: CouponEdges.Edge) : ResponseFieldMarshaller {
    override fun marshal(writer: ResponseWriter) {
        writer.writeString(CouponEdges.Edge.responseFields[0], edge.__typename)
        // When node is null the let yields null and writeObject receives no marshaller for index
        // 1; otherwise an inline marshaller writes the node's type name before its couponFields
        // fragment, both into the node's own writer.
        writer.writeObject(CouponEdges.Edge.responseFields[1], edge.node?.let { node ->
            ResponseFieldMarshaller { nodeWriter ->
                nodeWriter.writeString(CouponEdges.Node.responseFields[0], node.__typename)
                nodeWriter.writeFragment(node.fragments.couponFields.marshaller())
            }
        })
    }
}

class CategoryMarshaller(private val category: CouponEdges.Category) : ResponseFieldMarshaller {
    override fun marshal(writer: ResponseWriter) {
        writer.writeString(CouponEdges.Category.responseFields[0], category.__typename)
        // Everything beyond the type name comes from the couponCategoryFacetFields fragment's
        // marshaller, written into this same writer.
        writer.writeFragment(category.fragments.couponCategoryFacetFields.marshaller())
    }
}

class MetaCouponTypeMarshaller(private val type: CouponEdges.MetaCouponType) : ResponseFieldMarshaller {
    override fun marshal(writer: ResponseWriter) {
        writer.writeString(CouponEdges.MetaCouponType.responseFields[0], type.__typename)
        writer.writeFragment(type.fragments.metaCouponTypeFacetFields.marshaller())
    }
}

class CouponMarshaller(private val coupon: ProductFields.Coupon) : ResponseFieldMarshaller {
    override fun marshal(writer: ResponseWriter) {
        writer.writeString(ProductFields.Coupon.responseFields[0], coupon.__typename)
        writer.writeFragment(coupon.fragments.couponFields.marshaller())
    }
}

class ImageMarshaller(private val image: ProductFields.Image) : ResponseFieldMarshaller {
    override fun marshal(writer: ResponseWriter) {
        writer.writeString(ProductFields.Image.responseFields[0], image.__typename)
        writer.writeFragment(image.fragments.imageFields.marshaller())
    }
}

class NutritionFactMarshaller(private val fact: ProductFields.NutritionFact) : ResponseFieldMarshaller {
    override fun marshal(writer: ResponseWriter) {
        writer.writeString(ProductFields.NutritionFact.responseFields[0], fact.__typename)
        writer.writeFragment(fact.fragments.nutritionFactsFields.marshaller())
    }
}

class PromoMarshaller(private val promo: ProductFields.Promo) : ResponseFieldMarshaller {
    override fun marshal(writer: ResponseWriter) {
        writer.writeString(ProductFields.Promo.responseFields[0], promo.__typename)
        writer.writeFragment(promo.fragments.promoFields.marshaller())
    }
}

class RestrictionMarshaller(private val restriction: ProductFields.Restriction) : ResponseFieldMarshaller {
    override fun marshal(writer: ResponseWriter) {
        writer.writeString(ProductFields.Restriction.responseFields[0], restriction.__typename)
        // The enum goes out as its rawValue string at index 1, the field the response names
        // restrictionType.
        writer.writeString(ProductFields.Restriction.responseFields[1], restriction.type.rawValue)
    }
}

class CouponEdgesMarshaller(private val edges: CouponEdges) : ResponseFieldMarshaller {
    override fun marshal(writer: ResponseWriter) {
        writer.writeString(CouponEdges.responseFields[0], edges.__typename)
        // The page info is written unconditionally as an inline object: type name, end cursor,
        // start cursor, then hasNextPage, matching the indexes of
        // CouponEdges.PageInfo.responseFields.
        writer.writeObject(CouponEdges.responseFields[1], ResponseFieldMarshaller { pageWriter ->
            val pageInfo = edges.pageInfo
            pageWriter.writeString(CouponEdges.PageInfo.responseFields[0], pageInfo.__typename)
            pageWriter.writeString(CouponEdges.PageInfo.responseFields[1], pageInfo.endCursor)
            pageWriter.writeString(CouponEdges.PageInfo.responseFields[2], pageInfo.startCursor)
            pageWriter.writeBoolean(CouponEdges.PageInfo.responseFields[3], pageInfo.hasNextPage)
        })
        // Facet counts follow the same pattern; each of its two lists is handed to a list writer
        // named in the package rather than written item by item here.
        writer.writeObject(CouponEdges.responseFields[2], ResponseFieldMarshaller { facetWriter ->
            val facets = edges.facetCounts
            facetWriter.writeString(CouponEdges.FacetCounts.responseFields[0], facets.__typename)
            facetWriter.writeList(CouponEdges.FacetCounts.responseFields[1], facets.categories, CategoriesWriter)
            facetWriter.writeList(CouponEdges.FacetCounts.responseFields[2], facets.metaCouponTypes, MetaCouponTypesWriter)
        })
        writer.writeList(CouponEdges.responseFields[3], edges.edges, EdgesWriter)
        writer.writeInt(CouponEdges.responseFields[4], edges.total)
    }
}
