package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file. The push service reads the same file by its name.
 */
public final class AppPreferences {
    public final SharedPreferences sharedPreferences;

    public AppPreferences(Context context) {
        // Tests open this same file by name, so renaming it loses saved settings and the cached
        // config.
        this.sharedPreferences = context.getSharedPreferences("top_anime_prefs", Context.MODE_PRIVATE);
    }
}
