package hik.common.ebg.ffmpeg;

import android.os.Handler;
import android.util.Log;

/**
 * FFmpeg 执行类，封装执行命令后的回调处理；
 */
public class FFmpegExecutor {

    private static final String LOG_TAG = "a";
    private Handler handler;

    public FFmpegExecutor(Handler handler) {
        this.handler = handler;
    }


    private boolean canceled = false;

    /**
     * A null cmd returns silently and posts no message to the handler.
     */
    public void executeCommand(final String[] cmd, final String outputPath) {
        if (cmd == null) {
            return;
        }
        FFmpegCmd.execute(cmd, new FFmpegCallback() {
            @Override
            public void onStart() {
                handler.obtainMessage(9012).sendToTarget();
            }

            @Override
            public void onProgress(int progress, int pts) {
                // Forwards raw progress and pts values as arg1 and arg2 of message 1002.
                handler.obtainMessage(1002, progress, pts).sendToTarget();
            }

            @Override
            public void onEnd(int result, String msg) {
                Log.i(LOG_TAG, "handle onEnd...");
                if (result != 0) {
                    Log.e("FFmpegCmd", "转码失败：" + msg);
                }
                // The canceled flag is never set inside this class; a nonzero result posts 2012
                // too, so the success message 1112 goes out only for a finished output file.
                if (canceled || result != 0) {
                    handler.obtainMessage(2012).sendToTarget();
                } else {
                    handler.obtainMessage(1112, outputPath).sendToTarget();
                }
            }
        });
    }

}
