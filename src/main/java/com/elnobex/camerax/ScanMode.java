/*
 * Lists which barcode kinds a scan can look for.
 */
package com.elnobex.camerax;

public enum ScanMode {
    SCAN_LIST_AND_PRODUCT_BARCODE,
    SCAN_GE_CARD_BARCODE,
    SCAN_GIFT_GE_CARD_BARCODE
}
