/*
 * Stores attachment URIs for queued messages in queue_message_attachments and lists them by queued
 * message id. insert binds all five columns in one transaction and returns the row id. get reads
 * every row for one queue_message_id and rebuilds entities, turning stored longs back into Date
 * fields. Both methods share one converter instance for the timestamps.
 */
package com.lanlalix.reach.core.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lanlalix.reach.core.database.converters.DatabaseTypeConverter;
import com.lanlalix.reach.core.database.models.QueueMessageAttachment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Attachments of queued messages; an insert replaces a row with the same id.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class QueueMessageAttachmentDao_Impl extends QueueMessageAttachmentDao {
  private final RoomDatabase __db;

  // Uses INSERT OR REPLACE, so a row that conflicts on a unique key is deleted and written again
  // rather than rejected.
  private final EntityInsertionAdapter<QueueMessageAttachment> __insertionAdapterOfQueueMessageAttachment_Replace;

  private final DatabaseTypeConverter __databaseTypeConverter = new DatabaseTypeConverter();

  public QueueMessageAttachmentDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQueueMessageAttachment_Replace = new EntityInsertionAdapter<QueueMessageAttachment>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif makes an id of 0 NULL, which gives a new row. A nonzero id that already exists
        // replaces the old row with these values, created_at included.
        return "INSERT OR REPLACE INTO `queue_message_attachments` (`id`,`queue_message_id`,`uri`,`created_at`,`updated_at`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final QueueMessageAttachment entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getQueueMessageId());
        statement.bindString(3, entity.getUri());
        // The timestamps go in as longs from the shared converter; get turns the same longs back
        // into Date.
        final long _tmp_4 = __databaseTypeConverter.dateToTimestamp(entity.getCreatedAt());
        statement.bindLong(4, _tmp_4);
        final long _tmp_5 = __databaseTypeConverter.dateToTimestamp(entity.getUpdatedAt());
        statement.bindLong(5, _tmp_5);
      }
    };
  }

  // Runs in a transaction on Room's transaction executor. If the insert throws, endTransaction
  // rolls back without setTransactionSuccessful. Otherwise the row id is returned.
  @Override
  public Object insert(final QueueMessageAttachment attachment, final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfQueueMessageAttachment_Replace.insertAndReturnId(attachment);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Returns all attachments of one queued message, or an empty list when there are none. The query
  // has no ORDER BY, so order is whatever SQLite returns.
  @Override
  public Object get(final long queueMessageId, final Continuation<? super List<QueueMessageAttachment>> $completion) {
    final String _sql = "SELECT * FROM queue_message_attachments WHERE queue_message_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, queueMessageId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<QueueMessageAttachment>>() {
      @Override
      @NonNull
      public List<QueueMessageAttachment> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          // Column indexes are resolved by name before the loop. A missing column throws instead
          // of misreading data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfQueueMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "queue_message_id");
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final List<QueueMessageAttachment> _result = new ArrayList<QueueMessageAttachment>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final QueueMessageAttachment _item;
            final long _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpQueueMessageId = _cursor.getLong(_cursorIndexOfQueueMessageId);
            final String _tmpUri = _cursor.getString(_cursorIndexOfUri);
            final Date _tmpCreatedAt;
            _tmpCreatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfCreatedAt));
            final Date _tmpUpdatedAt;
            _tmpUpdatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfUpdatedAt));
            _item = new QueueMessageAttachment(_tmpId,_tmpQueueMessageId,_tmpUri,_tmpCreatedAt,_tmpUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled statement released even if building an entity
          // throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Empty because the converter is a field of this class, so the builder needs no converter
  // instances.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
