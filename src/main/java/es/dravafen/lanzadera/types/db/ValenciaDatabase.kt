/*
 * Builds the single Room database that holds the poi, channel, notification and two via pública
 * tables, and hands out one DAO per table. Callers get it through getInstance, which creates it
 * once under a lock and reuses it afterwards. Schema version 6 is reached from older files by
 * chaining the Migration objects, and Room picks the path: a version 1 file runs 1→2, 2→3, 3→4 and
 * then 4→6, while a version 5 file runs only 5→6. Migrations run when the database is first
 * opened, not when getInstance builds it.
 */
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
 * Raising version needs a migration to the new number, or the destructive fallback wipes the data;
 * exportSchema = false means no schema JSON is written.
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
                // Any failing statement, such as adding a column that already exists, ends the
                // block with the exception discarded, so later statements in the same block are
                // skipped.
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
                // Same catch-all as above: if one of these thirteen ALTERs throws, the rest do not
                // run, and Room's check of the schema after migration would then reject the
                // result.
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
         * Versions 5 and 6 added the channel descriptions and the via pública tables. Each column
         * is added on its own, so one that is already there does not skip the rest.
         */
        private fun migrateTo6(database: SupportSQLiteDatabase) {
            listOf("descripcion", "descripcion_va", "descripcion_en").forEach {
                try {
                    database.execSQL("ALTER TABLE `channel` ADD COLUMN `$it` TEXT")
                } catch (e: Exception) {}
            }
            // CREATE TABLE IF NOT EXISTS leaves an existing table untouched; the column names,
            // types and NOT NULL flags must match what Room derives from ViaPublicaActuacionDB, or
            // its schema check after migration fails.
            database.execSQL("CREATE TABLE IF NOT EXISTS `via_publica_actuaciones` (`id` INTEGER NOT NULL, `x` REAL NOT NULL, `y` REAL NOT NULL, `titulo` TEXT, `titulo_va` TEXT, `descripcion` TEXT, `descripcion_va` TEXT, `url` TEXT, `url_va` TEXT, `fecha_inicio` INTEGER, `fecha_fin` INTEGER, `id_canal` INTEGER, `vista` INTEGER NOT NULL, `fecha` INTEGER, PRIMARY KEY(`id`))")
            // Neither CREATE is wrapped in try, so an SQL error here aborts the migration.
            database.execSQL("CREATE TABLE IF NOT EXISTS `via_publica_zonas` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `x` REAL NOT NULL, `y` REAL NOT NULL, `radio` INTEGER NOT NULL, `nombre` TEXT NOT NULL)")
        }

        /**
         * Covers a version 4 file in one step, so no 4→5 migration is needed.
         */
        private val MIGRATION_4_6 = object : Migration(4, 6) {
            override fun migrate(database: SupportSQLiteDatabase) = migrateTo6(database)
        }

        private val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) = migrateTo6(database)
        }

        /**
         * Double-checked locking: the outer check skips the lock once the database exists, and the
         * inner one stops two threads that both saw null from building it twice;
         * applicationContext keeps the instance from holding an Activity.
         */
        fun getInstance(context: Context): ValenciaDatabase? {
            if (INSTANCE == null) {
                synchronized(this) {

                    // Migrations cover versions 1 to 6. Opening a database at any version with no
                    // full path to 6 goes through fallbackToDestructiveMigration: all tables are
                    // dropped and recreated empty.
                    if (INSTANCE == null) INSTANCE = Room.databaseBuilder(
                        context.applicationContext,
                        ValenciaDatabase::class.java,
                        DATABASE_NAME
                    ).addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_6, MIGRATION_5_6)
                     .fallbackToDestructiveMigration()
                        .build()
                }
            }
            // Non-null once the block has run, since INSTANCE is never cleared; the nullable
            // return type still makes callers handle null.
            return INSTANCE
        }
    }
}
