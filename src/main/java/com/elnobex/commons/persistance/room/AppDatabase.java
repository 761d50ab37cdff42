/*
 * Abstract Room database base class with an empty companion holder and a static volatile slot for
 * one shared instance; AppDatabase_Impl supplies the schema.
 */
package com.elnobex.commons.persistance.room;

import androidx.room.RoomDatabase;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class AppDatabase extends RoomDatabase {

    public static final Companion companion = new Companion(null);
    public static volatile AppDatabase instance;

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }
}
