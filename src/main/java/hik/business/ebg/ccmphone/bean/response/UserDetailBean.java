/*
 * Holds the full record for one worker, covering identity, photos, work type, site, team and unit
 * ids, attendance status, daily working time, driver flags and a selection flag. Equality and
 * hashing use personUuid alone, so lists and hash sets treat two beans for the same person as one,
 * whatever their other fields hold. It implements Parcelable: writeToParcel and the Parcel
 * constructor move all 23 fields in one fixed order, and CREATOR lets the framework rebuild
 * instances and arrays from that stream.
 */
package hik.business.ebg.ccmphone.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.Objects;

@Keep
public class UserDetailBean implements Parcelable {
    /**
     * The framework finds this static field by name when unparcelling, and createFromParcel hands
     * the stream to the Parcel constructor.
     */
    public static final Creator<UserDetailBean> CREATOR = new Creator<UserDetailBean>() {
        @Override
        public UserDetailBean createFromParcel(Parcel in) {
            return new UserDetailBean(in);
        }

        @Override
        public UserDetailBean[] newArray(int size) {
            return new UserDetailBean[size];
        }
    };
    /**
     * 人员id
     */
    private String  personUuid;
    /**
     * 中间关系id
     */
    private String  workerTeamRelationUuid;
    /**
     * 人员姓名
     */
    private String  personName;
    /**
     * 全壁纸照
     */
    private String  faceFullPhotoUrl;
    /**
     * 人脸照
     */
    private String  facePhotoUrl;
    /**
     * 人脸照本地地址
     */
    private String  faceLocalPhotoUrl;
    /**
     * 设备ID
     */
    private String  deviceUuid;
    /**
     * 证件编号
     */
    private String  certificateNo;
    /**
     * 工人类型
     */
    private String  workerType;
    /**
     * 工人类型名称
     */
    private String  workerTypeName;
    /**
     * 工种ID
     */
    private String  workTypeUuid;
    /**
     * 工种名称
     */
    private String  workTypeName;
    /**
     * 入场时间
     */
    private String  entryTime;
    /**
     * 出场时间
     */
    private String  exitTime;
    /**
     * 性别 0男 ，1女
     */
    private int     gender;
    /**
     * 考勤状态，0正常，1迟到，2未签到，3早退，4出勤
     */
    private int     faceStatus;
    /**
     * 施工点id
     */
    private String  siteUuid;
    /**
     * 班组id
     */
    private String  teamUuid;
    /**
     * 单位id
     */
    private String  unitUuid;
    /**
     * 每日出勤时长
     */
    private Double  dayWorkTime;
    /**
     * 是否是塔吊司机
     */
    private String  towerCraneDriverFlag;
    /**
     * 是否是升降机司机
     */
    private String  liftCraneDriverFlag;
    /**
     * 是否被勾选
     */
    private boolean checked;

    /**
     * Returns a boxed Double, which is null when no time was set; unboxing it into a double
     * without a check throws a NullPointerException.
     */
    public Double getDayWorkTime() {
        return dayWorkTime;
    }

    public void setDayWorkTime(Double dayWorkTime) {
        this.dayWorkTime = dayWorkTime;
    }

    /**
     * Until set, faceStatus reads 0, the value the field's comment gives to the normal status, so
     * this getter cannot tell an unset bean from a normal one.
     */
    public int getFaceStatus() {
        return faceStatus;
    }

    public void setFaceStatus(int faceStatus) {
        this.faceStatus = faceStatus;
    }

    public String getWorkerTypeName() {
        return workerTypeName;
    }

    public void setWorkerTypeName(String workerTypeName) {
        this.workerTypeName = workerTypeName;
    }

    public String getUnitUuid() {
        return unitUuid;
    }

    public void setUnitUuid(String unitUuid) {
        this.unitUuid = unitUuid;
    }

    public String getSiteUuid() {
        return siteUuid;
    }

    public void setSiteUuid(String siteUuid) {
        this.siteUuid = siteUuid;
    }

    public String getTeamUuid() {
        return teamUuid;
    }

    public void setTeamUuid(String teamUuid) {
        this.teamUuid = teamUuid;
    }

    public String getTowerCraneDriverFlag() {
        return towerCraneDriverFlag;
    }

    public void setTowerCraneDriverFlag(String towerCraneDriverFlag) {
        this.towerCraneDriverFlag = towerCraneDriverFlag;
    }

    public String getLiftCraneDriverFlag() {
        return liftCraneDriverFlag;
    }

    public void setLiftCraneDriverFlag(String liftCraneDriverFlag) {
        this.liftCraneDriverFlag = liftCraneDriverFlag;
    }

    /**
     * checked is travelling selection state: it is parcelled with the record, but equals ignores
     * it, so toggling it never changes a bean's equality or hash.
     */
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getPersonUuid() {
        return personUuid;
    }

    public void setPersonUuid(String personUuid) {
        this.personUuid = personUuid;
    }

    public String getWorkerTeamRelationUuid() {
        return workerTeamRelationUuid;
    }

