package hik.business.bbg.appportal.home.adapter.assembly;

import android.content.Context;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.home.adapter.HomeMenuImageAdapter;

/** The home menus as a one-column list (few menus beside list-style ones). */
public class HomeSingleMenuAdapter extends HomeMenuImageAdapter {

    public HomeSingleMenuAdapter(Context context) {
        super(context, R.layout.bbg_appportal_item_single_menu);
    }
}
