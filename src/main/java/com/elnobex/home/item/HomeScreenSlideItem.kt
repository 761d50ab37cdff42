/*
 * Describes one slide as a list entry. Its id is built from the slide's hash code, so equal slides
 * share an id. Its content check compares the two slides by equality. It also carries a slide
 * subject that the caller passes in.
 */
package com.elnobex.home.item

import android.view.View
import android.view.ViewGroup
import com.elnobex.model.cms.HomeScreenSlide
import ek.HomeScreenSlideView
import io.reactivex.subjects.PublishSubject
import xi.ListItem

class HomeScreenSlideItem(
    val homeScreenSlide: HomeScreenSlide,
    val slideActionSelectedSubject: PublishSubject<HomeScreenSlide>,
    override val uniqueId: String = "HomeScreenSlideItem_" + homeScreenSlide.hashCode(),
    override val areContentsTheSame: (ListItem) -> Boolean = { other ->
        homeScreenSlide == (other as HomeScreenSlideItem).homeScreenSlide
    },
    override val viewProvider: (ViewGroup) -> View = { parent ->
        HomeScreenSlideView(parent.context)
    }
) : ListItem()
