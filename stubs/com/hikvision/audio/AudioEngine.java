/*
 * Stand-in for the talk audio engine (com.hikvision.audio.AudioEngine).
 * There is no microphone or speaker: the engine keeps its state, takes played data and, while
 * recording, hands one block of silence per 40 ms frame to the record callback. Return codes
 * follow the engine's convention (0 ok, -1 error).
 */
package com.hikvision.audio;

import java.util.Timer;
import java.util.TimerTask;

public class AudioEngine {
    private static final int OK = 0;
    private static final int ERROR = -1;

    private final int mode;
    private boolean opened;
    private AudioCodecParam recordParam;
    private AudioCodecParam playParam;
    private AudioEngineCallBack.RecordDataCallBack recordCallBack;
    private boolean playing;
    private Timer recordTimer;

    public AudioEngine(int mode) {
        this.mode = mode;
    }

    public synchronized int open() {
        if (opened) {
            return ERROR;
        }
        opened = true;
        return OK;
    }

    public synchronized int setAudioParam(AudioCodecParam param, int direction) {
        if (!opened || param == null) {
            return ERROR;
        }
        if (direction == 1) {
            recordParam = param;
        } else if (direction == 2) {
            playParam = param;
        } else {
            return ERROR;
        }
        return OK;
    }

    /** type 2: recorded data callback */
    public synchronized int setAudioCallBack(AudioEngineCallBack.RecordDataCallBack callBack, int type) {
        if (!opened || type != 2) {
            return ERROR;
        }
        recordCallBack = callBack;
        return OK;
    }

    public synchronized int startPlay() {
        if (!opened || playParam == null) {
            return ERROR;
        }
        playing = true;
        return OK;
    }

    public synchronized int stopPlay() {
        playing = false;
        return OK;
    }

    public synchronized int startRecord() {
        if (!opened || recordParam == null || recordTimer != null) {
            return ERROR;
        }
        final int frameBytes = Math.max(1, recordParam.nSampleRate * recordParam.nBitWidth * recordParam.nChannel / 25);
        recordTimer = new Timer("AudioEngine-record", true);
        recordTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                AudioEngineCallBack.RecordDataCallBack callBack;
                synchronized (AudioEngine.this) {
                    callBack = recordCallBack;
                }
                if (callBack != null) {
                    callBack.onRecordDataCallBack(new byte[frameBytes], frameBytes);
                }
            }
        }, 40, 40);
        return OK;
    }

    public synchronized int stopRecord() {
        if (recordTimer == null) {
            return ERROR;
        }
        recordTimer.cancel();
        recordTimer = null;
        return OK;
    }

    public synchronized int inputData(byte[] data, int size) {
        return playing && data != null && size > 0 && size <= data.length ? OK : ERROR;
    }

    public synchronized int close() {
        stopRecord();
        playing = false;
        opened = false;
        return OK;
    }
}
