/*
 * Receives the text and its style as extras from open and draws it one of three ways, checked in
 * order: a gradient by index, the pattern shader taken from AddtextActivity's static preview, or a
 * solid colour. The typeface and pattern are read from AddtextActivity.previewText, not the
 * intent, so that view must still exist when this activity is created. The sticker button asks
 * SmileyActivity for a result and shows the chosen smiley; the edit button sends the text back to
 * AddtextActivity and finishes.
 */
package com.ao.walld.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import b.s.v;

import com.ao.walld.Helpers.ApiConfig;
import com.ao.walld.R;

import app.walld.core.utils.BitmapUtils;

/**
 * Shows the text made in AddtextActivity as styled there (its font, and a solid colour, a
 * gradient or a pattern), lets the user add a sticker picked in SmileyActivity, and sends the
 * text back to AddtextActivity to edit.
 */
public class EditActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Ties the result in onActivityResult to the SmileyActivity launch.
     */
    public static final int REQUEST_STICKER = 1;

    public TextView textView;
    public ImageView stickerView;
    public String text;
    public String stickerCategory;
    /**
     * Stays -1 until a valid sticker comes back.
     */
    public int stickerPosition = -1;

    /**
     * The style travels as extras under these key names, which onCreate reads back with the same
     * names.
     */
    public static void open(Context context, String text, int color, int xOffset, int yOffset,
                            boolean multicolorEnabled, int gradientIndex, boolean gradientEnabled) {
        Intent intent = new Intent(context, EditActivity.class);
        intent.putExtra("text", text);
        intent.putExtra("color", color);
        intent.putExtra("xOffset", xOffset);
        intent.putExtra("yOffset", yOffset);
        intent.putExtra("multicolorEnabled", multicolorEnabled);
        intent.putExtra("gradientIndex", gradientIndex);
        intent.putExtra("gradientEnabled", gradientEnabled);
        // AddtextActivity passes its application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        textView = findViewById(R.id.edit_text);
        stickerView = findViewById(R.id.edit_sticker);
        findViewById(R.id.edit_btn_addsticker).setOnClickListener(this);
        findViewById(R.id.edit_btn_edittext).setOnClickListener(this);

        Intent i = getIntent();
        text = i.getStringExtra("text");
        textView.setText(text);
        // Read from the static preview, so the font picked with StyleClickListener carries over
        // without an extra.
        textView.setTypeface(AddtextActivity.previewText.getTypeface());
        // The offsets shift the text from its laid-out position, in pixels.
        textView.setTranslationX(i.getIntExtra("xOffset", 0));
        textView.setTranslationY(i.getIntExtra("yOffset", 0));
        int color = i.getIntExtra("color", 0);
        // Gradient wins over multicolour, which wins over a solid colour; picking a pattern clears
        // gradientEnabled in AddtextActivity.
        if (i.getBooleanExtra("gradientEnabled", false)) {
            applyGradient(gradientColors(i.getIntExtra("gradientIndex", 0)));
        } else if (i.getBooleanExtra("multicolorEnabled", false)) {
            // Patterns are not passed as extras, so the shader is taken from the preview's paint.
            textView.getPaint().setShader(AddtextActivity.previewText.getPaint().getShader());
        } else if (color != 0) {
            // 0 means no colour was chosen in AddtextActivity; the text keeps its default colour.
            textView.setTextColor(color);
        }
    }

    /**
     * The gradient arrays in the order of AddtextActivity's gradient index (0 to 13); any other
     * index gives no colours, as in AddtextActivity.applyGradient.
     */
    public static int[] gradientColors(int index) {
        // Index 0 is the rainbow j(), 1 yellow to orange q(), 2 red to blue l(), and so on up to
        // 13, cyan to light green c().
        int[][] all = {v.j(), v.q(), v.l(), v.h(), v.m(), v.b(), v.p(), v.g(), v.d(), v.e(), v.o(), v.i(), v.n(), v.c()};
        // Out-of-range input such as 14 or -1 yields an empty array, which applyGradient ignores.
        return index >= 0 && index < all.length ? all[index] : new int[0];
    }

    /** Same shader as AddtextActivity.applyGradient; without two colours the text keeps its look. */
    public void applyGradient(int[] colors) {
        if (colors.length < 2) {
            return;
        }
        // A vertical gradient over the first 150 px, mirrored beyond that, so taller text runs the
        // colours back and forth.
        Shader textShader = new LinearGradient(0, 0, 0, 150, colors, null, Shader.TileMode.MIRROR);
        Matrix matrix = new Matrix();
        // Rotating the shader by 180 degrees about the origin reverses the gradient's direction.
        matrix.setRotate(180);
        textShader.setLocalMatrix(matrix);
        // Software layer, as PatternClickListener also sets on the preview before its shader.
        textView.setLayerType(View.LAYER_TYPE_SOFTWARE, textView.getPaint());
        textView.getPaint().setShader(textShader);
        textView.invalidate();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.edit_btn_addsticker) {
            // The chosen sticker arrives in onActivityResult under REQUEST_STICKER.
            startActivityForResult(new Intent(this, SmileyActivity.class), REQUEST_STICKER);
        } else if (id == R.id.edit_btn_edittext) {
            Intent intent = new Intent(this, AddtextActivity.class);
            // The extras named id and texttosend carry the current text to AddtextActivity.
            intent.putExtra("id", 1);
            intent.putExtra("texttosend", text);
            startActivity(intent);
            // AddtextActivity opens a new EditActivity when done.
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or a missing intent leaves any sticker already shown as it was.
        if (requestCode == REQUEST_STICKER && resultCode == RESULT_OK && data != null) {
            stickerCategory = data.getStringExtra("CATAGORY_NAME");
            // Becomes -1 when the extra is absent, which the range check below rejects.
            stickerPosition = data.getIntExtra("SELECT_SMILEY_POSITION", -1);
            // Only a position inside ApiConfig.smileyImages replaces the sticker; anything else
            // keeps the old one.
            if (stickerPosition >= 0 && stickerPosition < ApiConfig.smileyImages.length) {
                // Decoded near 160 x 160 with power-of-two sampling: a 640 x 640 image gets sample
                // size 4 and loads at 160 x 160.
                stickerView.setImageBitmap(BitmapUtils.decodeSampledBitmap(getResources(), ApiConfig.smileyImages[stickerPosition], 160, 160));
                stickerView.setVisibility(View.VISIBLE);
            }
        }
    }
}
