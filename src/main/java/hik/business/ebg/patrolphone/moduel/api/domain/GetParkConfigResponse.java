/*
 * Holds the park configuration's appId entries as an untyped list, which is null when absent.
 */
package hik.business.ebg.patrolphone.moduel.api.domain;

import java.util.List;

/**
 * 园区配置 appId 列表
 */
public class GetParkConfigResponse {
    private List<Object> appId;

    public List<Object> getAppId() {
        return appId;
    }

    public void setAppId(List<Object> appId) {
        this.appId = appId;
    }
}
