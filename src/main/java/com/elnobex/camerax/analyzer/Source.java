/*
 * Enumerates the two analyzer sources, Firebase and ZXing.
 */
package com.elnobex.camerax.analyzer;

public enum Source {
    FIREBASE, ZXING
}
