/*
 * Public option fields for real-play mode: toolbar, mute, full-screen and control flags, split and
 * window sizes, a listener, and menu items. It also holds the current division and a default
 * division.
 */
package hik.business.ebg.video.realplay;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import hik.business.ebg.video.bean.CustomMenu;

@SuppressWarnings("unused")
public class RealPlaySettings {
    public boolean showToolbar = true;
    public boolean muted = false;
    public boolean fullScreen = false;
    public boolean showControls = true;
    public int[] splitModes = null;
    public int[] windowSizes = null;
    public RealPlayListener listener;
    public List<CustomMenu> topItems = null, moreItems = null;
    public RecyclerView.Adapter<?> menuAdapter = null;
    /**
     * The current division starts at 2, and only setDivision can change it. The default division
     * is fixed at 1 because it has no setter.
     */
    private int division = 2;
    private int defaultDivision = 1;

    public int getDefaultDivision() {
        return defaultDivision;
    }

    public void setDivision(int division) {
        this.division = division;
    }

    public int getDivision() {
        return division;
    }
}
