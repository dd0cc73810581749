/*
 * Singleton holding the theme's color, font and margin objects, saved as JSON in preferences
 * through CommonUtils. init reads resource defaults into the constant classes, then loads any
 * saved objects. getColorObject, getFontObject and getMarginObject return a fresh default object
 * while the matching field is null, and otherwise parse the stored JSON again on every call.
 * saveObject sends each object to its save method, which copies values into the field and stores
 * the passed object as JSON, so the next getter call reads it back.
 */
package com.dalsabex.huicommon;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.dalsabex.huicommon.color.ColorObject;
import com.dalsabex.huicommon.color.ConstantColorValue;
import com.dalsabex.huicommon.font.ConstantFontValue;
import com.dalsabex.huicommon.font.FontObject;
import com.dalsabex.huicommon.margin.ConstantMarginValue;
import com.dalsabex.huicommon.margin.MarginObject;

public class HuiCommonSDK {
    private Context mContext = null;
    private String TAG = HuiCommonSDK.class.getSimpleName();
    /**
     * Filled either by getInstance, with no context and null objects, or by init, which replaces
     * it with an instance built from the application.
     */
    private static HuiCommonSDK huiCommonSDK;
    /**
     * Passed into init(Application, boolean); the instance is rebuilt whenever it is false.
     */
    private static boolean hasInit=false;

    private MarginObject marginObject;
    private ColorObject colorObject;//注意色值都是16进制表示
    private FontObject fontObject;

    /**
     * Keys in the preferences file; save and read methods for the same object must use the same
     * key.
     */
    public static final String COLOR_OBJECT="colorObject";
    public static final String FONT_OBJECT="fontObject";
    public static final String MARGIN_OBJECT="marginObject";

    private HuiCommonSDK() {
    }

    /**
     * Runs before mContext is set. The color, font and margin objects come from the preferences file and
     * are null when nothing has been saved yet.
     */
    private HuiCommonSDK(@NonNull Application application) {
        // Resource defaults are written to the static constant classes first, before saved
        // preferences are read.
        initDefaltForGX(application);
        mContext = application.getApplicationContext();
        colorObject = readColorBoject(application);
        fontObject = readFontObject(application);
        marginObject = readMarginObject(application);
    }

    /**
     * SDK 初始化，从资源中读取默认的边距、字号和颜色
     */
    private void initDefaltForGX(@NonNull Application application) {
        //边距等
        ConstantMarginValue.MARGIN = application.getResources().getDimension(R.dimen.hui_margin);
        //字号
        ConstantFontValue.LARGE_TITLE = application.getResources().getDimension(R.dimen.hui_large_title_size);
        // getDimension returns pixels scaled by the screen density, so these constants are in px,
        // not dp or sp.
        ConstantFontValue.MIDDLE_TITLE = application.getResources().getDimension(R.dimen.hui_middle_title_size);
        ConstantFontValue.SMALL_TITLE = application.getResources().getDimension(R.dimen.hui_small_title_size);
        ConstantFontValue.IMPORTANT_INFO_TITLE = application.getResources().getDimension(R.dimen.hui_important_info_size);
        ConstantFontValue.MAJOR_TEXT_TITLE = application.getResources().getDimension(R.dimen.hui_major_info_size);
        ConstantFontValue.MINOR_TEXT_TITLE = application.getResources().getDimension(R.dimen.hui_minor_info_size);
        ConstantFontValue.HELP_INFO_TITLE = application.getResources().getDimension(R.dimen.hui_support_info_size);
        ConstantFontValue.TIP_INFO_TITLE = application.getResources().getDimension(R.dimen.hui_tip_info_size);

        //颜色
        ConstantColorValue.DEFAULT_BRAND = "#"+Integer.toHexString(application.getResources().getColor(R.color.hui_brand)).substring(2,8);
        // Same conversion as the line above: an opaque color such as 0xFF1A2B3C becomes
        // "ff1a2b3c", substring(2,8) drops the alpha pair, and the result is "#1a2b3c".
        ConstantColorValue.DEFAULT_BRANDPRE = "#"+Integer.toHexString(application.getResources().getColor(R.color.hui_brand_pre)).substring(2,8);
        ConstantColorValue.DEFAULT_URGENT = "#"+Integer.toHexString(application.getResources().getColor(R.color.hui_urgent)).substring(2,8);
        ConstantColorValue.DEFAULT_WARNING = "#"+Integer.toHexString(application.getResources().getColor(R.color.hui_warning)).substring(2,8);
        ConstantColorValue.DEFAULT_REMIND = "#"+Integer.toHexString(application.getResources().getColor(R.color.hui_remind)).substring(2,8);
        ConstantColorValue.DEFAULT_SUCESS = "#"+Integer.toHexString(application.getResources().getColor(R.color.hui_success)).substring(2,8);
        ConstantColorValue.DEFAULT_INFO = "#"+Integer.toHexString(application.getResources().getColor(R.color.hui_info)).substring(2,8);
        ConstantColorValue.DEFAULT_LINK = "#"+Integer.toHexString(application.getResources().getColor(R.color.hui_link)).substring(2,8);
        ConstantColorValue.DEFAULT_NEUTRAL = "#"+Integer.toHexString(application.getResources().getColor(R.color.hui_neutral_100)).substring(2,8);
        ConstantColorValue.DEFAULT_NEUTRAL_F = "#"+Integer.toHexString(application.getResources().getColor(R.color.hui_neutral_f)).substring(2,8);
    }

