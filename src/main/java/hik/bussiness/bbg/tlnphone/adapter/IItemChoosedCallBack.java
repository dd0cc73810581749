/*
 * Reports that a list item's checkbox was checked or cleared.
 */
package hik.bussiness.bbg.tlnphone.adapter;

public interface IItemChoosedCallBack {
    void onItemChecked(Object object, boolean isChecked);
}
