package hik.business.bbg.appportal.utils;

import android.content.Context;
import android.content.SharedPreferences;

import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.manager.HiModuleManager;

public class SharedPreferencesUtil {

	/**
	 * Cached after the first lookup, so all callers share the preferences of whichever module was
	 * current at that time.
	 */
	private static volatile SharedPreferences sSharedPreferences = null;

	/**
	 * 存储一个int类型的数值
	 *
	 * @param context 上下文
	 * @param key     键
	 * @param value   int值
	 */
	public static void putValue(Context context, String key, int value) {
		// The context parameter is unused; commit writes synchronously, so these calls block the
		// calling thread.
		SharedPreferences.Editor sp = getHiSharedPreferences().edit();
		sp.putInt(key, value);
		sp.commit();
	}

	/**
	 * 存储一个boolean类型的数值
	 *
	 * @param context 上下文
	 * @param key     键
	 * @param value   boolean值
	 */
	public static void putValue(Context context, String key, boolean value) {
		SharedPreferences.Editor sp = getHiSharedPreferences().edit();
		sp.putBoolean(key, value);
		sp.commit();
	}

	/**
	 * 存储一个String类型的数值
	 *
	 * @param context 上下文
	 * @param key     键
	 * @param value   String值
	 */
	public static void putValue(Context context, String key, String value) {
		SharedPreferences.Editor sp = getHiSharedPreferences().edit();
		sp.putString(key, value);
		sp.commit();
	}

	/**
	 * 存储一个Long类型的数值
	 *
	 * @param context 上下文
	 * @param key     键
	 * @param value   Long值
	 */
	public static void putValue(Context context, String key, long value) {
		SharedPreferences.Editor sp = getHiSharedPreferences().edit();
		sp.putLong(key, value);
		sp.commit();
	}

	/**
	 * 获取一个Long类型的数值
	 *
	 * @param context      上下文
	 * @param key          键
	 * @param defaultvalue 默认值
	 * @return long
	 */
	public static long getValue(Context context, String key, long defaultvalue) {
		SharedPreferences sp = getHiSharedPreferences();
		return sp.getLong(key, defaultvalue);
	}

	/**
	 * 获取一个int类型的数值
	 *
	 * @param context      上下文
	 * @param key          键
	 * @param defaultvalue 默认值
	 * @return int
	 */
	public static int getValue(Context context, String key, int defaultvalue) {
		SharedPreferences sp = getHiSharedPreferences();
		return sp.getInt(key, defaultvalue);
	}

	/**
	 * 获取一个boolean类型的数值
	 *
	 * @param context      上下文
	 * @param key          键
	 * @param defaultvalue 默认值
	 * @return boolean
	 */
	public static boolean getValue(Context context, String key, boolean defaultvalue) {
		SharedPreferences sp = getHiSharedPreferences();
		return sp.getBoolean(key, defaultvalue);
	}

	/**
	 * 获取一个String类型的数值
	 *
	 * @param context      上下文
	 * @param key          键
	 * @param defaultvalue 默认值
	 * @return String类型的数值
	 */
	public static String getValue(Context context, String key, String defaultvalue) {
		SharedPreferences sharedPreferences = getHiSharedPreferences();
		// Stored strings are trimmed on read, so a value saved with surrounding spaces will not
		// read back equal.
		String value = sharedPreferences.getString(key, defaultvalue);
		if (value != null) {
			value = value.trim();
		}
		return value;
	}

	/**
	 * 获取当前模块对应的SharedPreferences对象
	 *
	 * @return
	 */
	private static SharedPreferences getHiSharedPreferences() {
		// The unsynchronized check can let two threads both fetch; both store a result from the
		// same call.
		if (sSharedPreferences == null) {
			sSharedPreferences = HiModuleManager.getInstance().getCurrentModuleSharePreference(
					HiFrameworkApplication.getInstance());
		}
		return sSharedPreferences;
	}

}
