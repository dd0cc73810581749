/*
 * Implements OfflinePunchInDao for the offlinePunchIn table of the given RoomDatabase. The
 * constructor prepares one insertion adapter and two reusable delete statements. Each write binds
 * its arguments and runs inside a single transaction. queryByTaskId copies every matching cursor
 * row into a new OfflinePunchInEntity. Delete and lookup compare strings with ==, so a null
 * argument never matches any row.
 */
package hik.business.ebg.patrolphone.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class OfflinePunchInDaoImpl implements OfflinePunchInDao {
  private final RoomDatabase __db;

  /**
   * Binds the id and three string fields in column order for INSERT OR REPLACE.
   */
  private final EntityInsertionAdapter<OfflinePunchInEntity> __insertionAdapterOfOfflinePunchInEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByTaskRegionAndPunchTime;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public OfflinePunchInDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOfflinePunchInEntity = new EntityInsertionAdapter<OfflinePunchInEntity>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 becomes NULL through nullif, and a row clashing on a key or unique column is
        // replaced rather than rejected.
        return "INSERT OR REPLACE INTO `offlinePunchIn` (`id`,`patrolTaskId`,`regionId`,`punchTime`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfflinePunchInEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getPatrolTaskId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPatrolTaskId());
        }
        if (value.getRegionId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRegionId());
        }
        if (value.getPunchTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPunchTime());
        }
      }
    };
    this.__preparedStmtOfDeleteByTaskRegionAndPunchTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A row is removed only when task, region and punch time all match exactly; a punch time
        // in a different text format will not match.
        final String _query = "delete from offlinePunchIn where patrolTaskId==? and regionId==? and punchTime==?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from offlinePunchIn";
        return _query;
      }
    };
  }

  @Override
  public void insert(OfflinePunchInEntity offlinePunchInEntity) {
    __db.assertNotSuspendingTransaction();
    // endTransaction rolls the insert back if the adapter throws before setTransactionSuccessful
    // runs.
    __db.beginTransaction();
    try {
      __insertionAdapterOfOfflinePunchInEntity.insert(offlinePunchInEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByTaskRegionAndPunchTime(String patrolTaskId, String regionId,
      String punchTime) {
    __db.assertNotSuspendingTransaction();
    // The shared compiled statement is bound outside the transaction and released in the finally
    // block so later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTaskRegionAndPunchTime.acquire();
    int _argIndex = 1;
    if (patrolTaskId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, patrolTaskId);
    }
    _argIndex = 2;
    if (regionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, regionId);
    }
    _argIndex = 3;
    // A null value binds SQL NULL, which never equals anything, so nothing is deleted.
    if (punchTime == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, punchTime);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByTaskRegionAndPunchTime.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // With no WHERE clause, every offlinePunchIn row is removed in one transaction.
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
  public List<OfflinePunchInEntity> queryByTaskId(String patrolTaskId) {
    final String _sql = "select * from offlinePunchIn where patrolTaskId==?";
    // Pooled query with one argument slot, returned by release() after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (patrolTaskId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, patrolTaskId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPatrolTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "patrolTaskId");
      final int _cursorIndexOfRegionId = CursorUtil.getColumnIndexOrThrow(_cursor, "regionId");
      final int _cursorIndexOfPunchTime = CursorUtil.getColumnIndexOrThrow(_cursor, "punchTime");
      // Presized from the cursor count; no match gives an empty list rather than null.
      final List<OfflinePunchInEntity> _result = new ArrayList<OfflinePunchInEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OfflinePunchInEntity _item;
        _item = new OfflinePunchInEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpPatrolTaskId;
        _tmpPatrolTaskId = _cursor.getString(_cursorIndexOfPatrolTaskId);
        _item.setPatrolTaskId(_tmpPatrolTaskId);
        final String _tmpRegionId;
        _tmpRegionId = _cursor.getString(_cursorIndexOfRegionId);
        _item.setRegionId(_tmpRegionId);
        final String _tmpPunchTime;
        // NULL columns come back as null strings.
        _tmpPunchTime = _cursor.getString(_cursorIndexOfPunchTime);
        _item.setPunchTime(_tmpPunchTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
