package hik.business.ebg.patrolphone;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowActivity;

/** Test helper beside ScreenSteps: screens opened for a result, and taps on a shown text. */
public final class ScreenResults {
    private ScreenResults() {
    }

    /** A screen the given one opened for a result, started; the request is kept to answer it. */
    public static final class Opened {
        public final ShadowActivity.IntentForResult request;
        public final Activity screen;

        Opened(ShadowActivity.IntentForResult request, Activity screen) {
            this.request = request;
            this.screen = screen;
        }

        /** Hands the finished screen's result back to the one that opened it. */
        public void answer(Activity opener) throws InterruptedException {
            shadowOf(opener).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            PatrolServerAccess.await(() -> false);
        }
    }

    public static Opened forResult(Activity from) throws Exception {
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        PatrolServerAccess.await(() -> (request[0] = shadowOf(from).getNextStartedActivityForResult()) != null);
        assertNotNull(from.getClass().getSimpleName() + " opened nothing for a result", request[0]);
        return new Opened(request[0], ScreenSteps.start(request[0].intent));
    }

    /** Taps the shown text (the nearest view that takes the tap). */
    public static void tapText(Activity screen, String text) throws InterruptedException {
        View view = find(ScreenSteps.layout(screen), text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertNotNull(text + " not shown or not tappable", view);
        view.performClick();
        PatrolServerAccess.await(() -> false);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
