/*
 * Shows the notification channels a device can subscribe to and keeps the on-screen subscriptions
 * in step with the server. Each resume first checks that the system allows the app's
 * notifications. It then chains three tasks: the device's subscribed channels fill
 * channelsChecked, all channels are filtered into channelsList for the flat list, and the same
 * full result is used to fetch groups for the second list. Switching a grouped channel subscribes
 * or unsubscribes it, and the row is flipped back if that call fails. Pull-to-refresh and a
 * returning request also restart the chain.
 */
package es.dravafen.lanzadera.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.adapter.InterestSelectionGroupAdapter;
import es.dravafen.lanzadera.adapter.NotificacionesSettingsAdapter;
import es.dravafen.lanzadera.constant.Language;
import es.dravafen.lanzadera.contract.AsyncTaskResponseListener;
import es.dravafen.lanzadera.contract.OnChannelSubscribedListener;
import es.dravafen.lanzadera.contract.OnChannelUnsubscribedListener;
import es.dravafen.lanzadera.task.GetChannels;
import es.dravafen.lanzadera.task.GetChannelsDevice;
import es.dravafen.lanzadera.task.GetChannelsGroups;
import es.dravafen.lanzadera.types.Canal;
import es.dravafen.lanzadera.types.bo.ChannelBO;
import es.dravafen.lanzadera.types.bo.GroupBO;
import es.dravafen.lanzadera.types.mapper.ChannelMapper;
import es.dravafen.lanzadera.utils.ChannelsDeviceUtil;
import es.dravafen.lanzadera.utils.LocaleUtils;
import es.dravafen.lanzadera.utils.Preferences;
import es.dravafen.lanzadera.utils.Utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.Nullable;

/**
 * Two RecyclerViews are filled by separate steps: ungrouped standard channels go to the flat list,
 * and grouped ones go to the group list.
 */
public class NotificationsSettingsActivity extends BaseActivity {
	
	/**
	 * Matched in onActivityResult. Any result for this code triggers a refresh, whatever the
	 * resultCode.
	 */
	private final int REQUEST_CODE_SUSCRIPCION_CANAL = 100;
    private int notificationsType;
	/**
	 * Standard channels without a group, shown in the flat list. Grouped channels appear only in
	 * the group list.
	 */
	private List<ChannelBO> channelsList;
	/**
	 * Channels the device is already subscribed to. This list is refilled from GetChannelsDevice
	 * before the channel list is loaded.
	 */
	private List<ChannelBO> channelsChecked;
	private RecyclerView recyclerViewChannels;
	private RecyclerView recyclerViewChannelsGroups;
	private NotificacionesSettingsAdapter adapter;
	private SwipeRefreshLayout mSwipeRefresh;
	private LinearLayout errorView;
	private TextView emptyView;
	private ProgressBar loader;
	/**
	 * True until the first non-empty channel list is shown, so the entry animation plays once per
	 * activity instance.
	 */
	private boolean firstTimeDataLoaded;
    private Boolean groupsEmpty = false;
    /**
     * Last result of the system notification check. While false, groups are not shown and the
     * empty view is suppressed.
     */
    private Boolean notificationsEnabled = true;

    static {
        // Runs once when the class loads and affects AppCompat for the whole process, letting
        // vector drawables be used from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Compares the system's per-app notification switch with the screen. When notifications are
     * off, a Snackbar lasting ten seconds (10 s converted to 10000 ms) offers the settings page,
     * both lists are hidden and the error view is shown.
     */
    private void checkNotificationsAppEnabled() {
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            Snackbar
                    .make(
                            findViewById(R.id.notifications_settings__container__layout),
                            getString(R.string.activate_notifications_message),
                            (int) TimeUnit.SECONDS.toMillis(10)
                    )
                    .setActionTextColor(ContextCompat.getColor(
                            getApplicationContext(),
                            R.color.colorPrimary
                    ))
                    .setAction(
                            R.string.go_to_settings_message,
                            this::onGoToSettingsClicked
                    )
                    .show();
            hideLists();
            errorView.setVisibility(View.VISIBLE);
            notificationsEnabled = false;
        } else {
            notificationsEnabled = true;
        }
    }

