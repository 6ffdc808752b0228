/*
 * Loads saved ringtone favorites from FavoriteRingtones when the view is created and shows them in
 * a one-column grid. The empty-state layout appears when the list is empty or setup throws. Items
 * reach the RingtoneAdapter only when NetworkChecker reports a connection; offline, a toast
 * appears and the list stays blank. When the fragment resumes, onResume calls restoreList on the
 * adapter if one was built.
 */
package app.favorites;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.ao.walld.R;

import app.adapters.RingtoneAdapter;
import app.favorites2.FavoriteRingtones;
import app.model.RingtoneItem;
import app.util.NetworkChecker;

import java.util.ArrayList;
import java.util.List;

public class FavRingtoneFragment extends Fragment {

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public NetworkChecker connectionChecker;
    public FavoriteRingtones loader;
    public List<RingtoneItem> items = new ArrayList<>();
    public RingtoneAdapter adapter;
    public LinearLayout emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fav_ringtones, container, false);
        loader = new FavoriteRingtones();
        // Loaded before the view lookups, so the emptiness check below sees the stored favorites.
        items = loader.getFavorites(getActivity());
        this.emptyView = (LinearLayout) view.findViewById(R.id.nosavedll);
        emptyView.setVisibility(View.GONE);

        recyclerView = (RecyclerView) view.findViewById(R.id.main_recycler);

        try {
            // A null list throws here, inside the try, so the catch shows the empty view instead
            // of crashing the fragment.
            if ((items.size() == 0) || (items.isEmpty())) {
                emptyView.setVisibility(View.VISIBLE);
            } else {


                connectionChecker = new NetworkChecker(getActivity());
                adapter = new RingtoneAdapter(getActivity(),2);
                // A span count of one makes the grid lay rows out as a single vertical list.
                layoutManager = new GridLayoutManager(getActivity(), 1);

                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(adapter);

                // When offline, the adapter is attached but empty, and the empty view stays
                // hidden, so the screen is blank apart from the toast.
                if (connectionChecker.isConnected()) {
                    // The whole list is added in one call, then notifyDataSetChanged redraws every
                    // row.
                    adapter.addAll(items);
                    adapter.notifyDataSetChanged();

                } else {
                    Toast.makeText(getActivity(), "Please Check Your Internet Connection...", Toast.LENGTH_SHORT).show();

                }
            }
        } catch (Exception e) {
            emptyView.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * The adapter is built only when there are favorites to show.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The adapter is still null when the list was empty or null, or when setup threw before it
        // was built, so the call is skipped then.
        if (adapter != null) {
            adapter.restoreList();
        }
    }


}
