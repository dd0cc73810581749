/*
 * Identifies one preset by camera code, int index and name. The index defaults to 0 when unset,
 * and no range is enforced.
 */
package hik.common.isms.vmslogic.data.bean;

/**
 * 预置点
 */
public class PtzPreset {
    private String cameraIndexCode;
    /**
     * Together with cameraIndexCode this index tells presets of one camera apart, yet nothing here
     * rejects two presets with the same index.
     */
    private int presetPointIndex;
    private String presetPointName;

    public String getCameraIndexCode() {
        return cameraIndexCode;
    }

    public void setCameraIndexCode(String cameraIndexCode) {
        this.cameraIndexCode = cameraIndexCode;
    }

    public int getPresetPointIndex() {
        return presetPointIndex;
    }

    public void setPresetPointIndex(int presetPointIndex) {
        this.presetPointIndex = presetPointIndex;
    }

    public String getPresetPointName() {
        return presetPointName;
    }

    public void setPresetPointName(String presetPointName) {
        this.presetPointName = presetPointName;
    }
}
