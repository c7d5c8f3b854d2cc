package unnamed;

import android.content.res.Resources;
import android.os.Environment;

import java.io.File;

public class MediaUtils {

    /**
     * The side of the square video container: the screen's width in pixels.
     */
    public static int getContainerSize() {
        // System resources give the screen width without an activity; it changes with orientation.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * The path of a file with the name of the given path in the app folder, which is made when it
     * is missing.
     */
    public static String buildOutputPath(String path) {
        // The folder is made only when missing.
        File folder = new File(Environment.getExternalStorageDirectory(), "MuteVideo");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Only the last name of the input is kept, e.g. /a/b/clip.mp4 gives MuteVideo/clip.mp4 in
        // external storage.
        return new File(folder, new File(path).getName()).getPath();
    }
}