    /**
     * Called by the group adapter when a channel is switched. On failure, the channel's checked
     * flag is set opposite to the requested action and the group list is redrawn, so the switch
     * shows the state before the request. Success needs no change.
     */
    private void toggleChannel(ChannelBO channel, boolean addChannel) {
        if (addChannel) {
            ChannelsDeviceUtil.subscribeChannel(
                    this,
                    channel.getId(),
                    recyclerViewChannelsGroups,
                    new HashMap<>(),
                    new OnChannelSubscribedListener() {
                        @Override
                        public void onSuccess() {
                            // No hacer nada
                        }

                        @Override
                        public void onError() {
                            channel.setChecked(false);
                            // The group list may have no adapter yet if groups never loaded, hence
                            // both null checks.
                            if (null != recyclerViewChannelsGroups &&
                                    null != recyclerViewChannelsGroups.getAdapter()) {
                                recyclerViewChannelsGroups.getAdapter().notifyDataSetChanged();
                            }
                        }
                    }
            );
        } else {
            ChannelsDeviceUtil.unsubscribeChannel(
                    this,
                    channel.getId(),
                    recyclerViewChannelsGroups,
                    new OnChannelUnsubscribedListener() {
                        @Override
                        public void onSuccess() {
                            // No hacer nada
                        }

                        @Override
                        public void onError() {
                            channel.setChecked(true);
                            if (null != recyclerViewChannelsGroups &&
                                    null != recyclerViewChannelsGroups.getAdapter()) {
                                recyclerViewChannelsGroups.getAdapter().notifyDataSetChanged();
                            }
                        }
                    }
            );
        }
    }

    /**
     * Static entry point taking any Context. No extras are set, so onCreate falls back to
     * colorPrimary and notification type 1.
     */
    public static void startActivity(Context activity) {
        Intent intent = new Intent(activity, NotificationsSettingsActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Shows the pull-to-refresh spinner first, so getChannels skips its own loader, then reloads.
     */
    private void refreshAfterResult() {
        mSwipeRefresh.setRefreshing(true);
        getChannels();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check runs before loading so notificationsEnabled is current when the group callback
        // reads it. Coming back from the system settings page lands here and reloads.
        checkNotificationsAppEnabled();
        getChannels();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SUSCRIPCION_CANAL:
                // Posted to the SwipeRefreshLayout's queue rather than run at once, so the refresh
                // starts after the current callback. Other request codes are ignored.
                mSwipeRefresh.post(this::refreshAfterResult);
                break;
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notificaciones_settings);

        // The extra is used as a color resource id. When it is missing, -1 is read and
        // colorPrimary is used instead, and the resolved resource colors the refresh spinner.
        int color = getIntent().getIntExtra("color", -1);
        if(color == -1) {
            color = R.color.colorPrimary;
        }

        notificationsType = getIntent().getIntExtra("tipo_avisos", 1);

        setTitle(R.string.preferences_notificaciones_title);

        // Both lists are created before setupList hands them to the adapter. Later loads clear and
        // refill these objects instead of reassigning the fields, since reassigning would not
        // reach the adapter.
        channelsChecked = new ArrayList<ChannelBO>();
        channelsList = new ArrayList<ChannelBO>();
        firstTimeDataLoaded = true;

        recyclerViewChannels = (RecyclerView) findViewById(R.id.notifications_settings__list__channels);
        recyclerViewChannelsGroups = (RecyclerView) findViewById(R.id.customize_interests__list__channel_groups);

        errorView = (LinearLayout) findViewById(R.id.notifications_error_view);
        emptyView = (TextView) findViewById(R.id.notifications_settings__label__empty);

        mSwipeRefresh = (SwipeRefreshLayout)findViewById(R.id.nestedLayout);
        mSwipeRefresh.setColorSchemeColors(getResources().getColor(color));
		// A pull restarts the whole three-step chain from the device subscriptions.
		mSwipeRefresh.setOnRefreshListener(() -> getChannels());

        loader = (ProgressBar) findViewById(R.id.notifications_settings__progress_indicator__loader);
        setupList();
    }

    /**
     * First step of the load chain. Without a stored device id nothing is fetched and only the
     * spinner is stopped.
     */
    private void getChannels() {
        String idDevice = Preferences.getIdDispositivo(this);
        if (null == idDevice) {
            mSwipeRefresh.setRefreshing(false);
            return;
        }
        // The centered loader is shown only when no pull-to-refresh spinner is running, so the two
        // indicators do not appear together.
        if (!mSwipeRefresh.isRefreshing())
            loader.setVisibility(View.VISIBLE);
		new GetChannelsDevice(this, new AsyncTaskResponseListener<List<Canal>>() {
            @Override
            public void onSuccess(List<Canal> result) {
                loader.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                mSwipeRefresh.setRefreshing(false);
                // Subscriptions are stored before the second request, so the channel list is drawn
                // with them already known.
                channelsChecked.clear();
                channelsChecked.addAll(ChannelMapper.dtoToBo(result));
                getChannels(idDevice);
            }

            @Override
            public void onError(@Nullable String message) {
                loader.setVisibility(View.GONE);
                mSwipeRefresh.setRefreshing(false);
                // A failure here ends the chain, and neither the channel nor the group request is
                // made.
                showError();
            }
        }).execute(new GetChannelsDevice.RequestValues(idDevice));
    }

    /**
     * Second step, a public overload. It re-checks the system switch because it can change between
     * calls. When notifications are off, it reruns checkNotificationsAppEnabled, shows the alert
     * message and hides the lists without making any request.
     */
    public void getChannels(String idDevice) {
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            new GetChannels(this, new AsyncTaskResponseListener<List<ChannelBO>>() {
                @Override
                public void onSuccess(List<ChannelBO> result) {
                    loader.setVisibility(View.GONE);
                    if (result.isEmpty()) {
                        recyclerViewChannels.setVisibility(View.GONE);
                        channelsList.clear();
                        adapter.notifyDataSetChanged();
                    } else {
                        recyclerViewChannels.setVisibility(View.VISIBLE);
                        errorView.setVisibility(View.GONE);
                        channelsList.clear();
                        for (ChannelBO ch : result) {
                            // Example: given an ungrouped standard channel, a grouped standard
                            // channel and a channel of another type, only the first stays in
                            // channelsList.
                            if (ch.getType() == Canal.TIPO_ESTANDAR && ch.getGroup() == null) {
                                channelsList.add(ch);
                            }
                        }
                        orderListByLang();
                        setChannelsToList();
                    }
                    // Groups are requested with the full, unfiltered result in both branches, so
                    // grouped channels still appear when channelsList is empty.
                    getChannelsGroups(result);
                }

                @Override
                public void onError(@Nullable String message) {
                    mSwipeRefresh.setRefreshing(false);
                    showError();
                }
            }).execute(new GetChannels.RequestValues(idDevice));
        } else {
            checkNotificationsAppEnabled();
            showErrorWithoutViewFlipper(R.drawable.ic_alert, getApplicationContext().getString(R.string.activate_notifications_message));
            hideLists();
        }

    }

