package app.adapters;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Click listener for notification cards.
 * Launches the URL from the notification description in an external browser
 * or the appropriate app.
 *
 * @see NotificationAdapter
 *
 */
public class NotificationClickListener implements View.OnClickListener {

    public final int position;
    public final NotificationAdapter adapter;

    @Override
    public void onClick(View view) {

        // Description holds the URL to open, not display text.
        String string=adapter.notifications.get(position).description;

        // The literal text "null" is treated like a missing value, as is the empty string.
        if(string!=null&&!string.isEmpty()&&!string.equals("null")) {

            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(adapter.notifications.get(position).description));
            try {
                adapter.context.startActivity(i);
            } catch (ActivityNotFoundException e) {
                // No installed app opens this address or text, so the tap does nothing.
            }
        }
    }

    public NotificationClickListener(NotificationAdapter mAdapter, int pos) {
        adapter=mAdapter;
        position=pos;
    }
}
