/*
 * Records passes over a message in queue_iterations and finds the latest one. insert stores a row
 * and returns its id. getLastIterationIdList sorts one message's rows by created_at, newest first,
 * and keeps at most one id. getLastIterationId runs its parent-class body inside a transaction.
 */
package com.lanlalix.reach.core.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lanlalix.reach.core.database.converters.DatabaseTypeConverter;
import com.lanlalix.reach.core.database.models.QueueIteration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Sending passes over a message; the newest one is the current one.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class QueueIterationDao_Impl extends QueueIterationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<QueueIteration> __insertionAdapterOfQueueIteration;

  private final DatabaseTypeConverter __databaseTypeConverter = new DatabaseTypeConverter();

  public QueueIterationDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQueueIteration = new EntityInsertionAdapter<QueueIteration>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // An id of 0 becomes NULL, so SQLite assigns a new id. OR ABORT makes any constraint
        // conflict throw instead of overwriting the row.
        return "INSERT OR ABORT INTO `queue_iterations` (`id`,`message_id`,`created_at`,`updated_at`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final QueueIteration entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getMessageId());
        final long _tmp_3 = __databaseTypeConverter.dateToTimestamp(entity.getCreatedAt());
        statement.bindLong(3, _tmp_3);
        final long _tmp_4 = __databaseTypeConverter.dateToTimestamp(entity.getUpdatedAt());
        statement.bindLong(4, _tmp_4);
      }
    };
  }

  // Runs inside a transaction on Room's transaction executor. A thrown exception skips
  // setTransactionSuccessful, so endTransaction rolls back. Otherwise the new row id is returned.
  @Override
  public Object insert(final QueueIteration queueIteration, final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfQueueIteration.insertAndReturnId(queueIteration);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // LIMIT 1 leaves a list of zero or one id. It is empty when the message has no iteration, and
  // otherwise holds the id with the latest created_at. When two rows share that created_at, SQLite
  // decides which of them comes first.
  @Override
  public Object getLastIterationIdList(final long messageId, final Continuation<? super List<Long>> $completion) {
    final String _sql = "SELECT id FROM queue_iterations WHERE message_id = ? ORDER BY created_at DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, messageId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Long>>() {
      @Override
      @NonNull
      public List<Long> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          // getCount presizes the list, which holds at most one element here.
          final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Long _item;
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getLong(0);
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

  // Runs the parent-class body inside withTransaction, so the queries it makes see one consistent
  // state of the table.
  @Override
  public Object getLastIterationId(final long messageId, final Continuation<? super Long> $completion) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> QueueIterationDao_Impl.super.getLastIterationId(messageId, __cont), $completion);
  }

  // Empty because the converter is held as a field rather than supplied through the builder.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
