/*
 * Names the icon kinds of index cells. Every constant carries the value 0, so getValue does not
 * tell them apart.
 */
package com.dalsabex.hui.zaindex.list;

public enum ImageType {

    /**
     * 图标类型
     */
    COLLECTION(0),
    HOT(0),
    LOCATION(0),
    SEARCH(0);

    private int mValue;

    ImageType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
