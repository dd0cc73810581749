package hik.common.bbg.picktime.view;

import androidx.annotation.NonNull;

import java.util.Date;

/**
 * 确定操作接口
 */
public interface ActionConfirm {

    /**
     * 确定操作的回调方法
     */
    void onConfirm(@NonNull Date... dates);

}
