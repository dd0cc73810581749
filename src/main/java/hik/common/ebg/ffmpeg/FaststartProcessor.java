/*
 * Checks a source video path and, for an mp4, has FFmpegExecutor copy it with the moov atom moved
 * to the front into a new file beside the source. Outcomes reach the caller only as messages on
 * the Handler given at construction; rejected input shows a toast, or returns silently when the
 * file is missing.
 */
package hik.common.ebg.ffmpeg;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import java.io.File;

public class FaststartProcessor {
    private FFmpegExecutor executor;

    public FaststartProcessor(Handler mediaProcessHandler) {
        executor = new FFmpegExecutor(mediaProcessHandler);
    }

    public void moveMoovAtomToFront(Context context, String srcFile) {
        if (!VideoFileUtil.fileExists(srcFile)) return;
        if (!VideoFileUtil.isVideoFile(srcFile)) {
            Toast.makeText(context, "非视频文件", Toast.LENGTH_SHORT).show();
            return;
        }
        // This test is case-sensitive, so "clip.MP4" is refused here even though isVideoFile
        // accepted it.
        if (!srcFile.endsWith("mp4")) {
            Toast.makeText(context, "该视频不是mp4,无法进行moov前移操作", Toast.LENGTH_SHORT).show();
            return;
        }
        String dirPath = VideoFileUtil.getParentDir(srcFile);
        // The output goes in the same directory with a "moov" prefix, e.g. /sdcard/a.mp4 becomes
        // /sdcard/moova.mp4.
        String outFileName = "moov" + VideoFileUtil.getFileName(srcFile);
        String outFilePath = dirPath + File.separator + outFileName;
        String[] cmd = FaststartCommandBuilder.buildCommand(srcFile, outFilePath);
        if (executor != null && cmd != null) {
            executor.executeCommand(cmd, outFilePath);
        }
    }

}
