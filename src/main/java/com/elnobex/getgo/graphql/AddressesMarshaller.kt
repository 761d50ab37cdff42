/*
 * Serializes a nullable address list into a response list writer, one item per element, using each
 * address's own marshaller.
 */
package com.elnobex.getgo.graphql

import com.apollographql.apollo.api.internal.ResponseWriter

object AddressesMarshaller : (List<FetchUserAddressesQuery.Address?>?, ResponseWriter.ListItemWriter) -> Unit {
    override fun invoke(
        list: List<FetchUserAddressesQuery.Address?>?,
        listItemWriter: ResponseWriter.ListItemWriter) {
        if (list != null) {
            for (listItem in list) {
                // A null element still takes a slot and is written as a null item.
                listItemWriter.writeObject(if (listItem == null) null else listItem.marshaller())
            }
        }
    }
}
