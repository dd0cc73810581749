/*
 * Callback reporting a checked state as one boolean.
 */
package hik.common.ebg.matisse.listener;

public interface OnCheckedListener {
    void onCheck(boolean isChecked);
}
