/*
 * Declares Room access to the allCheckPoint table: a bulk replacing insert, clearing the table,
 * and lookup of one row by its regionId key.
 */
package hik.business.ebg.patrolphone.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface CheckPointDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<GetAllCheckPointResponse> getAllCheckPointResponses);

    @Query("delete from allCheckPoint")
    void deleteAll();

    /**
     * Yields null when no row has that regionId.
     */
    @Query("select * from allCheckPoint where regionId==:regionId")
    GetAllCheckPointResponse findByRegionId(String regionId);

}
