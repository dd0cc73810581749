// Stand-in for the native ffmpeg library behind the JNI wrapper hik.common.ebg.ffmpeg.FFmpegCmd.
// It runs the one command form the app builds (FaststartCommandBuilder: "-i src -movflags
// faststart ... out"): the MP4's moov box is moved in front of mdat and the chunk offsets in
// stco/co64 are shifted by its size. Any other command ends with an error result.
package hik.common.ebg.ffmpeg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

public class FFmpegCmd {

    private static final List<String> CONTAINERS = Arrays.asList("moov", "trak", "mdia", "minf", "stbl");

    public static void execute(String[] cmd, FFmpegCallback callback) {
        callback.onStart();
        List<String> args = Arrays.asList(cmd);
        int in = args.indexOf("-i");
        int flags = args.indexOf("-movflags");
        // Only the "-movflags faststart" form is carried out in this stub, and every other command
        // ends with code 1, whereas the ffmpeg tool itself runs any valid command it is given.
        if (in < 0 || flags < 0 || !"faststart".equals(args.get(flags + 1))) {
            callback.onEnd(1, "unsupported command: " + String.join(" ", cmd));
            return;
        }
        String out = args.get(args.size() - 1).equals("-y") ? args.get(args.size() - 2) : args.get(args.size() - 1);
        try {
            byte[] data = Files.readAllBytes(new File(args.get(in + 1)).toPath());
            byte[] result = faststart(data);
            try (OutputStream os = new FileOutputStream(out)) {
                os.write(result);
            }
            callback.onProgress(result.length, result.length);
            callback.onEnd(0, null);
        } catch (IOException | RuntimeException e) {
            callback.onEnd(1, e.toString());
        }
    }

    private static byte[] faststart(byte[] data) throws IOException {
        ByteBuffer buf = ByteBuffer.wrap(data);
        int moovStart = -1, moovSize = 0, mdatStart = -1;
        for (int pos = 0; pos < data.length; ) {
            long size = boxSize(buf, pos, data.length);
            String type = new String(data, pos + 4, 4, "ISO-8859-1");
            if ("moov".equals(type)) {
                moovStart = pos;
                moovSize = (int) size;
            } else if ("mdat".equals(type) && mdatStart < 0) {
                mdatStart = pos;
            }
            pos += size;
        }
        if (moovStart < 0 || mdatStart < 0) {
            throw new IOException("not an mp4 file: moov or mdat missing");
        }
        if (moovStart < mdatStart) {
            return data;
        }
        byte[] moov = Arrays.copyOfRange(data, moovStart, moovStart + moovSize);
        shiftOffsets(ByteBuffer.wrap(moov), 8, moov.length, moovSize);
        ByteBuffer out = ByteBuffer.allocate(data.length);
        out.put(data, 0, mdatStart).put(moov).put(data, mdatStart, moovStart - mdatStart)
                .put(data, moovStart + moovSize, data.length - moovStart - moovSize);
        return out.array();
    }

    private static void shiftOffsets(ByteBuffer box, int from, int to, int delta) throws IOException {
        for (int pos = from; pos < to; ) {
            int size = (int) boxSize(box, pos, to);
            String type = new String(box.array(), pos + 4, 4, "ISO-8859-1");
            if (CONTAINERS.contains(type)) {
                shiftOffsets(box, pos + 8, pos + size, delta);
            } else if ("stco".equals(type) || "co64".equals(type)) {
                int count = box.getInt(pos + 12);
                for (int i = 0; i < count; i++) {
                    if ("stco".equals(type)) {
                        int at = pos + 16 + i * 4;
                        box.putInt(at, box.getInt(at) + delta);
                    } else {
                        int at = pos + 16 + i * 8;
                        box.putLong(at, box.getLong(at) + delta);
                    }
                }
            }
            pos += size;
        }
    }

    private static long boxSize(ByteBuffer buf, int pos, int end) throws IOException {
        long size = buf.getInt(pos) & 0xffffffffL;
        if (size == 1) {
            size = buf.getLong(pos + 8);
        } else if (size == 0) {
            size = end - pos;
        }
        if (size < 8 || pos + size > end) {
            throw new IOException("broken box at " + pos);
        }
        return size;
    }
}
