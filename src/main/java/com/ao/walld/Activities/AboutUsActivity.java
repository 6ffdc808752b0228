/*
 * Fills three text views from string resources and the package's version name; the up arrow acts
 * as back.
 */
package com.ao.walld.Activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ao.walld.R;

/**
 * About screen: the app's name, its version and a short text about it.
 */
public class AboutUsActivity extends AppCompatActivity {

    public TextView nameText, versionText, aboutText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle(getString(R.string.about_us));

        nameText = findViewById(R.id.aboutnametv);
        versionText = findViewById(R.id.aboutversiontv);
        aboutText = findViewById(R.id.abouttexttv);

        nameText.setText(getString(R.string.app_name));
        // Stays empty if the lookup fails, so the version line still shows with an empty value.
        String version = "";
        try {
            // The app's own package is always installed, so this lookup normally succeeds; the
            // catch satisfies the checked exception.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionText.setText(getString(R.string.about_version, version));
        aboutText.setText(getString(R.string.about_text));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like the back key and returns to whatever started this screen.
        onBackPressed();
        return true;
    }
}
