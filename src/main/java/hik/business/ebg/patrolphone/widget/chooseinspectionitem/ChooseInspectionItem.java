/*
 * Adds a view-less fragment to the caller's activity and uses it to open the inspection item
 * picker for one object, so the picker's result comes back to this fragment and not to the
 * activity. A chosen item is handed to the listener with its id, text and the regionPath extra,
 * and the fragment then removes itself whether or not anything was picked.
 */
package hik.business.ebg.patrolphone.widget.chooseinspectionitem;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import hik.business.ebg.patrolphone.moduel.escalation.activity.ChoiceInspectItemActivity;

/**
 * 为已选的巡检对象选择巡检项：打开巡检项树，把选中的项交给回调
 */
public class ChooseInspectionItem extends Fragment {

    /**
     * Lets onActivityResult ignore results for any other request made through this fragment.
     */
    private static final int REQUEST_CHOOSE_ITEM = 10103;

    public interface ItemResultListener {
        void onItemResult(String itemId, String itemName, String pointPos, GetAllInspectionItemResponse item);
    }

    /**
     * Set only by start; when it is null a result is dropped, but the fragment still removes
     * itself.
     */
    private ItemResultListener listener;

    public static void start(FragmentActivity activity, String objectId, String objectName, ItemResultListener listener) {
        ChooseInspectionItem chooser = new ChooseInspectionItem();
        chooser.listener = listener;
        // The caller may still sit under the scan screen (stopped), so the state-loss form is used.
        activity.getSupportFragmentManager().beginTransaction().add(chooser, "chooseInspectionItem").commitNowAllowingStateLoss();
        Intent intent = new Intent(activity, ChoiceInspectItemActivity.class);
        intent.putExtra("patrolObjId", objectId);
        intent.putExtra("PATROLOBJNAME", objectName);
        // Works only because the commit above ran synchronously; startActivityForResult throws on
        // a fragment that is not yet added.
        chooser.startActivityForResult(intent, REQUEST_CHOOSE_ITEM);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CHOOSE_ITEM) {
            return;
        }
        // A cancelled picker, a missing Intent, no listener or a missing item all skip the
        // callback.
        if (resultCode == FragmentActivity.RESULT_OK && data != null && listener != null) {
            GetAllInspectionItemResponse item = data.getParcelableExtra("chooseInspectionItem");
            if (item != null) {
                listener.onItemResult(item.getItemId(), item.getItemContent(), data.getStringExtra("regionPath"), item);
            }
        }
        // Runs for every result with this request code, cancel included, so chooser fragments do
        // not pile up in the activity across picks.
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
