/*
 * Border width and corner radius used when drawing the popover bubble.
 */
package hik.common.hui.popover.model;

public class PopoverStyle {
    public int borderWidth;
    public float cornerRadius;
}
