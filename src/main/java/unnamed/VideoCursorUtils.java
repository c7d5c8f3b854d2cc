/*
 * Returns the row's _ID as a decimal string; throws when that column is absent.
 */
package unnamed;

import android.database.Cursor;
import android.provider.MediaStore;

public class VideoCursorUtils {

    public static String getVideoId(Cursor cursor) {
        return String.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)));
    }
}
