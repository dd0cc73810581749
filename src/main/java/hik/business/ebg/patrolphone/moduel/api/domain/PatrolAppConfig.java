/*
 * App configuration model. patrolPoint and patrolDevice are string lists, showPatrolObjTpye is a
 * display flag, and config is a nested bean wrapping a single string value.
 */
package hik.business.ebg.patrolphone.moduel.api.domain;

import java.util.List;

/**
 * 巡检应用配置：打卡方式、绑定设备、是否显示对象类型、任务状态筛选
 */
public class PatrolAppConfig {
    /**
     * Null until set, so callers check it before iterating.
     */
    private List<String> patrolPoint;
    private List<String> patrolDevice;
    /**
     * Defaults to false when it is never set.
     */
    private boolean showPatrolObjTpye;
    /**
     * The string is wrapped in ConfigBean, so a reader must null-check both config and its value.
     */
    private ConfigBean config;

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

    public ConfigBean getConfig() {
        return config;
    }

    public void setConfig(ConfigBean config) {
        this.config = config;
    }

    public static class ConfigBean {
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
