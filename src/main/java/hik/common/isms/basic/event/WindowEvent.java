/*
 * Carries a fixed event id plus a portal flag, a visibility flag and two resource names, all set
 * after construction through setters.
 */
package hik.common.isms.basic.event;

/**
 * 窗口事件（4096）：portal 表示竖屏门户模式，visibility/colorName/imageName 描述拖动删除栏
 */
public class WindowEvent {
    private final int eventId;
    private boolean portal;
    /**
     * Both booleans default to false and both names to null until their setters run.
     */
    private boolean visibility;
    private String colorName;
    private String imageName;

    public WindowEvent(int eventId) {
        this.eventId = eventId;
    }

    public int getEventId() {
        return eventId;
    }

    public void setPortal(boolean portal) {
        this.portal = portal;
    }

    public void setVisibility(boolean visibility) {
        this.visibility = visibility;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }
}
