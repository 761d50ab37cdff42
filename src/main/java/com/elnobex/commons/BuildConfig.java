package com.elnobex.commons;

/**
 * Build constants, as a Gradle build would generate them: this build is the production flavour.
 */
public final class BuildConfig {
    public static final String FLAVOR = "geprod";
}
