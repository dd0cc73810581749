/*
 * Generic callback that reports either a typed result or an integer error code with a message.
 */
package hik.common.isms.vmslogic.data;

public interface InfoCallback<T> {
    void onSuccess(T t);

    void onError(int errorCode, String errorMessage);
}
