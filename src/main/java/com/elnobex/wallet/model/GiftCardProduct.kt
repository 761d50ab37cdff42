/*
 * Describes a gift card product: its identity, brand, images, whether a PIN is needed (true unless
 * stated), barcode format and balance inquiry system.
 */
package com.elnobex.wallet.model

import com.google.zxing.BarcodeFormat
import java.io.Serializable

data class GiftCardProduct (
    val id: String,
    val name: String,
    val imageURL: String? = null,
    val isPinRequired: Boolean = true,
    val brandCode: String,
    val brandLogo: String? = null,
    val barcodeFormat: BarcodeFormat? = null,
    val balanceInquirySystem: String? = null
) : Serializable
