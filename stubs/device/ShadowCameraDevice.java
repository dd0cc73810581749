/*
 * Stand-in for the phone's camera (android.hardware.Camera) under Robolectric, registered in
 * robolectric.properties: one front camera, built on Robolectric's ShadowCamera. Its preview is a
 * still frame shown on the surface the app hands it (ShadowPreviewSurface), and takePicture
 * delivers that frame as a JPEG: a face-like figure on a grey ground. No real camera runs.
 */
package device;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

@Implements(Camera.class)
public class ShadowCameraDevice extends ShadowCamera {
    private static final int WIDTH = 480;
    private static final int HEIGHT = 640;

    @RealObject
    private Camera camera;
    private SurfaceHolder display;

    @Implementation
    protected static int getNumberOfCameras() {
        return 1;
    }

    @Implementation
    protected static void getCameraInfo(int id, Camera.CameraInfo info) {
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Any id gives this camera; a real device describes each of its cameras.
        info.orientation = 270;
    }

    @Override
    @Implementation
    protected void setPreviewDisplay(SurfaceHolder holder) {
        super.setPreviewDisplay(holder);
        display = holder;
    }

    /** The preview shows the frame on the view of the surface it was given. */
    @Override
    @Implementation
    protected void startPreview() {
        super.startPreview();
        View view = ShadowPreviewSurface.viewOf(display);
        if (view != null) {
            view.post(() -> view.setBackground(new BitmapDrawable(view.getResources(), frame())));
        }
    }

    @Override
    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        // Calls back at once, preview still running; a real Camera calls back later and stops the
        // preview.
        if (shutter != null) {
            shutter.onShutter();
        }
        if (jpeg != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            frame().compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }

    /** A grey ground with a light oval face in the middle, dark hair, eyes and mouth. */
    static Bitmap frame() {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(0x70, 0x78, 0x80));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(0x30, 0x24, 0x20));
        canvas.drawOval(new RectF(140, 130, 340, 330), paint);
        paint.setColor(Color.rgb(0xF0, 0xC8, 0xA8));
        canvas.drawOval(new RectF(150, 170, 330, 430), paint);
        paint.setColor(Color.rgb(0x20, 0x20, 0x20));
        canvas.drawCircle(205, 270, 14, paint);
        canvas.drawCircle(275, 270, 14, paint);
        paint.setColor(Color.rgb(0xB0, 0x40, 0x40));
        canvas.drawRect(210, 360, 270, 374, paint);
        return bitmap;
    }
}
