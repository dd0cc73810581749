/*
 * Receives the data bean of the list row the user tapped.
 */
package hik.business.ebg.patrolphone.widget.actionsheet;

public interface OnItemSelectListener {
    void onItemSelected(HUIActionSheetDataBean data);
}
