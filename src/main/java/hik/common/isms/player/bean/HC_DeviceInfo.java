/*
 * Address, login and channel for direct streaming from a device; streamType starts as
 * SUB_STREAM_STANDARD.
 */
package hik.common.isms.player.bean;

/**
 * 设备直连取流信息
 */
public class HC_DeviceInfo {
    public String deviceIp;
    public int devicePort;
    public String deviceUsername;
    public String devicePassword;
    public int channelNum;
    public StreamType streamType = StreamType.SUB_STREAM_STANDARD;
}
