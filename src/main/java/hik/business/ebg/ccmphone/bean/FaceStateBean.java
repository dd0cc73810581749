package hik.business.ebg.ccmphone.bean;

/**
 * A face upload state the worker list can be filtered by; a null id means every state.
 */
public class FaceStateBean {
    private final String stateName;
    /**
     * Boxed so that null can mean every state; unbox only after a null check.
     */
    private final Integer stateId;

    public FaceStateBean(String stateName, Integer stateId) {
        this.stateName = stateName;
        this.stateId = stateId;
    }

    public String getStateName() {
        return stateName;
    }

    public Integer getStateId() {
        return stateId;
    }
}
