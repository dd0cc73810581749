/*
 * Concrete PatrolphoneDataBase that Room.databaseBuilder instantiates. createOpenHelper supplies
 * the callbacks that create, drop, open and validate the three tables plus Room's master table;
 * createInvalidationTracker lists the same tables for change tracking; clearAllTables empties them
 * in one transaction; and each DAO accessor creates its implementation once and caches it. Table
 * names and columns must agree across createAllTables, dropAllTables, onValidateSchema,
 * createInvalidationTracker and clearAllTables, or opening the database fails validation.
 */
package hik.business.ebg.patrolphone.dao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class PatrolphoneDataBase_Impl extends PatrolphoneDataBase {
  /**
   * Lazily created DAOs; volatile so the unlocked fast-path read in each accessor sees a fully
   * published instance.
   */
  private volatile CheckPointDao _checkPointDao;

  private volatile OfflinePunchInDao _offlinePunchInDao;

  private volatile BatchItemDao _handleInspectionItemDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) is the schema version this helper expects; the two strings after the delegate
    // are the current and legacy identity hashes Room compares with the value stored in
    // room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs only when the database file is new; IF NOT EXISTS keeps it harmless if a table is
        // already there. allCheckPoint is keyed by regionId, while the other two tables use an
        // autoincrement integer id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `allCheckPoint` (`regionId` TEXT NOT NULL, `bindId` TEXT, `binCode` TEXT, `binNfc` TEXT, PRIMARY KEY(`regionId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `offlinePunchIn` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `patrolTaskId` TEXT, `regionId` TEXT, `punchTime` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `offlineBatchItem` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `patrolTaskId` TEXT, `patrolObjId` TEXT, `isSceneObj` INTEGER NOT NULL, `patrolTaskItemIdsStr` TEXT)");
        // room_master_table keeps a single fixed-id row holding the identity hash, so a later open
        // can tell whether the on-disk schema matches.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6c3e2ec8ea6e05aedf8e41c4b7e3da75')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used when Room recreates the database destructively; after the drops, each registered
        // callback is told through onDestructiveMigration.
        _db.execSQL("DROP TABLE IF EXISTS `allCheckPoint`");
        _db.execSQL("DROP TABLE IF EXISTS `offlinePunchIn`");
        _db.execSQL("DROP TABLE IF EXISTS `offlineBatchItem`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Forwards creation to the callbacks registered on the builder, in registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open connection and starts the invalidation tracker on it before user
        // callbacks run, so those callbacks already see a working database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drops any full-text-search sync triggers Room created before a migration starts.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected shape of each table and compares it with what TableInfo.read finds
        // on disk; the first mismatch returns a failed result naming the entity with both shapes,
        // and Room then refuses to open the database. Column arguments are name, type, NOT NULL
        // flag, primary-key position (1 for the key, 0 otherwise) and no default, e.g. regionId is
        // TEXT, not null, key position 1.
        final HashMap<String, TableInfo.Column> _columnsAllCheckPoint = new HashMap<String, TableInfo.Column>(4);
        _columnsAllCheckPoint.put("regionId", new TableInfo.Column("regionId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllCheckPoint.put("bindId", new TableInfo.Column("bindId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllCheckPoint.put("binCode", new TableInfo.Column("binCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllCheckPoint.put("binNfc", new TableInfo.Column("binNfc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAllCheckPoint = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAllCheckPoint = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAllCheckPoint = new TableInfo("allCheckPoint", _columnsAllCheckPoint, _foreignKeysAllCheckPoint, _indicesAllCheckPoint);
        final TableInfo _existingAllCheckPoint = TableInfo.read(_db, "allCheckPoint");
        if (!_infoAllCheckPoint.equals(_existingAllCheckPoint)) {
          return new RoomOpenHelper.ValidationResult(false, "allCheckPoint(hik.business.ebg.patrolphone.dao.GetAllCheckPointResponse).\n"
                  + " Expected:\n" + _infoAllCheckPoint + "\n"
                  + " Found:\n" + _existingAllCheckPoint);
        }
        final HashMap<String, TableInfo.Column> _columnsOfflinePunchIn = new HashMap<String, TableInfo.Column>(4);
        _columnsOfflinePunchIn.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflinePunchIn.put("patrolTaskId", new TableInfo.Column("patrolTaskId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflinePunchIn.put("regionId", new TableInfo.Column("regionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflinePunchIn.put("punchTime", new TableInfo.Column("punchTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOfflinePunchIn = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOfflinePunchIn = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOfflinePunchIn = new TableInfo("offlinePunchIn", _columnsOfflinePunchIn, _foreignKeysOfflinePunchIn, _indicesOfflinePunchIn);
        final TableInfo _existingOfflinePunchIn = TableInfo.read(_db, "offlinePunchIn");
        if (!_infoOfflinePunchIn.equals(_existingOfflinePunchIn)) {
          return new RoomOpenHelper.ValidationResult(false, "offlinePunchIn(hik.business.ebg.patrolphone.dao.OfflinePunchInEntity).\n"
                  + " Expected:\n" + _infoOfflinePunchIn + "\n"
                  + " Found:\n" + _existingOfflinePunchIn);
        }
        final HashMap<String, TableInfo.Column> _columnsOfflineBatchItem = new HashMap<String, TableInfo.Column>(5);
        _columnsOfflineBatchItem.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBatchItem.put("patrolTaskId", new TableInfo.Column("patrolTaskId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBatchItem.put("patrolObjId", new TableInfo.Column("patrolObjId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Apart from the keys, isSceneObj is the only column marked NOT NULL, so an existing table
        // where it allows NULL fails validation.
        _columnsOfflineBatchItem.put("isSceneObj", new TableInfo.Column("isSceneObj", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBatchItem.put("patrolTaskItemIdsStr", new TableInfo.Column("patrolTaskItemIdsStr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOfflineBatchItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOfflineBatchItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOfflineBatchItem = new TableInfo("offlineBatchItem", _columnsOfflineBatchItem, _foreignKeysOfflineBatchItem, _indicesOfflineBatchItem);
        final TableInfo _existingOfflineBatchItem = TableInfo.read(_db, "offlineBatchItem");
        if (!_infoOfflineBatchItem.equals(_existingOfflineBatchItem)) {
          return new RoomOpenHelper.ValidationResult(false, "offlineBatchItem(hik.business.ebg.patrolphone.moduel.api.entity.HandleInspectionItemEntity).\n"
                  + " Expected:\n" + _infoOfflineBatchItem + "\n"
                  + " Found:\n" + _existingOfflineBatchItem);
        }
        // Reached only when all three tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6c3e2ec8ea6e05aedf8e41c4b7e3da75", "f936cefbe4fbeb8d75da6db2da895028");
    // The open helper gets the database file name and these callbacks; the factory from the
    // builder configuration decides which SQLite implementation backs it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views, so only the three real tables are observed for changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "allCheckPoint","offlinePunchIn","offlineBatchItem");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, since the deletes and the vacuum block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes commit together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `allCheckPoint`");
      _db.execSQL("DELETE FROM `offlinePunchIn`");
      _db.execSQL("DELETE FROM `offlineBatchItem`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint folds the write-ahead log into the main
      // file and VACUUM then shrinks it; VACUUM cannot run inside a transaction, so when
      // clearAllTables is called within an outer transaction, endTransaction only leaves the inner
      // one, inTransaction stays true and the vacuum is skipped.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public CheckPointDao checkPointDao() {
    // Double-checked creation: the unlocked read returns a cached DAO cheaply, and the locked
    // recheck builds only one instance even when two threads arrive together.
    if (_checkPointDao != null) {
      return _checkPointDao;
    } else {
      synchronized(this) {
        if(_checkPointDao == null) {
          _checkPointDao = new CheckPointDaoImpl(this);
        }
        return _checkPointDao;
      }
    }
  }

  @Override
  public OfflinePunchInDao punchInDao() {
    // Same double-checked caching as checkPointDao.
    if (_offlinePunchInDao != null) {
      return _offlinePunchInDao;
    } else {
      synchronized(this) {
        if(_offlinePunchInDao == null) {
          _offlinePunchInDao = new OfflinePunchInDaoImpl(this);
        }
        return _offlinePunchInDao;
      }
    }
  }

  @Override
  public BatchItemDao batchItemDao() {
    // Same caching; the instance built is HandleInspectionItemDaoImpl, which serves as the
    // BatchItemDao.
    if (_handleInspectionItemDao != null) {
      return _handleInspectionItemDao;
    } else {
      synchronized(this) {
        if(_handleInspectionItemDao == null) {
          _handleInspectionItemDao = new HandleInspectionItemDaoImpl(this);
        }
        return _handleInspectionItemDao;
      }
    }
  }
}
