/*
 * Lists third-party apps as cards that show an icon loaded from a URL, a name and a state badge,
 * and opens the app when its card is tapped. The value of getSTATE drives both the badge and the
 * tap. An app marked INSTALL shows a check and is launched through the package manager. Any other
 * state shows a store badge and opens the app's store page. The state is read at bind time, so a
 * change only shows once the rows are bound again.
 */
package es.dravafen.lanzadera.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.types.AppState;
import es.dravafen.lanzadera.types.ThirdApps;

import java.util.ArrayList;

public class LauncherAppsAdapter extends RecyclerView.Adapter<LauncherAppsAdapter.ViewHolder> {

    static {
        // Turns on AppCompat's process-wide vector drawable support once, when the class is first
        // loaded and before any row sets a badge resource.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private final Context mContext;
    private ArrayList<ThirdApps> arrayList;

    public LauncherAppsAdapter(Context mContext, ArrayList<ThirdApps> arrayList) {
        super();
        this.mContext = mContext;
        this.arrayList = arrayList;
    }

    @Override
    public LauncherAppsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.apps_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LauncherAppsAdapter.ViewHolder holder, int position) {
        final ThirdApps apps = this.arrayList.get(position);

        holder.appTitle.setText(apps.getNombre());
        // Shared request options are built once and cached
        RequestOptions opciones = RequestOptions.fitCenterTransform();

        // Glide ties the request to mContext's lifecycle, and when a recycled holder is bound
        // again it replaces the earlier request for the same ImageView, so a late icon does not
        // land on the wrong row.
        Glide
                .with(mContext)
                .load(apps.getIconUrl())
                .apply(opciones)
                .into(holder.appIcon);

        if (apps.getSTATE() == AppState.INSTALL) {
            holder.appState.setImageResource(R.drawable.ic_round_check);
        } else {
            holder.appState.setImageResource(R.drawable.ic_google_play);
        }
        holder.cardApp.setOnClickListener((View v) -> this.openApp(apps, v));
    }

    private void openApp(ThirdApps app, View v) {
        Intent intent;

        if (app.getSTATE() == AppState.INSTALL) {
            // Returns null when the package is absent or has no launchable activity; in that case
            // the tap does nothing.
            intent = this.mContext.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.mContext.startActivity(intent);
            }
        } else {
            // The package name becomes the id query parameter of the store details address and is
            // opened with a generic view intent.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.mContext.startActivity(intent);
        }
    }

    @Override
    public int getItemCount() {
        return this.arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final CardView cardApp;
        final ImageView appIcon;
        final TextView appTitle;
        final AppCompatImageView appState;

        public ViewHolder(View view) {
            super(view);
            cardApp = view.findViewById(R.id.cardApp);
            appIcon = view.findViewById(R.id.appIcon);
            appTitle = view.findViewById(R.id.appTitle);
            appState = view.findViewById(R.id.appState);
        }
    }
}
