/*
 * Handles a click identified by an int code, a Context and the clicked View, and returns a boolean
 * result.
 */
package hik.business.bbg.appportal.entry;

import android.content.Context;
import android.view.View;

public interface IApppotralClickEntry {
	/**
	 * 点击事件处理
	 */
	boolean onClick(int code, Context context, View view);
}
