/*
 * Holds the shared default margin (16) that each new MarginObject copies.
 */
package com.dalsabex.huicommon.margin;

public class MarginDefaults {

	/**
	 * 默认Margin 16
	 */
	public static float defaultMargin = 16;// 公用间距Margin

}
