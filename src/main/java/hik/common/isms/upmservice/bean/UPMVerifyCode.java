package hik.common.isms.upmservice.bean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/** A picture verification code and its id. */
public class UPMVerifyCode {
    private String verifyCodeId;
    private String base64Image;

    public String getVerifyCodeId() {
        return verifyCodeId;
    }

    public String getBase64Image() {
        return base64Image;
    }

    /** The picture of a base64 image (null when there is none). */
    public static Bitmap getBitmap(String base64Image) {
        if (base64Image == null || base64Image.isEmpty()) {
            return null;
        }
        // Base64.DEFAULT accepts line breaks; malformed base64 makes decode throw
        // IllegalArgumentException.
        byte[] bytes = Base64.decode(base64Image, Base64.DEFAULT);
        // decodeByteArray returns null when the bytes are no image format it knows.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
