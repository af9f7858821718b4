/*
 * Implements the Room database for a ten-table schema: contacts with their fields, groups,
 * messages with their group links and attachments, queued messages with their iterations and
 * attachments, and settings. createOpenHelper wires a RoomOpenHelper delegate whose callbacks
 * create, drop, open and validate the tables, while getAutoMigrations supplies the upgrade steps
 * Room runs before that validation. Each DAO getter lazily builds one instance that shares this
 * database object, and createInvalidationTracker names the tables whose writes notify observers.
 * clearAllTables empties all ten tables in one transaction, then checkpoints and compacts the
 * file.
 */
package com.lanlalix.reach.core.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.lanlalix.reach.core.database.dao.BackupDao;
import com.lanlalix.reach.core.database.dao.BackupDao_Impl;
import com.lanlalix.reach.core.database.dao.ContactDao;
import com.lanlalix.reach.core.database.dao.ContactDao_Impl;
import com.lanlalix.reach.core.database.dao.ContactFieldDao;
import com.lanlalix.reach.core.database.dao.ContactFieldDao_Impl;
import com.lanlalix.reach.core.database.dao.GroupDao;
import com.lanlalix.reach.core.database.dao.GroupDao_Impl;
import com.lanlalix.reach.core.database.dao.MessageAttachmentDao;
import com.lanlalix.reach.core.database.dao.MessageAttachmentDao_Impl;
import com.lanlalix.reach.core.database.dao.MessageDao;
import com.lanlalix.reach.core.database.dao.MessageDao_Impl;
import com.lanlalix.reach.core.database.dao.MessageGroupDao;
import com.lanlalix.reach.core.database.dao.MessageGroupDao_Impl;
import com.lanlalix.reach.core.database.dao.QueueIterationDao;
import com.lanlalix.reach.core.database.dao.QueueIterationDao_Impl;
import com.lanlalix.reach.core.database.dao.QueueMessageAttachmentDao;
import com.lanlalix.reach.core.database.dao.QueueMessageAttachmentDao_Impl;
import com.lanlalix.reach.core.database.dao.QueueMessageDao;
import com.lanlalix.reach.core.database.dao.QueueMessageDao_Impl;
import com.lanlalix.reach.core.database.dao.SettingDao;
import com.lanlalix.reach.core.database.dao.SettingDao_Impl;

