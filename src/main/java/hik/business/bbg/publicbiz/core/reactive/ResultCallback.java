package hik.business.bbg.publicbiz.core.reactive;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hik.business.bbg.publicbiz.model.BBGException;

import io.reactivex.disposables.Disposable;

/**
 * 弃用的 异步请求结果回调接口
 */
@Deprecated
public interface ResultCallback<T> {

    /**
     * 成功时的回调
     *
     * @param d      disposable
     * @param result 请求结果
     */
    void onSuccess(@NonNull Disposable d, @Nullable T result);

    /**
     * 失败时的回调
     *
     * @param d         disposable
     * @param exception 异常
     */
    void onFail(@NonNull Disposable d, @NonNull BBGException exception);

}
