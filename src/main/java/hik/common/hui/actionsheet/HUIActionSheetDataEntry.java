package hik.common.hui.actionsheet;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * ActionSheet的数据接口类
 */
public interface HUIActionSheetDataEntry extends Serializable{

    /**
     * 显示内容
     */
    String getContent();

    /**
     * 图标资源ID
     */
    int getSrc();

    /**
     * 图标位图
     */
    Bitmap getBmp();
}
