package hik.business.bbg.appportal.utils;

public class PortalUtil {
	/**
	 * 获取性别
	 *
	 * @param sex 0未知 1男 2女
	 * @return
	 */
	public static String getSexName(int sex) {
		switch (sex) {
			case 1:
				return "男";
			case 2:
				return "女";
			// Any value other than 1 or 2 is reported as unknown.
			case 0:
			default:
				return "未知";
		}
	}
}
