package com.elnobex.model.cms

/**
 * A slide of the home screen carousel; the four flags hide it by the user's sign-in and perks
 * membership (a flag missing in the CMS does not hide).
 */
data class HomeScreenSlide(
    val slideId: String?,
    val imageUrl: String?,
    val buttonText: String?,
    val buttonDeepLink: String?,
    val hideIfLoggedIn: Boolean,
    val hideIfHasPerksMembership: Boolean,
    val hideIfNotLoggedIn: Boolean,
    val hideIfDoesNotHavePerksMembership: Boolean
)
