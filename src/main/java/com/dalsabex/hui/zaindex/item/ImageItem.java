/*
 * Image index entry; setLocalDataList creates it with the fav icon.
 */
package com.dalsabex.hui.zaindex.item;

public class ImageItem extends ListItem {
    public ImageItem(int imageRes) {
        this.imageRes = imageRes;
    }
}
