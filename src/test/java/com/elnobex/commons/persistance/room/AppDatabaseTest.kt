package com.elnobex.commons.persistance.room

import androidx.room.Room
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {

    @Test
    fun opensWithItsSchemaAndClears() {
        val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
            .allowMainThreadQueries()
            .build()
        val db = database.openHelper.writableDatabase
        db.execSQL("INSERT INTO dummy_entity DEFAULT VALUES")
        db.query("SELECT COUNT(*) FROM dummy_entity").use { it.moveToFirst(); assertEquals(1, it.getInt(0)) }
        database.clearAllTables()
        db.query("SELECT COUNT(*) FROM dummy_entity").use { it.moveToFirst(); assertEquals(0, it.getInt(0)) }
        database.close()
    }
}
