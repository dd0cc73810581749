package com.dalsabex.huicommon.color;

/**
 * this class is define the color of the all of the app color;
 *
 */
public class ConstantColorValue {

    /* all of the color define hare like text base color ,background base color etc */

    public static  String DEFAULT_BRAND= "#E62428";      // in order to make the theme color
    /**
     * DEFAULT_BRANDPRE is its own field with the same starting value as DEFAULT_BRAND, so
     * reassigning one does not change the other.
     */
    public static  String DEFAULT_BRANDPRE = "#E62428";
    public static  String DEFAULT_SUCESS = "#02BF0F";
    public static  String DEFAULT_WARNING = "#FF952C";
    public static  String DEFAULT_REMIND = "#FFCC00";
    public static  String DEFAULT_LINK= "#3875f6";
    public static  String DEFAULT_URGENT = "#FA3239";
    public static  String DEFAULT_INFO = "#2196F3";
    public static  String DEFAULT_NEUTRAL = "#000000";
    public static  String DEFAULT_NEUTRAL_F = "#FFFFFF";


}
