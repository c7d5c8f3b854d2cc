/*
 * Lets the user preview a video with a two-thumb seek bar and writes a copy of it with the audio
 * track dropped, by running an external encoder process. onCreate sizes a square preview area,
 * binds the views, restores or creates a PlayerState and loads the video. Once the player is
 * prepared, seek bar moves store the slice bounds in that state, and PlaybackHandler ticks during
 * preview to move the playback marker and stop at the right bound. The create button runs
 * MuteVideoTask, which reads the encoder's stderr into a percentage shown in a progress dialog,
 * then registers the output with the media store and opens the share screen. Banner and
 * interstitial ads load alongside.
 */
package com.torvetec.mutevideo.mutevideomaker.videomute.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.torvetec.mutevideo.mutevideomaker.videomute.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.EncoderBinary;
import unnamed.MediaUtils;
import unnamed.PlayerState;
import unnamed.ProcessUtils;

public class MuteVideoActivity extends Activity {

    public static final String TAG = MuteVideoActivity.class.getSimpleName();

    /**
     * Path of the source video, taken from the "videofilename" intent extra in onCreate before
     * bindViews and setupVideo read it.
     */
    String videoFileName;
    /**
     * Rotation in degrees read from the video metadata in setupVideo; MuteVideoTask branches on 90
     * and 270, and any other value takes the default branch.
     */
    int rotation;
    int videoWidth, videoHeight;
    int srcLeft, srcTop, dstLeft, dstTop, rotatedX, rotatedY, rotatedWidth, rotatedHeight;
    private int cropX, cropY, cropWidth;
    private int layoutSize;

    private TextView leftPointer, rightPointer;
    private VideoSliceSeekBarH seekBar;
    private VideoView videoView;
    private View playButton;
    private String convertedPath;
    private String tempPath;
    private String leftTimeText;
    private String endTime;

    int cropLeft;
    /**
     * Last percentage shown in the progress dialog, written only by the main-thread runnable in
     * updateProgressMessage.
     */
    double percent = 0;

    /**
     * Holds the playback position and the slice start and end in milliseconds; it is kept across
     * configuration changes through onRetainNonConfigurationInstance.
     */
    private PlayerState playbackState;
    private PlaybackHandler playbackHandler;

    /**
     * True from onPreExecute until onPostExecute of MuteVideoTask.
     */
    private boolean processing;

    private ProgressDialog progressDialog;

    /**
     * Denominator for progress percentages, in seconds; MuteVideoTask sets it from the slice end
     * before the encoder starts.
     */
    private float totalDuration;
    /**
     * Matches text such as time=00:01:30.50 in the encoder's stderr; the unescaped dot accepts any
     * character before the hundredths.
     */
    String timeRegex = "\\btime=\\b\\d\\d:\\d\\d:\\d\\d.\\d\\d";
    private InterstitialAd interstitialAd;
    /**
     * Kept between calls so that lines without a time value still report the last known
     * percentage.
     */
    private int lastPercent = 0;

    /**
     * Builds m:ss text, with minutes zero-padded to two digits when flag is true. For example,
     * 125000 ms gives minutes 2 and a remainder of 5000 ms, so seconds is 5 and the result is
     * "02:05". Minutes are taken modulo 60, so 3725000 ms also gives "02:05".
     */
    public static String formatTime(int milliSeconds, boolean flag) {
        int minutes = (milliSeconds / 1000) / 60;
        milliSeconds -= (60 * minutes) * 1000;
        int seconds = milliSeconds / 1000;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append((!flag || minutes % 60 >= 10) ? "" : "0");
        stringBuilder.append(minutes % 60);
        stringBuilder.append(":");
        String result = stringBuilder.toString();
        if (seconds < 10) {
            result = result + "0";
        }
        result = result + seconds;
        return result;
    }

