/*
 * Holds the fields sent to update one worker's profile, as plain getters and setters with no
 * checks or derived values. @Keep stops code shrinking from removing or renaming the class and its
 * members, so their names stay as written. The int fields read 0 until set and the String fields
 * read null, so an object filled only in part still holds those defaults in its other fields.
 */
package hik.business.ebg.ccmphone.bean.request;

import androidx.annotation.Keep;

@Keep
public class UpdateUserInfoRequestDTO {

    /**
     * certificateNo, gender, the two driver flags and workerType are ints here, while
     * UserDetailBean holds certificateNo, workerType and both driver flags as Strings, so copying
     * a UserDetailBean into this request needs a conversion for each of them.
     */
    private int certificateNo;
    private String deviceUuid;
    private String entryTime;
    private String exitTime;
    private String facePhotoUrl;
    private int gender;
    /**
     * UserDetailBean names its matching flag liftCraneDriverFlag, so copying fields by name will
     * not fill liftDriverFlag.
     */
    private int liftDriverFlag;
    private String personName;
    private String personUuid;
    private int towerCraneDriverFlag;
    private String workTypeUuid;
    private String workerTeamRelationUuid;
    private int workerType;

    public int getCertificateNo() {
        return certificateNo;
    }

    public void setCertificateNo(int certificateNo) {
        this.certificateNo = certificateNo;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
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

    public String getFacePhotoUrl() {
        return facePhotoUrl;
    }

    public void setFacePhotoUrl(String facePhotoUrl) {
        this.facePhotoUrl = facePhotoUrl;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getLiftDriverFlag() {
        return liftDriverFlag;
    }

    public void setLiftDriverFlag(int liftDriverFlag) {
        this.liftDriverFlag = liftDriverFlag;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getPersonUuid() {
        return personUuid;
    }

    public void setPersonUuid(String personUuid) {
        this.personUuid = personUuid;
    }

    public int getTowerCraneDriverFlag() {
        return towerCraneDriverFlag;
    }

    public void setTowerCraneDriverFlag(int towerCraneDriverFlag) {
        this.towerCraneDriverFlag = towerCraneDriverFlag;
    }

    public String getWorkTypeUuid() {
        return workTypeUuid;
    }

    public void setWorkTypeUuid(String workTypeUuid) {
        this.workTypeUuid = workTypeUuid;
    }

    public String getWorkerTeamRelationUuid() {
        return workerTeamRelationUuid;
    }

    public void setWorkerTeamRelationUuid(String workerTeamRelationUuid) {
        this.workerTeamRelationUuid = workerTeamRelationUuid;
    }

    public int getWorkerType() {
        return workerType;
    }

    public void setWorkerType(int workerType) {
        this.workerType = workerType;
    }
}
