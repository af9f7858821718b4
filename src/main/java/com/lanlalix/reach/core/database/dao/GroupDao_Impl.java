/*
 * Implements GroupDao against a Room database. Inserts, partial updates and deletes go through
 * adapters built once in the constructor, and each such call runs in its own transaction. Reads
 * build a pooled RoomSQLiteQuery, run it through CoroutinesRoom and turn cursor rows into Group
 * objects or counts. One shared DatabaseTypeConverter encodes sorting types and timestamps on the
 * way in and decodes them on the way out, so writers and readers agree on the stored form.
 * getGroupWithContacts also loads each group's contacts: it gathers the group ids into a
 * LongSparseArray, fills it from the contacts table with the private relation fetcher, then pairs
 * the group with its list, all in one transaction.
 */
package com.lanlalix.reach.core.database.dao;

import android.content.Context;
import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lanlalix.reach.core.database.converters.DatabaseTypeConverter;
import com.lanlalix.reach.core.database.enums.DestinationTypes;
import com.lanlalix.reach.core.database.models.Contact;
import com.lanlalix.reach.core.database.models.Group;
import com.lanlalix.reach.core.database.models.GroupUpdateImage;
import com.lanlalix.reach.core.database.models.GroupUpdateName;
import com.lanlalix.reach.core.database.models.GroupUpdateSortingType;
import com.lanlalix.reach.core.database.models.GroupWithContacts;
import com.lanlalix.reach.core.sorting.ContactSortingTypes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Groups; deleting a group cascades to its contacts and their fields through the foreign keys.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GroupDao_Impl extends GroupDao {
  // Every adapter and query in this class runs against this database, and its transactions wrap
  // each write.
  private final RoomDatabase __db;

  // Compiles its INSERT statement once and binds each Group into it on every insert call.
  private final EntityInsertionAdapter<Group> __insertionAdapterOfGroup;

  // The three partial-update adapters each rewrite one column plus updated_at, matched by id. The
  // other columns of the row keep their stored values.
  private final EntityDeletionOrUpdateAdapter<GroupUpdateName> __updateAdapterOfGroupUpdateName;

  private final EntityDeletionOrUpdateAdapter<GroupUpdateImage> __updateAdapterOfGroupUpdateImage;

  private final EntityDeletionOrUpdateAdapter<GroupUpdateSortingType> __updateAdapterOfGroupUpdateSortingType;

  // Matches rows by id alone; no other Group field takes part in the delete.
  private final EntityDeletionOrUpdateAdapter<Group> __deletionAdapterOfGroup;

  // A single instance is shared by every adapter and reader, so enum codes and timestamps are
  // written and read back by the same mapping.
  private final DatabaseTypeConverter __databaseTypeConverter = new DatabaseTypeConverter();

  // Only builds the adapters. No SQL runs until one of the DAO methods is called.
  public GroupDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGroup = new EntityInsertionAdapter<Group>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif turns an id of 0 into NULL. Inserting NULL into an INTEGER PRIMARY KEY lets
        // SQLite choose the id. OR ABORT makes a constraint conflict throw and undo only this
        // statement.
        return "INSERT OR ABORT INTO `groups` (`id`,`name`,`image_uri`,`sorting_type`,`created_at`,`updated_at`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Group entity) {
        // Placeholders are bound in the same order as the column list in createQuery. The id goes
        // first so that nullif can test it.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getName());
        // image_uri is the only nullable column bound here. A null uri is stored as SQL NULL
        // rather than as text.
        if (entity.getImageUri() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getImageUri());
        }
        // The sorting enum is stored as the long code from the converter, and toContactSortingType
        // reverses it on read.
        final long _tmp_4 = __databaseTypeConverter.fromContactSortingType(entity.getSortingType());
        statement.bindLong(4, _tmp_4);
        final long _tmp_5 = __databaseTypeConverter.dateToTimestamp(entity.getCreatedAt());
        statement.bindLong(5, _tmp_5);
        final long _tmp_6 = __databaseTypeConverter.dateToTimestamp(entity.getUpdatedAt());
        statement.bindLong(6, _tmp_6);
      }
    };
    this.__updateAdapterOfGroupUpdateName = new EntityDeletionOrUpdateAdapter<GroupUpdateName>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The id is set to itself, because binds 1 and 4 carry the same value, so the row keeps
        // its key. A constraint failure makes OR ABORT throw and undo this statement.
        return "UPDATE OR ABORT `groups` SET `id` = ?,`name` = ?,`updated_at` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final GroupUpdateName entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getName());
        // updated_at is taken from the passed object. Nothing in this class stamps the current
        // time.
        final long _tmp_3 = __databaseTypeConverter.dateToTimestamp(entity.getUpdatedAt());
        statement.bindLong(3, _tmp_3);
        statement.bindLong(4, entity.getId());
      }
    };
    this.__updateAdapterOfGroupUpdateImage = new EntityDeletionOrUpdateAdapter<GroupUpdateImage>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `groups` SET `id` = ?,`image_uri` = ?,`updated_at` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final GroupUpdateImage entity) {
        statement.bindLong(1, entity.getId());
        // Passing a null imageUri clears the group's stored image rather than leaving it
        // unchanged.
        if (entity.getImageUri() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getImageUri());
        }
        final long _tmp_3 = __databaseTypeConverter.dateToTimestamp(entity.getUpdatedAt());
        statement.bindLong(3, _tmp_3);
        statement.bindLong(4, entity.getId());
      }
    };
    this.__updateAdapterOfGroupUpdateSortingType = new EntityDeletionOrUpdateAdapter<GroupUpdateSortingType>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `groups` SET `id` = ?,`sorting_type` = ?,`updated_at` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final GroupUpdateSortingType entity) {
        statement.bindLong(1, entity.getId());
        // Only sorting_type and updated_at change. The name and image of the row are not touched.
        final long _tmp_2 = __databaseTypeConverter.fromContactSortingType(entity.getSortingType());
        statement.bindLong(2, _tmp_2);
        final long _tmp_3 = __databaseTypeConverter.dateToTimestamp(entity.getUpdatedAt());
        statement.bindLong(3, _tmp_3);
        statement.bindLong(4, entity.getId());
      }
    };
    this.__deletionAdapterOfGroup = new EntityDeletionOrUpdateAdapter<Group>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Deletes the single row with this id. A Group whose id matches no row deletes nothing.
        return "DELETE FROM `groups` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Group entity) {
        statement.bindLong(1, entity.getId());
      }
    };
  }

  @Override
  public Object delete(final Context context, final Group group, final Continuation<? super Unit> $completion) {
    // Runs the base-class delete inside one Room transaction. Every database write it makes either
    // commits together or, if it throws, is rolled back together.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> GroupDao_Impl.super.delete(context, group, __cont), $completion);
  }

  @Override
  public Object delete(final Context context, final List<Group> groups, final Continuation<? super Unit> $completion) {
    // Same as the single-group form, but the whole list shares one transaction.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> GroupDao_Impl.super.delete(context, groups, __cont), $completion);
  }

  @Override
  public Object insert(final Group group, final Continuation<? super Long> $completion) {
    // Passing true makes Room run this on its transaction path. The explicit begin, set-successful
    // and end calls below decide whether the work commits.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the rowid SQLite reports for the new row. For a Group whose id is 0, this is
          // the id SQLite chose.
          final Long _result = __insertionAdapterOfGroup.insertAndReturnId(group);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // endTransaction always runs. If the insert threw before setTransactionSuccessful, the
          // insert is rolled back.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateName(final GroupUpdateName obj, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows changed, and that count is dropped here. An id with
          // no row changes nothing and raises no error.
          __updateAdapterOfGroupUpdateName.handle(obj);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateImage(final GroupUpdateImage obj, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Same pattern as updateName: one statement, committed only if handle returns without
          // throwing.
          __updateAdapterOfGroupUpdateImage.handle(obj);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateSortingType(final GroupUpdateSortingType obj, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // If the update aborts, setTransactionSuccessful is skipped, so endTransaction rolls the
          // change back.
          __updateAdapterOfGroupUpdateSortingType.handle(obj);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final Group group, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Removes the row whose id matches this group. Only the id of the passed Group is read.
          __deletionAdapterOfGroup.handle(group);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final List<Group> groups, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple binds and runs the delete once per group inside this one transaction. A
          // failure part way through therefore leaves none of the groups deleted.
          __deletionAdapterOfGroup.handleMultiple(groups);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getAllGroups(final Continuation<? super List<Group>> $completion) {
    // The query has no ORDER BY, so the list comes back in whatever order SQLite returns the rows.
    final String _sql = "SELECT * FROM groups";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    // The signal lets Room cancel the running query when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Group>>() {
      @Override
      @NonNull
      public List<Group> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          // Columns are found by name, so the mapping does not depend on the column order of
          // SELECT *. A missing column throws IllegalArgumentException.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfImageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "image_uri");
          final int _cursorIndexOfSortingType = CursorUtil.getColumnIndexOrThrow(_cursor, "sorting_type");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          // Sized from the row count. An empty table gives an empty list, never null.
          final List<Group> _result = new ArrayList<Group>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Group _item;
            final long _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpImageUri;
            // A NULL image_uri must be tested with isNull first, so that it maps to a null String.
            if (_cursor.isNull(_cursorIndexOfImageUri)) {
              _tmpImageUri = null;
            } else {
              _tmpImageUri = _cursor.getString(_cursorIndexOfImageUri);
            }
            final ContactSortingTypes _tmpSortingType;
            // The stored int is turned back into a ContactSortingTypes by the same converter that
            // wrote it.
            _tmpSortingType = __databaseTypeConverter.toContactSortingType(_cursor.getInt(_cursorIndexOfSortingType));
            final Date _tmpCreatedAt;
            _tmpCreatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfCreatedAt));
            final Date _tmpUpdatedAt;
            _tmpUpdatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfUpdatedAt));
            _item = new Group(_tmpId,_tmpName,_tmpImageUri,_tmpSortingType,_tmpCreatedAt,_tmpUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Both run on every path, including a failed row mapping. _statement returns to Room's
          // pool and must not be used after release.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getAllGroupsExcept(final long groupId, final Continuation<? super List<Group>> $completion) {
    // The <> test keeps every row except the given id. An id that matches no row returns all
    // groups.
    final String _sql = "SELECT * FROM groups WHERE id <> ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Group>>() {
      @Override
      @NonNull
      public List<Group> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfImageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "image_uri");
          final int _cursorIndexOfSortingType = CursorUtil.getColumnIndexOrThrow(_cursor, "sorting_type");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final List<Group> _result = new ArrayList<Group>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Group _item;
            final long _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpImageUri;
            if (_cursor.isNull(_cursorIndexOfImageUri)) {
              _tmpImageUri = null;
            } else {
              _tmpImageUri = _cursor.getString(_cursorIndexOfImageUri);
            }
            final ContactSortingTypes _tmpSortingType;
            _tmpSortingType = __databaseTypeConverter.toContactSortingType(_cursor.getInt(_cursorIndexOfSortingType));
            final Date _tmpCreatedAt;
            _tmpCreatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfCreatedAt));
            final Date _tmpUpdatedAt;
            _tmpUpdatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfUpdatedAt));
            _item = new Group(_tmpId,_tmpName,_tmpImageUri,_tmpSortingType,_tmpCreatedAt,_tmpUpdatedAt);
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
  public Object countAllGroups(final Continuation<? super Integer> $completion) {
    // COUNT(*) yields exactly one row even for an empty table, so the result is that count; for
    // example, an empty table gives 0 from the first branch.
    final String _sql = "SELECT COUNT(*) FROM groups";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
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

  @Override
  public Object countUri(final String uri, final Continuation<? super Integer> $completion) {
    // SQL = never matches NULL, so groups without an image are never counted. For example, two
    // groups sharing one uri give 2.
    final String _sql = "SELECT COUNT(*) FROM groups WHERE image_uri = ?";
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

  @Override
  public Object getGroupWithContacts(final long id, final Continuation<? super GroupWithContacts> $completion) {
    // LIMIT 1 on the id means the cursor holds at most one group row.
    final String _sql = "SELECT * FROM groups WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Runs as a transaction so that the group row and its contacts are read from the same state of
    // the database.
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<GroupWithContacts>() {
      @Override
      @Nullable
      public GroupWithContacts call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfImageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "image_uri");
            final int _cursorIndexOfSortingType = CursorUtil.getColumnIndexOrThrow(_cursor, "sorting_type");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
            // Maps each group id to the list that will hold its contacts. The relation fetch fills
            // these lists in place.
            final LongSparseArray<ArrayList<Contact>> _collectionContacts = new LongSparseArray<ArrayList<Contact>>();
            // First pass: put each distinct group id in the map with an empty list. A group with
            // no contacts then still gets an empty list rather than null.
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfId);
              if (!_collectionContacts.containsKey(_tmpKey)) {
                _collectionContacts.put(_tmpKey, new ArrayList<Contact>());
              }
            }
            // Rewinds to before the first row so that the second pass can read the group itself.
            _cursor.moveToPosition(-1);
            // Issues one extra query on the contacts table for all collected ids. It runs inside
            // this same transaction.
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
              _tmpSortingType = __databaseTypeConverter.toContactSortingType(_cursor.getInt(_cursorIndexOfSortingType));
              final Date _tmpCreatedAt;
              _tmpCreatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfCreatedAt));
              final Date _tmpUpdatedAt;
              _tmpUpdatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfUpdatedAt));
              _tmpGroup_1 = new Group(_tmpId,_tmpName,_tmpImageUri,_tmpSortingType,_tmpCreatedAt,_tmpUpdatedAt);
              final ArrayList<Contact> _tmpContactsCollection;
              final long _tmpKey_1;
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
              // Looks up the list filled by the fetch. The first pass created a list for this id,
              // so the value is non-null even when it is empty.
              _tmpContactsCollection = _collectionContacts.get(_tmpKey_1);
              _result = new GroupWithContacts(_tmpGroup_1,_tmpContactsCollection);
            } else {
              // A missing group gives null, not a GroupWithContacts with an empty list.
              _result = null;
            }
            // Marked successful only after both queries and all mapping finish. Any exception
            // before this rolls back the read transaction.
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

  @Override
  public Object getById(final long id, final Continuation<? super Group> $completion) {
    final String _sql = "SELECT * FROM groups WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // A plain read outside a transaction, unlike getGroupWithContacts, which also loads contacts.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Group>() {
      @Override
      @Nullable
      public Group call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfImageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "image_uri");
          final int _cursorIndexOfSortingType = CursorUtil.getColumnIndexOrThrow(_cursor, "sorting_type");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final Group _result;
          if (_cursor.moveToFirst()) {
            final long _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpImageUri;
            if (_cursor.isNull(_cursorIndexOfImageUri)) {
              _tmpImageUri = null;
            } else {
              _tmpImageUri = _cursor.getString(_cursorIndexOfImageUri);
            }
            final ContactSortingTypes _tmpSortingType;
            _tmpSortingType = __databaseTypeConverter.toContactSortingType(_cursor.getInt(_cursorIndexOfSortingType));
            final Date _tmpCreatedAt;
            _tmpCreatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfCreatedAt));
            final Date _tmpUpdatedAt;
            _tmpUpdatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfUpdatedAt));
            _result = new Group(_tmpId,_tmpName,_tmpImageUri,_tmpSortingType,_tmpCreatedAt,_tmpUpdatedAt);
          } else {
            // No row with this id gives null, as the @Nullable on call states.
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

  @Override
  public Object getLimitedCount(final Continuation<? super Integer> $completion) {
    // Runs the same COUNT(*) over all groups as countAllGroups and returns the count the same way.
    final String _sql = "SELECT COUNT(*) FROM groups";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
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
    // Reports no converters for Room to supply. The one used here is created by this class itself.
    return Collections.emptyList();
  }

  // Adds to each list in _map the contacts whose group_id equals that list's key. The lists change
  // in place and nothing is returned.
  private void __fetchRelationshipcontactsAscomlanlalixreachcoredatabasemodelsContact(@NonNull final LongSparseArray<ArrayList<Contact>> _map) {
    // No keys means nothing to load, so no query with an empty IN list is ever built.
    if (_map.isEmpty()) {
      return;
    }
    // Above the bind-parameter limit the keys are fetched in slices, as Room does.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
        // Each slice is passed back into this same method, so it is below the limit and takes the
        // normal query path further down.
        __fetchRelationshipcontactsAscomlanlalixreachcoredatabasemodelsContact(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Columns are listed by name because rows are read below by position, 0 to 12. Changing this
    // order means changing every cursor index in the loop.
    _stringBuilder.append("SELECT `id`,`group_id`,`first_name`,`last_name`,`destination`,`destination_type`,`photo_uri`,`device_contact_id`,`phone_line`,`is_selected`,`order`,`created_at`,`updated_at` FROM `contacts` WHERE `group_id` IN (");
    final int _inputSize = _map.size();
    // Adds one placeholder per key. For example, three group ids give IN (?,?,?) and an _argCount
    // of 3.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the keys in the map's index order, starting at parameter 1, so each ? gets one group
    // id.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // No cancellation signal is passed, since this runs as part of the caller's read.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // getColumnIndex, unlike the OrThrow form, returns -1 when the column is absent. In that
      // case no contacts are added and every list stays empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "group_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // The query has no ORDER BY, so contacts join each list in the order SQLite returns them,
      // not by their order column.
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // A row whose group_id is not a requested key gives null here and is skipped.
        final ArrayList<Contact> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final Contact _item_1;
          final long _tmpId = _cursor.getLong(0);
          final long _tmpGroupId = _cursor.getLong(1);
          final String _tmpFirstName = _cursor.getString(2);
          final String _tmpLastName = _cursor.getString(3);
          final String _tmpDestination = _cursor.getString(4);
          final DestinationTypes _tmpDestinationType;
          // destination_type is stored as an int code and decoded by the shared converter.
          _tmpDestinationType = __databaseTypeConverter.toDestinationType(_cursor.getInt(5));
          final String _tmpPhotoUri;
          if (_cursor.isNull(6)) {
            _tmpPhotoUri = null;
          } else {
            _tmpPhotoUri = _cursor.getString(6);
          }
          final Long _tmpDeviceContactId;
          // device_contact_id may be NULL, so it maps to a null Long instead of 0.
          if (_cursor.isNull(7)) {
            _tmpDeviceContactId = null;
          } else {
            _tmpDeviceContactId = _cursor.getLong(7);
          }
          final int _tmpPhoneLine = _cursor.getInt(8);
          final boolean _tmpIsSelected;
          final int _tmp_IsSelected = _cursor.getInt(9);
          // SQLite has no boolean type, so any nonzero int counts as selected. For example, 1
          // gives true and 0 gives false.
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
      // Closes the cursor even if building a Contact throws part way through the rows.
      _cursor.close();
    }
  }
}