    private void bindViews() {
        leftPointer = (TextView) findViewById(R.id.left_pointer);
        rightPointer = (TextView) findViewById(R.id.right_pointer);
        seekBar = (VideoSliceSeekBarH) findViewById(R.id.seek_bar);
        playButton = findViewById(R.id.buttonply);
        playButton.setOnClickListener(new PlayClickListener());

        // On a configuration change this is the PlayerState returned by
        // onRetainNonConfigurationInstance, so the slice and position carry over; on a fresh start
        // a new state is bound to the current video path.
        Object savedState = getLastNonConfigurationInstance();
        if (savedState != null) {
            playbackState = (PlayerState) savedState;
        } else {
            playbackState = new PlayerState();
            playbackState.setVideoPath(videoFileName);
        }
        ((RelativeLayout) findViewById(R.id.btn_createvideo)).setOnClickListener(createClickListener);
    }

    public void loadInterstitialAd() {

        // The placement id comes from a string resource. The listener callbacks do nothing, and
        // showInterstitialAd checks the loaded state itself.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.interstitial_fb3));
        // Create listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        interstitialAd.loadAd(
                interstitialAd
                        .buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());


    }

    /**
     * Cancels and clears the dialog so a later call does nothing; it is safe to call when no
     * dialog was shown.
     */
    private void dismissProgressDialog() {

        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoFileName = getIntent().getStringExtra("videofilename");
        setContentView(R.layout.activity_videocrop);
        loadInterstitialAd();
        loadBannerAd(this, (LinearLayout) findViewById(R.id.banner_container));
        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }

        });
        // Initialises the shared image loader with default settings each time the screen is
        // created.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        FrameLayout container = (FrameLayout) findViewById(R.id.rl_container);
        LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) container.getLayoutParams();
        // The video container is a square of this size
        layoutSize = MediaUtils.getContainerSize();
        containerParams.width = layoutSize;
        containerParams.height = layoutSize;
        container.setLayoutParams(containerParams);
        // bindViews must run after videoFileName is read, because a new PlayerState takes that
        // path; the handler must exist before playback can start.
        bindViews();
        playbackHandler = new PlaybackHandler();
        setupVideo();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stores the position so onResume can seek back to it after the player has been paused or
        // released.
        playbackState.setPosition(videoView.getCurrentPosition());

    }

    @Override
    public void onResume() {
        videoView.seekTo(playbackState.getPosition());
        super.onResume();
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return playbackState;
    }

    /**
     * Converts an encoder stderr line into a percentage of totalDuration. For time=00:01:30.50,
     * the parts give 0*3600 + 1*60 + 30.5 = 90.5 seconds; with totalDuration 181 that is 50. Each
     * match also updates the dialog text. An empty line, or one without time=, returns the
     * previous value unchanged.
     */
    private int parseProgress(String line) {
        Matcher matcher = Pattern.compile(timeRegex).matcher(line);
        int percent = 0;
        if (TextUtils.isEmpty(line) || line.contains("time=") == false) {
            // No time on this line: the last percent stands.
        } else {
            while (matcher.find()) {
                String time = matcher.group();
                time = time.substring(time.lastIndexOf('=') + 1);
                String[] timeArr = time.split(":");
                float hour = Float.valueOf(timeArr[0]);
                float minute = Float.valueOf(timeArr[1]);
                float second = Float.valueOf(timeArr[2]);
                float totalSecond = hour * 60 * 60 + minute * 60 + second;
                // The cast truncates toward zero, so 49.9 becomes 49.
                percent = (int) (totalSecond * 100 / totalDuration);

                updateProgressMessage(totalSecond);
            }
            lastPercent = percent;

        }
        return lastPercent;
    }

    @SuppressLint({"NewApi"})
    private void setupVideo() {
        videoView = (VideoView) findViewById(R.id.videoview);
        videoView.setVideoPath(videoFileName);
        formatTime(videoView.getDuration(), true);
        // Reads width, height and rotation from the file directly, because these are needed
        // independently of the VideoView's asynchronous preparation.
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(videoFileName);
        videoWidth = Integer.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        videoHeight = Integer.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        // The rotation key is read only above API level 16; older devices treat every video as
        // unrotated.
        rotation = Build.VERSION.SDK_INT > 16 ? Integer.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)) : 0;
        try {
            // release is declared to throw IOException on newer platform levels, so it is wrapped
            // in a try block.
            mmr.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Seek bar setup waits for this listener, because the duration is only known once the
        // player is prepared.
        videoView.setOnPreparedListener(new PreparedListener());
    }

    public void loadBannerAd(Activity context, LinearLayout banner) {
        AdView adView = new AdView(context, context.getString(R.string.fb_banner4), AdSize.BANNER_HEIGHT_50);

        // Add the ad view to the layout
        banner.addView(adView);
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }

        };
        // Request an ad, with the listener in its config
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
    }

    /**
     * Toggles preview playback. Pausing unlocks the slice thumbs and hides the marker. Starting
     * always restarts from the left bound and triggers the handler tick, which keeps running until
     * playback stops or reaches the right bound.
     */
    private void playOrPause() {

        if (videoView.isPlaying()) {
            videoView.pause();
            seekBar.setSliceBlocked(false);
            seekBar.clearPlaybackPosition();
        } else {

            videoView.seekTo(seekBar.getLeftProgress());
            videoView.start();
            seekBar.setPlaybackPosition(seekBar.getLeftProgress());

            playbackHandler.postUpdate();
        }
    }

    /**
     * Pauses any preview first so the player is not running while the encoder reads the same file,
     * then starts a new task on each click.
     */
    private View.OnClickListener createClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            if (videoView != null && videoView.isPlaying()) {
                videoView.pause();
            }
            new MuteVideoTask().execute();
        }
    };

    /**
     * Returns quietly when no ad has finished loading or the loaded ad is no longer valid.
     */
    private void showInterstitialAd() {
        // Check if interstitialAd has been loaded successfully
        if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
            return;
        }
        // Do not show an ad that has expired or been invalidated
        if (interstitialAd.isAdInvalidated()) {
            return;
        }
        // Show the ad
        interstitialAd.show();
    }

    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Progress is Running ...");
        // The dialog cannot be dismissed by the user; only dismissProgressDialog closes it after
        // the task ends.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Runs the encoder off the main thread and reports the result as a Boolean to onPostExecute on
     * the main thread.
     */
    public class MuteVideoTask extends AsyncTask<Object, Object, Boolean> {
        private String mimeType;
        private String videoPath;
        private String outputPath;

        public synchronized Boolean doInBackground(Object... objs) {
            // For 90 and 270 the source and destination offsets come from the crop fields. Here
            // the cropY terms cancel, so rotatedHeight is videoHeight minus cropWidth.
            if (rotation == 90) {
                srcLeft = cropLeft;
                srcTop = cropX;
                dstLeft = cropWidth;
                dstTop = cropWidth;
                rotatedX = cropX;
                rotatedY = cropY;
                rotatedWidth = cropLeft;
                rotatedHeight = videoHeight - (cropWidth - cropY + cropY);
            } else if (rotation == 270) {
                srcLeft = cropLeft;
                srcTop = cropX;
                dstLeft = cropWidth;
                dstTop = cropWidth;
                rotatedX = cropX;
                rotatedY = cropY;
                // The cropLeft terms cancel, so rotatedWidth is videoWidth minus cropX.
                rotatedWidth = videoWidth - (cropX - cropLeft + cropLeft);
                rotatedHeight = cropY;
            } else {
                // Any rotation other than 90 or 270 takes this branch, which swaps the roles of
                // cropX and cropY.
                rotatedWidth = cropY;
                rotatedHeight = cropLeft;
                int newCropWidth = cropWidth;
                srcLeft = newCropWidth;
                dstTop = cropLeft;
                rotatedX = cropY;
                rotatedY = cropX;
                srcTop = newCropWidth;
                dstLeft = cropX;
            }

            // Slice bounds are converted from milliseconds to whole seconds by integer division;
            // an end of 95500 ms becomes "95".
            String start = String.valueOf(playbackState.getStart() / 1000);
            String end = String.valueOf(playbackState.getEnd() / 1000);
            videoPath = videoFileName;
            // Each listed container extension is rewritten to .mp4 before MediaUtils builds a path
            // from it; other names are passed through unchanged.
            if (videoPath.contains(".3gp") || videoPath.contains(".3GP")) {
                convertedPath = MediaUtils.buildOutputPath(videoPath.replace(".3gp", ".mp4"));
            } else if (videoPath.contains(".flv") || videoPath.contains(".FLv")) {
                convertedPath = MediaUtils.buildOutputPath(videoPath.replace(".flv", ".mp4"));
            } else if (videoPath.contains(".mov") || videoPath.contains(".MOV")) {
                convertedPath = MediaUtils.buildOutputPath(videoPath.replace(".mov", ".mp4"));
            } else if (videoPath.contains(".wmv") || videoPath.contains(".WMV")) {
                convertedPath = MediaUtils.buildOutputPath(videoPath.replace(".wmv", ".mp4"));
            } else {
                convertedPath = MediaUtils.buildOutputPath(videoPath);
            }
            tempPath = MediaUtils.buildOutputPath(convertedPath);


            // The output name uses the current time in milliseconds, so each run targets a new
            // file under MuteVideo on external storage.
            outputPath = Environment.getExternalStorageDirectory() + "/MuteVideo/" + "VID_" + System.currentTimeMillis() + ".mp4";


            // Progress is measured against the slice end in seconds, so with an end of "95" a time
            // of 47.5 seconds reads as 50 percent.
            totalDuration = Float.parseFloat(end);

            // The options ask for the streams to be copied without re-encoding, while -an leaves
            // the audio out of the output.
            String[] command = new String[]{
                    EncoderBinary.getPath(MuteVideoActivity.this),
                    "-i",
                    videoPath,
                    "-c",
                    "copy",
                    "-an",
                    outputPath
            };
            // Requests a garbage collection before the child process is started.
            System.gc();
            Process process = null;
            try {
                process = Runtime.getRuntime().exec(command);
                // Polls until the process exits and its stderr is read, feeding each stderr line to
                // the progress parser.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                // Exits only when the process has finished and no buffered stderr remains, so the
                // last progress lines are still read. readLine blocks until a line arrives or the
                // stream ends, and null results are skipped.
                for (; ; ) {
                    if (ProcessUtils.isFinished(process) && !bufferedReader.ready()) {
                        break;
                    }
                    String str = bufferedReader.readLine();
                    if (str != null) {
                        parseProgress(str);
                    }
                }
                // A zero exit code counts as success. The finally block still destroys the process
                // after this value is computed.
                return process.exitValue() == 0;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                ProcessUtils.destroy(process);
            }
            // The encoder could not be started or its stream could not be read.
            return false;
        }

        public void onPreExecute() {
            showProgressDialog();
            // Marks the task as running after the spinner is on screen; both happen on the main
            // thread before doInBackground starts.
            processing = true;
            super.onPreExecute();
        }

        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dismissProgressDialog();
            processing = false;
            // Nothing is registered or shared unless the encoder wrote the file.
            if (!result) {
                Toast.makeText(MuteVideoActivity.this, "Mute Video Failed", Toast.LENGTH_SHORT).show();
                return;
            }
            File outputFile = new File(outputPath);
            String absolutePath = outputFile.getAbsolutePath();
            // From API level 19 the file is added as a MediaStore video row with its title, MIME
            // type and data path. Older levels request a media scan and send a scan broadcast
            // instead.
            if (Build.VERSION.SDK_INT >= 19) {
                ContentValues localContentValues = new ContentValues();
                localContentValues.put("title", outputFile.getName());
                localContentValues.put("mime_type", "video/mp4");
                localContentValues.put("_data", outputPath);
                getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, localContentValues);
            } else {
                MediaScannerConnection.scanFile(MuteVideoActivity.this,
                        new String[]{outputPath},
                        new String[]{mimeType},
                        null);
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outputFile)));
            }

            // The share screen receives the output path plus a fixed position of 0 and isfrommain
            // "0".
            Intent sharevideo = new Intent(MuteVideoActivity.this, ShareActivity.class);
            sharevideo.putExtra("VideoPath", outputPath);
            sharevideo.putExtra("position", 0);
            sharevideo.putExtra("isfrommain", "0");

            finish();
            sharevideo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(sharevideo);
            finish();
            // The interstitial is shown only if showInterstitialAd finds one loaded and still
            // valid.
            showInterstitialAd();
        }

    }

    /**
     * Runs on the main looper, which is the one current when onCreate constructs it. The pending
     * flag keeps at most one tick message queued, so repeated postUpdate calls do not stack up.
     */
    private class PlaybackHandler extends Handler {
        private Runnable tickRunnable;
        private boolean pending;

        private PlaybackHandler() {
            pending = false;
            tickRunnable = new TickRunnable();
        }

        /**
         * Delayed ticks go through postUpdate, so they respect the pending flag.
         */
        private class TickRunnable implements Runnable {
            public void run() {
                postUpdate();
            }
        }

        private void postUpdate() {
            if (!pending) {
                pending = true;
                sendEmptyMessage(0);
            }
        }

        /**
         * Moves the seek bar marker to the current position. It stops when playback has ended or
         * has reached the right bound; otherwise it schedules the next tick in 50 ms. When the
         * right bound is hit during playback, it pauses, resets the button icon and moves back to
         * 100 ms.
         */
        public void handleMessage(Message m) {
            pending = false;
            seekBar.setPlaybackPosition(videoView.getCurrentPosition());
            if (!videoView.isPlaying() || videoView.getCurrentPosition() >= seekBar.getRightProgress()) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playButton.setBackgroundResource(R.drawable.ic_sb_play_circle);
                    videoView.seekTo(100);
                }
                seekBar.setSliceBlocked(false);
                seekBar.clearPlaybackPosition();
                return;
            }
            postDelayed(tickRunnable, 50);
        }
    }

    /**
     * The icon is chosen from the state before the toggle: a playing video gets the play icon
     * because playOrPause is about to pause it.
     */
    private class PlayClickListener implements View.OnClickListener {
        public void onClick(View view) {
            if (videoView != null && videoView.isPlaying()) {
                playButton.setBackgroundResource(R.drawable.ic_sb_play_circle);
            } else {
                playButton.setBackgroundResource(R.drawable.ic_pause);
            }
            playOrPause();
        }
    }

    /**
     * Sets the seek bar range to the full duration, with the thumbs at both ends and no minimum
     * gap, then moves to 100 ms.
     */
    private class PreparedListener implements MediaPlayer.OnPreparedListener {
        public void onPrepared(MediaPlayer mp) {
            seekBar.setSeekBarChangeListener(new SeekListener());
            endTime = formatTime(mp.getDuration(), true);
            seekBar.setMaxValue(mp.getDuration());
            seekBar.setLeftProgress(0);
            seekBar.setRightProgress(mp.getDuration());
            seekBar.setProgressMinDiff(0);
            videoView.seekTo(100);
        }

        /**
         * Keeps the time labels and PlayerState in step with the thumbs. MuteVideoTask reads its
         * start and end from that state.
         */
        private class SeekListener implements VideoSliceSeekBarH.SeekBarChangeListener {

            public void onSeekBarValueChanged(int left, int right) {
                // Only thumb 1 moves the player, so dragging the left bound scrubs the preview
                // while the right bound only changes the end.
                if (seekBar.getSelectedThumb() == 1) {
                    videoView.seekTo(seekBar.getLeftProgress());
                }
                leftPointer.setText(formatTime(left, true));
                rightPointer.setText(formatTime(right, true));
                leftTimeText = formatTime(left, true);
                playbackState.setStart(left);
                endTime = formatTime(right, true);
                playbackState.setEnd(right);

            }
        }
    }

    /**
     * Called from the background task, so the dialog update is posted to the main looper. With
     * 90.5 seconds of a 181-second total, the percentage is 50, plus 2 gives 52, shown as "Please
     * wait...52%". Anything above 98 is shown as 100.
     */
    private void updateProgressMessage(final float seconds) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                percent = seconds * 100.0 / totalDuration;
                if (percent + 2 > 100) {
                    percent = 100.0;
                } else {
                    percent += 2.0;
                }
                StringBuilder printStatement = new StringBuilder("Please wait..." +
                        String.format("%.0f", percent));
                progressDialog.setMessage(printStatement + "%");

            }
        });
    }
}
