/*
 * Receives either the successful data or a BBGException from an asynchronous call.
 */
package hik.business.bbg.publicbiz.util.rxjava;

import androidx.annotation.NonNull;

import hik.business.bbg.publicbiz.model.BBGException;

public interface DataCallback<T> {

    void onCallSuccess(T data);

    void onCallFail(@NonNull BBGException e);

}
