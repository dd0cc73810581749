/*
 * Lazily creates a single shared instance that reads theme settings stored as JSON in shared
 * preferences under the keys colorObject, marginObject and fontObject, and parses them with Gson.
 * Each getter uses its cached field only to choose a branch. While nothing has been parsed, the
 * field stays null and the getter returns a default-built object. Once a read has succeeded, later
 * calls parse the stored JSON again and return that fresh object, so saved changes show up on the
 * next call.
 */
package com.dalsabex.huicommon;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.dalsabex.huicommon.color.ColorObject;
import com.dalsabex.huicommon.font.FontObject;
import com.dalsabex.huicommon.margin.MarginObject;

public class HuiCommonManager {
    private static HuiCommonManager instance;
    private ColorObject colorObject;
    private MarginObject marginObject;
    private FontObject fontObject;
    private static boolean initialized = false;
    private Context context = null;
    private String logTag = "HuiCommonSDK";

    private HuiCommonManager() {
    }

    public static HuiCommonManager getInstance() {
        if (null == instance) {
            instance = new HuiCommonManager();
        }
        return instance;
    }

    /**
     * colorObject is loaded from the stored JSON on first use; defaults are returned when
     * nothing is stored.
     */
    public ColorObject getColorObject(Context context) {
        if (colorObject == null) {
            Log.d(logTag, "getColorObject: now is null");
            colorObject = readColorObject(context);
            // Gson returns null for the empty default string. With nothing stored, a ColorObject
            // carrying DefaultColors is returned and colorObject stays null, so the next call
            // takes this branch again.
            return colorObject != null ? colorObject : new ColorObject();
        } else {
            Log.d(logTag, "getColorObject: already exist");
            // This branch returns a new parse instead of the cached object, so each call yields a
            // separate instance.
            return readColorObject(context);
        }
    }

    public MarginObject getMarginObject(Context context) {
        if (marginObject == null) {
            Log.d(logTag, "getMarginObject: now is null");
            marginObject = readMarginObject(context);
            return marginObject != null ? marginObject : new MarginObject();
        } else {
            Log.d(logTag, "getMarginObject: already exist");
            return readMarginObject(context);
        }
    }

    public FontObject getFontObject(Context context) {
        if (fontObject == null) {
            Log.d(logTag, "getFontObject: now is null");
            fontObject = readFontObject(context);
            return fontObject != null ? fontObject : new FontObject();
        } else {
            Log.d(logTag, "getFontObject: already exist");
            return readFontObject(context);
        }
    }

    /** 读取 colorBean
     * @return
     */
    private ColorObject readColorObject(Context context) {
        ColorObject storedColorObject = null;
        Gson gson = new Gson();
        String json = CommonUtils.getSharedPreferenceValue(context, "colorObject", "");
        Log.d(logTag, "json:readColorObject " + json);

        // ColorObject has a no-argument constructor, so Gson runs its field initializers, and keys
        // missing from the JSON keep their DefaultColors values. Malformed JSON makes fromJson
        // throw, and nothing here catches it.
        storedColorObject = gson.fromJson(json, ColorObject.class);

        return storedColorObject;
    }

    /** 读取 fontBean
     * @return
     */
    private FontObject readFontObject(Context context) {
        FontObject storedFontObject = null;
        Gson gson = new Gson();
        // Uses the same pattern as readColorObject, under the key fontObject.
        String json = CommonUtils.getSharedPreferenceValue(context,"fontObject", "");
        Log.d(logTag, "json:readFontObject "+json);
        storedFontObject = gson.fromJson(json, FontObject.class);
        return storedFontObject;
    }

    /** 读取 MarginBean
     * @return
     */
    private MarginObject readMarginObject(Context context) {
        MarginObject storedMarginObject = null;
        Gson gson = new Gson();
        // Uses the same pattern as readColorObject, under the key marginObject.
        String json = CommonUtils.getSharedPreferenceValue(context,"marginObject", "");

        Log.d(logTag, "json:readMarginObject " + json);

        storedMarginObject = gson.fromJson(json, MarginObject.class);

        return storedMarginObject;
    }

}
