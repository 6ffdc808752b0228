/*
 * Decodes the pattern drawable at its position and draws the shared preview text with it as a
 * bitmap shader. It also switches AddtextActivity out of gradient mode and into multicolour mode,
 * which EditActivity later checks to copy the shader from the preview paint.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.view.View;

import app.utils.TextResources;
import com.ao.walld.Activities.AddtextActivity;

/**
 * Click on a pattern: fills the preview text with that pattern (position in
 * TextResources.patterns), tiled, and marks the text as multicolour.
 */
public class PatternClickListener implements View.OnClickListener {

    public final AddtextActivity activity;
    public final int position;

    public PatternClickListener(AddtextActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The drawable is decoded at full size on each click; position must index
        // TextResources.patterns or get throws.
        Bitmap pattern = BitmapFactory.decodeResource(activity.getResources(), TextResources.patterns.get(position).value);
        Shader shader = new BitmapShader(pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        activity.gradientEnabled = false;
        activity.multicolorEnabled = true;
        // Software layer, as EditActivity.applyGradient also sets before putting a shader on text.
        AddtextActivity.previewText.setLayerType(View.LAYER_TYPE_SOFTWARE, AddtextActivity.previewText.getPaint());
        AddtextActivity.previewText.getPaint().setShader(shader);
        AddtextActivity.previewText.invalidate();
    }
}
