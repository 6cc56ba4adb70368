package es.dravafen.lanzadera.types.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import es.dravafen.lanzadera.types.dao.ChannelDao
import es.dravafen.lanzadera.types.dao.NotificationDao
import es.dravafen.lanzadera.types.dao.PoiDao
import es.dravafen.lanzadera.types.dao.ViaPublicaActuacionDao
import es.dravafen.lanzadera.types.dao.ViaPublicaZonaDao

/**
 * Raising the version needs a matching Migration, or the fallback below wipes every table.
 * exportSchema = false writes no schema JSON.
 */
@Database(version=6,
            entities = [PoiDB::class, ChannelDB::class, NotificationDB::class, ViaPublicaActuacionDB::class, ViaPublicaZonaDB::class],
            exportSchema = false)
abstract class ValenciaDatabase:RoomDatabase() {

    abstract fun poiDao(): PoiDao
    abstract fun channelDao() : ChannelDao
    abstract fun notificationDao() : NotificationDao
    abstract fun viaPublicaActuacionDao() : ViaPublicaActuacionDao
    abstract fun viaPublicaZonaDao() : ViaPublicaZonaDao

    companion object {
        @Volatile
        private var INSTANCE: ValenciaDatabase? = null
        private const val DATABASE_NAME = "valencia_database"

        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // A failure in any statement skips the remaining ones in this block, and the
                // upgrade still reports success.
                try {
                    database.execSQL("ALTER TABLE `notification` ADD COLUMN `url` TEXT")
                    database.execSQL("ALTER TABLE `poi` ADD COLUMN `url` TEXT")
                } catch (e: Exception) {}
            }
        }

        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    database.execSQL("ALTER TABLE `notification` ADD COLUMN `image` TEXT")
                } catch (e: Exception) {}
            }
        }

        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    database.execSQL("ALTER TABLE `channel` ADD COLUMN `name_va` TEXT")
                    database.execSQL("ALTER TABLE `channel` ADD COLUMN `name_en` TEXT")
                    database.execSQL("ALTER TABLE `channel` ADD COLUMN `group_va` TEXT")
                    database.execSQL("ALTER TABLE `channel` ADD COLUMN `group_en` TEXT")
                    database.execSQL("ALTER TABLE `channel` ADD COLUMN `type` INTEGER")
                    database.execSQL("ALTER TABLE `notification` ADD COLUMN `title_va` TEXT")
                    database.execSQL("ALTER TABLE `notification` ADD COLUMN `title_en` TEXT")
                    database.execSQL("ALTER TABLE `notification` ADD COLUMN `message_va` TEXT")
                    database.execSQL("ALTER TABLE `notification` ADD COLUMN `message_en` TEXT")
                    database.execSQL("ALTER TABLE `notification` ADD COLUMN `url_va` TEXT")
                    database.execSQL("ALTER TABLE `notification` ADD COLUMN `url_en` TEXT")
                    database.execSQL("ALTER TABLE `notification` ADD COLUMN `image_va` TEXT")
                    database.execSQL("ALTER TABLE `notification` ADD COLUMN `image_en` TEXT")
                } catch (e: Exception) {}
            }
        }

        /**
         * Uses the application context, so the singleton never holds an Activity.
         */
        fun getInstance(context: Context): ValenciaDatabase? {
            if (INSTANCE == null) {
                synchronized(this) {

                    // Migrations cover versions 1 to 4 only. Opening a database at version 4 or 5,
                    // or at any version with no full path to 6, goes through
                    // fallbackToDestructiveMigration: all tables are dropped and recreated empty.
                    if (INSTANCE == null) INSTANCE = Room.databaseBuilder(
                        context.applicationContext,
                        ValenciaDatabase::class.java,
                        DATABASE_NAME
                    ).addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4)
                     .fallbackToDestructiveMigration()
                        .build()
                }
            }
            // Declared nullable, so callers must null-check even though the builder always sets an
            // instance first.
            return INSTANCE
        }
    }
}
