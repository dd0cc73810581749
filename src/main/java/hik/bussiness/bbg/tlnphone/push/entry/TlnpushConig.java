package hik.bussiness.bbg.tlnphone.push.entry;

/**
 * 功能描述:这个用于控制一些统一变量
 */
public class TlnpushConig {
	/**
	 * 是否开启ID过滤缓存，防止接收多份
	 */
	public static boolean openIdFilterCache = true;
}
