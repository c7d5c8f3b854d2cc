// Stand-in for the ffmpeg binary that ships inside the app on a phone: here it is this machine's
// ffmpeg (Debian's), found on PATH, which does the real work.
package unnamed;

import android.content.Context;

import java.io.File;

public class EncoderBinary {

    public static String getPath(Context context) {
        for (String dir : System.getenv("PATH").split(File.pathSeparator)) {
            File ffmpeg = new File(dir, "ffmpeg");
            if (ffmpeg.canExecute()) {
                return ffmpeg.getPath();
            }
        }
        return "ffmpeg";
    }
}
