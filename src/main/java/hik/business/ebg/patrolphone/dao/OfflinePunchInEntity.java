package hik.business.ebg.patrolphone.dao;

import androidx.annotation.Keep;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Keep
@Entity(tableName = "offlinePunchIn")
public class OfflinePunchInEntity implements Serializable {

    /**
     * With autoGenerate, an id of 0 on insert lets SQLite assign the next id; a nonzero id is
     * inserted as given.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String patrolTaskId;
    private String regionId;
    private String punchTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPatrolTaskId() {
        return patrolTaskId;
    }

    public void setPatrolTaskId(String patrolTaskId) {
        this.patrolTaskId = patrolTaskId;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }
    public String getPunchTime() {
        return punchTime;
    }

    public void setPunchTime(String punchTime) {
        this.punchTime = punchTime;
    }
}
