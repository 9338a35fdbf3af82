package ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import prefs.AppPreferences;

/**
 * Applies the saved theme (dark unless the user chose light) before the activity is created.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle bundle) {
        // A missing key means dark.
        boolean dark = new AppPreferences(this).sharedPreferences.getBoolean("pref_dark_mode", true);
        // Set before super.onCreate, so the layout is inflated in this mode.
        AppCompatDelegate.setDefaultNightMode(dark ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(bundle);
    }
}
