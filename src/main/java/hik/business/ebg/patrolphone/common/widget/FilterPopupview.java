/*
 * Popup window type declaring a callback that reports a clicked tab position.
 */
package hik.business.ebg.patrolphone.common.widget;

import android.widget.PopupWindow;

public class FilterPopupview extends PopupWindow {
    public interface ITagClickCallBack {
        void tabClick(int pos);
    }
}
