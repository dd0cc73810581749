/*
 * Implements CheckPointDao over a RoomDatabase with prepared SQLite statements. The constructor
 * builds, once per instance, an insertion adapter, an update adapter and two reusable delete
 * statements; the DAO methods borrow the ones they need, run each write inside a transaction, and
 * map query cursors back to GetAllCheckPointResponse objects by column name. Entity fields are
 * bound by position, with null fields written as SQL NULL.
 */
package hik.business.ebg.patrolphone.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

public final class CheckPointDaoImpl implements CheckPointDao {
  private final RoomDatabase __db;

  /**
   * Binds the four columns in declaration order; insertAll writes through it.
   */
  private final EntityInsertionAdapter<GetAllCheckPointResponse> __insertionAdapterOfGetAllCheckPointResponse;

  /**
   * Builds an UPDATE keyed on regionId, so it binds five values: the four columns, then regionId
   * again for the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter<GetAllCheckPointResponse> __deletionAdapterOfGetAllCheckPointResponse;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByRegionId;

  /**
   * Shared statements are compiled once and reused: acquire hands one out and release returns it
   * so the next caller can take it again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CheckPointDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGetAllCheckPointResponse = new EntityInsertionAdapter<GetAllCheckPointResponse>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes a second entity with the same regionId overwrite the first, e.g.
        // inserting regionId "A" twice leaves one row holding the later values.
        return "INSERT OR REPLACE INTO `allCheckPoint` (`regionId`,`bindId`,`binCode`,`binNfc`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GetAllCheckPointResponse value) {
        // Placeholders are numbered from 1 in the column order of the INSERT; each null getter
        // result is bound explicitly as NULL rather than passed to bindString.
        if (value.getRegionId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRegionId());
        }
        if (value.getBindId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBindId());
        }
        if (value.getBinCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBinCode());
        }
        if (value.getBinNfc() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBinNfc());
        }
      }
    };
    this.__deletionAdapterOfGetAllCheckPointResponse = new EntityDeletionOrUpdateAdapter<GetAllCheckPointResponse>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `allCheckPoint` SET `regionId` = ?,`bindId` = ?,`binCode` = ?,`binNfc` = ? WHERE `regionId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GetAllCheckPointResponse value) {
        if (value.getRegionId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRegionId());
        }
        if (value.getBindId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBindId());
        }
        if (value.getBinCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBinCode());
        }
        if (value.getBinNfc() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBinNfc());
        }
        // Fifth placeholder is the WHERE key, so the row updated is the one whose stored regionId
        // equals the entity's regionId.
        if (value.getRegionId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRegionId());
        }
      }
    };
    this.__preparedStmtOfDeleteByRegionId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from allCheckPoint where regionId==?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from allCheckPoint";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<GetAllCheckPointResponse> getAllCheckPointResponses) {
    // Throws if called inside a suspending transaction, since this blocking method cannot take
    // part in one.
    __db.assertNotSuspendingTransaction();
    // The whole list is written in one transaction: if any row fails, endTransaction without
    // setTransactionSuccessful rolls back every row, so the table never holds half a list; an
    // empty list commits nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfGetAllCheckPointResponse.insert(getAllCheckPointResponses);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally, so the shared statement goes back
    // to its pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public GetAllCheckPointResponse findByRegionId(String regionId) {
    final String _sql = "select * from allCheckPoint where regionId==?";
    // Takes a pooled query object sized for one argument; it must be released after the cursor
    // closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null regionId is bound as NULL, and regionId==NULL is never true, so the lookup then
    // returns null.
    if (regionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, regionId);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor into memory and without a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name, so the mapping does not depend on the column order
      // of SELECT *; a missing column throws.
      final int _cursorIndexOfRegionId = CursorUtil.getColumnIndexOrThrow(_cursor, "regionId");
      final int _cursorIndexOfBindId = CursorUtil.getColumnIndexOrThrow(_cursor, "bindId");
      final int _cursorIndexOfBinCode = CursorUtil.getColumnIndexOrThrow(_cursor, "binCode");
      final int _cursorIndexOfBinNfc = CursorUtil.getColumnIndexOrThrow(_cursor, "binNfc");
      final GetAllCheckPointResponse _result;
      // Only the first row is read; regionId is the primary key, so at most one row can match, and
      // no row yields null.
      if(_cursor.moveToFirst()) {
        _result = new GetAllCheckPointResponse();
        _result.setRegionId(_cursor.getString(_cursorIndexOfRegionId));
        _result.setBindId(_cursor.getString(_cursorIndexOfBindId));
        _result.setBinCode(_cursor.getString(_cursorIndexOfBinCode));
        _result.setBinNfc(_cursor.getString(_cursorIndexOfBinNfc));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor before returning the query object to its pool.
      _cursor.close();
      _statement.release();
    }
  }
}
