/*
 * Image index entry; setLocalDataList creates it with the search icon.
 */
package com.dalsabex.hui.zaindex.item;

public class SearchItem extends ListItem {
    public SearchItem(int imageRes) {
        this.imageRes = imageRes;
    }
}
