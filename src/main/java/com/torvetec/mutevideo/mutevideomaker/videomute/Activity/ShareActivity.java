/*
 * Plays a video whose path arrives in the "VideoPath" intent extra and lets the user send it on
 * through share buttons. onCreate loads the banner and interstitial ads, binds the image views
 * through initViews, may schedule a delayed rating dialog, and starts playback. The click
 * listeners it attaches read the videoPath field only when tapped. Each share listener wraps the
 * path in a file Uri inside an ACTION_SEND intent, either pinned to one app's package or passed
 * through a chooser. The home button and the system back key both start MainActivity3 and finish
 * this activity, but only the home button then tries to show the interstitial.
 */
package com.torvetec.mutevideo.mutevideomaker.videomute.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.torvetec.mutevideo.mutevideomaker.videomute.R;

import java.io.File;

import unnamed.fp;

public class ShareActivity extends Activity {
    public static final String TAG = ShareActivity.class.getSimpleName();
    public ImageView backButton;
    public ImageView facebookButton;
    public ImageView homeButton;
    /**
     * Created and set loading in onCreate. It is shown only from the home button, and only if
     * loading has finished by then.
     */
    public InterstitialAd interstitialAd;
    public ImageView instagramButton;
    public Bundle extras;
    public String position, fromMain;
    public ImageView moreButton;
    /**
     * Filled from the "VideoPath" extra in onCreate. Every share listener reads it at click time,
     * so it must be set before any button can be tapped.
     */
    public String videoPath;
    public VideoView videoView;
    public ImageView whatsappButton;
    public ImageView twitterButton;

    public class RatePromptRunnable implements Runnable {
        public RatePromptRunnable(ShareActivity activity) {
        }

