/*
 * Default font sizes, 34 down to 10, that each new FontObject copies; the fields are mutable, so
 * reassigning one changes the defaults of objects created afterwards.
 */
package com.dalsabex.huicommon.font;

public class FontSizes {

	public static float largeTitleSize = 34;
	public static float middleTitleSize = 28;
	public static float smallTitleSize = 22;
	public static float importInfoTitleSize = 18;
	public static float majorTextTitleSize = 16;
	public static float minorTextTitleSize = 14;
	public static float helpTextTitleSize = 12;
	public static float tipInfoTitleSize = 10;
}
