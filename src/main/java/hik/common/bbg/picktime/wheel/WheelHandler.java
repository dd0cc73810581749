package hik.common.bbg.picktime.wheel;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Carries the scroll tasks' steps from their timer thread to the wheel on the main thread.
 */
class WheelHandler extends Handler {

    /**
     * Only the what code matters, because the messages carry no data.
     */
    static final int WHAT_INVALIDATE = 1000;
    static final int WHAT_SMOOTH_SCROLL = 2000;
    static final int WHAT_SCROLL_FINISHED = 3000;

    private final IOSWheelView wheelView;

    WheelHandler(IOSWheelView wheelView) {
        // Bound to the main looper, so the tasks sent from their timer thread touch the view only
        // on the UI thread.
        super(Looper.getMainLooper());
        this.wheelView = wheelView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_INVALIDATE:
                wheelView.invalidate();
                break;
            case WHAT_SMOOTH_SCROLL:
                // Snaps the wheel to the nearest item once a fling has slowed down.
                wheelView.startScroll(IOSWheelView.ACTION.FLING);
                break;
            case WHAT_SCROLL_FINISHED:
                // The selected index is taken while drawing, so listeners are told after the
                // next frame has drawn the final position.
                wheelView.invalidate();
                wheelView.postOnAnimation(new Runnable() {
                    @Override
                    public void run() {
                        // Posting from inside the animation callback queues the notice after that
                        // frame's drawing, not before it.
                        wheelView.post(new Runnable() {
                            @Override
                            public void run() {
                                wheelView.notifyScrollFinished();
                            }
                        });
                    }
                });
                break;
            default:
                break;
        }
    }
}