import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Version 30 of the schema: the tables the entities describe, with the names the migration classes
 * build. A database from before version 18 has no migration path here (its schemas are not kept).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ReachDatabase_Impl extends ReachDatabase {
  // Cached DAO instance, null until backupDao() first runs; volatile so the unlocked first read in
  // the getter sees a fully constructed object published by another thread. The ten fields below
  // follow the same rule, one per getter.
  private volatile BackupDao _backupDao;

  private volatile ContactDao _contactDao;

  private volatile ContactFieldDao _contactFieldDao;

  private volatile GroupDao _groupDao;

  private volatile MessageAttachmentDao _messageAttachmentDao;

  private volatile MessageDao _messageDao;

  private volatile MessageGroupDao _messageGroupDao;

  private volatile QueueIterationDao _queueIterationDao;

  private volatile QueueMessageAttachmentDao _queueMessageAttachmentDao;

  private volatile QueueMessageDao _queueMessageDao;

  private volatile SettingDao _settingDao;

  // Builds the helper Room opens the file through; nothing touches the disk here, because the
  // callbacks below only run when the helper first hands out a database.
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The delegate carries schema version 30; RoomOpenHelper compares it with the file's stored
    // version to choose between create, upgrade (migrations, then validation) or plain open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(30) {
      // Runs only for a brand-new file, inside Room's create step, and must leave the exact schema
      // onValidateSchema expects. The IF NOT EXISTS guards let a rerun after dropAllTables
      // succeed.
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // contacts points at groups, which is created a few lines later; SQLite resolves foreign
        // key parents when rows are written, not when the table is declared, so this order works.
        // Deleting a group deletes its contacts.
        db.execSQL("CREATE TABLE IF NOT EXISTS `contacts` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `group_id` INTEGER NOT NULL, `first_name` TEXT NOT NULL, `last_name` TEXT NOT NULL, `destination` TEXT NOT NULL, `destination_type` INTEGER NOT NULL, `photo_uri` TEXT, `device_contact_id` INTEGER, `phone_line` INTEGER NOT NULL DEFAULT 0, `is_selected` INTEGER NOT NULL DEFAULT true, `order` INTEGER NOT NULL DEFAULT 0, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, FOREIGN KEY(`group_id`) REFERENCES `groups`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index on the foreign key column; the validation block for contacts expects it by this
        // exact name with ascending order, so renaming it here alone makes validation fail.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_contacts_group_id` ON `contacts` (`group_id`)");
        // contact_fields cascades from contacts, so one group delete removes its contacts and,
        // through them, every field row of those contacts.
        db.execSQL("CREATE TABLE IF NOT EXISTS `contact_fields` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `contact_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `value` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, FOREIGN KEY(`contact_id`) REFERENCES `contacts`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_contact_fields_contact_id` ON `contact_fields` (`contact_id`)");
        // The defaults 10 and NULL are checked as the text "10" and "NULL" during validation;
        // changing a default here needs the matching change there and a migration.
        db.execSQL("CREATE TABLE IF NOT EXISTS `groups` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `image_uri` TEXT DEFAULT NULL, `sorting_type` INTEGER NOT NULL DEFAULT 10, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL)");
        // messages has no foreign key of its own; it is the parent that message_groups,
        // message_attachments and queue_messages cascade from.
        db.execSQL("CREATE TABLE IF NOT EXISTS `messages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `subject` TEXT NOT NULL, `message` TEXT NOT NULL, `state` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL)");
        // Link table between messages and groups with one cascading key on each side, so deleting
        // either a message or a group removes only the link rows, not the other side.
        db.execSQL("CREATE TABLE IF NOT EXISTS `message_groups` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `message_id` INTEGER NOT NULL, `group_id` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, FOREIGN KEY(`message_id`) REFERENCES `messages`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`group_id`) REFERENCES `groups`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_message_groups_message_id` ON `message_groups` (`message_id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_message_groups_group_id` ON `message_groups` (`group_id`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `message_attachments` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `message_id` INTEGER NOT NULL, `uri` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, FOREIGN KEY(`message_id`) REFERENCES `messages`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_message_attachments_message_id` ON `message_attachments` (`message_id`)");
        // queue_messages holds its own copies of names, subject, text and destination rather than
        // keys to contacts, so editing or deleting a contact leaves queued rows as they are. Only
        // message_id is a foreign key; queue_iteration_id is a plain column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `queue_messages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `message_id` INTEGER NOT NULL, `queue_iteration_id` INTEGER NOT NULL, `first_name` TEXT, `last_name` TEXT, `subject` TEXT NOT NULL, `message` TEXT NOT NULL, `destination` TEXT NOT NULL, `destination_type` INTEGER NOT NULL, `phone_line` INTEGER NOT NULL DEFAULT 0, `sending_parameter` INTEGER NOT NULL DEFAULT 0, `state` INTEGER NOT NULL, `error_message` TEXT NOT NULL DEFAULT '', `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, FOREIGN KEY(`message_id`) REFERENCES `messages`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_queue_messages_message_id` ON `queue_messages` (`message_id`)");
        // queue_iterations holds message_id without a foreign key or index, so no cascade reaches
        // these rows when a message is deleted.
        db.execSQL("CREATE TABLE IF NOT EXISTS `queue_iterations` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `message_id` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL)");
        // Cascades from queue_messages, giving the chain messages to queue_messages to
        // queue_message_attachments: deleting one message removes both levels below it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `queue_message_attachments` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `queue_message_id` INTEGER NOT NULL, `uri` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, FOREIGN KEY(`queue_message_id`) REFERENCES `queue_messages`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_queue_message_attachments_queue_message_id` ON `queue_message_attachments` (`queue_message_id`)");
        // settings names its time columns createdAt and updatedAt, unlike every other table;
        // validation expects these exact names.
        db.execSQL("CREATE TABLE IF NOT EXISTS `settings` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `data_string` TEXT NOT NULL, `data_int` INTEGER NOT NULL, `data_long` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL)");
        // Room's own bookkeeping table, holding the single row with id 42.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity value Room reads back on each open; it must equal the two strings
        // passed to the delegate at the end of the constructor call, or Room treats the schema as
        // changed.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fad9d7d1f92038a603e2a37ceecbae3a')");
      }

      // Called when Room is allowed to rebuild instead of migrate and no migration path exists;
      // Room then calls createAllTables, so the data is lost but the schema is current.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `contacts`");
        db.execSQL("DROP TABLE IF EXISTS `contact_fields`");
        db.execSQL("DROP TABLE IF EXISTS `groups`");
        db.execSQL("DROP TABLE IF EXISTS `messages`");
        db.execSQL("DROP TABLE IF EXISTS `message_groups`");
        db.execSQL("DROP TABLE IF EXISTS `message_attachments`");
        db.execSQL("DROP TABLE IF EXISTS `queue_messages`");
        db.execSQL("DROP TABLE IF EXISTS `queue_iterations`");
        db.execSQL("DROP TABLE IF EXISTS `queue_message_attachments`");
        db.execSQL("DROP TABLE IF EXISTS `settings`");
        // Copied into a local once; mCallbacks is null when the builder registered no callbacks,
        // hence the check before looping.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Runs after createAllTables on a new file, so registered callbacks can seed rows into the
      // finished tables.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      // Runs on every open after any create or upgrade step, so the settings made here apply to
      // each connection, new or migrated.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Stored before anything else so the tracker setup and the callbacks below work against
        // this open database.
        mDatabase = db;
        // The ON DELETE CASCADE keys only act with foreign keys switched on for the connection.
        db.execSQL("PRAGMA foreign_keys = ON");
        // Prepares the invalidation tracker on this connection so later writes to the tables
        // listed in createInvalidationTracker reach observers; it needs the database already
        // stored above.
        internalInitInvalidationTracker(db);
        // Callbacks run last, after foreign keys are on and the tracker is ready, so any writes
        // they make cascade and notify like ordinary writes.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Runs before the migration steps; it removes Room's full-text sync triggers, and this
      // schema declares no full-text tables.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Room calls this after migrations and validation; this schema needs no step at that point.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Called after migrations to confirm the upgraded file matches the entities. Each table is
      // rebuilt as an expected TableInfo and compared with the live one; the first mismatch
      // returns a failure naming the entity and showing both forms, and Room then refuses to open
      // the database.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Each Column gives name, type, not-null flag, primary key position (0 when not part of
        // the key, 1 for id) and default value as SQL text; the map is sized for the 13 columns.
        final HashMap<String, TableInfo.Column> _columnsContacts = new HashMap<String, TableInfo.Column>(13);
        _columnsContacts.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContacts.put("group_id", new TableInfo.Column("group_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContacts.put("first_name", new TableInfo.Column("first_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContacts.put("last_name", new TableInfo.Column("last_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContacts.put("destination", new TableInfo.Column("destination", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContacts.put("destination_type", new TableInfo.Column("destination_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContacts.put("photo_uri", new TableInfo.Column("photo_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContacts.put("device_contact_id", new TableInfo.Column("device_contact_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Defaults are compared as the SQL text of the column declaration, so "0" here must match
        // DEFAULT 0 above; a default written as 00 would not match.
        _columnsContacts.put("phone_line", new TableInfo.Column("phone_line", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        // Checked as the literal text "true", matching DEFAULT true in the CREATE statement.
        _columnsContacts.put("is_selected", new TableInfo.Column("is_selected", "INTEGER", true, 0, "true", TableInfo.CREATED_FROM_ENTITY));
        _columnsContacts.put("order", new TableInfo.Column("order", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsContacts.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContacts.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContacts = new HashSet<TableInfo.ForeignKey>(1);
        // ForeignKey takes the parent table, the ON DELETE and ON UPDATE actions, then the child
        // and parent columns in matching order.
        _foreignKeysContacts.add(new TableInfo.ForeignKey("groups", "CASCADE", "NO ACTION", Arrays.asList("group_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesContacts = new HashSet<TableInfo.Index>(1);
        // Index takes its name, the unique flag (false here), its columns and one sort order per
        // column.
        _indicesContacts.add(new TableInfo.Index("index_contacts_group_id", false, Arrays.asList("group_id"), Arrays.asList("ASC")));
        final TableInfo _infoContacts = new TableInfo("contacts", _columnsContacts, _foreignKeysContacts, _indicesContacts);
        // Reads the live table's columns, foreign keys and indices from the open file; a missing
        // table yields an empty description that never equals the expected one.
        final TableInfo _existingContacts = TableInfo.read(db, "contacts");
        // Equality covers the table name, columns, foreign keys and indices, so an extra, missing
        // or retyped column anywhere fails the check.
        if (!_infoContacts.equals(_existingContacts)) {
          // The message carries both forms so a failed upgrade can be compared field by field.
          return new RoomOpenHelper.ValidationResult(false, "contacts(com.lanlalix.reach.core.database.models.Contact).\n"
                  + " Expected:\n" + _infoContacts + "\n"
                  + " Found:\n" + _existingContacts);
        }
        final HashMap<String, TableInfo.Column> _columnsContactFields = new HashMap<String, TableInfo.Column>(6);
        _columnsContactFields.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactFields.put("contact_id", new TableInfo.Column("contact_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactFields.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactFields.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactFields.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactFields.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContactFields = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysContactFields.add(new TableInfo.ForeignKey("contacts", "CASCADE", "NO ACTION", Arrays.asList("contact_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesContactFields = new HashSet<TableInfo.Index>(1);
        _indicesContactFields.add(new TableInfo.Index("index_contact_fields_contact_id", false, Arrays.asList("contact_id"), Arrays.asList("ASC")));
        final TableInfo _infoContactFields = new TableInfo("contact_fields", _columnsContactFields, _foreignKeysContactFields, _indicesContactFields);
        final TableInfo _existingContactFields = TableInfo.read(db, "contact_fields");
        if (!_infoContactFields.equals(_existingContactFields)) {
          return new RoomOpenHelper.ValidationResult(false, "contact_fields(com.lanlalix.reach.core.database.models.ContactField).\n"
                  + " Expected:\n" + _infoContactFields + "\n"
                  + " Found:\n" + _existingContactFields);
        }
        // groups declares no foreign keys or indices, so both expected sets are empty and the live
        // table must have none either.
        final HashMap<String, TableInfo.Column> _columnsGroups = new HashMap<String, TableInfo.Column>(6);
        _columnsGroups.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroups.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The expected default is the text "NULL", matching DEFAULT NULL; a column with no default
        // at all would not match this.
        _columnsGroups.put("image_uri", new TableInfo.Column("image_uri", "TEXT", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY));
        _columnsGroups.put("sorting_type", new TableInfo.Column("sorting_type", "INTEGER", true, 0, "10", TableInfo.CREATED_FROM_ENTITY));
        _columnsGroups.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroups.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroups = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroups = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroups = new TableInfo("groups", _columnsGroups, _foreignKeysGroups, _indicesGroups);
        final TableInfo _existingGroups = TableInfo.read(db, "groups");
        if (!_infoGroups.equals(_existingGroups)) {
          return new RoomOpenHelper.ValidationResult(false, "groups(com.lanlalix.reach.core.database.models.Group).\n"
                  + " Expected:\n" + _infoGroups + "\n"
                  + " Found:\n" + _existingGroups);
        }
        final HashMap<String, TableInfo.Column> _columnsMessages = new HashMap<String, TableInfo.Column>(6);
        _columnsMessages.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("subject", new TableInfo.Column("subject", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("message", new TableInfo.Column("message", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessages = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessages = new TableInfo("messages", _columnsMessages, _foreignKeysMessages, _indicesMessages);
        final TableInfo _existingMessages = TableInfo.read(db, "messages");
        if (!_infoMessages.equals(_existingMessages)) {
          return new RoomOpenHelper.ValidationResult(false, "messages(com.lanlalix.reach.core.database.models.Message).\n"
                  + " Expected:\n" + _infoMessages + "\n"
                  + " Found:\n" + _existingMessages);
        }
        // Two foreign keys and two indices, one pair for each parent table.
        final HashMap<String, TableInfo.Column> _columnsMessageGroups = new HashMap<String, TableInfo.Column>(5);
        _columnsMessageGroups.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageGroups.put("message_id", new TableInfo.Column("message_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageGroups.put("group_id", new TableInfo.Column("group_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageGroups.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageGroups.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageGroups = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysMessageGroups.add(new TableInfo.ForeignKey("messages", "CASCADE", "NO ACTION", Arrays.asList("message_id"), Arrays.asList("id")));
        _foreignKeysMessageGroups.add(new TableInfo.ForeignKey("groups", "CASCADE", "NO ACTION", Arrays.asList("group_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesMessageGroups = new HashSet<TableInfo.Index>(2);
        _indicesMessageGroups.add(new TableInfo.Index("index_message_groups_message_id", false, Arrays.asList("message_id"), Arrays.asList("ASC")));
        _indicesMessageGroups.add(new TableInfo.Index("index_message_groups_group_id", false, Arrays.asList("group_id"), Arrays.asList("ASC")));
        final TableInfo _infoMessageGroups = new TableInfo("message_groups", _columnsMessageGroups, _foreignKeysMessageGroups, _indicesMessageGroups);
        final TableInfo _existingMessageGroups = TableInfo.read(db, "message_groups");
        if (!_infoMessageGroups.equals(_existingMessageGroups)) {
          return new RoomOpenHelper.ValidationResult(false, "message_groups(com.lanlalix.reach.core.database.models.MessageGroup).\n"
                  + " Expected:\n" + _infoMessageGroups + "\n"
                  + " Found:\n" + _existingMessageGroups);
        }
        final HashMap<String, TableInfo.Column> _columnsMessageAttachments = new HashMap<String, TableInfo.Column>(5);
        _columnsMessageAttachments.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageAttachments.put("message_id", new TableInfo.Column("message_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageAttachments.put("uri", new TableInfo.Column("uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageAttachments.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageAttachments.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageAttachments = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysMessageAttachments.add(new TableInfo.ForeignKey("messages", "CASCADE", "NO ACTION", Arrays.asList("message_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesMessageAttachments = new HashSet<TableInfo.Index>(1);
        _indicesMessageAttachments.add(new TableInfo.Index("index_message_attachments_message_id", false, Arrays.asList("message_id"), Arrays.asList("ASC")));
        final TableInfo _infoMessageAttachments = new TableInfo("message_attachments", _columnsMessageAttachments, _foreignKeysMessageAttachments, _indicesMessageAttachments);
        final TableInfo _existingMessageAttachments = TableInfo.read(db, "message_attachments");
        if (!_infoMessageAttachments.equals(_existingMessageAttachments)) {
          return new RoomOpenHelper.ValidationResult(false, "message_attachments(com.lanlalix.reach.core.database.models.MessageAttachment).\n"
                  + " Expected:\n" + _infoMessageAttachments + "\n"
                  + " Found:\n" + _existingMessageAttachments);
        }
        // Sized for 15 columns; first_name and last_name are the only nullable ones.
        final HashMap<String, TableInfo.Column> _columnsQueueMessages = new HashMap<String, TableInfo.Column>(15);
        _columnsQueueMessages.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQueueMessages.put("message_id", new TableInfo.Column("message_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQueueMessages.put("queue_iteration_id", new TableInfo.Column("queue_iteration_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQueueMessages.put("first_name", new TableInfo.Column("first_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQueueMessages.put("last_name", new TableInfo.Column("last_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQueueMessages.put("subject", new TableInfo.Column("subject", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQueueMessages.put("message", new TableInfo.Column("message", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQueueMessages.put("destination", new TableInfo.Column("destination", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQueueMessages.put("destination_type", new TableInfo.Column("destination_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQueueMessages.put("phone_line", new TableInfo.Column("phone_line", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsQueueMessages.put("sending_parameter", new TableInfo.Column("sending_parameter", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsQueueMessages.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The empty string default is checked as two quote characters, exactly as written in the
        // CREATE statement.
        _columnsQueueMessages.put("error_message", new TableInfo.Column("error_message", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsQueueMessages.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQueueMessages.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Only one foreign key is expected, on message_id; queue_iteration_id carries none.
        final HashSet<TableInfo.ForeignKey> _foreignKeysQueueMessages = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysQueueMessages.add(new TableInfo.ForeignKey("messages", "CASCADE", "NO ACTION", Arrays.asList("message_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesQueueMessages = new HashSet<TableInfo.Index>(1);
        _indicesQueueMessages.add(new TableInfo.Index("index_queue_messages_message_id", false, Arrays.asList("message_id"), Arrays.asList("ASC")));
        final TableInfo _infoQueueMessages = new TableInfo("queue_messages", _columnsQueueMessages, _foreignKeysQueueMessages, _indicesQueueMessages);
        final TableInfo _existingQueueMessages = TableInfo.read(db, "queue_messages");
        if (!_infoQueueMessages.equals(_existingQueueMessages)) {
          return new RoomOpenHelper.ValidationResult(false, "queue_messages(com.lanlalix.reach.core.database.models.QueueMessage).\n"
                  + " Expected:\n" + _infoQueueMessages + "\n"
                  + " Found:\n" + _existingQueueMessages);
        }
        // Four columns, no foreign keys and no indices, matching its CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsQueueIterations = new HashMap<String, TableInfo.Column>(4);
        _columnsQueueIterations.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQueueIterations.put("message_id", new TableInfo.Column("message_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQueueIterations.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQueueIterations.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQueueIterations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQueueIterations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQueueIterations = new TableInfo("queue_iterations", _columnsQueueIterations, _foreignKeysQueueIterations, _indicesQueueIterations);
        final TableInfo _existingQueueIterations = TableInfo.read(db, "queue_iterations");
        if (!_infoQueueIterations.equals(_existingQueueIterations)) {
          return new RoomOpenHelper.ValidationResult(false, "queue_iterations(com.lanlalix.reach.core.database.models.QueueIteration).\n"
                  + " Expected:\n" + _infoQueueIterations + "\n"
                  + " Found:\n" + _existingQueueIterations);
        }
        // Keyed on queue_message_id with one cascading key and one index.
        final HashMap<String, TableInfo.Column> _columnsQueueMessageAttachments = new HashMap<String, TableInfo.Column>(5);
        _columnsQueueMessageAttachments.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQueueMessageAttachments.put("queue_message_id", new TableInfo.Column("queue_message_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQueueMessageAttachments.put("uri", new TableInfo.Column("uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQueueMessageAttachments.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQueueMessageAttachments.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQueueMessageAttachments = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysQueueMessageAttachments.add(new TableInfo.ForeignKey("queue_messages", "CASCADE", "NO ACTION", Arrays.asList("queue_message_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesQueueMessageAttachments = new HashSet<TableInfo.Index>(1);
        _indicesQueueMessageAttachments.add(new TableInfo.Index("index_queue_message_attachments_queue_message_id", false, Arrays.asList("queue_message_id"), Arrays.asList("ASC")));
        final TableInfo _infoQueueMessageAttachments = new TableInfo("queue_message_attachments", _columnsQueueMessageAttachments, _foreignKeysQueueMessageAttachments, _indicesQueueMessageAttachments);
        final TableInfo _existingQueueMessageAttachments = TableInfo.read(db, "queue_message_attachments");
        if (!_infoQueueMessageAttachments.equals(_existingQueueMessageAttachments)) {
          return new RoomOpenHelper.ValidationResult(false, "queue_message_attachments(com.lanlalix.reach.core.database.models.QueueMessageAttachment).\n"
                  + " Expected:\n" + _infoQueueMessageAttachments + "\n"
                  + " Found:\n" + _existingQueueMessageAttachments);
        }
        // The camelCase names createdAt and updatedAt are checked as written; renaming them to the
        // snake_case used elsewhere would need a migration.
        final HashMap<String, TableInfo.Column> _columnsSettings = new HashMap<String, TableInfo.Column>(7);
        _columnsSettings.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("data_string", new TableInfo.Column("data_string", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("data_int", new TableInfo.Column("data_int", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("data_long", new TableInfo.Column("data_long", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSettings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSettings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSettings = new TableInfo("settings", _columnsSettings, _foreignKeysSettings, _indicesSettings);
        final TableInfo _existingSettings = TableInfo.read(db, "settings");
        if (!_infoSettings.equals(_existingSettings)) {
          return new RoomOpenHelper.ValidationResult(false, "settings(com.lanlalix.reach.core.database.models.Setting).\n"
                  + " Expected:\n" + _infoSettings + "\n"
                  + " Found:\n" + _existingSettings);
        }
        // Reached only when all ten tables matched; Room then finishes opening.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "fad9d7d1f92038a603e2a37ceecbae3a", "fad9d7d1f92038a603e2a37ceecbae3a");
    // Builds the helper configuration from the app context and file name; in the framework helper
    // a null name means an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory comes from the builder, so another SQLite implementation can be plugged in
    // without touching this class.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // The tracker watches the ten tables listed by name; a table left out of the list would not
  // notify observers when written.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: no full-text shadow tables and no views exist in this schema.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "contacts","contact_fields","groups","messages","message_groups","message_attachments","queue_messages","queue_iterations","queue_message_attachments","settings");
  }

  // Deletes every row in one transaction, so either all ten tables are emptied or none.
  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries, since the deletes
    // and VACUUM can take long.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Started through the database object rather than the raw connection so Room's own
      // transaction handling and the tracker see it.
      super.beginTransaction();
      // Foreign keys are checked at commit, so the order of the deletes below does not matter.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      // ON DELETE CASCADE still fires at once while the key checks wait for commit, so emptying
      // contacts here also removes contact_fields rows before the next statement.
      _db.execSQL("DELETE FROM `contacts`");
      _db.execSQL("DELETE FROM `contact_fields`");
      _db.execSQL("DELETE FROM `groups`");
      _db.execSQL("DELETE FROM `messages`");
      _db.execSQL("DELETE FROM `message_groups`");
      _db.execSQL("DELETE FROM `message_attachments`");
      _db.execSQL("DELETE FROM `queue_messages`");
      _db.execSQL("DELETE FROM `queue_iterations`");
      _db.execSQL("DELETE FROM `queue_message_attachments`");
      _db.execSQL("DELETE FROM `settings`");
      // Without this mark, endTransaction rolls back and every table keeps its rows.
      super.setTransactionSuccessful();
    } finally {
      // Ends the transaction even when a delete throws, and then rolls it back because it was not
      // marked successful.
      super.endTransaction();
      // Copies the write-ahead log back into the main file; the cursor is closed at once because
      // only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction; when the caller already had an outer one open,
      // endTransaction only closed this inner level, so the compaction is skipped.
      if (!_db.inTransaction()) {
        // Rewrites the file so the space freed by the deletes is released.
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the converter classes its implementation needs; Room checks at
  // build time that the builder supplied them.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(BackupDao.class, BackupDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ContactDao.class, ContactDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ContactFieldDao.class, ContactFieldDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GroupDao.class, GroupDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MessageAttachmentDao.class, MessageAttachmentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MessageDao.class, MessageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MessageGroupDao.class, MessageGroupDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(QueueIterationDao.class, QueueIterationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(QueueMessageAttachmentDao.class, QueueMessageAttachmentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(QueueMessageDao.class, QueueMessageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SettingDao.class, SettingDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // The specs of this database are created by the migrations that use them, so none has to be
  // provided to the builder.
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty set: Room requires no spec instances from the builder for these automatic migrations.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Steps 1 to 18 are missing: their old schemas are not kept. 23 to 24 and 25 to 26 are the manual
  // migrations added in ReachDatabase.initDatabase.
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Room picks steps by their start and end versions; a version-26 file runs 26 to 27, 27 to 28,
    // 28 to 29 and 29 to 30, four steps, before onValidateSchema.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    _autoMigrations.add(new ReachDatabase_AutoMigration_18_19_Impl());
    _autoMigrations.add(new ReachDatabase_AutoMigration_19_20_Impl());
    _autoMigrations.add(new ReachDatabase_AutoMigration_20_21_Impl());
    _autoMigrations.add(new ReachDatabase_AutoMigration_21_22_Impl());
    _autoMigrations.add(new ReachDatabase_AutoMigration_22_23_Impl());
    _autoMigrations.add(new ReachDatabase_AutoMigration_24_25_Impl());
    _autoMigrations.add(new ReachDatabase_AutoMigration_26_27_Impl());
    _autoMigrations.add(new ReachDatabase_AutoMigration_27_28_Impl());
    _autoMigrations.add(new ReachDatabase_AutoMigration_28_29_Impl());
    _autoMigrations.add(new ReachDatabase_AutoMigration_29_30_Impl());
    return _autoMigrations;
  }

  // Double-checked locking: the unlocked read returns the cached DAO on the fast path, and the
  // read again under the lock makes sure two threads racing here still create only one instance
  // per database object.
  @Override
  public BackupDao backupDao() {
    if (_backupDao != null) {
      return _backupDao;
    } else {
      synchronized(this) {
        if(_backupDao == null) {
          _backupDao = new BackupDao_Impl(this);
        }
        return _backupDao;
      }
    }
  }

  // Same lazy single-instance pattern as backupDao, using its own field.
  @Override
  public ContactDao contactDao() {
    if (_contactDao != null) {
      return _contactDao;
    } else {
      synchronized(this) {
        if(_contactDao == null) {
          _contactDao = new ContactDao_Impl(this);
        }
        return _contactDao;
      }
    }
  }

  // Same pattern; the instance is built with this database, so it shares its connection and
  // tracker.
  @Override
  public ContactFieldDao contactFieldDao() {
    if (_contactFieldDao != null) {
      return _contactFieldDao;
    } else {
      synchronized(this) {
        if(_contactFieldDao == null) {
          _contactFieldDao = new ContactFieldDao_Impl(this);
        }
        return _contactFieldDao;
      }
    }
  }

  // Same lazy pattern, locked on this database object like every other getter here.
  @Override
  public GroupDao groupDao() {
    if (_groupDao != null) {
      return _groupDao;
    } else {
      synchronized(this) {
        if(_groupDao == null) {
          _groupDao = new GroupDao_Impl(this);
        }
        return _groupDao;
      }
    }
  }

  // Same pattern as the other getters; the first call pays the construction cost.
  @Override
  public MessageAttachmentDao messageAttachmentDao() {
    if (_messageAttachmentDao != null) {
      return _messageAttachmentDao;
    } else {
      synchronized(this) {
        if(_messageAttachmentDao == null) {
          _messageAttachmentDao = new MessageAttachmentDao_Impl(this);
        }
        return _messageAttachmentDao;
      }
    }
  }

  // Same lazy pattern, one instance per database object.
  @Override
  public MessageDao messageDao() {
    if (_messageDao != null) {
      return _messageDao;
    } else {
      synchronized(this) {
        if(_messageDao == null) {
          _messageDao = new MessageDao_Impl(this);
        }
        return _messageDao;
      }
    }
  }

  // Same pattern, guarded by the volatile field and the lock on this object.
  @Override
  public MessageGroupDao messageGroupDao() {
    if (_messageGroupDao != null) {
      return _messageGroupDao;
    } else {
      synchronized(this) {
        if(_messageGroupDao == null) {
          _messageGroupDao = new MessageGroupDao_Impl(this);
        }
        return _messageGroupDao;
      }
    }
  }

  // Same lazy pattern as backupDao.
  @Override
  public QueueIterationDao queueIterationDao() {
    if (_queueIterationDao != null) {
      return _queueIterationDao;
    } else {
      synchronized(this) {
        if(_queueIterationDao == null) {
          _queueIterationDao = new QueueIterationDao_Impl(this);
        }
        return _queueIterationDao;
      }
    }
  }

  // Same lazy pattern as backupDao.
  @Override
  public QueueMessageAttachmentDao queueMessageAttachmentDao() {
    if (_queueMessageAttachmentDao != null) {
      return _queueMessageAttachmentDao;
    } else {
      synchronized(this) {
        if(_queueMessageAttachmentDao == null) {
          _queueMessageAttachmentDao = new QueueMessageAttachmentDao_Impl(this);
        }
        return _queueMessageAttachmentDao;
      }
    }
  }

  // Same lazy pattern as backupDao.
  @Override
  public QueueMessageDao queueMessageDao() {
    if (_queueMessageDao != null) {
      return _queueMessageDao;
    } else {
      synchronized(this) {
        if(_queueMessageDao == null) {
          _queueMessageDao = new QueueMessageDao_Impl(this);
        }
        return _queueMessageDao;
      }
    }
  }

  // Same lazy pattern; after the first call every caller gets the same instance.
  @Override
  public SettingDao settingDao() {
    if (_settingDao != null) {
      return _settingDao;
    } else {
      synchronized(this) {
        if(_settingDao == null) {
          _settingDao = new SettingDao_Impl(this);
        }
        return _settingDao;
      }
    }
  }
}
