/*
 * Robolectric test of the start screen. It grants both storage permissions, registers
 * MediaStoreProvider under the media-store authority, and launches whatever class the manifest
 * marks as the launcher. It then checks four things: My Videos starts MyConvertedVideosActivity,
 * select sends a pick intent for external videos, a cancelled result starts nothing, and a picked
 * row's DATA path reaches MuteVideoActivity.
 */
package com.torvetec.mutevideo.mutevideomaker.videomute.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.torvetec.mutevideo.mutevideomaker.videomute.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import unnamed.MediaStoreProvider;

/**
 * The start: launches the manifest's launcher activity as Android would, then follows its buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivity3Test {

    @Test
    public void launcherPicksVideoForEditorAndOpensMyVideos() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before setup so onCreate finds write access and skips its permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Lets both the activity's query and the test's insert reach a provider under the
        // media-store authority.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Taking the class from the launch intent ties the test to the manifest's launcher entry,
        // not to a fixed class.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.btn_my_videos).performClick();
        // getNextStartedActivity takes the intent off the queue, so each later check sees only
        // what the next click started.
        assertEquals(MyConvertedVideosActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.btn_select_video).performClick();
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, pick.getData());

        // A cancelled result with null data returns early in onActivityResult, so the queue stays
        // empty.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());

        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, "/storage/DCIM/clip.mp4");
        // The inserted row's Uri plays the part of the picker's answer; its DATA value is what the
        // editor must receive.
        Uri picked = app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent editor = shadow.getNextStartedActivity();
        assertEquals(MuteVideoActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("/storage/DCIM/clip.mp4", editor.getStringExtra("videofilename"));
    }
}
