/*
 * Defines the app's Room database. It lists the ten entity tables, sets schema version 30 with an
 * automatic migration for every step from version 1, and exposes one DAO accessor per area of
 * data. A single process-wide instance is built lazily by initDatabase under a lock and then
 * handed out by getInstance, so initDatabase must run before any getInstance call. Enum and Date
 * fields pass through DatabaseTypeConverter on their way to and from columns.
 */
package com.lanlalix.reach.core.database

import android.content.Context

import androidx.room.AutoMigration
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import com.lanlalix.reach.core.database.converters.DatabaseTypeConverter
import com.lanlalix.reach.core.database.dao.BackupDao
import com.lanlalix.reach.core.database.dao.ContactDao
import com.lanlalix.reach.core.database.dao.ContactFieldDao
import com.lanlalix.reach.core.database.dao.GroupDao
import com.lanlalix.reach.core.database.dao.MessageAttachmentDao
import com.lanlalix.reach.core.database.dao.MessageDao
import com.lanlalix.reach.core.database.dao.MessageGroupDao
import com.lanlalix.reach.core.database.dao.QueueIterationDao
import com.lanlalix.reach.core.database.dao.QueueMessageAttachmentDao
import com.lanlalix.reach.core.database.dao.QueueMessageDao
import com.lanlalix.reach.core.database.dao.SettingDao
import com.lanlalix.reach.core.database.migrations.AutoMigrationFrom11To12
import com.lanlalix.reach.core.database.migrations.AutoMigrationFrom18To19
import com.lanlalix.reach.core.database.migrations.AnnotationsFrom26To27
import com.lanlalix.reach.core.database.migrations.ManualMigrationFrom23To24
import com.lanlalix.reach.core.database.migrations.ManualMigrationFrom25To26
import com.lanlalix.reach.core.database.models.Contact
import com.lanlalix.reach.core.database.models.ContactField
import com.lanlalix.reach.core.database.models.Group
import com.lanlalix.reach.core.database.models.Message
import com.lanlalix.reach.core.database.models.MessageAttachment
import com.lanlalix.reach.core.database.models.MessageGroup
import com.lanlalix.reach.core.database.models.QueueIteration
import com.lanlalix.reach.core.database.models.QueueMessage
import com.lanlalix.reach.core.database.models.QueueMessageAttachment
import com.lanlalix.reach.core.database.models.Setting

/**
 * Raising the version needs a new AutoMigration or manual migration for that step, or Room cannot
 * open a database left at an older version. exportSchema stays true because auto migrations are
 * generated by comparing the exported schema files of both versions. Steps 11→12, 18→19 and 26→27
 * take spec classes, and steps 23→24 and 25→26 also get manual migrations in initDatabase.
 */
@Suppress("unused")
@Database(
    entities = [Contact::class,
        ContactField::class,
        Group::class,
        Message::class,
        MessageGroup::class,
        MessageAttachment::class,
        QueueMessage::class,
        QueueIteration::class,
        QueueMessageAttachment::class,
        Setting::class],
    exportSchema = true,
    version = 30,
    autoMigrations = [
        AutoMigration(from = 1, to = 2),
        AutoMigration(from = 2, to = 3),
        AutoMigration(from = 3, to = 4),
        AutoMigration(from = 4, to = 5),
        AutoMigration(from = 5, to = 6),
        AutoMigration(from = 6, to = 7),
        AutoMigration(from = 7, to = 8),
        AutoMigration(from = 8, to = 9),
        AutoMigration(from = 9, to = 10),
        AutoMigration(from = 10, to = 11),
        AutoMigration(from = 11, to = 12, spec = AutoMigrationFrom11To12::class),
        AutoMigration(from = 12, to = 13),
        AutoMigration(from = 13, to = 14),
        AutoMigration(from = 14, to = 15),
        AutoMigration(from = 15, to = 16),
        AutoMigration(from = 16, to = 17),
        AutoMigration(from = 17, to = 18),
        AutoMigration(from = 18, to = 19, spec = AutoMigrationFrom18To19::class),
        AutoMigration(from = 19, to = 20),
        AutoMigration(from = 20, to = 21),
        AutoMigration(from = 21, to = 22),
        AutoMigration(from = 22, to = 23),
        AutoMigration(from = 23, to = 24),
        AutoMigration(from = 24, to = 25),
        AutoMigration(from = 25, to = 26),
        AutoMigration(from = 26, to = 27, spec = AnnotationsFrom26To27::class),
        AutoMigration(from = 27, to = 28),
        AutoMigration(from = 28, to = 29),
        AutoMigration(from = 29, to = 30)
    ]
)
/**
 * Registers the converters so that the enum and Date entity fields are stored as integer columns.
 */
@TypeConverters(DatabaseTypeConverter::class)
abstract class ReachDatabase : RoomDatabase() {
    // Room generates each accessor's body, and every DAO it returns runs its queries against this
    // database instance.
    abstract fun backupDao(): BackupDao
    abstract fun contactDao(): ContactDao
    abstract fun contactFieldDao(): ContactFieldDao
    abstract fun groupDao(): GroupDao
    abstract fun messageAttachmentDao(): MessageAttachmentDao
    abstract fun messageDao(): MessageDao
    abstract fun messageGroupDao(): MessageGroupDao
    abstract fun queueIterationDao(): QueueIterationDao
    abstract fun queueMessageAttachmentDao(): QueueMessageAttachmentDao
    abstract fun queueMessageDao(): QueueMessageDao
    abstract fun settingDao(): SettingDao

    companion object {
        /**
         * File name of the database on the device, passed to Room.databaseBuilder.
         */
        const val DATABASE_NAME = "reach_database"

        /**
         * Volatile so that a write made inside the lock is seen by threads that read the field
         * without taking the lock.
         */
        @Volatile
        private var reachDatabaseInstance: ReachDatabase? = null

        /**
         * Builds the database on the first call and returns that same instance on every later
         * call, ignoring the context passed on those later calls. The unlocked read lets repeat
         * calls skip the lock entirely.
         */
        fun initDatabase(applicationContext: Context): ReachDatabase {
            return reachDatabaseInstance ?: synchronized(this) {
                // Re-check under the lock so only one instance is ever built
                reachDatabaseInstance ?: run {
                    // The manual migrations for 23→24 and 25→26 are registered alongside the
                    // annotation's auto migrations. build() does not open the file; that happens
                    // on the first database access.
                    val instance = Room
                        .databaseBuilder(
                            applicationContext,
                            ReachDatabase::class.java,
                            DATABASE_NAME
                        ).addMigrations(
                            ManualMigrationFrom23To24.Migration,
                            ManualMigrationFrom25To26.Migration
                        ).build()
                    // The field is set only after build() returns, so readers never see a
                    // half-configured instance.
                    reachDatabaseInstance = instance
                    instance
                }
            }
        }

        /**
         * Returns the instance built by initDatabase. If that has not run yet in this process, it
         * throws, so callers depend on initDatabase having been called first.
         */
        fun getInstance(): ReachDatabase {
            return reachDatabaseInstance ?: synchronized(this) {
                throw Exception("Please, init DB first.")
            }
        }
    }
}
