/*
 * Plain public option fields that configure playback: auto-play, mute, full-screen and control
 * flags, optional split modes, a selection listener, and top or "more" menu items with an optional
 * adapter for them.
 */
package hik.business.ebg.video.playback;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import hik.business.ebg.video.bean.CustomMenu;

@SuppressWarnings("unused")
public class PlaybackSettings {
    public boolean autoPlay = true, muted = false, fullScreen = false,
            showControls = true, showProgress = true;
    //分屏模式
    public int[] splitModes = null;
    //点击监听
    public PlaybackListener selectedItem;
    //menu item
    public List<CustomMenu> topItems = null, moreItems = null;
    public RecyclerView.Adapter<?> menuAdapter = null;
}
