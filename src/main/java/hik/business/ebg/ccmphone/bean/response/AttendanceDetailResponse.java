/*
 * Holds one page of a person's attendance days from a server answer: the day rows in list, whether
 * another page follows, and the person's name, work name and totals. Fields are set and read back
 * unchanged; nothing here is computed or checked.
 */
package hik.business.ebg.ccmphone.bean.response;

import java.util.List;

/**
 * One page of a person's attendance days.
 */
public class AttendanceDetailResponse {
    /**
     * Null until set, so a page can arrive with no list at all rather than an empty one.
     */
    private List<ListBean> list;
    /**
     * Tells whether more pages follow this one; it is false when never set.
     */
    private boolean hasNext;
    private String workerName;
    private String workName;
    /**
     * Totals are kept as text, exactly as received, so no number parsing or rounding happens here.
     */
    private String attendanceDays;
    private String attendanceHours;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public String getWorkerName() {
        return workerName;
    }

    public void setWorkerName(String workerName) {
        this.workerName = workerName;
    }

    public String getWorkName() {
        return workName;
    }

    public void setWorkName(String workName) {
        this.workName = workName;
    }

    public String getAttendanceDays() {
        return attendanceDays;
    }

    public void setAttendanceDays(String attendanceDays) {
        this.attendanceDays = attendanceDays;
    }

    public String getAttendanceHours() {
        return attendanceHours;
    }

    public void setAttendanceHours(String attendanceHours) {
        this.attendanceHours = attendanceHours;
    }

    /**
     * One day of the list: its date, the actual work time, the check-in and check-out times and
     * the status, all held as received text.
     */
    public static class ListBean {
        private String attendanceDate;
        private String actualWorkTime;
        private String checkInTime;
        private String checkOutTime;
        private String attendanceStatus;

        public String getAttendanceDate() {
            return attendanceDate;
        }

        public void setAttendanceDate(String attendanceDate) {
            this.attendanceDate = attendanceDate;
        }

        public String getActualWorkTime() {
            return actualWorkTime;
        }

        public void setActualWorkTime(String actualWorkTime) {
            this.actualWorkTime = actualWorkTime;
        }

        public String getCheckInTime() {
            return checkInTime;
        }

        public void setCheckInTime(String checkInTime) {
            this.checkInTime = checkInTime;
        }

        public String getCheckOutTime() {
            return checkOutTime;
        }

        public void setCheckOutTime(String checkOutTime) {
            this.checkOutTime = checkOutTime;
        }

        public String getAttendanceStatus() {
            return attendanceStatus;
        }

        public void setAttendanceStatus(String attendanceStatus) {
            this.attendanceStatus = attendanceStatus;
        }

    }
}
