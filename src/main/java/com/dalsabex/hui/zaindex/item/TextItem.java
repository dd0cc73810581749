/*
 * Text index entry; showPopAt shows its text in the bubble instead of an icon.
 */
package com.dalsabex.hui.zaindex.item;

public class TextItem extends ListItem {

    public TextItem(String text) {
        this.text = text;
    }
}
