/*
 * Holds the HUI color palette for one context. It covers brand, its pressed variant and ten alpha
 * steps, the status colors, neutral with ten alpha steps, and white and black. The constructor
 * fills a HUIColorBean from the library's color resources through updateFromXml, and each getter
 * and setter reads or writes that bean directly. Whole beans move in and out through copy(), which
 * makes a new bean but shares the two alpha arrays. clearCache deletes the palette's key from the
 * shared preferences file through CommonPreferences.
 */
package hik.common.hui.common.color;

import android.content.Context;
import android.util.Log;

import androidx.annotation.ColorInt;

import hik.common.hui.common.CommonPreferences;
import hik.common.hui.common.R;

import java.io.Serializable;

public class HUIColor implements Serializable {
    public static String TAG = "HUIColor";

    public static final String SP_KEY_HUICOLOR = "HUIColor";

    /**
     * Used only to read color resources in updateFromXml.
     */
    private Context mContext;

    /**
     * Holds the backing values as boxed fields, all of which updateFromXml fills during
     * construction.
     */
    private HUIColorBean mColorBean;

    /**
     * 构造方法，初始化默认值from xml
     */
    public HUIColor(Context context) {
        mContext = context;
        mColorBean = new HUIColorBean();
        updateFromXml();
    }

    /**
     * 获取所有HUIColor
     */
    public HUIColorBean getHUIColorBean() {
        // Returns a new bean, so replacing fields on it leaves this palette unchanged. The brand
        // and neutral alpha arrays are the same objects, however, so writing their entries does
        // change this palette.
        return mColorBean.copy();
    }

    /**
     * 保存所有HUIColor
     */
    public void setHUIColorBean(HUIColorBean colorBean) {
        // Stores a copy of the argument, which must not be null. Its alpha arrays stay shared with
        // the caller.
        mColorBean = colorBean.copy();
    }

    @ColorInt
    public int getBrand() {
        // The bean value is unboxed here. It is non-null after construction unless a bean lacking
        // it is stored through setHUIColorBean.
        return mColorBean.getBrand();
    }

    public void setBrand( @ColorInt int brand) {
        mColorBean.setBrand(brand);
    }

    @ColorInt
    public int getBrandPre() {
        return mColorBean.getBrandPre();
    }

    public void setBrandPre(@ColorInt int brandPre) {
        mColorBean.setBrandPre(brandPre);
    }

    @ColorInt
    public int getBrandAlpha(int index) {
        Integer[] brandAlpha = mColorBean.getBrandAlpha();
        // Valid indexes are 0 to 9, the ten entries that updateFromXml loads, with index 9 holding
        // hui_brand_f. Any other index is logged and returns 0, the fully transparent color int.
        if (index < 0 || index >= brandAlpha.length) {
            Log.e(TAG, "getBrandAlpha: error, index invalid: " + index);
            return 0;
        }
        return brandAlpha[index];
    }

    public void setBrandAlpha(int index, @ColorInt int color) {
        Integer[] brandAlpha = mColorBean.getBrandAlpha();
        // An out-of-range index is logged and leaves the palette unchanged.
        if (index < 0 || index >= brandAlpha.length) {
            Log.e(TAG, "setBrandAlpha: error, index invalid: " + index);
            return;
        }
        // Writes into the bean's array in place. The set call that follows stores the same array
        // again.
        brandAlpha[index] = color;
        mColorBean.setBrandAlpha(brandAlpha);
    }

    @ColorInt
    public int getUrgent() {
        return mColorBean.getUrgent();
    }

    public void setUrgent(@ColorInt int urgent) {
        mColorBean.setUrgent(urgent);
    }

    @ColorInt
    public int getWarning() {
        return mColorBean.getWarning();
    }

    public void setWarning(@ColorInt int warning) {
        mColorBean.setWarning(warning);
    }

    @ColorInt
    public int getRemind() {
        return mColorBean.getRemind();
    }

    public void setRemind(@ColorInt int remind) {
        mColorBean.setRemind(remind);
    }

    @ColorInt
    public int getSucess() {
        return mColorBean.getSucess();
    }

    public void setSucess(@ColorInt int sucess) {
        mColorBean.setSucess(sucess);
    }

    @ColorInt
    public int getInfo() {
        return mColorBean.getInfo();
    }

    public void setInfo(@ColorInt int info) {
        mColorBean.setInfo(info);
    }

    @ColorInt
    public int getLink() {
        return mColorBean.getLink();
    }

    public void setLink(@ColorInt int link) {
        mColorBean.setLink(link);
    }

    @ColorInt
    public int getNeutral() {
        return mColorBean.getNeutral();
    }

    public void setNeutral(@ColorInt int neutral) {
        mColorBean.setNeutral(neutral);
    }

