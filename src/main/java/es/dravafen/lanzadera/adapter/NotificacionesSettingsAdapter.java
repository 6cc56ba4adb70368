/*
 * Keeps the user's notification channel subscriptions in step with the server. Each row binds a
 * channel to a checkbox. Ticking or unticking it starts a ChangeSubscription task, which sends the
 * change and, if it works, updates the local channel repository. The task then adds or removes the
 * channel in the shared checked list and sets the box to the resulting state. A per-holder lock
 * flag stops programmatic setChecked calls, and taps made while a request is pending, from sending
 * more requests.
 */
package es.dravafen.lanzadera.adapter;

import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.activities.NotificationsSettingsActivity;
import es.dravafen.lanzadera.cliente.Client;
import es.dravafen.lanzadera.types.bo.ChannelBO;
import es.dravafen.lanzadera.types.db.repository.ChannelRepository;
import es.dravafen.lanzadera.types.mapper.ChannelMapper;
import es.dravafen.lanzadera.utils.LocaleUtils;
import es.dravafen.lanzadera.utils.Preferences;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.text.TextUtils;

/**
 * Adapter de los canales
 */
public class NotificacionesSettingsAdapter extends RecyclerView.Adapter<NotificacionesSettingsAdapter.ViewHolder> {

    /**
     * Listener para mostrar la información del canal
     */
    public interface InfoClickListener {
        void onInfoClickListener(String description);
    }

    private final List<ChannelBO> channelsList;
    /**
     * Stored as given, not copied. onPostExecute adds and removes channels here, so the caller's
     * list sees every confirmed change. Membership is tested with contains, so it depends on
     * ChannelBO equality.
     */
    private final List<ChannelBO> channelsChecked;
    private final NotificationsSettingsActivity mActivity;
    private final InfoClickListener infoClickListener;

    public NotificacionesSettingsAdapter(NotificationsSettingsActivity mActivity, List<ChannelBO> channelList, List<ChannelBO> channelsChecked, InfoClickListener infoClickListener) {
        this.mActivity = mActivity;
        this.channelsList = channelList;
        this.channelsChecked = channelsChecked;
        this.infoClickListener = infoClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        View taskView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_notificaciones_settings_child, parent, false);

