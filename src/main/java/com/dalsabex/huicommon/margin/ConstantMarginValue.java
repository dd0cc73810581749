package com.dalsabex.huicommon.margin;

/**
 * This one value covers both column gaps and left/right edge spacing.
 */
public class ConstantMarginValue {

    /* This class is define the margin value between cloumn and cloumn
    * for example , it is the margin value that if the cloumn and the left/right margin distance
    *  */

    public static float MARGIN = 16;
}
