/*
 * Drives the file manager through HiMediaManager's folder under the app's external files
 * directory. Tests write media files there, open the screen through the module's mine-page row,
 * and poll the main looper until the list, which loads in the background, settles. Helpers
 * measure, lay out and click grid items inside the expandable list, read day headings through the
 * adapter, and press dialog buttons by their label. The first test covers grouping by day, opening
 * and deleting from the viewer, and deleting in edit mode. The others cover an empty library and a
 * recording whose capture adds a picture.
 */
package hik.bussiness.isms.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.MediaPlayer.PlayM4.Player;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import hik.bussiness.isms.filemanager.data.bean.LocalPicture;
import hik.bussiness.isms.filemanager.image.FileImageActivity;
import hik.bussiness.isms.filemanager.manager.FilesManagerActivity;
import hik.bussiness.isms.filemanager.video.VideoPlayActivity;
import hik.bussiness.isms.filemanager.data.bean.PictureGroup;
import hik.common.hi.core.function.media.entity.HiMediaFile;
import hik.common.hi.core.function.media.entity.HiPictureData;
import hik.common.hi.core.function.media.manager.HiMediaManager;
import hik.common.hi.framework.manager.HiItemViewManager;
import hik.common.isms.basic.widget.IsmsCommonTitleBar;

/**
 * Local media library: the "my files" row of the mine page opens the file manager, which lists
 * the captures and recordings of the media folder by day (newest day first), opens a picture in
 * the viewer and a recording in the player, and deletes what is selected in edit mode.
 */
