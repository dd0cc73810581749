/*
 * Stand-in for the native decoder library (org.MediaPlayer.PlayM4.Player).
 * There is no decoder here: a port keeps the state the callers set, "shows" one placeholder
 * picture per stream (display callback on the first data after play), hands that picture back
 * for capture (BMP / JPEG of a solid colour), passes stream data to the pre-record callback
 * while recording, keeps the stream clock (start time from the stand-in stream head, speed,
 * pause) and plays local files for one second per recorded data block.
 */
package org.MediaPlayer.PlayM4;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class Player {

    /** Stand-in stream head: magic + start time in millis (see {@link #streamHead(long)}). */
    private static final byte[] HEAD_MAGIC = {'I', 'M', 'K', 'H'};
    public static final int STREAM_HEAD_SIZE = 40;
    /** Bytes of stream data standing for one second of video. */
    public static final int BYTES_PER_SECOND = 1024;
    public static final int PICTURE_WIDTH = 320;
    public static final int PICTURE_HEIGHT = 180;
    private static final int MAX_PORTS = 32;
    private static final int ERR_PARA_OVER = 1;
    private static final int ERR_ORDER = 2;
    private static final int ERR_OPEN_FILE = 7;
    private static final int ERR_BUF_OVER = 11;

    private static final Player INSTANCE = new Player();

    private final Map<Integer, Port> ports = new HashMap<>();
    private final Timer fileTimer = new Timer("PlayM4-file", true);
    private int soundPort = -1;

    public static class MPInteger {
        public int value;
    }

    public static class MPFloat {
        public float fValue;
    }

    public static class MPRect {
        public int left;
        public int top;
        public int right;
        public int bottom;
    }

    public static class MPSystemTime {
        public int year;
        public int month;
        public int day;
        public int hour;
        public int min;
        public int sec;
        public int ms;
    }

    public static class PTZ_PARAM {
        public float ptzPositionX;
        public float ptzPositionY;
    }

    public static class CYCLE_PARAM {
        public float radiusLeft;
        public float radiusRight;
        public float radiusTop;
        public float radiusBottom;
    }

    public static class FISHEYE_PARAM {
        public int updateType;
        public float zoom;
        public float wideScanOffset;
        public PTZ_PARAM ptzParam = new PTZ_PARAM();
        public CYCLE_PARAM cycleParam = new CYCLE_PARAM();
    }

    public static class SRTRANS_ELEMENT {
        public float fAxisX;
        public float fAxisY;
        public float fAxisZ;
        public float fValue;
    }

    public static class SRTRANS_PARAM {
        public int nTransCount;
        public SRTRANS_ELEMENT srtransElement = new SRTRANS_ELEMENT();
    }

    private static class Port {
        int lastError;
        boolean opened;
        boolean playing;
        boolean paused;
        boolean displayed;
        boolean hardDecode;
        long streamStart;
        long clockBase;
        long clockAt;
        int speed;
        SurfaceTexture surface;
        PlayerCallBack.PlayerDisplayCB displayCB;
        PlayerCallBack.PlayerPlayEndCB endCB;
        PlayerCallBack.PlayerFileRefCB fileRefCB;
        PlayerCallBack.PlayerPreRecordCB preRecordCB;
        boolean preRecord;
        File file;
        int fileSeconds;
        TimerTask fileTask;
        final Map<Integer, FISHEYE_PARAM> fec = new HashMap<>();
        boolean fecEnabled;
    }

    public static Player getInstance() {
        return INSTANCE;
    }

    /** Builds the stand-in stream head carrying the stream's start time. */
    public static byte[] streamHead(long startMillis) {
        ByteBuffer buffer = ByteBuffer.allocate(STREAM_HEAD_SIZE);
        buffer.put(HEAD_MAGIC).putLong(startMillis);
        return buffer.array();
    }

    public synchronized int getPort() {
        for (int i = 0; i < MAX_PORTS; i++) {
            if (!ports.containsKey(i)) {
                ports.put(i, new Port());
                return i;
            }
        }
        return -1;
    }

    public synchronized boolean freePort(int port) {
        Port p = ports.remove(port);
        if (p != null && p.fileTask != null) {
            p.fileTask.cancel();
        }
        return p != null;
    }

    public synchronized int getLastError(int port) {
        Port p = ports.get(port);
        return p == null ? ERR_PARA_OVER : p.lastError;
    }

    /**
     * The mode is ignored; this stub only checks that the port exists, while the decoder switches
     * between real-time and file stream modes.
     */
    public synchronized boolean setStreamOpenMode(int port, int mode) {
        return ports.containsKey(port);
    }

    /**
     * The key is not kept and no data is ever decrypted here; this stub only checks the port and
     * that a key was given.
     */
    public synchronized boolean setSecretKey(int port, int type, byte[] key, int keyLen) {
        return ports.containsKey(port) && key != null;
    }

    public synchronized boolean openStream(int port, byte[] head, int headLen, int bufSize) {
        Port p = ports.get(port);
        if (p == null) {
            return false;
        }
        if (head == null || headLen <= 0 || bufSize <= 0) {
            p.lastError = ERR_PARA_OVER;
            return false;
        }
        long start = System.currentTimeMillis();
        ByteBuffer buffer = ByteBuffer.wrap(head, 0, headLen);
        if (headLen >= 12 && buffer.get() == HEAD_MAGIC[0] && buffer.get() == HEAD_MAGIC[1]
                && buffer.get() == HEAD_MAGIC[2] && buffer.get() == HEAD_MAGIC[3]) {
            start = buffer.getLong();
        }
        p.opened = true;
        p.streamStart = start;
        p.speed = 1;
        return true;
    }

    public synchronized boolean closeStream(int port) {
        Port p = ports.get(port);
        if (p == null || !p.opened) {
            return false;
        }
        p.opened = false;
        p.playing = false;
        return true;
    }

    public synchronized boolean openFile(int port, String path) {
        Port p = ports.get(port);
        if (p == null) {
            return false;
        }
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            p.lastError = ERR_OPEN_FILE;
            return false;
        }
        p.file = file;
        p.fileSeconds = (int) Math.max(1, file.length() / BYTES_PER_SECOND);
        p.opened = true;
        p.streamStart = 0;
        p.speed = 1;
        if (p.fileRefCB != null) {
            p.fileRefCB.onFileRefDone(port);
        }
        return true;
    }

    public synchronized boolean closeFile(int port) {
        Port p = ports.get(port);
        if (p == null || p.file == null) {
            return false;
        }
        if (p.fileTask != null) {
            p.fileTask.cancel();
            p.fileTask = null;
        }
        p.file = null;
        p.opened = false;
        p.playing = false;
        return true;
    }

    public boolean inputData(int port, byte[] data, int len) {
        PlayerCallBack.PlayerDisplayCB display = null;
        PlayerCallBack.PlayerPreRecordCB record = null;
        synchronized (this) {
            Port p = ports.get(port);
            if (p == null || !p.opened) {
                return false;
            }
            if (data == null || len <= 0 || len > data.length) {
                p.lastError = ERR_BUF_OVER;
                return false;
            }
            if (p.playing && !p.displayed) {
                p.displayed = true;
                display = p.displayCB;
                draw(p.surface);
            }
            if (p.preRecord) {
                record = p.preRecordCB;
            }
        }
        if (display != null) {
            // The decoder hands over the decoded frame; this stub gives a null buffer of size 0
            // with only the placeholder picture's size.
            display.onDisplay(port, null, 0, PICTURE_WIDTH, PICTURE_HEIGHT, 0, 0, 0);
        }
        if (record != null) {
            record.onPreRecord(port, data, len);
        }
        return true;
    }

    public synchronized boolean resetSourceBuffer(int port) {
        return ports.containsKey(port);
    }

    public synchronized boolean skipErrorData(int port, int skip) {
        return ports.containsKey(port);
    }

    public boolean playEx(int port, SurfaceTexture surface) {
        synchronized (this) {
            Port p = ports.get(port);
            if (p == null || !p.opened) {
                if (p != null) {
                    p.lastError = ERR_ORDER;
                }
                return false;
            }
            p.surface = surface;
            p.playing = true;
            p.paused = false;
            p.displayed = false;
            p.clockBase = p.streamStart;
            p.clockAt = System.currentTimeMillis();
            if (p.file != null) {
                scheduleFirstFrame(port, p);
                scheduleFileEnd(port, p);
            }
        }
        return true;
    }

    /** A file's first picture shows one frame time (40 ms) after play, on the decoder's thread. */
    private void scheduleFirstFrame(final int port, final Port p) {
        fileTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                PlayerCallBack.PlayerDisplayCB display;
                synchronized (Player.this) {
                    if (ports.get(port) != p || !p.playing || p.displayed) {
                        return;
                    }
                    p.displayed = true;
                    display = p.displayCB;
                    draw(p.surface);
                }
                if (display != null) {
                    display.onDisplay(port, null, 0, PICTURE_WIDTH, PICTURE_HEIGHT, 0, 0, 0);
                }
            }
        }, 40);
    }

    public synchronized boolean stop(int port) {
        Port p = ports.get(port);
        if (p == null || !p.playing) {
            return false;
        }
        if (p.fileTask != null) {
            p.fileTask.cancel();
            p.fileTask = null;
        }
        p.playing = false;
        return true;
    }

    public synchronized boolean pause(int port, int pause) {
        Port p = ports.get(port);
        if (p == null || !p.playing) {
            return false;
        }
        boolean toPause = pause == 1;
        if (toPause != p.paused) {
            p.clockBase = clock(p);
            p.clockAt = System.currentTimeMillis();
            p.paused = toPause;
            if (p.file != null) {
                if (toPause && p.fileTask != null) {
                    p.fileTask.cancel();
                    p.fileTask = null;
                } else if (!toPause) {
                    scheduleFileEnd(port, p);
                }
            }
        }
        return true;
    }

    public synchronized boolean fast(int port) {
        return changeSpeed(port, true);
    }

    public synchronized boolean slow(int port) {
        return changeSpeed(port, false);
    }

    public synchronized boolean setVideoWindowEx(int port, int regionNum, SurfaceTexture surface) {
        Port p = ports.get(port);
        if (p == null) {
            return false;
        }
        p.surface = surface;
        if (p.displayed) {
            draw(surface);
        }
        return true;
    }

    public synchronized boolean setDisplayRegionEx(int port, int regionNum, MPRect rect, SurfaceTexture surface,
                                                   int enable) {
        Port p = ports.get(port);
        if (p == null || !p.playing) {
            return false;
        }
        if (rect != null && (rect.right <= rect.left || rect.bottom <= rect.top)) {
            p.lastError = ERR_PARA_OVER;
            return false;
        }
        return true;
    }

    public synchronized boolean setWndEx(int port, int subPort, SurfaceTexture surface) {
        Port p = ports.get(port);
        return p != null && p.fec.containsKey(subPort);
    }

    public synchronized boolean setHardDecode(int port, int hard) {
        Port p = ports.get(port);
        if (p == null) {
            return false;
        }
        p.hardDecode = hard == 1;
        return true;
    }

    public synchronized int getDecoderType(int port) {
        Port p = ports.get(port);
        return p != null && p.hardDecode ? 1 : 0;
    }

    public synchronized boolean renderPrivateData(int port, int type, int render) {
        return ports.containsKey(port);
    }

    public synchronized boolean renderPrivateDataEx(int port, int type, int subType, int render) {
        return ports.containsKey(port);
    }

    public synchronized boolean setOverlayPriInfoFlag(int port, int type, int enable, String fontPath) {
        return ports.containsKey(port);
    }

    public synchronized boolean setCurrentFrameNum(int port, int frame) {
        Port p = ports.get(port);
        if (p == null || p.file == null || frame < 0 || frame > getFileTotalFrames(port)) {
            return false;
        }
        p.clockBase = frame * 1000L / 25;
        p.clockAt = System.currentTimeMillis();
        if (p.playing && !p.paused) {
            scheduleFileEnd(port, p);
        }
        return true;
    }

    public synchronized boolean playSound(int port) {
        if (!ports.containsKey(port)) {
            return false;
        }
        soundPort = port;
        return true;
    }

    public synchronized boolean stopSound() {
        boolean was = soundPort != -1;
        soundPort = -1;
        return was;
    }

    public synchronized boolean getPictureSize(int port, MPInteger width, MPInteger height) {
        Port p = ports.get(port);
        if (p == null || !p.displayed) {
            if (p != null) {
                p.lastError = ERR_ORDER;
            }
            return false;
        }
        width.value = PICTURE_WIDTH;
        height.value = PICTURE_HEIGHT;
        return true;
    }

    /** The shown picture as a 24-bit BMP; with a null buffer only the size needed is given. */
    public synchronized boolean getBMP(int port, byte[] buffer, int bufSize, MPInteger size) {
        Port p = ports.get(port);
        if (p == null || !p.displayed) {
            return false;
        }
        int rowSize = (PICTURE_WIDTH * 3 + 3) & ~3;
        int total = 54 + rowSize * PICTURE_HEIGHT;
        size.value = total;
        if (buffer == null) {
            return true;
        }
        if (bufSize < total || buffer.length < total) {
            p.lastError = ERR_BUF_OVER;
            return false;
        }
        ByteBuffer bmp = ByteBuffer.wrap(buffer).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        bmp.put((byte) 'B').put((byte) 'M').putInt(total).putInt(0).putInt(54)
                .putInt(40).putInt(PICTURE_WIDTH).putInt(PICTURE_HEIGHT).putShort((short) 1).putShort((short) 24)
                .putInt(0).putInt(rowSize * PICTURE_HEIGHT).putInt(2835).putInt(2835).putInt(0).putInt(0);
        for (int y = 0; y < PICTURE_HEIGHT; y++) {
            int row = 54 + y * rowSize;
            for (int x = 0; x < PICTURE_WIDTH; x++) {
                buffer[row + x * 3] = (byte) 0x80;      // blue
                buffer[row + x * 3 + 1] = (byte) 0x50;  // green
                buffer[row + x * 3 + 2] = (byte) 0x20;  // red
            }
        }
        return true;
    }

    /** The shown picture as a JPEG. */
    public synchronized boolean getJPEG(int port, byte[] buffer, int bufSize, MPInteger size) {
        Port p = ports.get(port);
        if (p == null || !p.displayed || buffer == null) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(PICTURE_WIDTH, PICTURE_HEIGHT, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(0x20, 0x50, 0x80));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        byte[] jpeg = out.toByteArray();
        if (jpeg.length > bufSize || jpeg.length > buffer.length) {
            p.lastError = ERR_BUF_OVER;
            return false;
        }
        System.arraycopy(jpeg, 0, buffer, 0, jpeg.length);
        size.value = jpeg.length;
        return true;
    }

    public synchronized boolean getSystemTime(int port, MPSystemTime time) {
        Port p = ports.get(port);
        if (p == null || !p.playing || p.file != null) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(clock(p));
        time.year = calendar.get(Calendar.YEAR);
        time.month = calendar.get(Calendar.MONTH) + 1;
        time.day = calendar.get(Calendar.DAY_OF_MONTH);
        time.hour = calendar.get(Calendar.HOUR_OF_DAY);
        time.min = calendar.get(Calendar.MINUTE);
        time.sec = calendar.get(Calendar.SECOND);
        time.ms = calendar.get(Calendar.MILLISECOND);
        return true;
    }

    public synchronized long getFileTime(int port) {
        Port p = ports.get(port);
        return p == null || p.file == null ? -1 : p.fileSeconds;
    }

    public synchronized int getFileTotalFrames(int port) {
        Port p = ports.get(port);
        return p == null || p.file == null ? -1 : p.fileSeconds * 25;
    }

    public synchronized int getPlayedTime(int port) {
        Port p = ports.get(port);
        if (p == null || p.file == null) {
            return -1;
        }
        return (int) Math.min(p.fileSeconds, (p.playing ? clock(p) : p.clockBase) / 1000);
    }

    public synchronized boolean setDisplayCB(int port, PlayerCallBack.PlayerDisplayCB cb) {
        Port p = ports.get(port);
        if (p == null) {
            return false;
        }
        p.displayCB = cb;
        return true;
    }

    public synchronized boolean setFileRefCB(int port, PlayerCallBack.PlayerFileRefCB cb) {
        Port p = ports.get(port);
        if (p == null) {
            return false;
        }
        p.fileRefCB = cb;
        return true;
    }

    public synchronized boolean setFileEndCB(int port, PlayerCallBack.PlayerPlayEndCB cb) {
        Port p = ports.get(port);
        if (p == null) {
            return false;
        }
        p.endCB = cb;
        return true;
    }

    public synchronized boolean setIVSDrawFunCallback(int port, PlayerCallBack.PlayerIVSDrawFunCB cb) {
        return ports.containsKey(port);
    }

    public synchronized boolean setPreRecordCallBack(int port, PlayerCallBack.PlayerPreRecordCB cb) {
        Port p = ports.get(port);
        if (p == null) {
            return false;
        }
        p.preRecordCB = cb;
        return true;
    }

    public synchronized boolean setPreRecordFlag(int port, boolean flag) {
        Port p = ports.get(port);
        if (p == null || !p.opened) {
            return false;
        }
        p.preRecord = flag;
        return true;
    }

    public synchronized boolean enableFEC(int port) {
        Port p = ports.get(port);
        if (p == null || !p.playing) {
            return false;
        }
        p.fecEnabled = true;
        return true;
    }

    public synchronized boolean disableFEC(int port) {
        Port p = ports.get(port);
        if (p == null || !p.fecEnabled) {
            return false;
        }
        p.fecEnabled = false;
        p.fec.clear();
        return true;
    }

    public synchronized int getPortFEC(int port, int place, int correct) {
        Port p = ports.get(port);
        if (p == null || !p.fecEnabled) {
            return -1;
        }
        int sub = p.fec.size() + 1;
        p.fec.put(sub, new FISHEYE_PARAM());
        return sub;
    }

    public synchronized boolean delPortFEC(int port, int subPort) {
        Port p = ports.get(port);
        return p != null && p.fec.remove(subPort) != null;
    }

    public synchronized boolean getParamFEC(int port, int subPort, FISHEYE_PARAM param) {
        Port p = ports.get(port);
        FISHEYE_PARAM stored = p == null ? null : p.fec.get(subPort);
        if (stored == null || param == null) {
            return false;
        }
        param.updateType = stored.updateType;
        param.zoom = stored.zoom;
        param.wideScanOffset = stored.wideScanOffset;
        param.ptzParam.ptzPositionX = stored.ptzParam.ptzPositionX;
        param.ptzParam.ptzPositionY = stored.ptzParam.ptzPositionY;
        return true;
    }

    public synchronized boolean setParamFEC(int port, int subPort, FISHEYE_PARAM param) {
        Port p = ports.get(port);
        if (p == null || param == null || !p.fec.containsKey(subPort)) {
            return false;
        }
        FISHEYE_PARAM stored = p.fec.get(subPort);
        stored.updateType = param.updateType;
        stored.zoom = param.zoom;
        stored.wideScanOffset = param.wideScanOffset;
        if (param.ptzParam != null) {
            stored.ptzParam.ptzPositionX = param.ptzParam.ptzPositionX;
            stored.ptzParam.ptzPositionY = param.ptzParam.ptzPositionY;
        }
        return true;
    }

    /** Moves the window's PTZ point by the drag (down -> move), giving the new point. */
    public synchronized boolean setPTZ2Window(int port, int subPort, PTZ_PARAM current, PTZ_PARAM down,
                                              PTZ_PARAM move, MPFloat x, MPFloat y) {
        Port p = ports.get(port);
        if (p == null || !p.fec.containsKey(subPort) || current == null || down == null || move == null) {
            return false;
        }
        x.fValue = Math.max(0f, Math.min(1f, current.ptzPositionX + move.ptzPositionX - down.ptzPositionX));
        y.fValue = Math.max(0f, Math.min(1f, current.ptzPositionY + move.ptzPositionY - down.ptzPositionY));
        return true;
    }

    public synchronized boolean setFish3DRotate(int port, int subPort, SRTRANS_PARAM param) {
        Port p = ports.get(port);
        return p != null && p.fec.containsKey(subPort) && param != null;
    }

    private boolean changeSpeed(int port, boolean faster) {
        Port p = ports.get(port);
        if (p == null || !p.playing) {
            return false;
        }
        int speed = faster ? Math.min(16, p.speed * 2) : Math.max(1, p.speed / 2);
        p.clockBase = clock(p);
        p.clockAt = System.currentTimeMillis();
        p.speed = speed;
        return true;
    }

    private long clock(Port p) {
        return p.paused ? p.clockBase : p.clockBase + (System.currentTimeMillis() - p.clockAt) * p.speed;
    }

    private void scheduleFileEnd(final int port, Port p) {
        if (p.fileTask != null) {
            p.fileTask.cancel();
        }
        long left = Math.max(0, p.fileSeconds * 1000L - clock(p)) / Math.max(1, p.speed);
        p.fileTask = new TimerTask() {
            @Override
            public void run() {
                PlayerCallBack.PlayerPlayEndCB end;
                synchronized (Player.this) {
                    Port current = ports.get(port);
                    if (current == null || current.fileTask != this) {
                        return;
                    }
                    current.fileTask = null;
                    end = current.endCB;
                }
                if (end != null) {
                    end.onPlayEnd(port);
                }
            }
        };
        fileTimer.schedule(p.fileTask, left);
    }

    /** Puts the placeholder picture on the window, when there is one. */
    private static void draw(SurfaceTexture surfaceTexture) {
        if (surfaceTexture == null) {
            return;
        }
        Surface surface = new Surface(surfaceTexture);
        try {
            Canvas canvas = surface.lockCanvas(null);
            canvas.drawColor(Color.rgb(0x20, 0x50, 0x80));
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setTextSize(32);
            canvas.drawText("VIDEO", 24, 48, paint);
            surface.unlockCanvasAndPost(canvas);
        } catch (RuntimeException ignored) {
            // the window is gone or not drawable
        } finally {
            surface.release();
        }
    }
}
