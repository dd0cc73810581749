/*
 * Wraps a preset list, null until set; the getter returns the stored list itself.
 */
package hik.common.isms.vmslogic.data.bean;

import java.util.List;

/**
 * 预置点列表
 */
public class PtzPresets {
    private List<PtzPreset> presets;

    public List<PtzPreset> getPresets() {
        return presets;
    }

    public void setPresets(List<PtzPreset> presets) {
        this.presets = presets;
    }
}
