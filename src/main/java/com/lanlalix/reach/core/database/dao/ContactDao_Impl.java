/*
 * Stores, reads, updates and deletes rows of the contacts table, and for two of its reads also
 * gathers each contact's rows from contact_fields. Writes go through adapters built once in the
 * constructor: one insertion adapter, one delete-by-id adapter, and six update adapters whose
 * statements each write a fixed set of columns plus updated_at, matched by id. The suspending
 * reads acquire a pooled RoomSQLiteQuery and run it on a coroutine through CoroutinesRoom with a
 * cancellation signal. They turn each row into a Contact through the shared DatabaseTypeConverter
 * and release the query in a finally block. Methods whose bodies live in the parent DAO are passed
 * to withTransaction, and getAll returns LiveData that reruns its query whenever the contacts
 * table changes.
 */
package com.lanlalix.reach.core.database.dao;

import android.content.Context;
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
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lanlalix.reach.core.csv.ImportResult;
import com.lanlalix.reach.core.csv.models.CsvContact;
import com.lanlalix.reach.core.database.converters.DatabaseTypeConverter;
import com.lanlalix.reach.core.database.enums.DestinationTypes;
import com.lanlalix.reach.core.database.models.Contact;
import com.lanlalix.reach.core.database.models.ContactContainer;
import com.lanlalix.reach.core.database.models.ContactField;
import com.lanlalix.reach.core.database.models.ContactListModel;
import com.lanlalix.reach.core.database.models.ContactUpdate;
import com.lanlalix.reach.core.database.models.ContactUpdateDestination;
import com.lanlalix.reach.core.database.models.ContactUpdateGroup;
import com.lanlalix.reach.core.database.models.ContactUpdateOrder;
import com.lanlalix.reach.core.database.models.ContactUpdatePhotoUri;
import com.lanlalix.reach.core.database.models.ContactUpdateSelectedValue;
import com.lanlalix.reach.core.database.models.ContactWithContactFields;
import com.lanlalix.reach.core.providers.DeviceContactsProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;

