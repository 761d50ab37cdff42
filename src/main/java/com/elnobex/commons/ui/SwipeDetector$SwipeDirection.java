/*
 * Horizontal swipe directions: left or right.
 */
package com.elnobex.commons.ui;

public enum SwipeDetector$SwipeDirection {
    LEFT,
    RIGHT
}
