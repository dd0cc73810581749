/*
 * Holds one stored configuration record: its paramId, a page and appIdentify value, the
 * configuration content in configDetail, create and update times, and a scene. All of these are
 * strings except scene, which is kept as an Object. configDetail is one string, so any structure
 * inside it must be parsed by whoever reads it.
 */
package hik.business.ebg.patrolphone.moduel.api.domain;

import androidx.annotation.Keep;

@Keep
public class GetInspectionListFilterResponse {
    private String createTime;
    /**
     * Because it is declared as Object, its runtime type must be checked before it is used.
     */
    private Object scene;
    private String configDetail;
    private String page;
    private String paramId;
    private String updateTime;
    private String appIdentify;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getParamId() {
        return paramId;
    }

    public void setParamId(String paramId) {
        this.paramId = paramId;
    }

    public String getConfigDetail() {
        return configDetail;
    }

    public void setConfigDetail(String configDetail) {
        this.configDetail = configDetail;
    }

    public String getAppIdentify() {
        return appIdentify;
    }

    public void setAppIdentify(String appIdentify) {
        this.appIdentify = appIdentify;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public Object getScene() {
        return scene;
    }

    public void setScene(Object scene) {
        this.scene = scene;
    }
}
