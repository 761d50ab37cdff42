/*
 * Writes an address list one item at a time through each item's own marshaller; a null list writes
 * nothing and a null item passes a null marshaller.
 */
package com.elnobex.getgo.graphql

import com.apollographql.apollo.api.internal.ResponseWriter

object UserAddressListWriter : (List<UserAddressItem?>?, ResponseWriter.ListItemWriter) -> Unit {
    override fun invoke(list: List<UserAddressItem?>?, listItemWriter: ResponseWriter.ListItemWriter) {
        list?.forEach { value: UserAddressItem? -> listItemWriter.writeObject(value?.marshaller()) }
    }
}
