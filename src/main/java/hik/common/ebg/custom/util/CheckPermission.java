/*
 * Declares a volatile singleton field and two listener interfaces, one for a granted permission
 * and one for a denied permission.
 */
package hik.common.ebg.custom.util;

/**
 * 权限检查
 */
public class CheckPermission {

	private static volatile CheckPermission instance;

	public interface PermissionGrantListener {

		/**
		 * 权限获取
		 */
		void PermissionGrant();
	}

	public interface PermissionDentedListener {

		/**
		 * 权限拒绝
		 */
		void PermissionDented();
	}
}
