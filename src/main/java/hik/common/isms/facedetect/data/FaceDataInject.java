/*
 * Hands callers the remote implementation of FaceDetectDataSource, a new instance on each call.
 */
package hik.common.isms.facedetect.data;

public class FaceDataInject {
    public static FaceDetectDataSource provideRemoteFaceDetectDataSource() {
        return RemoteFaceDetectDataSource.getRemoteFaceDetectDataSource();
    }
}
