package com.torvetec.mutevideo.mutevideomaker.videomute.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.torvetec.mutevideo.mutevideomaker.videomute.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;

import unnamed.fp;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    /**
     * The file is never created; the tests only compare paths and Uris.
     */
    private static final String PATH = "/storage/MuteVideo/VID_1.mp4";

    private static ShareActivity open() {
        return Robolectric.buildActivity(ShareActivity.class, new Intent()
                .putExtra("VideoPath", PATH).putExtra("position", 0).putExtra("isfrommain", "0")).setup().get();
    }

    @Before
    public void newRunOfTheApp() {
        fp.a = false;
    }

    @Test
    public void shareButtonsSendTheVideoAndHomeOpensTheStart() {
        ShareActivity activity = open();
        assertEquals(PATH, shadowOf(activity.videoView).getVideoPath());
        assertTrue(activity.videoView.isPlaying());
        // buttons and packages line up by index; null marks the button that goes through a
        // chooser.
        int[] buttons = {R.id.iv_whatsapp, R.id.iv_facebook, R.id.iv_instagram, R.id.iv_tiwetter, R.id.iv_Share_More};
        String[] packages = {"com.whatsapp", "com.facebook.katana", "com.instagram.android", "com.twitter.android", null};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // An app's own button starts that app, so a missing app throws to the toast.
            Intent send = shadowOf(activity).getNextStartedActivity();
            if (packages[i] == null) {
                assertEquals(Intent.ACTION_CHOOSER, send.getAction());
                send = send.getParcelableExtra(Intent.EXTRA_INTENT);
            }
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("video/*", send.getType());
            assertEquals(packages[i], send.getPackage());
            assertEquals(Uri.fromFile(new File(PATH)), send.getParcelableExtra(Intent.EXTRA_STREAM));
        }

        activity.findViewById(R.id.txtHome).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity3.class.getName(), home.getComponent().getClassName());
        // The flags are compared as one exact int, so any change to them fails the test.
        assertEquals(604012544, home.getFlags());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratePromptShowsOnceAfterOpeningUnlessRated() {
        // Already rated: after 1500 ms of looper time no dialog has appeared.
        fp.a(RuntimeEnvironment.getApplication(), "isRate", true);
        open();
        // Runs 1500 ms of main-looper time, so a delayed prompt would have fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        fp.a(RuntimeEnvironment.getApplication(), "isRate", false);
        ShareActivity activity = open();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Not rated: the prompt appears, and its positive button opens the store page for this
        // package.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()), store.getData());
        // Yes stores isRate as true, which skips the prompt next time, and sets fp.a for this run.
        assertTrue(fp.a(activity, "isRate"));
        assertTrue(fp.a);
    }
}
