/*
 * Shows poster images in a RecyclerView, loading each string in items through Glide. A tap opens
 * PreviewImageActivity at the tapped position and passes every poster along, so the preview
 * receives the full set.
 */
package es.dravafen.lanzadera.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.joooonho.SelectableRoundedImageView;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.activities.PreviewImageActivity;

public class FallasCartelesAdapter extends RecyclerView.Adapter<FallasCartelesAdapter.ViewHolder> {

    private final String[] items;
    private final Activity mActivity;

    public class ViewHolder extends RecyclerView.ViewHolder {
        final SelectableRoundedImageView imageView;

        public ViewHolder(View v) {
            super(v);
            imageView =  v.findViewById(R.id.imageView);
        }
    }

    public FallasCartelesAdapter(Activity activity, String[] itemsList) {
        items = itemsList;
        mActivity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.activity_carteles_child, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {

        String item = items[i];

        // Loading with the application context ties the request to the app rather than to the
        // activity's lifecycle.
        Glide.with(mActivity.getApplicationContext())
                .load(item)
                .into(holder.imageView);

        holder.imageView.setOnClickListener(view -> onImageClick(i, view));
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    private void onImageClick(int pos, View view) {
        openPreview(pos, view);
    }

    /**
     * Passes count, the start index and external=false, then one photoURI extra per poster; three
     * posters give photoURI0, photoURI1 and photoURI2, and count equals the number of those keys.
     */
    private void openPreview(int pos, View view) {

        Intent intent = new Intent(mActivity, PreviewImageActivity.class);
        intent.putExtra("count", items.length);
        intent.putExtra("currentItem", pos);
        intent.putExtra("external", false);
        for (int j = 0; j != items.length; j++) {
            intent.putExtra("photoURI" + j, items[j]);
        }

        mActivity.startActivity(intent);
    }
}
