package hik.business.ebg.fcphone.internal.entity;

import android.graphics.Bitmap;

/**
 * A compressed face photo: the JPEG bytes and the picture decoded from them.
 */
public class CompressBean {
    public Bitmap bitmap;
    /**
     * FaceCaptureActivity saves these bytes, not the bitmap, to disk.
     */
    public byte[] byteArray;
}
