/*
 * Runs the network player from ISMSPlayerInjection against a loopback RTSP URL and turns its
 * status callbacks into a blocking queue, so the test can wait for SUCCESS before capturing. The
 * order matters: play, capture, record, stop recording, stop play; after stopPlay a capture is
 * expected to fail. A separate test checks that an http URL is refused at start.
 */
package hik.common.isms.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Live play as the window presenters drive the player: a stream url from the preview parameters
 * plays (status SUCCESS once the first picture shows), a capture writes the picture and its
 * thumbnail, a recording writes the stream to a file; a url the streaming client refuses fails.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePlayerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Waits at most five seconds; a timeout becomes EXCEPTION so the following assertEquals fails
     * with a status rather than null.
     */
    private static ISMSPlayerCallback.Status await(BlockingQueue<ISMSPlayerCallback.Status> statuses)
            throws InterruptedException {
        ISMSPlayerCallback.Status status = statuses.poll(5, TimeUnit.SECONDS);
        return status == null ? ISMSPlayerCallback.Status.EXCEPTION : status;
    }

    @Test
    public void livePlayCaptureAndRecord() throws Exception {
        ISMSPlayerLib.init(true);
        ISMSPlayer player = ISMSPlayerInjection.provideNetPlayerFactory();
        // Capacity 8: the callback's add throws IllegalStateException once eight statuses sit
        // unread.
        final BlockingQueue<ISMSPlayerCallback.Status> statuses = new ArrayBlockingQueue<>(8);
        assertTrue(player.startRealPlay("rtsp://127.0.0.1:554/preview/cam-0001?streamType=1", "token",
                (status, code) -> statuses.add(status)));
        assertEquals(ISMSPlayerCallback.Status.SUCCESS, await(statuses));

        File picture = new File(folder.getRoot(), "capture.jpg");
        File thumbnail = new File(folder.getRoot(), "capture_thumb.jpg");
        // Capture runs only after SUCCESS, once a picture has been shown; both files must come out
        // non-empty.
        assertTrue(player.captureBitmap(picture.getPath(), thumbnail.getPath()));
        assertTrue(picture.length() > 0);
        assertTrue(thumbnail.length() > 0);

        File video = new File(folder.getRoot(), "record.mp4");
        assertTrue(player.startRecord(video.getPath()));
        // Keeps recording running 2.2 seconds of real time so stream data reaches the file before
        // stopping.
        Thread.sleep(2200);
        assertTrue(player.stopRecord());
        assertTrue(video.length() > 0);

        assertTrue(player.stopPlay());
        // With playback stopped there is no picture to capture, so this must return false.
        assertFalse(player.captureBitmap(picture.getPath(), thumbnail.getPath()));
    }

    @Test
    public void refusedStreamUrlFailsToStart() {
        ISMSPlayerLib.init(true);
        ISMSPlayer player = ISMSPlayerInjection.provideNetPlayerFactory();
        // The refusal comes back as false from startRealPlay itself, so the callback here stays
        // empty.
        assertFalse(player.startRealPlay("http://127.0.0.1/not-a-stream", "token", (status, code) -> { }));
    }
}
