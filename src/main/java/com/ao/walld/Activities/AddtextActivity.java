/*
 * Screen where the user picks a stored quote or types a line of text, styles it with a font, a
 * solid colour, a gradient or a pattern, and passes the result to EditActivity. onCreate binds the
 * views and loads every quote text from the tblLoveQuotes table into a vertical list. It then
 * builds three horizontal strips at runtime: font samples, colour swatches and pattern thumbnails,
 * each with its own click listener that receives this activity. onClick switches between the list
 * and the preview, toggles which strip or palette is open, and for the fourteen gradient buttons
 * sets gradientEnabled and gradientIndex before calling applyGradient. The done menu item sends
 * the shown text and the style fields to EditActivity.open and closes this screen.
 */
package com.ao.walld.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import b.s.v;

import com.ao.walld.R;

import app.listeners.ColorClickListener;
import app.listeners.PatternClickListener;
import app.listeners.StyleClickListener;
import app.model.IdHolder;
import app.utils.TextResources;
import app.database.QuoteDatabaseHelper;
import app.adapters.TextListAdapter;

import java.util.ArrayList;

/**
 * Implements View.OnClickListener so bindViews can register this activity as the one handler for
 * the toolbar, palette and gradient buttons; onClick tells them apart by view id.
 */
public class AddtextActivity extends AppCompatActivity implements View.OnClickListener{

