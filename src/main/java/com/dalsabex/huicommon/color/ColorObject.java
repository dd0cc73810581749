/*
 * Holds theme colors as hex strings, filled from stored JSON by Gson or built with defaults. Plain
 * colors fall back to DefaultColors when their field is empty. disable and the nine neutral shades
 * are derived by prefixing an alpha byte to brand or neutral at fixed percentages.
 */
package com.dalsabex.huicommon.color;

import android.util.Log;

import com.dalsabex.huicommon.CommonUtils;

import java.io.Serializable;

public class ColorObject implements Serializable{
    private static final long serialVersionUID = 1L;
    /**
     * These initializers copy the current DefaultColors values when an instance is built. disable
     * and neutral1 to neutral9 get no initial value.
     */
    private  String brand = DefaultColors.brandColor;
    private  String brandPre = DefaultColors.brandPreColor;
    private  String urgent = DefaultColors.urgentColor;
    private  String warning = DefaultColors.warningColor;
    private  String remind = DefaultColors.remindColor;
    private  String sucess = DefaultColors.successColor;
    private  String info = DefaultColors.infoColor;
    private  String link = DefaultColors.linkColor;
    private  String neutral = DefaultColors.neutralColor;
    private String neutralf = DefaultColors.neutralFColor;
    private  String disable;
    private  String neutral1;
    private  String neutral2;
    private  String neutral3;
    private  String neutral4;
    private  String neutral5;
    private  String neutral6;
    private  String neutral7;
    private  String neutral8;
    private  String neutral9;
    public String getBrand() {
        Log.e("color", "getBrand: "+ DefaultColors.brandColor );
        Log.e("color", "brand: "+brand );
        // When CommonUtils.isEmpty reports the stored value as empty, the default is returned
        // instead, so setBrand with an empty value restores the default color.
        if(CommonUtils.isEmpty(brand)){
            return DefaultColors.brandColor;
        }else{
            return brand;
        }
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getUrgent() {
        if(CommonUtils.isEmpty(urgent)){
            return DefaultColors.urgentColor;
        }else{
            return urgent;
        }
    }

    public void setUrgent(String urgent) {
        this.urgent = urgent;
    }

    public String getWarning() {
        if(CommonUtils.isEmpty(warning)){
            return DefaultColors.warningColor;
        }else{
            return warning;
        }
    }

    public void setWarning(String warning) {
        this.warning = warning;
    }

    public String getRemind() {
        if(CommonUtils.isEmpty(remind)){
            return DefaultColors.remindColor;
        }else{
            return remind;
        }
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    public String getSucess() {
        if(CommonUtils.isEmpty(sucess)){
            return DefaultColors.successColor;
        }else{
            return sucess;
        }
    }

    public void setSucess(String sucess) {
        this.sucess = sucess;
    }

    public String getInfo() {
        if(CommonUtils.isEmpty(info)){
            return DefaultColors.infoColor;
        }else{
            return info;
        }
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getNeutral() {
        if(CommonUtils.isEmpty(neutral)){
            return DefaultColors.neutralColor;
        }else{
            return neutral;
        }
    }

    public void setNeutral(String neutral) {
        this.neutral = neutral;
    }

    public String getBrandPre() {
        if(CommonUtils.isEmpty(brandPre)){
            return DefaultColors.brandPreColor;
        }else{
            return brandPre;
        }
    }

    public void setBrandPre(String brandPre) {
        this.brandPre = brandPre;
    }

    public String getDisable() {
        // Builds the shade from 40% of brand. With the default brand "#E62428", 40% of 255 is 102,
        // or hex 66, giving "#66E62428".
        return toAlphaColor(40, getBrand(),disable);
    }

    public void setDisable(String disable) {
        this.disable = disable;
    }

    public String getLink() {
        if(CommonUtils.isEmpty(link)){
            return DefaultColors.linkColor;
        }else{
            return link;
        }
    }

    public void setLink(String link) {
        this.link = link;
    }
    public String getNeutral1() {
        // Each neutralN getter ignores its own field and applies a fixed alpha to neutral. If
        // neutral is empty, the default neutral color is used.
        return toAlphaColor(90, getNeutral(),neutral1);
    }

    /**
     * With the default neutral "#000000", 70% of 255 is 178.5, which truncates to 178, or hex b2,
     * giving "#b2000000".
     */
    public String getNeutral2() {
        return toAlphaColor(70, getNeutral(),neutral2);
    }

    public String getNeutral3() {
        return toAlphaColor(40, getNeutral(),neutral3);
    }

    /**
     * 30% of 255 is 76.5, which truncates to 76, or hex 4c.
     */
    public String getNeutral4() {
        return toAlphaColor(30, getNeutral(),neutral4);
    }
    public String getNeutral5() {
        return toAlphaColor(20, getNeutral(),neutral5);
    }

    public String getNeutral6() {
        return toAlphaColor(12, getNeutral(),neutral6);
    }

    public String getNeutral7() {
        return toAlphaColor(8, getNeutral(),neutral7);
    }

    public String getNeutral8() {
        return toAlphaColor(6, getNeutral(),neutral8);
    }

    public String getNeutral9() {
        // 4% of 255 is 10.2, which truncates to 10, or hex "a". That is a single digit, so it is
        // padded, giving "#0a000000".
        return toAlphaColor(4, getNeutral(),neutral9);
    }

    public String getNeutralf() {
        if(CommonUtils.isEmpty(neutralf)){
            return DefaultColors.neutralFColor;
        }else{
            return neutralf;
        }
    }

    public void setNeutralf(String neutralf) {
        this.neutralf = neutralf;
    }

    /**
     * baseColor must be "#" followed by six hex digits. Without a "#", split yields one element
     * and index 1 throws. With a percent from 0 to 100, the alpha fits in two hex digits, for
     * example 100 gives 255, or "ff".
     */
    private String toAlphaColor(int percent, String baseColor, String customizeColor ){
        double alphaPercent = percent * 0.01;
        double alpha = alphaPercent*255;
        String s = Integer.toHexString((int) alpha);
        String resultColor;
        // Percentages below 7 give alpha values under 16, which print as one hex digit, so a
        // leading 0 is added. For example, 6% gives 15, or "f", and becomes "0f".
        if (s.length()==2){
            resultColor = "#"+s+baseColor.split("#")[1];
        }else{
            resultColor =  "#0"+s+baseColor.split("#")[1];
        }
        Log.d("HuiCommonSDK", "percentToARGB: " + resultColor);
        return resultColor;
    }
}
