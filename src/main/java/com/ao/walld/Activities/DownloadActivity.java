/*
 * Reads the ringtone directory on external storage once in onCreate, orders its files with
 * FileDateComparator and wraps each as a Tag row for RingtoneAdapter2. A placeholder text shows
 * when no file is found; the list is not read again while the screen stays open.
 */
package com.ao.walld.Activities;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.walld.Helpers.ApiConfig;
import com.ao.walld.R;

import app.adapters.RingtoneAdapter2;
import app.model.Tag;
import app.playback.FileDateComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the ringtone files the app saved, newest first; each row's name is the file name and its
 * value the file path.
 */
public class DownloadActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public RingtoneAdapter2 adapter;
    public ArrayList<Tag> files = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.lists_downloads_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Only plain files are kept, so subdirectories are skipped; listFiles returns null when
        // the directory is missing or unreadable, which leaves the list empty.
        File[] saved = new File(Environment.getExternalStorageDirectory(), ApiConfig.ringtoneDirName).listFiles(File::isFile);
        if (saved != null) {
            Arrays.sort(saved, new FileDateComparator());
            for (File file : saved) {
                // Every row gets 0 as its first value; the absolute path is kept so a row can
                // reach its file again.
                files.add(new Tag(0, file.getName(), file.getAbsolutePath()));
            }
        }
        // The placeholder's visibility is decided once here, before the adapter is set.
        findViewById(R.id.nodownloadstv).setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);

        recyclerView = findViewById(R.id.downloads_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RingtoneAdapter2(this, 0, files);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
