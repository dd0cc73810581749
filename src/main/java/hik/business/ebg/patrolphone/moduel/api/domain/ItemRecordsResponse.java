/*
 * Holds one result set of item records: a total count and a list of ListBean entries. Each entry
 * is a flat record with ids, names, scores, tree position, status values and timestamps. The
 * classes are plain holders with getters and setters and no checks, so int fields read 0 and
 * reference fields read null until set. ListBean also implements SearchItem and hands out itemName
 * through getContent, which lets the same records feed a search bar. @Keep on both classes tells
 * the Android build's shrinker to keep them and their members.
 */
package hik.business.ebg.patrolphone.moduel.api.domain;

import androidx.annotation.Keep;

import hik.common.bui.searchbar.SearchItem;

import java.util.List;

/**
 * 点检项记录响应bean
 */
@Keep
public class ItemRecordsResponse {
    /**
     * total 总条数
     */
    private int total;


    /**
     * Entries of the result, null until setList is called. total is stored separately and is never
     * computed from this list, so total need not match list.size(); for example, total can be 40
     * while the list holds 10.
     */
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One record. Its int fields (itemOrder, itemScore, level, status, isLeaf, triggerNext,
     * itemStatus) cannot be null and read 0 when unset, so a real 0 cannot be told apart from a
     * missing value. The Object fields take whatever value is assigned and carry no declared type,
     * so readers must check and cast them.
     */
    @Keep
    public static class ListBean implements SearchItem {
        private String patrolTaskItemId;
        private String patrolItemId;
        private String objTypeId;
        private String patrolObjRelId;
        private String patrolTaskId;
        /**
         * Parent id, level and path are stored independently; nothing in this class keeps them
         * consistent with each other.
         */
        private String itemParentId;
        private String itemName;
        private int itemOrder;
        private int itemScore;
        /**
         * Typed Object, unlike the int itemScore, so it may be null, a number or any other value;
         * nothing here converts it.
         */
        private Object patrolScore;
        private String patrolResult;
        private Object patrolObjRegion;
        private int level;
        private String path;
        private int status;
        /**
         * Untyped even though the name reads as a flag. The class never interprets it, so callers
         * must check its runtime type before treating it as a boolean or a number.
         */
        private Object isRelPatrolPoint;
        private Object picUrls;
        private String updateTime;
        private String createTime;
        private Object resultDesc;
        private Object referencePictures;
        private Object statisticsItem;
        /**
         * Leaf marker kept as an int rather than a boolean. The class never checks its range, so
         * callers decide which values count as a leaf, and an unset field reads 0.
         */
        private int isLeaf;
        /**
         * pageJson holds text and pageData holds an untyped value. The class does not parse one
         * into the other, so setting pageJson leaves pageData unchanged.
         */
        private String pageJson;
        private Object pageData;
        private String patrolTaskName;
        /**
         * resultTime and resultTimeStamp are both plain Strings, with no parsing or conversion
         * between them, and either may be null on its own.
         */
        private String resultTime;
        private String resultTimeStamp;
        private String pointResultId;
        private String patrolObjId;
        private String patrolObjName;
        private String orId;
        private String orName;
        private int triggerNext;
        /**
         * itemPathName 点检项路径
         */
        private String itemPathName;

        /**
         * itemStatus:巡检项一键操作的状态
         */
        private int itemStatus;

        /**
         * Untyped id value that may be null or any object, with no conversion to or from the
         * String ids above.
         */
        private Object taskItemReportId;

        public String getPatrolTaskItemId() {
            return patrolTaskItemId;
        }

        public void setPatrolTaskItemId(String patrolTaskItemId) {
            this.patrolTaskItemId = patrolTaskItemId;
        }

        public Object getTaskItemReportId() {
            return taskItemReportId;
        }

