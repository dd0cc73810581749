/*
 * Four stream qualities, each with a fixed number from 0 to 3 that follows declaration order.
 * Callers read the stream field, not ordinal().
 */
package hik.common.isms.player.bean;

/**
 * 码流类型，stream 为平台取流参数值
 */
public enum StreamType {
    /** 主码流（高清） */
    MAIN_STREAM_HIGH(0),
    /** 子码流（标清） */
    SUB_STREAM_STANDARD(1),
    /** 第三码流（流畅） */
    SUB_STREAM_LOW(2),
    /** 超清 */
    STREAM_SUPER_CLEAR(3);

    public final int stream;

    StreamType(int stream) {
        this.stream = stream;
    }
}
