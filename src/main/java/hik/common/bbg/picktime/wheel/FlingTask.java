package hik.common.bbg.picktime.wheel;

/**
 * Scrolls the wheel with a fling velocity that slows down each step; when it is nearly still the
 * wheel snaps to the nearest item.
 */
class FlingTask implements Runnable {

    private static final float MAX_VELOCITY = 2000f;
    private static final float DECELERATION = 20f;

    private final IOSWheelView wheelView;
    private float velocity;

    FlingTask(IOSWheelView wheelView, float velocityY) {
        this.wheelView = wheelView;
        // Clamped to ±2000 px/s so a hard fling cannot spin the wheel too far; for example, 5000
        // becomes 2000.
        this.velocity = Math.max(-MAX_VELOCITY, Math.min(MAX_VELOCITY, velocityY));
    }

    @Override
    public void run() {
        // At or below one deceleration step the fling ends, and the smooth-scroll message then
        // snaps the wheel to an item.
        if (Math.abs(velocity) <= DECELERATION) {
            wheelView.cancelScroll();
            wheelView.handler.sendEmptyMessage(WheelHandler.WHAT_SMOOTH_SCROLL);
            return;
        }
        // Velocity is in pixels per second and the task runs every 5 ms.
        int step = (int) (velocity * 5 / 1000f);
        // For example, 2000 px/s gives 10 px per run. Below 200 px/s the cast truncates the step
        // to 0.
        wheelView.scrollPosition -= step;
        if (!wheelView.cyclic && wheelView.adapter != null) {
            float top = -wheelView.initPosition * wheelView.itemHeight;
            float bottom = (wheelView.adapter.getItemsCount() - 1 - wheelView.initPosition) * wheelView.itemHeight;
            // Without cyclic mode the position is held between the first and last item. Hitting an
            // edge zeroes the velocity, so the next run ends the fling.
            if (wheelView.scrollPosition <= top || wheelView.scrollPosition >= bottom) {
                wheelView.scrollPosition = (int) Math.max(top, Math.min(bottom, wheelView.scrollPosition));
                velocity = 0;
            }
        }
        // Each run takes 20 off the speed toward zero, so a fling from 2000 lasts about 99 runs.
        velocity = velocity > 0 ? velocity - DECELERATION : velocity + DECELERATION;
        wheelView.handler.sendEmptyMessage(WheelHandler.WHAT_INVALIDATE);
    }
}
