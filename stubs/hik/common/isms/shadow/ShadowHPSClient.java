/*
 * Stand-in for the native streaming-client libraries behind hik.common.isms.hpsclient.HPSClient
 * (libHPSClient, libHPSClientSDK, libSystemTransform, libhpr, libssl, libcrypto): a Robolectric
 * shadow of HPSClient's native methods (listed in robolectric.properties), so the wrapper itself
 * runs as written. No streaming server is reached: a session started on an rtsp:// url sends the
 * stand-in decoder's stream head and then one data block a second; a playback ends with
 * STREAM_PLAYBACK_FINISH when its clock passes the end time; talk sessions take voice data.
 * Error numbers: 0x0101 not initialised, 0x0102 bad session, 0x0103 bad parameter.
 */
package hik.common.isms.shadow;

import hik.common.isms.hpsclient.AbsTime;
import hik.common.isms.hpsclient.AudioParam;
import hik.common.isms.hpsclient.HPSClient;
import hik.common.isms.hpsclient.HPSDataCallback;
import hik.common.isms.hpsclient.HPSVoiceDataCallBack;

import org.MediaPlayer.PlayM4.Player;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@Implements(value = HPSClient.class, isInAndroidSdk = false)
public class ShadowHPSClient {
    static final int ERR_NOT_INIT = 0x0101;
    static final int ERR_SESSION = 0x0102;
    static final int ERR_PARAM = 0x0103;

    private static final Object LOCK = new Object();
    private static final Map<Integer, Session> SESSIONS = new HashMap<>();
    private static final Timer TIMER = new Timer("HPSClient-stream", true);
    private static boolean sInited;
    private static int sNextSession = 1;

    private static class Session {
        int lastError;
        TimerTask task;
        boolean paused;
        float rate = 1;
        long clock;
        long endTime = Long.MAX_VALUE;
        HPSDataCallback dataCallback;
        String url;
    }

    @Implementation
    protected static void __staticInitializer__() {
        // the native libraries are not loaded
    }

    @Implementation
    protected boolean initLib(boolean softWorkThread) {
        synchronized (LOCK) {
            sInited = true;
            return true;
        }
    }

    @Implementation
    protected boolean finishLib() {
        synchronized (LOCK) {
            for (Session session : SESSIONS.values()) {
                cancel(session);
            }
            SESSIONS.clear();
            sInited = false;
            return true;
        }
    }

    @Implementation
    protected int createSession() {
        synchronized (LOCK) {
            if (!sInited) {
                return -1;
            }
            int id = sNextSession++;
            SESSIONS.put(id, new Session());
            return id;
        }
    }

    @Implementation
    protected boolean destroySession(int session) {
        synchronized (LOCK) {
            Session s = SESSIONS.remove(session);
            if (s != null) {
                cancel(s);
            }
            return s != null;
        }
    }

    @Implementation
    protected int getLastError(int session) {
        synchronized (LOCK) {
            Session s = SESSIONS.get(session);
            if (!sInited) {
                return ERR_NOT_INIT;
            }
            return s == null ? ERR_SESSION : s.lastError;
        }
    }

    @Implementation
    protected boolean startRealPlay(int session, HPSDataCallback callback, String url, String sdp, int sdpSize) {
        return stream(session, callback, url, System.currentTimeMillis(), Long.MAX_VALUE);
    }

    @Implementation
    protected boolean playbackByTime(int session, HPSDataCallback callback, String url, String range, int rangeSize,
                                     AbsTime start, AbsTime end) {
        return stream(session, callback, url, toMillis(start), toMillis(end));
    }

    @Implementation
    protected boolean playbackByTimeEx(int session, HPSDataCallback callback, String url, String range, int rangeSize,
                                       String start, String end) {
        long from = parse(start);
        long to = parse(end);
        if (from < 0 || to < 0) {
            return fail(session, ERR_PARAM);
        }
        return stream(session, callback, url, from, to);
    }

    @Implementation
    protected boolean randomPlayByAbs(int session, AbsTime start, AbsTime end) {
        synchronized (LOCK) {
            Session s = SESSIONS.get(session);
            if (s == null || s.dataCallback == null) {
                return fail(session, ERR_SESSION);
            }
            return stream(session, s.dataCallback, s.url, toMillis(start), toMillis(end));
        }
    }

    @Implementation
    protected boolean startVoiceTalk(int session, HPSVoiceDataCallBack callback, String url, String sdp, int sdpSize) {
        synchronized (LOCK) {
            Session s = SESSIONS.get(session);
            if (s == null) {
                return false;
            }
            if (!url.startsWith("rtsp://")) {
                s.lastError = ERR_PARAM;
                return false;
            }
            s.url = url;
            return true;
        }
    }