/**
 * Contacts: the free-limit imports and the create/update/order methods run in one transaction
 * each, as Room wraps an open @Transaction method; partial updates write only the columns
 * their class carries.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ContactDao_Impl extends ContactDao {
  // The database that every adapter, query and explicit transaction in this class runs against.
  // The write methods call beginTransaction, setTransactionSuccessful and endTransaction on it
  // directly, and the relation helper queries it without a coroutine of its own.
  private final RoomDatabase __db;

  // Inserts one full Contact row. It is used only by insert, which returns the new row id.
  private final EntityInsertionAdapter<Contact> __insertionAdapterOfContact;

  // Deletes by primary key only. The bind below reads nothing from the Contact but its id.
  private final EntityDeletionOrUpdateAdapter<Contact> __deletionAdapterOfContact;

  // Six update adapters follow, one per partial-update class. Each statement's SET list names only
  // the columns that class carries plus updated_at. Columns it leaves out keep their stored
  // values, so a caller can change one aspect of a contact without first reading the whole row.
  private final EntityDeletionOrUpdateAdapter<ContactUpdateSelectedValue> __updateAdapterOfContactUpdateSelectedValue;

  // Writes the widest column set of the update adapters: names, destination text, destination_type
  // and phone_line. It does not touch group_id, photo_uri, device_contact_id, is_selected, order
  // or created_at.
  private final EntityDeletionOrUpdateAdapter<ContactUpdate> __updateAdapterOfContactUpdate;

  private final EntityDeletionOrUpdateAdapter<ContactUpdateGroup> __updateAdapterOfContactUpdateGroup;

  private final EntityDeletionOrUpdateAdapter<ContactUpdatePhotoUri> __updateAdapterOfContactUpdatePhotoUri;

  private final EntityDeletionOrUpdateAdapter<ContactUpdateDestination> __updateAdapterOfContactUpdateDestination;

  private final EntityDeletionOrUpdateAdapter<ContactUpdateOrder> __updateAdapterOfContactUpdateOrder;

  // One converter instance shared by all adapters and read paths. It turns DestinationTypes and
  // Date values into the longs stored in destination_type, created_at and updated_at, and turns
  // them back on read. It is created here rather than supplied from outside, which is why
  // getRequiredConverters returns an empty list.
  private final DatabaseTypeConverter __databaseTypeConverter = new DatabaseTypeConverter();

  // Builds every write adapter up front against the given database. Each adapter pairs a fixed SQL
  // string with a bind method, and the bind method fills the placeholders in the same order as the
  // column list in that SQL.
  public ContactDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContact = new EntityInsertionAdapter<Contact>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, so SQLite picks the row id for a new
        // contact. Any other id is inserted as given. OR ABORT makes a clash on that id fail the
        // statement and undo only that statement's changes.
        return "INSERT OR ABORT INTO `contacts` (`id`,`group_id`,`first_name`,`last_name`,`destination`,`destination_type`,`photo_uri`,`device_contact_id`,`phone_line`,`is_selected`,`order`,`created_at`,`updated_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Contact entity) {
        // Placeholder 1 receives the raw id. Per the nullif in the SQL, a Contact built with id 0
        // gets a fresh id, while a Contact built with id 12 is stored as row 12.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getGroupId());
        // First name, last name and destination are bound without a null check, so this code
        // treats them as always present, unlike photo_uri and device_contact_id below.
        statement.bindString(3, entity.getFirstName());
        statement.bindString(4, entity.getLastName());
        statement.bindString(5, entity.getDestination());
        // The enum is stored as the long the converter returns. Every read path turns it back with
        // toDestinationType, so the two converter methods must stay inverse to each other.
        final long _tmp_6 = __databaseTypeConverter.fromDestinationType(entity.getDestinationType());
        statement.bindLong(6, _tmp_6);
        // A missing photo is stored as SQL NULL, and the readers map NULL back to a null String
        // through isNull.
        if (entity.getPhotoUri() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getPhotoUri());
        }
        // device_contact_id is a boxed Long. The null check keeps a missing value as SQL NULL and
        // avoids unboxing null into bindLong.
        if (entity.getDeviceContactId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getDeviceContactId());
        }
        statement.bindLong(9, entity.getPhoneLine());
        // The boolean is stored as 1 or 0. The readers treat any nonzero value as true.
        final int _tmp_10 = entity.isSelected() ? 1 : 0;
        statement.bindLong(10, _tmp_10);
        statement.bindLong(11, entity.getOrder());
        // Both timestamps go through the converter as longs. created_at is written only here; none
        // of the update statements touch it.
        final long _tmp_12 = __databaseTypeConverter.dateToTimestamp(entity.getCreatedAt());
        statement.bindLong(12, _tmp_12);
        final long _tmp_13 = __databaseTypeConverter.dateToTimestamp(entity.getUpdatedAt());
        statement.bindLong(13, _tmp_13);
      }
    };
    this.__deletionAdapterOfContact = new EntityDeletionOrUpdateAdapter<Contact>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Only the primary key selects the row. Deleting a Contact whose id matches no row changes
        // nothing and raises no error.
        return "DELETE FROM `contacts` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Contact entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfContactUpdateSelectedValue = new EntityDeletionOrUpdateAdapter<ContactUpdateSelectedValue>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // id appears both in SET and in WHERE with the same bound value, so the row keeps its id.
        // Only is_selected and updated_at actually change.
        return "UPDATE OR ABORT `contacts` SET `id` = ?,`is_selected` = ?,`updated_at` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final ContactUpdateSelectedValue entity) {
        // Example: a ContactUpdateSelectedValue with id 7 and isSelected true binds SET id = 7,
        // is_selected = 1, updated_at = its timestamp, WHERE id = 7. If no row has id 7, nothing
        // is updated and no error is raised.
        statement.bindLong(1, entity.getId());
        final int _tmp_2 = entity.isSelected() ? 1 : 0;
        statement.bindLong(2, _tmp_2);
        final long _tmp_3 = __databaseTypeConverter.dateToTimestamp(entity.getUpdatedAt());
        statement.bindLong(3, _tmp_3);
        statement.bindLong(4, entity.getId());
      }
    };
    this.__updateAdapterOfContactUpdate = new EntityDeletionOrUpdateAdapter<ContactUpdate>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The columns written are the editable details of a contact. Because id is bound into SET
        // with the same value as in WHERE, the row cannot be moved to another id through this
        // statement.
        return "UPDATE OR ABORT `contacts` SET `id` = ?,`first_name` = ?,`last_name` = ?,`destination` = ?,`destination_type` = ?,`phone_line` = ?,`updated_at` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final ContactUpdate entity) {
        statement.bindLong(1, entity.getId());
        // As in the insert adapter, the three text columns are bound without a null check.
        statement.bindString(2, entity.getFirstName());
        statement.bindString(3, entity.getLastName());
        statement.bindString(4, entity.getDestination());
        final long _tmp_5 = __databaseTypeConverter.fromDestinationType(entity.getDestinationType());
        statement.bindLong(5, _tmp_5);
        statement.bindLong(6, entity.getPhoneLine());
        final long _tmp_7 = __databaseTypeConverter.dateToTimestamp(entity.getUpdatedAt());
        statement.bindLong(7, _tmp_7);
        statement.bindLong(8, entity.getId());
      }
    };
    this.__updateAdapterOfContactUpdateGroup = new EntityDeletionOrUpdateAdapter<ContactUpdateGroup>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Moves a contact to another group by rewriting group_id only. Its order value is left as
        // stored and is not renumbered for the new group.
        return "UPDATE OR ABORT `contacts` SET `id` = ?,`group_id` = ?,`updated_at` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final ContactUpdateGroup entity) {
        statement.bindLong(1, entity.getId());
        // Example: id 5 with groupId 2 binds SET id = 5, group_id = 2, updated_at = its timestamp,
        // WHERE id = 5.
        statement.bindLong(2, entity.getGroupId());
        final long _tmp_3 = __databaseTypeConverter.dateToTimestamp(entity.getUpdatedAt());
        statement.bindLong(3, _tmp_3);
        statement.bindLong(4, entity.getId());
      }
    };
    this.__updateAdapterOfContactUpdatePhotoUri = new EntityDeletionOrUpdateAdapter<ContactUpdatePhotoUri>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Sets or clears the photo. A null photoUri is written as NULL, so this adapter can also
        // remove a photo.
        return "UPDATE OR ABORT `contacts` SET `id` = ?,`photo_uri` = ?,`updated_at` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final ContactUpdatePhotoUri entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getPhotoUri() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getPhotoUri());
        }
        final long _tmp_3 = __databaseTypeConverter.dateToTimestamp(entity.getUpdatedAt());
        statement.bindLong(3, _tmp_3);
        statement.bindLong(4, entity.getId());
      }
    };
    this.__updateAdapterOfContactUpdateDestination = new EntityDeletionOrUpdateAdapter<ContactUpdateDestination>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Only destination_type is rewritten here, and the destination text itself is left
        // unchanged.
        return "UPDATE OR ABORT `contacts` SET `id` = ?,`destination_type` = ?,`updated_at` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final ContactUpdateDestination entity) {
        statement.bindLong(1, entity.getId());
        final long _tmp_2 = __databaseTypeConverter.fromDestinationType(entity.getDestinationType());
        statement.bindLong(2, _tmp_2);
        final long _tmp_3 = __databaseTypeConverter.dateToTimestamp(entity.getUpdatedAt());
        statement.bindLong(3, _tmp_3);
        statement.bindLong(4, entity.getId());
      }
    };
    this.__updateAdapterOfContactUpdateOrder = new EntityDeletionOrUpdateAdapter<ContactUpdateOrder>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Writes one contact's position. Reordering a list means one call per contact, which the
        // parent's updateOrder runs inside the transaction opened by the override further down.
        return "UPDATE OR ABORT `contacts` SET `id` = ?,`order` = ?,`updated_at` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final ContactUpdateOrder entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getOrder());
        final long _tmp_3 = __databaseTypeConverter.dateToTimestamp(entity.getUpdatedAt());
        statement.bindLong(3, _tmp_3);
        statement.bindLong(4, entity.getId());
      }
    };
  }

  @Override
  public Object insert(final Contact contact, final Continuation<? super Long> $completion) {
    // The true flag makes CoroutinesRoom run the block on Room's transaction dispatcher. The
    // explicit begin and end calls below then make the insert commit or roll back as one unit.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        // If insertAndReturnId throws, setTransactionSuccessful is skipped, and endTransaction in
        // the finally block rolls back before the exception reaches the caller.
        __db.beginTransaction();
        try {
          // The returned value is the row id SQLite assigned, or the id given when it was nonzero.
          final Long _result = __insertionAdapterOfContact.insertAndReturnId(contact);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object create(final Context context, final Contact contact, final List<ContactField> fields, final Continuation<? super Contact> $completion) {
    // The body runs ContactDao's own create through super inside withTransaction. Calling it
    // through this would dispatch back to this override and recurse. DAO calls made inside the
    // body share the same transaction, so a failure partway through leaves no partial contact or
    // fields.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> ContactDao_Impl.super.create(context, contact, fields, __cont), $completion);
  }

  @Override
  public Object update(final ContactUpdate contactUpdate, final List<ContactField> fields, final Continuation<? super Contact> $completion) {
    // Same pattern as create: the parent's update body, including its work on the fields list,
    // commits together or not at all.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> ContactDao_Impl.super.update(contactUpdate, fields, __cont), $completion);
  }

  @Override
  public Object createFromList(final Context context, final DeviceContactsProvider contactsProvider, final ContactListModel contactListModel, final long startTime, final Function0<Unit> showLoader, final Continuation<? super ImportResult> $completion) {
    // Wraps the parent's import from device contacts in one transaction. The parent body receives
    // startTime and the showLoader callback unchanged.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> ContactDao_Impl.super.createFromList(context, contactsProvider, contactListModel, startTime, showLoader, __cont), $completion);
  }

  @Override
  public Object createFromCsvList(final Context context, final long groupId, final List<CsvContact> contacts, final Continuation<? super ImportResult> $completion) {
    // Wraps the parent's CSV import into groupId in one transaction. A failure on any row rolls
    // back every row inserted earlier in the same call.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> ContactDao_Impl.super.createFromCsvList(context, groupId, contacts, __cont), $completion);
  }

  @Override
  public Object countAllContacts(final Continuation<? super Integer> $completion) {
    // COUNT(id) skips rows whose id is NULL, which amounts to every row when id is the primary
    // key.
    final String _sql = "SELECT COUNT(id) FROM contacts";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    // If the calling coroutine is cancelled, the cancellation signal lets the running SQLite query
    // stop early.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final Integer _result;
          // An aggregate without GROUP BY always yields one row, so the else branch returning 0
          // acts only as a fallback.
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          // The cursor is closed and the query is returned to Room's pool in all cases, including
          // cancellation. The statement must not be used after release.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object countByGroupId(final long groupId, final Continuation<? super Integer> $completion) {
    // Counts the contacts in one group. A group id with no contacts yields 0, not an error.
    final String _sql = "SELECT COUNT(id) FROM contacts WHERE group_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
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

  // A relation query without @Transaction: Room reads the fields in a second query, outside a transaction.
  @Override
  public Object getContactsWithContactFields(final long groupId, final Continuation<? super List<ContactWithContactFields>> $completion) {
    // Rows come back sorted by order within the group, and the result list keeps that sequence.
    final String _sql = "SELECT * FROM contacts WHERE group_id = ? ORDER BY `order` ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ContactWithContactFields>>() {
      @Override
      @NonNull
      public List<ContactWithContactFields> call() throws Exception {
        // The true flag lets Room copy the result into memory, so the cursor can be walked twice
        // below: once to collect ids, once to build objects.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, _cancellationSignal);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
          final int _cursorIndexOfDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "destination");
          final int _cursorIndexOfDestinationType = CursorUtil.getColumnIndexOrThrow(_cursor, "destination_type");
          final int _cursorIndexOfPhotoUri = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_uri");
          final int _cursorIndexOfDeviceContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_contact_id");
          final int _cursorIndexOfPhoneLine = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_line");
          final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_selected");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          // Maps each contact id to the list that will hold its fields. The relation helper fills
          // these lists in place.
          final LongSparseArray<ArrayList<ContactField>> _collectionContactFields = new LongSparseArray<ArrayList<ContactField>>();
          while (_cursor.moveToNext()) {
            final long _tmpKey;
            _tmpKey = _cursor.getLong(_cursorIndexOfId);
            // The containsKey check keeps the first list for an id if the same id ever appeared
            // twice, instead of replacing a list already handed out.
            if (!_collectionContactFields.containsKey(_tmpKey)) {
              _collectionContactFields.put(_tmpKey, new ArrayList<ContactField>());
            }
          }
          // Rewinds to before the first row so the second while loop starts again at row 0.
          // Without it that loop would see no rows at all.
          _cursor.moveToPosition(-1);
          // Must run after the first pass and before the second, since the second pass reads the
          // lists this call fills.
          __fetchRelationshipcontactfieldsAscomlanlalixreachcoredatabasemodelsContactField(_collectionContactFields);
          // The capacity comes from the row count, so the list is allocated once for the whole
          // group.
          final List<ContactWithContactFields> _result = new ArrayList<ContactWithContactFields>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ContactWithContactFields _item;
            final Contact _tmpContact_1;
            final long _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
            final String _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            final String _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            final String _tmpDestination = _cursor.getString(_cursorIndexOfDestination);
            final DestinationTypes _tmpDestinationType;
            // Reads back the long written by fromDestinationType through getInt, then maps it to
            // the enum with the shared converter.
            _tmpDestinationType = __databaseTypeConverter.toDestinationType(_cursor.getInt(_cursorIndexOfDestinationType));
            final String _tmpPhotoUri;
            if (_cursor.isNull(_cursorIndexOfPhotoUri)) {
              _tmpPhotoUri = null;
            } else {
              _tmpPhotoUri = _cursor.getString(_cursorIndexOfPhotoUri);
            }
            final Long _tmpDeviceContactId;
            if (_cursor.isNull(_cursorIndexOfDeviceContactId)) {
              _tmpDeviceContactId = null;
            } else {
              _tmpDeviceContactId = _cursor.getLong(_cursorIndexOfDeviceContactId);
            }
            final int _tmpPhoneLine = _cursor.getInt(_cursorIndexOfPhoneLine);
            final boolean _tmpIsSelected;
            final int _tmp_IsSelected = _cursor.getInt(_cursorIndexOfIsSelected);
            // Any nonzero stored value reads as selected. For example, 1 gives true and 0 gives
            // false.
            _tmpIsSelected = _tmp_IsSelected != 0;
            final int _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            final Date _tmpCreatedAt;
            _tmpCreatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfCreatedAt));
            final Date _tmpUpdatedAt;
            _tmpUpdatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfUpdatedAt));
            _tmpContact_1 = new Contact(_tmpId,_tmpGroupId,_tmpFirstName,_tmpLastName,_tmpDestination,_tmpDestinationType,_tmpPhotoUri,_tmpDeviceContactId,_tmpPhoneLine,_tmpIsSelected,_tmpOrder,_tmpCreatedAt,_tmpUpdatedAt);
            final ArrayList<ContactField> _tmpContactFieldsCollection;
            final long _tmpKey_1;
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            // The lookup never returns null here, because the first pass put a list under every
            // id. A contact with no rows in contact_fields therefore gets an empty list.
            _tmpContactFieldsCollection = _collectionContactFields.get(_tmpKey_1);
            _item = new ContactWithContactFields(_tmpContact_1,_tmpContactFieldsCollection);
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
  public Object getById(final long id, final Continuation<? super Contact> $completion) {
    // Looks up a contact by primary key. At most one row is read, and a missing id makes the
    // result null.
    final String _sql = "SELECT * FROM contacts where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Contact>() {
      @Override
      @Nullable
      public Contact call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
          final int _cursorIndexOfDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "destination");
          final int _cursorIndexOfDestinationType = CursorUtil.getColumnIndexOrThrow(_cursor, "destination_type");
          final int _cursorIndexOfPhotoUri = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_uri");
          final int _cursorIndexOfDeviceContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_contact_id");
          final int _cursorIndexOfPhoneLine = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_line");
          final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_selected");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final Contact _result;
          // moveToFirst is false when no row matches, and that case falls through to the null
          // result below.
          if (_cursor.moveToFirst()) {
            final long _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
            final String _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            final String _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            final String _tmpDestination = _cursor.getString(_cursorIndexOfDestination);
            final DestinationTypes _tmpDestinationType;
            _tmpDestinationType = __databaseTypeConverter.toDestinationType(_cursor.getInt(_cursorIndexOfDestinationType));
            final String _tmpPhotoUri;
            if (_cursor.isNull(_cursorIndexOfPhotoUri)) {
              _tmpPhotoUri = null;
            } else {
              _tmpPhotoUri = _cursor.getString(_cursorIndexOfPhotoUri);
            }
            final Long _tmpDeviceContactId;
            if (_cursor.isNull(_cursorIndexOfDeviceContactId)) {
              _tmpDeviceContactId = null;
            } else {
              _tmpDeviceContactId = _cursor.getLong(_cursorIndexOfDeviceContactId);
            }
            final int _tmpPhoneLine = _cursor.getInt(_cursorIndexOfPhoneLine);
            final boolean _tmpIsSelected;
            final int _tmp_IsSelected = _cursor.getInt(_cursorIndexOfIsSelected);
            _tmpIsSelected = _tmp_IsSelected != 0;
            final int _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            final Date _tmpCreatedAt;
            _tmpCreatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfCreatedAt));
            final Date _tmpUpdatedAt;
            _tmpUpdatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfUpdatedAt));
            _result = new Contact(_tmpId,_tmpGroupId,_tmpFirstName,_tmpLastName,_tmpDestination,_tmpDestinationType,_tmpPhotoUri,_tmpDeviceContactId,_tmpPhoneLine,_tmpIsSelected,_tmpOrder,_tmpCreatedAt,_tmpUpdatedAt);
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

  @Override
  public Object getContactWithContactFields(final long id, final Continuation<? super ContactWithContactFields> $completion) {
    // Same lookup as getById, but the contact also carries its contact_fields rows.
    final String _sql = "SELECT * FROM contacts where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ContactWithContactFields>() {
      @Override
      @Nullable
      public ContactWithContactFields call() throws Exception {
        // As in the group read, the cursor is walked twice, so it is opened with the copy flag
        // set.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, _cancellationSignal);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
          final int _cursorIndexOfDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "destination");
          final int _cursorIndexOfDestinationType = CursorUtil.getColumnIndexOrThrow(_cursor, "destination_type");
          final int _cursorIndexOfPhotoUri = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_uri");
          final int _cursorIndexOfDeviceContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_contact_id");
          final int _cursorIndexOfPhoneLine = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_line");
          final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_selected");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final LongSparseArray<ArrayList<ContactField>> _collectionContactFields = new LongSparseArray<ArrayList<ContactField>>();
          while (_cursor.moveToNext()) {
            final long _tmpKey;
            _tmpKey = _cursor.getLong(_cursorIndexOfId);
            if (!_collectionContactFields.containsKey(_tmpKey)) {
              _collectionContactFields.put(_tmpKey, new ArrayList<ContactField>());
            }
          }
          _cursor.moveToPosition(-1);
          // With no matching contact the map is empty, and the helper returns at once without
          // querying contact_fields.
          __fetchRelationshipcontactfieldsAscomlanlalixreachcoredatabasemodelsContactField(_collectionContactFields);
          final ContactWithContactFields _result;
          // Only the first row is used. An id matching no contact leaves the result null even
          // though the fields lookup already ran.
          if (_cursor.moveToFirst()) {
            final Contact _tmpContact_1;
            final long _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
            final String _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            final String _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            final String _tmpDestination = _cursor.getString(_cursorIndexOfDestination);
            final DestinationTypes _tmpDestinationType;
            _tmpDestinationType = __databaseTypeConverter.toDestinationType(_cursor.getInt(_cursorIndexOfDestinationType));
            final String _tmpPhotoUri;
            if (_cursor.isNull(_cursorIndexOfPhotoUri)) {
              _tmpPhotoUri = null;
            } else {
              _tmpPhotoUri = _cursor.getString(_cursorIndexOfPhotoUri);
            }
            final Long _tmpDeviceContactId;
            if (_cursor.isNull(_cursorIndexOfDeviceContactId)) {
              _tmpDeviceContactId = null;
            } else {
              _tmpDeviceContactId = _cursor.getLong(_cursorIndexOfDeviceContactId);
            }
            final int _tmpPhoneLine = _cursor.getInt(_cursorIndexOfPhoneLine);
            final boolean _tmpIsSelected;
            final int _tmp_IsSelected = _cursor.getInt(_cursorIndexOfIsSelected);
            _tmpIsSelected = _tmp_IsSelected != 0;
            final int _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            final Date _tmpCreatedAt;
            _tmpCreatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfCreatedAt));
            final Date _tmpUpdatedAt;
            _tmpUpdatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfUpdatedAt));
            _tmpContact_1 = new Contact(_tmpId,_tmpGroupId,_tmpFirstName,_tmpLastName,_tmpDestination,_tmpDestinationType,_tmpPhotoUri,_tmpDeviceContactId,_tmpPhoneLine,_tmpIsSelected,_tmpOrder,_tmpCreatedAt,_tmpUpdatedAt);
            final ArrayList<ContactField> _tmpContactFieldsCollection;
            final long _tmpKey_1;
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            _tmpContactFieldsCollection = _collectionContactFields.get(_tmpKey_1);
            _result = new ContactWithContactFields(_tmpContact_1,_tmpContactFieldsCollection);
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

  @Override
  public Object getLastOrderValue(final long groupId, final Continuation<? super Contact> $completion) {
    // Sorting by order descending with LIMIT 1 gives the contact with the highest order in the
    // group. For example, with order values 0, 1 and 4 it returns the contact holding 4. If two
    // contacts share the top value, the query does not fix which of them is returned.
    final String _sql = "SELECT * FROM contacts WHERE group_id = ? ORDER BY `order` DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Contact>() {
      @Override
      @Nullable
      public Contact call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
          final int _cursorIndexOfDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "destination");
          final int _cursorIndexOfDestinationType = CursorUtil.getColumnIndexOrThrow(_cursor, "destination_type");
          final int _cursorIndexOfPhotoUri = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_uri");
          final int _cursorIndexOfDeviceContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_contact_id");
          final int _cursorIndexOfPhoneLine = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_line");
          final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_selected");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final Contact _result;
          if (_cursor.moveToFirst()) {
            final long _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
            final String _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            final String _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            final String _tmpDestination = _cursor.getString(_cursorIndexOfDestination);
            final DestinationTypes _tmpDestinationType;
            _tmpDestinationType = __databaseTypeConverter.toDestinationType(_cursor.getInt(_cursorIndexOfDestinationType));
            final String _tmpPhotoUri;
            if (_cursor.isNull(_cursorIndexOfPhotoUri)) {
              _tmpPhotoUri = null;
            } else {
              _tmpPhotoUri = _cursor.getString(_cursorIndexOfPhotoUri);
            }
            final Long _tmpDeviceContactId;
            if (_cursor.isNull(_cursorIndexOfDeviceContactId)) {
              _tmpDeviceContactId = null;
            } else {
              _tmpDeviceContactId = _cursor.getLong(_cursorIndexOfDeviceContactId);
            }
            final int _tmpPhoneLine = _cursor.getInt(_cursorIndexOfPhoneLine);
            final boolean _tmpIsSelected;
            final int _tmp_IsSelected = _cursor.getInt(_cursorIndexOfIsSelected);
            _tmpIsSelected = _tmp_IsSelected != 0;
            final int _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            final Date _tmpCreatedAt;
            _tmpCreatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfCreatedAt));
            final Date _tmpUpdatedAt;
            _tmpUpdatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfUpdatedAt));
            _result = new Contact(_tmpId,_tmpGroupId,_tmpFirstName,_tmpLastName,_tmpDestination,_tmpDestinationType,_tmpPhotoUri,_tmpDeviceContactId,_tmpPhoneLine,_tmpIsSelected,_tmpOrder,_tmpCreatedAt,_tmpUpdatedAt);
          } else {
            // A group with no contacts gives null, so callers must handle the empty-group case.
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
  public Object delete(final Contact contact, final Continuation<? super Unit> $completion) {
    // Same explicit transaction as insert. A thrown exception skips setTransactionSuccessful, and
    // the delete is rolled back.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfContact.handle(contact);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final List<Contact> contact, final Continuation<? super Unit> $completion) {
    // Deletes a batch of contacts by id in one transaction.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple runs the delete once per element, inside the one transaction opened
          // above. An empty list runs no statements and commits nothing, and a failure on any
          // element rolls back the whole batch.
          __deletionAdapterOfContact.handleMultiple(contact);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getAllContacts(final Continuation<? super List<Contact>> $completion) {
    // There is no ORDER BY here, so rows come back in whatever sequence SQLite produces, unlike
    // getAll and the group read.
    final String _sql = "SELECT * FROM contacts";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Contact>>() {
      @Override
      @NonNull
      public List<Contact> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
          final int _cursorIndexOfDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "destination");
          final int _cursorIndexOfDestinationType = CursorUtil.getColumnIndexOrThrow(_cursor, "destination_type");
          final int _cursorIndexOfPhotoUri = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_uri");
          final int _cursorIndexOfDeviceContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_contact_id");
          final int _cursorIndexOfPhoneLine = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_line");
          final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_selected");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final List<Contact> _result = new ArrayList<Contact>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Contact _item;
            final long _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
            final String _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            final String _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            final String _tmpDestination = _cursor.getString(_cursorIndexOfDestination);
            final DestinationTypes _tmpDestinationType;
            _tmpDestinationType = __databaseTypeConverter.toDestinationType(_cursor.getInt(_cursorIndexOfDestinationType));
            final String _tmpPhotoUri;
            if (_cursor.isNull(_cursorIndexOfPhotoUri)) {
              _tmpPhotoUri = null;
            } else {
              _tmpPhotoUri = _cursor.getString(_cursorIndexOfPhotoUri);
            }
            final Long _tmpDeviceContactId;
            if (_cursor.isNull(_cursorIndexOfDeviceContactId)) {
              _tmpDeviceContactId = null;
            } else {
              _tmpDeviceContactId = _cursor.getLong(_cursorIndexOfDeviceContactId);
            }
            final int _tmpPhoneLine = _cursor.getInt(_cursorIndexOfPhoneLine);
            final boolean _tmpIsSelected;
            final int _tmp_IsSelected = _cursor.getInt(_cursorIndexOfIsSelected);
            _tmpIsSelected = _tmp_IsSelected != 0;
            final int _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            final Date _tmpCreatedAt;
            _tmpCreatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfCreatedAt));
            final Date _tmpUpdatedAt;
            _tmpUpdatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfUpdatedAt));
            _item = new Contact(_tmpId,_tmpGroupId,_tmpFirstName,_tmpLastName,_tmpDestination,_tmpDestinationType,_tmpPhotoUri,_tmpDeviceContactId,_tmpPhoneLine,_tmpIsSelected,_tmpOrder,_tmpCreatedAt,_tmpUpdatedAt);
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
  public Object update(final ContactUpdateSelectedValue obj, final Continuation<? super Unit> $completion) {
    // Writes only is_selected and updated_at through the matching adapter. handle's row count is
    // dropped, so a missing id passes silently.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfContactUpdateSelectedValue.handle(obj);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final ContactUpdate obj, final Continuation<? super Unit> $completion) {
    // Writes the editable detail columns through the ContactUpdate adapter. This overload is
    // separate from the transactional update that also takes a list of fields.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfContactUpdate.handle(obj);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateGroup(final ContactUpdateGroup obj, final Continuation<? super Unit> $completion) {
    // Moves a contact to another group, inside the same explicit begin, success and end sequence
    // as the other writes.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfContactUpdateGroup.handle(obj);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final ContactUpdatePhotoUri obj, final Continuation<? super Unit> $completion) {
    // Overload selected by the ContactUpdatePhotoUri parameter type. A null photo clears the
    // stored value.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfContactUpdatePhotoUri.handle(obj);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateDestination(final ContactUpdateDestination obj, final Continuation<? super Unit> $completion) {
    // Rewrites only destination_type and updated_at for the contact with the given id.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfContactUpdateDestination.handle(obj);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final ContactUpdateOrder obj, final Continuation<? super Unit> $completion) {
    // Writes one contact's order value. The list-based updateOrder below makes many such writes
    // inside one transaction.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfContactUpdateOrder.handle(obj);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public LiveData<List<Contact>> getAll() {
    // Unlike getAllContacts, the LiveData list is ordered by the order column.
    final String _sql = "SELECT * FROM contacts order by `order` ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    // createLiveData reruns the callable whenever the contacts table is invalidated while the
    // LiveData is observed. The true flag runs each rerun on Room's transaction executor.
    return __db.getInvalidationTracker().createLiveData(new String[] {"contacts"}, true, new Callable<List<Contact>>() {
      @Override
      @Nullable
      public List<Contact> call() throws Exception {
        // The read is wrapped in a transaction and uses no cancellation signal. The query belongs
        // to the LiveData and has no calling coroutine to cancel it.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
            final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
            final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
            final int _cursorIndexOfDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "destination");
            final int _cursorIndexOfDestinationType = CursorUtil.getColumnIndexOrThrow(_cursor, "destination_type");
            final int _cursorIndexOfPhotoUri = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_uri");
            final int _cursorIndexOfDeviceContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_contact_id");
            final int _cursorIndexOfPhoneLine = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_line");
            final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_selected");
            final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
            final List<Contact> _result = new ArrayList<Contact>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final Contact _item;
              final long _tmpId = _cursor.getLong(_cursorIndexOfId);
              final long _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
              final String _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
              final String _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
              final String _tmpDestination = _cursor.getString(_cursorIndexOfDestination);
              final DestinationTypes _tmpDestinationType;
              _tmpDestinationType = __databaseTypeConverter.toDestinationType(_cursor.getInt(_cursorIndexOfDestinationType));
              final String _tmpPhotoUri;
              if (_cursor.isNull(_cursorIndexOfPhotoUri)) {
                _tmpPhotoUri = null;
              } else {
                _tmpPhotoUri = _cursor.getString(_cursorIndexOfPhotoUri);
              }
              final Long _tmpDeviceContactId;
              if (_cursor.isNull(_cursorIndexOfDeviceContactId)) {
                _tmpDeviceContactId = null;
              } else {
                _tmpDeviceContactId = _cursor.getLong(_cursorIndexOfDeviceContactId);
              }
              final int _tmpPhoneLine = _cursor.getInt(_cursorIndexOfPhoneLine);
              final boolean _tmpIsSelected;
              final int _tmp_IsSelected = _cursor.getInt(_cursorIndexOfIsSelected);
              _tmpIsSelected = _tmp_IsSelected != 0;
              final int _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
              final Date _tmpCreatedAt;
              _tmpCreatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfCreatedAt));
              final Date _tmpUpdatedAt;
              _tmpUpdatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfUpdatedAt));
              _item = new Contact(_tmpId,_tmpGroupId,_tmpFirstName,_tmpLastName,_tmpDestination,_tmpDestinationType,_tmpPhotoUri,_tmpDeviceContactId,_tmpPhoneLine,_tmpIsSelected,_tmpOrder,_tmpCreatedAt,_tmpUpdatedAt);
              _result.add(_item);
            }
            // Marked successful only after every row is built. If a row throws, endTransaction
            // rolls the read back and the exception propagates.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // Only the cursor is closed after each run. The statement is kept, because the same
            // query is bound once and reused on every invalidation.
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // The pooled query is released when the callable object is finalized, since its lifetime
      // follows the LiveData rather than any single run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object updateOrder(final List<ContactContainer> items, final Continuation<? super Unit> $completion) {
    // Runs the parent's reordering body in one transaction, so a list of order writes lands
    // together or not at all.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> ContactDao_Impl.super.updateOrder(items, __cont), $completion);
  }

  @Override
  public Object countContactsWithMultipleGroups(final List<Long> groupIds, final Continuation<? super Integer> $completion) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Counts destinations that appear in more than one of the given groups, by grouping the
    // matching rows by destination and keeping groups spread over at least two distinct group ids.
    _stringBuilder.append("SELECT COUNT(*) FROM (SELECT destination FROM contacts WHERE group_id IN (");
    final int _inputSize = groupIds.size();
    // One placeholder is added per group id. An empty list gives IN (), which SQLite accepts as
    // matching nothing, so the count is 0.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Example with groupIds [1, 2]: a destination stored in both group 1 and group 2 counts once.
    // A destination stored twice in group 1 only has COUNT(DISTINCT group_id) of 1 and is not
    // counted.
    _stringBuilder.append(") GROUP BY destination HAVING COUNT(DISTINCT group_id) > 1)");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the ids in list order to placeholders 1 to n. A null element would throw
    // NullPointerException when it is unboxed into bindLong.
    for (Long _item : groupIds) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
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
            // The outer COUNT(*) always returns one row, so 0 here is only a fallback.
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
    // No converter has to be supplied from outside, because the DatabaseTypeConverter field is
    // created inside this class.
    return Collections.emptyList();
  }

  // Fills the lists in _map in place with every contact_fields row whose contact_id is a key. The
  // caller must have put an empty list under each wanted id beforehand.
  private void __fetchRelationshipcontactfieldsAscomlanlalixreachcoredatabasemodelsContactField(@NonNull final LongSparseArray<ArrayList<ContactField>> _map) {
    // Nothing to fetch for an empty map, which also avoids building an IN clause with no
    // placeholders.
    if (_map.isEmpty()) {
      return;
    }
    // Above the bind-parameter limit the keys are fetched in slices, as Room does.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // For example, 2500 keys are split into maps of 999, 999 and 502 entries. This method runs
      // on each part, and the filled lists are copied back into _map.
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
        __fetchRelationshipcontactfieldsAscomlanlalixreachcoredatabasemodelsContactField(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The select list fixes the column positions that the row loop reads by index: 0 id, 1
    // contact_id, 2 name, 3 value, 4 created_at, 5 updated_at.
    _stringBuilder.append("SELECT `id`,`contact_id`,`name`,`value`,`created_at`,`updated_at` FROM `contact_fields` WHERE `contact_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the keys in the map's key order. Each placeholder receives one contact id.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // There is no ORDER BY, so within one contact's list the fields keep the sequence SQLite
    // returns.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "contact_id");
      // If the result has no contact_id column, no row could be matched to a contact, so the lists
      // stay empty and the method returns.
      if (_itemKeyIndex == -1) {
        return;
      }
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        final ArrayList<ContactField> _tmpRelation = _map.get(_tmpKey);
        // Rows whose contact_id is not a key are skipped. This matters when the method runs on one
        // part of a split map.
        if (_tmpRelation != null) {
          final ContactField _item_1;
          final long _tmpId = _cursor.getLong(0);
          final long _tmpContactId = _cursor.getLong(1);
          final String _tmpName = _cursor.getString(2);
          final String _tmpValue = _cursor.getString(3);
          final Date _tmpCreatedAt;
          _tmpCreatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(4));
          final Date _tmpUpdatedAt;
          _tmpUpdatedAt = __databaseTypeConverter.fromTimestamp(_cursor.getLong(5));
          // The fixed indices used here must match the select list built above. Reordering that
          // list without updating these reads would swap values between fields.
          _item_1 = new ContactField(_tmpId,_tmpContactId,_tmpName,_tmpValue,_tmpCreatedAt,_tmpUpdatedAt);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // Only the cursor is closed here. The per-call query acquired above is not released in this
      // method.
      _cursor.close();
    }
  }
}
