/*
 * Scales and re-encodes an image file. compressToFile builds the output path, opens the output
 * stream, asks decodeSampledBitmap for a bitmap that fits the maximum width and height, and
 * compresses it into the stream. decodeSampledBitmap first reads only the image bounds and
 * computes target dimensions that keep the aspect ratio. It then picks a sampling factor with
 * calculateInSampleSize, so the full-size image is never decoded. Finally it draws the sampled
 * bitmap scaled onto a bitmap of the exact target size and rotates it by the EXIF orientation,
 * while UriUtils supplies the file path and display name.
 */
package hik.business.ebg.patrolphone.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapCompressor {
    /**
     * Returns null when no dimensions can be found. Otherwise the result is no larger than
     * maxWidth by maxHeight before rotation, so a 90 or 270 degree EXIF rotation swaps its width
     * and height.
     */
    static Bitmap decodeSampledBitmap(Context context, Uri imageUri, float maxWidth, float maxHeight, Bitmap.Config bitmapConfig) {
        String filePath = UriUtils.getFilePath(context, imageUri);
        // 只读取图片尺寸
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap img = BitmapFactory.decodeFile(filePath, options);
        Bitmap scaledBitmap = null;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled. If decodeFile gave
        // no bitmap, the bounds are read again through a stream of the same path, and exceptions
        // are printed without stopping the method.
        if (img == null) {
            try {
                FileInputStream fileInputStream = new FileInputStream(filePath);
                BitmapFactory.decodeStream(fileInputStream, null, options);
                fileInputStream.close();
            } catch (FileNotFoundException fileNotFoundException) {
                fileNotFoundException.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;

        //解码出bitmap图赋值给actual尺寸，outHeight outWidth 值为-1
        if (actualHeight == -1 || actualWidth == -1) {
            try {
                ExifInterface exif = new ExifInterface(filePath);
                actualHeight = exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 1);
                actualWidth = exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // As a last resort the whole file is decoded just to measure it. If that also fails there
        // is nothing to scale, so null is returned.
        if (actualWidth <= 0 || actualHeight <= 0) {
            Bitmap bitmap = null;
            bitmap = BitmapFactory.decodeFile(filePath);
            if (bitmap == null) {
                return null;
            }
            //再选不到宽高，就认为这是张异常的图片，返回空
            actualWidth = bitmap.getWidth();
            actualHeight = bitmap.getHeight();
        }

        // 按比例计算缩放后的图片大小
        float imgRatio = actualWidth / (float) actualHeight;//原图片的宽高比
        float maxRatio = maxWidth / maxHeight;//最大尺寸的宽高比

        //计算实际缩放比例
        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            // With the default 720 by 960 limit, a 4000x3000 image has ratio 1.33, above 0.75, so
            // it is width-bound: scale 720/4000 = 0.18 gives 720x540. A 3000x4000 image matches
            // 0.75 exactly and becomes 720x960. Images already inside both limits keep their size.
            if (imgRatio < maxRatio) {
                imgRatio = maxHeight / actualHeight;
                actualWidth = (int) (imgRatio * actualWidth);
                actualHeight = (int) maxHeight;
            } else if (imgRatio > maxRatio) {
                imgRatio = maxWidth / actualWidth;
                actualHeight = (int) (imgRatio * actualHeight);
                actualWidth = (int) maxWidth;
            } else {
                actualHeight = (int) maxHeight;
                actualWidth = (int) maxWidth;
            }
        }

        // 计算inSampleSize的值
        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);

        //使用这个inSampleSize的值来解析bitmap
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // Gives the decoder a 16 KB scratch buffer for this decode.
        options.inTempStorage = new byte[16 * 1024];

        try {
            // This decode refills options.outWidth and outHeight with the sampled size, which the
            // scaling ratios below depend on.
            img = BitmapFactory.decodeFile(filePath, options);
            if (img == null) {
                try {
                    FileInputStream fileInputStream = new FileInputStream(filePath);
                    img = BitmapFactory.decodeStream(fileInputStream, null, options);
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();

        }
        if (actualHeight <= 0 || actualWidth <= 0) {
            return null;
        }
        try {
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, bitmapConfig);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }
        // Stretches the sampled bitmap to the exact target size. For example, a 1000-pixel-wide
        // decode drawn into a 720-pixel target gives ratioX 0.72.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, 0, 0);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(img, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        //图片旋转
        try {
            ExifInterface exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);

            // EXIF orientation codes 6, 3 and 8 map to clockwise rotations of 90, 180 and 270
            // degrees. Any other value leaves the identity matrix, so the bitmap is copied
            // unrotated, and a failed EXIF read returns the scaled bitmap as is.
            Matrix matrix = new Matrix();
            if (orientation == 6) {
                matrix.postRotate(90);
            } else if (orientation == 3) {
                matrix.postRotate(180);
            } else if (orientation == 8) {
                matrix.postRotate(270);
            }
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);

        } catch (IOException e) {
            e.printStackTrace();
        }

        return scaledBitmap;
    }

    /**
     * Returns a File for the built path whether or not a bitmap was written. The output stream is
     * opened before decoding, so a decode that yields null leaves an empty file.
     */
    static File compressToFile(Context context, Uri imageUri, float maxWidth, float maxHeight, Bitmap.CompressFormat compressFormat, Bitmap.Config bitmapConfig, int quality, String parentPath, String prefix, String newFileName) {
        String filename = buildOutputPath(context, parentPath, imageUri, compressFormat.name().toLowerCase(), prefix, newFileName);

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(filename);
            try {
                Bitmap newBitmap = decodeSampledBitmap(context, imageUri, maxWidth, maxHeight, bitmapConfig);

                if (newBitmap != null) {
                    // quality matters for lossy formats such as JPEG; Bitmap.compress ignores it
                    // for PNG.
                    newBitmap.compress(compressFormat, quality, out);
                }
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        } catch (IOException exception) {
            exception.printStackTrace();
        }

        return new File(filename);
    }

    /**
     * 计算出需要的inSampleSize的值
     *
     * @param options   options
     * @param reqWidth  目标的宽度
     * @param reqHeight 目标的高度
     * @return inSampleSize value
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // Takes the smaller of the two rounded ratios, so the less reduced side sets the factor.
        // For example, 3000/540 and 4000/720 both round to 6.
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        // 压缩后的图片占用的内存不能超过最终内存的两倍
        final float totalPixels = width * height;
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;
        // Example: 4000x3000 is 12,000,000 pixels and the cap for 720x540 is 777,600. At factor 6
        // the 333,333 sampled pixels are under the cap, so the loop adds nothing.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }
        return inSampleSize;
    }

    /**
     * Creates the parent directory if missing and returns parent/name.ext, where ext is the
     * lowercased CompressFormat name such as "jpeg".
     */
    private static String buildOutputPath(Context context, String parent, Uri uri, String ext, String prefix, String fileName) {
        File file = new File(parent);
        if (!file.exists()) {
            file.mkdirs();
        }
        prefix = TextUtils.isEmpty(prefix) ? "" : prefix;
        // Without an explicit name, the prefix is joined to the source display name minus its
        // extension. Prefix "c_" and "IMG_1.jpg" give "c_IMG_1", so the output is "c_IMG_1.jpeg"
        // for JPEG.
        fileName = TextUtils.isEmpty(fileName) ? prefix + UriUtils.splitExtension(UriUtils.getDisplayName(context, uri))[0] : fileName;
        return file.getAbsolutePath() + File.separator + fileName + "." + ext;
    }
}
