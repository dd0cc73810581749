/*
 * Image index entry; setLocalDataList creates it with the location icon.
 */
package com.dalsabex.hui.zaindex.item;

public class LocationItem extends ListItem {

    public LocationItem(int imageRes) {
        this.imageRes = imageRes;
    }
}
