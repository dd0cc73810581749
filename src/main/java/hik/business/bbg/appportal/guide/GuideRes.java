/*
 * Holds the app portal's build settings as public static, mostly non-final fields grouped into
 * nested classes, so other code can read and overwrite them before the screens that use them
 * start. GuideActivity and GuideAdapter read guide_image_res, dot and enter_text from here, and a
 * null or empty guide_image_res makes GuideActivity skip the guide. Each list-holding nested class
 * has a reset() that leaves its list non-null and empty. Nested classes are initialized separately
 * on first use, so enter_text reaches the framework application only when it is first read.
 */
package hik.business.bbg.appportal.guide;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.StringRes;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.main.MainPortalActivity;
import hik.common.hi.framework.manager.HiFrameworkApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 构建类资源文件
 */
public class GuideRes {

    /**
     * *****************************************************************************************
     * **********************************  功能 *********************************************
     * *****************************************************************************************
     */
    public static class ui {
        /**
         * 是否显示标签栏(true:显示;false:不显示)
         */
        public static boolean showTabbar = true;
        //设置页面状态栏颜色是否是黑色
        public static boolean isDarkStatusBar;
        //设置页面状态栏是否是透明状态栏
        public static boolean isTranslucentSystemBar;
    }

    /**
     * Every value here is process-wide mutable state, so a change made by any caller is seen by
     * every later reader.
     */
    public static boolean root_judgment = false;//是否root
    public static int password_level = -1;//密码强度，默认不需要校验

    /**
     * 是否校验token
     */
    public static boolean token_judgment = false;//校验token信息
    /**
     * logo_name starts null, and logo_name_second has no initializer, so it is null too until
     * assigned.
     */
    public static String logo_name = null;
    public static String logo_name_second;
    /**
     * 是否需要显示logo缩略图
     */
    public static boolean need_logo_thumbnail = true;
    public static boolean need_login_full_screen = false;
    /**
     * Both fields keep Java defaults, false and null, until assigned.
     */
    @Deprecated
    public static class qr_code {
        public static boolean custom_action;
        public static Class<? extends Context> clazz;
    }
    public static class home_action_bar {
        public static boolean customer_action_bar;
        public static String menu_key = "key";
    }
    /**
     * All four strings start empty rather than null.
     */
    public static class Brand {
        public static String product_line1 = "";
        public static String product_line2 = "";
        public static String version = "";
        public static String brand_text = "";
    }
    /**
     * The flags in UserAgreement below all default to true.
     */
    public static boolean need_all_menus = false;

    public static class UserAgreement {
        public static boolean isShow = true;
        public static boolean isShowDilagWhenFirst = true;
        public static boolean if_disagree_finish_app = true;
        public static boolean show_privacy_policy = true;

        public static
        @StringRes
        int copywriter = R.string.bbg_appportal_string_copywriter;
    }

    public static class setting {
    }
    /**
     * *****************************************************************************************
     * **********************************  启动页 *********************************************
     * *****************************************************************************************
     */
    //启动图
    public static int splash_loading_img_res = R.mipmap.bbg_appportal_loading_bg;
    //logo图标
    public static int logo_img_res = R.mipmap.bbg_appportal_ic_launcher;
    /**
     * *****************************************************************************************
     * **********************************  引导页 *********************************************
     * *****************************************************************************************
     */
    //引导页资源
    public static int[] guide_image_res = new int[]{R.mipmap.bbg_appportal_guide_1,
            R.mipmap.bbg_appportal_guide_2, R.mipmap.bbg_appportal_guide_3};
    /**
     * The list starts empty and is public, so callers fill it directly.
     */
    public static class always_menu {
        public static List<String> list = new ArrayList<String>();

        /**
         * A null list is replaced with a new one before clearing, so afterwards the list is
         * non-null and empty; any other holder of the same list instance sees it cleared too.
         */
        public static void reset() {
            if (list == null) {
                list = new ArrayList<String>();
            }
            list.clear();
        }
    }
    public static class list_style_menu {
        /**
         * Unlike the static holders around it, this is an instance class; its three fields are
         * null until set.
         */
        public static class ListStyleItem {
            public String menu_key;
            public String desc;
            public String single_icon;
        }
        public static List<ListStyleItem> menuList = new ArrayList<>();

        /**
         * Same reset rule as always_menu: non-null and empty afterwards.
         */
        public static void reset() {
            if (menuList == null) {
                menuList = new ArrayList<>();
            }
            menuList.clear();
        }
    }

