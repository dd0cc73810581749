package hik.common.isms.vmslogic.data.bean;

/**
 * 区域级联类型
 */
public enum CascadeType {
    /** 全部 */
    ALL,
    /** 本级 */
    NOT_CASCADE,
    /** 级联 */
    CASCADE
}
