/*
 * Writes zero-filled files sized as whole seconds of PlayM4 stream and plays them through
 * ISMSMediaPlayer, collecting callback statuses in a queue. A file's length in seconds is its byte
 * count divided by Player.BYTES_PER_SECOND, so the test sizes each file to end quickly or to keep
 * playing. It covers playback to FINISH, replacing an open file with a second one, and the FAILED
 * status for a missing file.
 */
package hik.common.isms.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A recording in the media library plays back through the local player: it starts (SUCCESS), its
 * length is the recorded length, and it ends by itself (FINISH); a missing file fails.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalVideoPlayerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void recordedFilePlaysToItsEnd() throws Exception {
        // The content is all zeros; only its size matters, as the player derives length from
        // bytes.
        File video = folder.newFile("record.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // two seconds of stream as the live player records it
            out.write(new byte[2 * org.MediaPlayer.PlayM4.Player.BYTES_PER_SECOND]);
        }
        ISMSMediaPlayer player = new ISMSMediaPlayer();
        BlockingQueue<ISMSPlayerCallback.Status> statuses = new ArrayBlockingQueue<>(8);
        // SurfaceTexture(0) gives the player a surface to draw to without a real GL texture.
        player.playVideo((status, code) -> statuses.add(status), video.getPath(), new SurfaceTexture(0));

        assertEquals(ISMSPlayerCallback.Status.SUCCESS, statuses.poll(5, TimeUnit.SECONDS));
        // 2 * BYTES_PER_SECOND bytes divided by BYTES_PER_SECOND gives a total time of 2.
        assertEquals(2, player.getTotalTime());
        // After SUCCESS a frame is available, so the JPEG snapshot has a positive size.
        assertTrue(player.getJPEGData().mJpegSize > 0);
        // FINISH must arrive within five seconds of this poll, which a two-second file allows.
        assertEquals(ISMSPlayerCallback.Status.FINISH, statuses.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void secondFilePlaysWhileFirstIsOpen() throws Exception {
        // The first file holds 10 seconds, too long to finish inside the five-second polls, so the
        // FINISH below can only come from the 2-second second file.
        File first = folder.newFile("first.mp4");
        File second = folder.newFile("second.mp4");
        try (FileOutputStream out = new FileOutputStream(first)) {
            out.write(new byte[10 * org.MediaPlayer.PlayM4.Player.BYTES_PER_SECOND]);
        }
        try (FileOutputStream out = new FileOutputStream(second)) {
            out.write(new byte[2 * org.MediaPlayer.PlayM4.Player.BYTES_PER_SECOND]);
        }
        ISMSMediaPlayer player = new ISMSMediaPlayer();
        BlockingQueue<ISMSPlayerCallback.Status> statuses = new ArrayBlockingQueue<>(8);
        player.playVideo((status, code) -> statuses.add(status), first.getPath(), new SurfaceTexture(0));
        assertEquals(ISMSPlayerCallback.Status.SUCCESS, statuses.poll(5, TimeUnit.SECONDS));
        // the viewer moves on to the next recording without stopping the first
        player.playVideo((status, code) -> statuses.add(status), second.getPath(), new SurfaceTexture(0));

        // Both plays report into one queue, so this SUCCESS and FINISH must be the second file's,
        // in that order.
        assertEquals(ISMSPlayerCallback.Status.SUCCESS, statuses.poll(5, TimeUnit.SECONDS));
        assertEquals(ISMSPlayerCallback.Status.FINISH, statuses.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void missingFileFails() throws Exception {
        ISMSMediaPlayer player = new ISMSMediaPlayer();
        BlockingQueue<ISMSPlayerCallback.Status> statuses = new ArrayBlockingQueue<>(8);
        // The path points into the temp folder but no file is created there.
        player.playVideo((status, code) -> statuses.add(status), new File(folder.getRoot(), "gone.mp4").getPath(),
                new SurfaceTexture(0));
        assertEquals(ISMSPlayerCallback.Status.FAILED, statuses.poll(5, TimeUnit.SECONDS));
    }
}
