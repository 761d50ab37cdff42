/*
 * Orders addresses so that default ones come before non-default ones.
 */
package com.elnobex.account.advantage_card

import com.elnobex.model.Address

class AddressDefaultComparator : Comparator<Address> {
    override fun compare(firstAddress: Address, secondAddress: Address): Int {
        // The arguments are swapped, so true sorts before false.
        return compareValues(secondAddress.isDefault, firstAddress.isDefault)
    }

}