    /**
     * Third step. It builds the group list and decides whether the empty view is shown.
     */
    private void getChannelsGroups(List<ChannelBO> channels) {
        new GetChannelsGroups(this, new AsyncTaskResponseListener<List<GroupBO>>() {
            @Override
            public void onSuccess(List<GroupBO> result) {
                setupRecyclerViewGroups(result);

                groupsEmpty = result.isEmpty();
                // The empty view is shown only when neither list has items and notifications are
                // on; with notifications off, the error view from the check stays instead.
                // Example: 0 ungrouped channels, 0 groups and enabled notifications show the empty
                // view and hide both lists.
                if (channelsList.isEmpty()
                        && groupsEmpty
                        && notificationsEnabled) {

                    // Mostrar vista empty de que no hay
                    // canales que mostrar
                    emptyView.setVisibility(View.VISIBLE);
                    hideLists();
                }
            }

            @Override
            public void onError(@Nullable String message) {
                // Both the error view and a long Snackbar anchored to the group list are shown.
                showError();
                Snackbar
                        .make(
                                recyclerViewChannelsGroups,
                                getString(R.string.error),
                                Snackbar.LENGTH_LONG
                        )
                        .show();
            }
        }).execute(new GetChannelsGroups.RequestValues(channels));
    }

    /**
     * A new adapter is created on each load, replacing the previous one. While notifications are
     * off the group list stays hidden and keeps no adapter from this call.
     */
    private void setupRecyclerViewGroups(List<GroupBO> list) {
        if (notificationsEnabled) {
            recyclerViewChannelsGroups.setVisibility(View.VISIBLE);
            recyclerViewChannelsGroups.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            recyclerViewChannelsGroups.setAdapter(
                    new InterestSelectionGroupAdapter(
                            list,
                            this::toggleChannel
                    ));
        }
    }

