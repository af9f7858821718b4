/*
 * Stores and reads message attachment rows in a Room database; each row links a message id to a
 * uri and carries creation and update times. Inserts and deletes go through two adapters built in
 * the constructor, and each call runs in its own transaction. Reads build a pooled
 * RoomSQLiteQuery, run it through CoroutinesRoom with a cancellation signal, and turn cursor rows
 * into MessageAttachment objects or a count. One shared DatabaseTypeConverter handles timestamps
 * in both directions, and every method completes through a Kotlin Continuation.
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
import com.lanlalix.reach.core.database.models.MessageAttachment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Attachments of message templates.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageAttachmentDao_Impl extends MessageAttachmentDao {
  private final RoomDatabase __db;

  // Compiles its INSERT statement once; each insert call binds one attachment into it.
  private final EntityInsertionAdapter<MessageAttachment> __insertionAdapterOfMessageAttachment;

  private final EntityDeletionOrUpdateAdapter<MessageAttachment> __deletionAdapterOfMessageAttachment;

  // Shared by the insert adapter and the get reader, so timestamps are written and read back with
  // the same mapping.
  private final DatabaseTypeConverter __databaseTypeConverter = new DatabaseTypeConverter();

  public MessageAttachmentDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessageAttachment = new EntityInsertionAdapter<MessageAttachment>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif turns an id of 0 into NULL so that SQLite picks the key. OR ABORT makes a
        // constraint conflict throw instead of replacing a row.
        return "INSERT OR ABORT INTO `message_attachments` (`id`,`message_id`,`uri`,`created_at`,`updated_at`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final MessageAttachment entity) {
        // Binds in the same order as the column list: id, message_id, uri, then both timestamps.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getMessageId());
        statement.bindString(3, entity.getUri());
        final long _tmp_4 = __databaseTypeConverter.dateToTimestamp(entity.getCreatedAt());
        statement.bindLong(4, _tmp_4);
        final long _tmp_5 = __databaseTypeConverter.dateToTimestamp(entity.getUpdatedAt());
        statement.bindLong(5, _tmp_5);
      }
    };
    this.__deletionAdapterOfMessageAttachment = new EntityDeletionOrUpdateAdapter<MessageAttachment>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Matches rows by id alone; the message id and uri of the passed object are not used.
        return "DELETE FROM `message_attachments` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final MessageAttachment entity) {
        statement.bindLong(1, entity.getId());
      }
    };
  }

  @Override
  public Object insert(final MessageAttachment attachment, final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the rowid SQLite reports for the new row. For an id of 0, this is the id
          // SQLite chose.
          final Long _result = __insertionAdapterOfMessageAttachment.insertAndReturnId(attachment);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // Always runs. Without setTransactionSuccessful, for instance after an aborted insert,
          // the row is rolled back.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final MessageAttachment attachment, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // An attachment whose row is already gone changes nothing and raises no error.
          __deletionAdapterOfMessageAttachment.handle(attachment);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object get(final long messageId, final Continuation<? super List<MessageAttachment>> $completion) {
    // Returns all attachments of one message, in whatever order SQLite returns them. A message
    // with none gives an empty list.
    final String _sql = "SELECT * FROM message_attachments WHERE message_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, messageId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<MessageAttachment>>() {
      @Override
      @NonNull
      public List<MessageAttachment> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          // Columns are found by name, so SELECT * column order does not matter. A missing column
          // throws IllegalArgumentException.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final List<MessageAttachment> _result = new ArrayList<MessageAttachment>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MessageAttachment _item;
            final long _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
            final String _tmpUri = _cursor.getString(_cursorIndexOfUri);
            final Date _tmpCreatedAt;
            _tmpCreatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfCreatedAt));
            final Date _tmpUpdatedAt;
            _tmpUpdatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfUpdatedAt));
            _item = new MessageAttachment(_tmpId,_tmpMessageId,_tmpUri,_tmpCreatedAt,_tmpUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Runs on every path. The pooled query must not be touched after release.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object count(final long messageId, final String uri, final Continuation<? super Integer> $completion) {
    // Both conditions must hold, so a result above 0 means this message already has an attachment
    // with exactly this uri.
    final String _sql = "SELECT COUNT(*) FROM message_attachments WHERE message_id = ? AND uri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, messageId);
    _argIndex = 2;
    _statement.bindString(_argIndex, uri);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final Integer _result;
          // COUNT(*) returns one row even when nothing matches, so a message with no such uri
          // gives 0 from the first branch.
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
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
  public Object count(final String uri, final Continuation<? super Integer> $completion) {
    // Counts across all messages. For example, one uri attached to two messages gives 2.
    final String _sql = "SELECT COUNT(*) FROM message_attachments WHERE uri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, uri);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Reports no converters for Room to supply; this class builds its own DatabaseTypeConverter.
    return Collections.emptyList();
  }
}
