/*
 * Carries one row of the helmet list as the server sends it: serial number, the wearer's name,
 * work type, unit and team, and the helmet's state. Every field is a String, including battery
 * level and working height, so any arithmetic or comparison needs parsing first and must cope with
 * null or non-numeric text.
 */
package hik.business.ebg.hmphone.bean;

/**
 * One helmet with its wearer and state.
 */
public class HelmetBean {
    private String serialNo;
    private String personName;
    private String workerTypeName;
    private String unitName;
    private String teamName;
    private String statusName;
    /**
     * statusName is the label to show; hatStatus is the code, the same one HelmetTypeResponse uses
     * as a filter key and HelmetDataManager sends as hatStatus.
     */
    private String hatStatus;
    private String batteryLevel;
    private String workingHeight;

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getWorkerTypeName() {
        return workerTypeName;
    }

    public void setWorkerTypeName(String workerTypeName) {
        this.workerTypeName = workerTypeName;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getHatStatus() {
        return hatStatus;
    }

    public void setHatStatus(String hatStatus) {
        this.hatStatus = hatStatus;
    }

    public String getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(String batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public String getWorkingHeight() {
        return workingHeight;
    }

    public void setWorkingHeight(String workingHeight) {
        this.workingHeight = workingHeight;
    }

}
