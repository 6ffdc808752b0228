package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ao.walld.R;

import java.util.ArrayList;

/**
 * TextListAdapter populates the suggested messages {@link androidx.recyclerview.widget.RecyclerView}
 * inside {@link com.ao.walld.Activities.AddtextActivity}.
 * <p>
 * Each row is rendered from {@code recyclerview_items.xml} (a single label).
 * Tapping a row invokes {@link TextClickListener}, which selects the message as the
 * preview text and shows the {@link com.ao.walld.Activities.AddtextActivity#previewText} view.
 *
 * @see TextClickListener
 * @see TextListAdapter.TextHolder
 *
 */
public class TextListAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<String> items;
    public View currentView;
    public TextHolder holder;

    /**
     * ViewHolder for a single suggested-message row.
     * Holds a reference to the single {@link TextView} (id {@code R.id.textview})
     * in {@code recyclerview_items.xml}.
     */
    public static class TextHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public TextHolder(View itemView) {

            super(itemView);

            textView = (TextView) itemView.findViewById(R.id.textview);
        }
    }

    /**
     * Constructs the adapter.
     *
     * @param c     context used to inflate item layouts
     * @param items list of suggested message strings to display
     */
    public TextListAdapter(Context c, ArrayList <String> items) {

        // The list is not copied; outside changes need a notify call to show.
        context = c;
        this.items = items;
    }

    /**
     * Inflates {@code recyclerview_items.xml} and wraps
     * the root view in a new {@link TextHolder}.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                             int ViewType) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // Keeps only the most recent view and holder; the fields do not map to rows.
        currentView = inflater.inflate(
                R.layout.recyclerview_items, parent, false);
        holder = new TextHolder(currentView);

        return holder;
    }

    /**
     * Returns the total number of suggested messages in the list.
     */
    @Override
    public int getItemCount() {
        // Throws if the list passed in was null.
        return items.size();
    }

    /**
     * Sets the message string onto the row's TextView and attaches a {@link TextClickListener}
     * to the TextView so the user can tap to select that message as preview text.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 final int position) {

        TextHolder hold = (TextHolder) holder;

        hold.textView.setText(items.get(position));

        // Listener is replaced on each bind so the position matches the current row.
        hold.textView.setOnClickListener(new TextClickListener(this, position));
    }
}
