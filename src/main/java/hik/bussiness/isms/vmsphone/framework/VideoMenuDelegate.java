/*
 * Maps each of this module's three menu keys to a new fragment for preview, playback or picture
 * query. Any other key, including null, yields null, since TextUtils.equals is null-safe.
 */
package hik.bussiness.isms.vmsphone.framework;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import hik.bussiness.isms.vmsphone.picturequery.PictureQueryFragment;
import hik.bussiness.isms.vmsphone.playback.PlaybackFragment;
import hik.bussiness.isms.vmsphone.preview.MultiPreviewFragment;
import hik.common.hi.framework.menu.interfaces.IHiMenuDelegate;

@Keep
public class VideoMenuDelegate implements IHiMenuDelegate {
    @Override
    public Fragment getMenuFragment(String menuKey) {
        if (TextUtils.equals(menuKey, "vmsphone_preview")) {
            return MultiPreviewFragment.newInstance();
        } else if (TextUtils.equals(menuKey, "vmsphone_replay")) {
            return PlaybackFragment.newInstance();
        } else if (TextUtils.equals(menuKey, "vmsphone_picture_query")) {
            return PictureQueryFragment.newInstance();
        }
        return null;
    }

    @Override
    public boolean startMenuActivity(Context context, String s) {
        return false;
    }
}