        /**
         * Asks once in a run of the app; "Rate" opens the app's store page and saves isRate.
         */
        @Override
        public void run() {
            // The runnable fires 1.5 s after onCreate; if the user has already left, no dialog is
            // built on a finishing activity.
            if (isFinishing()) {
                return;
            }
            // Set before the dialog appears, whichever button is chosen, so the check in onCreate
            // won't schedule another prompt while this stays true.
            fp.a = true;
            new AlertDialog.Builder(ShareActivity.this)
                    .setTitle("Rate " + getString(R.string.app_name))
                    .setMessage("Do you like this app? Please rate it.")
                    .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            fp.a(ShareActivity.this, "isRate", true);
                            // Opens the store listing through a market: Uri built from this app's
                            // package name.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                        }
                    })
                    .setNegativeButton("Later", null)
                    .show();
        }
    }

    public class HomeClickListener implements View.OnClickListener {
        public HomeClickListener(ShareActivity activity) {
        }

        @Override
        public void onClick(View v) {
            Intent in = new Intent(ShareActivity.this, MainActivity3.class);
            // Single-top plus clear-top reuses an existing MainActivity3 below this one and drops
            // the screens above it; this activity then finishes.
            in.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            ShareActivity.this.startActivity(in);
            ShareActivity.this.finish();

            // Shows the interstitial only if it is ready; otherwise the tap just navigates.
            showInterstitialAd();
        }
    }

    public class GenericShareClickListener implements View.OnClickListener {
        public GenericShareClickListener(ShareActivity activity) {
        }

        @Override
        public void onClick(View view) {
            try {
                // The stored path is shared as a file Uri, so receivers get the file the caller
                // passed in "VideoPath".
                Uri uri = Uri.fromFile(new File(ShareActivity.this.videoPath));
                // No package is set, so the chooser lists every app that accepts a video SEND
                // intent.
                Intent shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setType("video/*");
                // The text extra carries a store link for this app, built from its package name.
                shareIntent.putExtra("android.intent.extra.TEXT", ShareActivity.this.getResources().getString(R.string.app_name) + " Created By : https://play.google.com/store/apps/details?id=" + ShareActivity.this.getApplicationContext().getPackageName() + "&hl=en");
                shareIntent.putExtra("android.intent.extra.STREAM", uri);
                ShareActivity.this.startActivity(Intent.createChooser(shareIntent, "Share Mute Video"));
            } catch (Exception e) {
            }
        }
    }

    public class WhatsAppShareClickListener implements View.OnClickListener {
        public final ShareActivity activity;

        public WhatsAppShareClickListener(ShareActivity shareActivity) {
            this.activity = shareActivity;
        }

        @Override
        public void onClick(View view) {
            try {
                Uri uri = Uri.fromFile(new File(ShareActivity.this.videoPath));
                Intent shareIntent = new Intent("android.intent.action.SEND");
                // Pinning the package limits delivery to that one app. If that app is absent,
                // startActivity throws ActivityNotFoundException and the catch below shows a
                // toast.
                shareIntent.setPackage("com.whatsapp");
                shareIntent.putExtra("android.intent.extra.TEXT", ShareActivity.this.getResources().getString(R.string.app_name) + " Created By : https://play.google.com/store/apps/details?id=" + ShareActivity.this.getApplicationContext().getPackageName() + "&hl=en");
                shareIntent.setType("video/*");
                shareIntent.putExtra("android.intent.extra.STREAM", uri);
                ShareActivity.this.startActivity(shareIntent);
            } catch (Exception e) {
                // Any exception from the block lands here with the same message, including one
                // from a null videoPath.
                Toast.makeText(this.activity, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
            }
        }
    }

    public class FacebookShareClickListener implements View.OnClickListener {
        public final ShareActivity activity;

        public FacebookShareClickListener(ShareActivity shareActivity) {
            this.activity = shareActivity;
        }

        @Override
        public void onClick(View view) {
            try {
                Uri uri = Uri.fromFile(new File(ShareActivity.this.videoPath));
                Intent shareIntent = new Intent("android.intent.action.SEND");
                // Same pattern as the WhatsApp listener, pinned to the Facebook app's package.
                shareIntent.setPackage("com.facebook.katana");
                shareIntent.setType("video/*");
                shareIntent.putExtra("android.intent.extra.TEXT", ShareActivity.this.getResources().getString(R.string.app_name) + " Created By : https://play.google.com/store/apps/details?id=" + ShareActivity.this.getApplicationContext().getPackageName() + "&hl=en");
                shareIntent.putExtra("android.intent.extra.STREAM", uri);
                ShareActivity.this.startActivity(shareIntent);
            } catch (Exception e) {
                Toast.makeText(this.activity, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
            }
        }
    }

    public class InstagramShareClickListener implements View.OnClickListener {
        public final ShareActivity activity;

        public InstagramShareClickListener(ShareActivity shareActivity) {
            this.activity = shareActivity;
        }

        @Override
        public void onClick(View view) {
            try {
                Uri uri = Uri.fromFile(new File(ShareActivity.this.videoPath));
                Intent shareIntent = new Intent("android.intent.action.SEND");
                // Pinned to the Instagram app's package; the rest of the intent matches the other
                // share buttons.
                shareIntent.setPackage("com.instagram.android");
                shareIntent.setType("video/*");
                shareIntent.putExtra("android.intent.extra.TEXT", ShareActivity.this.getResources().getString(R.string.app_name) + " Created By : https://play.google.com/store/apps/details?id=" + ShareActivity.this.getApplicationContext().getPackageName() + "&hl=en");
                shareIntent.putExtra("android.intent.extra.STREAM", uri);
                ShareActivity.this.startActivity(shareIntent);
            } catch (Exception e) {
                Toast.makeText(this.activity, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
            }
        }
    }

    public class VideoErrorListener implements MediaPlayer.OnErrorListener {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
            Toast.makeText(ShareActivity.this.getApplicationContext(), "Video Player Not Supproting", Toast.LENGTH_SHORT).show();
            // Returning true marks the error as handled, so VideoView skips its own error dialog
            // and no completion callback follows.
            return true;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_share);
        // The banner view is added to banner_container at once, before its ad has loaded.
        loadBannerAd(ShareActivity.this, (LinearLayout) ShareActivity.this.findViewById(R.id.banner_container));
        loadInterstitialAd();
        // Must run before the setOnClickListener calls below, which dereference the button fields
        // that initViews fills; those fields are null until then.
        initViews();

        // The prompt is scheduled only when neither the flag RatePromptRunnable sets nor the
        // "isRate" check is true. That check uses the same key as the Rate button's call.
        if (!(fp.a || fp.a(ShareActivity.this, "isRate"))) {
            new Handler().postDelayed(new RatePromptRunnable(ShareActivity.this), 1500);
        }
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        videoView = (VideoView) findViewById(R.id.videoView);
        // getExtras() returns null when the starting intent has no extras, so callers must supply
        // at least "VideoPath", or the next line throws.
        extras = getIntent().getExtras();

        videoPath = extras.getString("VideoPath");
        position = extras.getString("position");
        fromMain = extras.getString("isfrommain");

        videoView.setVideoPath(videoPath);
        // The offset is in milliseconds. VideoView holds it until the player is prepared, so
        // playback begins 0.1 s into the clip.
        videoView.seekTo(100);
        videoView.setOnErrorListener(new VideoErrorListener());
        // Requested before preparation finishes; VideoView records the request and starts playing
        // once prepared.
        videoView.start();


        homeButton.setOnClickListener(new HomeClickListener(ShareActivity.this));

        whatsappButton.setOnClickListener(new WhatsAppShareClickListener(ShareActivity.this));

        facebookButton.setOnClickListener(new FacebookShareClickListener(ShareActivity.this));

        instagramButton.setOnClickListener(new InstagramShareClickListener(ShareActivity.this));

        // generic share through the chooser, not bound to any app
        moreButton.setOnClickListener(new GenericShareClickListener(ShareActivity.this));

        // Same intent as the other pinned share buttons, aimed at the Twitter app's package.
        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Uri uri = Uri.fromFile(new File(ShareActivity.this.videoPath));
                    Intent shareIntent = new Intent("android.intent.action.SEND");
                    shareIntent.setPackage("com.twitter.android");
                    shareIntent.setType("video/*");
                    shareIntent.putExtra("android.intent.extra.TEXT", ShareActivity.this.getResources().getString(R.string.app_name) + " Created By : https://play.google.com/store/apps/details?id=" + ShareActivity.this.getApplicationContext().getPackageName() + "&hl=en");
                    shareIntent.putExtra("android.intent.extra.STREAM", uri);
                    ShareActivity.this.startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(ShareActivity.this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Builds a 90-dp-high banner from the fb_banner3 id and adds it to linearLayout immediately.
     * The ad fills the view only if loading succeeds.
     */
    public void loadBannerAd(final Activity mActivity, final LinearLayout linearLayout) {
        AdView adView = new AdView(mActivity, mActivity.getString(R.string.fb_banner3), AdSize.BANNER_HEIGHT_90);
        // Every callback is empty, so a load error just leaves the banner view blank in its
        // container.
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        }).build());
        linearLayout.addView(adView);
    }

    /**
     * Looks up the back, share and home image views. The back arrow only finishes this activity,
     * returning to whatever is below it, unlike onBackPressed, which starts MainActivity3.
     */
    public final void initViews() {
        backButton = (ImageView) findViewById(R.id.ic_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        instagramButton = (ImageView) findViewById(R.id.iv_instagram);
        whatsappButton = (ImageView) findViewById(R.id.iv_whatsapp);
        facebookButton = (ImageView) findViewById(R.id.iv_facebook);
        twitterButton=(ImageView) findViewById(R.id.iv_tiwetter);

        moreButton = (ImageView) findViewById(R.id.iv_Share_More);
        homeButton = (ImageView) findViewById(R.id.txtHome);
    }

    /**
     * Loading is asynchronous and every listener callback is empty, so nothing reacts when the ad
     * arrives. showInterstitialAd checks its state at click time instead.
     */
    public void loadInterstitialAd() {

        interstitialAd = new InterstitialAd(ShareActivity.this, getResources().getString(R.string.interstitial_fb2));

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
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
                // Interstitial ad is loaded and ready to be displayed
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
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }

    /**
     * Does nothing if the ad was never created, has not finished loading, or has been invalidated;
     * the caller is not told which.
     */
    public final void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            if (interstitialAd.isAdInvalidated()) {
                return;
            }
            // Show the ad
            interstitialAd.show();
        }
    }

    /**
     * Does not call super. It repeats the home button's navigation, starting MainActivity3 and
     * finishing, but without the interstitial.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity3.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Restarts playback each time the activity resumes, for instance after returning from a
        // share target.
        videoView.start();
        super.onResume();
    }
}
