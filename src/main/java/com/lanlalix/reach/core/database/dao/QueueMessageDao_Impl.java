/*
 * Reads and writes queued sends in queue_messages, and also touches the messages, groups, contacts
 * and message_groups tables. Writes use adapters and one shared delete statement built in the
 * constructor, and each write runs in its own transaction. Reads filter on message id, state,
 * destination type or iteration id, and the shared converter turns enums into integers both when
 * binding and when reading. Most reads suspend and run on Room's query executor with a
 * cancellation signal, while getMessagesIds blocks and getAllMessages returns LiveData that runs
 * again when queue_messages changes. Two lookups load a parent row and then fill its child list
 * through private relation helpers that gather keys into one IN query.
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
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lanlalix.reach.core.database.converters.DatabaseTypeConverter;
import com.lanlalix.reach.core.database.enums.DestinationTypes;
import com.lanlalix.reach.core.database.enums.MessageState;
import com.lanlalix.reach.core.database.models.Contact;
import com.lanlalix.reach.core.database.models.Group;
import com.lanlalix.reach.core.database.models.GroupWithContacts;
import com.lanlalix.reach.core.database.models.Message;
import com.lanlalix.reach.core.database.models.MessageGroup;
import com.lanlalix.reach.core.database.models.MessageWithMessageGroups;
import com.lanlalix.reach.core.database.models.QueueMessage;
import com.lanlalix.reach.core.sorting.ContactSortingTypes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Queued messages, one row per recipient (and per attachment when split) of a send.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class QueueMessageDao_Impl extends QueueMessageDao {
  // Database for every query, statement and transaction in this class.
  private final RoomDatabase __db;

  // Insert adapter with REPLACE behaviour. A row that conflicts on a unique key, such as an
  // existing id, is deleted and written again instead of failing the insert.
  private final EntityInsertionAdapter<QueueMessage> __insertionAdapterOfQueueMessage_Replace;

  // Update adapter for queue rows. It rewrites every column of the row whose id matches the
  // entity.
  private final EntityDeletionOrUpdateAdapter<QueueMessage> __updateAdapterOfQueueMessage;

  // DELETE-by-id statement compiled once and reused through acquire and release, so repeated
  // deletes do not compile it again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Update adapter for the messages table, used by updateMessage to change a message row through
  // this DAO.
  private final EntityDeletionOrUpdateAdapter<Message> __updateAdapterOfMessage;

  // Converter for dates and for the DestinationTypes and MessageState enums. The same instance
  // binds and reads, so stored integers map back through the same mapping.
  private final DatabaseTypeConverter __databaseTypeConverter = new DatabaseTypeConverter();

  public QueueMessageDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQueueMessage_Replace = new EntityInsertionAdapter<QueueMessage>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Fifteen columns in table order. nullif turns an id of 0 into NULL so SQLite gives a new
        // id, while a nonzero id that already exists replaces that row.
        return "INSERT OR REPLACE INTO `queue_messages` (`id`,`message_id`,`queue_iteration_id`,`first_name`,`last_name`,`subject`,`message`,`destination`,`destination_type`,`phone_line`,`sending_parameter`,`state`,`error_message`,`created_at`,`updated_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final QueueMessage entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getMessageId());
        statement.bindLong(3, entity.getQueueIterationId());
        // Only first and last name have a NULL branch. The other text columns are passed to
        // bindString directly.
        if (entity.getFirstName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getFirstName());
        }
        if (entity.getLastName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getLastName());
        }
        statement.bindString(6, entity.getSubject());
        statement.bindString(7, entity.getMessage());
        statement.bindString(8, entity.getDestination());
        // Both enums are stored as integers from the converter. Reads turn them back with
        // toDestinationType and toMessageState, so the two directions must keep the same mapping.
        final long _tmp_9 = __databaseTypeConverter.fromDestinationType(entity.getDestinationType());
        statement.bindLong(9, _tmp_9);
        statement.bindLong(10, entity.getPhoneLine());
        statement.bindLong(11, entity.getSendingParameter());
        final long _tmp_12 = __databaseTypeConverter.fromMessageState(entity.getState());
        statement.bindLong(12, _tmp_12);
        statement.bindString(13, entity.getErrorMessage());
        final long _tmp_14 = __databaseTypeConverter.dateToTimestamp(entity.getCreatedAt());
        statement.bindLong(14, _tmp_14);
        final long _tmp_15 = __databaseTypeConverter.dateToTimestamp(entity.getUpdatedAt());
        statement.bindLong(15, _tmp_15);
      }
    };
    this.__updateAdapterOfQueueMessage = new EntityDeletionOrUpdateAdapter<QueueMessage>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The SET list binds id as its first value, and the WHERE clause binds it again as the
        // sixteenth parameter. A row is found by the entity's current id, so an entity whose id
        // has no row changes nothing and raises no error.
        return "UPDATE OR ABORT `queue_messages` SET `id` = ?,`message_id` = ?,`queue_iteration_id` = ?,`first_name` = ?,`last_name` = ?,`subject` = ?,`message` = ?,`destination` = ?,`destination_type` = ?,`phone_line` = ?,`sending_parameter` = ?,`state` = ?,`error_message` = ?,`created_at` = ?,`updated_at` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final QueueMessage entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getMessageId());
        statement.bindLong(3, entity.getQueueIterationId());
        if (entity.getFirstName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getFirstName());
        }
        if (entity.getLastName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getLastName());
        }
        statement.bindString(6, entity.getSubject());
        statement.bindString(7, entity.getMessage());
        statement.bindString(8, entity.getDestination());
        final long _tmp_9 = __databaseTypeConverter.fromDestinationType(entity.getDestinationType());
        statement.bindLong(9, _tmp_9);
        statement.bindLong(10, entity.getPhoneLine());
        statement.bindLong(11, entity.getSendingParameter());
        final long _tmp_12 = __databaseTypeConverter.fromMessageState(entity.getState());
        statement.bindLong(12, _tmp_12);
        statement.bindString(13, entity.getErrorMessage());
        final long _tmp_14 = __databaseTypeConverter.dateToTimestamp(entity.getCreatedAt());
        statement.bindLong(14, _tmp_14);
        final long _tmp_15 = __databaseTypeConverter.dateToTimestamp(entity.getUpdatedAt());
        statement.bindLong(15, _tmp_15);
        // Parameter 16 feeds WHERE id = ?. The fifteen before it follow the SET order, so adding a
        // column means moving this index up by one.
        statement.bindLong(16, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Has one positional parameter, which deleteById binds each time it acquires the
        // statement.
        final String _query = "DELETE FROM queue_messages WHERE id = ?";
        return _query;
      }
    };
    this.__updateAdapterOfMessage = new EntityDeletionOrUpdateAdapter<Message>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Rewrites subject, message, state and both timestamps of one messages row, matched by id.
        // OR ABORT makes a constraint conflict throw.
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
        statement.bindLong(7, entity.getId());
      }
    };
  }

  // Stores one queue row in a transaction and returns its row id. Because the adapter uses
  // REPLACE, inserting again an entity with an existing id overwrites that row instead of
  // throwing.
  @Override
  public Object insert(final QueueMessage contact, final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfQueueMessage_Replace.insertAndReturnId(contact);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Reads one row by id, or returns null when none exists. Column positions are looked up by name
  // before the cursor moves, so a missing column throws even when no row matches.
  @Override
  public Object getById(final long id, final Continuation<? super QueueMessage> $completion) {
    final String _sql = "SELECT * FROM queue_messages WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<QueueMessage>() {
      @Override
      @Nullable
      public QueueMessage call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfQueueIterationId = CursorUtil.getColumnIndexOrThrow(_cursor, "queue_iteration_id");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "destination");
          final int _cursorIndexOfDestinationType = CursorUtil.getColumnIndexOrThrow(_cursor, "destination_type");
          final int _cursorIndexOfPhoneLine = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_line");
          final int _cursorIndexOfSendingParameter = CursorUtil.getColumnIndexOrThrow(_cursor, "sending_parameter");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "error_message");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final QueueMessage _result;
          // moveToFirst decides between building the entity and returning null. Only the first row
          // is read, which is the single row a matching id gives.
          if (_cursor.moveToFirst()) {
            final long _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
            final long _tmpQueueIterationId = _cursor.getLong(_cursorIndexOfQueueIterationId);
            final String _tmpFirstName;
            // first_name and last_name are the only columns checked for NULL. The remaining text
            // columns are read with getString directly.
            if (_cursor.isNull(_cursorIndexOfFirstName)) {
              _tmpFirstName = null;
            } else {
              _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            }
            final String _tmpLastName;
            if (_cursor.isNull(_cursorIndexOfLastName)) {
              _tmpLastName = null;
            } else {
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            }
            final String _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
            final String _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            final String _tmpDestination = _cursor.getString(_cursorIndexOfDestination);
            final DestinationTypes _tmpDestinationType;
            // Stored integers become enums through the same converter that wrote them, so both
            // directions share one mapping.
            _tmpDestinationType = __databaseTypeConverter.toDestinationType(_cursor.getInt(_cursorIndexOfDestinationType));
            final int _tmpPhoneLine = _cursor.getInt(_cursorIndexOfPhoneLine);
            final int _tmpSendingParameter = _cursor.getInt(_cursorIndexOfSendingParameter);
            final MessageState _tmpState;
            _tmpState = __databaseTypeConverter.toMessageState(_cursor.getInt(_cursorIndexOfState));
            final String _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
            final Date _tmpCreatedAt;
            _tmpCreatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfCreatedAt));
            final Date _tmpUpdatedAt;
            _tmpUpdatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfUpdatedAt));
            _result = new QueueMessage(_tmpId,_tmpMessageId,_tmpQueueIterationId,_tmpFirstName,_tmpLastName,_tmpSubject,_tmpMessage,_tmpDestination,_tmpDestinationType,_tmpPhoneLine,_tmpSendingParameter,_tmpState,_tmpErrorMessage,_tmpCreatedAt,_tmpUpdatedAt);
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

  // Loads a message and all its link rows inside one transaction, so the message and its links
  // come from the same state of the database. Returns null when no message has this id. A message
  // with no links gets an empty list, not null.
  @Override
  public Object getMessageWithGroups(final long id, final Continuation<? super MessageWithMessageGroups> $completion) {
    final String _sql = "SELECT * FROM messages WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<MessageWithMessageGroups>() {
      @Override
      @Nullable
      public MessageWithMessageGroups call() throws Exception {
        __db.beginTransaction();
        try {
          // This query runs inside the transaction begun above, and no cancellation signal is
          // passed to its cursor.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
            final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
            // Every message id on the cursor gets an empty list before the child query runs. This
            // tells the relation helper which keys to fetch and gives every parent a non-null
            // list.
            final LongSparseArray<ArrayList<MessageGroup>> _collectionMessageGroups = new LongSparseArray<ArrayList<MessageGroup>>();
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfId);
              if (!_collectionMessageGroups.containsKey(_tmpKey)) {
                _collectionMessageGroups.put(_tmpKey, new ArrayList<MessageGroup>());
              }
            }
            // Rewinds the cursor, which the first pass left past the last row, so the parent row
            // can be read again.
            _cursor.moveToPosition(-1);
            // Fills each list in the map with the message_groups rows whose message_id equals its
            // key. It must run before the result is built, because the result takes the filled
            // list.
            __fetchRelationshipmessagegroupsAscomlanlalixreachcoredatabasemodelsMessageGroup(_collectionMessageGroups);
            final MessageWithMessageGroups _result;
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
              final ArrayList<MessageGroup> _tmpMessageGroupsCollection;
              final long _tmpKey_1;
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
              // The list taken for this id is the same one the helper filled. Every id got a list
              // in the first pass, so this is not null.
              _tmpMessageGroupsCollection = _collectionMessageGroups.get(_tmpKey_1);
              _result = new MessageWithMessageGroups(_tmpMessage_1,_tmpMessageGroupsCollection);
            } else {
              _result = null;
            }
            // Marked successful only after both queries and the result building finish. An
            // exception skips this, and endTransaction then rolls back the transaction.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Returns every queue row of one message, across all iterations and states, as a one-shot
  // suspending read. The list is empty when the message has no rows. The query has no ORDER BY, so
  // the order is not fixed.
  @Override
  public Object getAll(final long messageId, final Continuation<? super List<QueueMessage>> $completion) {
    final String _sql = "SELECT * FROM queue_messages WHERE message_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, messageId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<QueueMessage>>() {
      @Override
      @NonNull
      public List<QueueMessage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfQueueIterationId = CursorUtil.getColumnIndexOrThrow(_cursor, "queue_iteration_id");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "destination");
          final int _cursorIndexOfDestinationType = CursorUtil.getColumnIndexOrThrow(_cursor, "destination_type");
          final int _cursorIndexOfPhoneLine = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_line");
          final int _cursorIndexOfSendingParameter = CursorUtil.getColumnIndexOrThrow(_cursor, "sending_parameter");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "error_message");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          // getCount presizes the list to the number of rows; each loop pass adds one entity.
          final List<QueueMessage> _result = new ArrayList<QueueMessage>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final QueueMessage _item;
            final long _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
            final long _tmpQueueIterationId = _cursor.getLong(_cursorIndexOfQueueIterationId);
            final String _tmpFirstName;
            if (_cursor.isNull(_cursorIndexOfFirstName)) {
              _tmpFirstName = null;
            } else {
              _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            }
            final String _tmpLastName;
            if (_cursor.isNull(_cursorIndexOfLastName)) {
              _tmpLastName = null;
            } else {
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            }
            final String _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
            final String _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            final String _tmpDestination = _cursor.getString(_cursorIndexOfDestination);
            final DestinationTypes _tmpDestinationType;
            _tmpDestinationType = __databaseTypeConverter.toDestinationType(_cursor.getInt(_cursorIndexOfDestinationType));
            final int _tmpPhoneLine = _cursor.getInt(_cursorIndexOfPhoneLine);
            final int _tmpSendingParameter = _cursor.getInt(_cursorIndexOfSendingParameter);
            final MessageState _tmpState;
            _tmpState = __databaseTypeConverter.toMessageState(_cursor.getInt(_cursorIndexOfState));
            final String _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
            final Date _tmpCreatedAt;
            _tmpCreatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfCreatedAt));
            final Date _tmpUpdatedAt;
            _tmpUpdatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfUpdatedAt));
            _item = new QueueMessage(_tmpId,_tmpMessageId,_tmpQueueIterationId,_tmpFirstName,_tmpLastName,_tmpSubject,_tmpMessage,_tmpDestination,_tmpDestinationType,_tmpPhoneLine,_tmpSendingParameter,_tmpState,_tmpErrorMessage,_tmpCreatedAt,_tmpUpdatedAt);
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

  // Runs the same query as getAll, but returns LiveData that the invalidation tracker runs again
  // whenever queue_messages changes while the LiveData is observed. The false argument means no
  // run is wrapped in a transaction.
  @Override
  public LiveData<List<QueueMessage>> getAllMessages(final long messageId) {
    final String _sql = "SELECT * FROM queue_messages WHERE message_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, messageId);
    return __db.getInvalidationTracker().createLiveData(new String[] {"queue_messages"}, false, new Callable<List<QueueMessage>>() {
      @Override
      @Nullable
      public List<QueueMessage> call() throws Exception {
        // No cancellation signal is passed; each run reads the table fresh from the start.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfQueueIterationId = CursorUtil.getColumnIndexOrThrow(_cursor, "queue_iteration_id");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "destination");
          final int _cursorIndexOfDestinationType = CursorUtil.getColumnIndexOrThrow(_cursor, "destination_type");
          final int _cursorIndexOfPhoneLine = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_line");
          final int _cursorIndexOfSendingParameter = CursorUtil.getColumnIndexOrThrow(_cursor, "sending_parameter");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "error_message");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final List<QueueMessage> _result = new ArrayList<QueueMessage>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final QueueMessage _item;
            final long _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
            final long _tmpQueueIterationId = _cursor.getLong(_cursorIndexOfQueueIterationId);
            final String _tmpFirstName;
            if (_cursor.isNull(_cursorIndexOfFirstName)) {
              _tmpFirstName = null;
            } else {
              _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            }
            final String _tmpLastName;
            if (_cursor.isNull(_cursorIndexOfLastName)) {
              _tmpLastName = null;
            } else {
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            }
            final String _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
            final String _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            final String _tmpDestination = _cursor.getString(_cursorIndexOfDestination);
            final DestinationTypes _tmpDestinationType;
            _tmpDestinationType = __databaseTypeConverter.toDestinationType(_cursor.getInt(_cursorIndexOfDestinationType));
            final int _tmpPhoneLine = _cursor.getInt(_cursorIndexOfPhoneLine);
            final int _tmpSendingParameter = _cursor.getInt(_cursorIndexOfSendingParameter);
            final MessageState _tmpState;
            _tmpState = __databaseTypeConverter.toMessageState(_cursor.getInt(_cursorIndexOfState));
            final String _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
            final Date _tmpCreatedAt;
            _tmpCreatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfCreatedAt));
            final Date _tmpUpdatedAt;
            _tmpUpdatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfUpdatedAt));
            _item = new QueueMessage(_tmpId,_tmpMessageId,_tmpQueueIterationId,_tmpFirstName,_tmpLastName,_tmpSubject,_tmpMessage,_tmpDestination,_tmpDestinationType,_tmpPhoneLine,_tmpSendingParameter,_tmpState,_tmpErrorMessage,_tmpCreatedAt,_tmpUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run. The statement stays bound for the next run
          // and is released in finalize.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns the queue rows of one message that are in one state. The state is bound as the
  // converter's integer, so only rows whose stored integer equals it match.
  @Override
  public Object getMessages(final MessageState state, final long messageId, final Continuation<? super List<QueueMessage>> $completion) {
    final String _sql = "SELECT * FROM queue_messages WHERE message_id = ? AND state = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, messageId);
    _argIndex = 2;
    // The state enum goes in as the converter's integer, the same form the insert and update
    // adapters store.
    _statement.bindLong(_argIndex, __databaseTypeConverter.fromMessageState(state));
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<QueueMessage>>() {
      @Override
      @NonNull
      public List<QueueMessage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfQueueIterationId = CursorUtil.getColumnIndexOrThrow(_cursor, "queue_iteration_id");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "destination");
          final int _cursorIndexOfDestinationType = CursorUtil.getColumnIndexOrThrow(_cursor, "destination_type");
          final int _cursorIndexOfPhoneLine = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_line");
          final int _cursorIndexOfSendingParameter = CursorUtil.getColumnIndexOrThrow(_cursor, "sending_parameter");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "error_message");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final List<QueueMessage> _result = new ArrayList<QueueMessage>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final QueueMessage _item;
            final long _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
            final long _tmpQueueIterationId = _cursor.getLong(_cursorIndexOfQueueIterationId);
            final String _tmpFirstName;
            if (_cursor.isNull(_cursorIndexOfFirstName)) {
              _tmpFirstName = null;
            } else {
              _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            }
            final String _tmpLastName;
            if (_cursor.isNull(_cursorIndexOfLastName)) {
              _tmpLastName = null;
            } else {
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            }
            final String _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
            final String _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            final String _tmpDestination = _cursor.getString(_cursorIndexOfDestination);
            final DestinationTypes _tmpDestinationType;
            _tmpDestinationType = __databaseTypeConverter.toDestinationType(_cursor.getInt(_cursorIndexOfDestinationType));
            final int _tmpPhoneLine = _cursor.getInt(_cursorIndexOfPhoneLine);
            final int _tmpSendingParameter = _cursor.getInt(_cursorIndexOfSendingParameter);
            final MessageState _tmpState;
            _tmpState = __databaseTypeConverter.toMessageState(_cursor.getInt(_cursorIndexOfState));
            final String _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
            final Date _tmpCreatedAt;
            _tmpCreatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfCreatedAt));
            final Date _tmpUpdatedAt;
            _tmpUpdatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfUpdatedAt));
            _item = new QueueMessage(_tmpId,_tmpMessageId,_tmpQueueIterationId,_tmpFirstName,_tmpLastName,_tmpSubject,_tmpMessage,_tmpDestination,_tmpDestinationType,_tmpPhoneLine,_tmpSendingParameter,_tmpState,_tmpErrorMessage,_tmpCreatedAt,_tmpUpdatedAt);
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

  // Returns the queue rows in the given state across every message, for example all rows of one
  // state left over from several sends.
  @Override
  public Object getMessages(final MessageState state, final Continuation<? super List<QueueMessage>> $completion) {
    final String _sql = "SELECT * FROM queue_messages WHERE state = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, __databaseTypeConverter.fromMessageState(state));
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<QueueMessage>>() {
      @Override
      @NonNull
      public List<QueueMessage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfQueueIterationId = CursorUtil.getColumnIndexOrThrow(_cursor, "queue_iteration_id");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "destination");
          final int _cursorIndexOfDestinationType = CursorUtil.getColumnIndexOrThrow(_cursor, "destination_type");
          final int _cursorIndexOfPhoneLine = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_line");
          final int _cursorIndexOfSendingParameter = CursorUtil.getColumnIndexOrThrow(_cursor, "sending_parameter");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "error_message");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final List<QueueMessage> _result = new ArrayList<QueueMessage>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final QueueMessage _item;
            final long _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
            final long _tmpQueueIterationId = _cursor.getLong(_cursorIndexOfQueueIterationId);
            final String _tmpFirstName;
            if (_cursor.isNull(_cursorIndexOfFirstName)) {
              _tmpFirstName = null;
            } else {
              _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            }
            final String _tmpLastName;
            if (_cursor.isNull(_cursorIndexOfLastName)) {
              _tmpLastName = null;
            } else {
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            }
            final String _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
            final String _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            final String _tmpDestination = _cursor.getString(_cursorIndexOfDestination);
            final DestinationTypes _tmpDestinationType;
            _tmpDestinationType = __databaseTypeConverter.toDestinationType(_cursor.getInt(_cursorIndexOfDestinationType));
            final int _tmpPhoneLine = _cursor.getInt(_cursorIndexOfPhoneLine);
            final int _tmpSendingParameter = _cursor.getInt(_cursorIndexOfSendingParameter);
            final MessageState _tmpState;
            _tmpState = __databaseTypeConverter.toMessageState(_cursor.getInt(_cursorIndexOfState));
            final String _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
            final Date _tmpCreatedAt;
            _tmpCreatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfCreatedAt));
            final Date _tmpUpdatedAt;
            _tmpUpdatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfUpdatedAt));
            _item = new QueueMessage(_tmpId,_tmpMessageId,_tmpQueueIterationId,_tmpFirstName,_tmpLastName,_tmpSubject,_tmpMessage,_tmpDestination,_tmpDestinationType,_tmpPhoneLine,_tmpSendingParameter,_tmpState,_tmpErrorMessage,_tmpCreatedAt,_tmpUpdatedAt);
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

  // A blocking variant that returns the ids directly instead of through a continuation. It yields
  // one id per queue row of the message in that state.
  @Override
  public List<Long> getMessagesIds(final MessageState state, final long messageId) {
    final String _sql = "SELECT id FROM queue_messages WHERE message_id = ? AND state = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, messageId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, __databaseTypeConverter.fromMessageState(state));
    // Throws when the call comes from a coroutine context that carries a suspending Room
    // transaction but runs on a thread outside it, since this blocking query would then run
    // outside that transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each row adds its id; a NULL id becomes a null element instead of failing.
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

  // Builds the IN list at call time, with one placeholder per destination type. For example, two
  // types give IN (?,?) and four arguments: messageId in slot 1, state in slot 2 and the types in
  // slots 3 and 4. An empty list gives IN (), which SQLite accepts and which matches no row.
  @Override
  public Object getMessagesByDestinationTypes(final MessageState state, final long messageId, final List<? extends DestinationTypes> destinationTypes, final Continuation<? super List<QueueMessage>> $completion) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM queue_messages WHERE message_id = ? AND state = ? AND destination_type IN (");
    final int _inputSize = destinationTypes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Two fixed parameters plus one per type. The acquired statement must have exactly this many
    // slots, or binding goes past its end.
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, messageId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, __databaseTypeConverter.fromMessageState(state));
    // Types are bound from slot 3 in list order. A repeated type binds the same integer twice and
    // does not change which rows match.
    _argIndex = 3;
    for (DestinationTypes _item : destinationTypes) {
      _statement.bindLong(_argIndex, __databaseTypeConverter.fromDestinationType(_item));
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<QueueMessage>>() {
      @Override
      @NonNull
      public List<QueueMessage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfQueueIterationId = CursorUtil.getColumnIndexOrThrow(_cursor, "queue_iteration_id");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "destination");
          final int _cursorIndexOfDestinationType = CursorUtil.getColumnIndexOrThrow(_cursor, "destination_type");
          final int _cursorIndexOfPhoneLine = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_line");
          final int _cursorIndexOfSendingParameter = CursorUtil.getColumnIndexOrThrow(_cursor, "sending_parameter");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "error_message");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          // The list is presized from getCount; rows arrive in no fixed order because the query
          // has no ORDER BY.
          final List<QueueMessage> _result = new ArrayList<QueueMessage>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final QueueMessage _item;
            final long _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
            final long _tmpQueueIterationId = _cursor.getLong(_cursorIndexOfQueueIterationId);
            final String _tmpFirstName;
            if (_cursor.isNull(_cursorIndexOfFirstName)) {
              _tmpFirstName = null;
            } else {
              _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            }
            final String _tmpLastName;
            if (_cursor.isNull(_cursorIndexOfLastName)) {
              _tmpLastName = null;
            } else {
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            }
            final String _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
            final String _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            final String _tmpDestination = _cursor.getString(_cursorIndexOfDestination);
            final DestinationTypes _tmpDestinationType;
            _tmpDestinationType = __databaseTypeConverter.toDestinationType(_cursor.getInt(_cursorIndexOfDestinationType));
            final int _tmpPhoneLine = _cursor.getInt(_cursorIndexOfPhoneLine);
            final int _tmpSendingParameter = _cursor.getInt(_cursorIndexOfSendingParameter);
            final MessageState _tmpState;
            _tmpState = __databaseTypeConverter.toMessageState(_cursor.getInt(_cursorIndexOfState));
            final String _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
            final Date _tmpCreatedAt;
            _tmpCreatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfCreatedAt));
            final Date _tmpUpdatedAt;
            _tmpUpdatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfUpdatedAt));
            _item = new QueueMessage(_tmpId,_tmpMessageId,_tmpQueueIterationId,_tmpFirstName,_tmpLastName,_tmpSubject,_tmpMessage,_tmpDestination,_tmpDestinationType,_tmpPhoneLine,_tmpSendingParameter,_tmpState,_tmpErrorMessage,_tmpCreatedAt,_tmpUpdatedAt);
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

  // Overwrites the row with the entity's id in one transaction. If no row has that id, nothing
  // changes and no error is raised.
  @Override
  public Object update(final QueueMessage queueMessage, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfQueueMessage.handle(queueMessage);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Deletes by id in a transaction. Deleting an id that has no row does nothing.
  @Override
  public Object deleteById(final long id, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The shared statement is acquired before the transaction and released in the outer
        // finally, so it returns to the pool even when the delete or the commit throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteById.release(_stmt);
        }
      }
    }, $completion);
  }

  // Counts the rows of one message and state whose destination type is in the list. Unlike
  // getMessagesByDestinationTypes, this query binds state first and message_id last.
  @Override
  public Object countMessagesByDestinationTypes(final MessageState state, final long messageId, final List<? extends DestinationTypes> destinationTypes, final Continuation<? super Integer> $completion) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT COUNT(*) FROM queue_messages WHERE state = ? AND destination_type IN (");
    final int _inputSize = destinationTypes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND message_id = ?");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, __databaseTypeConverter.fromMessageState(state));
    _argIndex = 2;
    for (DestinationTypes _item : destinationTypes) {
      _statement.bindLong(_argIndex, __databaseTypeConverter.fromDestinationType(_item));
      _argIndex++;
    }
    // messageId goes in the last slot. For example, three types put state in slot 1, the types in
    // slots 2 to 4 and messageId in slot 5, with _argCount 5.
    _argIndex = 2 + _inputSize;
    _statement.bindLong(_argIndex, messageId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final Integer _result;
          // COUNT(*) always returns one row, so the 0 branch only covers a cursor with no row.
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

  // Counts queue rows in one state across all messages, using the same single-row COUNT reading as
  // the other counters.
  @Override
  public Object countAllByState(final MessageState state, final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM queue_messages WHERE state = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, __databaseTypeConverter.fromMessageState(state));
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

  // Counts the rows of one message in one state over all of its iterations.
  @Override
  public Object countTotalByState(final long messageId, final MessageState state, final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM queue_messages WHERE message_id = ? AND state = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, messageId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, __databaseTypeConverter.fromMessageState(state));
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

  // Narrows countTotalByState to one iteration, so rows from earlier passes over the same message
  // are left out.
  @Override
  public Object countTotalByStateAndIteration(final long messageId, final long iterationId, final MessageState state, final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM queue_messages WHERE message_id = ? AND queue_iteration_id = ? AND state = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, messageId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, iterationId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, __databaseTypeConverter.fromMessageState(state));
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

  // Counts every row of one message and iteration regardless of state. Together with
  // countTotalByStateAndIteration it gives, for example, 3 of 10 when three of that pass's ten
  // rows have the given state.
  @Override
  public Object countTotalByIteration(final long messageId, final long iterationId, final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM queue_messages WHERE message_id = ? AND queue_iteration_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, messageId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, iterationId);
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

  // Counts the rows of one message that match one state and one destination type. It is the
  // single-type form of countMessagesByDestinationTypes, with messageId bound first.
  @Override
  public Object internalCountQueueMessage(final long messageId, final MessageState state, final DestinationTypes destinationType, final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM queue_messages WHERE message_id = ? AND state = ? AND destination_type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, messageId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, __databaseTypeConverter.fromMessageState(state));
    _argIndex = 3;
    _statement.bindLong(_argIndex, __databaseTypeConverter.fromDestinationType(destinationType));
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

  // Returns the rows in one state and of one destination type across all messages.
  @Override
  public Object internalGetQueueMessages(final MessageState state, final DestinationTypes destinationType, final Continuation<? super List<QueueMessage>> $completion) {
    final String _sql = "SELECT * FROM queue_messages WHERE state = ? AND destination_type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, __databaseTypeConverter.fromMessageState(state));
    _argIndex = 2;
    _statement.bindLong(_argIndex, __databaseTypeConverter.fromDestinationType(destinationType));
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<QueueMessage>>() {
      @Override
      @NonNull
      public List<QueueMessage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfQueueIterationId = CursorUtil.getColumnIndexOrThrow(_cursor, "queue_iteration_id");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "destination");
          final int _cursorIndexOfDestinationType = CursorUtil.getColumnIndexOrThrow(_cursor, "destination_type");
          final int _cursorIndexOfPhoneLine = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_line");
          final int _cursorIndexOfSendingParameter = CursorUtil.getColumnIndexOrThrow(_cursor, "sending_parameter");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "error_message");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final List<QueueMessage> _result = new ArrayList<QueueMessage>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final QueueMessage _item;
            final long _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
            final long _tmpQueueIterationId = _cursor.getLong(_cursorIndexOfQueueIterationId);
            final String _tmpFirstName;
            if (_cursor.isNull(_cursorIndexOfFirstName)) {
              _tmpFirstName = null;
            } else {
              _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            }
            final String _tmpLastName;
            if (_cursor.isNull(_cursorIndexOfLastName)) {
              _tmpLastName = null;
            } else {
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            }
            final String _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
            final String _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            final String _tmpDestination = _cursor.getString(_cursorIndexOfDestination);
            final DestinationTypes _tmpDestinationType;
            _tmpDestinationType = __databaseTypeConverter.toDestinationType(_cursor.getInt(_cursorIndexOfDestinationType));
            final int _tmpPhoneLine = _cursor.getInt(_cursorIndexOfPhoneLine);
            final int _tmpSendingParameter = _cursor.getInt(_cursorIndexOfSendingParameter);
            final MessageState _tmpState;
            _tmpState = __databaseTypeConverter.toMessageState(_cursor.getInt(_cursorIndexOfState));
            final String _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
            final Date _tmpCreatedAt;
            _tmpCreatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfCreatedAt));
            final Date _tmpUpdatedAt;
            _tmpUpdatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfUpdatedAt));
            _item = new QueueMessage(_tmpId,_tmpMessageId,_tmpQueueIterationId,_tmpFirstName,_tmpLastName,_tmpSubject,_tmpMessage,_tmpDestination,_tmpDestinationType,_tmpPhoneLine,_tmpSendingParameter,_tmpState,_tmpErrorMessage,_tmpCreatedAt,_tmpUpdatedAt);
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

  // Uses the same filter as internalGetQueueMessages but leaves out the rows of one message. For
  // example, with matching rows for messages 5 and 8, passing 5 returns only the rows of message
  // 8.
  @Override
  public Object internalGetQueueMessagesWithoutMessageId(final long ignoredMessageId, final MessageState state, final DestinationTypes destinationType, final Continuation<? super List<QueueMessage>> $completion) {
    final String _sql = "SELECT * FROM queue_messages WHERE message_id != ? AND state = ? AND destination_type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ignoredMessageId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, __databaseTypeConverter.fromMessageState(state));
    _argIndex = 3;
    _statement.bindLong(_argIndex, __databaseTypeConverter.fromDestinationType(destinationType));
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<QueueMessage>>() {
      @Override
      @NonNull
      public List<QueueMessage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfQueueIterationId = CursorUtil.getColumnIndexOrThrow(_cursor, "queue_iteration_id");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "destination");
          final int _cursorIndexOfDestinationType = CursorUtil.getColumnIndexOrThrow(_cursor, "destination_type");
          final int _cursorIndexOfPhoneLine = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_line");
          final int _cursorIndexOfSendingParameter = CursorUtil.getColumnIndexOrThrow(_cursor, "sending_parameter");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "error_message");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final List<QueueMessage> _result = new ArrayList<QueueMessage>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final QueueMessage _item;
            final long _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
            final long _tmpQueueIterationId = _cursor.getLong(_cursorIndexOfQueueIterationId);
            final String _tmpFirstName;
            if (_cursor.isNull(_cursorIndexOfFirstName)) {
              _tmpFirstName = null;
            } else {
              _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            }
            final String _tmpLastName;
            if (_cursor.isNull(_cursorIndexOfLastName)) {
              _tmpLastName = null;
            } else {
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            }
            final String _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
            final String _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            final String _tmpDestination = _cursor.getString(_cursorIndexOfDestination);
            final DestinationTypes _tmpDestinationType;
            _tmpDestinationType = __databaseTypeConverter.toDestinationType(_cursor.getInt(_cursorIndexOfDestinationType));
            final int _tmpPhoneLine = _cursor.getInt(_cursorIndexOfPhoneLine);
            final int _tmpSendingParameter = _cursor.getInt(_cursorIndexOfSendingParameter);
            final MessageState _tmpState;
            _tmpState = __databaseTypeConverter.toMessageState(_cursor.getInt(_cursorIndexOfState));
            final String _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
            final Date _tmpCreatedAt;
            _tmpCreatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfCreatedAt));
            final Date _tmpUpdatedAt;
            _tmpUpdatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfUpdatedAt));
            _item = new QueueMessage(_tmpId,_tmpMessageId,_tmpQueueIterationId,_tmpFirstName,_tmpLastName,_tmpSubject,_tmpMessage,_tmpDestination,_tmpDestinationType,_tmpPhoneLine,_tmpSendingParameter,_tmpState,_tmpErrorMessage,_tmpCreatedAt,_tmpUpdatedAt);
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

  // Counts link rows in message_groups without looking at contacts, so a group with no contacts
  // still counts and a duplicate link counts twice. MessageGroupDao_Impl.countAssignedGroups
  // counts distinct groups that have contacts instead.
  @Override
  public Object countAssignedGroups(final long messageId, final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM message_groups WHERE message_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, messageId);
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

  // Declared without @Transaction, so the group and its contacts are read in two separate queries.
  @Override
  public Object getGroupWithContacts(final long id, final Continuation<? super GroupWithContacts> $completion) {
    // Looks up a group by id and returns null when none exists. Otherwise it returns the group
    // with every contact whose group_id matches, as an empty list when the group has none.
    final String _sql = "SELECT * FROM groups WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<GroupWithContacts>() {
      @Override
      @Nullable
      public GroupWithContacts call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true, _cancellationSignal);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfImageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "image_uri");
          final int _cursorIndexOfSortingType = CursorUtil.getColumnIndexOrThrow(_cursor, "sorting_type");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          // Contact lists are keyed by group id, so the relation helper can fill all of them with
          // one query.
          final LongSparseArray<ArrayList<Contact>> _collectionContacts = new LongSparseArray<ArrayList<Contact>>();
          while (_cursor.moveToNext()) {
            final long _tmpKey;
            _tmpKey = _cursor.getLong(_cursorIndexOfId);
            if (!_collectionContacts.containsKey(_tmpKey)) {
              _collectionContacts.put(_tmpKey, new ArrayList<Contact>());
            }
          }
          // Rewinds so the group row can be read again after its key was collected.
          _cursor.moveToPosition(-1);
          __fetchRelationshipcontactsAscomlanlalixreachcoredatabasemodelsContact(_collectionContacts);
          final GroupWithContacts _result;
          if (_cursor.moveToFirst()) {
            final Group _tmpGroup_1;
            final long _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpImageUri;
            if (_cursor.isNull(_cursorIndexOfImageUri)) {
              _tmpImageUri = null;
            } else {
              _tmpImageUri = _cursor.getString(_cursorIndexOfImageUri);
            }
            final ContactSortingTypes _tmpSortingType;
            // sorting_type is stored as an integer and turned back through the shared converter.
            _tmpSortingType = __databaseTypeConverter.toContactSortingType(_cursor.getInt(_cursorIndexOfSortingType));
            final Date _tmpCreatedAt;
            _tmpCreatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfCreatedAt));
            final Date _tmpUpdatedAt;
            _tmpUpdatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfUpdatedAt));
            _tmpGroup_1 = new Group(_tmpId,_tmpName,_tmpImageUri,_tmpSortingType,_tmpCreatedAt,_tmpUpdatedAt);
            final ArrayList<Contact> _tmpContactsCollection;
            final long _tmpKey_1;
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            // Every group id on the cursor got a list before the helper ran, so the list for this
            // row is not null.
            _tmpContactsCollection = _collectionContacts.get(_tmpKey_1);
            _result = new GroupWithContacts(_tmpGroup_1,_tmpContactsCollection);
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

  // A plain read of one messages row by id, without links; it returns null when there is none.
  @Override
  public Object getMessage(final long id, final Continuation<? super Message> $completion) {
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

  // Updates a messages row in its own transaction. An id with no row changes nothing.
  @Override
  public Object updateMessage(final Message message, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfMessage.handle(message);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Empty because the converter is created as a field, so nothing is supplied through the builder.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Fills each list in the map with the contacts whose group_id equals its key. An empty map
  // returns before any query is built, which also avoids an IN list with no values.
  private void __fetchRelationshipcontactsAscomlanlalixreachcoredatabasemodelsContact(@NonNull final LongSparseArray<ArrayList<Contact>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Above the bind-parameter limit the keys are fetched in slices, as Room does.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
        __fetchRelationshipcontactsAscomlanlalixreachcoredatabasemodelsContact(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Columns are listed explicitly because the loop below reads them by position, 0 to 12.
    // Changing this list means changing those indexes too.
    _stringBuilder.append("SELECT `id`,`group_id`,`first_name`,`last_name`,`destination`,`destination_type`,`photo_uri`,`device_contact_id`,`phone_line`,`is_selected`,`order`,`created_at`,`updated_at` FROM `contacts` WHERE `group_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in the map's index order, each key filling one placeholder.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // No cancellation signal is passed; the helper runs on the thread of the read that called it.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "group_id");
      // Without a group_id column no contact can be matched to a group, so the lists stay empty.
      if (_itemKeyIndex == -1) {
        return;
      }
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        final ArrayList<Contact> _tmpRelation = _map.get(_tmpKey);
        // The null check skips any row whose group_id has no list in the map.
        if (_tmpRelation != null) {
          final Contact _item_1;
          final long _tmpId = _cursor.getLong(0);
          final long _tmpGroupId = _cursor.getLong(1);
          final String _tmpFirstName = _cursor.getString(2);
          final String _tmpLastName = _cursor.getString(3);
          final String _tmpDestination = _cursor.getString(4);
          final DestinationTypes _tmpDestinationType;
          _tmpDestinationType = __databaseTypeConverter.toDestinationType(_cursor.getInt(5));
          final String _tmpPhotoUri;
          if (_cursor.isNull(6)) {
            _tmpPhotoUri = null;
          } else {
            _tmpPhotoUri = _cursor.getString(6);
          }
          final Long _tmpDeviceContactId;
          if (_cursor.isNull(7)) {
            _tmpDeviceContactId = null;
          } else {
            _tmpDeviceContactId = _cursor.getLong(7);
          }
          final int _tmpPhoneLine = _cursor.getInt(8);
          final boolean _tmpIsSelected;
          final int _tmp_IsSelected = _cursor.getInt(9);
          // is_selected is stored as an integer, and any nonzero value reads as true.
          _tmpIsSelected = _tmp_IsSelected != 0;
          final int _tmpOrder = _cursor.getInt(10);
          final Date _tmpCreatedAt;
          _tmpCreatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(11));
          final Date _tmpUpdatedAt;
          _tmpUpdatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(12));
          _item_1 = new Contact(_tmpId,_tmpGroupId,_tmpFirstName,_tmpLastName,_tmpDestination,_tmpDestinationType,_tmpPhotoUri,_tmpDeviceContactId,_tmpPhoneLine,_tmpIsSelected,_tmpOrder,_tmpCreatedAt,_tmpUpdatedAt);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Follows the same pattern for message_groups keyed by message_id. An empty map returns at once;
  // otherwise one IN query adds each link row to the list of its message.
  private void __fetchRelationshipmessagegroupsAscomlanlalixreachcoredatabasemodelsMessageGroup(@NonNull final LongSparseArray<ArrayList<MessageGroup>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Above the bind-parameter limit the keys are fetched in slices, as Room does.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
        __fetchRelationshipmessagegroupsAscomlanlalixreachcoredatabasemodelsMessageGroup(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`message_id`,`group_id`,`created_at`,`updated_at` FROM `message_groups` WHERE `message_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // A cursor without a message_id column leaves every list empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "message_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        final ArrayList<MessageGroup> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final MessageGroup _item_1;
          // Positions 0 to 4 follow the explicit SELECT list above, so changing that list means
          // changing these indexes.
          final long _tmpId = _cursor.getLong(0);
          final long _tmpMessageId = _cursor.getLong(1);
          final long _tmpGroupId = _cursor.getLong(2);
          final Date _tmpCreatedAt;
          _tmpCreatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(3));
          final Date _tmpUpdatedAt;
          _tmpUpdatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(4));
          _item_1 = new MessageGroup(_tmpId,_tmpMessageId,_tmpGroupId,_tmpCreatedAt,_tmpUpdatedAt);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
