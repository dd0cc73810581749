/*
 * Plain value holder for the HUI palette, using boxed Integer fields so that null marks a color as
 * not set. copy makes a new bean with the same scalar values and the same alpha array objects.
 * copyFrom merges another bean into this one, taking only its non-null values and non-null array
 * entries. The two enum-based neutral alpha accessors check the index, returning 0 or doing
 * nothing when it is out of range.
 */
package hik.common.hui.common.color;

import androidx.annotation.ColorInt;

import java.io.Serializable;

public class HUIColorBean implements Serializable {
    /**
     * This is the brand alpha array length the palette uses. HUIColor allocates with it but checks
     * indexes against the actual array length.
     */
    public static int BRAND_ALPHA_NUM = 10;
    public static int NEUTRAL_ALPHA_NUM = 10;

    @ColorInt
    private Integer brand;
    @ColorInt
    private Integer brandPre;
    @ColorInt
    private Integer[] brandAlpha;
    @ColorInt
    private Integer urgent;
    @ColorInt
    private Integer warning;
    @ColorInt
    private Integer remind;
    @ColorInt
    private Integer sucess;
    @ColorInt
    private Integer info;
    @ColorInt
    private Integer link;
    @ColorInt
    private Integer neutral;
    @ColorInt
    private Integer[] neutralAlpha = new Integer[10];
    @ColorInt
    private Integer white;
    @ColorInt
    private Integer black;

    public Integer getBrand() {
        return brand;
    }

    public void setBrand(Integer brand) {
        this.brand = brand;
    }

    public Integer getBrandPre() {
        return brandPre;
    }

    public void setBrandPre(Integer brandPre) {
        this.brandPre = brandPre;
    }

    /**
     * Returns the stored array itself, so a caller writing into it changes this bean.
     */
    public Integer[] getBrandAlpha() {
        return brandAlpha;
    }

    public void setBrandAlpha(Integer[] brandAlpha) {
        this.brandAlpha = brandAlpha;
    }

    public Integer getUrgent() {
        return urgent;
    }

    public void setUrgent(Integer urgent) {
        this.urgent = urgent;
    }

    public Integer getWarning() {
        return warning;
    }

    public void setWarning(Integer warning) {
        this.warning = warning;
    }

    public Integer getRemind() {
        return remind;
    }

    public void setRemind(Integer remind) {
        this.remind = remind;
    }

    public Integer getSucess() {
        return sucess;
    }

    public void setSucess(Integer sucess) {
        this.sucess = sucess;
    }

    public Integer getInfo() {
        return info;
    }

    public void setInfo(Integer info) {
        this.info = info;
    }

    public Integer getLink() {
        return link;
    }

    public void setLink(Integer link) {
        this.link = link;
    }

    public Integer getNeutral() {
        return neutral;
    }

    public void setNeutral(Integer neutral) {
        this.neutral = neutral;
    }

    public Integer[] getNeutralAlpha() {
        return neutralAlpha;
    }

    public int getNeutralAlpha(HUIColorNeutralEnum neutralEnum) {
        // The enum value is used as the array index, and an index outside the array gives 0. The
        // entry at a valid index must already be set, since it is unboxed to int.
        int index = neutralEnum.getValue();
        if (index<0||index>=neutralAlpha.length){
            return 0;
        }
        return neutralAlpha[index];
    }

    public void setNeutralAlpha(Integer[] neutralAlpha) {
        this.neutralAlpha = neutralAlpha;
    }

    public void setNeutralAlpha(HUIColorNeutralEnum neutralEnum, @ColorInt int color) {
        int index = neutralEnum.getValue();
        // An out-of-range index is ignored. A valid one is written into the stored array, which
        // may be shared with beans made by copy.
        if (index<0||index>=neutralAlpha.length){
            return;
        }
        neutralAlpha[index] = color;
    }

    public Integer getWhite() {
        return white;
    }

    public void setWhite(Integer white) {
        this.white = white;
    }

    public Integer getBlack() {
        return black;
    }

    public void setBlack(Integer black) {
        this.black = black;
    }

    public HUIColorBean copy() {
        // Integer values cannot change, so assigning them is enough. The alpha arrays go across by
        // reference and are then shared by both beans.
        HUIColorBean huiColorBean = new HUIColorBean();
        huiColorBean.setBrand(brand);
        huiColorBean.setBrandPre(brandPre);
        huiColorBean.setBrandAlpha(brandAlpha);
        huiColorBean.setUrgent(urgent);
        huiColorBean.setWarning(warning);
        huiColorBean.setRemind(remind);
        huiColorBean.setSucess(sucess);
        huiColorBean.setInfo(info);
        huiColorBean.setLink(link);
        huiColorBean.setNeutral(neutral);
        huiColorBean.setNeutralAlpha(neutralAlpha);
        huiColorBean.setWhite(white);
        huiColorBean.setBlack(black);
        return huiColorBean;
    }

    public void copyFrom(HUIColorBean colorBean) {
        // A null source leaves this bean unchanged.
        if (colorBean == null) {
            return;
        }
        // Each field keeps its current value when the source's value is null. For example, if this
        // bean's brand is A, a source brand of null keeps A, while a source brand of B replaces it
        // with B.
        brand = colorBean.getBrand() == null ? brand : colorBean.getBrand();
        brandPre = colorBean.getBrandPre() == null ? brandPre : colorBean.getBrandPre();
        Integer[] brandAlpha = colorBean.getBrandAlpha();
        if (brandAlpha != null) {
            if (this.brandAlpha == null) {
                // The new array matches the source's length, so every source index fits.
                this.brandAlpha = new Integer[brandAlpha.length];
            }
            // Loops over the argument's array length, so this bean's array, allocated above when
            // null, must be at least as long.
            for (int i = 0; i < brandAlpha.length; i++) {
                this.brandAlpha[i] = brandAlpha[i] == null ? this.brandAlpha[i] : brandAlpha[i];
            }
        }
        urgent = colorBean.getUrgent() == null ? urgent : colorBean.getUrgent();
        warning = colorBean.getWarning() == null ? warning : colorBean.getWarning();
        remind = colorBean.getRemind() == null ? remind : colorBean.getRemind();
        sucess = colorBean.getSucess() == null ? sucess : colorBean.getSucess();
        info = colorBean.getInfo() == null ? info : colorBean.getInfo();
        link = colorBean.getLink() == null ? link : colorBean.getLink();
        neutral = colorBean.getNeutral() == null ? neutral : colorBean.getNeutral();
        Integer[] netralAlpha = colorBean.getNeutralAlpha();
        if (netralAlpha != null) {
            // Unlike the brand array, this one is not reallocated here. It holds ten entries from
            // construction unless replaced through setNeutralAlpha, and the loop runs over the
            // source's length.
            for (int i = 0; i < netralAlpha.length; i++) {
                this.neutralAlpha[i] = netralAlpha[i] == null ? this.neutralAlpha[i] : netralAlpha[i];
            }
        }
        white = colorBean.getWhite() == null ? white : colorBean.getWhite();
        black = colorBean.getBlack() == null ? black : colorBean.getBlack();
    }

}
