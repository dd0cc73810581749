/*
 * A mutable rectangle of float edges, with width and height derived on each call. Example: (10,
 * 20, 110, 70) gives width 100 and height 50.
 */
package hik.common.isms.player.bean;

/**
 * 屏幕上的矩形区域（电子放大）
 */
public class CustomRect {
    private float left;
    private float top;
    private float right;
    private float bottom;

    public CustomRect() {
    }

    public CustomRect(float left, float top, float right, float bottom) {
        set(left, top, right, bottom);
    }

    /**
     * Edges are stored as given, unordered, so right < left yields a negative getWidth.
     */
    public void set(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }

    public float getWidth() {
        return right - left;
    }

    public float getHeight() {
        return bottom - top;
    }
}
