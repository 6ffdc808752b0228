package app.adapters;

import android.view.View;

import com.ao.walld.AdHelper;
import com.ao.walld.Activities.AddtextActivity;

/**
 * Click listener for the suggested message items in the Add Text screen.
 * Selects the tapped message as preview text: sets it in
 * {@link AddtextActivity#previewText}, stores it in
 * {@link AddtextActivity#previewString}, hides the messages RecyclerView,
 * and shows the preview text view.
 *
 * @see AddtextActivity
 * @see TextListAdapter
 *
 */
public class TextClickListener implements View.OnClickListener {

    public final int position;
    public final TextListAdapter adapter;

    @Override
    public void onClick(View view) {

        // Click is reported before the selection is applied.
        AdHelper.trackClick(adapter.context);

        // Writes into static views of AddtextActivity, so that screen must be created and hold
        // these views.
        AddtextActivity.previewText.setText(adapter.items.get(position));
        AddtextActivity.previewString = adapter.items.get(position);
        AddtextActivity.previewText.setVisibility(View.VISIBLE);
        // Hiding the list after a choice leaves only the preview visible.
        AddtextActivity.messagesRecyclerView.setVisibility(View.GONE);
    }

    public TextClickListener(TextListAdapter mAdapter, int pos) {
        adapter = mAdapter;
        position = pos;
    }
}
