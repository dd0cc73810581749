package hik.common.ebg.custom.widget.dialog;

import android.content.Context;
import android.widget.Toast;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 悬浮操作提示控件系列
 */
public class TipToast extends Toast {

    protected TipToast(Context context) {
        // Only subclasses or the builder create instances, with the context they show in.
        super(context);
    }

    public static class Builder {

        /**
         * Source-only annotation, so it is removed at compile time and has no runtime cost.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface IconType {
        }

    }

}
