/*
 * Gathers the module's shared values: fragment tags, camera status codes, selection and page
 * limits, record styles, menu keys and bundle argument names. It extends VMSConstants, so code
 * that reads these also sees the inherited values. @Keep stops code shrinking from removing the
 * interface.
 */
package hik.bussiness.isms.vmsphone;

import androidx.annotation.Keep;

import hik.common.isms.vmslogic.VMSConstants;

@Keep
public interface Constants extends VMSConstants {
    /**
     * Same text as the module name that HiModuleInfo$$HiProxy reports.
     */
    String VMS_MODULE_NAME = "b-isms-vmsphone";

    // fragment Tag
    String FRAGMENT_PREVIEW = "fragment_preview";
    String FRAGMENT_PLAYBACK = "fragment_playback";
    String FRAGMENT_PICTURE_QUERY_DETAIL = "fragment_picture_query_detail";
    String FRAGMENT_PICTURE_QUERY_RESOURCE = "fragment_picture_query_resource";
    String FRAGMENT_SINGLE_PLAYBACK = "error_fragment_preview";
    String FRAGMENT_PICTURE_QUERY_RESOURCE_SEARCH =
            "fragment_picture_query_resource_search";
    String ERROR_FRAGMENT_PREVIEW = "error_fragment_preview";
    String ERROR_FRAGMENT_PLAYBACK = "error_fragment_playback";
    String ERROR_FRAGMENT_TALK = "error_fragment_talk";

    String ROOT_COLLECT_PARENT = "root_collect_parent";

    /**
     * Camera status codes: -1 when the state is not known, 0 for offline and 1 for online.
     */
    int CAMERA_UNKNOWN = -1;
    int CAMERA_OFFLINE = 0;
    int CAMERA_ONLINE = 1;

    int COLLECT_PAGE_SIZE = 116;
    /**
     * SelectedResourceCache uses this as the preview selection cap (16) and a quarter of it as the
     * playback cap (4).
     */
    int COLLECT_SELECT_PAGE_SIZE = 16;
    int COLLECT_REGION_MAX = 100;

    int RECORD_STYLE_CENTER = 0;
    int RECORD_STYLE_DEVICE = 1;
    int RECORD_STYLE_CLOUD = 6;

    int ERROR_DUPLICATE_PRESET_NAME = 42139710;
    int ERROR_LICENCE_LIMIT = 467459;

    // common key
    String LANGUAGE_ZH = "zh";
    String COUNTY_CN = "cn";

    /**
     * 10 * 1000 ms, that is 10 seconds.
     */
    int HIDE_TIMEOUT_IN_MS = 10 * 1000;

    String KEY_SWIPE_DIRECTION_RIGHT = "swipe_direction";

    // 最大预置点数量
    int MAX_PRESET_COUNT = 0xFF;
    // 当前模块的开放能力  菜单图片
    String MENU_IMAGE_PREVIEW = "vmsphone_app_live_preview";
    String MENU_IMAGE_PLAYBACK = "vmsphone_app_playback";
    String MENU_IMAGE_PICTURE_QUERY = "vmsphone_app_picture_query";

    /**
     * Each menu name pairs with the MENU_IMAGE_ key of the same feature, in the same pairs that
     * HiModuleInfo$$HiProxy registers.
     */
    String MENU_NAME_PREVIEW = "vmsphone_preview";
    String MENU_NAME_PLAYBACK = "vmsphone_replay";
    String MENU_NAME_PICTURE_QUERY = "vmsphone_picture_query";

    String ARGS_PICTURE_QUERY_CAMERA_RESOURCE =
            "args_picture_query_camera_resource";
    String ARGS_PICTURE_QUERY_START_TIME = "args_picture_query_start_time";
    String ARGS_PICTURE_QUERY_END_TIME = "args_picture_query_end_time";
    String ARGS_PICTURE_QUERY_PICTURE_POSITION =
            "args_picture_query_picture_position";// 图片位置
    String BUNDLE_PICTURE_QUERY_PARAM = "bundle_picture_query_param";

    int MAX_SUPPORT_SELECTED_RESOURCE = 5;

    // 预览/回放
    String ARGS_ACTIVITY_SINGLE_PLAYBACK_RESOURCE =
            "args_activity_single_playback_resource";
    String ARGS_ACTIVITY_SINGLE_PLAYBACK_ENTER_LAND =
            "args_activity_single_playback_enter_land";
    /**
     * ErrorNoteFragment.newInstance puts this key and the next one into its argument bundle.
     */
    String ARGS_FRAGMENT_RESOURCE_TYPE = "args_fragment_resource_type";
    String ARGS_FRAGMENT_ERROR_NOTES = "args_fragment_error_notes";
    String ARGS_FRAGMENT_MULTI_SELECT = "args_fragment_multi_select";
}
