/*
 * Holds an extension form definition as a single raw JSON string.
 */
package hik.business.ebg.patrolphone.moduel.api.domain;

/**
 * 扩展表单
 */
public class GetPageJsonResponse {
    private String pageJson;

    public String getPageJson() {
        return pageJson;
    }

    public void setPageJson(String pageJson) {
        this.pageJson = pageJson;
    }
}
