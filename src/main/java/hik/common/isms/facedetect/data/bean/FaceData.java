/*
 * Holds the results of one run of android.media.FaceDetector together with the bitmap it searched.
 * The setters store references as given.
 */
package hik.common.isms.facedetect.data.bean;

import android.graphics.Bitmap;
import android.media.FaceDetector;

/**
 * Faces the phone's own detector found in a picture, with the picture.
 */
public class FaceData {
    /**
     * Kept apart from the faces array; nothing here keeps this count equal to the number of
     * non-null faces.
     */
    private int faceNumber;
    private FaceDetector.Face[] faces;
    private Bitmap bitmap;

    public int getFaceNumber() {
        return faceNumber;
    }

    public void setFaceNumber(int faceNumber) {
        this.faceNumber = faceNumber;
    }

    public FaceDetector.Face[] getFaces() {
        return faces;
    }

    public void setFaces(FaceDetector.Face[] faces) {
        this.faces = faces;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
