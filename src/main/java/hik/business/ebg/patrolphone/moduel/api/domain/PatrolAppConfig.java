package hik.business.ebg.patrolphone.moduel.api.domain;

import java.util.List;

/**
 * 巡检应用配置
 */
public class PatrolAppConfig {
    private List<String> patrolPoint;
    private List<String> patrolDevice;
    private boolean showPatrolObjTpye;

    public List<String> getPatrolPoint() {
        return patrolPoint;
    }

    public void setPatrolPoint(List<String> patrolPoint) {
        this.patrolPoint = patrolPoint;
    }

    public List<String> getPatrolDevice() {
        return patrolDevice;
    }

    public void setPatrolDevice(List<String> patrolDevice) {
        this.patrolDevice = patrolDevice;
    }

    public boolean isShowPatrolObjTpye() {
        return showPatrolObjTpye;
    }

    public void setShowPatrolObjTpye(boolean showPatrolObjTpye) {
        this.showPatrolObjTpye = showPatrolObjTpye;
    }
}
