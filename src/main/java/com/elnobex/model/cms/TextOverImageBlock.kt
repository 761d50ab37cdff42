package com.elnobex.model.cms

/**
 * A CMS block of text over a background image shown at the screen place named by placementId;
 * the colours are hex strings such as "#FFFFFF".
 */
data class TextOverImageBlock(
    val placementId: String?,
    val title: String?,
    val description: String?,
    val buttonText: String?,
    val deepLink: String?,
    val backgroundImageUrl: String?,
    val textColor: String?,
    val backgroundColor: String?
)
