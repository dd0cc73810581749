/*
 * Stand-in for the decoder library's callback types (org.MediaPlayer.PlayM4.PlayerCallBack).
 */
package org.MediaPlayer.PlayM4;

/**
 * Declares the decoder's callback interfaces as method signatures only, with no behaviour behind
 * them.
 */
public class PlayerCallBack {

    public interface PlayerDisplayCB {
        void onDisplay(int nPort, byte[] data, int nDataLen, int nWidth, int nHeight, int nFrameTime,
                       int nDataType, int reserved);
    }

    public interface PlayerFileRefCB {
        void onFileRefDone(int nPort);
    }

    public interface PlayerPlayEndCB {
        void onPlayEnd(int nPort);
    }

    public interface PlayerIVSDrawFunCB {
        void onIVSDrawFun(int nPort, int nIvsHandle, int nDataType, int nChan, int nW, int nH, int strLength,
                          int reserved, int pSerialDataType, byte[] strInfo);
    }

    public interface PlayerPreRecordCB {
        void onPreRecord(int nPort, byte[] data, int nDataLen);
    }
}
