/*
 * Shows a grid of poster images stored as drawable resource IDs, loaded with Glide. Tapping a
 * poster opens PreviewImageActivity and passes it the whole set, with a name for each image and
 * the index of the tapped one. itemsName is read at the same indices as items, so it must be at
 * least as long.
 */
package es.dravafen.lanzadera.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.joooonho.SelectableRoundedImageView;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.activities.PreviewImageActivity;

public class SemanaSantaCartelesAdapter extends RecyclerView.Adapter<SemanaSantaCartelesAdapter.ViewHolder> {
    private final Activity mActivity;
    private final int[] items;
    private final String[] itemsName;

    public class ViewHolder extends RecyclerView.ViewHolder {
        final SelectableRoundedImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
        }
    }

    public SemanaSantaCartelesAdapter(Activity mActivity, int[] items, String[] itemsName) {
        this.items = items;
        this.itemsName = itemsName;
        this.mActivity = mActivity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_carteles_child, parent, false);

        ViewHolder viewHolder = new ViewHolder(itemView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int viewPosition) {
        Integer img = items[viewPosition];

        // Glide loads the int as a resource ID and uses the application context, so loading is not
        // tied to the activity's lifecycle.
        Glide.with(mActivity.getApplicationContext()).load(img).into(viewHolder.imageView);
        // The position is captured at bind time, so it is the index into items at that moment.
        viewHolder.imageView.setOnClickListener(view -> onImageClick(this, viewPosition, view));
    }

    public static void onImageClick(SemanaSantaCartelesAdapter adapter, int viewPosition, View view) {
        Intent it = new Intent(adapter.mActivity, PreviewImageActivity.class);
        // "external" is false because the images are app resources, not outside URIs.
        it.putExtra("count", adapter.items.length);
        it.putExtra("currentItem", viewPosition);
        it.putExtra("external", false);

        // Each image gets numbered extras; with three items this writes photoURI0 to photoURI2,
        // holding resource IDs as decimal strings, plus photoName0 to photoName2.
        for (int i = 0; i != adapter.items.length; i++) {
            it.putExtra("photoURI" + i, Integer.toString(adapter.items[i]));
            it.putExtra("photoName" + i, adapter.itemsName[i]);
        }
        adapter.mActivity.startActivity(it);
    }

    public int getItemCount() {
        return items.length;
    }
}
