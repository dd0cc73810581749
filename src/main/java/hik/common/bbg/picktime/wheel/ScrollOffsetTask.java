package hik.common.bbg.picktime.wheel;

/**
 * Moves the wheel by the given offset in steps of a tenth of what is left, then reports that the
 * scroll finished.
 */
class ScrollOffsetTask implements Runnable {

    private final IOSWheelView wheelView;
    private int remaining;

    ScrollOffsetTask(IOSWheelView wheelView, int offset) {
        this.wheelView = wheelView;
        this.remaining = offset;
    }

    @Override
    public void run() {
        // The last pixel or less is added at once, and the finished message follows.
        if (Math.abs(remaining) <= 1) {
            wheelView.scrollPosition += remaining;
            remaining = 0;
            wheelView.cancelScroll();
            wheelView.handler.sendEmptyMessage(WheelHandler.WHAT_SCROLL_FINISHED);
            return;
        }
        // A tenth of what is left, but at least 1 pixel, so the offset is always used up. For
        // example, 100 px moves 10, then 9, then 8.
        int step = (int) (remaining * 0.1f);
        if (step == 0) {
            step = remaining < 0 ? -1 : 1;
        }
        wheelView.scrollPosition += step;
        remaining -= step;
        wheelView.handler.sendEmptyMessage(WheelHandler.WHAT_INVALIDATE);
    }
}
