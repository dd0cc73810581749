/*
 * Gathers playback input in one object: the record segments, a prefix String, a token, a
 * validateCode and a ResourcePrivilege, each null until set.
 */
package hik.common.isms.vmslogic.data.bean;

import java.util.LinkedList;
import java.util.List;

/**
 * 回放参数
 */
public class RecordParam {
    /**
     * Typed as LinkedList rather than List, so both getter and setter require that concrete class;
     * an ArrayList has to be copied into a LinkedList before it can be set.
     */
    private LinkedList<RecordSegment> segmentList;
    /**
     * prefix is stored as given; this class does not define how it combines with the segments.
     */
    private String prefix;
    private String token;
    private String validateCode;
    private ResourcePrivilege resourcePrivilege;

    public LinkedList<RecordSegment> getSegmentList() {
        return segmentList;
    }

    public void setSegmentList(LinkedList<RecordSegment> segmentList) {
        this.segmentList = segmentList;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getValidateCode() {
        return validateCode;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }

    public ResourcePrivilege getResourcePrivilege() {
        return resourcePrivilege;
    }

    public void setResourcePrivilege(ResourcePrivilege resourcePrivilege) {
        this.resourcePrivilege = resourcePrivilege;
    }
}