    @Implementation
    protected boolean getAudioInfo(int session, AudioParam param) {
        synchronized (LOCK) {
            if (!SESSIONS.containsKey(session) || param == null) {
                return fail(session, ERR_PARAM);
            }
            // G.711 mu-law
            param.encodeType = 0xC001;
            return true;
        }
    }

    @Implementation
    protected boolean sendVoiceData(int session, byte[] data, int size) {
        synchronized (LOCK) {
            return SESSIONS.containsKey(session) && data != null && size > 0;
        }
    }

    @Implementation
    protected boolean pause(int session) {
        return setPaused(session, true);
    }

    @Implementation
    protected boolean resume(int session) {
        return setPaused(session, false);
    }

    @Implementation
    protected boolean stop(int session) {
        synchronized (LOCK) {
            Session s = SESSIONS.get(session);
            if (s == null) {
                return false;
            }
            cancel(s);
            return true;
        }
    }

    @Implementation
    protected boolean changeRate(int session, float rate) {
        synchronized (LOCK) {
            Session s = SESSIONS.get(session);
            if (s == null || rate <= 0) {
                return fail(session, ERR_PARAM);
            }
            s.rate = rate;
            return true;
        }
    }

    @Implementation
    protected boolean setExtractFrame(int session, int keyFrame) {
        return exists(session);
    }

    @Implementation
    protected boolean forceIFrame(int session) {
        return exists(session);
    }

    @Implementation
    protected boolean setRtspTimeout(int session, int timeout) {
        return exists(session);
    }

    @Implementation
    protected boolean recordStream(int session, String fileName) {
        return exists(session) && fileName != null;
    }

    private static boolean exists(int session) {
        synchronized (LOCK) {
            return SESSIONS.containsKey(session);
        }
    }

    private static boolean fail(int session, int error) {
        synchronized (LOCK) {
            Session s = SESSIONS.get(session);
            if (s != null) {
                s.lastError = error;
            }
            return false;
        }
    }

    private static boolean setPaused(int session, boolean paused) {
        synchronized (LOCK) {
            Session s = SESSIONS.get(session);
            if (s == null || s.task == null) {
                return fail(session, ERR_SESSION);
            }
            s.paused = paused;
            return true;
        }
    }

    private static boolean stream(final int session, final HPSDataCallback callback, String url, long start, long end) {
        synchronized (LOCK) {
            final Session s = SESSIONS.get(session);
            if (s == null) {
                return false;
            }
            if (url == null || !url.startsWith("rtsp://") || start < 0 || end <= start) {
                s.lastError = ERR_PARAM;
                return false;
            }
            cancel(s);
            s.dataCallback = callback;
            s.url = url;
            s.clock = start;
            s.endTime = end;
            s.paused = false;
            final byte[] head = Player.streamHead(start);
            s.task = new TimerTask() {
                private boolean headSent;

                @Override
                public void run() {
                    int type;
                    synchronized (LOCK) {
                        if (s.task != this || s.paused) {
                            return;
                        }
                        if (!headSent) {
                            type = HPSClient.STREAM_HEAD;
                        } else if (s.clock >= s.endTime) {
                            type = HPSClient.STREAM_PLAYBACK_FINISH;
                            ShadowHPSClient.cancel(s);
                        } else {
                            type = HPSClient.STREAM_DATA;
                            s.clock += (long) (1000 * s.rate);
                        }
                    }
                    if (type == HPSClient.STREAM_HEAD) {
                        headSent = true;
                        callback.onHPSStreamData(session, type, head, head.length);
                        type = HPSClient.STREAM_DATA;
                    }
                    if (type == HPSClient.STREAM_DATA) {
                        byte[] data = new byte[Player.BYTES_PER_SECOND];
                        callback.onHPSStreamData(session, type, data, data.length);
                    } else {
                        callback.onHPSStreamData(session, type, new byte[0], 0);
                    }
                }
            };
            TIMER.schedule(s.task, 50, 1000);
            return true;
        }
    }

    private static void cancel(Session s) {
        if (s.task != null) {
            s.task.cancel();
            s.task = null;
        }
    }

    private static long toMillis(AbsTime time) {
        if (time == null || time.getYear() <= 0) {
            return -1;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(time.getYear(), time.getMonth() - 1, time.getDay(), time.getHour(), time.getMinute(),
                time.getSecond());
        return calendar.getTimeInMillis();
    }

    /** ISO-8601 with or without offset, or the compact yyyyMMdd'T'HHmmss'Z' form. */
    private static long parse(String time) {
        if (time == null) {
            return -1;
        }
        try {
            return OffsetDateTime.parse(time).toInstant().toEpochMilli();
        } catch (RuntimeException ignored) {
            // try the next form
        }
        try {
            return LocalDateTime.parse(time).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        } catch (RuntimeException ignored) {
            // try the next form
        }
        try {
            return LocalDateTime.parse(time, DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss'Z'"))
                    .atZone(ZoneId.of("UTC")).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
