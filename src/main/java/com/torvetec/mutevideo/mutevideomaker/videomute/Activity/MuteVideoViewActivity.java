/*
 * Plays back one saved video and lets the user share it or delete it. onCreate reads the path,
 * list position and origin flag from the intent extras, reads the frame size and rotation with
 * MediaMetadataRetriever, and calls loadThumbnail to size a cover image and find the video's
 * MediaStore Uri. Playback state lives in the playing flag, shared by the play button, the
 * completion listener and every share or delete handler. While playing, a Handler reposts
 * ProgressRunnable every 200 ms to move the millisecond seek bar. A confirmed delete removes the
 * file and its MediaStore row, and also the list entry through
 * MyConvertedVideosActivity.removeItem when the viewer was opened from that list.
 */
package com.torvetec.mutevideo.mutevideomaker.videomute.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.torvetec.mutevideo.mutevideomaker.videomute.R;

import java.io.File;
import java.util.concurrent.TimeUnit;

import unnamed.VideoCursorUtils;

/**
 * Activity for preview and manage converted videos
 */

public class MuteVideoViewActivity extends Activity implements SeekBar.OnSeekBarChangeListener {

	/**
	 * The single play/pause handler for the play button; it switches branches on the playing flag.
	 */
	public View.OnClickListener playClickListener = new PlayClickListener();

	@Override
	public void onBackPressed() {
		// After the default back handling, System.exit ends the whole process, while the toolbar
		// back button only finishes this activity.
		super.onBackPressed();
		System.exit(0);
		finish();

	}

