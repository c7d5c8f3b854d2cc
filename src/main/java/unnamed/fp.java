package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Boolean flags kept in the app's shared preferences.
 */
public class fp {
    /**
     * Set once the rate prompt has shown in this run of the app.
     */
    public static boolean a;

    /**
     * A key never written reads as false.
     */
    public static boolean a(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    public static void a(Context context, String key, boolean value) {
        // apply updates memory at once and writes to disk later, so a read right after already
        // sees the value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
