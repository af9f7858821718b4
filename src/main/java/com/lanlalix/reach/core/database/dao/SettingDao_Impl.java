/*
 * Implements the settings DAO on Room's runtime. Each suspend method hands a Callable to
 * CoroutinesRoom.execute and suspends until the result is ready. insert and update run their
 * statement inside a transaction that rolls back if the statement throws. get and getAll run
 * outside a transaction and carry a CancellationSignal that can abort the query. Writes bind the
 * seven columns in one fixed order, and reads rebuild a Setting from the same columns, with the
 * two dates passing through one shared DatabaseTypeConverter in both directions.
 */
package com.lanlalix.reach.core.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lanlalix.reach.core.database.converters.DatabaseTypeConverter;
import com.lanlalix.reach.core.database.models.Setting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Settings rows, one per name.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SettingDao_Impl extends SettingDao {
  // The database every statement runs on; both adapters compile their SQL against it.
  private final RoomDatabase __db;

  // Writes a whole row and overwrites any row it collides with on a unique key.
  private final EntityInsertionAdapter<Setting> __insertionAdapterOfSetting_Replace;

  // Rewrites every column of the row whose id equals the entity's id.
  private final EntityDeletionOrUpdateAdapter<Setting> __updateAdapterOfSetting;

  // Shared by the write binds and the cursor reads, so a stored Date comes back through the
  // inverse of the same conversion.
  private final DatabaseTypeConverter __databaseTypeConverter = new DatabaseTypeConverter();

  public SettingDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSetting_Replace = new EntityInsertionAdapter<Setting>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so the database picks the key: a new Setting
        // with id 0 becomes a fresh row, while id 5 replaces any existing row 5.
        return "INSERT OR REPLACE INTO `settings` (`id`,`name`,`data_string`,`data_int`,`data_long`,`createdAt`,`updatedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Setting entity) {
        // Placeholder positions follow the column list of the INSERT, from id at 1 to updatedAt at
        // 7.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getName());
        statement.bindString(3, entity.getData_string());
        statement.bindLong(4, entity.getData_int());
        statement.bindLong(5, entity.getData_long());
        // Both dates are stored as longs produced by the converter.
        final long _tmp_6 = __databaseTypeConverter.dateToTimestamp(entity.getCreatedAt());
        statement.bindLong(6, _tmp_6);
        final long _tmp_7 = __databaseTypeConverter.dateToTimestamp(entity.getUpdatedAt());
        statement.bindLong(7, _tmp_7);
      }
    };
    this.__updateAdapterOfSetting = new EntityDeletionOrUpdateAdapter<Setting>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT makes a constraint violation throw, so the transaction around the call is never
        // marked successful and rolls back.
        return "UPDATE OR ABORT `settings` SET `id` = ?,`name` = ?,`data_string` = ?,`data_int` = ?,`data_long` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Setting entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getName());
        statement.bindString(3, entity.getData_string());
        statement.bindLong(4, entity.getData_int());
        statement.bindLong(5, entity.getData_long());
        final long _tmp_6 = __databaseTypeConverter.dateToTimestamp(entity.getCreatedAt());
        statement.bindLong(6, _tmp_6);
        final long _tmp_7 = __databaseTypeConverter.dateToTimestamp(entity.getUpdatedAt());
        statement.bindLong(7, _tmp_7);
        // The WHERE id takes the same value as the SET id at 1, so the key never changes; an id
        // that matches no row updates nothing and throws nothing.
        statement.bindLong(8, entity.getId());
      }
    };
  }

  @Override
  public Object insert(final Setting setting, final Continuation<? super Long> $completion) {
    // The true flag marks this as a write transaction.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        // If the insert throws, setTransactionSuccessful is skipped and endTransaction in the
        // finally block rolls the write back.
        __db.beginTransaction();
        try {
          // Returns the rowid of the written row, including when OR REPLACE swapped out an older
          // row.
          final Long _result = __insertionAdapterOfSetting_Replace.insertAndReturnId(setting);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final Setting setting, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the count of changed rows, which is dropped here, so callers cannot
          // tell whether any row matched.
          __updateAdapterOfSetting.handle(setting);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object get(final String name, final Continuation<? super Setting> $completion) {
    // There is no ORDER BY, so if several rows share a name, which one comes back is up to SQLite.
    final String _sql = "SELECT * FROM settings WHERE name = ? LIMIT 1";
    // The statement is taken from a shared pool and must be released, which the finally block in
    // the callable does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, name);
    // Cancelling the calling coroutine signals this object, which aborts the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Setting>() {
      @Override
      @Nullable
      public Setting call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          // Column indexes are resolved by name before any row is read; a missing column throws
          // instead of reading wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDataString = CursorUtil.getColumnIndexOrThrow(_cursor, "data_string");
          final int _cursorIndexOfDataInt = CursorUtil.getColumnIndexOrThrow(_cursor, "data_int");
          final int _cursorIndexOfDataLong = CursorUtil.getColumnIndexOrThrow(_cursor, "data_long");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final Setting _result;
          // With no matching row, moveToFirst is false and the call yields null; for example, get
          // on a name never stored returns null.
          if (_cursor.moveToFirst()) {
            final long _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpData_string = _cursor.getString(_cursorIndexOfDataString);
            final int _tmpData_int = _cursor.getInt(_cursorIndexOfDataInt);
            final long _tmpData_long = _cursor.getLong(_cursorIndexOfDataLong);
            final Date _tmpCreatedAt;
            // The stored long is turned back into a Date by the same converter that wrote it.
            _tmpCreatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfCreatedAt));
            final Date _tmpUpdatedAt;
            _tmpUpdatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfUpdatedAt));
            _result = new Setting(_tmpId,_tmpName,_tmpData_string,_tmpData_int,_tmpData_long,_tmpCreatedAt,_tmpUpdatedAt);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled statement released even when mapping throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getAll(final Continuation<? super List<Setting>> $completion) {
    final String _sql = "SELECT * FROM settings";
    // Takes no arguments because the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Setting>>() {
      @Override
      @NonNull
      public List<Setting> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDataString = CursorUtil.getColumnIndexOrThrow(_cursor, "data_string");
          final int _cursorIndexOfDataInt = CursorUtil.getColumnIndexOrThrow(_cursor, "data_int");
          final int _cursorIndexOfDataLong = CursorUtil.getColumnIndexOrThrow(_cursor, "data_long");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          // Sized from the row count; an empty table yields an empty list, never null.
          final List<Setting> _result = new ArrayList<Setting>(_cursor.getCount());
          // Starting before the first row, moveToNext visits each row once; without ORDER BY the
          // list order is whatever SQLite returns.
          while (_cursor.moveToNext()) {
            final Setting _item;
            final long _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpData_string = _cursor.getString(_cursorIndexOfDataString);
            final int _tmpData_int = _cursor.getInt(_cursorIndexOfDataInt);
            final long _tmpData_long = _cursor.getLong(_cursorIndexOfDataLong);
            final Date _tmpCreatedAt;
            _tmpCreatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfCreatedAt));
            final Date _tmpUpdatedAt;
            _tmpUpdatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfUpdatedAt));
            _item = new Setting(_tmpId,_tmpName,_tmpData_string,_tmpData_int,_tmpData_long,_tmpCreatedAt,_tmpUpdatedAt);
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

  // Lists no converters for the database to supply, because this class builds its own
  // DatabaseTypeConverter.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
