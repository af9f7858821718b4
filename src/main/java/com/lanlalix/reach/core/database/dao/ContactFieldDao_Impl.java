/*
 * Reads, adds and removes rows of the `contact_fields` table through Room, turning each row into a
 * `ContactField` and back again. Each query hands a `Callable` to `CoroutinesRoom.execute`, which
 * runs it as a suspending call. The two read methods take a fresh pooled query and a cancellation
 * signal on every call. The two write methods wrap a prebuilt statement adapter in a transaction.
 * One `DatabaseTypeConverter` is shared by reads and writes to map `Date` values to and from
 * stored `long` timestamps.
 */
package com.lanlalix.reach.core.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lanlalix.reach.core.database.converters.DatabaseTypeConverter;
import com.lanlalix.reach.core.database.models.ContactField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Contact fields; a list insert skips rows that conflict (INSERT OR IGNORE).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ContactFieldDao_Impl extends ContactFieldDao {
  // Every query and transaction below runs against this database. Both adapters are built on it in
  // the constructor.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ContactField> __insertionAdapterOfContactField_Ignore;

  private final EntityDeletionOrUpdateAdapter<ContactField> __deletionAdapterOfContactField;

  // A single instance does both directions: Date to long when binding, and long to Date when
  // reading a row.
  private final DatabaseTypeConverter __databaseTypeConverter = new DatabaseTypeConverter();

  public ContactFieldDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContactField_Ignore = new EntityInsertionAdapter<ContactField>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // `nullif(?, 0)` sends NULL in place of an id of 0, so a new field built with id 0 does
        // not store the literal key 0.
        return "INSERT OR IGNORE INTO `contact_fields` (`id`,`contact_id`,`name`,`value`,`created_at`,`updated_at`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final ContactField entity) {
        // Bind indices 1 to 6 must follow the column order in the INSERT text above; a swap would
        // write values into the wrong columns.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getContactId());
        statement.bindString(3, entity.getName());
        statement.bindString(4, entity.getValue());
        // The result is held in a primitive `long`, so the converter's output is unboxed before
        // binding.
        final long _tmp_5 = __databaseTypeConverter.dateToTimestamp(entity.getCreatedAt());
        statement.bindLong(5, _tmp_5);
        final long _tmp_6 = __databaseTypeConverter.dateToTimestamp(entity.getUpdatedAt());
        statement.bindLong(6, _tmp_6);
      }
    };
    this.__deletionAdapterOfContactField = new EntityDeletionOrUpdateAdapter<ContactField>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Only the id is matched. The other fields of the passed entity have no effect on which
        // row is removed.
        return "DELETE FROM `contact_fields` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final ContactField entity) {
        statement.bindLong(1, entity.getId());
      }
    };
  }

  @Override
  public Object getByContactId(final long contactId, final Continuation<? super List<ContactField>> $completion) {
    final String _sql = "SELECT * FROM contact_fields WHERE contact_id = ?";
    // The 1 reserves one argument slot, which `contactId` fills at index 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, contactId);
    // If the calling coroutine is cancelled, this signal can abort the cursor query while it runs.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // `false` means no transaction is opened, since this is a single read.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ContactField>>() {
      @Override
      @NonNull
      public List<ContactField> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          // Columns are looked up by name because of `SELECT *`. A missing column throws instead
          // of reading the wrong index.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          // Sized from the row count. No matching rows gives an empty list, never null.
          final List<ContactField> _result = new ArrayList<ContactField>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ContactField _item;
            final long _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpContactId = _cursor.getLong(_cursorIndexOfContactId);
            final String _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpValue = _cursor.getString(_cursorIndexOfValue);
            final Date _tmpCreatedAt;
            // Timestamps are read as `long` and rebuilt into `Date` by the same converter that
            // wrote them.
            _tmpCreatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfCreatedAt));
            final Date _tmpUpdatedAt;
            _tmpUpdatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfUpdatedAt));
            _item = new ContactField(_tmpId,_tmpContactId,_tmpName,_tmpValue,_tmpCreatedAt,_tmpUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed first, then the query goes back to Room's shared pool. This runs
          // even when reading throws, and `_statement` must not be used afterward.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getNames(final Continuation<? super List<String>> $completion) {
    // Each name appears once, however many contacts have a field with it.
    final String _sql = "SELECT DISTINCT  name FROM contact_fields";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      @NonNull
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            // A NULL name is kept as a null element and is not skipped.
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getString(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object insert(final List<ContactField> contactFields, final Continuation<? super Unit> $completion) {
    // `true` runs this call as a write, so Room treats the table as possibly changed.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The list is inserted in one transaction. A row that hits a constraint is dropped
          // without aborting the others.
          __insertionAdapterOfContactField_Ignore.insert(contactFields);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final List<ContactField> contactFields, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Issues one DELETE per entity, by id. An id with no row changes nothing, and an empty
          // list deletes nothing.
          __deletionAdapterOfContactField.handleMultiple(contactFields);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Reports no converter classes to the database, because the converter above is created here
    // directly.
    return Collections.emptyList();
  }
}
