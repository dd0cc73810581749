/*
 * Holds one result set of object records: a total count and a list of ListBean entries. Each entry
 * describes one object's ids, type, region, equipment details, coordinates and extension values.
 * Every accessor passes its field through without checks, so Strings and Objects read null until
 * set. ListBean implements SearchItem and hands out patrolObjName through getContent, which lets
 * the same records feed a search bar. The file is built like ItemRecordsResponse but shares no
 * code with it.
 */
package hik.business.ebg.patrolphone.moduel.api.domain;

import androidx.annotation.Keep;

import hik.common.bui.searchbar.SearchItem;

import java.util.List;

/**
 * 点检对象记录响应bean
 */
@Keep
public class ObjRecordsResponse {
    /**
     * Count kept apart from list. Nothing sets it from list.size(), so the two can differ, and it
     * reads 0 until set.
     */
    private int total;

    /**
     * Null until setList is called, so callers iterating it must handle that case.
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
     * One object record. Most references are Strings or untyped Objects; the Object fields carry
     * no declared type, so readers must check what was assigned before casting.
     */
    @Keep
    public static class ListBean implements SearchItem {
        private String patrolObjId;
        private String objTypeId;
        private String modelDataId;
        /**
         * A String here, while ItemRecordsResponse.ListBean keeps a field of the same name as
         * Object, so values cannot move between the two without a conversion.
         */
        private String patrolObjRegion;
        /**
         * regionPath and regionPathName are separate fields; neither is built from the other or
         * from patrolObjRegion here.
         */
        private String regionPath;
        private String patrolObjName;
        private String patrolObjEquipmentFacturer;
        private String patrolObjEquipmentNumber;
        private Object patrolObjCheckpoint;
        private Object patrolObjClock;
        private Object patrolObjCode;
        private String createTime;
        private String updateTime;
        private Object updateUser;
        /**
         * Coordinates are untyped Objects, so a number, a String or null may arrive, and nothing
         * here parses them.
         */
        private Object patrolObjAbscissa;
        private Object patrolObjOrdinate;
        private String patrolObjRemarks;
        /**
         * Flags are held as Strings, not booleans. The class never compares them, so callers must
         * match the exact text they expect.
         */
        private String isDelete;
        private String isCustomDevice;
        private Object patrolObjNfc;
        private Object patrolObjAccessId;
        private String modelIdentify;
        /**
         * Three free extension slots typed Object, with no fixed meaning in this class.
         */
        private Object patrolObjExtend1;
        private Object patrolObjExtend2;
        private Object patrolObjExtend3;

        private String regionPathName;

        public String getPatrolObjId() {
            return patrolObjId;
        }

        public void setPatrolObjId(String patrolObjId) {
            this.patrolObjId = patrolObjId;
        }

        public String getObjTypeId() {
            return objTypeId;
        }

        public void setObjTypeId(String objTypeId) {
            this.objTypeId = objTypeId;
        }

        public String getModelDataId() {
            return modelDataId;
        }

        public void setModelDataId(String modelDataId) {
            this.modelDataId = modelDataId;
        }

        public String getPatrolObjRegion() {
            return patrolObjRegion;
        }

        public void setPatrolObjRegion(String patrolObjRegion) {
            this.patrolObjRegion = patrolObjRegion;
        }

        public String getRegionPath() {
            return regionPath;
        }

        public void setRegionPath(String regionPath) {
            this.regionPath = regionPath;
        }

        public String getPatrolObjName() {
            return patrolObjName;
        }

        public void setPatrolObjName(String patrolObjName) {
            this.patrolObjName = patrolObjName;
        }

        public String getPatrolObjEquipmentFacturer() {
            return patrolObjEquipmentFacturer;
        }

        public void setPatrolObjEquipmentFacturer(String patrolObjEquipmentFacturer) {
            this.patrolObjEquipmentFacturer = patrolObjEquipmentFacturer;
        }

        public String getPatrolObjEquipmentNumber() {
            return patrolObjEquipmentNumber;
        }

        public void setPatrolObjEquipmentNumber(String patrolObjEquipmentNumber) {
            this.patrolObjEquipmentNumber = patrolObjEquipmentNumber;
        }

        public Object getPatrolObjCheckpoint() {
            return patrolObjCheckpoint;
        }

        public void setPatrolObjCheckpoint(Object patrolObjCheckpoint) {
            this.patrolObjCheckpoint = patrolObjCheckpoint;
        }

        public Object getPatrolObjClock() {
            return patrolObjClock;
        }

        public void setPatrolObjClock(Object patrolObjClock) {
            this.patrolObjClock = patrolObjClock;
        }

        public Object getPatrolObjCode() {
            return patrolObjCode;
        }

        public void setPatrolObjCode(Object patrolObjCode) {
            this.patrolObjCode = patrolObjCode;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public Object getUpdateUser() {
            return updateUser;
        }

        public void setUpdateUser(Object updateUser) {
            this.updateUser = updateUser;
        }

        public Object getPatrolObjAbscissa() {
            return patrolObjAbscissa;
        }

        public void setPatrolObjAbscissa(Object patrolObjAbscissa) {
            this.patrolObjAbscissa = patrolObjAbscissa;
        }

        public Object getPatrolObjOrdinate() {
            return patrolObjOrdinate;
        }

        public void setPatrolObjOrdinate(Object patrolObjOrdinate) {
            this.patrolObjOrdinate = patrolObjOrdinate;
        }

        public String getPatrolObjRemarks() {
            return patrolObjRemarks;
        }

        public void setPatrolObjRemarks(String patrolObjRemarks) {
            this.patrolObjRemarks = patrolObjRemarks;
        }

        public String getIsDelete() {
            return isDelete;
        }

        public void setIsDelete(String isDelete) {
            this.isDelete = isDelete;
        }

        public String getIsCustomDevice() {
            return isCustomDevice;
        }

        public void setIsCustomDevice(String isCustomDevice) {
            this.isCustomDevice = isCustomDevice;
        }

        public Object getPatrolObjNfc() {
            return patrolObjNfc;
        }

        public void setPatrolObjNfc(Object patrolObjNfc) {
            this.patrolObjNfc = patrolObjNfc;
        }

        public Object getPatrolObjAccessId() {
            return patrolObjAccessId;
        }

        public void setPatrolObjAccessId(Object patrolObjAccessId) {
            this.patrolObjAccessId = patrolObjAccessId;
        }

        public String getModelIdentify() {
            return modelIdentify;
        }

        public void setModelIdentify(String modelIdentify) {
            this.modelIdentify = modelIdentify;
        }

        public Object getPatrolObjExtend1() {
            return patrolObjExtend1;
        }

        public void setPatrolObjExtend1(Object patrolObjExtend1) {
            this.patrolObjExtend1 = patrolObjExtend1;
        }

        public Object getPatrolObjExtend2() {
            return patrolObjExtend2;
        }

        public void setPatrolObjExtend2(Object patrolObjExtend2) {
            this.patrolObjExtend2 = patrolObjExtend2;
        }

        public Object getPatrolObjExtend3() {
            return patrolObjExtend3;
        }

        public void setPatrolObjExtend3(Object patrolObjExtend3) {
            this.patrolObjExtend3 = patrolObjExtend3;
        }

        public String getRegionPathName() {
            return regionPathName;
        }

        public void setRegionPathName(String regionPathName) {
            this.regionPathName = regionPathName;
        }

        /**
         * Satisfies SearchItem with patrolObjName, so search and display through SearchItem see
         * only the name. Returns null when no name was set.
         */
        @Override
        public String getContent() {
            return patrolObjName;
        }
    }
}
