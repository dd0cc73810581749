package hik.common.isms.vmslogic;

/**
 * 视频业务常量（各模块的常量接口继承它）
 */
public interface VMSConstants {
}
