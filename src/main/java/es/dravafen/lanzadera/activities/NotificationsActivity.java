/*
 * Shows a paged, pull-to-refresh list of notifications for one channel or a set of channels, and
 * lets the user unsubscribe from a channel or open notification settings. onCreate resolves the
 * channel ids once through getChannelsExtra, which may also set channelBO, then wires the refresh
 * and scroll listeners; onResume starts each fresh load through getNotifications(false).
 * getNotifications requests a page with GetNotifications and either rebuilds the list or appends
 * the page as a new adapter inside a ConcatAdapter. channelBO is shared state: it is set from the
 * extras or by a list item's unsubscribe callback, and it is read by the title, the menu and the
 * unsubscribe dialog.
 */
package es.dravafen.lanzadera.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.adapter.NotificacionesAdapter;
import es.dravafen.lanzadera.contract.AsyncTaskResponseListener;
import es.dravafen.lanzadera.contract.OnChannelUnsubscribedListener;
import es.dravafen.lanzadera.task.GetChannelsDeviceDatabase;
import es.dravafen.lanzadera.task.GetNotifications;
import es.dravafen.lanzadera.types.Canal;
import es.dravafen.lanzadera.types.Notificacion;
import es.dravafen.lanzadera.types.bo.ChannelBO;
import es.dravafen.lanzadera.types.db.ChannelDB;
import es.dravafen.lanzadera.types.db.repository.ChannelRepository;
import es.dravafen.lanzadera.types.mapper.ChannelMapper;
import es.dravafen.lanzadera.utils.ChannelsDeviceUtil;
import es.dravafen.lanzadera.utils.LocaleUtils;
import es.dravafen.lanzadera.utils.Preferences;
import es.dravafen.lanzadera.utils.Utils;

import java.util.List;

public class NotificationsActivity extends BaseActivity {

