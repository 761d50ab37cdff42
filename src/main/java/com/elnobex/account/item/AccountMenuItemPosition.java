/*
 * Marks where a menu item sits within its group: top, middle or bottom.
 */
package com.elnobex.account.item;

public enum AccountMenuItemPosition {
    TOP,
    MIDDLE,
    BOTTOM
}