    public Toolbar toolbar;
    /**
     * Static, so one value is shared by every instance and replaced with the current layout's view
     * each time bindViews runs.
     */
    public static RecyclerView messagesRecyclerView;
    public ImageView addNewTextButton;
    public ImageView templatesButton;
    public ImageView styleButton;
    public ImageView patternButton;
    public ImageView colorButton;
     /**
      * Static like the list above; the dialog, applyGradient, setPreviewText and applySolidColor
      * all act on the text through this field.
      */
     public static TextView previewText;
    public HorizontalScrollView patternScrollView;
    public HorizontalScrollView colorScrollView;
    public HorizontalScrollView styleScrollView;
    public LinearLayout multicolorPlatterLayout;
    public LinearLayout colorPlatterLayout;
    public ImageView multicolorSelectButton;
    public ImageView backColorPlatterButton;
    public ImageView backMulticolorPlatterButton;
    public ImageView rainbowColorButton;
    public ImageView yellowOrangeColorButton;
    public ImageView redBlueColorButton;
    public ImageView orangePinkColorButton;
    public ImageView tealGreyColorButton;
    public ImageView cyanBlueColorButton;
    public ImageView yellowGreenColorButton;
    public ImageView ltBlueGreenColorButton;
    public ImageView dpOrangeBlueGreyColorButton;
    public ImageView dpOrangePurpleColorButton;
    public ImageView tealPinkColorButton;
    public ImageView purpleOrangeColorButton;
    public ImageView tealLightBlueColorButton;
    public ImageView cyanLightGreenColorButton;
    /**
     * Set true by every gradient button in onClick and reset to false by applySolidColor;
     * applyGradient does nothing while it is false, and its value is sent to EditActivity on done.
     */
    public boolean gradientEnabled = false;
    /**
     * In this file it is only ever assigned false, in applySolidColor; whatever value it holds is
     * sent on done.
     */
    public boolean multicolorEnabled = false;
    /**
     * Holds 0 to 13, set by the gradient buttons in onClick. It is not reset when a solid colour
     * clears the gradient, so done still sends the last index chosen, for example 2 after the
     * red-blue button.
     */
    public int gradientIndex = 0;
     /**
      * This is static and shared by every instance of the screen, with "hello" as the starting
      * value. In this file only the dialog's OK handler writes it. Text received through the
      * intent at launch updates previewText but not this field.
      * The done action reads previewText, not this field.
      */
     public static String previewString = "hello";
    /**
     * Last colour given to applySolidColor, kept so it can be sent on done.
     */
    public int textColor;
    public int xOffset;
    public int yOffset;
     /**
      * Read from the "id" extra with default 0; only the value 1 makes onCreate copy the
      * "texttosend" extra into the preview.
      */
     public int launchId;
    /**
     * Refers to the field in the most recently built dialog; the OK handler reads this field
     * rather than a local, so it always reads the newest dialog's field.
     */
    public EditText inputEditText;
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests a full-screen window, hiding the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_addtext);
        bindViews();
        Intent i = getIntent();
        launchId =  i.getIntExtra("id", 0);
        // With id 1 the received text replaces the layout's preview text; bindViews runs a second
        // time here, looking up the same views and registering the same listeners again.
        if(launchId == 1){
            String receivedText = i.getStringExtra("texttosend");
            bindViews();
            previewText.setText(receivedText);
        }
        // Whatever launchId was, the screen opens on the preview with the quote list hidden.
        previewText.setVisibility(View.VISIBLE);
        messagesRecyclerView.setVisibility(View.GONE);
        final ArrayList<String> messages = new ArrayList<>();
        // Creates the shared helper on first use only; later launches reuse
        // QuoteDatabaseHelper.instance.
        if (QuoteDatabaseHelper.instance == null) {
            QuoteDatabaseHelper.instance = new QuoteDatabaseHelper(this);
        }
        QuoteDatabaseHelper mDb = QuoteDatabaseHelper.instance;
        // A writable handle is opened on every launch and stored in the shared helper's database
        // field.
        mDb.database = mDb.openHelper.getWritableDatabase();

        // read every stored quote text (third column)
        ArrayList<String> allMessages = new ArrayList<>();
        // SELECT * read by index 2 depends on the table's column order; if the columns were
        // reordered, a different field would fill the list.
        Cursor cursor = mDb.database.rawQuery("SELECT * FROM tblLoveQuotes", null);
        // On an empty table moveToFirst fails and isAfterLast is true at once, so the loop adds
        // nothing and the list shows no rows.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            allMessages.add(cursor.getString(2));
            cursor.moveToNext();
        }
        cursor.close();
        SQLiteDatabase database = mDb.database;
        if (database != null) {
            database.close();
        }

        messages.addAll(allMessages);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        messagesRecyclerView.setLayoutManager(layoutManager);

        // The adapter receives this activity along with the list of quote texts.
        final TextListAdapter positionAdapter = new TextListAdapter(
                AddtextActivity.this, messages);
        messagesRecyclerView.setAdapter(positionAdapter);

        try {
            LinearLayout fontStyleLinearLayout = new LinearLayout(this);
            fontStyleLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
            fontStyleLinearLayout.setGravity(Gravity.CENTER);
            for (int i2 = 0; i2 < TextResources.fontNames.length; i2++) {
                final TextView textStyleSample = new TextView(this);
                fontStyleLinearLayout.addView(textStyleSample);
                textStyleSample.setText("Text");
                textStyleSample.setTextColor(Color.BLACK);
                textStyleSample.setTextSize(24);
                Typeface typeface = Typeface.createFromAsset(this.getAssets(),"style/" + TextResources.fontNames[i2]);
                textStyleSample.setTypeface(typeface);
                textStyleSample.setPadding(20, 8, 20, 8);
                fontStyleLinearLayout.setBackgroundColor(Color.parseColor("#e6e6e6"));
                textStyleSample.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
                textStyleSample.setOnClickListener(new StyleClickListener(this,i2));
            }
            styleScrollView.addView(fontStyleLinearLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The colour strip is built only when v.k() returns a non-empty list. Each swatch is
            // img_color tinted by MULTIPLY with that list's value at i3, which is also stored as
            // the tag, with i3 as the view id. The listener is built from the activity alone, so
            // the tag and id are the only per-swatch data on each view.
            if (!v.k().isEmpty()) {
                LinearLayout colorLinearlayout = new LinearLayout(this);
                colorLinearlayout.setOrientation(LinearLayout.HORIZONTAL);
                for (int i3 = 0; i3 < v.k().size(); i3++) {
                    final ImageView colorImage = new ImageView(this);
                    colorImage.setId(i3);
                    colorImage.setTag(v.k().get(i3));
                    colorImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    colorImage.setImageResource(R.drawable.img_color);
                    colorImage
                            .setColorFilter(new PorterDuffColorFilter(v.k().get(i3), PorterDuff.Mode.MULTIPLY));
                    colorLinearlayout.addView(colorImage);
                    colorImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
                    colorImage.setOnClickListener(new ColorClickListener(this));
                }
                colorScrollView.addView(colorLinearlayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // TextResources.patterns is static and filled only while empty, so later launches
            // reuse its 52 entries instead of appending a second copy.
            if (TextResources.patterns.isEmpty()) {
                TextResources.patterns.add(new IdHolder(R.drawable.pattern1));
                TextResources.patterns.add(new IdHolder(R.drawable.pattern2));
                TextResources.patterns.add(new IdHolder(R.drawable.pattern3));
                TextResources.patterns.add(new IdHolder(R.drawable.pattern4));
                TextResources.patterns.add(new IdHolder(R.drawable.pattern5));
                TextResources.patterns.add(new IdHolder(R.drawable.pattern6));
                TextResources.patterns.add(new IdHolder(R.drawable.pattern7));
                TextResources.patterns.add(new IdHolder(R.drawable.pattern8));
                TextResources.patterns.add(new IdHolder(R.drawable.pattern9));
                TextResources.patterns.add(new IdHolder(R.drawable.pattern10));
                TextResources.patterns.add(new IdHolder(R.drawable.pattern11));
                TextResources.patterns.add(new IdHolder(R.drawable.pattern12));
                TextResources.patterns.add(new IdHolder(R.drawable.pattern13));
                TextResources.patterns.add(new IdHolder(R.drawable.pattern14));
                TextResources.patterns.add(new IdHolder(R.drawable.pattern15));
                TextResources.patterns.add(new IdHolder(R.drawable.pattern16));
                TextResources.patterns.add(new IdHolder(R.drawable.pattern17));
                TextResources.patterns.add(new IdHolder(R.drawable.pattern18));
                TextResources.patterns.add(new IdHolder(R.drawable.pattern19));
                TextResources.patterns.add(new IdHolder(R.drawable.pattern20));
                TextResources.patterns.add(new IdHolder(R.drawable.pattern21));
                TextResources.patterns.add(new IdHolder(R.drawable.pattern22));
                TextResources.patterns.add(new IdHolder(R.drawable.pattern23));
                TextResources.patterns.add(new IdHolder(R.drawable.pattern24));
                TextResources.patterns.add(new IdHolder(R.drawable.pattern25));
                TextResources.patterns.add(new IdHolder(R.drawable.pattern26));
                TextResources.patterns.add(new IdHolder(R.drawable.pattern27));
                TextResources.patterns.add(new IdHolder(R.drawable.pattern28));
                TextResources.patterns.add(new IdHolder(R.drawable.pattern29));
                TextResources.patterns.add(new IdHolder(R.drawable.pattern30));
                TextResources.patterns.add(new IdHolder(R.drawable.pattern31));
                TextResources.patterns.add(new IdHolder(R.drawable.pattern32));
                TextResources.patterns.add(new IdHolder(R.drawable.pattern33));
                TextResources.patterns.add(new IdHolder(R.drawable.pattern34));
                TextResources.patterns.add(new IdHolder(R.drawable.pattern35));
                TextResources.patterns.add(new IdHolder(R.drawable.pattern36));
                TextResources.patterns.add(new IdHolder(R.drawable.pattern37));
                TextResources.patterns.add(new IdHolder(R.drawable.pattern38));
                TextResources.patterns.add(new IdHolder(R.drawable.pattern39));
                TextResources.patterns.add(new IdHolder(R.drawable.pattern40));
                TextResources.patterns.add(new IdHolder(R.drawable.pattern41));
                TextResources.patterns.add(new IdHolder(R.drawable.pattern42));
                TextResources.patterns.add(new IdHolder(R.drawable.pattern43));
                TextResources.patterns.add(new IdHolder(R.drawable.pattern44));
                TextResources.patterns.add(new IdHolder(R.drawable.pattern45));
                TextResources.patterns.add(new IdHolder(R.drawable.pattern46));
                TextResources.patterns.add(new IdHolder(R.drawable.pattern47));
                TextResources.patterns.add(new IdHolder(R.drawable.pattern48));
                TextResources.patterns.add(new IdHolder(R.drawable.pattern49));
                TextResources.patterns.add(new IdHolder(R.drawable.pattern50));
                TextResources.patterns.add(new IdHolder(R.drawable.pattern51));
                TextResources.patterns.add(new IdHolder(R.drawable.pattern52));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            LinearLayout patternLinearlayout = new LinearLayout(this);
            patternLinearlayout.setOrientation(LinearLayout.HORIZONTAL);
            // One thumbnail per pattern, decoded through TextResources.decodeBitmap with 90 and 90
            // and shown at 100 by 100 pixels (not dp); PatternClickListener receives i4 as the
            // index into TextResources.patterns.
            for (int i4 = 0; i4 < TextResources.patterns.size(); i4++) {
                ImageView patternImage = new ImageView(this);
                patternImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                patternImage.setImageBitmap(TextResources.decodeBitmap(getResources(), TextResources.patterns.get(i4).value,90,90));
                patternLinearlayout.addView(patternImage);
                patternImage.setLayoutParams(new LinearLayout.LayoutParams(100,100));
                patternImage.setOnClickListener(new PatternClickListener(this, i4));
            }
            patternScrollView.addView(patternLinearlayout);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The toolbar has to be installed as the action bar first so that getSupportActionBar
        // below refers to it.
        setSupportActionBar(toolbar);
        // The back icon and its finish handler are set only when getSupportActionBar() returns non-null.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("ADD TEXT");
            toolbar.setNavigationIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_back));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // The preview starts in the first font of fontNames. This call sits outside any try block,
        // so an empty fontNames array or a missing asset throws out of onCreate.
        Typeface typeface = Typeface.createFromAsset(getAssets(),"style/"+TextResources.fontNames[0]);
        previewText.setTypeface(typeface);

    }


    /**
     * Looks up every view and registers this activity on 22 buttons: the 14 gradient buttons, the
     * five text tool buttons and the three palette navigation buttons. It needs setContentView to
     * have run first; if an id is missing from the layout, the lookup gives null and the next
     * setOnClickListener throws.
     */
    public final void bindViews() {
        messagesRecyclerView = (RecyclerView) findViewById(R.id.recviewmessages);
        toolbar = (Toolbar) findViewById(R.id.addtext_toolbar);
        //color platter
        colorPlatterLayout = (LinearLayout) findViewById(R.id.layout_colorplatteADDTEXT);
        multicolorPlatterLayout = (LinearLayout) findViewById(R.id.layout_multicolorplatteADDTEXT);
        backColorPlatterButton = (ImageView) findViewById(R.id.btn_backcolorplatterADDTEXT);
        backMulticolorPlatterButton = (ImageView) findViewById(R.id.btn_backmulticolorplatterADDTEXT);
        multicolorSelectButton = (ImageView) findViewById(R.id.btn_multicolorcolorselectADDTEXT);
        rainbowColorButton = (ImageView) findViewById(R.id.btn_rainbowcolorADDTEXT);
        yellowOrangeColorButton = (ImageView) findViewById(R.id.btn_yelloworangecolorADDTEXT);
        redBlueColorButton = (ImageView) findViewById(R.id.btn_redbluecolorADDTEXT);
        orangePinkColorButton = (ImageView) findViewById(R.id.btn_orangepinkcolorADDTEXT);
        tealGreyColorButton = (ImageView) findViewById(R.id.btn_tealgreycolorADDTEXT);
        cyanBlueColorButton = (ImageView) findViewById(R.id.btn_cyanbluecolorADDTEXT);
        yellowGreenColorButton = (ImageView) findViewById(R.id.btn_yellowgreencolorADDTEXT);
        ltBlueGreenColorButton = (ImageView) findViewById(R.id.btn_ltbluegreencolorADDTEXT);
        dpOrangeBlueGreyColorButton = (ImageView) findViewById(R.id.btn_dporangebluegreycolorADDTEXT);
        dpOrangePurpleColorButton = (ImageView) findViewById(R.id.btn_dporangepurplecolorADDTEXT);
        tealPinkColorButton = (ImageView) findViewById(R.id.btn_tealpinkcolorADDTEXT);
        purpleOrangeColorButton = (ImageView) findViewById(R.id.btn_purpleorangecolorADDTEXT);
        tealLightBlueColorButton = (ImageView) findViewById(R.id.btn_teallightbluecolorADDTEXT);
        cyanLightGreenColorButton = (ImageView) findViewById(R.id.btn_cyanlightgreencolorADDTEXT);

        rainbowColorButton.setOnClickListener(this);
        yellowOrangeColorButton.setOnClickListener(this);
        redBlueColorButton.setOnClickListener(this);
        orangePinkColorButton.setOnClickListener(this);
        tealGreyColorButton.setOnClickListener(this);
        cyanBlueColorButton.setOnClickListener(this);
        yellowGreenColorButton.setOnClickListener(this);
        ltBlueGreenColorButton.setOnClickListener(this);
        dpOrangeBlueGreyColorButton.setOnClickListener(this);
        dpOrangePurpleColorButton.setOnClickListener(this);
        tealPinkColorButton.setOnClickListener(this);
        purpleOrangeColorButton.setOnClickListener(this);
        tealLightBlueColorButton.setOnClickListener(this);
        cyanLightGreenColorButton.setOnClickListener(this);


        addNewTextButton = (ImageView) findViewById(R.id.btn_addnewtext);
        templatesButton = (ImageView) findViewById(R.id.btn_textetmplates);
        styleButton = (ImageView) findViewById(R.id.btn_setstyletext);
        colorButton = (ImageView) findViewById(R.id.btn_setcolortext);
        patternButton = (ImageView) findViewById(R.id.btn_setpatterntext);
        previewText = (TextView) findViewById(R.id.txt_previewtext);
        patternScrollView = (HorizontalScrollView) findViewById(R.id.hscrollview_pattern);
        colorScrollView = (HorizontalScrollView) findViewById(R.id.hscrollview_color);
        styleScrollView = (HorizontalScrollView) findViewById(R.id.hscrollview_style);
        // Default after binding is the list shown and the preview hidden; onCreate reverses this
        // right after its call.
        previewText.setVisibility(View.GONE);
        messagesRecyclerView.setVisibility(View.VISIBLE);

        addNewTextButton.setOnClickListener(this);
        templatesButton.setOnClickListener(this);
        styleButton.setOnClickListener(this);
        colorButton.setOnClickListener(this);
        patternButton.setOnClickListener(this);

        backColorPlatterButton.setOnClickListener(this);
        backMulticolorPlatterButton.setOnClickListener(this);
        multicolorSelectButton.setOnClickListener(this);

    }


    /**
     * Static entry point that forwards to the given activity's applySolidColor, for callers that
     * hold only a reference to the activity.
     */
    public static void applyColor(AddtextActivity addTextActivity, int color) {
        addTextActivity.applySolidColor(color);
    }

    /**
     * Each call inflates a new addtext_edittext view and points inputEditText at its field, then
     * shows a dialog. OK with text writes it to the preview and to previewString; OK with empty
     * text reopens the dialog. Cancel only dismisses. Any exception while building is printed and
     * no dialog appears.
     */
    public final void showAddTextDialog() {

        try {
            View view = LayoutInflater.from(AddtextActivity.this).inflate(R.layout.addtext_edittext, null);
            final AlertDialog.Builder addTextDialogBuilder = new AlertDialog.Builder(AddtextActivity.this,R.style.AlertNativeStyle);

            addTextDialogBuilder.setTitle("Add New Text");

            addTextDialogBuilder.setView(view);
            inputEditText = (EditText) view.findViewById(R.id.edt_addtext);
            inputEditText.requestFocus();
            inputEditText.setHint("Enter Text");
            inputEditText.setTextColor(Color.parseColor("#4d6571"));

            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {

                    // Only the exact empty string is refused; text made only of spaces is
                    // accepted.
                    String messagetext = inputEditText.getText().toString();
                    if (messagetext.equals("")) {
                        inputEditText.setError("* Text Required");
                        // AlertDialog closes itself after a button click, so the only way to ask
                        // again is a fresh dialog; each empty OK opens one more, with a new field
                        // in inputEditText.
                        showAddTextDialog();
                    } else {
                        // Both are updated. The done action reads
                        // the text view.
                        previewText.setText(messagetext);
                        previewString = messagetext;
                    }
                }
            };

            //input positive button
            addTextDialogBuilder.setPositiveButton("OK", onClickListener);

            DialogInterface.OnClickListener onClickListenerCancel = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };

            //input cancel button
            addTextDialogBuilder.setNegativeButton("CANCEL", onClickListenerCancel);

            addTextDialogBuilder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Switches the main area to the preview and opens the text dialog.
            case R.id.btn_addnewtext:
                previewText.setVisibility(View.VISIBLE);
                messagesRecyclerView.setVisibility(View.GONE);
                showAddTextDialog();
                break;
            // Switches back to the quote list; the preview keeps its text and style while hidden.
            case R.id.btn_textetmplates:
                previewText.setVisibility(View.GONE);
                messagesRecyclerView.setVisibility(View.VISIBLE);
                break;
            // When the style strip is hidden, it is shown and the other three panels are hidden;
            // otherwise all four are hidden. Either way, at most one panel is left open.
            case R.id.btn_setstyletext:
                if (styleScrollView.getVisibility() == View.GONE) {
                    patternScrollView.setVisibility(View.GONE);
                    colorPlatterLayout.setVisibility(View.GONE);
                    multicolorPlatterLayout.setVisibility(View.GONE);
                    styleScrollView.setVisibility(View.VISIBLE);
                }
                else {
                    styleScrollView.setVisibility(View.GONE);
                    colorPlatterLayout.setVisibility(View.GONE);
                    multicolorPlatterLayout.setVisibility(View.GONE);
                    patternScrollView.setVisibility(View.GONE);
                }
                break;
            // Toggles only the pattern strip and always hides the other three panels.
            case R.id.btn_setpatterntext:
                if (patternScrollView.getVisibility() == View.GONE)
                    patternScrollView.setVisibility(View.VISIBLE);
                else {
                    patternScrollView.setVisibility(View.GONE);
                }
                colorPlatterLayout.setVisibility(View.GONE);
                multicolorPlatterLayout.setVisibility(View.GONE);
                styleScrollView.setVisibility(View.GONE);

                break;
            // Toggles the colour palette and always hides the pattern and style strips; the
            // multicolour palette is left as it was.
            case R.id.btn_setcolortext:
                if (colorPlatterLayout.getVisibility() == View.GONE){
                    patternScrollView.setVisibility(View.GONE);
                    colorPlatterLayout.setVisibility(View.VISIBLE);
                }
                else {
                    patternScrollView.setVisibility(View.GONE);
                    colorPlatterLayout.setVisibility(View.GONE);
                }
                styleScrollView.setVisibility(View.GONE);
                break;
            // Hides only the colour palette.
            case R.id.btn_backcolorplatterADDTEXT:
                colorPlatterLayout.setVisibility(View.GONE);
                break;
            // Steps back from the multicolour palette to the colour palette, but only while the
            // multicolour one is showing.
            case R.id.btn_backmulticolorplatterADDTEXT:
                if (multicolorPlatterLayout.getVisibility()==View.VISIBLE){
                    multicolorPlatterLayout.setVisibility(View.GONE);
                    colorPlatterLayout.setVisibility(View.VISIBLE);
                }
                break;
            // Steps forward from the colour palette to the multicolour palette, but only while the
            // colour one is showing.
            case R.id.btn_multicolorcolorselectADDTEXT:
                if (colorPlatterLayout.getVisibility() == View.VISIBLE){
                    colorPlatterLayout.setVisibility(View.GONE);
                    multicolorPlatterLayout.setVisibility(View.VISIBLE);
                }
                break;
            // Each gradient button sets the flag and its own fixed index 0 to 13, which matches
            // one branch in applyGradient; for example, red-blue gives 2, which reads v.l().
            case R.id.btn_rainbowcolorADDTEXT:
                gradientEnabled = true;
                gradientIndex = 0;
                applyGradient(gradientIndex);
                break;
            case R.id.btn_yelloworangecolorADDTEXT:
                gradientEnabled = true;
                gradientIndex = 1;
                applyGradient(gradientIndex);
                break;
            case R.id.btn_redbluecolorADDTEXT:
                gradientEnabled = true;
                gradientIndex = 2;
                applyGradient(gradientIndex);
                break;
            case R.id.btn_orangepinkcolorADDTEXT:
                gradientEnabled = true;
                gradientIndex = 3;
                applyGradient(gradientIndex);
                break;
            case R.id.btn_tealgreycolorADDTEXT:
                gradientEnabled = true;
                gradientIndex = 4;
                applyGradient(gradientIndex);
                break;
            case R.id.btn_cyanbluecolorADDTEXT:
                gradientEnabled = true;
                gradientIndex = 5;
                applyGradient(gradientIndex);
                break;
            case R.id.btn_yellowgreencolorADDTEXT:
                gradientEnabled = true;
                gradientIndex = 6;
                applyGradient(gradientIndex);
                break;
            case R.id.btn_ltbluegreencolorADDTEXT:
                gradientEnabled = true;
                gradientIndex = 7;
                applyGradient(gradientIndex);
                break;
            case R.id.btn_dporangebluegreycolorADDTEXT:
                gradientEnabled = true;
                gradientIndex = 8;
                applyGradient(gradientIndex);
                break;
            case R.id.btn_dporangepurplecolorADDTEXT:
                gradientEnabled = true;
                gradientIndex = 9;
                applyGradient(gradientIndex);
                break;
            case R.id.btn_tealpinkcolorADDTEXT:
                gradientEnabled = true;
                gradientIndex = 10;
                applyGradient(gradientIndex);
                break;
            case R.id.btn_purpleorangecolorADDTEXT:
                gradientEnabled = true;
                gradientIndex = 11;
                applyGradient(gradientIndex);
                break;
            case R.id.btn_teallightbluecolorADDTEXT:
                gradientEnabled = true;
                gradientIndex = 12;
                applyGradient(gradientIndex);
                break;
            case R.id.btn_cyanlightgreencolorADDTEXT:
                gradientEnabled = true;
                gradientIndex = 13;
                applyGradient(gradientIndex);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a vertical LinearGradient from the colour array chosen by value and attaches it to
     * the preview's paint. The work runs only while gradientEnabled is true; any exception is
     * printed and the earlier shader stays.
     */
    public void applyGradient(int value){
        try {
            // If value falls outside 0 to 13, colors stays empty; LinearGradient needs at least
            // two colours, so it throws, the catch prints it, and no new shader is set.
            int[] colors = new int[0];
            if (gradientEnabled) {
                if (value == 0)
                    colors = v.j();
                else if (value == 1)
                    colors = v.q();
                else if (value == 2)
                    colors = v.l();
                else if (value == 3)
                    colors = v.h();
                else if (value == 4)
                    colors = v.m();
                else if (value == 5)
                    colors = v.b();
                else if (value == 6)
                    colors = v.p();
                else if (value == 7)
                    colors = v.g();
                else if (value == 8)
                    colors = v.d();
                else if (value == 9)
                    colors = v.e();
                else if (value == 10)
                    colors = v.o();
                else if (value == 11)
                    colors = v.i();
                else if (value == 12)
                    colors = v.n();
                else if (value == 13)
                    colors = v.c();

                // Runs from y=0 to y=150 pixels; with null positions the colours are spaced evenly
                // (three colours land at 0, 75 and 150), and MIRROR repeats them in reverse below
                // 150 px.
                Shader textShader = new LinearGradient(0, 0, 0, 150, colors, null, Shader.TileMode.MIRROR);
                Matrix matrix = new Matrix();
                matrix.setRotate(180);
                textShader.setLocalMatrix(matrix);
                // Puts the preview on a software layer, using its own paint, before the shader is
                // attached.
                previewText.setLayerType(View.LAYER_TYPE_SOFTWARE,previewText.getPaint());
                // Sets the preview's own current text again, so its content is unchanged before
                // the shader is attached to its paint.
                setPreviewText(previewText.getText().toString());
                previewText.getPaint().setShader(textShader);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sets the preview text; an empty argument falls back to the view's current text, so passing
     * "" while "hi" is shown leaves "hi".
     */
    public final void setPreviewText(String rawText) {
        try {
            String startMessageText = rawText;
            if (rawText.equals("")) {
                startMessageText= previewText.getText().toString();
            }
            previewText.setText(startMessageText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both branches set the text colour and store it in textColor. Only when a gradient or
     * multicolour flag is set does it also remove the paint's shader and clear both flags. For
     * example, after the red-blue gradient, choosing red removes the shader and sets
     * gradientEnabled false, but gradientIndex stays 2.
     */
    public final void applySolidColor(int color){
        try {
            if(gradientEnabled || multicolorEnabled){
                previewText.getPaint().setShader(null);
                previewText.setTextColor(color);
                textColor = color;
                gradientEnabled = multicolorEnabled = false;
            }
            else
            {
                previewText.setTextColor(color);
                textColor = color;
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.addtext_done:
                // This sends the text currently shown. xOffset and yOffset are
                // never assigned in this file, so they are 0 here. textColor is 0 until a solid
                // colour has been chosen.
                EditActivity.open(getApplicationContext(), previewText.getText().toString() ,textColor,xOffset,yOffset,multicolorEnabled,gradientIndex,gradientEnabled);
                // Finishing after the launch takes this screen off the back stack, so leaving the
                // editor does not return here.
                finish();
                return true;

            default:
                break;
        }
        // Any other item, including ones this switch does not know, goes to the superclass
        // handler.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Items from addtext_menu are delivered to onOptionsItemSelected above.
        getMenuInflater().inflate(R.menu.addtext_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * This override and the two below only call through to the superclass.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