@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {

    /**
     * The media folder the screen lists. Older captures are written here by hand as a day folder
     * holding the picture and a thumbnail subfolder with the same file name.
     */
    private File mediaRoot;

    @Before
    public void setUp() {
        // Initialised with the application in each setUp, before any test asks the media manager
        // for file paths or opens the screen.
        HiMediaManager.getInstance().init(RuntimeEnvironment.getApplication());
        mediaRoot = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "media");
    }

    /**
     * Creates any missing parent folders, then writes size zero bytes. The content is empty but
     * the length is as asked, for example 64 bytes for a picture and 16 for its thumbnail.
     */
    private static void write(File file, int size) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }

    /** A capture of an earlier day, laid out as the media manager keeps it. */
    private void oldPicture(String day, String name) throws IOException {
        write(new File(mediaRoot, day + "/" + name + ".jpg"), 64);
        write(new File(mediaRoot, day + "/thumbnail/" + name + ".jpg"), 16);
    }

    /**
     * Tries up to 100 times: it runs the main looper, tests the condition, then sleeps 50 ms. It
     * gives up with an AssertionError after about five seconds. Idling first lets results that
     * background loads posted to the main thread land before the check.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    private FilesManagerActivity openFromMinePage() {
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        // These are the rows this module adds to the mine page; the first one is taken as the
        // entry to the file manager.
        List<View> rows = HiItemViewManager.getInstance().getMeItemViewsOfModule(mine, "b-bbg-refisfilemanager", null);
        assertFalse(rows.isEmpty());
        rows.get(0).performClick();
        // Under Robolectric the click only records the intent. The file manager is then built from
        // that same intent so it receives its extras.
        Intent open = shadowOf(mine).getNextStartedActivity();
        assertEquals(FilesManagerActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(FilesManagerActivity.class, open).setup().get();
    }

    /**
     * Clicks the item at index in the grid that belongs to the given day group, and returns that
     * item. The list must already be laid out with the group's row on screen. The grid is measured
     * at 1080 px wide with unbounded height, then laid out, so that its item views exist before
     * the click.
     */
    private static View thumbnail(ExpandableListView list, int group, int index) {
        // Flat position of the group's first child. For example, if both groups are expanded and
        // each holds one grid row, group 1's child sits at flat position 3. Subtracting the first
        // visible position turns that into an index among the attached views.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0));
        ViewGroup child = (ViewGroup) list.getChildAt(flat - list.getFirstVisiblePosition());
        // The attached child is either the grid itself or a row that holds it under
        // files_grid_view.
        GridView grid = child instanceof GridView ? (GridView) child : (GridView) child.findViewById(R.id.files_grid_view);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, grid.getMeasuredWidth(), grid.getMeasuredHeight());
        View item = grid.getChildAt(index);
        grid.performItemClick(item, index, index);
        return item;
    }

    /**
     * Builds a fresh view for each group through the adapter, so headings are read even for groups
     * that are not on screen.
     */
    private static List<String> groupTitles(ExpandableListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            View group = list.getExpandableListAdapter().getGroupView(i, true, null, list);
            titles.add(((TextView) group.findViewById(R.id.group_date_text)).getText().toString());
        }
        return titles;
    }

    @Test
    public void capturesAreListedByDayOpenedAndDeleted() throws Exception {
        HiMediaFile today = HiMediaManager.getInstance().generatePictureFile();
        write(new File(today.getMediaFilePath()), 64);
        write(new File(today.getThumbnailFilePath()), 16);
        oldPicture("2020-05-01", "IMG_20200501100000000");
        oldPicture("2020-05-01", "IMG_20200501110000000");

        FilesManagerActivity screen = openFromMinePage();
        ExpandableListView list = screen.findViewById(R.id.thumb_picture_list_view);
        // Loading runs off the main thread, so the test waits until both days have become groups.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        // Each heading is the day with slashes and the picture count in brackets, newest day
        // first: today with one picture, then the older day with two.
        assertEquals("[" + today.getDate().replace('-', '/') + " (1), 2020/05/01 (2)]", groupTitles(list).toString());

        // tap the first picture of the older day: the viewer opens at its place in the whole list
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Without a measure and layout the list attaches no child views, and thumbnail() would
        // find nothing to click.
        list.layout(0, 0, 1080, 1920);
        thumbnail(list, 1, 0);
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(FileImageActivity.class.getName(), view.getComponent().getClassName());
        // Index 1 because the viewer gets all three pictures as one flat list: today's single
        // picture comes first, then the older day's first picture.
        assertEquals(1, view.getIntExtra("isms_file_image_current_index", -1));
        ArrayList<LocalPicture> all = view.getParcelableArrayListExtra("isms_file_image_list");
        assertEquals(3, all.size());

        // the viewer deletes the picture it shows; the list reloads
        FileImageActivity viewer = Robolectric.buildActivity(FileImageActivity.class, view).setup().get();
        TextView page = viewer.findViewById(R.id.image_page_text);
        // The viewer shows position/total once it has loaded, so 2/3 confirms it opened on the
        // tapped picture.
        waitFor(() -> "2/3".contentEquals(page.getText()));
        File shown = new File(all.get(1).getImagePath());
        viewer.findViewById(R.id.delete_text_view).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertFalse(shown.exists());
        // With one of the three gone, the viewer stays on the second position of the two that
        // remain.
        assertEquals("2/2", page.getText().toString());
        // The older day's group drops to one picture, which shows that the file manager reloaded
        // after the viewer's delete.
        waitFor(() -> ((PictureGroup) list.getExpandableListAdapter().getGroup(1)).getGroupSize() == 1);

        // edit mode: select the other older picture and delete it
        IsmsCommonTitleBar bar = screen.findViewById(R.id.file_title_bar);
        assertEquals("编辑", ((TextView) bar.getRightView(0)).getText().toString());
        // Tapping the edit button enters edit mode, so the grid tap that follows selects the
        // picture; no new activity is expected after it.
        bar.getRightView(0).performClick();
        thumbnail(list, 1, 0);
        TextView delete = screen.findViewById(R.id.delete_btn);
        assertTrue(delete.isEnabled());
        delete.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        clickText(dialog.getWindow().getDecorView(), "确定");
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        // Between the viewer's delete and the edit-mode delete, both older captures are gone.
        // One's picture file and the other's thumbnail are checked, while today's capture must
        // remain.
        assertFalse(new File(mediaRoot, "2020-05-01/IMG_20200501100000000.jpg").exists());
        assertFalse(new File(mediaRoot, "2020-05-01/thumbnail/IMG_20200501110000000.jpg").exists());
        assertTrue(new File(today.getMediaFilePath()).exists());
        // The title button shows the edit label again, so edit mode ended after the deletion.
        assertEquals("编辑", ((TextView) bar.getRightView(0)).getText().toString());
    }

    @Test
    public void emptyLibraryShowsTheNoFilesText() throws Exception {
        FilesManagerActivity screen = openFromMinePage();
        TextView empty = screen.findViewById(R.id.empty_picture_text);
        // The progress view going GONE marks the end of loading. Only then is the empty text
        // expected to be visible.
        waitFor(() -> screen.findViewById(R.id.file_progress).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("暂无文件", empty.getText().toString());
    }

    @Test
    public void recordingOpensInThePlayerWhoseCaptureJoinsTheLibrary() throws Exception {
        byte[] cover = new byte[32];
        HiMediaFile video = HiMediaManager.getInstance().generateVideoFile(new HiPictureData(cover, cover.length, 4, 4));
        // Writes 2 × Player.BYTES_PER_SECOND bytes to the recording, so the library has one video
        // file in today's group.
        write(new File(video.getMediaFilePath()), 2 * Player.BYTES_PER_SECOND);

        FilesManagerActivity screen = openFromMinePage();
        ExpandableListView list = screen.findViewById(R.id.thumb_picture_list_view);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        thumbnail(list, 0, 0);
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());

        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        TextView playView = player.findViewById(R.id.video_play_view);
        // Waits until the play button shows its pause label, meaning playback is running, before
        // taking a capture.
        waitFor(() -> "暂停".contentEquals(playView.getText()));
        player.findViewById(R.id.video_capture_view).performClick();
        // The capture is saved into today's group next to the recording. The single group
        // therefore grows from one item to two, without a new day appearing.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1
                && ((PictureGroup) list.getExpandableListAdapter().getGroup(0)).getGroupSize() == 2);
    }

    /**
     * Walks the view tree depth-first and clicks each TextView whose text equals the label.
     * Returning on a match ends only that branch, so every matching view in the tree is clicked.
     */
    private static void clickText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            root.performClick();
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }
}
