package app.listeners;

import android.view.View;

import com.ao.walld.Activities.AddtextActivity;

/**
 * Click on a colour swatch: applies the colour the swatch carries in its tag.
 */
public class ColorClickListener implements View.OnClickListener {

    public final AddtextActivity activity;

    public ColorClickListener(AddtextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AddtextActivity.applyColor(activity, (Integer) view.getTag());
    }
}