	public class PlayClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Pausing also removes the pending progress callback, so the seek bar stops moving
			// until the next play click.
			if (playing) {
				videoView.pause();
				handler.removeCallbacks(progressRunnable);
				playButton.setVisibility(View.VISIBLE);
				screenView.setVisibility(View.GONE);
				playButton.setBackgroundResource(R.drawable.ic_sb_play_circle);
			} else {
				// Resuming starts from the seek bar position, so a drag made while paused takes
				// effect here.
				videoView.seekTo(seekBar.getProgress());
				videoView.start();
				// Starts the 200 ms polling loop that ProgressRunnable keeps alive by reposting
				// itself.
				handler.postDelayed(progressRunnable, 200);
				videoView.setVisibility(View.VISIBLE);
				playButton.setVisibility(View.VISIBLE);
				screenView.setVisibility(View.GONE);
				playButton.setBackgroundResource(R.drawable.ic_pause);
			}
			playing = !playing;
		}
	}

	public class CompletionListener implements MediaPlayer.OnCompletionListener {
		@Override
		public void onCompletion(MediaPlayer mp) {
			playButton.setBackgroundResource(R.drawable.ic_sb_play_circle);
			playButton.setVisibility(View.VISIBLE);
			screenView.setVisibility(View.GONE);
			// Rewinds both the player and the bar to 0, so the next play click starts from the
			// beginning.
			videoView.seekTo(0);
			seekBar.setProgress(0);
			leftPointer.setText("00:00");
			handler.removeCallbacks(progressRunnable);
			// Completion only follows playback, so playing is true here and the flip sets it to
			// false.
			playing = !playing;
		}
	}

	public TextView leftPointer, rightPointer;

	public class ErrorListener implements MediaPlayer.OnErrorListener {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			Toast.makeText(getApplicationContext(), "Video Player Not Supproting", Toast.LENGTH_SHORT).show();
			// Returning true marks the error as handled, so VideoView shows no error dialog of its
			// own and does not call the completion listener.
			return true;
		}
	}

	public class PreparedListener implements MediaPlayer.OnPreparedListener {
		@Override
		public void onPrepared(MediaPlayer mp) {
			// The seek bar max is the duration in milliseconds, so a progress value can be passed
			// straight to seekTo. For example, a 90 000 ms clip gives a bar range of 0 to 90 000.
			totalDuration = videoView.getDuration();
			seekBar.setMax(totalDuration);
			leftPointer.setText("00:00");
			try {
				rightPointer.setText(formatDuration(totalDuration));
			} catch (android.net.ParseException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only user drags seek the player; the setProgress calls from ProgressRunnable arrive with
		// fromUser false and are ignored here.
		if (fromUser) {
			videoView.seekTo(progress);
			leftPointer.setText(formatDuration(progress));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	public int totalDuration = 0;

	public Handler handler = new Handler();
	public Runnable progressRunnable = new ProgressRunnable();

	// Keeps the seek bar and elapsed time in sync while the video plays
	public class ProgressRunnable implements Runnable {
		@Override
		public void run() {
			if (videoView.isPlaying()) {
				int currentPos = videoView.getCurrentPosition();
				seekBar.setProgress(currentPos);
				try {
					leftPointer.setText(formatDuration(currentPos));
				} catch (android.net.ParseException e) {
					e.printStackTrace();
				}
				// Polling stops only on an exact match with totalDuration; any other position
				// reposts the runnable 200 ms later.
				if (currentPos == totalDuration) {
					seekBar.setProgress(0);
					leftPointer.setText("00:00");
					handler.removeCallbacks(progressRunnable);
				} else {
					handler.postDelayed(progressRunnable, 200);
				}
			} else {
				// Reached once the player is no longer playing: the bar and label are pinned to
				// the full duration and polling stops.
				seekBar.setProgress(totalDuration);
				try {
					leftPointer.setText(formatDuration(totalDuration));
				} catch (android.net.ParseException e) {
					e.printStackTrace();
				}
				handler.removeCallbacks(progressRunnable);
			}
		}
	}

	public ImageView screenView;
	public int videoHeight, videoWidth, rotation;

	/**
	 * Queries MediaStore for rows whose DATA column contains url, newest ID first. Each row
	 * overwrites videoUri, the cover bitmap, its size and durationText, so the last row read, the
	 * one with the lowest ID, wins. With no match, nothing is set and videoUri stays null.
	 */
	public void loadThumbnail (Context context, String url) {
		Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID, MediaStore.Video.Media.DURATION};
		Cursor cursor = managedQuery(uri,
				projection, MediaStore.Video.Media.DATA + "  like ?",
				new String[]{
						"%" + url + "%"}, " " + MediaStore.Video.Media._ID + " DESC");
		int count = cursor.getCount();
		if (count > 0) {
			cursor.moveToFirst();
			for (int i = 0; i < count; i++) {
				videoUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VideoCursorUtils.getVideoId(cursor));
				String data = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
				long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
				// Loads the small MediaStore thumbnail by row ID to show as the cover before
				// playback.
				Bitmap thumbnail = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(), id, MediaStore.Video.Thumbnails.MINI_KIND, null);
				ViewGroup.LayoutParams params = screenView.getLayoutParams();
				// A video rotated 90 or 270 degrees is shown upright, so width and height swap.
				// Example: a 1920x1080 file with rotation 90 gives a 1080x1920 view.
				if (rotation == 90 || rotation == 270) {
					params.width = videoHeight;
					params.height = videoWidth;
				} else {
					params.width = videoWidth;
					params.height = videoHeight;
				}
				screenView.setLayoutParams(params);
				screenView.setImageBitmap(thumbnail);
				durationText = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
				int duration = Integer.parseInt(durationText);
				cursor.moveToNext();
			}
		}
	}

	/**
	 * Raw duration string from the MediaStore row, in milliseconds.
	 */
	public String durationText;

	@SuppressLint("NewApi")
	public static String formatDuration(long millis) {
		return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis), TimeUnit.MILLISECONDS.toSeconds(millis) -
				TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
	}

	public SeekBar seekBar;
	public ImageView playButton, deleteButton;
	/**
	 * True only from a play click until a pause, completion, share or delete click resets it.
	 */
	public Boolean playing = false;
	public VideoView videoView;
	public LinearLayout shareButton, whatsappButton, instagramButton, facebookButton;
	public Bundle extras;
	/**
	 * Intent extras: the file path, the list position as a string, and "1" when opened from the
	 * converted-videos list.
	 */
	public String videoPath, position, isFromMain;
	/**
	 * Null until loadThumbnail matches a MediaStore row.
	 */
	public Uri videoUri;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewvideo);

		// Finishes only this activity, unlike the system back key.
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		shareButton = (LinearLayout) findViewById(R.id.btn_share);
		instagramButton = (LinearLayout) findViewById(R.id.iv_Insta);
		facebookButton = (LinearLayout) findViewById(R.id.iv_facebook);
		whatsappButton = (LinearLayout) findViewById(R.id.iv_whatsandroid);
		deleteButton = (ImageView) findViewById(R.id.btn_delete);
		videoView = (VideoView) findViewById(R.id.videoView);
		playButton = (ImageView) findViewById(R.id.btn_play);
		playButton.setOnClickListener(playClickListener);
		leftPointer = (TextView) findViewById(R.id.left_pointer);
		rightPointer = (TextView) findViewById(R.id.right_pointer);
		seekBar = (SeekBar) findViewById(R.id.sbVideo);
		final TextView tveffectName = (TextView) findViewById(R.id.tv_filename);
		// This activity is the seek bar listener, so a drag reaches onProgressChanged above.
		seekBar.setOnSeekBarChangeListener(this);

		screenView = (ImageView) findViewById(R.id.ivScreen);
		final FrameLayout fr = (FrameLayout) findViewById(R.id.rl_videoplayer);
		// As on the share screen, file Uris may leave the app in the share intents below.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		// Requires the launching intent to carry extras; a null bundle would throw here.
		extras = getIntent().getExtras();
		videoPath = extras.getString("VideoPath");
		position = extras.getString("position");
		isFromMain = extras.getString("isfrommain");
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(videoPath);
			// A missing metadata value makes Integer.valueOf throw, which the catch below absorbs,
			// leaving the size and rotation at 0.
			videoWidth = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
			videoHeight = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
			// METADATA_KEY_VIDEO_ROTATION exists only from API 17, so older devices assume no
			// rotation.
			if (Build.VERSION.SDK_INT > 16) {
				rotation = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
			} else {
				rotation = 0;
			}
		} catch (Exception ex) {
			new Intent(this, MyConvertedVideosActivity.class).addFlags(
					Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {

			}
		}
		try {
			// Must run after the metadata block, because it reads videoWidth, videoHeight and
			// rotation. Any failure is swallowed so the player still opens.
			loadThumbnail(getApplicationContext(), videoPath);
		} catch (Exception e) {

		}
		videoView.setVideoPath(videoPath);
		// VideoView keeps a seek requested before preparation and applies it once prepared, so
		// playback is set to begin at 100 ms.
		videoView.seekTo(100);
		videoView.setOnErrorListener(new MuteVideoViewActivity.ErrorListener());
		videoView.setOnPreparedListener(new MuteVideoViewActivity.PreparedListener());
		videoView.setOnCompletionListener(new MuteVideoViewActivity.CompletionListener());


		deleteButton.setOnClickListener(new DeleteClickListener());
		shareButton.setOnClickListener(new ShareAnyClickListener());
		// Each share button first pauses playback and stops the progress polling, so returning
		// from the share sheet leaves a paused video.
		instagramButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (videoView.isPlaying()) {
					videoView.pause();
					handler.removeCallbacks(progressRunnable);
					playButton.setVisibility(View.VISIBLE);
					playButton.setBackgroundResource(R.drawable.ic_sb_play_circle);
				}
				// Every share action leaves the video paused, so the next play click starts it.
				playing = false;
				try {
					// videoPath is a plain file path, so it is shared as a file Uri.
					Uri uri = Uri.fromFile(new File(videoPath));
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					// Restricts the share to a single target app package. The chooser still wraps
					// it.
					shareIntent.setPackage("com.instagram.android");
					shareIntent.setType("video/*");
					shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
					startActivity(Intent.createChooser(shareIntent, "Share Mute Video"));
				} catch (Exception e) {

				}
			}
		});

		// Same flow as the button above, for a different target package.
		facebookButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (videoView.isPlaying()) {
					videoView.pause();
					handler.removeCallbacks(progressRunnable);
					playButton.setVisibility(View.VISIBLE);
					playButton.setBackgroundResource(R.drawable.ic_sb_play_circle);
				}
				playing = false;
				try {
					Uri uri = Uri.fromFile(new File(videoPath));
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setPackage("com.facebook.katana");
					shareIntent.setType("video/*");
					shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
					startActivity(Intent.createChooser(shareIntent, "Share Mute Video"));
				} catch (Exception e) {

				}
			}
		});

		// Same flow again, for a third target package.
		whatsappButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (videoView.isPlaying()) {
					videoView.pause();
					handler.removeCallbacks(progressRunnable);
					playButton.setVisibility(View.VISIBLE);
					playButton.setBackgroundResource(R.drawable.ic_sb_play_circle);
				}
				playing = false;
				try {
					Uri uri = Uri.fromFile(new File(videoPath));
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setPackage("com.whatsapp");
					shareIntent.setType("video/*");
					shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
					startActivity(Intent.createChooser(shareIntent, "Share Mute Video"));
				} catch (Exception e) {

				}
			}
		});
	}

	public class ShareAnyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (videoView.isPlaying()) {
				videoView.pause();
				handler.removeCallbacks(progressRunnable);
				playButton.setVisibility(View.VISIBLE);
				playButton.setBackgroundResource(R.drawable.ic_sb_play_circle);
			}
			playing = false;
			try {
				Uri uri = Uri.fromFile(new File(videoPath));
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("video/*");
				shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
				startActivity(Intent.createChooser(shareIntent, "Share Mute Video"));
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Pauses playback and then asks for confirmation. Nothing is deleted until the positive button
	 * is pressed.
	 */
	public class DeleteClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (videoView.isPlaying()) {
				videoView.pause();
				handler.removeCallbacks(progressRunnable);
				playButton.setVisibility(View.VISIBLE);
				playButton.setBackgroundResource(R.drawable.ic_sb_play_circle);
			}
			playing = false;
			new AlertDialog.Builder(MuteVideoViewActivity.this)
					.setTitle("Delete Video")
					.setMessage("Are you sure you want to delete this video?")
					.setPositiveButton(android.R.string.yes, new ConfirmDeleteListener())
					.setNegativeButton(android.R.string.no, new CancelDeleteListener())
					.show();
		}

		public class ConfirmDeleteListener implements DialogInterface.OnClickListener {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// When the file is already gone, nothing is deleted, the dialog closes and the
				// activity stays open.
				File videoToDelete = new File(videoPath);
				if (videoToDelete.exists()) {
					videoToDelete.delete();
					try {
						// Removes the MediaStore row for the path. videoUri comes from
						// loadThumbnail; if that never matched a row, the collection Uri is used.
						getContentResolver().delete(videoUri != null ? videoUri : MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.VideoColumns.DATA + "=?", new String[]{videoPath});
						// The one-element MIME array holds null, which leaves the type for the
						// scanner to work out; the scan updates MediaStore for the removed path.
						MediaScannerConnection.scanFile(MuteVideoViewActivity.this, new String[]{videoPath}, new String[1], new ScanCompletedListener());
						Toast.makeText(MuteVideoViewActivity.this, "Delete Video Successfully !", Toast.LENGTH_SHORT).show();
						// Only the list passes "1" together with a numeric position. A missing
						// extra throws inside the try and is swallowed, and finish still runs.
						if (isFromMain.equals("1")) {
							MyConvertedVideosActivity.removeItem( Integer.parseInt(position));
						}
					} catch (Exception e) {

					}
					// Closes the viewer after any deletion attempt, so it never shows a file that
					// was just removed.
					finish();
				}
			}

			public class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
				@Override
				public void onScanCompleted(String path, Uri uri) {
				}
			}
		}

		/**
		 * Cancelling only closes the dialog; the video stays paused.
		 */
		public class CancelDeleteListener implements DialogInterface.OnClickListener {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}
	}
}