    public static HuiCommonSDK getInstance() {
        // Lazy creation; an instance made here has no context and null objects until init replaces
        // it.
        if (huiCommonSDK == null) {
            huiCommonSDK = new HuiCommonSDK();
        }
        return huiCommonSDK;
    }

    public static void init(@NonNull Application application) {
        // Delegates with the current hasInit flag, which decides whether a new instance is built.
        init(application, hasInit);
    }

    private static void init(@NonNull Application application, boolean hasInit) {
        // When false, a new instance is built from the application and replaces any existing one,
        // including one made earlier by getInstance.
        if(!hasInit) {
            huiCommonSDK = new HuiCommonSDK(application);
            return;
        }
        return;
    }

    /**
     * 获取色值
     */
    public ColorObject getColorObject(Context context) {
        // The default object is not stored, so each call returns a new instance until a color
        // object is saved or loaded.
        if (null==colorObject) {
            Log.d(TAG, "getColorObject: now is null");
            return new ColorObject();
        }
        Log.d(TAG, "getColorObject: already exist");
        // Parses the preferences again on each call instead of returning the field, so the result
        // is whatever the last saveColorObject wrote.
        return readColorBoject(context);
    }

    /**
     * 获取margin
     */
    public MarginObject getMarginObject(Context context) {
        if (null==marginObject) {
            Log.d(TAG, "getMarginObject: now is null");
            return new MarginObject();
        }
        Log.d(TAG, "getMarginObject: already exist");
        return readMarginObject(context);
    }

    /**
     * 获取字号
     */
    public FontObject getFontObject(Context context) {
        if (null==fontObject) {
            Log.d(TAG, "getFontObject: now is null");
            return new FontObject();
        }
        Log.d(TAG, "getFontObject: already exist");
        return readFontObject(context);
    }

    /**
     * 保存传入的数据
     */
    public void saveObject(Context context, Object object) {
        Log.d(TAG, "saveObject: "+(object instanceof ColorObject));
        // Only the three theme types are handled; any other object, or null, is ignored.
        if (object instanceof ColorObject) {
            saveColorObject(context,(ColorObject) object);
        } else if(object instanceof FontObject) {
            saveFontObject(context, (FontObject) object);
        } else if(object instanceof MarginObject) {
            saveMarginObject(context, (MarginObject) object);
        }
    }

    /**
     * 保存色值
     */
    private void saveColorObject(Context context, ColorObject colorObject){
        // The field is created on first save so reset can copy into it; both branches then copy
        // the same values.
        if (this.colorObject==null) {
            this.colorObject = new ColorObject();
            resetColorObject(colorObject);
        } else { //如果已经存在则需要重置值
            resetColorObject(colorObject);
        }
        // The argument, not the field, is serialised, so the stored JSON holds every property of
        // the passed object.
        String json = new Gson().toJson(colorObject);
        CommonUtils.putSharedPreferenceValue(context, COLOR_OBJECT, json);
        Log.d(TAG, "saveColorObject:json "+json);
    }

