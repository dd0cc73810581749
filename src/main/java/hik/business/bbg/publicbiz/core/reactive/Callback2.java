/*
 * Two-outcome callback: onResult receives the value, and onFailure receives a non-null
 * BBGException describing the error.
 */
package hik.business.bbg.publicbiz.core.reactive;

import androidx.annotation.NonNull;

import hik.business.bbg.publicbiz.model.BBGException;

public interface Callback2<T> {

    void onResult(T t);

    void onFailure(@NonNull BBGException exception);

}
