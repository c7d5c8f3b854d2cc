/*
 * Robolectric tests of the list of videos made and of its viewer. Each test registers
 * MediaStoreProvider and creates the MuteVideo folder under external storage. addVideo inserts mp4
 * rows whose files may or may not exist. The tests check four things. The grid skips rows without
 * a file and lists the newest first. A tap opens the viewer with the path and position, and its
 * share sends the file Uri. An empty store gives a toast. Delete asks first: No keeps everything,
 * and Yes removes the file, the row and the cell and closes the viewer.
 */
package com.torvetec.mutevideo.mutevideomaker.videomute.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;

import com.torvetec.mutevideo.mutevideomaker.videomute.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import unnamed.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class MyConvertedVideosActivityTest {
    private ContentResolver resolver;
    private File folder;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        folder = new File(Environment.getExternalStorageDirectory(), "MuteVideo");
        folder.mkdirs();
    }

    /**
     * When exists is false only the row is added, so the grid must leave it out.
     */
    private File addVideo(String name, boolean exists) throws Exception {
        File file = new File(folder, name);
        if (exists) {
            assertTrue(file.createNewFile());
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, file.getPath());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    private GridView openGrid() {
        MyConvertedVideosActivity activity = Robolectric.setupActivity(MyConvertedVideosActivity.class);
        // Runs what the activity posted to the main looper during setup before the grid is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.listview);
    }

    private int rows() {
        Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        // Counts all video rows in the provider, with no filter.
        return cursor.getCount();
    }

    @Test
    public void gridListsExistingVideosNewestFirstAndATapOpensTheViewerThatSharesTheFile() throws Exception {
        addVideo("VID_1.mp4", true);
        addVideo("VID_2.mp4", false);
        File newest = addVideo("VID_3.mp4", true);
        GridView grid = openGrid();
        // Three rows, but VID_2 has no file, so two cells.
        assertEquals(2, grid.getAdapter().getCount());

        // Cell 0 is VID_3, the last one inserted, so the newest comes first.
        grid.getChildAt(0).performClick();
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Resolved through the package manager, so the intent only has to match the viewer and
        // need not name it.
        assertEquals(MuteVideoViewActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name);
        assertEquals(newest.getPath(), view.getStringExtra("VideoPath"));
        // position travels as a String extra, "0" for the first cell.
        assertEquals("0", view.getStringExtra("position"));

        MuteVideoViewActivity viewer = Robolectric.buildActivity(MuteVideoViewActivity.class, view).setup().get();
        viewer.findViewById(R.id.btn_share).performClick();
        // The share button starts a chooser; the wrapped send intent carries the file's Uri.
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(newest), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void noVideosShowTheToast() {
        openGrid();
        // With no rows at all, the activity shows exactly this toast.
        assertEquals("You have not Make any Mute Video yet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteAsksAndYesRemovesFileRowAndCellWhileNoKeepsThem() throws Exception {
        addVideo("VID_1.mp4", true);
        File shown = addVideo("VID_2.mp4", true);
        GridView grid = openGrid();
        grid.getChildAt(0).performClick();
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MuteVideoViewActivity viewer = Robolectric.buildActivity(MuteVideoViewActivity.class, view).setup().get();

        viewer.findViewById(R.id.btn_delete).performClick();
        // No keeps the file, both rows and both cells.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(shown.exists());
        assertEquals(2, rows());
        assertEquals(2, grid.getAdapter().getCount());

        viewer.findViewById(R.id.btn_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper before the file, the rows and the cell count are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown.exists());
        assertEquals(1, rows());
        assertEquals(1, grid.getAdapter().getCount());
        // Yes also closes the viewer.
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void formatDurationGivesMinutesAndSecondsWithoutCappingMinutes() {
        assertEquals("02:05", MuteVideoViewActivity.formatDuration(125000));
        // 3725000 ms gives 62 minutes, because here the hours stay in the minutes, unlike
        // formatTime in the editor.
        assertEquals("62:05", MuteVideoViewActivity.formatDuration(3725000));
    }
}
