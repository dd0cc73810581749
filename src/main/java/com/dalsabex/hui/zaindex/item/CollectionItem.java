/*
 * Image index entry; setLocalDataList creates it with the hot icon.
 */
package com.dalsabex.hui.zaindex.item;

public class CollectionItem extends ListItem {
    public CollectionItem(int imageRes) {
        this.imageRes = imageRes;
    }
}
