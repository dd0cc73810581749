/*
 * Carries a request to play monitoring points, either one resource or a list, plus the event id
 * and resource type. Each field is set and read through plain accessors with no checks.
 */
package hik.bussiness.isms.vmsphone.event;

import androidx.annotation.Keep;

import java.util.List;

import hik.common.isms.vmslogic.data.bean.ResourceBean;

/**
 * description : 播放监控点事件（8193 单个，8194 多个）
 */
@Keep
public class VideoPlayEvent {
    private int eventId;
    //preview 或 playback
    private String resourceType;
    /**
     * Used with the single-point id; nothing here stops both this and resources from being set.
     */
    private ResourceBean resource;
    /**
     * Kept as the same list object passed to setResources.
     */
    private List<ResourceBean> resources;

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public ResourceBean getResource() {
        return resource;
    }

    public void setResource(ResourceBean resource) {
        this.resource = resource;
    }

    public List<ResourceBean> getResources() {
        return resources;
    }

    public void setResources(List<ResourceBean> resources) {
        this.resources = resources;
    }
}
