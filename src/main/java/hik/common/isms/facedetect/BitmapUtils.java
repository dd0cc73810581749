package hik.common.isms.facedetect;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

/**
 * Pictures in the form the face library reads.
 */
class BitmapUtils {

    private BitmapUtils() {
    }

    /** The picture as NV21 (YUV 4:2:0): a full luminance plane, then interleaved V/U per 2x2 block. */
    static byte[] getYUVByBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        // Luma takes width*height; chroma holds one V/U pair per 2x2 block, rounded up: 5x3 gives
        // 15 + 2*3*2 = 27 bytes.
        byte[] yuv = new byte[width * height + 2 * ((width + 1) / 2) * ((height + 1) / 2)];
        int uvIndex = width * height;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int color = argb[j * width + i];
                int r = (color >> 16) & 0xff;
                int g = (color >> 8) & 0xff;
                int b = color & 0xff;
                // BT.601 limited-range integer formula; for 8-bit RGB, Y stays within 16..235.
                int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                yuv[j * width + i] = (byte) Math.max(0, Math.min(255, y));
                // Chroma comes from the top-left pixel of each block, not an average of the four.
                if (j % 2 == 0 && i % 2 == 0) {
                    int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                    int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                    // NV21 puts V before U.
                    yuv[uvIndex++] = (byte) Math.max(0, Math.min(255, v));
                    yuv[uvIndex++] = (byte) Math.max(0, Math.min(255, u));
                }
            }
        }
        return yuv;
    }

    /** The JPEG turned by the given degrees, and mirrored left to right when it comes from the front camera. */
    static Bitmap rotateBitmap(int degree, byte[] jpeg, boolean mirror) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        if (mirror) {
            // Applied after the turn, so the flip is left to right in the turned picture.
            matrix.postScale(-1, 1);
        }
        // createBitmap shifts the result into view, so 90 or 270 degrees swap width and height.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
