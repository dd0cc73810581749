/*
 * Holds compression settings and passes them to BitmapCompressor.compressToFile. The defaults are
 * 720x960, JPEG, ARGB_8888 and quality 80. The nested builder mutates one instance and returns it
 * from build, so setter calls made after build change a compressor that has already been returned.
 */
package hik.business.ebg.patrolphone.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class ImageCompressor {
    private float maxWidth = 720.0F;
    private float maxHeight = 960.0F;
    private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
    private Bitmap.Config config = Bitmap.Config.ARGB_8888;
    private int quality = 80;
    /**
     * Used as the parent directory by buildOutputPath, which creates it if it is missing.
     */
    private String outputPath;
    /**
     * A null prefix and fileName make buildOutputPath name the output after the source image's
     * display name.
     */
    private String prefix;
    private String fileName;


    private ImageCompressor() {
        outputPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "compress.jpg";
    }

    public File compressFile(File file, Context ctx) {
        return BitmapCompressor.compressToFile(ctx, Uri.fromFile(file), maxWidth, maxHeight, format, config, quality, outputPath, prefix, fileName);
    }

    public static class CompressorBuilder {
        private ImageCompressor compressor;

        public CompressorBuilder() {
            compressor = new ImageCompressor();
        }

        public CompressorBuilder setMaxWidth(float width) {
            compressor.maxWidth = width;
            return this;
        }

        public CompressorBuilder setMaxHeight(float height) {
            compressor.maxHeight = height;
            return this;
        }

        public CompressorBuilder setFormat(Bitmap.CompressFormat format) {
            compressor.format = format;
            return this;
        }

        public CompressorBuilder setQuality(int quality) {
            compressor.quality = quality;
            return this;
        }

        public CompressorBuilder setOutputPath(String outputPath) {
            compressor.outputPath = outputPath;
            return this;
        }

        public ImageCompressor build() {
            return compressor;
        }
    }

}
