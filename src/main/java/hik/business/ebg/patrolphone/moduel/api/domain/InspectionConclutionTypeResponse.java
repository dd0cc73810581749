/*
 * Carries the conclusion types offered for an inspection item, plus an untyped result model.
 * InspectionItemDetailsActivity builds one radio button per list entry in list order and labels it
 * with orName. It sends orId when submitting, and treats a triggerNext above zero as needing a
 * rectification person.
 */
package hik.business.ebg.patrolphone.moduel.api.domain;

import java.util.List;

/**
 * 巡检结论类型
 */
public class InspectionConclutionTypeResponse {
    private List<ListBean> list;
    /**
     * Kept as a plain Object, so its shape is left to whoever reads it.
     */
    private Object reslutModel;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public Object getReslutModel() {
        return reslutModel;
    }

    public void setReslutModel(Object reslutModel) {
        this.reslutModel = reslutModel;
    }

    /**
     * Mutable bean for one conclusion type; unset strings stay null, triggerNext stays 0 and
     * selected stays false.
     */
    public static class ListBean {
        /**
         * The id sent to the server as the chosen conclusion.
         */
        private String orId;
        /**
         * Used as the radio button label on the details screen.
         */
        private String orName;
        private String patrolResult;
        private String patrolScore;
        private String patrolTaskItemId;
        private String personName;
        private String picturePath;
        private String problemImages;
        /**
         * Above zero, the details screen shows the rectification-person choice and requires it; at
         * 0 or below, no person is needed.
         */
        private int triggerNext;
        private String userId;
        /**
         * A flag with its own setter, kept apart from the radio group's checked state.
         */
        private boolean selected;
        /**
         * Untyped like reslutModel; nothing in this class reads it.
         */
        private Object leafBean;

        public String getOrId() {
            return orId;
        }

        public void setOrId(String orId) {
            this.orId = orId;
        }

        public String getOrName() {
            return orName;
        }

        public void setOrName(String orName) {
            this.orName = orName;
        }

        public String getPatrolResult() {
            return patrolResult;
        }

        public void setPatrolResult(String patrolResult) {
            this.patrolResult = patrolResult;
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

        public String getPersonName() {
            return personName;
        }

        public void setPersonName(String personName) {
            this.personName = personName;
        }

        public String getPicturePath() {
            return picturePath;
        }

        public void setPicturePath(String picturePath) {
            this.picturePath = picturePath;
        }

        public String getProblemImages() {
            return problemImages;
        }

        public void setProblemImages(String problemImages) {
            this.problemImages = problemImages;
        }

        public int getTriggerNext() {
            return triggerNext;
        }

        public void setTriggerNext(int triggerNext) {
            this.triggerNext = triggerNext;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public Object getLeafBean() {
            return leafBean;
        }

        public void setLeafBean(Object leafBean) {
            this.leafBean = leafBean;
        }
    }
}
