/*
 * Mutable event holding a fixed id and two flags set after construction; this class only stores
 * and returns them.
 */
package hik.common.isms.basic.event;

/**
 * 屏幕旋转事件（4097）：start 表示开始旋转，landscape 表示目标是否横屏
 */
public class ScreenRotateEvent {
    /**
     * The id is fixed at construction; both flags stay false until set.
     */
    private final int eventId;
    private boolean start;
    private boolean landscape;

    public ScreenRotateEvent(int eventId) {
        this.eventId = eventId;
    }

    public int getEventId() {
        return eventId;
    }

    public boolean isStart() {
        return start;
    }

    public void setStart(boolean start) {
        this.start = start;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }
}
