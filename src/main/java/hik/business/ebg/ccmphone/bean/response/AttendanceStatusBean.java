/*
 * Holds one attendance status text and whether it is currently selected; the flag starts false and
 * changes only through setSelected.
 */
package hik.business.ebg.ccmphone.bean.response;

/**
 * An attendance status the detail list can be filtered by.
 */
public class AttendanceStatusBean {
    private String attendanceStatus;
    private boolean selected;

    public String getAttendanceStatus() {
        return attendanceStatus;
    }

    public void setAttendanceStatus(String attendanceStatus) {
        this.attendanceStatus = attendanceStatus;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
