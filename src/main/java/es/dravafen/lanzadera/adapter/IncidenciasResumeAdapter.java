/*
 * Shows photo files as circular thumbnails and opens a preview of a photo when it is tapped. Each
 * bind decodes the file into a bitmap for its row, and a tap builds an Intent for
 * PreviewImageActivity that carries the path of the tapped file.
 */
package es.dravafen.lanzadera.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.activities.PreviewImageActivity;

import java.io.File;
import java.util.ArrayList;

public class IncidenciasResumeAdapter extends RecyclerView.Adapter<IncidenciasResumeAdapter.ViewHolder> {

    private final Context mContext;
    private final ArrayList<File> photos;

    public IncidenciasResumeAdapter(Context mContext, ArrayList<File> photos) {
        super();
        this.mContext = mContext;
        this.photos = photos;
    }

    @NonNull
    @Override
    public IncidenciasResumeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_resume_incidencia, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull IncidenciasResumeAdapter.ViewHolder holder, int position) {
        final File photo = this.photos.get(position);

        // Decodes the whole file at its stored size on every bind; BitmapFactory returns null when
        // the file cannot be decoded, and that leaves the image empty.
        Bitmap bitmap = BitmapFactory.decodeFile(photo.getAbsolutePath());
        holder.image.setImageBitmap(bitmap);

        holder.image.setOnClickListener((View v) -> openPreview(position, photo, v));
    }

    /**
     * Sends count 1 with the single path under photoURI0, so the preview gets one photo, while
     * currentItem carries the row position and external is set to true.
     */
    private void openPreview(int pos, File photo, View v) {
        Intent intent = new Intent(this.mContext, PreviewImageActivity.class);
        intent.putExtra("count", 1);
        intent.putExtra("currentItem", pos);
        intent.putExtra("external", true);
        intent.putExtra("photoURI0", photo.getAbsolutePath());
        // Needed because mContext may not be an Activity, and starting an activity from another
        // kind of context requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return this.photos.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        final CircleImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
        }
    }

}
