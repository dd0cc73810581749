package hik.common.ebg.scrawl.core.sticker;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

/**
 * 贴片接口
 *
 */
public interface IMGStickerPortrait {
    /**
     * Registered through registerCallback. Each method receives the sticker typed as both a View
     * and an IMGSticker, so a receiver can handle it as a view and query its sticker state.
     */
    interface Callback {
        /**
         * 贴片准备显示
         */
        <V extends View & IMGSticker> void onShowing(V v);

        /**
         * 贴片被移除
         */
        <V extends View & IMGSticker> boolean onRemove(V v);

        /**
         * 贴片被隐藏
         */
        <V extends View & IMGSticker> void onDismiss(V v);
    }

    /**
     * 固定贴片坐标
     */
    void onSticker(Canvas canvas);

    /**
     * 获取贴片的位置
     */
    RectF getFrame();

    /**
     * 是否处于显示状态
     */
    boolean isShowing();

    /**
     * 准备显示贴片
     *
     * @return true if show成功
     */
    boolean show();

    /**
     * 删除当前贴片
     *
     * @return true if remove成功
     */
    boolean remove();

    /**
     * 隐藏当前贴片
     *
     * @return true if dismiss成功
     */
    boolean dismiss();

    /**
     * 注册贴片回调
     */
    void registerCallback(Callback callback);

    /**
     * 移除贴片回调
     */
    void unregisterCallback(Callback callback);
}
