/*
 * Start screen with two buttons: one opens the system picker for a video on external media, and
 * the other opens the list of videos made. When the picker returns, onActivityResult queries the
 * picked entry's DATA column through the content resolver. It then starts the editor with that
 * path under the "videofilename" extra. On API 23 and up, onCreate asks for both storage
 * permissions when write access is not yet granted.
 */
package com.torvetec.mutevideo.mutevideomaker.videomute.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.torvetec.mutevideo.mutevideomaker.videomute.R;

/**
 * The start screen: pick a video to mute, or open the videos made.
 */
public class MainActivity3 extends Activity {

    /**
     * Request code that links the picker's answer to onActivityResult; results with any other code
     * are ignored there.
     */
    private static final int PICK_VIDEO = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);
        // The app reads and writes files under external storage.
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Only write access is checked, but read and write are requested together. The answer
            // is not awaited, so the buttons are wired either way.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
        findViewById(R.id.btn_select_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), PICK_VIDEO);
            }
        });
        findViewById(R.id.btn_my_videos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity3.this, MyConvertedVideosActivity.class));
            }
        });
    }

    /**
     * Opens the editor with the file path (the DATA column) of the picked video.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a null result Intent ends here, and nothing is
        // started.
        if (requestCode != PICK_VIDEO || resultCode != RESULT_OK || data == null) {
            return;
        }
        // Only DATA is projected, so column 0 of the row is the file path passed on below.
        Cursor cursor = getContentResolver().query(data.getData(), new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        try {
            cursor.moveToFirst();
            Intent intent = new Intent(this, MuteVideoActivity.class);
            intent.putExtra("videofilename", cursor.getString(0));
            startActivity(intent);
        } finally {
            // Closing in finally releases the cursor even when starting the editor throws.
            cursor.close();
        }
    }
}
