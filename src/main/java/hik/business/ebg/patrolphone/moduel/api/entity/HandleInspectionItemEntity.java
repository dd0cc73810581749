/*
 * Room entity for the table offlineBatchItem, where each row groups a task id, an object id and a
 * set of task item ids. Room does not store the id list. Only the comma-joined string is written
 * to the table. getPatrolTaskItemIds rebuilds the list from that string, and nothing in the class
 * turns the list back into the string.
 */
package hik.business.ebg.patrolphone.moduel.api.entity;

import androidx.annotation.Keep;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.Arrays;
import java.util.List;

@Keep
@Entity(tableName = "offlineBatchItem")
public class HandleInspectionItemEntity {
    /**
     * With autoGenerate, an id left at 0 tells Room to assign a new key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String patrolTaskId;
    private String patrolObjId;
    /**
     * Not stored by Room, so after a row is read back this stays null and only the string
     * survives.
     */
    @Ignore
    private List<String> patrolTaskItemIds;
    private String patrolTaskItemIdsStr;
    // 是否场景类型
    private boolean isSceneObj;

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

    public String getPatrolObjId() {
        return patrolObjId;
    }

    public void setPatrolObjId(String patrolObjId) {
        this.patrolObjId = patrolObjId;
    }

    public List<String> getPatrolTaskItemIds() {
        // The stored string wins over the in-memory list whenever it is non-null and non-empty.
        if (null != patrolTaskItemIdsStr && patrolTaskItemIdsStr.length() > 0){
            // For example, "a,b,c" gives [a, b, c]. Arrays.asList returns a fixed-size list, so
            // add and remove throw, and edits to it do not change the string.
            return Arrays.asList(patrolTaskItemIdsStr.split(","));
        }
        return patrolTaskItemIds;
    }

    public void setPatrolTaskItemIds(List<String> patrolTaskItemIds) {
        this.patrolTaskItemIds = patrolTaskItemIds;
    }

    public String getPatrolTaskItemIdsStr() {
        return patrolTaskItemIdsStr;
    }

    public void setPatrolTaskItemIdsStr(String patrolTaskItemIdsStr) {
        this.patrolTaskItemIdsStr = patrolTaskItemIdsStr;
    }

    public boolean isSceneObj() {
        return isSceneObj;
    }

    public void setSceneObj(boolean sceneObj) {
        isSceneObj = sceneObj;
    }
}
