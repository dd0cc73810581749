/*
 * Declares Room access to the offlineBatchItem table of HandleInspectionItemEntity rows, which
 * callers read and delete either for a whole patrolTaskId or for one patrolTaskId and patrolObjId
 * pair.
 */
package hik.business.ebg.patrolphone.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import hik.business.ebg.patrolphone.moduel.api.entity.HandleInspectionItemEntity;

import java.util.List;

@Dao
public interface BatchItemDao {
    /**
     * A row whose primary key already exists is overwritten instead of raising a conflict error.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(HandleInspectionItemEntity handleInspectionItemEntity);

    @Update
    void update(HandleInspectionItemEntity handleInspectionItemEntity);

    @Query("delete from offlineBatchItem")
    void deleteAll();

    @Query("select * from offlineBatchItem where patrolTaskId = :patrolTaskId")
    List<HandleInspectionItemEntity> findByPatrolTaskId(String patrolTaskId);

    @Query("delete from offlineBatchItem where patrolTaskId = :patrolTaskId and patrolObjId =:patrolObjId")
    void deleteByTaskAndObj(String patrolTaskId, String patrolObjId);

    /**
     * Returns the first matching row, or null when none matches; a null argument matches nothing,
     * since SQL equality with NULL is never true.
     */
    @Query("select * from offlineBatchItem where patrolTaskId = :patrolTaskId and patrolObjId =:patrolObjId")
    HandleInspectionItemEntity findByTaskAndObj(String patrolTaskId,String patrolObjId);

}