        public void setTaskItemReportId(Object taskItemReportId) {
            this.taskItemReportId = taskItemReportId;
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

        public int getItemOrder() {
            return itemOrder;
        }

        public void setItemOrder(int itemOrder) {
            this.itemOrder = itemOrder;
        }

        public int getItemScore() {
            return itemScore;
        }

        public void setItemScore(int itemScore) {
            this.itemScore = itemScore;
        }

        public Object getPatrolScore() {
            return patrolScore;
        }

        public void setPatrolScore(Object patrolScore) {
            this.patrolScore = patrolScore;
        }

        public String getPatrolResult() {
            return patrolResult;
        }

        public void setPatrolResult(String patrolResult) {
            this.patrolResult = patrolResult;
        }

        public Object getPatrolObjRegion() {
            return patrolObjRegion;
        }

        public void setPatrolObjRegion(Object patrolObjRegion) {
            this.patrolObjRegion = patrolObjRegion;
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

        public Object getIsRelPatrolPoint() {
            return isRelPatrolPoint;
        }

        public void setIsRelPatrolPoint(Object isRelPatrolPoint) {
            this.isRelPatrolPoint = isRelPatrolPoint;
        }

        public Object getPicUrls() {
            return picUrls;
        }

        public void setPicUrls(Object picUrls) {
            this.picUrls = picUrls;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public Object getResultDesc() {
            return resultDesc;
        }

        public void setResultDesc(Object resultDesc) {
            this.resultDesc = resultDesc;
        }

        public Object getReferencePictures() {
            return referencePictures;
        }

        public void setReferencePictures(Object referencePictures) {
            this.referencePictures = referencePictures;
        }

        public Object getStatisticsItem() {
            return statisticsItem;
        }

        public void setStatisticsItem(Object statisticsItem) {
            this.statisticsItem = statisticsItem;
        }

        public int getIsLeaf() {
            return isLeaf;
        }

        public void setIsLeaf(int isLeaf) {
            this.isLeaf = isLeaf;
        }

        public String getPageJson() {
            return pageJson;
        }

        public void setPageJson(String pageJson) {
            this.pageJson = pageJson;
        }

        public Object getPageData() {
            return pageData;
        }

        public void setPageData(Object pageData) {
            this.pageData = pageData;
        }

        public String getPatrolTaskName() {
            return patrolTaskName;
        }

        public void setPatrolTaskName(String patrolTaskName) {
            this.patrolTaskName = patrolTaskName;
        }

        public String getResultTime() {
            return resultTime;
        }

        public void setResultTime(String resultTime) {
            this.resultTime = resultTime;
        }

        public String getResultTimeStamp() {
            return resultTimeStamp;
        }

        public void setResultTimeStamp(String resultTimeStamp) {
            this.resultTimeStamp = resultTimeStamp;
        }

        public String getPointResultId() {
            return pointResultId;
        }

        public void setPointResultId(String pointResultId) {
            this.pointResultId = pointResultId;
        }

        public String getPatrolObjId() {
            return patrolObjId;
        }

        public void setPatrolObjId(String patrolObjId) {
            this.patrolObjId = patrolObjId;
        }

        public String getPatrolObjName() {
            return patrolObjName;
        }

        public void setPatrolObjName(String patrolObjName) {
            this.patrolObjName = patrolObjName;
        }

        public String getOrId() {
            return orId;
        }

        public void setOrId(String orId) {
            this.orId = orId;
        }

        public String getOrName() {
            return orName;
        }

        public void setOrName(String orName) {
            this.orName = orName;
        }

        public int getTriggerNext() {
            return triggerNext;
        }

        public void setTriggerNext(int triggerNext) {
            this.triggerNext = triggerNext;
        }

        /**
         * Stored exactly as given; it is not built from path, itemParentId or itemName here.
         */
        public String getItemPathName() {
            return itemPathName;
        }

        public void setItemPathName(String itemPathName) {
            this.itemPathName = itemPathName;
        }

        /**
         * Satisfies SearchItem by returning itemName, so anything that shows or filters these
         * records through SearchItem sees only the name. It returns null when no name was set, and
         * itemPathName plays no part.
         */
        @Override
        public String getContent() {
            return itemName;
        }

        /**
         * Returned unchanged. It is separate from status, and setting one never changes the other.
         */
        public int getItemStatus() {
            return itemStatus;
        }

        public void setItemStatus(int itemStatus) {
            this.itemStatus = itemStatus;
        }
    }
}
