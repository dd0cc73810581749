/*
 * Holds one region tree node: its id, name, parent id and a leaf flag, with plain accessors.
 */
package hik.business.ebg.patrolphone.moduel.api.domain;

/**
 * 区域树节点
 */
public class AsyncTreeResponse {
    private String regionId;
    private String regionName;
    private String parentId;
    /**
     * The leaf flag is kept as a string, so callers compare text rather than test a boolean.
     */
    private String isLeaf;

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getIsLeaf() {
        return isLeaf;
    }

    public void setIsLeaf(String isLeaf) {
        this.isLeaf = isLeaf;
    }
}
