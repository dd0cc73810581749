package hik.common.ebg.custom.widget.dialog;

import android.widget.Toast;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 悬浮操作提示控件系列
 */
public class TipToast extends Toast {

    protected TipToast() {
        // Built with a null context, so only subclasses or the builder create instances.
        super(null);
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
