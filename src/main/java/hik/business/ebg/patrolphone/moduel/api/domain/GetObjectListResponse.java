/*
 * Holds a count and a list of ListBean records, each a flat set of getters and setters over its
 * fields. Only ListBean implements Parcelable, so single records can pass through an Android
 * Parcel while the outer wrapper cannot. The ListBean constructor that reads a Parcel and
 * writeToParcel must stay in step: both handle the same twelve String fields in the same order.
 * CREATOR is the entry point Android uses to rebuild a record from a Parcel. No method checks that
 * total matches the size of list.
 */
package hik.business.ebg.patrolphone.moduel.api.domain;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class GetObjectListResponse {

    /**
     * total is stored separately from list and is not derived from it; after setList the two can
     * disagree, so callers should not assume total equals list.size().
     */
    private int total;
    /**
     * Stays null until setList is called; getList hands back this same reference, so changes made
     * through it show up in this object.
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
     * The only constructor takes a Parcel, so there is no no-argument constructor; code outside
     * the package and its subclasses gets instances through CREATOR.
     */
    @Keep
    public static class ListBean implements Parcelable {

        private String createTime;
        private String updateTime;
        private String patrolObjId;
        private String objTypeId;
        private String patrolObjRegion;
        private String regionPath;
        private String patrolObjName;
        private String patrolObjEquipmentFacturer;
        private String patrolObjEquipmentNumber;
        /**
         * Object-typed fields from here on accept any value their setters are given, so readers
         * must check the runtime type before casting; a ListBean rebuilt from a Parcel has them
         * all null because the Parcel constructor never assigns them.
         */
        private Object patrolObjCheckpoint;
        private Object patrolObjClock;
        private Object patrolObjCode;
        private Object updateUser;
        private Object patrolObjAbscissa;
        private Object patrolObjOrdinate;
        private Object modelDataId;
        private String patrolObjRemarks;
        private String isDelete;
        private String isCustomDevice;
        private Object patrolObjNfc;
        private Object patrolObjAccessId;
        private Object modelIdentify;
        private Object patrolObjExtend1;
        private Object patrolObjExtend2;
        private Object patrolObjExtend3;

        // Only the String fields are parcelled; Object fields are not carried over.
        protected ListBean(Parcel in) {
            // Reads must follow exactly the order writeToParcel writes, because a Parcel stores
            // values by position: swapping two reads here without swapping the matching writes
            // would, for example, put updateTime's value into createTime.
            createTime = in.readString();
            updateTime = in.readString();
            patrolObjId = in.readString();
            objTypeId = in.readString();
            patrolObjRegion = in.readString();
            regionPath = in.readString();
            patrolObjName = in.readString();
            patrolObjEquipmentFacturer = in.readString();
            patrolObjEquipmentNumber = in.readString();
            // patrolObjRemarks is read right after the equipment fields, matching its position in
            // writeToParcel, even though the Object fields separate them in the declarations; read
            // order follows write order, not declaration order.
            patrolObjRemarks = in.readString();
            isDelete = in.readString();
            isCustomDevice = in.readString();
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

        public Object getModelDataId() {
            return modelDataId;
        }

        public void setModelDataId(Object modelDataId) {
            this.modelDataId = modelDataId;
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

        public Object getModelIdentify() {
            return modelIdentify;
        }

        public void setModelIdentify(Object modelIdentify) {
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

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // Writes twelve Strings in the order the Parcel constructor reads them; the flags
            // argument i is not used. Adding a field means adding a write here and a read at the
            // same position in the constructor.
            parcel.writeString(createTime);
            parcel.writeString(updateTime);
            parcel.writeString(patrolObjId);
            parcel.writeString(objTypeId);
            parcel.writeString(patrolObjRegion);
            parcel.writeString(regionPath);
            parcel.writeString(patrolObjName);
            parcel.writeString(patrolObjEquipmentFacturer);
            parcel.writeString(patrolObjEquipmentNumber);
            parcel.writeString(patrolObjRemarks);
            parcel.writeString(isDelete);
            parcel.writeString(isCustomDevice);
        }

        @Override
        public int describeContents() {
            // 0 means the contents carry no file descriptors, which holds because only Strings are
            // written.
            return 0;
        }

        /**
         * Android looks for a public static final field named CREATOR to rebuild Parcelable
         * objects; createFromParcel hands the Parcel to the protected constructor.
         */
        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel in) {
                return new ListBean(in);
            }

            @Override
            public ListBean[] newArray(int size) {
                // Returns an array of the requested size whose entries are all null until filled.
                return new ListBean[size];
            }
        };
    }
}
