/*
 * Reads one address item as its typename plus an addressFields fragment parsed by
 * AddressFieldsReader; a null typename or a null fragment makes an assertion throw.
 */
package com.elnobex.getgo.graphql

import com.apollographql.apollo.api.internal.ResponseReader

object UserAddressItemReader : (ResponseReader) -> UserAddressItem {
    override fun invoke(reader: ResponseReader): UserAddressItem = UserAddressItem(
        __typename = reader.readString(UserAddressItem.fields[0])!!,
        fragments = UserAddressItem.Fragments(reader.readFragment(UserAddressItem.Fragments.fields[0],
                AddressFieldsReader)!!)
    )
}
