/*
 * Describes one menu entry: its label, its icon as a drawable or a resource id, its type, an
 * enabled flag that defaults to true, and its click listener.
 */
package hik.business.ebg.video.bean;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;

/**
 * 菜单bean.
 */
public class CustomMenu {
    public boolean enabled = true;
    public int menuType;
    public String label;
    public Drawable icon;
    @DrawableRes
    public int iconRes;
    public View.OnClickListener clickListener;
}
