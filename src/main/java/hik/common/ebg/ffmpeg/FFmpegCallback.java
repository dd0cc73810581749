package hik.common.ebg.ffmpeg;

public interface FFmpegCallback {
    /**
     * 开始处理回调
     */
    void onStart();

    /**
     * 处理进度回调
     */
    default void onProgress(int progress, int total){}

    /**
     * 处理结束回调
     * @param result    是否正常结束
     * @param msg       若异常，异常详细信息
     */
    void onEnd(int result, String msg);
}