    //引导页底部指示点资源
    public static class dot {
        //普通状态
        public static int normal = R.mipmap.bbg_appportal_guide_default_dot;
        //选中状态
        public static int select = R.mipmap.bbg_appportal_guide_select_dot;
    }

    /**
     * *****************************************************************************************
     * **********************************  进入按钮 *********************************************
     * *****************************************************************************************
     */
    public static class enter_text {
        /**
         * The text is read from resources when enter_text is first initialized, which calls
         * HiFrameworkApplication.getInstance(); it is a stored String, so later configuration
         * changes do not refresh it unless the field is reassigned.
         */
        public static String enter_app_text = HiFrameworkApplication.getInstance()
                .getString(R.string.bbg_appportal_enter_app);
        /**
         * GuideActivity sets this drawable as the background of the last page's enter text.
         */
        public static int enter_app_bg = R.mipmap.bbg_appportal_guide_enter_bg;
        /**
         * A color resource id, which GuideActivity resolves through ContextCompat.getColor for the
         * skip label.
         */
        public static int skip_text_color = R.color.hui_brand;

        //仅一个服务自动启动
        public static boolean auto_start_when_only = false;
    }
    /**
     * *****************************************************************************************
     * **********************************  跳转页 *********************************************
     * *****************************************************************************************
     */
    //跳转目标页面
    public static Class<? extends Activity> target_main = MainPortalActivity.class;

    /**
     * The port is stored as text, like the other string fields; community and is_cascade default
     * to false.
     */
    public static class HEApp {
        public static String index_code = "1234";
        public static String proxy_addr = "1.2.2.3";
        public static String proxy_port = "88";
        public static String proxy_scheme = "http";
        public static boolean community;
        public static boolean is_cascade;
    }

    /**
     * menuKeyList follows the same reset rule as the other list holders.
     */
    public static class assembly {
        public static List<String> menuKeyList = new ArrayList<String>();

        /**
         * These three fields are non-final and each holds a string equal to its own name.
         */
        public static String APPPORTAL_HEAD_BLOCK = "APPPORTAL_HEAD_BLOCK";
        public static String APPPORTAL_MENU_BLOCK = "APPPORTAL_MENU_BLOCK";
        public static String APPPORTAL_FOOT_BLOCK = "APPPORTAL_FOOT_BLOCK";

        public static void reset() {
            if (menuKeyList == null) {
                menuKeyList = new ArrayList<String>();
            }
            menuKeyList.clear();
        }
    }
    /**
     * Same pattern: the list is public and reset() leaves it non-null and empty.
     */
    public static class hide_assembly_menu {
        public static List<String> list = new ArrayList<String>();

        public static void reset() {
            if (list == null) {
                list = new ArrayList<String>();
            }
            list.clear();
        }
    }

    /**
     * *****************************************************************************************
     * **********************************  我的 *********************************************
     * *****************************************************************************************
     */
    public static class mine {

        /**
         * Holds Item entries; reset() leaves it non-null and empty.
         */
        public static List<Item> menuKeyList = new ArrayList<Item>();

        public static void reset() {
            if (menuKeyList == null) {
                menuKeyList = new ArrayList<Item>();
            }
            menuKeyList.clear();
        }

        /**
         * Pairs a key with a firstGroup flag; both fields are public and mutable after
         * construction.
         */
        public static class Item {
            public String key;
            public boolean firstGroup;

            public Item(String key, boolean firstGroup) {
                this.key = key;
                this.firstGroup = firstGroup;
            }

        }

        public static class portal_item {
            public static final String PORTAL_ITEM_KEY = "appportal_portal_item";
        }
        /**
         * 用户信息
         */
        public static class user_info {
            /**
             * Only the key and the two head-style constants are final here.
             */
            public static final String USER_INFO_KEY = "appportal_user_info";

            public static final int USER_HEAD_STYLE_DEFAULT = 1;
            public static final int USER_HEAD_STYLE_FIRST_LETTER = 2; // 头像显示首字符

            /**
             * Mutable; it starts at USER_HEAD_STYLE_DEFAULT, which is 1.
             */
            public static int head_style = USER_HEAD_STYLE_DEFAULT;
        }
    }

    /**
     * 状态栏模式
     */
    public static class status_bar {
        /**
         * TRANSLATE, DARK and LIGHT hold 0, 1 and 2 but are not final, so they are not
         * compile-time constants and cannot serve as switch case labels.
         */
        public static int TRANSLATE = 0;
        public static int DARK = 1;
        public static int LIGHT = 2;
        /**
         * fragmentMap is an unsynchronized HashMap keyed by string and starts empty.
         */
        public static Map<String, Integer> fragmentMap = new HashMap<>();
    }

}
