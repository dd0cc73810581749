/*
 * Response model for a region list, with rows in list or rows plus total, pageNo and pageSize.
 * Each RowsBean is one region: its id, name, parent id, task id, leaf marker, path name, status,
 * submitters and two strategy codes. RowsBean implements Parcelable, so it can be written into a
 * Parcel and rebuilt through CREATOR.
 */
package hik.business.ebg.patrolphone.moduel.api.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 区域列表
 */
public class RegionResponse {
    private List<RowsBean> list;
    private List<RowsBean> rows;
    private int total;
    /**
     * pageNo and pageSize have getters but no setters here, so the shown code only reads them.
     */
    private int pageNo;
    private int pageSize;

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public List<RowsBean> getList() {
        return list;
    }

    public void setList(List<RowsBean> list) {
        this.list = list;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /** Parcelable so a region row can ride in an org-tree node. */
    public static class RowsBean implements Parcelable {
        private String regionId;
        private String regionName;
        private String parentRegionId;
        private String patrolTaskId;
        /**
         * isLeaf is a String, while isCmpelCode and regionStatus are ints. The parcel methods must
         * use writeString/readString or writeInt/readInt to match each field's type.
         */
        private String isLeaf;
        private int isCmpelCode;
        private String regionPathFullName;
        private int regionStatus;
        private String submitPersonIds;
        private int taskPersonStrategy;
        private int taskSubmitStrategy;

        /**
         * This constructor has to be written out, because declaring the Parcel constructor removes
         * Java's implicit no-argument one.
         */
        public RowsBean() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them: seven strings and four
         * ints, interleaved. A Parcel is read by position. For example, if isCmpelCode (the sixth
         * value, an int) were read before isLeaf (the fifth, a string), every later field would
         * get the wrong data. Add or reorder a field in both methods at once.
         */
        protected RowsBean(Parcel in) {
            regionId = in.readString();
            regionName = in.readString();
            parentRegionId = in.readString();
            patrolTaskId = in.readString();
            isLeaf = in.readString();
            isCmpelCode = in.readInt();
            regionPathFullName = in.readString();
            regionStatus = in.readInt();
            submitPersonIds = in.readString();
            taskPersonStrategy = in.readInt();
            taskSubmitStrategy = in.readInt();
        }

        /**
         * The public static CREATOR field is what the Android Parcelable mechanism looks up to
         * rebuild RowsBean instances. createFromParcel hands the work to the Parcel constructor.
         */
        public static final Creator<RowsBean> CREATOR = new Creator<RowsBean>() {
            @Override
            public RowsBean createFromParcel(Parcel in) {
                return new RowsBean(in);
            }

            @Override
            public RowsBean[] newArray(int size) {
                // Allocates an array of nulls of the given size for Parcel array unmarshalling.
                return new RowsBean[size];
            }
        };

        @Override
        public int describeContents() {
            // Returns 0 because no field is a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(regionId);
            dest.writeString(regionName);
            dest.writeString(parentRegionId);
            dest.writeString(patrolTaskId);
            dest.writeString(isLeaf);
            dest.writeInt(isCmpelCode);
            dest.writeString(regionPathFullName);
            dest.writeInt(regionStatus);
            dest.writeString(submitPersonIds);
            dest.writeInt(taskPersonStrategy);
            dest.writeInt(taskSubmitStrategy);
        }

        public String getRegionId() {
            return regionId;
        }

        public void setRegionId(String regionId) {
            this.regionId = regionId;
        }

        public String getRegionName() {
            return regionName;
        }

        public void setRegionName(String regionName) {
            this.regionName = regionName;
        }

        public String getParentRegionId() {
            return parentRegionId;
        }

        public void setParentRegionId(String parentRegionId) {
            this.parentRegionId = parentRegionId;
        }

        public String getPatrolTaskId() {
            return patrolTaskId;
        }

        public void setPatrolTaskId(String patrolTaskId) {
            this.patrolTaskId = patrolTaskId;
        }

        public String getIsLeaf() {
            return isLeaf;
        }

        public void setIsLeaf(String isLeaf) {
            this.isLeaf = isLeaf;
        }

        public int getIsCmpelCode() {
            return isCmpelCode;
        }

        public void setIsCmpelCode(int isCmpelCode) {
            this.isCmpelCode = isCmpelCode;
        }

        public String getRegionPathFullName() {
            return regionPathFullName;
        }

        public void setRegionPathFullName(String regionPathFullName) {
            this.regionPathFullName = regionPathFullName;
        }

        public int getRegionStatus() {
            return regionStatus;
        }

        public void setRegionStatus(int regionStatus) {
            this.regionStatus = regionStatus;
        }

        public String getSubmitPersonIds() {
            return submitPersonIds;
        }

        public void setSubmitPersonIds(String submitPersonIds) {
            this.submitPersonIds = submitPersonIds;
        }

        public int getTaskPersonStrategy() {
            return taskPersonStrategy;
        }

        public void setTaskPersonStrategy(int taskPersonStrategy) {
            this.taskPersonStrategy = taskPersonStrategy;
        }

        public int getTaskSubmitStrategy() {
            return taskSubmitStrategy;
        }

        public void setTaskSubmitStrategy(int taskSubmitStrategy) {
            this.taskSubmitStrategy = taskSubmitStrategy;
        }
    }
}
