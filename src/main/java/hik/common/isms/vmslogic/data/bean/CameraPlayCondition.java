/*
 * Groups the options for starting a camera stream into one mutable object of public fields. Each
 * field has a default of false, null or the standard sub stream, and each constructor overwrites
 * only the flags it takes.
 */
package hik.common.isms.vmslogic.data.bean;

import androidx.annotation.Keep;

import hik.common.isms.player.ISMSPlayerCallback;
import hik.common.isms.player.bean.StreamType;

/**
 * 播放视频条件
 */
@Keep
public class CameraPlayCondition{

    public ISMSPlayerCallback.IVSDrawCallback ivsDrawCallback;//智能检测回调

    public boolean openHardDecode = false;//开硬解

    public boolean showSmartDetect = false;//开启智能检测

    public boolean deviceDirectlyConnect = false;//设备直连 （true:设备直连，false:转发）

    public boolean ezvizDirectPreview = false;//萤石设备云预览  true:萤石设备云预览, false:ISMS转发预览
    public boolean ezvizDirectPlayback = false;//萤石设备云回放  true:萤石设备云回放, false:ISMS转发回放

    public StreamType streamType = StreamType.SUB_STREAM_STANDARD;//码流

    /**
     * 播放是否需要验证设备资源权限
     * true:验证，false:不验证
     */
    public boolean checkResourcePrivilege;

    /**
     * Sets just the privilege check, so ivsDrawCallback stays null until it is assigned.
     */
    public CameraPlayCondition(boolean checkResourcePrivilege) {
        this.checkResourcePrivilege = checkResourcePrivilege;
    }

    public CameraPlayCondition(boolean checkResourcePrivilege,
                               boolean openHardDecode, boolean showSmartDetect) {
        this.checkResourcePrivilege = checkResourcePrivilege;
        this.openHardDecode = openHardDecode;
        this.showSmartDetect = showSmartDetect;
    }

    /**
     * No constructor sets the two ezviz flags, streamType or ivsDrawCallback; change those by
     * assigning the public fields after construction.
     */
    public CameraPlayCondition(boolean checkResourcePrivilege,
                               boolean openHardDecode, boolean showSmartDetect, boolean deviceDirectlyConnect) {
        this.checkResourcePrivilege = checkResourcePrivilege;
        this.openHardDecode = openHardDecode;
        this.showSmartDetect = showSmartDetect;
        this.deviceDirectlyConnect = deviceDirectlyConnect;
    }
}