        return new ViewHolder(taskView);
    }

    @Override
    public void onBindViewHolder(@NonNull final NotificacionesSettingsAdapter.ViewHolder holder, int position) {

        final ChannelBO channelBO = channelsList.get(position);
        int lang = LocaleUtils.getLangInt(mActivity);
        holder.canal.setText(LocaleUtils.getTranslatedValue(lang, channelBO, "name"));
        // The channel id tag lets ChangeSubscription read the id and later check whether this
        // holder still shows the same channel.
        holder.canal.setTag(channelBO.getId());

        // Bloquea el listener mientras se fija el estado inicial del checkbox
        holder.setCheckBoxLocked(true);
        // The lock matters because a recycled holder still carries the listener from its previous
        // binding, which would otherwise fire here and send a request for the old channel.
        holder.canal.setChecked(channelsChecked.contains(channelBO));
        holder.canal.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (holder.isCheckBoxLocked()) return;
            // The lock stays set until ChangeSubscription.onPostExecute, so toggles made while a
            // request is pending send nothing and are overwritten by the result.
            holder.setCheckBoxLocked(true);
            new ChangeSubscription(NotificacionesSettingsAdapter.this, holder, isChecked, channelBO).execute();
        });
        holder.setCheckBoxLocked(false);

        String description = LocaleUtils.getTranslatedValue(lang, channelBO, "descripcion");

        // An empty or null translated description hides the info icon, so only channels with text
        // get a working info button.
        if (TextUtils.isEmpty(description)) {
            holder.info.setVisibility(View.GONE);
        } else {
            holder.info.setVisibility(View.VISIBLE);
            holder.info.setOnClickListener(v -> infoClickListener.onInfoClickListener(description));
        }

    }

    @Override
    public int getItemCount() {
        return channelsList.size();
    }


    public NotificationsSettingsActivity getActivity() {
        return mActivity;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        final CheckBox canal;
        private ImageView info;
        /**
         * True while the checkbox is changed by code or a request is pending. The change listener
         * ignores events while it is set.
         */
        private boolean checkBoxLocked;

        public ViewHolder(View v) {
            super(v);

            canal = (CheckBox) v.findViewById(R.id.canal);
            info = (ImageView) v.findViewById(R.id.info);
            checkBoxLocked = false;

        }

        public boolean isCheckBoxLocked() {
            return checkBoxLocked;
        }

        public void setCheckBoxLocked(boolean checkBoxLocked) {
            this.checkBoxLocked = checkBoxLocked;
        }
    }

    /**
     * Runs one subscribe or unsubscribe request off the main thread and applies the outcome to the
     * row on the main thread.
     */
    public static class ChangeSubscription extends AsyncTask<Void, Boolean, Boolean> {

        /**
         * Held weakly so a pending task does not keep the adapter or a recycled holder reachable.
         * If either has been collected, the result is dropped.
         */
        private WeakReference<NotificacionesSettingsAdapter> adapter;
        private WeakReference<ViewHolder> holder;
        private final boolean isChecked;
        private final Long idCanal;
        private ChannelBO channel;
        private ChannelRepository channelRepository;
        private Boolean hasFields;

        private ChangeSubscription(NotificacionesSettingsAdapter adapter, NotificacionesSettingsAdapter.ViewHolder holder, boolean isChecked, ChannelBO channel) {
            this.adapter = new WeakReference<>(adapter);
            this.holder = new WeakReference<>(holder);
            this.isChecked = isChecked;
            // Taken from the tag at creation, so later rebinding of the holder cannot change which
            // channel this request is about.
            this.idCanal = (Long) holder.canal.getTag();
            this.channel = channel;
            this.hasFields = channel.getRegisterFields() != null && !channel.getRegisterFields().isEmpty();
            // Built on the thread that creates the task and then used from doInBackground.
            this.channelRepository = new ChannelRepository(adapter.getActivity());
        }

        /**
         * Returns the checked state the box should end in: isChecked when the request got a
         * response, and the opposite when the adapter is gone or the response is null.
         */
        @Override
        public Boolean doInBackground(Void... voids) {
            Map<String, String> params = new HashMap<>();
            params.put("tipo", "2");
            NotificacionesSettingsAdapter adapterRef = adapter.get();
            if (adapterRef == null) {
                return !isChecked;
            }
            // POST subscribes and DELETE unsubscribes. The path combines the stored device id with
            // the channel id.
            String response = new Client().post(adapterRef.getActivity(), "https://mapas.example/lanzadera/dispositivos/" + Preferences.getIdDispositivo(adapterRef.getActivity()) + "/canales/" + idCanal, params, isChecked ? "POST" : "DELETE");
            // With no response the local repository is left untouched, so it stays in step with
            // the server.
            if (response == null) {
                return !isChecked;
            } else {
                if (isChecked) {
                    this.channelRepository.insert(ChannelMapper.boToDb(channel));
                } else {
                    // Unsubscribing looks the stored row up by channel id and deletes that row.
                    this.channelRepository.delete(channelRepository.getChannelById(channel.getId()));
                }
                return isChecked;
            }

        }

        @Override
        public void onPostExecute(final Boolean success) {
            NotificacionesSettingsAdapter adapterRef = adapter.get();
            ViewHolder holderRef = holder.get();
            if (adapterRef == null || holderRef == null) return;
            // Equal values mean the request succeeded, so only then is the shared checked list
            // changed. The contains check keeps a channel from being added twice.
            if (success == isChecked) {
                if (isChecked) {
                    if (!adapterRef.channelsChecked.contains(channel)) adapterRef.channelsChecked.add(channel);
                } else {
                    adapterRef.channelsChecked.remove(channel);
                }
            }
            // The holder may now be bound to another channel; its box is left alone then.
            if (!idCanal.equals(holderRef.canal.getTag())) return;
            // The box is set to the resulting state while locked, so this sends no new request.
            holderRef.setCheckBoxLocked(true);
            // Example: the user ticks a box, so isChecked is true, and the response is null.
            // success is false, the box is set back to unticked, and the error snackbar is shown.
            holderRef.canal.setChecked(success);
            if (success != isChecked) {
                Snackbar.make(holderRef.itemView, adapterRef.getActivity().getResources().getString(R.string.err_no_registrar), Snackbar.LENGTH_LONG).show();
            }

            // Unlocks so the next user toggle sends a new request.
            holderRef.setCheckBoxLocked(false);
        }
    }
}
