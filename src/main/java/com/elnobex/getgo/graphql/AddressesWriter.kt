package com.elnobex.getgo.graphql

import generated.Address2Marshaller
import i6.q_2

object AddressesWriter : Function2<List<Address?>?, q_2.a_2, Unit> {
    override fun invoke(list: List<Address?>?, listItemWriter: q_2.a_2): Unit {
        // A null list writes nothing, while null items are written as nulls so positions are kept.
        list?.forEach { listItemWriter.c(it?.let { address -> Address2Marshaller(address) }) }
    }
}