    /**
     * 保存字号信息
     */
    private void saveFontObject(Context context, FontObject fontObject){
        if (this.fontObject==null) {
            this.fontObject = new FontObject();
            resetFontObject(fontObject);
        } else { //如果已经存在则需要重置值
            resetFontObject(fontObject);
        }
        String json = new Gson().toJson(fontObject);
        CommonUtils.putSharedPreferenceValue(context, FONT_OBJECT, json);
        Log.d(TAG, "saveFontObject:json "+json);
    }

    /**
     * 保存边距
     */
    private void saveMarginObject(Context context, MarginObject marginObject){
        if (this.marginObject==null) {
            this.marginObject = new MarginObject();
            resetMarginObject(marginObject);
        } else { //如果已经存在则需要重置值
            resetMarginObject(marginObject);
        }
        String json = new Gson().toJson(marginObject);
        CommonUtils.putSharedPreferenceValue(context, MARGIN_OBJECT, json);
        Log.d(TAG, "saveMarginObject:json "+json);
    }

    /**
     * 重置当前色值数据
     */
    private void resetColorObject(ColorObject colorObject) {
        // Copies values onto the existing field object, so code holding that reference sees the
        // new values.
        Log.e("color", "resetColorObject: "+colorObject.getBrand());
        this.colorObject.setBrand(colorObject.getBrand());
        this.colorObject.setBrandPre(colorObject.getBrandPre());
        this.colorObject.setSucess(colorObject.getSucess());
        this.colorObject.setNeutral(colorObject.getNeutral());
        this.colorObject.setRemind(colorObject.getRemind());
        this.colorObject.setUrgent(colorObject.getUrgent());
        this.colorObject.setWarning(colorObject.getWarning());
    }

    /**
     * 重置当前字号数据
     */
    private void resetFontObject(FontObject fontObject) {
        this.fontObject.setLargeTitle(fontObject.getLargeTitle());
        this.fontObject.setMiddleTitle(fontObject.getMiddleTitle());
        this.fontObject.setSnallTitle(fontObject.getSnallTitle());
        this.fontObject.setImportInfoTitle(fontObject.getImportInfoTitle());
        this.fontObject.setMajorTextTitle(fontObject.getMajorTextTitle());
        this.fontObject.setMinorTextTitle(fontObject.getMinorTextTitle());
        this.fontObject.setHelpTextTitle(fontObject.getHelpTextTitle());
        this.fontObject.setTipInfoTitle(fontObject.getTipInfoTitle());
    }

    /**
     * 重置当前边距数据
     */
    private void resetMarginObject(MarginObject marginObject) {
        // Margin has a single value, so this copies just that one property.
        this.marginObject.setMargin(marginObject.getMargin());
    }

    /**
     * 获取存的色值
     */
    private ColorObject readColorBoject(Context context){
        Gson gson = new Gson();
        // When nothing is saved the default is "", and Gson returns null for empty input, so the
        // caller gets null.
        String json = CommonUtils.getSharedPreferenceValue(context, COLOR_OBJECT, "");
        Log.d(TAG, "json:readColorObject "+json);
        ColorObject colorObject= gson.fromJson(json,ColorObject.class);
        return colorObject;
    }

    /**
     * 获取存的字号
     */
    private FontObject readFontObject(Context context){
        Gson gson = new Gson();
        // Same pattern as colors: an empty default yields null from Gson when no font JSON has
        // been saved.
        String json = CommonUtils.getSharedPreferenceValue(context, FONT_OBJECT, "");
        Log.d(TAG, "json:readFontObject "+json);
        FontObject fontObject= gson.fromJson(json,FontObject.class);
        return fontObject;
    }

    /**
     * 获取存的边距
     */
    private MarginObject readMarginObject(Context context){
        Gson gson = new Gson();
        // Returns null when no margin JSON has been saved, matching the null check in
        // getMarginObject.
        String json = CommonUtils.getSharedPreferenceValue(context, MARGIN_OBJECT, "");
        Log.d(TAG, "json:readMarginObject "+json);
        MarginObject marginObject= gson.fromJson(json,MarginObject.class);
        return marginObject;
    }

    public static String getVersion() {
        return "0.0.4";
    }
}
