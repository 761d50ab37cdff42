/*
 * Pushes fetched slides into model.slides, where the home view model filters them per user.
 */
package com.elnobex.home

import com.elnobex.model.cms.HomeScreenSlide

class FetchSlidesSuccessHandler(private val model: HomeViewModel) : (List<HomeScreenSlide>) -> Unit {
    override fun invoke(homeScreenSlides: List<HomeScreenSlide>) {
       model.slides.onNext(homeScreenSlides)
    }
}
