/*
 * Holds one node of an item tree: ids, name, scores, result, level, path, status, a list of child
 * LevelBean nodes, a selection flag, and next-person settings. Most accessors pass values straight
 * through. getItemScore, getPatrolScore and getExtraNextPersonOn instead compute their results
 * from more than the field they are named after. The class implements Serializable, so every field
 * must be serializable for the whole tree to be written, including the child list and whatever
 * List implementation is stored there.
 */
package hik.business.ebg.patrolphone.moduel.api.domain;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class LevelBean implements Serializable {

    private String patrolTaskItemId;
    private String patrolItemId;
    private String objTypeId;
    private String patrolObjRelId;
    private String patrolTaskId;
    private String itemParentId;
    private String itemName;
    private int itemScore;
    private int patrolScore;
    private String patrolResult;
    private int level;
    private String path;
    private int status;
    /**
     * Children of this node. The setter stores the list reference it is given, so later changes to
     * that list show through this node.
     */
    private List<LevelBean> leafBean;
    private boolean isSelected;

    public String getPatrolTaskItemId() {
        return patrolTaskItemId;
    }

    public void setPatrolTaskItemId(String patrolTaskItemId) {
        this.patrolTaskItemId = patrolTaskItemId;
    }

    public String getPatrolItemId() {
        return patrolItemId;
    }

    public void setPatrolItemId(String patrolItemId) {
        this.patrolItemId = patrolItemId;
    }

    public String getObjTypeId() {
        return objTypeId;
    }

    public void setObjTypeId(String objTypeId) {
        this.objTypeId = objTypeId;
    }

    public String getPatrolObjRelId() {
        return patrolObjRelId;
    }

    public void setPatrolObjRelId(String patrolObjRelId) {
        this.patrolObjRelId = patrolObjRelId;
    }

    public String getPatrolTaskId() {
        return patrolTaskId;
    }

    public void setPatrolTaskId(String patrolTaskId) {
        this.patrolTaskId = patrolTaskId;
    }

    public String getItemParentId() {
        return itemParentId;
    }

    public void setItemParentId(String itemParentId) {
        this.itemParentId = itemParentId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    /**
     * Treats 0 as unset and returns 1 instead, so an item with no score counts as 1: 0 gives 1 and
     * 5 gives 5. Negative values are returned as they are.
     */
    public int getItemScore() {
        if(itemScore == 0) {
            return 1;
        }
        return itemScore;
    }

    public void setItemScore(int itemScore) {
        this.itemScore = itemScore;
    }

    /**
     * When patrolScore is 0, falls back to the raw itemScore field rather than getItemScore. With
     * itemScore 4 and patrolScore 0 it returns 4, but with both at 0 it returns 0 while
     * getItemScore returns 1.
     */
    public int getPatrolScore() {
        if(patrolScore == 0) {
            return itemScore;
        }
        return patrolScore;
    }

    /**
     * Returns the stored patrolScore without the fallback, so a 0 here means the field really is
     * 0.
     */
    public int getPatrolScore1() {
        return patrolScore;
    }
    public void setPatrolScore(int patrolScore) {
        this.patrolScore = patrolScore;
    }

    public String getPatrolResult() {
        return patrolResult;
    }

    public void setPatrolResult(String patrolResult) {
        this.patrolResult = patrolResult;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<LevelBean> getLeafBean() {
        return leafBean;
    }

    public void setLeafBean(List<LevelBean> levelBeans) {
        this.leafBean = levelBeans;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    // 是否显示下一节点人员选择
    private String extraNextPersonOn;
    private String defaultPersonIds;

    /**
     * Turns the two strings into 1 or 0. Any non-null value other than exactly "0" or "false"
     * gives 1, so "true" and "False" both give 1. Otherwise a non-empty defaultPersonIds gives 0,
     * and an empty or null one gives 1: "0" with "12" gives 0, and null with null gives 1.
     */
    public int getExtraNextPersonOn() {
        if (extraNextPersonOn != null && !extraNextPersonOn.equals("0") && !extraNextPersonOn.equals("false")) {
            return 1;
        } else if (defaultPersonIds != null && !defaultPersonIds.equals("")) {
            return 0;
        } else {
            return 1;
        }
    }

    public void setExtraNextPersonOn(String extraNextPersonOn) {
        this.extraNextPersonOn = extraNextPersonOn;
    }

    public String getDefaultPersonIds() {
        return defaultPersonIds;
    }

    public void setDefaultPersonIds(String defaultPersonIds) {
        this.defaultPersonIds = defaultPersonIds;
    }

    private String taskRoleName;
    public String getTaskRoleName() {
        return taskRoleName;
    }

    public void setTaskRoleName(String taskRoleName) {
        this.taskRoleName = taskRoleName;
    }
}
