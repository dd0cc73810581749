/*
 * Carries a request to open the favourites picker. It holds the event id, the resource type, and
 * two candidate lists, with collectLocal saying which one holds the items. Every property is a
 * bare field with a getter and setter, and lists are stored and returned as the same objects.
 */
package hik.bussiness.isms.vmsphone.event;

import androidx.annotation.Keep;

import java.util.List;

import hik.bussiness.isms.vmsphone.data.bean.LocalResource;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

/**
 * description : 打开收藏选择（4099）事件
 */
@Keep
public class ShowCollectEvent {
    /**
     * Whatever the sender sets; nothing here checks it against a fixed id.
     */
    private int eventId;
    //preview 或 playback
    private String resourceType;
    //true 表示收藏本地资源（localResourceList），否则收藏 resourceList
    private boolean collectLocal;
    private List<ResourceBean> resourceList;
    private List<LocalResource> localResourceList;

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

    public boolean isCollectLocal() {
        return collectLocal;
    }

    /**
     * Setting the flag neither checks nor clears either list; the sender must fill the list it
     * names.
     */
    public void setCollectLocal(boolean collectLocal) {
        this.collectLocal = collectLocal;
    }

    public List<ResourceBean> getResourceList() {
        return resourceList;
    }

    /**
     * The list object is kept as passed, so later changes by the sender show up here.
     */
    public void setResourceList(List<ResourceBean> resourceList) {
        this.resourceList = resourceList;
    }

    public List<LocalResource> getLocalResourceList() {
        return localResourceList;
    }

    public void setLocalResourceList(List<LocalResource> localResourceList) {
        this.localResourceList = localResourceList;
    }
}
