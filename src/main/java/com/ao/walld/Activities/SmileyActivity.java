/*
 * Full-screen sticker picker. It shows a grid of drawable ids from ApiConfig.smileyImages and lets
 * the user mark one cell. selectedPosition and itemSelected record the choice, and the adapter
 * reads selectedPosition to draw the highlight. The menu's done item returns the category and
 * position to the caller with RESULT_OK. The toolbar arrow and Back finish with no result set.
 */
package com.ao.walld.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.ao.walld.AdHelper;
import com.ao.walld.Helpers.ApiConfig;
import app.walld.core.utils.BitmapUtils;

import com.ao.walld.R;

public class SmileyActivity extends AppCompatActivity  implements View.OnClickListener {


    public Toolbar toolbar;


    public SmileyAdapter adapter;
    public ImageView catImageView;
    public GridView gridView;
    /**
     * Every assignment in this class sets it to "1", and it is returned to the caller as the
     * category extra.
     */
    public String category = "";
    public boolean itemSelected = false;
    /**
     * -1 means nothing is selected. It is used together with itemSelected, and both are reset
     * whenever the category image is tapped.
     */
    public int selectedPosition = -1;





    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_smiley);

        toolbar = (Toolbar) this.findViewById(R.id.smiley_toolbar);
        gridView = (GridView) findViewById(R.id.gridview_smiley);
        catImageView = (ImageView)findViewById(R.id.smileycat1);
        catImageView.setOnClickListener(this);

        setSupportActionBar(this.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("ADD STICKERS");
            // The custom navigation icon finishes directly. Unlike onBackPressed, it shows no ad
            // and leaves HomeActivity.firstRestart as it is.
            this.toolbar.setNavigationIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_back));
            this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SmileyActivity.this.finish();
                }
            });
        }
        category = "1";
        adapter = new SmileyAdapter(getApplicationContext(), ApiConfig.smileyImages);


        gridView.setAdapter(adapter);


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
            {
                // notifyDataSetChanged makes getView redraw every visible cell against the new
                // selectedPosition, which moves the highlight off the cell picked before.
                itemSelected = true;
                selectedPosition = position;
                view.setBackgroundResource(R.drawable.smiley_selector);
                adapter.notifyDataSetChanged();
                gridView.setItemChecked(position,true);

            }
        });

    }







    @Override
    public void onDestroy() {


        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        if (menuItem.getItemId() == R.id.smiley_done)
        {
            AdHelper.showAd(SmileyActivity.this);

            // A result is returned only after a cell has been tapped; otherwise a toast asks for a
            // pick and the screen stays open.
            if (itemSelected)
            {

            Intent intent = new Intent();
            // The caller has to read the same extra keys, spelled exactly as written here.
            intent.putExtra("CATAGORY_NAME", category);
            intent.putExtra("SELECT_SMILEY_POSITION",selectedPosition);
            setResult(RESULT_OK, intent);
            finish();
            } else
            {
                Toast.makeText(getApplicationContext(), "Select Atleast 1 Smiley", Toast.LENGTH_SHORT).show();
            }
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Each cell shows one drawable resource id from items. getItem and getItemId return
     * placeholders, since clicks use only the grid position.
     */
    public class SmileyAdapter extends BaseAdapter {

        public LayoutInflater inflater;
        public ImageView imageView;
        public Integer[] items;
        public Context context;

        public SmileyAdapter(Context context, Integer[] bmpPacket) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            items = bmpPacket;
        }

        @Override
        public int getCount() {
            return this.items.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            boolean isSelect;
            // The inflater is always set in the constructor; this fallback builds one from the
            // context's system service if it has been cleared.
            if (this.inflater == null) {
                this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            // Recycled cells are reused, so the background is set on every bind; a cell reused
            // from the selected position would otherwise keep its highlight.
            if (view == null) {
                view = this.inflater.inflate(R.layout.grid_smiley_row, null);
            }
            if (SmileyActivity.this.selectedPosition != i) {
                isSelect = false;
                view.setBackgroundColor(0);
            } else {
                isSelect = true;
                view.setBackgroundResource(R.drawable.smiley_selector);
            }
            view.setSelected(isSelect);

            imageView = (ImageView) view.findViewById(R.id.img_gridsmiley);
            // The drawable is decoded again on every bind, downsampled to about 160 by 160 pixels,
            // using the activity's resources.
            Bitmap decodeBitmapFromAssets = BitmapUtils.decodeSampledBitmap(getResources(), this.items[i].intValue(), 160, 160);
            this.imageView.setImageBitmap(decodeBitmapFromAssets);
            return view;
        }
    }

    @Override
    public void onResume() {


        super.onResume();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onClick(View view) {
        int clickid = view.getId();
        // Tapping the category image clears the selection and installs a fresh adapter. The
        // adapter field is reassigned so that later notifyDataSetChanged calls reach the adapter
        // the grid is actually showing.
        if (clickid == R.id.smileycat1) {


            AdHelper.showAd(SmileyActivity.this);

            category = "1";
            selectedPosition = -1;
            itemSelected = false;
            gridView.setAdapter(new SmileyAdapter(getApplicationContext(), ApiConfig.smileyImages));
            adapter = (SmileyAdapter) gridView.getAdapter();
        }
    }

    @Override
    public void onBackPressed() {
        // Back shows an ad and clears HomeActivity.firstRestart before leaving; no result is set,
        // so the caller gets none.
        AdHelper.showAd(SmileyActivity.this);
        HomeActivity.firstRestart = false;
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that holds the done item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.smiley_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
