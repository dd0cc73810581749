/*
 * Callback interface that hands the clicked view to one method.
 */
package hik.hui.calendar;

import android.view.View;

interface OnDateClickListener {
    void onDateClickListener(View view);
}
