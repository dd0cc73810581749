/*
 * Image index entry whose id comes from an Integer in the data list.
 */
package com.dalsabex.hui.zaindex.item;

public class HotItem extends ListItem {

    public HotItem(int imageRes) {
        this.imageRes = imageRes;
    }
}
