package hik.common.hi.core.function.media.entity;

/** A JPEG picture in memory: the first {@code size} bytes of {@code data}, and its picture size. */
public class HiPictureData {
    /**
     * Only the first size bytes are the picture; the array may be longer.
     */
    private final byte[] data;
    /**
     * Writers pass this as a length, so it must not exceed data.length.
     */
    private final int size;
    private final int width;
    private final int height;

    public HiPictureData(byte[] data, int size, int width, int height) {
        this.data = data;
        this.size = size;
        this.width = width;
        this.height = height;
    }

    public byte[] getData() {
        return data;
    }

    public int getSize() {
        return size;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
