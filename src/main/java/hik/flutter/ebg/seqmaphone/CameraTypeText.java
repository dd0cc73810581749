/*
 * Maps a numeric camera category to its Chinese display label with one static lookup and no state.
 */
package hik.flutter.ebg.seqmaphone;

/**
 * description : 摄像枪类型标签
 */

public final class CameraTypeText {

    /**
     * 根据摄像机分类获取摄像机类别标签名
     *
     * @param type 摄像机分类
     * @return 摄像机类别标签名
     */
    public static String getText(int type) {
        // Starts empty, so a category with no case below, such as 0, 6 or 9, returns an empty
        // string rather than null.
        String typeLabel = "";
        switch (type) {
            case 1:
                typeLabel = "人脸识别";
                break;
            case 2:
                typeLabel = "人数监测";
                break;
            case 3:
                typeLabel = "吊钩";
                break;
            case 4:
                typeLabel = "卷扬机";
                break;
            case 5:
                typeLabel = "驾驶室";
                break;
            case 10:
                typeLabel = "普通监控";
                break;
            default:
                break;
        }
        return typeLabel;
    }
}
