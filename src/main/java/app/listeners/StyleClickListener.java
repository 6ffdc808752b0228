/*
 * Loads one bundled font file and sets it on AddtextActivity's static preview text, from which
 * EditActivity later copies the typeface.
 */
package app.listeners;

import android.graphics.Typeface;
import android.view.View;

import app.utils.TextResources;
import com.ao.walld.Activities.AddtextActivity;

/**
 * Click on a font sample: sets that font (position in TextResources.fontNames) on the preview.
 */
public class StyleClickListener implements View.OnClickListener {

    public final AddtextActivity activity;
    public final int position;

    public StyleClickListener(AddtextActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // A new Typeface is read from assets on every click; position must lie in 0 to 4 for the
        // five fontNames entries or the array access throws.
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "style/" + TextResources.fontNames[position]);
        AddtextActivity.previewText.setTypeface(typeface);
    }
}
