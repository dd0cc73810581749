package hik.common.isms.vmslogic.data.bean;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 排序：0 时间升序，1 时间降序
 */
@IntDef({0, 1})
@Retention(RetentionPolicy.SOURCE)
public @interface SortType {
}
