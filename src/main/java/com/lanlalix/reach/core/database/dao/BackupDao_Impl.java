/*
 * Implements BackupDao's five operations that empty groups, contacts, message_groups,
 * message_attachments and messages, each with one unconditional DELETE. The constructor builds one
 * reusable statement holder per table, all bound to the same RoomDatabase. Each delete method
 * hands a Callable to CoroutinesRoom.execute, which runs it as a suspend call and resumes
 * $completion with Unit or the thrown exception. Inside, the Callable borrows its statement, runs
 * it in its own transaction and returns the statement. No method here calls another or fixes an
 * order between the five deletes, so any order is left to callers.
 */
package com.lanlalix.reach.core.database.dao;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BackupDao_Impl extends BackupDao {
  // Database that every statement below is bound to and whose transactions each delete runs in.
  private final RoomDatabase db;

  // acquire hands out the cached statement when it is free and compiles a fresh one otherwise, so
  // release must follow every acquire for the cached one to be reused.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllGroups;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllContacts;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllMessageGroups;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllMessageAttachments;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllMessages;

  // Only builds the holders; each createQuery runs when its statement is first acquired, so no SQL
  // is compiled here.
  public BackupDao_Impl(@NonNull final RoomDatabase __db) {
    this.db = __db;
    this.__preparedStmtOfDeleteAllGroups = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // No WHERE clause, so every row in groups is removed; on an empty table the delete affects
        // zero rows and still succeeds.
        final String _query = "DELETE FROM groups";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllContacts = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM contacts";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllMessageGroups = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM message_groups";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllMessageAttachments = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM message_attachments";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllMessages = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM messages";
        return _query;
      }
    };
  }

  @Override
  public Object deleteAllGroups(final Continuation<? super Unit> $completion) {
    // The true flag marks the work as transactional, so Room runs it on its transaction dispatcher
    // instead of the query one.
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Acquired before the transaction starts and released in the outer finally, so the
        // statement goes back to its holder even if beginTransaction or the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllGroups.acquire();
        try {
          // Wrapping one statement in a transaction keeps the delete all or nothing and lets Room
          // notify observers of the table once it commits.
          db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            // Marks success before returning, so the endTransaction in the finally commits. If
            // executeUpdateDelete throws, this is skipped, endTransaction rolls the delete back
            // and the exception reaches the caller.
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAllGroups.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAllContacts(final Continuation<? super Unit> $completion) {
    // Same acquire, transaction and release sequence as deleteAllGroups, applied to contacts.
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllContacts.acquire();
        try {
          db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAllContacts.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAllMessageGroups(final Continuation<? super Unit> $completion) {
    // Same sequence as deleteAllGroups, emptying message_groups.
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllMessageGroups.acquire();
        try {
          db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAllMessageGroups.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAllMessageAttachments(final Continuation<? super Unit> $completion) {
    // Same sequence as deleteAllGroups, emptying message_attachments.
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllMessageAttachments.acquire();
        try {
          db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAllMessageAttachments.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAllMessages(final Continuation<? super Unit> $completion) {
    // Same sequence as deleteAllGroups, emptying messages.
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllMessages.acquire();
        try {
          db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAllMessages.release(_stmt);
        }
      }
    }, $completion);
  }

  // Reports that this DAO needs no type converters; the returned list is empty and immutable.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
