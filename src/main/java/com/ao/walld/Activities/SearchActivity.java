/*
 * Shows search results: the query comes in as the "searchstring" extra, becomes the screen title,
 * and feeds a two-tab pager of wallpaper and ringtone search fragments. The query is kept in a
 * public static field, which each new instance overwrites. Every tab gets a custom view inflated
 * from custom_tab with the aller font from assets.
 */
package com.ao.walld.Activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.fragment.SearchRingtoneFragment;
import app.fragment.SearchWallpaperFragment;

import com.ao.walld.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AppCompatActivity
{

    public TabLayout tabLayout;
    public ViewPager viewPager;

    public static String searchString = null;

    /**
     * Titles are applied by tab index, so their order must match the fragment order in
     * setupViewPager.
     */
    public String[] tabTitles = {"Wallpaper", "Ringtones"};


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        searchString = getIntent().getStringExtra("searchstring");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        setTitle(searchString);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);


        setupViewPager(viewPager);

        tabLayout.setupWithViewPager(viewPager);

        // setupWithViewPager has made one tab per adapter page, which is two. A title array longer
        // than the fragment list would make getTabAt return null here.
        for (int i = 0; i < tabTitles.length; i++) {
            tabLayout.getTabAt(i).setText(tabTitles[i]);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        // Runs after the titles are set and gives each tab a custom_tab view, inflated with no
        // parent, that uses the aller font. The font is loaded again from assets on every pass of
        // the loop.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            Typeface font = Typeface.createFromAsset(getAssets(), "allerregular.ttf");

            LayoutInflater layoutInflater = LayoutInflater.from(SearchActivity.this);
            TextView textView = (TextView) layoutInflater.inflate(R.layout.custom_tab, null);
            textView.setTypeface(font);

            tabLayout.getTabAt(i).setCustomView(textView);

        }


    }

    private void setupViewPager(ViewPager viewPager) {
        SearchPagerAdapter scrollingPagerAdapter = new SearchPagerAdapter(getSupportFragmentManager());

        // A limit of 1 keeps the neighbouring page alive; with two pages, both fragments stay in
        // memory.
        viewPager.setOffscreenPageLimit(1);
        scrollingPagerAdapter.addFragment(new SearchWallpaperFragment());
        scrollingPagerAdapter.addFragment(new SearchRingtoneFragment());

        viewPager.setAdapter(scrollingPagerAdapter);
    }



    /**
     * Pages follow the order of addFragment calls; getItem throws for any position past the list.
     */
    public class SearchPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList<>();

        public SearchPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public void addFragment(Fragment fragment) {
            this.fragments.add(fragment);
        }

        @Override
        public Fragment getItem(int i) {
            return this.fragments.get(i);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow follows the same path as Back, so it also clears HomeActivity.firstRestart.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        HomeActivity.firstRestart = false;
        super.onBackPressed();
    }
 
}
