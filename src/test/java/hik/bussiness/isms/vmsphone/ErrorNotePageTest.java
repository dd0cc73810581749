/*
 * Shows the error note fragment inside a plain FragmentActivity and reads its text views by id.
 * The notes list is positional: error code, camera name, camera code, stream address, trace id.
 * The second argument of newInstance picks the preview or the talk variant, which differ in the
 * address label. One test also clicks the title bar's first child and expects the back listener
 * set before showing to fire.
 */
package hik.bussiness.isms.vmsphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The error help page a player window opens when play fails: it shows the error code, camera,
 * trace id and the stream address with its host and port masked, and hands the back tap to the
 * window.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorNotePageTest {

    private static FragmentActivity show(ErrorNoteFragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist when the test reads
        // them.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    private static String text(FragmentActivity activity, int id) {
        // Casts whatever view has this id to TextView and returns its current text.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void playFailurePageShowsMaskedAddress() {
        // formatErrorCode with false pads the value to eight hex digits after 0x, as in 0x1234 →
        // 0x00001234. With true the code is kept in decimal, as the talk test shows.
        ArrayList<String> notes = new ArrayList<>(Arrays.asList(
                VmsPhoneMessages.formatErrorCode(false, 0x1234),
                "东门入口", "cam-0001", "rtsp://10.1.20.33:554/preview/cam-0001", "trace-1"));
        ErrorNoteFragment fragment = ErrorNoteFragment.newInstance(notes, Constants.ERROR_FRAGMENT_PREVIEW);
        AtomicBoolean back = new AtomicBoolean();
        fragment.setOnBackPressClickListener(v -> back.set(true));
        FragmentActivity activity = show(fragment);

        assertEquals("0x00001234", text(activity, R.id.isms_video_stream_error_code));
        assertEquals("东门入口", text(activity, R.id.isms_video_camera_name));
        // For a numeric host, each digit of the two inner parts becomes a star, and the port keeps
        // only its first and last digit (554 → 5*4). The scheme, the outer parts of the host and
        // the path are kept.
        assertEquals("rtsp://10.*.**.33:5*4/preview/cam-0001", text(activity, R.id.isms_video_query_stream_url));
        assertEquals("取流地址", text(activity, R.id.isms_video_query_stream_url_tip));

        ((hik.common.isms.basic.widget.IsmsCommonTitleBar) activity.findViewById(R.id.toolbar_title))
                .getChildAt(0).performClick();
        // The title bar's first child is clicked as the back control, and that click must reach
        // the listener registered on the fragment.
        assertTrue(back.get());
    }

    @Test
    public void talkFailureMasksDomainPortAndNamesTalkAddress() {
        ArrayList<String> notes = new ArrayList<>(Arrays.asList(
                VmsPhoneMessages.formatErrorCode(true, 63963156), "东门入口", "cam-0001",
                "rtsp://video.example.com:8443/talk", "trace-2"));
        FragmentActivity activity = show(ErrorNoteFragment.newInstance(notes, Constants.ERROR_FRAGMENT_TALK));
        assertEquals("63963156", text(activity, R.id.isms_video_stream_error_code));
        // A domain host is left as it is. Only the port is masked, 8443 becoming 8**3, and the
        // talk variant labels the line as the talk address.
        assertEquals("rtsp://video.example.com:8**3/talk", text(activity, R.id.isms_video_query_stream_url));
        assertEquals("对讲地址", text(activity, R.id.isms_video_query_stream_url_tip));
    }
}
