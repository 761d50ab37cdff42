/*
 * Lists the three states an account fragment can start in.
 */
package com.elnobex.account;

public enum InitialAccountFragmentState {
    GIFT_CARDS,
    COLLAPSED,
    SMALL_BARCODE
}
