package hik.business.ebg.hmphone;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import hik.business.ebg.hmphone.ui.overview.OverViewFragment;

/**
 * Hosts the screen of a helmet menu key: the overview for hmphone_helmet_mgt; other keys have no
 * screen and close it.
 */
public class MenuContainerActivity extends AppCompatActivity {

    public static final String MENU_KEY = "MENU_KEY";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String menuKey = getIntent().getStringExtra(MENU_KEY);
        // A missing or unknown key closes the screen at once.
        if (!HmMenuConstant.MENU_KEY_HELMET.equals(menuKey)) {
            finish();
            return;
        }
        // After recreation the fragment manager restores the overview itself; adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, OverViewFragment.newInstance())
                    .commit();
        }
    }
}