    /**
     * Invoked by the channel adapter with a channel's description. The positive button only closes
     * the dialog.
     */
    private void showDescriptionDialog(String desc) {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle("Descripcion");
        dialog.setMessage(desc);
        dialog.setButton(
                DialogInterface.BUTTON_POSITIVE,
                getString(R.string.form_accept),
                (dialogInterface, which) -> dialogInterface.dismiss()
        );
        dialog.show();
    }

    /**
     * Sorts by the name getter for the current language, looked up by reflection. LANGUAGE_ES_INDEX
     * keeps the order the server returned. If the getter does not exist, the list stays unsorted.
     */
    private void orderListByLang() {
        // LocaleUtils turns the base name getName into the getter name for this language index.
        final int lang = LocaleUtils.getLangInt(this);
        final String methodName = LocaleUtils.getMethodByLang(lang, "getName");
        try {
            final Method method = ChannelBO.class.getMethod(methodName);
            if(lang != Language.LANGUAGE_ES_INDEX) {
                Collections.sort(
                        channelsList,
                        new Comparator<ChannelBO>() {
                            @Override
                            public int compare(ChannelBO first, ChannelBO second) {
                                int value = 0;
                                try {
                                    // Both getters are cast to String. String.compareTo orders by
                                    // UTF-16 code units, so uppercase letters and accented
                                    // characters affect the order.
                                    value = ((String)method.invoke(first)).compareTo((String)method.invoke(second));
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                    // A failed invocation makes the pair compare equal. Because
                                    // Collections.sort is stable, such pairs keep their relative
                                    // order.
                                    value = 0;
                                } catch (InvocationTargetException e) {
                                    e.printStackTrace();
                                    value = 0;
                                }
                                return value;
                            }
                        }
                );
            }
        } catch (SecurityException e) {
        } catch (NoSuchMethodException e) {
        }
    }

    /**
     * Reached only when channels were returned. It stops the refresh spinner and redraws the flat
     * list, and the layout animation is attached and scheduled only on the first such load.
     */
    private void setChannelsToList() {
        mSwipeRefresh.setRefreshing(false);
        adapter.notifyDataSetChanged();
        if (firstTimeDataLoaded) {
            recyclerViewChannels.setLayoutAnimation(
                    AnimationUtils.loadLayoutAnimation(
                            getApplicationContext(),
                            R.anim.recycler_view_animation
                    )
            );
            recyclerViewChannels.scheduleLayoutAnimation();
            firstTimeDataLoaded = false;
        }
    }

    /**
     * Called once from onCreate. The adapter gets both lists and calls showDescriptionDialog when
     * a description is requested.
     */
    private void setupList() {
        adapter = new NotificacionesSettingsAdapter(this, channelsList, channelsChecked, this::showDescriptionDialog);
        recyclerViewChannels.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        recyclerViewChannels.setAdapter(adapter);
    }

    /**
     * Visibility is restored only by the channel and group callbacks on a later successful load.
     */
    private void hideLists() {
        recyclerViewChannels.setVisibility(View.GONE);
        recyclerViewChannelsGroups.setVisibility(View.GONE);
    }

    /**
     * The icon and message are chosen by network availability: no connection gives the no-internet
     * message, otherwise the unexpected-error message. The error view is made visible in both
     * cases.
     */
    private void showError() {
        hideLists();
        if (Utils.isNetworkAvailable(getApplicationContext())) {
            showErrorWithoutViewFlipper(
                    R.drawable.ic_alert,
                    getApplicationContext().getString(R.string.err_inesperado)
            );
        } else {
            showErrorWithoutViewFlipper(
                    R.drawable.ic_no_internet,
                    getApplicationContext().getString(R.string.err_no_internet)
            );
        }
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the system notification settings page for this app, identified by its package name.
     */
    private void goToNotificationSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        startActivity(intent);
    }

    /**
     * Bridges the Snackbar action, which passes the clicked View, to the settings navigation. The
     * view itself is not used.
     */
    private void onGoToSettingsClicked(View view) {
        goToNotificationSettings();
    }
}
