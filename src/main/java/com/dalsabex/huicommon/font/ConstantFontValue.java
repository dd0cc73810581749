package com.dalsabex.huicommon.font;

/**
 * These sizes are not final, so any reassignment at runtime changes every later reader. Largest to
 * smallest they run 34, 28, 22, 18, 16, 14, 12, 10.
 */
public class ConstantFontValue {

    /* This class is the size of all of the text in the application . when
    * you need to change the text size of the component you just need to modify the the constant*/

    public static float LARGE_TITLE = 34 ; // define the title of page ,page head;
    public static float MIDDLE_TITLE = 28 ; //define the secondary title, section head
    public static float SMALL_TITLE = 22 ;  // the third-level title, like card title
    public static float IMPORTANT_INFO_TITLE = 18 ; //the font size of important information, status information
    public static float MAJOR_TEXT_TITLE = 16 ; //main text
    public static float MINOR_TEXT_TITLE = 14 ;
    public static float HELP_INFO_TITLE = 12 ;
    public static float TIP_INFO_TITLE = 10 ; // tip/reminder information

}
