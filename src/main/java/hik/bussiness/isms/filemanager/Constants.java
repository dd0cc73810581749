/*
 * Shared keys and one event id for the file manager's screens. They name the extras, fragment
 * arguments and broadcasts that carry pictures, positions and totals between them.
 */
package hik.bussiness.isms.filemanager;

/**
 * Function: 模块参数
 */
public interface Constants {
    String MODULE_FILE_MANAGER = "b-isms-filemanager";

    String FILE_IMAGE_LIST = "isms_file_image_list";
    String FILE_IMAGE_LIST_CURRENT_INDEX = "isms_file_image_current_index";

    int REFRESH_IMAGE_EVENT_ID = 0x1006;
    String FILE_ADD_AND_REFRESH_DATA_BROADCAST = "isms_file_add_and_refresh_data_broadcast";
    String FILE_REFRESH_DATA_BROADCAST = "isms_file_refresh_data_broadcast";

    /**
     * FileImagesFragment uses this key for the picture it hands to VideoPlayActivity, along with
     * LOCAL_VIDEO_INDEX and LOCAL_FILE_TOTAL_SIZE.
     */
    String ARGUMENT_LOCAL_VIDEO = "isms_file_argument_local_image";
    String LOCAL_FILE_TOTAL_SIZE = "isms_file_local_file_total_size";
    String LOCAL_VIDEO_INDEX = "isms_file_local_video_index_title";
    String ARGUMENT_IMAGE_DIRECT = "isms_file_argument_image_direct";
}
