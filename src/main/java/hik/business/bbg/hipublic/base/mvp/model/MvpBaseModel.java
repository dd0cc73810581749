/*
 * Model base that keeps the Context passed to its constructor and returns it from getContext.
 */
package hik.business.bbg.hipublic.base.mvp.model;

import android.content.Context;

public class MvpBaseModel implements IModel {

    private Context context;

    public MvpBaseModel(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
