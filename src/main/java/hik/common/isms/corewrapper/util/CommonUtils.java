/*
 * Static helpers: a dash-free UUID, a numeric comparison of dotted versions, argument checks that
 * throw, and lookups of the current user's menus, the product release scope and the
 * time-difference switch from the platform core singletons.
 */
package hik.common.isms.corewrapper.util;

import android.text.TextUtils;

import java.util.List;
import java.util.UUID;

import hik.common.hi.core.function.config.HiConfig;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiProductInfo;
import hik.common.hi.framework.manager.HiMenuManager;
import hik.common.hi.framework.menu.entity.HiMenu;

/**
 * 通用工具：版本比较、链路追踪号、参数检查、菜单与产品信息
 */
public class CommonUtils {

    private CommonUtils() {
    }

    /**
     * 无连字符的 UUID，用作链路追踪号
     */
    public static String generateUuid() {
        // 32 hexadecimal characters taken from a random UUID.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 按点分段逐段比较数字版本，如 "1.10.0" 大于 "1.4.0"；空版本视为最小
     *
     * @return 负数、0、正数分别表示 v1 小于、等于、大于 v2
     */
    public static int compareVersions(String v1, String v2) {
        // A null or empty version sorts below any other, and two empty ones are equal.
        if (TextUtils.isEmpty(v1) || TextUtils.isEmpty(v2)) {
            return TextUtils.isEmpty(v1) ? (TextUtils.isEmpty(v2) ? 0 : -1) : 1;
        }
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        // Missing segments count as 0, so "1.2" equals "1.2.0". Segments compare as numbers, so
        // "1.10" is greater than "1.4", which plain text order would get wrong.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? leadingNumber(a[i]) : 0;
            int y = i < b.length ? leadingNumber(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * Reads the leading digits of a segment, e.g. "3beta" gives 3 and "rc1" gives 0. At most nine
     * digits are parsed so the value fits in an int, so "1234567890" reads as 123456789.
     */
    private static int leadingNumber(String part) {
        int end = 0;
        while (end < part.length() && Character.isDigit(part.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Integer.parseInt(part.substring(0, Math.min(end, 9)));
    }

    /**
     * Returns the argument, so the check and an assignment fit in one expression.
     */
    public static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }

    public static String checkNotEmpty(String value, String errorMessage) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException(errorMessage);
        }
        return value;
    }

    /**
     * 当前用户是否有该菜单
     */
    public static boolean hasMenuKey(String menuKey) {
        List<HiMenu> menus = HiMenuManager.getInstance().getMenuArray();
        // No menu list or no key gives false.
        if (menus == null || menuKey == null) {
            return false;
        }
        for (HiMenu menu : menus) {
            if (menuKey.equals(menu.getKey())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 平台第一个产品的发布范围不是国内即为海外
     */
    public static boolean isOverseasProduct() {
        List<HiProductInfo> products = HiCoreServerClient.getInstance().getProducts();
        // Only the first product is checked. A missing or empty list gives false; any release
        // scope other than "domestic", including null, gives true.
        return products != null && !products.isEmpty() && !"domestic".equals(products.get(0).getReleaseScope());
    }

    /**
     * 是否显示与平台的时差（时区），由门户设置的时差开关决定
     */
    public static boolean isTimeDiffEnabled() {
        return HiConfig.getInstance().isTimeDiffSwitchOn();
    }
}
