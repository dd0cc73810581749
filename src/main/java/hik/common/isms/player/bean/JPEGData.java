/*
 * JPEG bytes, a size field kept apart from the array, and the original dimensions.
 */
package hik.common.isms.player.bean;

/**
 * 抓图数据
 */
public class JPEGData {
    public byte[] mJpegBuffer;
    public int mJpegSize;
    public int mOriginalWidth;
    public int mOriginalHeight;
}
