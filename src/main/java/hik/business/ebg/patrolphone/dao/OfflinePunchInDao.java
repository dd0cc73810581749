/*
 * Declares the offlinePunchIn table access: replace-on-conflict insert, delete of one punch record
 * or of all records, and lookup by task.
 */
package hik.business.ebg.patrolphone.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface OfflinePunchInDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(OfflinePunchInEntity offlinePunchInEntity);

    /**
     * The row to delete is matched on all three values, each compared as a string.
     */
    @Query("delete from offlinePunchIn where patrolTaskId==:patrolTaskId and regionId==:regionId and punchTime==:punchTime")
    void deleteByTaskRegionAndPunchTime(String patrolTaskId, String regionId, String punchTime);

    @Query("delete from offlinePunchIn")
    void deleteAll();

    @Query("select * from offlinePunchIn where patrolTaskId==:patrolTaskId")
    List<OfflinePunchInEntity> queryByTaskId(String patrolTaskId);
}
