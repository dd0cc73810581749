/*
 * Reads text files from the app's assets and the version name from PackageManager. Both return
 * empty or partial strings instead of throwing.
 */
package hik.business.bbg.appportal.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 资源文件操作
 */
public class AssetUtils {
    public static String getJson(String fileName, Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        String str = "";//接收读的每行的值
        try {
            //得到assets对象
            AssetManager assetManager = context.getAssets();
            //读取json文件
            BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
            // readLine strips line breaks, so the lines are joined with nothing between them. On
            // an IOException, the text read so far is returned, which may be empty.
            while ((str = bf.readLine()) != null) {
                stringBuilder.append(str);
            }
        } catch (IOException e) {

            e.printStackTrace();
        }
        return stringBuilder.toString();
    }


    /**
     * 获取版本名称
     *
     * @param context
     * @return
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            String pkName = context.getPackageName();
            versionName = context.getPackageManager().getPackageInfo(pkName, 0).versionName;
            // A null or empty versionName ends with "", and so does a lookup failure, because
            // versionName keeps its initial "". Callers therefore never get null.
            if (null == versionName || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
        return versionName;
    }
}
