/*
 * Room database named patrolphone_db at schema version 1, holding the check point, offline
 * punch-in and batch item tables and handing out one DAO for each.
 */
package hik.business.ebg.patrolphone.dao;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import hik.business.ebg.patrolphone.moduel.api.entity.HandleInspectionItemEntity;
import hik.common.hi.framework.manager.HiFrameworkApplication;

@Database(entities = {GetAllCheckPointResponse.class, OfflinePunchInEntity.class, HandleInspectionItemEntity.class}, version = 1)
public abstract class PatrolphoneDataBase extends RoomDatabase {

    private static PatrolphoneDataBase instance;

    public abstract CheckPointDao checkPointDao();

    public abstract OfflinePunchInDao punchInDao();

    public abstract BatchItemDao batchItemDao();

    // Builds the database lazily on first call with the application context from
    // HiFrameworkApplication; the second null check inside the lock keeps two racing threads from
    // building two instances.
    public static PatrolphoneDataBase getInstance() {
        if (instance == null) {
            synchronized (PatrolphoneDataBase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(HiFrameworkApplication.getInstance(), PatrolphoneDataBase.class, "patrolphone_db").build();
                }
            }
        }
        return instance;
    }

}
