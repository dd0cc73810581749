/*
 * Puts an ImagePickView into a bare activity, wires actions that record "add" and "delete" events
 * into a list, then drives the inner RecyclerView by hand. Each check first idles the main looper
 * and lays the grid out, so the adapter's updates reach real child views before the test clicks
 * them or counts them.
 */
package hik.common.ebg.imagepickview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The image grid picker: picked files show with an add cell; delete and add reach the screen. */
@RunWith(RobolectricTestRunner.class)
public class ImagePickViewTest {
    private ImagePickView view;
    private RecyclerView grid;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new ImagePickView(activity);
        activity.setContentView(view);
        // Takes the view's first child to be its RecyclerView; the cast fails otherwise.
        grid = (RecyclerView) view.getChildAt(0);
        // A no-op loader, so binding a cell never tries to decode the fake paths.
        view.setImageLoader((path, imageView, position) -> { });
        view.setOnAddImageAction(() -> events.add("add"));
        // The test's own delete action removes the image through removeImageAt, so the later path
        // and count checks depend on this handler as well as on the view.
        view.setOnDeleteImageAction((position, path) -> {
            events.add("delete " + position + " " + path);
            view.removeImageAt(position);
        });
    }

    /**
     * RecyclerView only creates child views after measure and layout; without this step getChildAt
     * returns null. Idling first lets posted adapter updates run.
     */
    private void layout() {
        ShadowLooper.idleMainLooper();
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
    }

    @Test
    public void pickedFilesShowAndDeleteHandsBackThePath() {
        view.setImagePaths(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"));
        layout();
        // Two paths plus one add cell gives 3 items.
        assertEquals(3, grid.getAdapter().getItemCount());

        // Child 2 is the add cell, placed after the two images; child 0 is the first image, so its
        // delete reports position 0.
        grid.getChildAt(2).findViewById(R.id.iv_pick_image).performClick();
        grid.getChildAt(0).findViewById(R.id.iv_delete_image).performClick();
        layout();

        assertEquals(Arrays.asList("add", "delete 0 /sdcard/a.jpg"), events);
        assertEquals(Arrays.asList("/sdcard/b.jpg"), view.getImagePaths());
        // One path left plus the add cell gives 2.
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    @Test
    public void noAddCellWhenFullOrReadOnly() {
        List<String> nine = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            nine.add("/sdcard/" + i + ".jpg");
        }
        view.setImagePaths(nine);
        // Nine paths give exactly 9 items, so at nine images no add cell is appended.
        assertEquals(9, grid.getAdapter().getItemCount());

        view.setImagePaths(Arrays.asList("/sdcard/a.jpg"));
        // With mode 1 the test expects no add cell and a delete icon that is INVISIBLE, not GONE.
        view.setMode(1);
        layout();
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, grid.getChildAt(0).findViewById(R.id.iv_delete_image).getVisibility());
    }
}
