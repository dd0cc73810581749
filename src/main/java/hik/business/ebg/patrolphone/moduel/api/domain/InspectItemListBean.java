/*
 * Bundles one list entry: two path strings, a task item id, a checked flag and three nested
 * results (PatrolResultBean, an InspectionConclutionTypeResponse and an
 * InspectionItemDetailsResponse), all held by reference through plain getters and setters. The
 * nested objects stay null until set, so each getter's result needs a null check before use.
 */
package hik.business.ebg.patrolphone.moduel.api.domain;

import androidx.annotation.Keep;

@Keep
public class InspectItemListBean {

    private String path;
    private PatrolResultBean patrolResult;
    private String patrolTaskItemId;
    private String patrolItemPath;
    /**
     * checked defaults to false and uses the isChecked() and setChecked() pair, unlike getIsCheck
     * in GetPatrolObjectResponse.ListBean.
     */
    private boolean checked;
    private InspectionConclutionTypeResponse patrolConclutionType;
    private InspectionItemDetailsResponse patrolItemDetails;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public PatrolResultBean getPatrolResult() {
        return patrolResult;
    }

    public void setPatrolResult(PatrolResultBean patrolResult) {
        this.patrolResult = patrolResult;
    }

    public String getPatrolTaskItemId() {
        return patrolTaskItemId;
    }

    public void setPatrolTaskItemId(String patrolTaskItemId) {
        this.patrolTaskItemId = patrolTaskItemId;
    }

    public String getPatrolItemPath() {
        return patrolItemPath;
    }

    public void setPatrolItemPath(String patrolItemPath) {
        this.patrolItemPath = patrolItemPath;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public InspectionConclutionTypeResponse getPatrolConclutionType() {
        return patrolConclutionType;
    }

    public void setPatrolConclutionType(InspectionConclutionTypeResponse patrolConclutionType) {
        this.patrolConclutionType = patrolConclutionType;
    }

    public InspectionItemDetailsResponse getPatrolItemDetails() {
        return patrolItemDetails;
    }

    public void setPatrolItemDetails(InspectionItemDetailsResponse patrolItemDetails) {
        this.patrolItemDetails = patrolItemDetails;
    }

    @Keep
    public static class PatrolResultBean {

        private String orName;
        /**
         * triggerNext accepts any int through its setter; an unset value reads as 0.
         */
        private int triggerNext;

        public String getOrName() {
            return orName;
        }

        public void setOrName(String orName) {
            this.orName = orName;
        }

        public int getTriggerNext() {
            return triggerNext;
        }

        public void setTriggerNext(int triggerNext) {
            this.triggerNext = triggerNext;
        }
    }
}
