/*
 * Carries a list of people returned by the server. Each person has user and person ids, a name, an
 * organization, an index letter, a photo path and a phone number, plus inspection fields such as
 * score, task item id and triggerNext.
 */
package hik.business.ebg.patrolphone.moduel.api.domain;

import java.util.List;

/**
 * 人员信息列表
 */
public class GetUserInfoResponse {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Plain mutable bean for one person; unset strings stay null, triggerNext stays 0 and selected
     * stays false.
     */
    public static class ListBean {
        private String userId;
        private String personId;
        private String personName;
        private String orgName;
        /**
         * Stored as given; nothing in this class derives it from personName.
         */
        private String firstLetter;
        private String patrolScore;
        private String patrolTaskItemId;
        /**
         * An int, so an absent value reads as 0.
         */
        private int triggerNext;
        /**
         * Has a setter, so the flag can be changed in place on the bean.
         */
        private boolean selected;
        private String picturePath;
        /**
         * phoneNo has a getter but no setter, so it stays null unless the field is written
         * directly, as a field-based JSON mapper would.
         */
        private String phoneNo;

        public String getPhoneNo() {
            return phoneNo;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getPersonId() {
            return personId;
        }

        public void setPersonId(String personId) {
            this.personId = personId;
        }

        public String getPersonName() {
            return personName;
        }

        public void setPersonName(String personName) {
            this.personName = personName;
        }

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public String getFirstLetter() {
            return firstLetter;
        }

        public void setFirstLetter(String firstLetter) {
            this.firstLetter = firstLetter;
        }

        public String getPatrolScore() {
            return patrolScore;
        }

        public void setPatrolScore(String patrolScore) {
            this.patrolScore = patrolScore;
        }

        public String getPatrolTaskItemId() {
            return patrolTaskItemId;
        }

        public void setPatrolTaskItemId(String patrolTaskItemId) {
            this.patrolTaskItemId = patrolTaskItemId;
        }

        public int getTriggerNext() {
            return triggerNext;
        }

        public void setTriggerNext(int triggerNext) {
            this.triggerNext = triggerNext;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getPicturePath() {
            return picturePath;
        }

        public void setPicturePath(String picturePath) {
            this.picturePath = picturePath;
        }
    }
}
