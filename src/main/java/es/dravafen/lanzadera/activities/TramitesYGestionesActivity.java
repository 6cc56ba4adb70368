/*
 * Shows a grid of citizen procedures. Most entries open a web page in Valencian or Spanish, and
 * the CENO entry opens a notification screen for that channel. The grid is built only after
 * GetChannels has answered, whether it succeeds or fails, so the CENO label can use the channel's
 * translated name when the channel is found. The position of each category in the arrays becomes
 * its id, and onItemClick switches on that id. When the CENO subscription screen reports a change,
 * onActivityResult flips the cached channel's checked flag.
 */
package es.dravafen.lanzadera.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.adapter.MatrixAdapter;
import es.dravafen.lanzadera.constant.Language;
import es.dravafen.lanzadera.contract.AsyncTaskResponseListener;
import es.dravafen.lanzadera.task.GetChannels;
import es.dravafen.lanzadera.types.Canal;
import es.dravafen.lanzadera.types.Categorias;
import es.dravafen.lanzadera.types.bo.ChannelBO;
import es.dravafen.lanzadera.utils.LocaleUtils;
import es.dravafen.lanzadera.utils.Preferences;
import es.dravafen.lanzadera.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class TramitesYGestionesActivity extends BaseActivity {

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Parallel to categoriasIcon. fillCategories indexes both arrays with the same i over
     * categoriasIcon.length, so the two arrays must keep the same length and order. Index 0–6 is
     * also the case label in onItemClick.
     */
    private final int[] categoriasName = {
            R.string.certificado_padron,
            R.string.tributos,
            R.string.multas,
            R.string.sede_electronica,
            R.string.cita_previa,
            R.string.justificantes_pago,
            R.string.ceno};

    private final int[] categoriasIcon = {
        R.drawable.ic_certificado,
        R.drawable.ic_tributos,
        R.drawable.ic_multas,
        R.drawable.ic_sede_electronica,
        R.drawable.ic_cita_previa,
        R.drawable.ic_tributos,
        R.drawable.ic_notificaciones_personalizadas
    };

    /**
     * Stays null until GetChannels returns a channel whose id equals Canal.CANAL_CENO. While it is
     * null, the CENO tile uses the string resource and tapping it does nothing.
     */
    private ChannelBO cenoChannel;

    @Override
    public void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matrix);
        setTitle(R.string.tramites_gestiones);

        // The grid is not drawn here; setUpRecyclerView runs from the GetChannels callback.
        initCenoChannel();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // RESULT_CODE_SUSCRIPCION_CAMBIADA carries the id of a channel whose subscription changed. For CENO, the local
        // checked flag is flipped so the next tap opens the matching screen.
        if (resultCode == MiPortalActivity.RESULT_CODE_SUSCRIPCION_CAMBIADA) {
            // The default of -1 keeps a missing extra from matching the CENO id. The flip happens
            // for this result code whatever the request code was.
            long canal = data.getLongExtra("canal", -1L);
            if (canal == Canal.CANAL_CENO.longValue()) {
                //Invertimos en check, al haber cambiado el estado
                cenoChannel.setChecked(!cenoChannel.getChecked());
            }
        } else {
            // Any other result code goes to BaseActivity unchanged.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void initCenoChannel() {
        // Fetches only while no channel is cached; the device id from Preferences identifies the
        // caller to the request.
        if (cenoChannel == null) {
            new GetChannels(this, new AsyncTaskResponseListener<List<ChannelBO>>() {
                @Override
                public void onSuccess(List<ChannelBO> result) {
                    // Takes the first channel with the CENO id and stops looking. An empty list or
                    // no match leaves cenoChannel null.
                    if (!result.isEmpty()) {
                        for (ChannelBO channelBO : result) {
                            if (channelBO.getId() == Canal.CANAL_CENO.longValue()) {
                                cenoChannel = channelBO;
                                break;
                            }
                        }
                    }

                    setUpRecyclerView();
                }

                @Override
                public void onError(@Nullable String storeError) {
                    // The grid is still built on error, so every tile except CENO keeps working.
                    setUpRecyclerView();
                }
            }).execute(new GetChannels.RequestValues(Preferences.getIdDispositivo(this)));
        }
    }

    private ArrayList<Categorias> fillCategories(){
        ArrayList<Categorias> categorias = new ArrayList<Categorias>();
        for(int i =0;i<categoriasIcon.length;i++){
            // Only the CENO tile swaps its label for the channel's translated "name" field, and
            // only when the channel was found.
            if (categoriasName[i] == R.string.ceno && cenoChannel != null) {
                categorias.add(new Categorias(i, categoriasIcon[i], LocaleUtils.getTranslatedValue(this, cenoChannel, "name"), R.color.colorPrimary, R.color.colorSecondary));
            } else {
                categorias.add(new Categorias(i, categoriasIcon[i], getApplicationContext().getString(categoriasName[i]), R.color.colorPrimary, R.color.colorSecondary));
            }
        }
        return categorias;
    }

    private void setUpRecyclerView(){
        final ViewFlipper viewFlipper = (ViewFlipper)findViewById(R.id.viewFlipper);
        // Goes straight to the content child because the categories are local, and no load is
        // pending.
        viewFlipper.setDisplayedChild(2);
        RecyclerView recyclerView;
        ArrayList<Categorias> categorias = fillCategories();

        //Provide data to adapter
        MatrixAdapter mAdapter = new MatrixAdapter(TramitesYGestionesActivity.this, categorias);
        // The lambda passes only the Categorias object on, and onItemClick chooses the action from
        // its id.
        mAdapter.setOnItemClickListener((position, categoriasObject) -> onItemClick(categoriasObject));

        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation (getApplicationContext(), R.anim.recycler_view_animation);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutAnimation(animation);
        //CREATE LAYOUT MANAGER
        int numberOfColumns = Utils.calculateNoOfColumns();
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), numberOfColumns);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
    }

    private void onItemClick(Categorias categoriasObject) {
        String langParam = LocaleUtils.getLang(this);
        int lang = LocaleUtils.getLangInt(this);
        String categoriaName = categoriasObject.getCategoriaName();

        // The cases follow the array order: 0 padrón, 1 tributos, 2 multas, 3 sede, 4 cita previa,
        // 5 justificantes, 6 CENO; any other id is ignored.
        switch (categoriasObject.getCategoriaID()){
            case 0://Certificado de padrón
                // lang LANGUAGE_VA_INDEX selects the /val/ pages, and any other value the /cas/
                // pages.
                if(lang==Language.LANGUAGE_VA_INDEX)
                    Utils.openUrl(this, "https://www.municipality.example/val/tramits/certificat-de-padro",categoriaName);
                else
                    Utils.openUrl(this, "https://www.municipality.example/cas/tramites/certificado-de-padron",categoriaName);
                break;
            case 1://Tributos
                if(lang==Language.LANGUAGE_VA_INDEX)
                    Utils.openUrl(this, "https://www.municipality.example/val/tramits/pagament-de-tributs-municipals",categoriaName);
                else
                    Utils.openUrl(this, "https://www.municipality.example/cas/tramites/pago-de-tributos-municipales",categoriaName);
                break;
            case 2://Multas
                // This entry opens the /cas/ page whatever the language.
                Utils.openUrl(this, "https://www.municipality.example/cas/tramites/gestion-multas-transito-y-ora",categoriaName);
                break;
            case 3://Sede Electrónica
                // The sede page receives the numeric language index, while the receipts page below
                // receives the language string from getLang.
                Utils.openUrl(this, "https://sede.municipality.example/?lang="+lang,categoriaName);
                break;
            case 4://Cita Previa
                if(lang==Language.LANGUAGE_VA_INDEX)
                    Utils.openUrl(this, "https://www.municipality.example/val/tramits/cita-previa",categoriaName);
                else
                    Utils.openUrl(this, "https://www.municipality.example/cas/tramites/cita-previa",categoriaName);
                break;
            case 5://Justificantes de pago
                Utils.openUrl(this, "https://www.municipality.example/apps/ovte/web/consultavalor/consulta.xhtml?lang="+langParam,categoriaName);
                break;
            case 6://CENO
                if (cenoChannel != null) {
                    Intent intent;
                    // If the user is already subscribed, the tile opens the notifications list
                    // with configuration hidden; otherwise it opens the subscription screen. Both
                    // screens receive the channel as the "channel_extra" parcelable.
                    if(cenoChannel.getChecked()) {
                        intent = new Intent(TramitesYGestionesActivity.this, NotificationsActivity.class);
                        intent.putExtra("showConfig", false);
                    } else {
                        intent = new Intent(TramitesYGestionesActivity.this, SubscribeCustomNotificationActivity.class);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("channel_extra", cenoChannel);
                    intent.putExtras(bundle);

                    // Started for a result so that a subscription change comes back through
                    // onActivityResult and updates the checked flag.
                    startActivityForResult(intent, MiPortalActivity.REQUEST_CODE_SUSCRIPCIONES_CANALES);
                }
                break;
            default:
                break;
        }
    }
}
