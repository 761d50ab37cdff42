/*
 * Implements the Room database with one table, dummy_entity, holding only an autoincrement id, at
 * schema version 1. createOpenHelper wraps a delegate in a RoomOpenHelper and hands a
 * configuration to the factory chosen in DatabaseConfiguration. Room calls the delegate's methods:
 * createAllTables for a new file, onValidateSchema to compare the table on disk with the expected
 * one, and onOpen to keep the database and start invalidation tracking. clearAllTables and the
 * invalidation tracker both name the same single table.
 */
package com.elnobex.commons.persistance.room;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    @Override
    public void clearAllTables() {
        // Room rejects this call on the main thread, because the delete below runs synchronously
        // on the writable database.
        super.assertNotMainThread();
        super.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `dummy_entity`");
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because there are no FTS shadow tables and no views, so the tracker
        // watches only dummy_entity for changes.
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, new String[]{"dummy_entity"});
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // The 1 passed to the delegate is the schema version; Room sends a file with any other
        // version through its migration handling.
        RoomOpenHelper callback = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `dummy_entity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT)");
                // The master table row keeps the identity hash, the same hash passed to the helper
                // below, so Room can detect a schema mismatch on a later open.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd9668a3237fa5ecc4b37517ab638525b')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `dummy_entity`");
                List<? extends RoomDatabase.Callback> callbackList = AppDatabase_Impl.this.mCallbacks;
                if (callbackList != null) {
                    for (int i = 0, size = callbackList.size(); i < size; ++i) {
                        Objects.requireNonNull(AppDatabase_Impl.this.mCallbacks.get(i));
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                List<? extends RoomDatabase.Callback> callbackList = AppDatabase_Impl.this.mCallbacks;
                if (callbackList != null) {
                    for (int i = 0, size = callbackList.size(); i < size; ++i) {
                        Objects.requireNonNull(AppDatabase_Impl.this.mCallbacks.get(i));
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // mDatabase is set before the invalidation tracker is initialized, since the
                // tracker works on this open database; registered callbacks then receive onOpen in
                // list order.
                AppDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                AppDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                List<? extends RoomDatabase.Callback> callbackList = AppDatabase_Impl.this.mCallbacks;
                if (callbackList != null) {
                    for (int i = 0, size = callbackList.size(); i < size; ++i) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Room's standard pre-migration step, run before any migration touches the file.
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Expected schema: one INTEGER column id that is nullable, is primary key position
                // 1 and has no default, with no foreign keys and no indices.
                HashMap<String, TableInfo.Column> column = new HashMap<>(1);
                column.put("id", new TableInfo.Column("id", "INTEGER", false, 1, (String)null, 1));
                HashSet<TableInfo.ForeignKey> foreignKey = new HashSet<>(0);
                HashSet<TableInfo.Index> index = new HashSet<>(0);
                TableInfo tableInfo = new TableInfo("dummy_entity", column, foreignKey, index);
                // TableInfo.read reads the table's actual schema from the open file, and equals
                // compares it with the expected description.
                TableInfo existingTableInfo = TableInfo.read(supportSQLiteDatabase, "dummy_entity");
                if (!tableInfo.equals(existingTableInfo)) {
                    // A failed result carries both descriptions, and Room then refuses to open the
                    // database with that message.
                    return new RoomOpenHelper.ValidationResult(false, "dummy_entity(com.elnobex.commons.persistance.room.DummyEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + existingTableInfo);
                } else {
                    return new RoomOpenHelper.ValidationResult(true, (String)null);
                }
            }
        }, "d9668a3237fa5ecc4b37517ab638525b", "84b4a46c48605a27ef02339aa69e4a22");

        Context context = databaseConfiguration.context;
        String name = databaseConfiguration.name;
        // A missing context fails here with IllegalArgumentException, before the factory is ever
        // asked for a helper.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        } else {
            // The false flags leave the helper without the no-backup directory and data-loss recovery options.
            SupportSQLiteOpenHelper.Configuration configuration = new SupportSQLiteOpenHelper.Configuration(context, name, callback, false, false);
            return databaseConfiguration.sqliteOpenHelperFactory.create(configuration);
        }
    }
}
