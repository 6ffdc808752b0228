package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.model.LinkInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.ao.walld.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * NotificationAdapter populates the notifications {@link androidx.recyclerview.widget.RecyclerView}.
 * <p>
 * Each item shows a thumbnail (or a random colour when there is none) and two text lines.
 * Clicking an item opens the link URL via {@link NotificationClickListener}.
 *
 * @see NotificationHolder
 */
public class NotificationAdapter extends RecyclerView.Adapter {

    public Context context;
    public View currentView;
    public NotificationHolder holder;
    public ArrayList<LinkInfo> notifications;

    /**
     * ViewHolder for a single notification item.
     * {@code dateText} holds the notification title; {@code messageText} holds the link string.
     */
    public static class NotificationHolder extends RecyclerView.ViewHolder {

        public TextView dateText;
        public TextView messageText;

        public CardView cardView;

        public ImageView imageView, colorView;
        public NotificationHolder(View itemView) {

            super(itemView);

            dateText = (TextView) itemView.findViewById(R.id.notificationdatetv);
            messageText = (TextView) itemView.findViewById(R.id.notificationtv);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
            imageView = (ImageView) itemView.findViewById(R.id.imageiv);
            colorView=(ImageView) itemView.findViewById(R.id.imageiv2);
        }
    }

    /**
     * Constructs the adapter with the given notification list and context.
     *
     * @param c             context used for inflating layouts and launching intents
     * @param notifications ArrayList of {@link LinkInfo} objects to display
     */
    public NotificationAdapter(Context c, ArrayList<LinkInfo> notifications) {

        this.notifications = notifications;
        context = c;
        // Colours are stored as signed ARGB ints, so opaque colours appear as negative numbers.
        Collections.addAll(colors,
                -12621096,
                -15291649,
                -12925827,
                -542428,
                -12304300,
                -2546352);
        // Copy kept to refill the working list once every colour has been used.
        defaultColors.addAll(colors);
    }
    /**
     * Working pool; each use removes a colour so it does not repeat until the pool is refilled.
     */
    public List<Integer> colors = new ArrayList<>();
    public List<Integer> defaultColors = new ArrayList<>();
    /**
     * Inflates {@code single_image_notification.xml} and wraps
     * the root view in a new {@link NotificationHolder}.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                             int ViewType) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // Only the latest inflated view and holder are kept in these fields; earlier ones are
        // overwritten.
        currentView = inflater.inflate(
                R.layout.single_image_notification, parent, false);
        holder = new NotificationHolder(currentView);

        return holder;
    }

    /**
     * Returns the total number of notifications in the list.
     */
    @Override
    public int getItemCount() {
        return notifications.size();
    }

    /**
     * Populates the date (title) and message (link) TextViews, shows the thumbnail
     * or a random colour, then attaches {@link NotificationClickListener} to open the link URL.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 final int position) {

        NotificationHolder hold = (NotificationHolder) holder;

        hold.dateText.setText(notifications.get(position).title);
        hold.messageText.setText(notifications.get(position).url);

        // Log.e throws on a null message, so a missing thumbnail is logged as "null".
        Log.e("noti",String.valueOf(notifications.get(position).thumbnail));
        // Missing, the literal "null" and the empty string all fall back to a colour block.
        if(notifications.get(position).thumbnail == null||notifications.get(position).thumbnail.equals("null")||notifications.get(position).thumbnail.isEmpty())
        {

            // Refills the pool once it is exhausted, so each colour is used once per round of six.
            if(colors.size()==0) {
                colors.addAll(defaultColors);
            }
            int a=0;
            int b=colors.size()-1;
            // Picks an index in 0..size-1; with 6 colours left, r is 0 to 5.
            int r= new Random().nextInt(b-a+1)+a;


            // Both views are set on each bind because recycled holders may carry the other state.
            hold.imageView.setVisibility(View.GONE);
            hold.colorView.setBackgroundColor(colors.get(r));
            hold.colorView.setVisibility(View.VISIBLE);
            colors.remove(r);
        }

        else {
            // A holder recycled from a colour row shows its image view again and hides the
            // colour block.
            hold.imageView.setVisibility(View.VISIBLE);
            hold.colorView.setVisibility(View.GONE);
            RequestBuilder<Drawable> request = Glide.with(context)
                    .load(notifications.get(position).thumbnail)
                    .placeholder(R.drawable.ic_notifications);
            request.thumbnail(0.4f);
            request.centerCrop()
                    .into(hold.imageView);


        }

        // Position is captured at bind time; if the list changes without a rebind, the click opens
        // another item's link.
        hold.cardView.setOnClickListener(new NotificationClickListener(this, position));


    }
}