    public void setWorkerTeamRelationUuid(String workerTeamRelationUuid) {
        this.workerTeamRelationUuid = workerTeamRelationUuid;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getFaceFullPhotoUrl() {
        return faceFullPhotoUrl;
    }

    public void setFaceFullPhotoUrl(String faceFullPhotoUrl) {
        this.faceFullPhotoUrl = faceFullPhotoUrl;
    }

    public String getFacePhotoUrl() {
        return facePhotoUrl;
    }

    public void setFacePhotoUrl(String facePhotoUrl) {
        this.facePhotoUrl = facePhotoUrl;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public String getCertificateNo() {
        return certificateNo;
    }

    public void setCertificateNo(String certificateNo) {
        this.certificateNo = certificateNo;
    }

    public String getWorkerType() {
        return workerType;
    }

    public void setWorkerType(String workerType) {
        this.workerType = workerType;
    }

    public String getWorkTypeUuid() {
        return workTypeUuid;
    }

    public void setWorkTypeUuid(String workTypeUuid) {
        this.workTypeUuid = workTypeUuid;
    }

    public String getWorkTypeName() {
        return workTypeName;
    }

    public void setWorkTypeName(String workTypeName) {
        this.workTypeName = workTypeName;
    }

    public String getEntryTime() {
        return entryTime;
    }

    public void setEntryTime(String entryTime) {
        this.entryTime = entryTime;
    }

    public String getExitTime() {
        return exitTime;
    }

    public void setExitTime(String exitTime) {
        this.exitTime = exitTime;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getFaceLocalPhotoUrl() {
        return faceLocalPhotoUrl;
    }

    public void setFaceLocalPhotoUrl(String faceLocalPhotoUrl) {
        this.faceLocalPhotoUrl = faceLocalPhotoUrl;
    }

    /**
     * Leaves every String and dayWorkTime null, gender and faceStatus 0, and checked false.
     */
    public UserDetailBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // The same reference returns true at once; the getClass comparison makes a subclass
        // instance unequal to a plain UserDetailBean even with the same personUuid. Objects.equals
        // treats two null personUuid values as equal, so beans that have no id yet all compare
        // equal to each other.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UserDetailBean that = (UserDetailBean) o;
        return Objects.equals(personUuid, that.personUuid);
    }

    @Override
    public int hashCode() {
        // Hashes personUuid alone to stay consistent with equals; Objects.hash of a single null
        // element gives 31, so every bean without an id gets the same hash.
        return Objects.hash(personUuid);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in declaration order, and the Parcel constructor must read them in
        // exactly this order and with the same types; inserting a field on one side only would
        // shift every later read onto the wrong data.
        dest.writeString(this.personUuid);
        dest.writeString(this.workerTeamRelationUuid);
        dest.writeString(this.personName);
        dest.writeString(this.faceFullPhotoUrl);
        dest.writeString(this.facePhotoUrl);
        dest.writeString(this.faceLocalPhotoUrl);
        dest.writeString(this.deviceUuid);
        dest.writeString(this.certificateNo);
        dest.writeString(this.workerType);
        dest.writeString(this.workerTypeName);
        dest.writeString(this.workTypeUuid);
        dest.writeString(this.workTypeName);
        dest.writeString(this.entryTime);
        dest.writeString(this.exitTime);
        dest.writeInt(this.gender);
        dest.writeInt(this.faceStatus);
        dest.writeString(this.siteUuid);
        dest.writeString(this.teamUuid);
        dest.writeString(this.unitUuid);
        // writeValue is used because dayWorkTime is a boxed Double that may be null; it writes a
        // type tag before the value, so a null survives the round trip, whereas writeDouble would
        // need unboxing and would throw on null.
        dest.writeValue(this.dayWorkTime);
        dest.writeString(this.towerCraneDriverFlag);
        dest.writeString(this.liftCraneDriverFlag);
        // checked is written as one byte, 1 or 0, and read back with any nonzero byte meaning
        // true.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
    }

    protected UserDetailBean(Parcel in) {
        this.personUuid = in.readString();
        this.workerTeamRelationUuid = in.readString();
        this.personName = in.readString();
        this.faceFullPhotoUrl = in.readString();
        this.facePhotoUrl = in.readString();
        this.faceLocalPhotoUrl = in.readString();
        this.deviceUuid = in.readString();
        this.certificateNo = in.readString();
        this.workerType = in.readString();
        this.workerTypeName = in.readString();
        this.workTypeUuid = in.readString();
        this.workTypeName = in.readString();
        this.entryTime = in.readString();
        this.exitTime = in.readString();
        // gender and faceStatus are read with readInt to match the writeInt calls; reading either
        // as a string would shift every field after it.
        this.gender = in.readInt();
        this.faceStatus = in.readInt();
        this.siteUuid = in.readString();
        this.teamUuid = in.readString();
        this.unitUuid = in.readString();
        // readValue returns Object, so the cast restores the Double; the class loader argument
        // lets the Parcel resolve the tagged value, and a written null comes back as null.
        this.dayWorkTime = (Double) in.readValue(Double.class.getClassLoader());
        this.towerCraneDriverFlag = in.readString();
        this.liftCraneDriverFlag = in.readString();
        this.checked = in.readByte() != 0;
    }
}
