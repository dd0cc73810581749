package hik.business.bbg.publicbiz.util.rxjava;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hik.business.bbg.publicbiz.model.BBGException;

import io.reactivex.disposables.Disposable;

/**
 * @Description: 已废弃,见DataCallback。
 */
@Deprecated
public interface Callback<T> {

    /**
     * 成功回调。返回数据如果为空，则data为null。
     *
     * @param disposable
     * @param data:      返回的数据。
     */
    void onSuccess(@NonNull Disposable disposable, @Nullable T data);

    /**
     * 失败回调。
     *
     * @param disposable
     * @param e:         异常类。
     */
    void onFail(@NonNull Disposable disposable, @NonNull BBGException e);

}
