package hik.common.bbg.picktime.model;

import androidx.annotation.NonNull;

/**
 * 时间选择模块的数据记录包装
 */
public interface Promotion {

    /**
     * 界面上的呈现形式
     */
    @NonNull
    String getDisplayText();

    /**
     * 返回结果的呈现形式
     */
    @NonNull
    String[] getResultText();

}
