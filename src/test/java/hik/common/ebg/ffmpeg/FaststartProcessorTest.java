/*
 * Builds tiny MP4 files by hand from length-prefixed boxes and runs FaststartProcessor on them.
 * Each test then reads back the output file and the messages posted to a main-looper handler. The
 * processor must write a file named "moov" plus the source name beside the source, with moov
 * placed directly after ftyp. The stco chunk offsets must grow by moov's size, and the handler
 * must receive a start code, then a done or failure code.
 */
package hik.common.ebg.ffmpeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.robolectric.RuntimeEnvironment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The mp4 moov move: moov ends up before mdat, chunk offsets follow, the handler hears each step. */
@RunWith(RobolectricTestRunner.class)
public class FaststartProcessorTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private final List<Message> messages = new ArrayList<>();
    /**
     * Each message is copied with Message.obtain because the looper recycles the original after
     * dispatch.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(Message.obtain(msg));
        }
    };

    /**
     * A box is a 4-byte big-endian size that counts its own 8-byte header, a 4-byte ISO-8859-1
     * type, then the children in order; box("ftyp", "isom") is 12 bytes.
     */
    private static byte[] box(String type, byte[]... children) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] c : children) {
            body.write(c);
        }
        ByteBuffer b = ByteBuffer.allocate(8 + body.size());
        b.putInt(8 + body.size()).put(type.getBytes("ISO-8859-1")).put(body.toByteArray());
        return b.array();
    }

    @Test
    public void movesMoovInFrontOfMdat() throws Exception {
        byte[] ftyp = box("ftyp", "isom".getBytes());
        // An mdat of 24 bytes whose payload starts 20 bytes into the file, right after the 12-byte
        // ftyp.
        byte[] mdat = box("mdat", new byte[16]);
        // one chunk, at the start of mdat's payload
        int chunk = ftyp.length + 8;
        // The stco payload is version/flags 0, an entry count of 1, then the one offset: 12 bytes,
        // a 20-byte box.
        byte[] stco = box("stco", ByteBuffer.allocate(12).putInt(0).putInt(1).putInt(chunk).array());
        // Nesting stco under trak/mdia/minf/stbl makes the processor walk the container boxes;
        // each level adds 8 bytes, so moov is 60 bytes.
        byte[] moov = box("moov", box("trak", box("mdia", box("minf", box("stbl", stco)))));
        File src = dir.newFile("clip.mp4");
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        file.write(ftyp);
        file.write(mdat);
        // Putting moov after mdat is the layout the processor has to rearrange.
        file.write(moov);
        Files.write(src.toPath(), file.toByteArray());

        Context context = RuntimeEnvironment.getApplication();
        new FaststartProcessor(handler).moveMoovAtomToFront(context, src.getPath());
        // Delivers the messages the handler was sent during processing.
        ShadowLooper.idleMainLooper();

        File out = new File(dir.getRoot(), "moovclip.mp4");
        ByteBuffer result = ByteBuffer.wrap(Files.readAllBytes(out.toPath()));
        // Only the size field comes before the type, so moov's type is 4 bytes after the end of
        // ftyp.
        assertEquals("moov", new String(result.array(), ftyp.length + 4, 4, "ISO-8859-1"));
        assertEquals("mdat", new String(result.array(), ftyp.length + moov.length + 4, 4, "ISO-8859-1"));
        // The only stco entry is the last 4 bytes of moov, which now follows ftyp: 12 + 60 - 4 =
        // 68.
        int stcoEntry = ftyp.length + moov.length - 4;
        // mdat moved back by 60 bytes, so the chunk offset 20 must become 80.
        assertEquals(chunk + moov.length, result.getInt(stcoEntry));
        assertEquals(9012, messages.get(0).what);
        assertEquals(1112, messages.get(messages.size() - 1).what);
        // The last message carries the output file's path.
        assertEquals(out.getPath(), messages.get(messages.size() - 1).obj);
    }

    @Test
    public void brokenMp4IsNotReportedAsDone() throws Exception {
        File src = dir.newFile("clip.mp4");
        // The file holds only an ftyp, with no moov or mdat to move.
        Files.write(src.toPath(), box("ftyp", "isom".getBytes()));
        new FaststartProcessor(handler).moveMoovAtomToFront(RuntimeEnvironment.getApplication(), src.getPath());
        ShadowLooper.idleMainLooper();
        // The run must end with code 2012 instead of the 1112 that a finished move sends.
        assertEquals(2012, messages.get(messages.size() - 1).what);
    }

    @Test
    public void refusesFilesThatAreNotMp4() throws Exception {
        // An empty file with an .mkv name produces neither an output file nor any message.
        File src = dir.newFile("clip.mkv");
        new FaststartProcessor(handler).moveMoovAtomToFront(RuntimeEnvironment.getApplication(), src.getPath());
        ShadowLooper.idleMainLooper();
        assertFalse(new File(dir.getRoot(), "moovclip.mkv").exists());
        assertEquals(0, messages.size());
    }
}
