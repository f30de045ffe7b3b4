/*
 * Declares a Room database at schema version 3 with schema export enabled, holding one table per
 * listed entity. It exposes one DAO per table as abstract properties that the concrete subclass
 * supplies.
 */
package com.cytaren.android.database

import androidx.room.Database
import androidx.room.RoomDatabase
import app.voice.AiVoiceEntity
import app.voice.DefaultLanguageVoiceEntity
import app.voice.PaywallSiteEntity
import app.data.dao.AiVoiceDao
import app.data.dao.DefaultVoiceDao
import app.data.dao.PaywallSiteDao

@Database(
    entities = [
        AiVoiceEntity::class,
        DefaultLanguageVoiceEntity::class,
        PaywallSiteEntity::class,
    ],
    version = 3,
    exportSchema = true
)
abstract class AppDatabase : RoomDatabase() {
    abstract val aiVoiceDao: AiVoiceDao
    abstract val defaultVoiceDao: DefaultVoiceDao
    abstract val paywallSiteDao: PaywallSiteDao

    companion object
}
