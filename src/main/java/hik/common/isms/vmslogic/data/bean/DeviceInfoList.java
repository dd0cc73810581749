/*
 * Pages DeviceInfo entries with pageNo, pageSize and total, and adds a validateCode and a
 * ResourcePrivilege. It inherits DHKeyParams, so one object carries both the device page and
 * whatever state that base class holds.
 */
package hik.common.isms.vmslogic.data.bean;

import hik.common.isms.security.DHKeyParams;
import java.util.List;

/**
 * 编码设备列表，带解密设备密码的密钥参数
 */
public class DeviceInfoList extends DHKeyParams {
    /**
     * pageNo, pageSize and total are stored as given; nothing here checks that list.size() fits
     * within pageSize.
     */
    private int pageNo;
    private int pageSize;
    private int total;
    private List<DeviceInfo> list;
    private String validateCode;
    private ResourcePrivilege resourcePrivilege;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<DeviceInfo> getList() {
        return list;
    }

    public void setList(List<DeviceInfo> list) {
        this.list = list;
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
