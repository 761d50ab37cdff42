/*
 * Publishes one address from a list to the view model's address subject, preferring a default
 * address.
 */
package com.elnobex.account.advantage_card

import advantagecard.SignUpAdvantageCardViewModel
import com.elnobex.model.Address

class DefaultAddressConsumer(private val viewModel: SignUpAdvantageCardViewModel) : (List<Address>) -> Unit {
    override fun invoke(addresses: List<Address>) {
        // Sorting puts default addresses first and keeps the input order among ties; the list must
        // not be empty, since index 0 is read.
        viewModel.addressSubject.onNext(addresses.sortedWith(AddressDefaultComparator())[0])
    }

}
