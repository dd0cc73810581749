/*
 * Receives either the result or a HikApiException for one asynchronous request.
 */
package hik.common.isms.facedetect.data;

import hik.common.isms.corewrapper.HikApiException;

public interface InfoCallback<T> {
    void onSuccess(T content);

    void onError(HikApiException exception);
}
