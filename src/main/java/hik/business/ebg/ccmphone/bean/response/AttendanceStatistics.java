/*
 * Holds one page of per-person attendance totals: the rows in list and a flag for whether another
 * page follows. Each row names the site, team, unit, work and worker by both a display name and a
 * uuid, plus the day and hour totals, all as strings; nothing here is computed or validated.
 */
package hik.business.ebg.ccmphone.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * One page of attendance totals per person.
 */
public class AttendanceStatistics {
    /**
     * Null until set; no empty list is created by default.
     */
    private List<ListBean> list;
    /**
     * Defaults to false, so a page whose flag was never set reads as the last one.
     */
    private boolean hasNext;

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

    /**
     * Serializable so a row can travel whole in an Intent or Bundle extra; every field is a
     * String, which is itself Serializable.
     */
    public static class ListBean implements Serializable {
        /**
         * Each entity comes as a name for display and a uuid that identifies it; the pairs are
         * independent and are not checked against each other.
         */
        private String siteName;
        private String siteUuid;
        private String teamName;
        private String teamUuid;
        private String unitName;
        private String unitUuid;
        private String workName;
        private String workUuid;
        private String workerName;
        private String workerUuid;
        /**
         * Totals stay as received text, so formatting such as decimal places is whatever the
         * server sent.
         */
        private String attendanceDays;
        private String attendanceHours;

        public String getSiteName() {
            return siteName;
        }

        public void setSiteName(String siteName) {
            this.siteName = siteName;
        }

        public String getSiteUuid() {
            return siteUuid;
        }

        public void setSiteUuid(String siteUuid) {
            this.siteUuid = siteUuid;
        }

        public String getTeamName() {
            return teamName;
        }

        public void setTeamName(String teamName) {
            this.teamName = teamName;
        }

        public String getTeamUuid() {
            return teamUuid;
        }

        public void setTeamUuid(String teamUuid) {
            this.teamUuid = teamUuid;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public String getUnitUuid() {
            return unitUuid;
        }

        public void setUnitUuid(String unitUuid) {
            this.unitUuid = unitUuid;
        }

        public String getWorkName() {
            return workName;
        }

        public void setWorkName(String workName) {
            this.workName = workName;
        }

        public String getWorkUuid() {
            return workUuid;
        }

        public void setWorkUuid(String workUuid) {
            this.workUuid = workUuid;
        }

        public String getWorkerName() {
            return workerName;
        }

        public void setWorkerName(String workerName) {
            this.workerName = workerName;
        }

        public String getWorkerUuid() {
            return workerUuid;
        }

        public void setWorkerUuid(String workerUuid) {
            this.workerUuid = workerUuid;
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

    }
}
