/*
 * Holds one page of records: pageNo and pageSize describe the page, total the overall count, and
 * list the ListBean entries, all as plain get and set pairs with no logic between them. This
 * ListBean is a separate type from the ListBean nested in GetObjectListResponse, so code that uses
 * both must qualify which one it means. Unlike that one, it is not Parcelable and types every data
 * field as String. It also carries a boolean isCheck flag that no other member reads or updates.
 */
package hik.business.ebg.patrolphone.moduel.api.domain;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class GetPatrolObjectResponse {

    /**
     * The three ints default to 0 when never set, so a 0 here cannot be told apart from an absent
     * value.
     */
    private int pageNo;
    private int pageSize;
    private int total;
    private List<ListBean> list;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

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
     * Only the implicit no-argument constructor exists, so an instance starts with every String
     * null and isCheck false.
     */
    @Keep
    public static class ListBean {

        private String patrolObjId;
        private String patrolObjName;
        private String regionName;
        private String objTypeName;
        private String objTypeId;
        /**
         * patrolObjCode and patrolObjNfc are Strings here, while GetObjectListResponse.ListBean
         * holds fields of the same names typed as Object.
         */
        private String patrolObjCode;
        private String patrolObjNfc;
        private String patrolObjRemarks;
        private String objectsName;
        private String objectsClock;
        private String objectsCode;

        public String getPatrolObjId() {
            return patrolObjId;
        }

        public void setPatrolObjId(String patrolObjId) {
            this.patrolObjId = patrolObjId;
        }

        public String getObjectsName() {
            return objectsName;
        }

        public void setObjectsName(String objectsName) {
            this.objectsName = objectsName;
        }

        public String getObjectsClock() {
            return objectsClock;
        }

        public void setObjectsClock(String objectsClock) {
            this.objectsClock = objectsClock;
        }

        public String getObjectsCode() {
            return objectsCode;
        }

        public void setObjectsCode(String objectsCode) {
            this.objectsCode = objectsCode;
        }

        public String getPatrolObjRemarks() {
            return patrolObjRemarks;
        }

        public void setPatrolObjRemarks(String patrolObjRemarks) {
            this.patrolObjRemarks = patrolObjRemarks;
        }

        public String getPatrolObjNfc() {
            return patrolObjNfc;
        }

        public void setPatrolObjNfc(String patrolObjNfc) {
            this.patrolObjNfc = patrolObjNfc;
        }

        public String getPatrolObjCode() {
            return patrolObjCode;
        }

        public void setPatrolObjCode(String patrolObjCode) {
            this.patrolObjCode = patrolObjCode;
        }

        /**
         * Declared among the accessors rather than with the other fields; callers use
         * getIsCheck(), not the isX() form that InspectItemListBean uses with isChecked().
         */
        private boolean isCheck;

        public boolean getIsCheck() {
            return isCheck;
        }

        public void setIsCheck(boolean isCheck) {
            this.isCheck = isCheck;
        }

        public String getPatrolObjName() {
            return patrolObjName;
        }

        public void setPatrolObjName(String patrolObjName) {
            this.patrolObjName = patrolObjName;
        }

        public String getRegionName() {
            return regionName;
        }

        public void setRegionName(String regionName) {
            this.regionName = regionName;
        }

        public String getObjTypeName() {
            return objTypeName;
        }

        public void setObjTypeName(String objTypeName) {
            this.objTypeName = objTypeName;
        }

        public String getObjTypeId() {
            return objTypeId;
        }

        public void setObjTypeId(String objTypeId) {
            this.objTypeId = objTypeId;
        }
    }
}
