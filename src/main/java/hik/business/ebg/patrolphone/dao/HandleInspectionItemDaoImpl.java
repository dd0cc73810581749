/*
 * Stores and reads HandleInspectionItemEntity rows in the offlineBatchItem table through the
 * RoomDatabase passed to the constructor. The constructor builds an insertion adapter, an update
 * adapter and two reusable delete statements. Each write method runs one of these inside its own
 * transaction. The two finders bind their arguments, run a select and copy each cursor row into a
 * new entity. Rows are matched either by patrolTaskId alone or by patrolTaskId together with
 * patrolObjId, and the boolean isSceneObj is stored as the integer 1 or 0.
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

import hik.business.ebg.patrolphone.moduel.api.entity.HandleInspectionItemEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class HandleInspectionItemDaoImpl implements BatchItemDao {
  private final RoomDatabase __db;

  /**
   * Writes a whole entity with INSERT OR REPLACE, binding its five fields in column order.
   */
  private final EntityInsertionAdapter<HandleInspectionItemEntity> __insertionAdapterOfHandleInspectionItemEntity;

  /**
   * Rewrites all five columns of the row whose id equals the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<HandleInspectionItemEntity> __updateAdapterOfHandleInspectionItemEntity;

  /**
   * Reusable compiled delete; callers must acquire it and release it again after use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByTaskObj;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public HandleInspectionItemDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHandleInspectionItemEntity = new EntityInsertionAdapter<HandleInspectionItemEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so an entity still holding the default 0 is written
        // with a NULL id instead of 0. OR REPLACE deletes any existing row that clashes on a key
        // or unique column and writes the new one, so inserting id 7 when row 7 exists overwrites
        // that row.
        return "INSERT OR REPLACE INTO `offlineBatchItem` (`id`,`patrolTaskId`,`patrolObjId`,`isSceneObj`,`patrolTaskItemIdsStr`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HandleInspectionItemEntity value) {
        // Placeholder numbers follow the column list above; moving a column means renumbering
        // every bind after it.
        stmt.bindLong(1, value.getId());
        if (value.getPatrolTaskId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPatrolTaskId());
        }
        if (value.getPatrolObjId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPatrolObjId());
        }
        final int _tmp;
        // true is stored as 1 and false as 0; the finders read any non-zero value back as true.
        _tmp = value.isSceneObj() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        if (value.getPatrolTaskItemIdsStr() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPatrolTaskItemIdsStr());
        }
      }
    };
    this.__updateAdapterOfHandleInspectionItemEntity = new EntityDeletionOrUpdateAdapter<HandleInspectionItemEntity>(__db) {
      @Override
      public String createQuery() {
        // id is both set and used in the WHERE clause. If no row has that id, nothing changes. OR
        // ABORT makes a constraint clash throw and undo this statement instead of replacing rows.
        return "UPDATE OR ABORT `offlineBatchItem` SET `id` = ?,`patrolTaskId` = ?,`patrolObjId` = ?,`isSceneObj` = ?,`patrolTaskItemIdsStr` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HandleInspectionItemEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getPatrolTaskId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPatrolTaskId());
        }
        if (value.getPatrolObjId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPatrolObjId());
        }
        final int _tmp;
        _tmp = value.isSceneObj() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        if (value.getPatrolTaskItemIdsStr() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPatrolTaskItemIdsStr());
        }
        // Placeholder 6 is the WHERE id, so the row is found by the entity's current id; changing
        // an entity's id before calling update therefore targets a different row.
        stmt.bindLong(6, value.getId());
      }
    };
    this.__preparedStmtOfDeleteByTaskObj = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from offlineBatchItem where patrolTaskId = ? and patrolObjId =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from offlineBatchItem";
        return _query;
      }
    };
  }

  @Override
  public void insert(HandleInspectionItemEntity entity) {
    // Throws if called from within a suspending (coroutine) transaction, where a blocking call
    // could deadlock.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in the finally
    // block rolls the insert back.
    try {
      __insertionAdapterOfHandleInspectionItemEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(HandleInspectionItemEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfHandleInspectionItemEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByTaskAndObj(String patrolTaskId, String patrolObjId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is bound before the transaction opens and must be released in the
    // finally block so later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTaskObj.acquire();
    int _argIndex = 1;
    // A null id is bound as SQL NULL, and "= NULL" is never true, so a null argument deletes no
    // rows.
    if (patrolTaskId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, patrolTaskId);
    }
    _argIndex = 2;
    if (patrolObjId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, patrolObjId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after the transaction has ended, so the statement is never handed out while
      // still in use.
      __preparedStmtOfDeleteByTaskObj.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement has no WHERE clause, so every row in offlineBatchItem is removed.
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
  public List<HandleInspectionItemEntity> findByPatrolTaskId(String taskId) {
    final String _sql = "select * from offlineBatchItem where patrolTaskId = ?";
    // Takes a pooled query object with one argument slot; it is returned to the pool by release()
    // in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As with the deletes, a null taskId binds NULL and matches no rows, giving an empty list.
    if (taskId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, taskId);
    }
    __db.assertNotSuspendingTransaction();
    // false means the rows are not first copied into an in-memory cursor; null means the query
    // cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Throws if the table lacks the column, instead of silently reading index -1.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPatrolTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "patrolTaskId");
      final int _cursorIndexOfPatrolObjId = CursorUtil.getColumnIndexOrThrow(_cursor, "patrolObjId");
      final int _cursorIndexOfIsSceneObj = CursorUtil.getColumnIndexOrThrow(_cursor, "isSceneObj");
      final int _cursorIndexOfPatrolTaskItemIdsStr = CursorUtil.getColumnIndexOrThrow(_cursor, "patrolTaskItemIdsStr");
      // Sized from the row count; no matching rows yields an empty list, never null.
      final List<HandleInspectionItemEntity> _result = new ArrayList<HandleInspectionItemEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HandleInspectionItemEntity _item;
        _item = new HandleInspectionItemEntity();
        final int _tmpId;
        // The id is read as an int, matching the entity's setter.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpPatrolTaskId;
        // getString returns null for a NULL column, so null task ids survive the round trip.
        _tmpPatrolTaskId = _cursor.getString(_cursorIndexOfPatrolTaskId);
        _item.setPatrolTaskId(_tmpPatrolTaskId);
        final String _tmpPatrolObjId;
        _tmpPatrolObjId = _cursor.getString(_cursorIndexOfPatrolObjId);
        _item.setPatrolObjId(_tmpPatrolObjId);
        final boolean _tmpIsSceneObj;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSceneObj);
        _tmpIsSceneObj = _tmp != 0;
        _item.setSceneObj(_tmpIsSceneObj);
        final String _tmpPatrolTaskItemIdsStr;
        _tmpPatrolTaskItemIdsStr = _cursor.getString(_cursorIndexOfPatrolTaskItemIdsStr);
        _item.setPatrolTaskItemIdsStr(_tmpPatrolTaskItemIdsStr);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to the pool, on both the normal and
      // the exception path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public HandleInspectionItemEntity findByTaskAndObj(String taskId, String objId) {
    final String _sql = "select * from offlineBatchItem where patrolTaskId = ? and patrolObjId =?";
    // Two argument slots, bound in the same order as the placeholders: task first, then object.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (taskId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, taskId);
    }
    _argIndex = 2;
    if (objId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, objId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPatrolTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "patrolTaskId");
      final int _cursorIndexOfPatrolObjId = CursorUtil.getColumnIndexOrThrow(_cursor, "patrolObjId");
      final int _cursorIndexOfIsSceneObj = CursorUtil.getColumnIndexOrThrow(_cursor, "isSceneObj");
      final int _cursorIndexOfPatrolTaskItemIdsStr = CursorUtil.getColumnIndexOrThrow(_cursor, "patrolTaskItemIdsStr");
      final HandleInspectionItemEntity _result;
      // Only the first row is read; if several rows share the same task and object, the rest are
      // ignored.
      if(_cursor.moveToFirst()) {
        _result = new HandleInspectionItemEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpPatrolTaskId;
        _tmpPatrolTaskId = _cursor.getString(_cursorIndexOfPatrolTaskId);
        _result.setPatrolTaskId(_tmpPatrolTaskId);
        final String _tmpPatrolObjId;
        _tmpPatrolObjId = _cursor.getString(_cursorIndexOfPatrolObjId);
        _result.setPatrolObjId(_tmpPatrolObjId);
        final boolean _tmpIsSceneObj;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSceneObj);
        _tmpIsSceneObj = _tmp != 0;
        _result.setSceneObj(_tmpIsSceneObj);
        final String _tmpPatrolTaskItemIdsStr;
        _tmpPatrolTaskItemIdsStr = _cursor.getString(_cursorIndexOfPatrolTaskItemIdsStr);
        _result.setPatrolTaskItemIdsStr(_tmpPatrolTaskItemIdsStr);
      } else {
        // null means no row matched, and also covers either argument being null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
