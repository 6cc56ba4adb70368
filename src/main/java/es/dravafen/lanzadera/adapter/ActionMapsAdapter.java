/*
 * Lists the actions attached to a map feature as rows with a type-specific icon and label, and
 * runs the chosen action when a row is tapped. onActionClick chooses by activity type: open a URL,
 * media or the dialer, launch another app or its store page, call a public method of this adapter
 * by reflection, or hand a URI to Google Maps. The reflective path reaches mostrarTiempoReal,
 * which either asks for one line from a comma-separated list or starts OpenEmtUrl. OpenEmtUrl
 * resolves the line's layer URLs in the background and opens them, and the bottom sheet is hidden.
 */
package es.dravafen.lanzadera.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgisruntime.geometry.Point;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.activities.BaseActivity;
import es.dravafen.lanzadera.activities.MapsLayerEMTActivity;
import es.dravafen.lanzadera.activities.NotificarIncidenciaActivity;
import es.dravafen.lanzadera.common.LocationExtensionKt;
import es.dravafen.lanzadera.data.DataLayer;
import es.dravafen.lanzadera.entity.Accion;
import es.dravafen.lanzadera.types.EMTLine;
import es.dravafen.lanzadera.utils.NaturalOrderComparator;
import es.dravafen.lanzadera.utils.Utils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class ActionMapsAdapter extends RecyclerView.Adapter<ActionMapsAdapter.ViewHolder> {

    /**
     * The caller's list itself, not a copy; row count and order follow it.
     */
    private final List<Accion> items;
    private final BaseActivity mActivity;
    /**
     * Last line value taken from an action, possibly comma-separated; shared by mostrarTiempoReal,
     * showLines and onLineSelected.
     */
    private String line;
    /**
     * Line chooser dialog, kept so onLineSelected can dismiss it; null until showLines first runs.
     */
    private AlertDialog alert = null;

    /**
     * Map location of the feature, sent as the incident location by informarIncidencia.
     */
    private final Point point;
    /**
     * Both are hidden once a single line has been launched.
     */
    private final BottomSheetBehavior bottomSheetDialog;
    private final View bottomBackground;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.alert_action_map_child, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        Accion accion = items.get(i);

        // Types 1 and 7 get a gray-tinted icon and 2 to 6 a plain resource; any other type sets
        // nothing, so a recycled holder keeps the icon it showed before.
        switch (accion.getTipoActividad()) {
            case 1:
                ColorStateList color = AppCompatResources.getColorStateList(mActivity, R.color.gray);
                Drawable icon = AppCompatResources.getDrawable(mActivity,R.drawable.ic_link);
                Objects.requireNonNull(icon);
                DrawableCompat.setTintList(icon, color);
                viewHolder.icon.setImageDrawable(icon);
                break;
            case 2:
                viewHolder.icon.setImageResource(R.drawable.ic_music);
                break;
            case 3:
                viewHolder.icon.setImageResource(R.drawable.ic_video);
                break;
            case 4:
                viewHolder.icon.setImageResource(R.drawable.ic_phone);
                break;
            case 5:
                viewHolder.icon.setImageResource(R.drawable.ic_external);
                break;
            case 6:
                viewHolder.icon.setImageResource(R.drawable.ic_internal);
                break;
            case 7:
                color = AppCompatResources.getColorStateList(mActivity, R.color.gray);
                icon = AppCompatResources.getDrawable(mActivity, R.drawable.ic_directions);
                Objects.requireNonNull(icon);
                DrawableCompat.setTintList(icon, color);
                viewHolder.icon.setImageDrawable(icon);
                break;
        }

        // The key como_llegar is shown as its localized string; other names appear as stored.
        if (accion.getNombre().equals("como_llegar"))
            viewHolder.action.setText(mActivity.getString(R.string.como_llegar));
        else
            viewHolder.action.setText(accion.getNombre());

        // The listener is reassigned on every bind so a recycled row acts on its current action.
        viewHolder.actionLayout.setOnClickListener(v -> ActionMapsAdapter.this.onActionClick(accion, v));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout actionLayout;
        final AppCompatImageView icon;
        final AppCompatTextView action;

        public ViewHolder(View itemView) {
            super(itemView);

            actionLayout = itemView.findViewById(R.id.actionLayout);
            icon = itemView.findViewById(R.id.icon);
            action = itemView.findViewById(R.id.action);
        }
    }

    public ActionMapsAdapter(BaseActivity activity, Point point, List<Accion> accionArrayList, BottomSheetBehavior bottomSheetDialog, View bottomBackground) {
        this.point = point;
        this.items = accionArrayList;
        this.mActivity = activity;
        this.bottomBackground = bottomBackground;
        this.bottomSheetDialog = bottomSheetDialog;
    }

    /**
     * Looks up a public method whose single parameter type is the list's runtime class, so an
     * ArrayList finds mostrarTiempoReal(ArrayList); any lookup failure yields null.
     */
    private Method getMethod(String methodName, List<String> typeArgument) {
        Method method;

        try {
            method = getClass().getMethod(methodName, typeArgument.getClass());
        } catch (Exception e) {
            method = null;
        }

        return method;
    }

    /**
     * A null method or a failing call raises an exception that is swallowed here, so an unknown
     * action name does nothing.
     */
    private void invokeMethod(Method method, List<String> args) {
        try {
            method.invoke(this, args);
        } catch (Exception ignored) { }
    }

    private void onActionClick(Accion accion, View v) {
        String url = accion.getUri();

        if (accion.getTipoActividad() == 1) {
            Utils.openUrl(mActivity, accion.getUri(), accion.getNombre());
        } else if (accion.getTipoActividad() == 2) {
            Utils.openWith(mActivity, accion.getUri(), "audio/*");
        } else if (accion.getTipoActividad() == 3) {
            Utils.openWith(mActivity, accion.getUri(), "video/*");
        } else if (accion.getTipoActividad() == 4) {
            // Strips any tel: prefix and rebuilds the URI with fromParts so the number becomes the
            // tel scheme-specific part.
            String telefono = accion.getUri().replace("tel:", "");
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", telefono, null));
            mActivity.startActivity(intent);
        } else if (accion.getTipoActividad() == 5) {
            // The URI holds up to two #-separated entries of the form platform|package|params, and
            // only those two are checked for android; e.g. ios|x|y#android|p.q|a=1&b=2 gives pos
            // 1, package p.q and params {a=1, b=2}.
            String[] urls = url.split("#");
            String[] parts_url = urls[0].split("\\|");
            int pos = -1;
            if (parts_url[0].equalsIgnoreCase("android"))
                pos = 0;
            else {
                if (urls.length > 1) {
                    parts_url = urls[1].split("\\|");
                    if (parts_url[0].equalsIgnoreCase("android"))
                        pos = 1;
                }
            }

            // With no android entry the tap is ignored.
            if (pos == -1)
                return;

            String package_name = parts_url[1];

            // A null intent leads to a dialog offering to install the package from the store.
            Intent int_app = Utils.getAppIntent(mActivity, package_name);

            if (int_app != null) {
                // Each param must have the form key=value; a repeated key keeps its last value.
                String[] params_url = parts_url[2].split("&");
                HashMap<String, String> params = new HashMap<>();
                for (String param : params_url) {
                    String[] arr = param.split("=");
                    params.put(arr[0], arr[1]);
                }

                Utils.openApp(mActivity, int_app, params);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle(mActivity.getString(R.string.app_no_instalada));
                builder.setMessage(mActivity.getString(R.string.app_debe_instalarse));
                builder.setPositiveButton(mActivity.getString(R.string.app_instalar), (dialog, which) -> installAppFromStore(package_name, dialog, which));
                builder.setNegativeButton(mActivity.getString(R.string.cancelar), null);
                builder.show();
            }
        } else if (accion.getTipoActividad() == 6) {
            // The action names a public method of this adapter, called by reflection with the action's params
            String option = accion.getMetodo();

            // The name showRoute is mapped by rewriting the Accion itself, so later taps look up
            // mostrarTiempoReal directly.
            if (option.equalsIgnoreCase("showRoute"))
                accion.setMetodo("mostrarTiempoReal");

            Method method = getMethod(accion.getMetodo(), accion.getParams());
            invokeMethod(method, accion.getParams());
        } else if (accion.getTipoActividad() == 7) {
            Uri gmmIntentUri = Uri.parse(accion.getUri());
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            // Restricting the intent to the Google Maps package keeps the URI from going to
            // another map app.
            mapIntent.setPackage("com.google.android.apps.maps");
            mapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(mapIntent);
        }
    }

    /**
     * Reflection target: args.get(0) is the code quoted in the prefilled description, and the
     * fuente extra is set true alongside the feature's point.
     */
    public void informarIncidencia(ArrayList<String> args) {
        Intent intent = new Intent(mActivity, NotificarIncidenciaActivity.class);
        intent.putExtra("descripcion", "Incidencia en la fuente con código " + args.get(0)) ;
        intent.putExtra("fuente", true);
        intent.putExtra("location", LocationExtensionKt.toLanzaderaPoint(point));

        mActivity.startActivity(intent);
    }

    public void mostrarTiempoReal(ArrayList<String> args) {
        line = args.get(0).trim();

        if (isMultipleLinea(line))
            return;

        new OpenEmtUrl(mActivity, line).execute();

        bottomBackground.setVisibility(View.GONE);
        bottomSheetDialog.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * The comma test also triggers showLines, which reads the line field set just before.
     */
    private boolean isMultipleLinea(String line) {
        if (line.contains(",")) {
            showLines();
            return true;
        } else
            return false;
    }

    /**
     * The dialog and button arguments are unused; the signature fits the positive-button lambda.
     */
    private void installAppFromStore(String package_name, DialogInterface dialog, int which) {
        Utils.openAppInStore(mActivity, package_name);
    }

    /**
     * Chooser callback; entries arrive untrimmed from the split, so " 12" becomes "12" here before
     * lookup.
     */
    private void onLineSelected(String lineSelected) {
        line = lineSelected.trim();
        new OpenEmtUrl(mActivity, line).execute();

        if (alert != null) {
            alert.dismiss();
            bottomBackground.setVisibility(View.GONE);
            bottomSheetDialog.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    /**
     * Splits the line field on commas and sorts with NaturalOrderComparator; alert_filter is
     * reused with its select and radius controls hidden, leaving only the list.
     */
    private void showLines() {
        List<String> lines = Arrays.asList(line.split(","));
        Collections.sort(lines, new NaturalOrderComparator());
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(mActivity.getString(R.string.seleccionar_linea));
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.alert_filter, null);
        builder.setView(dialogView);
        (dialogView.findViewById(R.id.layoutSelect)).setVisibility(View.GONE);
        (dialogView.findViewById(R.id.filterRadius)).setVisibility(View.GONE);
        RecyclerView mRecyclerView = dialogView.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(new LineasDialogAdapter(lines, this::onLineSelected));
        builder.setNegativeButton(mActivity.getString(R.string.cancel), null);
        alert = builder.create();
        alert.show();
    }

    /**
     * Looks up a line's map layer URLs off the main thread and opens them; the context is weakly
     * held so a pending task does not keep the activity alive.
     */
    public static class OpenEmtUrl extends AsyncTask<Context, Void, Void> {
        private final String mLine;
        /**
         * Four layer URLs in the order rutas, paradas, buses, trayectos, or null when the line is
         * not found; written in doInBackground and read in onPostExecute.
         */
        private String[] urls;
        private final WeakReference<Context> mContext;

        public OpenEmtUrl(Context context, String line) {
            this.mLine = line;
            mContext = new WeakReference<>(context);
        }

        @Override
        public Void doInBackground(Context... params) {
            // The execute arguments are ignored; the line is looked up with the weakly held
            // context.
            EMTLine emtLine = DataLayer.getLine(mContext.get(), mLine);

            if (emtLine != null)
                urls = new String[]{emtLine.getUrlRutas(), emtLine.getUrlParadas(), emtLine.getUrlBuses(), emtLine.getUrlTrayectos()};

            return null;
        }

        @Override
        public void onPostExecute(Void v) {
            super.onPostExecute(v);

            Context context = mContext.get();
            // If the context has been collected there is nothing to start the next screen from.
            if (context == null)
                return;

            if (urls != null) {
                Intent intent = new Intent(context, MapsLayerEMTActivity.class);
                intent.putExtra("title", "Linea " + (mLine));
                intent.putExtra("layer_urls", urls);
                context.startActivity(intent);
            } else
                Utils.openUrl((BaseActivity) context, "https://geoportal.dravafen.es");
        }
    }
}
