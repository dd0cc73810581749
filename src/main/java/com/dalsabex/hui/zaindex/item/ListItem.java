/*
 * Base index entry: subclasses in this package set its drawable id or its text directly.
 */
package com.dalsabex.hui.zaindex.item;

import android.text.TextUtils;

import androidx.annotation.DrawableRes;

public class ListItem {
    @DrawableRes
    int imageRes;
    String text = "";

    @DrawableRes
    public int getImageRes() {
        return imageRes;
    }

    public String getText() {
        // Null text reads as "".
        return TextUtils.isEmpty(text)? "" : text;
    }
}
