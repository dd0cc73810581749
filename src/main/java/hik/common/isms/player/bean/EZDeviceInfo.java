/*
 * Plain fields for one device channel; streamType starts as SUB_STREAM_STANDARD.
 */
package hik.common.isms.player.bean;

/**
 * 萤石设备取流信息
 */
public class EZDeviceInfo {
    public String deviceSerial;
    public int channelNum;
    public String verifyCode;
    public StreamType streamType = StreamType.SUB_STREAM_STANDARD;
}