    @ColorInt
    public int getNeutralAlpha(HUIColorNeutralEnum neutralEnum) {
        // The bean checks the bounds and returns 0 for an index outside the neutral array.
        return mColorBean.getNeutralAlpha(neutralEnum);
    }

    public void setNeutralAlpha(HUIColorNeutralEnum neutralEnum, @ColorInt int color) {
        // The bean ignores an enum value whose index is outside its array.
        mColorBean.setNeutralAlpha(neutralEnum,color);
    }

    @ColorInt
    public int getWhite() {
        return mColorBean.getWhite();
    }

    public void setWhite(@ColorInt int white) {
        mColorBean.setWhite(white);
    }

    @ColorInt
    public int getBlack() {
        return mColorBean.getBlack();
    }

    public void setBlack(@ColorInt int black) {
        mColorBean.setBlack(black);
    }

    /**
     * 从 xml 颜色资源更新颜色值
     */
    public void updateFromXml() {
        // Overwrites every color, so any value set earlier through the setters is lost. Each
        // resource id is resolved against the context's current configuration, such as its night
        // mode.
        mColorBean.setBrand(mContext.getResources().getColor(R.color.hui_brand));
        mColorBean.setBrandPre(mContext.getResources().getColor(R.color.hui_brand_pre));
        // A new array is built, so arrays that copies from getHUIColorBean share are no longer
        // linked to this palette.
        Integer[] brandAlphas = new Integer[HUIColorBean.BRAND_ALPHA_NUM];
        // Entries 0 to 8 take hui_brand1 to hui_brand9, and entry 9 takes hui_brand_f.
        brandAlphas[0] = mContext.getResources().getColor(R.color.hui_brand1);
        brandAlphas[1] = mContext.getResources().getColor(R.color.hui_brand2);
        brandAlphas[2] = mContext.getResources().getColor(R.color.hui_brand3);
        brandAlphas[3] = mContext.getResources().getColor(R.color.hui_brand4);
        brandAlphas[4] = mContext.getResources().getColor(R.color.hui_brand5);
        brandAlphas[5] = mContext.getResources().getColor(R.color.hui_brand6);
        brandAlphas[6] = mContext.getResources().getColor(R.color.hui_brand7);
        brandAlphas[7] = mContext.getResources().getColor(R.color.hui_brand8);
        brandAlphas[8] = mContext.getResources().getColor(R.color.hui_brand9);
        brandAlphas[9] = mContext.getResources().getColor(R.color.hui_brand_f);
        mColorBean.setBrandAlpha(brandAlphas);

        mColorBean.setUrgent(mContext.getResources().getColor(R.color.hui_urgent));
        mColorBean.setWarning(mContext.getResources().getColor(R.color.hui_warning));
        mColorBean.setRemind(mContext.getResources().getColor(R.color.hui_remind));
        mColorBean.setSucess(mContext.getResources().getColor(R.color.hui_success));
        mColorBean.setLink(mContext.getResources().getColor(R.color.hui_link));
        mColorBean.setInfo(mContext.getResources().getColor(R.color.hui_info));

        mColorBean.setNeutral(mContext.getResources().getColor(R.color.hui_neutral));
        Integer[] neutralAlphas = new Integer[HUIColorBean.NEUTRAL_ALPHA_NUM];
        // Uses the same order as HUIColorNeutralEnum: NEUTRAL1 to NEUTRAL9 sit at 0 to 8, and
        // NEUTRALF sits at 9.
        neutralAlphas[0] = mContext.getResources().getColor(R.color.hui_neutral1);
        neutralAlphas[1] = mContext.getResources().getColor(R.color.hui_neutral2);
        neutralAlphas[2] = mContext.getResources().getColor(R.color.hui_neutral3);
        neutralAlphas[3] = mContext.getResources().getColor(R.color.hui_neutral4);
        neutralAlphas[4] = mContext.getResources().getColor(R.color.hui_neutral5);
        neutralAlphas[5] = mContext.getResources().getColor(R.color.hui_neutral6);
        neutralAlphas[6] = mContext.getResources().getColor(R.color.hui_neutral7);
        neutralAlphas[7] = mContext.getResources().getColor(R.color.hui_neutral8);
        neutralAlphas[8] = mContext.getResources().getColor(R.color.hui_neutral9);
        neutralAlphas[9] = mContext.getResources().getColor(R.color.hui_neutral_f);
        mColorBean.setNeutralAlpha(neutralAlphas);

        mColorBean.setWhite(mContext.getResources().getColor(R.color.hui_white));
        mColorBean.setBlack(mContext.getResources().getColor(R.color.hui_black));

    }
    /**
     * 清除缓存
     */
    public static void clearCache(Context mContext){
        // Being static, it needs only a context. It removes the HUIColor key from the preferences
        // file and leaves the colors held by every instance as they are.
        CommonPreferences.removeValue(mContext,SP_KEY_HUICOLOR);
    }

}
