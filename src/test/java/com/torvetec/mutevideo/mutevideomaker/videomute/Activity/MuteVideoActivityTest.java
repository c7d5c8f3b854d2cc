/*
 * Robolectric tests of the mute editor. openEditor registers retriever metadata and player info
 * for a 2000 ms file, launches MuteVideoActivity on it, hands a prepared MediaPlayer to the
 * VideoView's prepared listener, and drains the main looper. Two tests call the ffmpeg and ffprobe
 * commands on the host through run, so both must be on the PATH. One makes a 2 s clip with sound,
 * taps create and checks the share screen, the audio-free output, its folder and its media-store
 * row. The other feeds a non-video file and expects a failure toast, no share and no row. The rest
 * drag the trim bar and check time formatting.
 */
package com.torvetec.mutevideo.mutevideomaker.videomute.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.VideoView;

import com.torvetec.mutevideo.mutevideomaker.videomute.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import unnamed.MediaStoreProvider;
import unnamed.PlayerState;

@RunWith(RobolectricTestRunner.class)
public class MuteVideoActivityTest {

    /**
     * Merges stderr into stdout and reads all output before waiting, so a full pipe cannot stall
     * the process. A non-zero exit fails the test with that output as the message.
     */
    private static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(output, 0, process.waitFor());
        return output;
    }

    private static String streams(File video) throws Exception {
        // Prints one codec type per line in stream order, so a file without sound gives just
        // "video\n".
        return run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", video.getPath());
    }

    /**
     * Opens the editor on a file of 2000 ms, 160x120, as the player and the retriever report it.
     */
    private static MuteVideoActivity openEditor(String path) throws Exception {
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "160");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "120");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        // MediaInfo(2000, 0) gives the player a duration of 2000 ms and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(2000, 0));
        MuteVideoActivity activity = Robolectric.buildActivity(MuteVideoActivity.class,
                new Intent().putExtra("videofilename", path)).setup().get();
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(path);
        player.prepare();
        VideoView videoView = activity.findViewById(R.id.videoview);
        // Calls the activity's prepared listener by hand with the prepared player; after this step
        // the labels read 00:00 and 00:02.
        shadowOf(videoView).getOnPreparedListener().onPrepared(player);
        // Runs whatever the listener posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void createWritesCopyWithoutAudioAndOpensShareScreen() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        File source = new File(Environment.getExternalStorageDirectory(), "in.mp4");
        // Makes a two-second 160x120 test pattern at 10 frames per second with a sine tone, so the
        // source has a video and an audio stream.
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=2:size=160x120:rate=10", "-f", "lavfi",
                "-i", "sine=duration=2", "-shortest", "-pix_fmt", "yuv420p", "-y", source.getPath());
        MuteVideoActivity activity = openEditor(source.getPath());
        assertEquals("00:00", ((TextView) activity.findViewById(R.id.left_pointer)).getText().toString());
        assertEquals("00:02", ((TextView) activity.findViewById(R.id.right_pointer)).getText().toString());

        activity.findViewById(R.id.btn_createvideo).performClick();
        Intent share = null;
        // Polls up to 400 times at 50 ms, about 20 s, idling the main looper each time so work
        // posted back to the main thread runs.
        for (int i = 0; i < 400 && share == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            share = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("the share screen did not open", share);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File output = new File(share.getStringExtra("VideoPath"));
        // The output lands in the MuteVideo folder of external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "MuteVideo"), output.getParentFile());
        assertEquals("video\n", streams(output));
        // The source keeps its audio, so the muted result is a new file and the input is not
        // changed.
        assertEquals("video\naudio\n", streams(source));
        // The encoder's last line reads time=00:00:01.70 for this clip of 2 s: 85%, shown plus 2.
        assertEquals("Please wait...87%", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

        // The finished file must be in the media store with its path and an mp4 type.
        Cursor row = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.MIME_TYPE}, null, null, null);
        assertTrue(row.moveToFirst());
        assertEquals(output.getPath(), row.getString(0));
        assertEquals("video/mp4", row.getString(1));
    }

    @Test
    public void createOnAFileTheEncoderCannotReadSaysSoAndSharesNothing() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        File source = new File(Environment.getExternalStorageDirectory(), "broken.mp4");
        // A text file with an .mp4 name: ffmpeg cannot decode it, though the shadows still report
        // a 2000 ms video.
        Files.write(source.toPath(), "not a video".getBytes(StandardCharsets.UTF_8));
        MuteVideoActivity activity = openEditor(source.getPath());

        activity.findViewById(R.id.btn_createvideo).performClick();
        // Same 20 s polling as above, ending as soon as any toast appears.
        for (int i = 0; i < 400 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Mute Video Failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Zero rows means nothing was registered for the failed run.
        assertEquals(0, activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null).getCount());
    }

    /**
     * One gesture in three events at y 10: down picks the nearer thumb, move sets it from toX, and
     * up releases it.
     */
    private static void drag(VideoSliceSeekBarH bar, float fromX, float toX) {
        long time = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, toX, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    @Test
    public void trimBarKeepsThumbsInBoundsAndApartWhileLabelsAndStateFollow() throws Exception {
        MuteVideoActivity activity = openEditor("/storage/clip.mp4");
        VideoSliceSeekBarH bar = activity.findViewById(R.id.seek_bar);
        TextView left = activity.findViewById(R.id.left_pointer);
        TextView right = activity.findViewById(R.id.right_pointer);
        PlayerState state = (PlayerState) activity.onRetainNonConfigurationInstance();
        float radius = 10 * activity.getResources().getDisplayMetrics().density;
        // Converts ms to pixels on a bar with max 2000 and no padding: start is x of 0, end is x
        // of 2000, and ms is pixels per millisecond.
        float start = radius, end = bar.getWidth() - radius, ms = (end - start) / 2000;

        // At end the right thumb is nearer; dropping it at 667 ms gives right 667.
        drag(bar, end, start + 667 * ms);
        assertEquals(667, bar.getRightProgress());
        // From start the left thumb is nearer; dragged to end it is capped at the right thumb's
        // 667, and the state's start follows.
        drag(bar, start, end);
        assertEquals(667, bar.getLeftProgress());
        assertEquals(667, state.getStart());

        bar.setProgressMinDiff(500);
        // With a gap of 500 and left back at 0, dragging the right thumb to x 0 gives
        // max(negative, 0 + 500) = 500.
        bar.setLeftProgress(0);
        drag(bar, start + 667 * ms, 0);
        assertEquals(500, bar.getRightProgress());
        assertEquals(500, state.getEnd());
        // An x past the end maps above 2000 and is cut to maxValue.
        drag(bar, start + 500 * ms, end + 50);
        assertEquals(2000, bar.getRightProgress());
        assertEquals("00:02", right.getText().toString());
        // Left is capped at 2000 - 500 = 1500; the label shows 00:01 because the partial second is
        // dropped.
        drag(bar, start, end + 50);
        assertEquals(1500, bar.getLeftProgress());
        assertEquals("00:01", left.getText().toString());
        // The left thumb is taken at 1500 ms because the right one at 2000 is farther away.
        drag(bar, start + 1500 * ms, 0);
        assertEquals(0, state.getStart());
        assertEquals("00:00", left.getText().toString());

        // setPlaybackPosition blocks the bar, so this drag leaves left at 0.
        bar.setPlaybackPosition(100);
        drag(bar, start, end);
        assertEquals(0, bar.getLeftProgress());
    }

    @Test
    public void formatTimePadsMinutesWhenAskedAndDropsHours() {
        // 125000 ms is 2 min 5 s; true pads the minutes to two digits, and false does not.
        assertEquals("02:05", MuteVideoActivity.formatTime(125000, true));
        assertEquals("2:05", MuteVideoActivity.formatTime(125000, false));
        // 3725000 ms is 1 h 2 min 5 s; the hour is dropped and only 02:05 is shown.
        assertEquals("02:05", MuteVideoActivity.formatTime(3725000, true));
    }
}
