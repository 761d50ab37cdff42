/*
 * Sends a successfully fetched FAQ list into the view model's faqs subject, which passes it on to
 * its subscribers.
 */
package com.elnobex.getgo.faq

import vj.FaqViewModel
import xi.FaqItem

class FaqFetchSuccessHandler(private val viewModel: FaqViewModel) : (List<FaqItem>) -> Unit {
    override fun invoke(faqItems: List<FaqItem>) {
        viewModel.subjects.faqs.onNext(faqItems)
    }
}
