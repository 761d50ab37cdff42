package com.elnobex.commons.persistance.room

import androidx.room.Entity
import androidx.room.PrimaryKey

/** The one row type of [AppDatabase]: the `dummy_entity` table, an id alone. */
@Entity(tableName = "dummy_entity")
data class DummyEntity(@PrimaryKey(autoGenerate = true) val id: Long? = null)
