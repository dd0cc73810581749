/*
 * Int constants restricting selectable times to any, past-only or future-only; retained in class
 * files only.
 */
package hik.common.bbg.picktime.view;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 限制的时间模式
 */
@Retention(RetentionPolicy.CLASS)
public @interface TimeMode {

    int ALLOW_ALL = 0;
    int PAST_ONLY = 1;
    int FUTURE_ONLY = 2;

}
