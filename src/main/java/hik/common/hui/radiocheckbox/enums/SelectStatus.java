package hik.common.hui.radiocheckbox.enums;

/**
 * The four states are kept as separate values; DISABLE and CANNOTCHANGE differ only in whether the
 * item shows as selected.
 */
public enum SelectStatus {
    //选中
    SELECTED,

    //未选中
    NOMAL,

    //禁用状态
    DISABLE,

    //已选中禁用状态
    CANNOTCHANGE
}
