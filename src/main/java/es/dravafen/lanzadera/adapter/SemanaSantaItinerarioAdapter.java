/*
 * Lists procession itineraries by name, and a tap opens MapsLayerItinerarioActivity to show that
 * procession's route. The map screen gets the procession name as its title and an array holding
 * that procession's single layer URL, under the "title" and "layer_urls" extras. A null list given
 * to the constructor is replaced with an empty one, so the count and bind methods never meet a
 * null list.
 */
package es.dravafen.lanzadera.adapter;

import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.activities.BaseActivity;
import es.dravafen.lanzadera.activities.MapsLayerItinerarioActivity;
import es.dravafen.lanzadera.types.ItinerarioResponse;

import java.util.ArrayList;
import java.util.List;

public class SemanaSantaItinerarioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final BaseActivity mActivity;
    private final List<ItinerarioResponse> items;

    public class ItinerarioViewHolder extends RecyclerView.ViewHolder {
        final AppCompatImageView appIcon;
        final AppCompatTextView appText;
        final CardView cardApp;

        public ItinerarioViewHolder(View v) {
            super(v);

            appIcon = v.findViewById(R.id.appIcon);
            appText = v.findViewById(R.id.appText);
            cardApp = v.findViewById(R.id.cardApp);
        }
    }


    public SemanaSantaItinerarioAdapter(BaseActivity activity, List<ItinerarioResponse> items) {
        this.mActivity = activity;

        if (items != null) {
            this.items = items;
        } else {
            this.items = new ArrayList<>();
        }
    }

    public static void onItinerarioClick(SemanaSantaItinerarioAdapter adapter, ItinerarioResponse item, View view) {
    // The map screen takes an array of layer URLs, so the single URL is wrapped in a one-element
    // array.
    String[] layerUrls = new String[1];
    layerUrls[0] = item.getUrlProcesion();

        Intent it = new Intent(adapter.mActivity, MapsLayerItinerarioActivity.class);
        it.putExtra("title", item.getProcesion());
        it.putExtra("layer_urls", layerUrls);
        adapter.mActivity.startActivity(it);
}

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int _position) {
        final ItinerarioResponse item = items.get(_position);
        // The cast holds because onCreateViewHolder only ever creates ItinerarioViewHolder.
        ItinerarioViewHolder viewHolder = (ItinerarioViewHolder) holder;
        viewHolder.appText.setText(item.getProcesion());
        // The listener captures this bind's item, so a recycled card always opens the route it
        // currently shows.
        viewHolder.cardApp.setOnClickListener(view -> onItinerarioClick(this, item, view));
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_itinerario_child, parent, false);
        return new ItinerarioViewHolder(v);
    }
}
