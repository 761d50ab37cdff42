/*
 * Writes a list of addresses item by item through each address's own marshaller.
 */
package com.elnobex.getgo.graphql

import com.elnobex.getgo.graphql.FetchUserAddressesQuery.Address
import com.apollographql.apollo.api.internal.ResponseWriter

object AddressesWriter : Function2<List<Address?>?, ResponseWriter.ListItemWriter, Unit> {
    override fun invoke(list: List<Address?>?, listItemWriter: ResponseWriter.ListItemWriter) {
        // A null list writes nothing, and a null entry passes a null marshaller to writeObject.
        list?.forEach { listItemWriter.writeObject(it?.marshaller()) }
    }
}
