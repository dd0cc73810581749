package hik.common.ebg.scrawl.core;

/**
 * IMGView接口
 *
 */
public interface IMGViewPortrait {
    /**
     * 设置左边界像素点
     */
    void setX(float x);

    /**
     * 获取左边界像素点
     */
    float getX();

    /**
     * 设置上边界像素点
     */
    void setY(float y);

    /**
     * 获取上边界像素点
     */
    float getY();

    /**
     * 获取宽度
     */
    int getWidth();

    /**
     * 获取高度
     */
    int getHeight();

    /**
     * 获取预绘制区域的中心点x坐标
     */
    float getPivotX();

    /**
     * 获取预绘制区域的中心点y坐标
     */
    float getPivotY();

    /**
     * 设置横向缩放系数
     */
    void setScaleX(float scaleX);

    /**
     * 获取横向缩放系数
     */
    float getScaleX();

    /**
     * 设置纵向缩放系数
     */
    void setScaleY(float scaleY);

    /**
     * 获取纵向缩放系数
     */
    float getScaleY();

    /**
     * 设置顺时针旋转角度
     */
    void setRotation(float rotation);

    /**
     * 获取顺时针旋转角度
     */
    float getRotation();

    /**
     * 设置缩放系数
     */
    void setScale(float scale);

    /**
     * 以增量缩放一定倍数
     */
    void addScale(float adder);

    /**
     * 获取缩放系数
     */
    float getScale();
}
