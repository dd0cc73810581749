/*
 * Static style values shared by all sheets; text size and color use zero for unset.
 */
package hik.common.hui.actionsheet;

class SheetStyle {
    static int itemHeight;
    static int textSize;
    static int textColor;
}
