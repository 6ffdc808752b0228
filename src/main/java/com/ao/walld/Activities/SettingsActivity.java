/*
 * Settings screen made of five cards: about, privacy policy, share, rate and more apps. Each card
 * click first calls AdHelper.showAd, then starts its own intent. onCreate also builds a
 * medium-rectangle banner in code and adds it to ad_layout. Any failure while building or loading
 * the banner is caught and printed, so the screen works without it. Back and Up both clear
 * HomeActivity.firstRestart before leaving.
 */
package com.ao.walld.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import androidx.appcompat.app.AppCompatActivity;

import com.ao.walld.AdHelper;
import com.ao.walld.Helpers.ApiConfig;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import com.ao.walld.R;

public class SettingsActivity extends AppCompatActivity {

    public CardView rateCard;
    public CardView shareCard;
    public CardView aboutCard;
    public CardView privacyCard;
    public CardView moreCard;


    @Override
    public void onBackPressed() {
        // The flag is cleared before leaving; super.onBackPressed already finishes the activity,
        // and the explicit finish follows it.
        HomeActivity.firstRestart = false;
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        this.setTitle("Settings");

        aboutCard = findViewById(R.id.aboutcv);
        privacyCard = findViewById(R.id.privacycv);
        shareCard = findViewById(R.id.sharecv);
        moreCard = findViewById(R.id.morecv);
        rateCard = (CardView) findViewById(R.id.ratecv);

        // The banner uses ApiConfig.adUnitId and fills the ad_layout container in both directions.
        try{
            LinearLayout layout = (LinearLayout) findViewById(R.id.ad_layout);

            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adView.setAdUnitId(ApiConfig.adUnitId);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layout.addView(adView, params);
        }catch (Exception e){
            e.printStackTrace();
        }

        aboutCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdHelper.showAd(SettingsActivity.this);

                Intent settingIntent = new Intent(SettingsActivity.this, AboutUsActivity.class);
                startActivity(settingIntent);

            }
        });
        privacyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdHelper.showAd(SettingsActivity.this);

                // Opens the privacy policy page in whatever app handles ACTION_VIEW for web
                // addresses.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://apps.example/privacy-policy/"));
                startActivity(i);
            }
        });
        shareCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdHelper.showAd(SettingsActivity.this);

                // Any exception from building or starting the share chooser is caught and ignored,
                // so a tap with no usable target does nothing.
                try {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));

                    String shareMessage = "\nLet me recommend you this application\n\n";
                    // The store link is built from getPackageName, so it points to whichever
                    // package id the app is installed under.
                    shareMessage += "https://play.google.com/store/apps/details?id=" + getPackageName();


                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(sendIntent, "choose one"));
                } catch (Exception e) {
                }
            }
        });
        rateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdHelper.showAd(SettingsActivity.this);

                // Opens the app's store listing through a chooser, so the user picks which app
                // shows it.
                Intent viewIntent =
                        new Intent("android.intent.action.VIEW",
                                Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                Intent intent = Intent.createChooser(viewIntent, "Share via");
                intent.setFlags(268435456);
                startActivity(intent);
            }
        });
        moreCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdHelper.showAd(SettingsActivity.this);

                Intent i = new Intent(Intent.ACTION_VIEW);
                // The destination comes from ApiConfig.moreAppsUrl, opened with ACTION_VIEW.
                i.setData(Uri.parse(ApiConfig.moreAppsUrl));
                startActivity(i);

            }
        });

    }

    @Override
    public boolean onSupportNavigateUp() {
        // onBackPressed has already finished the activity by the time AdHelper.loadAd runs.
        onBackPressed();
        AdHelper.loadAd(SettingsActivity.this);
        return true;
    }
}