    static {
        // Runs once when the class is loaded, so AppCompat can inflate vector drawables referenced
        // from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Comma separated id list sent with every request; null when the device channel lookup throws.
     */
    private String channelsIds = null;
    /**
     * The single channel on screen, or the channel picked from a list item for unsubscribing;
     * stays null when several channels are shown.
     */
    private ChannelBO channelBO = null;
    private ViewFlipper viewFlipper;
    private NotificacionesAdapter adapter;
    /**
     * Holds the first page's adapter plus one adapter per appended page; its total item count is
     * the skip offset for the next page.
     */
    private ConcatAdapter mergeAdapter;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefresh;
    /**
     * Written only by the scroll listener to decide when the end of the list is near.
     */
    private int visibleItemCount, pastVisibleItems, totalItemCount;
    /**
     * Holds either the colour passed in the "color" extra or the R.color.colorPrimary resource id,
     * and is resolved with getColor before use.
     */
    private int mainColor;

    private LinearLayout btnZonas;
    private LinearLayout btnInfo;
    private LinearLayout btnSuscp;

    public static final String CHANNELS_IDS_EXTRA = "channels_ids_extra";
    public static final String CHANNEL_EXTRA = "channel_extra";

    /**
     * Builds the comma separated list of channel ids whose notifications are shown.
     */
    private String getChannelsExtra() {

        // A channel passed as a parcelable takes precedence over any id array, and its id alone is
        // the result.
        channelBO = getIntent().getParcelableExtra(CHANNEL_EXTRA);
        if (channelBO != null) {
            return String.valueOf(channelBO.getId());
        } else {
            List<ChannelDB> channelDBS;
            try {
                AsyncTask task = new GetChannelsDeviceDatabase(this, new ChannelRepository(this));
                // get() waits on the calling thread for the database task; any exception makes the
                // whole method return null.
                channelDBS = (List<ChannelDB>) task.execute(new Void[0]).get();
            } catch (Exception e) {
                return null;
            }
            long[] channelsIds = getIntent().getLongArrayExtra(CHANNELS_IDS_EXTRA);

            StringBuilder channelsIdsSB = new StringBuilder();
            // With no ids given, every standard channel stored on the device is listed, then
            // CANAL_APPVALENCIA last; for standard channels 4 and 9 the result is "4,9," followed
            // by that constant.
            if (channelsIds == null || channelsIds.length == 0) {
                int i = 0;
                for (int j = 0; j < channelDBS.size(); j++) {
                    ChannelDB channelDB = channelDBS.get(j);
                    if (Canal.TIPO_ESTANDAR.equals(channelDB.getType())) {
                        if (i > 0) {
                            channelsIdsSB.append(",");
                        }
                        channelsIdsSB.append(channelDB.getId());
                        i++;
                    }
                }
                // The separator is added only after at least one standard id, so with none the
                // result is just CANAL_APPVALENCIA.
                if (i > 0) {
                    channelsIdsSB.append(",");
                }
                channelsIdsSB.append(Canal.CANAL_APPVALENCIA);
            } else if (channelsIds.length == 1 && channelsIds[0] == Canal.CANAL_APPVALENCIA) {
                channelsIdsSB.append(Canal.CANAL_APPVALENCIA);
            } else if (channelsIds.length == 1) {
                for (ChannelDB canal : channelDBS) {
                    if (canal.getId() == channelsIds[0]) {
                        channelBO = ChannelMapper.dtoToBo(ChannelMapper.dbToDto(canal), true);
                        channelsIdsSB.append(channelsIds[0]);
                        break;
                    }
                }
            } else {
                // Several ids are joined without a database check, so {3, 7} becomes "3,7".
                for (int j = 0; j < channelsIds.length; j++) {
                    if (j > 0) {
                        channelsIdsSB.append(",");
                    }
                    channelsIdsSB.append(channelsIds[j]);
                }
            }
            return channelsIdsSB.toString();
        }
    }

    /**
     * With loadScrolling false the list restarts from the first page behind the loading view; with
     * true the next page is appended after the items already shown.
     */
    private void getNotifications(final Boolean loadScrolling) {

        mSwipeRefresh.setRefreshing(true);

        int skip = 0;

        if (!loadScrolling) {
            viewFlipper.setDisplayedChild(/* loading */ 0);
        } else {
            // With 20 items spread over the page adapters the request skips 20.
            skip = mergeAdapter.getItemCount();
        }

        new GetNotifications(this, new AsyncTaskResponseListener<List<Notificacion>>() {
            @Override
            public void onSuccess(List<Notificacion> notificacions) {
                mSwipeRefresh.setRefreshing(false);
                // A null or empty page changes nothing, so a fresh load that returns no items
                // leaves the flipper on the loading child with the spinner stopped.
                if (notificacions != null && notificacions.size() > 0) {
                    if (loadScrolling) {
                        NotificacionesAdapter nextPage = new NotificacionesAdapter(getApplicationContext(),
                                notificacions,
                                channel -> {
                                    channelBO = channel;
                                    showUnsubscribeDialog();
                                });
                        // Appending a separate adapter keeps the existing items and their
                        // positions untouched.
                        mergeAdapter.addAdapter(nextPage);
                    } else {
                        viewFlipper.setDisplayedChild(/* list */ 2);
                        adapter = new NotificacionesAdapter(getApplicationContext(), notificacions, channel -> {
                            channelBO = channel;
                            showUnsubscribeDialog();
                        });
                        RecyclerView.LayoutManager mLayoutManager =
                                new StaggeredGridLayoutManager(Utils.calculateNoOfColumnsDevice(), StaggeredGridLayoutManager.VERTICAL);
                        mRecyclerView.setLayoutManager(mLayoutManager);
                        LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(getApplicationContext(), R.anim.recycler_view_animation);
                        mRecyclerView.setLayoutAnimation(animationController);
                        // A new ConcatAdapter drops every page appended before, so the next scroll
                        // load starts skipping from the first page's size.
                        mergeAdapter = new ConcatAdapter(adapter);
                        mRecyclerView.setAdapter(mergeAdapter);
                    }
                }
            }
            @Override
            public void onError(@Nullable String message) {
                mSwipeRefresh.setRefreshing(false);
                // Any request failure replaces the list with the empty-notification state.
                showError(R.drawable.ic_notification, R.string.empty_notification);
            }
        }).execute(new GetNotifications.RequestValues(Preferences.getIdDispositivo(this), channelsIds, skip));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notificaciones);

        final Intent intent = getIntent();

        // -1 means the caller passed no colour.
        mainColor = intent.getIntExtra("color", -1);
        if (mainColor == -1) {
            mainColor = R.color.colorPrimary;
        }
        // The settings entry is offered only when requested and a device id is stored.
        boolean showConfig = intent.getBooleanExtra("showConfig", false) && Preferences.getIdDispositivo(this) != null;

        // Must run before setTitle and before the options menu is built, because it may set
        // channelBO.
        channelsIds = getChannelsExtra();
        setTitle(channelBO == null ? getString(R.string.notificaciones) :
                LocaleUtils.getTranslatedValue(LocaleUtils.getLangInt(this), channelBO, "name"));

        LinearLayout editAlert = (LinearLayout) findViewById(R.id.btnEditAlert);
        viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.nestedLayout);
        mSwipeRefresh.setColorSchemeColors(getResources().getColor(mainColor, getTheme()));
        // Pull-to-refresh always reloads from the first page.
        mSwipeRefresh.setOnRefreshListener(() -> getNotifications(false));
        // Loads the next page when the end of the list is reached
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The refreshing flag is set at the start of getNotifications and cleared in its
                // callbacks, so scrolling never starts a second request while one is running.
                if (mSwipeRefresh.isRefreshing()) return;
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) mRecyclerView.getLayoutManager();
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                int[] firstVisibleItemPositions = layoutManager.findFirstVisibleItemPositions(null);
                if (layoutManager.getSpanCount() > 0) pastVisibleItems = firstVisibleItemPositions[0];
                // Only the first span's first visible position is used; with 6 children, first
                // visible 13 and 20 items, 6 + 13 + 1 = 20 reaches the total and loads the next
                // page.
                if ((visibleItemCount + pastVisibleItems + 1) >= totalItemCount) {
                    getNotifications(true);
                }
            }
        });
        btnZonas = (LinearLayout) findViewById(R.id.item_menu_zonas);
        btnInfo = (LinearLayout) findViewById(R.id.item_menu_info);
        btnSuscp = (LinearLayout) findViewById(R.id.item_menu_anular_suscription);

        // The edit-alert button is shown for the configuration case, for several channels and for
        // standard channels, and the per-channel items are hidden then.
        if (showConfig || channelBO == null || channelBO.getType() == Canal.TIPO_ESTANDAR) {

            editAlert.setVisibility(View.VISIBLE);
            btnZonas.setVisibility(View.GONE);
            btnInfo.setVisibility(View.GONE);
            btnSuscp.setVisibility(View.GONE);

            editAlert.setClickable(true);
            editAlert.setOnClickListener((view) -> editAlert());
        } else {
            editAlert.setVisibility(View.GONE);
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Without a single channel no menu is inflated.
        if (channelBO == null) {
            return true;
        }
        getMenuInflater().inflate(R.menu.menu_avisos, menu);
        // Delete appears only for custom channels and info only when a description exists.
        menu.findItem(R.id.action_delete).setVisible(channelBO != null && channelBO.getType() == Canal.TIPO_PERSONALIZADO);
        menu.findItem(R.id.action_info).setVisible(channelBO != null && channelBO.getDescripcion() != null);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            Intent intent = new Intent(NotificationsActivity.this, NotificationsSettingsActivity.class);
            intent.putExtra("color", mainColor);
            startActivity(intent);
            return true;
        } else if (id == R.id.action_delete) {
            showUnsubscribeDialog();
            return true;
        } else if (id == R.id.action_info) {
            final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle(getString(R.string.mas_info));
            // The description is shown in the user's language through LocaleUtils.
            dialog.setMessage(LocaleUtils.getTranslatedValue(this, channelBO, "descripcion"));
            dialog.setPositiveButton(android.R.string.yes, (dialoginterface, i) -> dialoginterface.dismiss());
            dialog.create();
            dialog.show();

            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Confirms and then unsubscribes from whatever channelBO holds at the moment the user
     * confirms.
     */
    private void showUnsubscribeDialog() {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.anular_suscripcion);
        dialog.setMessage(R.string.descripcion_anular);

        dialog.setPositiveButton(android.R.string.yes, (dialog1, which) -> {
            // The loading view covers the list while the unsubscribe request runs.
            viewFlipper.setDisplayedChild(/* loading */ 0);
            ChannelsDeviceUtil.unsubscribeChannel(this, channelBO.getId(), mRecyclerView, new OnChannelUnsubscribedListener() {

                @Override
                public void onSuccess() {
                    // On success the channel id is returned to the caller with
                    // RESULT_CODE_SUSCRIPCION_CAMBIADA and the screen closes.
                    channelBO.setChecked(false);
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("canal", channelBO.getId());
                    setResult(MiPortalActivity.RESULT_CODE_SUSCRIPCION_CAMBIADA, returnIntent);
                    onBackPressed();
                }

                @Override
                public void onError() {
                    // On failure the channel stays marked as subscribed and the list reloads,
                    // which also leaves the loading view.
                    channelBO.setChecked(true);
                    getNotifications(false);
                }
            });
        });
        dialog.setNegativeButton(getResources().getString(R.string.cancelar), (dialog1, i) -> { });
        dialog.create();
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground reloads the first page, including the first start after
        // onCreate has set up the views.
        if (mSwipeRefresh != null) {
            getNotifications(false);
        }
    }

    public void editAlert() {
        // Opens the same settings screen as the menu action, passing the screen colour on.
        startActivity(new Intent(NotificationsActivity.this, NotificationsSettingsActivity.class).putExtra("color", mainColor));
    }

}
