/*
 * Reads and writes rows of the messages table through Room, mapping each row to a Message and
 * back. Writes go through four statement adapters built once in the constructor, and each write
 * method runs inside a transaction on Room's coroutine executor. Reads either run once as suspend
 * calls or are wrapped in LiveData that the invalidation tracker re-queries when a watched table
 * changes. One DatabaseTypeConverter serves every path, so a state or date is stored in the same
 * numeric form it is later matched and read in. The message-with-queue-messages read loads the
 * matching queue_messages rows in a second query, keyed by message id.
 */
package com.lanlalix.reach.core.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lanlalix.reach.core.database.converters.DatabaseTypeConverter;
import com.lanlalix.reach.core.database.enums.DestinationTypes;
import com.lanlalix.reach.core.database.enums.MessageState;
import com.lanlalix.reach.core.database.models.Message;
import com.lanlalix.reach.core.database.models.MessageUpdate;
import com.lanlalix.reach.core.database.models.MessageWithQueueMessages;
import com.lanlalix.reach.core.database.models.QueueMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Message templates; the LiveData queries are re-run by the invalidation tracker when their
 * tables change.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageDao_Impl extends MessageDao {
  // Database that every statement and query runs against. Its invalidation tracker drives the
  // LiveData reads, and its transaction calls wrap every write.
  private final RoomDatabase __db;

  // Insert statement for whole Message rows, created once and reused on each insert call.
  private final EntityInsertionAdapter<Message> __insertionAdapterOfMessage;

  // Full-row update statement, matched on the Message id.
  private final EntityDeletionOrUpdateAdapter<Message> __updateAdapterOfMessage;

  // Partial update statement driven by a MessageUpdate. It writes only state and updated_at, so
  // subject, message and created_at keep their stored values.
  private final EntityDeletionOrUpdateAdapter<MessageUpdate> __updateAdapterOfMessageUpdate;

  // Delete statement that uses only the entity's id. The other Message fields are ignored when
  // choosing the row.
  private final EntityDeletionOrUpdateAdapter<Message> __deletionAdapterOfMessage;

  // Single converter shared by all adapters and cursor reads. Writing a state with
  // fromMessageState and reading it back with toMessageState therefore use one mapping.
  private final DatabaseTypeConverter __databaseTypeConverter = new DatabaseTypeConverter();

  public MessageDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Bind order in this adapter must follow the column list in createQuery: id, subject, message,
    // state, created_at, updated_at.
    this.__insertionAdapterOfMessage = new EntityInsertionAdapter<Message>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif turns a bound id of 0 into NULL, so a Message built with id 0 gets its key from
        // the table instead of being stored as 0. OR ABORT makes a conflicting row fail the
        // statement rather than replace the existing one.
        return "INSERT OR ABORT INTO `messages` (`id`,`subject`,`message`,`state`,`created_at`,`updated_at`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Message entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getSubject());
        statement.bindString(3, entity.getMessage());
        // State and both dates are stored as long values produced by the converter, not as
        // objects.
        final long _tmp_4 = __databaseTypeConverter.fromMessageState(entity.getState());
        statement.bindLong(4, _tmp_4);
        final long _tmp_5 = __databaseTypeConverter.dateToTimestamp(entity.getCreatedAt());
        statement.bindLong(5, _tmp_5);
        final long _tmp_6 = __databaseTypeConverter.dateToTimestamp(entity.getUpdatedAt());
        statement.bindLong(6, _tmp_6);
      }
    };
    this.__updateAdapterOfMessage = new EntityDeletionOrUpdateAdapter<Message>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // id appears both in SET and in WHERE, and both are bound to entity.getId(). The row's key
        // therefore never changes through this statement.
        return "UPDATE OR ABORT `messages` SET `id` = ?,`subject` = ?,`message` = ?,`state` = ?,`created_at` = ?,`updated_at` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Message entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getSubject());
        statement.bindString(3, entity.getMessage());
        final long _tmp_4 = __databaseTypeConverter.fromMessageState(entity.getState());
        statement.bindLong(4, _tmp_4);
        final long _tmp_5 = __databaseTypeConverter.dateToTimestamp(entity.getCreatedAt());
        statement.bindLong(5, _tmp_5);
        final long _tmp_6 = __databaseTypeConverter.dateToTimestamp(entity.getUpdatedAt());
        statement.bindLong(6, _tmp_6);
        // Seventh placeholder is the WHERE key. If no row has this id, nothing is updated and no
        // error is raised.
        statement.bindLong(7, entity.getId());
      }
    };
    this.__updateAdapterOfMessageUpdate = new EntityDeletionOrUpdateAdapter<MessageUpdate>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Same SET/WHERE id pattern as the full update, but with only three columns changed, for
        // example a state change with a new updated_at on the row with the given id.
        return "UPDATE OR ABORT `messages` SET `id` = ?,`state` = ?,`updated_at` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final MessageUpdate entity) {
        statement.bindLong(1, entity.getId());
        final long _tmp_2 = __databaseTypeConverter.fromMessageState(entity.getState());
        statement.bindLong(2, _tmp_2);
        final long _tmp_3 = __databaseTypeConverter.dateToTimestamp(entity.getUpdatedAt());
        statement.bindLong(3, _tmp_3);
        // Fourth placeholder selects the row. An id with no row leaves the table unchanged.
        statement.bindLong(4, entity.getId());
      }
    };
    this.__deletionAdapterOfMessage = new EntityDeletionOrUpdateAdapter<Message>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `messages` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Message entity) {
        // Only the key is bound; a Message whose other fields differ from the stored row still
        // deletes that row.
        statement.bindLong(1, entity.getId());
      }
    };
  }

  @Override
  public LiveData<List<Message>> getAll() {
    // Observable form of the unfiltered read. The callable below runs again after each change to
    // messages, reusing the same statement.
    final String _sql = "SELECT * FROM messages";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    // The false argument means the query is not run inside a transaction. The tracker calls the
    // callable on its own schedule, not on the caller's thread.
    return __db.getInvalidationTracker().createLiveData(new String[] {"messages"}, false, new Callable<List<Message>>() {
      @Override
      @Nullable
      public List<Message> call() throws Exception {
        // No cancellation signal is passed, since each re-run is started by the tracker and not by
        // a suspend call that could be cancelled.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          // The list is sized from the cursor count. An empty table yields an empty list, never
          // null.
          final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Message _item;
            final long _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
            final String _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            final MessageState _tmpState;
            // Each column is looked up by name through the indexes found above, so the column
            // order of SELECT * does not matter here.
            _tmpState = __databaseTypeConverter.toMessageState(_cursor.getInt(_cursorIndexOfState));
            final Date _tmpCreatedAt;
            _tmpCreatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfCreatedAt));
            final Date _tmpUpdatedAt;
            _tmpUpdatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfUpdatedAt));
            _item = new Message(_tmpId,_tmpSubject,_tmpMessage,_tmpState,_tmpCreatedAt,_tmpUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The statement must stay bound for the next re-run.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is released only when this callable is collected, because every
        // invalidation re-executes it.
        _statement.release();
      }
    });
  }

  // Inserts one Message and resumes the caller with the row id the insert adapter reports.
  @Override
  public Object insert(final Message message, final Continuation<? super Long> $completion) {
    // true asks CoroutinesRoom to run the callable as a write inside a transaction.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        // If insertAndReturnId throws, for example on an OR ABORT conflict,
        // setTransactionSuccessful is skipped. endTransaction then rolls the insert back.
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfMessage.insertAndReturnId(message);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // One-shot suspend read of every message, using the same query and row mapping as getAll.
  @Override
  public Object get(final Continuation<? super List<Message>> $completion) {
    final String _sql = "SELECT * FROM messages";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    // The signal lets cancelling the calling coroutine interrupt the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Message>>() {
      @Override
      @NonNull
      public List<Message> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Message _item;
            final long _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
            final String _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            final MessageState _tmpState;
            _tmpState = __databaseTypeConverter.toMessageState(_cursor.getInt(_cursorIndexOfState));
            final Date _tmpCreatedAt;
            _tmpCreatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfCreatedAt));
            final Date _tmpUpdatedAt;
            _tmpUpdatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfUpdatedAt));
            _item = new Message(_tmpId,_tmpSubject,_tmpMessage,_tmpState,_tmpCreatedAt,_tmpUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // One-shot query: the statement is released right after the single read, unlike the
          // LiveData variants.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Suspend lookup by id. It resumes with null when no row has that id.
  @Override
  public Object getById(final long id, final Continuation<? super Message> $completion) {
    final String _sql = "SELECT * FROM messages WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Message>() {
      @Override
      @Nullable
      public Message call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final Message _result;
          // Only the first row is read; since the filter is on id, at most one row is expected. An
          // empty cursor takes the else branch and produces null.
          if (_cursor.moveToFirst()) {
            final long _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
            final String _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            final MessageState _tmpState;
            _tmpState = __databaseTypeConverter.toMessageState(_cursor.getInt(_cursorIndexOfState));
            final Date _tmpCreatedAt;
            _tmpCreatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfCreatedAt));
            final Date _tmpUpdatedAt;
            _tmpUpdatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfUpdatedAt));
            _result = new Message(_tmpId,_tmpSubject,_tmpMessage,_tmpState,_tmpCreatedAt,_tmpUpdatedAt);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Observable lookup by id. It emits null while no row has the id and a Message once one is
  // inserted, because any change to messages re-runs the query.
  @Override
  public LiveData<Message> getLiveById(final long id) {
    final String _sql = "SELECT * FROM messages WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return __db.getInvalidationTracker().createLiveData(new String[] {"messages"}, false, new Callable<Message>() {
      @Override
      @Nullable
      public Message call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final Message _result;
          if (_cursor.moveToFirst()) {
            final long _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
            final String _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            final MessageState _tmpState;
            _tmpState = __databaseTypeConverter.toMessageState(_cursor.getInt(_cursorIndexOfState));
            final Date _tmpCreatedAt;
            _tmpCreatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfCreatedAt));
            final Date _tmpUpdatedAt;
            _tmpUpdatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfUpdatedAt));
            _result = new Message(_tmpId,_tmpSubject,_tmpMessage,_tmpState,_tmpCreatedAt,_tmpUpdatedAt);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Suspend read filtered by state. The state is turned into its stored number with the same
  // converter the writes use, so the comparison matches stored rows.
  @Override
  public Object getByState(final MessageState state, final Continuation<? super List<Message>> $completion) {
    final String _sql = "SELECT * FROM messages WHERE state = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The enum is bound as the converter's long value; SQL never sees the enum itself.
    _statement.bindLong(_argIndex, __databaseTypeConverter.fromMessageState(state));
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Message>>() {
      @Override
      @NonNull
      public List<Message> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Message _item;
            final long _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
            final String _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            final MessageState _tmpState;
            _tmpState = __databaseTypeConverter.toMessageState(_cursor.getInt(_cursorIndexOfState));
            final Date _tmpCreatedAt;
            _tmpCreatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfCreatedAt));
            final Date _tmpUpdatedAt;
            _tmpUpdatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfUpdatedAt));
            _item = new Message(_tmpId,_tmpSubject,_tmpMessage,_tmpState,_tmpCreatedAt,_tmpUpdatedAt);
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

  // Same SQL and mapping as get, also run once with a cancellation signal and returning an empty
  // list when the table is empty.
  @Override
  public Object getAllMessages(final Continuation<? super List<Message>> $completion) {
    final String _sql = "SELECT * FROM messages";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Message>>() {
      @Override
      @NonNull
      public List<Message> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Message _item;
            final long _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
            final String _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            final MessageState _tmpState;
            _tmpState = __databaseTypeConverter.toMessageState(_cursor.getInt(_cursorIndexOfState));
            final Date _tmpCreatedAt;
            _tmpCreatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfCreatedAt));
            final Date _tmpUpdatedAt;
            _tmpUpdatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfUpdatedAt));
            _item = new Message(_tmpId,_tmpSubject,_tmpMessage,_tmpState,_tmpCreatedAt,_tmpUpdatedAt);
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

  // Observable read filtered by state. The state argument is bound once here, so each re-run uses
  // the same filter value.
  @Override
  public LiveData<List<Message>> getAllByState(final MessageState state) {
    final String _sql = "SELECT * FROM messages WHERE state = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, __databaseTypeConverter.fromMessageState(state));
    return __db.getInvalidationTracker().createLiveData(new String[] {"messages"}, false, new Callable<List<Message>>() {
      @Override
      @Nullable
      public List<Message> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Message _item;
            final long _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
            final String _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            final MessageState _tmpState;
            _tmpState = __databaseTypeConverter.toMessageState(_cursor.getInt(_cursorIndexOfState));
            final Date _tmpCreatedAt;
            _tmpCreatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfCreatedAt));
            final Date _tmpUpdatedAt;
            _tmpUpdatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfUpdatedAt));
            _item = new Message(_tmpId,_tmpSubject,_tmpMessage,_tmpState,_tmpCreatedAt,_tmpUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Observable read of one message together with its queue_messages rows. It emits null when no
  // message has the id.
  @Override
  public LiveData<MessageWithQueueMessages> getLiveMessageWithQueueMessages(final long id) {
    final String _sql = "SELECT * FROM messages WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Both tables are watched, so adding, changing or deleting a queue message re-runs this query
    // even when the message row is untouched.
    return __db.getInvalidationTracker().createLiveData(new String[] {"queue_messages", "messages"}, false, new Callable<MessageWithQueueMessages>() {
      @Override
      @Nullable
      public MessageWithQueueMessages call() throws Exception {
        // true is passed for the copy flag here, unlike the other reads, because this cursor is
        // walked twice: once to collect keys and once to build the result.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          // Keys are message ids; each value is the list the relation fetch fills with that
          // message's queue rows.
          final LongSparseArray<ArrayList<QueueMessage>> _collectionQueueMessages = new LongSparseArray<ArrayList<QueueMessage>>();
          while (_cursor.moveToNext()) {
            final long _tmpKey;
            _tmpKey = _cursor.getLong(_cursorIndexOfId);
            // A repeated id keeps its first list, so the relation query sees each key once.
            if (!_collectionQueueMessages.containsKey(_tmpKey)) {
              _collectionQueueMessages.put(_tmpKey, new ArrayList<QueueMessage>());
            }
          }
          // Rewinds the cursor after the key pass before the rows are read again.
          _cursor.moveToPosition(-1);
          // Must run before the result is built. Otherwise every message would get the empty list
          // put in above.
          __fetchRelationshipqueuemessagesAscomlanlalixreachcoredatabasemodelsQueueMessage(_collectionQueueMessages);
          final MessageWithQueueMessages _result;
          if (_cursor.moveToFirst()) {
            final Message _tmpMessage_1;
            final long _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
            final String _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            final MessageState _tmpState;
            _tmpState = __databaseTypeConverter.toMessageState(_cursor.getInt(_cursorIndexOfState));
            final Date _tmpCreatedAt;
            _tmpCreatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfCreatedAt));
            final Date _tmpUpdatedAt;
            _tmpUpdatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfUpdatedAt));
            _tmpMessage_1 = new Message(_tmpId,_tmpSubject,_tmpMessage,_tmpState,_tmpCreatedAt,_tmpUpdatedAt);
            final ArrayList<QueueMessage> _tmpQueueMessagesCollection;
            final long _tmpKey_1;
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            // For an id found in the first pass this is never null, since the map got a list for
            // every id. The list is empty when the message has no queue rows.
            _tmpQueueMessagesCollection = _collectionQueueMessages.get(_tmpKey_1);
            // Example: message 7 with three queue rows gives map {7: []}. After the fetch it holds
            // {7: [q1, q2, q3]}, and this wraps message 7 with that list.
            _result = new MessageWithQueueMessages(_tmpMessage_1,_tmpQueueMessagesCollection);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Rewrites every column of the stored row with the same id.
  @Override
  public Object update(final Message message, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The row count returned by handle is discarded, so an update that matches no row
          // completes normally.
          __updateAdapterOfMessage.handle(message);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Writes only state and updated_at from a MessageUpdate, inside its own transaction.
  @Override
  public Object update(final MessageUpdate message, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfMessageUpdate.handle(message);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Deletes a batch in a single transaction. If any delete throws, endTransaction runs without the
  // success mark and the earlier deletes in the batch are rolled back.
  @Override
  public Object delete(final List<Message> messages, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // An empty list runs no delete and still commits.
          __deletionAdapterOfMessage.handleMultiple(messages);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Single-row delete by id. A Message whose id has no row completes without error.
  @Override
  public Object delete(final Message message, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfMessage.handle(message);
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
    // Empty, so no converter instance has to be supplied from outside; this class builds its
    // converter in the field initializer.
    return Collections.emptyList();
  }

  // Fills each list in the given map with the queue_messages rows whose message_id equals that
  // list's key. Rows whose key is not in the map are ignored.
  private void __fetchRelationshipqueuemessagesAscomlanlalixreachcoredatabasemodelsQueueMessage(@NonNull final LongSparseArray<ArrayList<QueueMessage>> _map) {
    // No keys means no query. This is the case when the id passed to
    // getLiveMessageWithQueueMessages matched no message.
    if (_map.isEmpty()) {
      return;
    }
    // Above the bind-parameter limit the keys are fetched in slices, as Room does.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // The recursive call receives one slice of the map at a time. The slices share their lists
      // with the full map, so results land in the caller's map.
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
        __fetchRelationshipqueuemessagesAscomlanlalixreachcoredatabasemodelsQueueMessage(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // This column order fixes the numeric positions read below; reordering it without changing
    // those reads would put values into the wrong QueueMessage fields.
    _stringBuilder.append("SELECT `id`,`message_id`,`queue_iteration_id`,`first_name`,`last_name`,`subject`,`message`,`destination`,`destination_type`,`phone_line`,`sending_parameter`,`state`,`error_message`,`created_at`,`updated_at` FROM `queue_messages` WHERE `message_id` IN (");
    final int _inputSize = _map.size();
    // One placeholder per key, for example two keys give IN (?,?) and bind indexes 1 and 2.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in map index order, starting at bind index 1, matching the placeholders just
    // appended.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // This query has no cancellation signal; it runs inside the LiveData callable's cursor pass.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Index lookup that returns -1 instead of throwing when message_id is absent. In that case
      // every list stays empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "message_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // A null lookup means the row's key is not one of the requested ids, and the row is
        // skipped.
        final ArrayList<QueueMessage> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final QueueMessage _item_1;
          // Columns are read by position 0 to 14, following the explicit SELECT list rather than
          // names.
          final long _tmpId = _cursor.getLong(0);
          final long _tmpMessageId = _cursor.getLong(1);
          final long _tmpQueueIterationId = _cursor.getLong(2);
          final String _tmpFirstName;
          // Only first_name and last_name get an explicit null check; the other text columns are
          // read directly.
          if (_cursor.isNull(3)) {
            _tmpFirstName = null;
          } else {
            _tmpFirstName = _cursor.getString(3);
          }
          final String _tmpLastName;
          if (_cursor.isNull(4)) {
            _tmpLastName = null;
          } else {
            _tmpLastName = _cursor.getString(4);
          }
          final String _tmpSubject = _cursor.getString(5);
          final String _tmpMessage = _cursor.getString(6);
          final String _tmpDestination = _cursor.getString(7);
          final DestinationTypes _tmpDestinationType;
          // Destination type and state come back as ints and are mapped to enums by the shared
          // converter, the same way the messages rows are read.
          _tmpDestinationType = __databaseTypeConverter.toDestinationType(_cursor.getInt(8));
          final int _tmpPhoneLine = _cursor.getInt(9);
          final int _tmpSendingParameter = _cursor.getInt(10);
          final MessageState _tmpState;
          _tmpState = __databaseTypeConverter.toMessageState(_cursor.getInt(11));
          final String _tmpErrorMessage = _cursor.getString(12);
          final Date _tmpCreatedAt;
          _tmpCreatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(13));
          final Date _tmpUpdatedAt;
          _tmpUpdatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(14));
          _item_1 = new QueueMessage(_tmpId,_tmpMessageId,_tmpQueueIterationId,_tmpFirstName,_tmpLastName,_tmpSubject,_tmpMessage,_tmpDestination,_tmpDestinationType,_tmpPhoneLine,_tmpSendingParameter,_tmpState,_tmpErrorMessage,_tmpCreatedAt,_tmpUpdatedAt);
          // Rows are appended in cursor order; the query has no ORDER BY, so the list order is
          // whatever order the database returns.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // The cursor is closed even on the early return above. The acquired statement is not
      // released in this method.
      _cursor.close();
    }
  }
}
