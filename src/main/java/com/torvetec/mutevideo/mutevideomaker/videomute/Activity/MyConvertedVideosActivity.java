/*
 * Builds a grid of the app's converted videos from the MediaStore rows whose path contains the app
 * folder name, newest first. Only rows whose file still exists on disk are added. The item list,
 * adapter, cursor and image loader are static, so the viewer activity can call removeItem after a
 * delete and refresh this grid. openVideo builds the intent with the extras that
 * MuteVideoViewActivity reads. A banner ad is added to its container when the screen is created.
 */
package com.torvetec.mutevideo.mutevideomaker.videomute.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.torvetec.mutevideo.mutevideomaker.videomute.R;

import java.io.File;
import java.util.ArrayList;

import unnamed.VideoItem;
import unnamed.VideoAdapter;
import unnamed.VideoList;

/**
 * Activity for preview and manage converted videos
 */

public class MyConvertedVideosActivity extends Activity {

	/**
	 * Static so removeItem can reach it; it is assigned only when the query returns rows.
	 */
	public static VideoAdapter adapter;
	public GridView gridView;
	public static ImageLoader imageLoader;
	public File folder;
	public static Cursor videoCursor;
	public ImageView backButton;
	/**
	 * Static list that survives between instances, which is why onCreate clears it before filling
	 * it.
	 */
	public static ArrayList<VideoItem> videoItems = new ArrayList<VideoItem>();

	/**
	 * Requires onCreate to have built the adapter first; otherwise adapter is null and the refresh
	 * throws. The position comes from the "position" extra set in openVideo.
	 */
	public static void removeItem(int position) {
		VideoList.items.remove(position);
		adapter.notifyDataSetChanged();
	}

	public class BackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}
	}

	/**
	 * Sends the item path, its index as a string and the "1" origin flag that
	 * MuteVideoViewActivity checks before calling removeItem on delete.
	 */
	public void openVideo(int position) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.putExtra("VideoPath", videoItems.get(position).getPath());
		intent.putExtra("position", String.valueOf(position));
		intent.putExtra("isfrommain", "1");
		intent.setDataAndType(Uri.parse(videoItems.get(position).getPath()), "video/mp4");
		startActivity(intent);
	}
	public final String getVideoId(Cursor cursor) {
		// Reads the _ID column as a long and returns it as a string, ready to append to the
		// collection Uri.
		return String.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)));
	}

	/**
	 * Resolves a single video content Uri to its DATA path by reading the first row; the cursor is
	 * closed in finally even when a read throws.
	 */
	public String getFilePath(Context context, Uri uri) {
		String path = null;
		String[] proj = { MediaStore.Video.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);

		try {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
			cursor.moveToFirst();
			path = cursor.getString(column_index);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return path;
	}

	/**
	 * Sets up the shared ImageLoader with memory and disk caching and EXIF-aware display.
	 */
	public final void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(this);
		DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
		optionsBuilder.cacheInMemory(true);
		optionsBuilder.cacheOnDisk(true);
		optionsBuilder.considerExifParams(true);
		configBuilder.defaultDisplayImageOptions(optionsBuilder.build());
		imageLoader.init(configBuilder.build());

	}

	/**
	 * Creates a 50 dp banner for the placement ID in a string resource, loads it with a listener
	 * that ignores every callback, and adds it to the given layout.
	 */
	public void loadBannerAd(Activity activity, LinearLayout layout) {
		AdView adView = new AdView(activity, activity.getString(R.string.fb_banner2), AdSize.BANNER_HEIGHT_50);

		AdListener adListener = new AdListener() {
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
		};
		adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
		layout.addView(adView);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_converted_videos);
		LinearLayout fbAdLayout = (LinearLayout) findViewById(R.id.banner_container);
		loadBannerAd(this,fbAdLayout);
		// Clears the list left over from a previous instance, so reopening the screen does not
		// show duplicates.
		videoItems.clear();
		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(new BackClickListener());
		// Makes sure the folder exists under the root of external storage; mkdir creates only this
		// one level.
		folder = new File(Environment.getExternalStorageDirectory() + "/MuteVideo");
		if (!folder.exists()) {
			folder.mkdir();
		}

		initImageLoader();
		this.gridView = (GridView) findViewById(R.id.listview);
		String mSelectionClause = MediaStore.Video.Media.DATA + " like ? ";
		String folderName = getResources().getString(R.string.app_folder_name);
		// Matches any path containing the app folder name, wherever it appears in the path.
		String mSelectionArgs[] = {"%" + folderName + "%"};
		videoCursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.MediaColumns.SIZE, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_ADDED}, mSelectionClause, mSelectionArgs, MediaStore.Video.Media._ID + " DESC");
		videoCursor.moveToFirst();
		if (videoCursor.getCount() > 0) {
			if (videoCursor.moveToFirst()) {
				do {
					Uri fileUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, getVideoId(videoCursor));
					String videoName = videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
					// The item keeps the display name, the row's content Uri and the file path
					// resolved from that Uri.
					VideoItem videoItem = new VideoItem(videoName, fileUri.toString(), getFilePath(getApplicationContext(), fileUri));
					File file = new File(videoItem.getPath());
					// Rows whose file is gone are skipped, so the grid can hold fewer items than
					// the cursor has rows.
					if (file.exists()) {
						videoItems.add(videoItem);
					}
				}
				while (videoCursor.moveToNext());
			}
			// When rows exist but none of their files do, the adapter gets an empty list and no
			// toast is shown.
			adapter = new VideoAdapter(this, videoItems);
			gridView.setAdapter(adapter);
		} else {
			Toast.makeText(this, "You have not Make any Mute Video yet", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
