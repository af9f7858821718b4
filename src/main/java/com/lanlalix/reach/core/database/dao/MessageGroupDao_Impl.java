/*
 * Stores and reads rows of the message_groups table, each pairing a message id with a group id
 * plus two timestamps. Writes go through two adapters built once in the constructor: one inserts a
 * link and returns its new id, and the other deletes links by id. Two reads join contacts, so only
 * linked groups that have at least one contact are counted or listed. A third read returns the
 * link rows for one message and group pair. Four methods hand their body to the parent class and
 * only wrap it in one transaction, so whatever that body does commits or rolls back as a unit.
 */
package com.lanlalix.reach.core.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lanlalix.reach.core.database.converters.DatabaseTypeConverter;
import com.lanlalix.reach.core.database.models.Group;
import com.lanlalix.reach.core.database.models.MessageGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Links between message templates and groups.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageGroupDao_Impl extends MessageGroupDao {
  // Database that every query and transaction here runs against. The adapters built in the
  // constructor are tied to it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MessageGroup> __insertionAdapterOfMessageGroup;

  private final EntityDeletionOrUpdateAdapter<MessageGroup> __deletionAdapterOfMessageGroup;

  // Turns Date values into long timestamps for binding, and turns them back when rows are read.
  // One instance serves both adapters and every query.
  private final DatabaseTypeConverter __databaseTypeConverter = new DatabaseTypeConverter();

  public MessageGroupDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessageGroup = new EntityInsertionAdapter<MessageGroup>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif turns an id of 0 into NULL, so SQLite picks a fresh key. OR ABORT makes a
        // conflicting row, such as one whose id is already in use, fail the insert with an
        // exception instead of overwriting it.
        return "INSERT OR ABORT INTO `message_groups` (`id`,`message_id`,`group_id`,`created_at`,`updated_at`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final MessageGroup entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getMessageId());
        statement.bindLong(3, entity.getGroupId());
        // Both timestamps are stored as longs from the converter, the same form that getByIds
        // turns back into Date.
        final long _tmp_4 = __databaseTypeConverter.dateToTimestamp(entity.getCreatedAt());
        statement.bindLong(4, _tmp_4);
        final long _tmp_5 = __databaseTypeConverter.dateToTimestamp(entity.getUpdatedAt());
        statement.bindLong(5, _tmp_5);
      }
    };
    this.__deletionAdapterOfMessageGroup = new EntityDeletionOrUpdateAdapter<MessageGroup>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Deletion matches on id alone, so only the entity's id has to be right. An id with no row
        // deletes nothing and raises no error.
        return "DELETE FROM `message_groups` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final MessageGroup entity) {
        statement.bindLong(1, entity.getId());
      }
    };
  }

  // Runs on Room's transaction executor. If the insert throws, setTransactionSuccessful is skipped
  // and endTransaction rolls back. The returned Long is the new row id, for example the key SQLite
  // chose when the entity's id was 0.
  @Override
  public Object insert(final MessageGroup messageGroup, final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfMessageGroup.insertAndReturnId(messageGroup);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Deletes every given link by its id in one transaction, so either all deletions land or, if one
  // throws, none do. An empty list deletes nothing.
  @Override
  public Object delete(final List<MessageGroup> messageGroup, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfMessageGroup.handleMultiple(messageGroup);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // The selection logic lives in the parent class. This override only runs it inside
  // withTransaction, so its reads and writes commit together and a failure undoes all of them.
  @Override
  public Object selectGroups(final long messageId, final List<Group> groups, final Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> MessageGroupDao_Impl.super.selectGroups(messageId, groups, __cont), $completion);
  }

  @Override
  public Object deselectGroups(final long messageId, final List<Group> groups, final Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> MessageGroupDao_Impl.super.deselectGroups(messageId, groups, __cont), $completion);
  }

  // Uses the same wrapping as selectGroups, so the parent body sees and changes the table as one
  // atomic step.
  @Override
  public Object createIfNotExist(final long messageId, final long groupId, final Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> MessageGroupDao_Impl.super.createIfNotExist(messageId, groupId, __cont), $completion);
  }

  // Counts distinct group ids that are linked to the message and also appear in contacts, so a
  // linked group with no contact rows drops out. For example, links to groups 4 and 7 where only
  // group 4 has contacts give 1. COUNT always yields one row, so the 0 fallback only covers a
  // cursor with no row.
  @Override
  public Object countAssignedGroups(final long messageId, final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(DISTINCT cgr.group_id) FROM message_groups mgr JOIN contacts cgr ON cgr.group_id = mgr.group_id WHERE mgr.message_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, messageId);
    // Cancelling the calling coroutine fires this signal, which cancels the running query.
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
          // The cursor is closed and the pooled statement released in finally, so the statement
          // goes back to the pool even when reading fails.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Lists the distinct ids of linked groups that have at least one contact, in no fixed order. It
  // uses the same join as countAssignedGroups, so its size matches that count; it is empty when
  // nothing matches.
  @Override
  public Object getAssignedGroupIds(final long messageId, final Continuation<? super List<Long>> $completion) {
    final String _sql = "SELECT DISTINCT cgr.group_id FROM message_groups mgr JOIN contacts cgr ON cgr.group_id = mgr.group_id WHERE mgr.message_id = ?";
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
          // getCount only presizes the list; each row adds one element. The null branch turns a
          // NULL group_id into a null element instead of failing.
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

  // The counting body lives in the parent class. The transaction gives whatever queries it runs
  // one consistent view of the tables.
  @Override
  public Object countAssignedRecipients(final long messageId, final Continuation<? super Integer> $completion) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> MessageGroupDao_Impl.super.countAssignedRecipients(messageId, __cont), $completion);
  }

  // Returns every link row for the exact message and group pair as a list, empty when there is
  // none. More than one element appears only if duplicate links exist.
  @Override
  public Object getByIds(final long messageId, final long groupId, final Continuation<? super List<MessageGroup>> $completion) {
    final String _sql = "SELECT * FROM message_groups mgr WHERE mgr.message_id = ? AND mgr.group_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, messageId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, groupId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<MessageGroup>>() {
      @Override
      @NonNull
      public List<MessageGroup> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          // Columns are looked up by name once, before the loop. A missing column throws here
          // rather than filling a wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final List<MessageGroup> _result = new ArrayList<MessageGroup>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MessageGroup _item;
            final long _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
            final long _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
            final Date _tmpCreatedAt;
            _tmpCreatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfCreatedAt));
            final Date _tmpUpdatedAt;
            _tmpUpdatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfUpdatedAt));
            _item = new MessageGroup(_tmpId,_tmpMessageId,_tmpGroupId,_tmpCreatedAt,_tmpUpdatedAt);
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

  // Uses the same transaction wrapping as the other parent-class methods.
  @Override
  public Object deleteIfExist(final long messageId, final long groupId, final Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> MessageGroupDao_Impl.super.deleteIfExist(messageId, groupId, __cont), $completion);
  }

  // Empty because DatabaseTypeConverter is created directly as a field, so nothing has to be
  // supplied to the database builder.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
