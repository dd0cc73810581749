/*
 * Adapts a CustomMenu to the action-sheet entry interface by exposing its label and icon resource
 * id; no bitmap is supplied, so getBmp returns null.
 */
package hik.business.ebg.video.bean;

import android.graphics.Bitmap;

import hik.common.hui.actionsheet.HUIActionSheetDataEntry;

/**
 * 更多菜单.
 */
public class MoreMenuBean implements HUIActionSheetDataEntry {
    public CustomMenu customMenu;

    public MoreMenuBean(CustomMenu customMenu) {
        this.customMenu = customMenu;
    }

    @Override
    public String getContent() {
        return customMenu.label;
    }

    @Override
    public int getSrc() {
        return customMenu.iconRes;
    }

    @Override
    public Bitmap getBmp() {
        return null;
    }
}
