/*
 * One listener object implements ten callback interfaces so that a single class can serve many
 * screens. The integer mode and the untyped target set at construction decide which static
 * activity handler each callback reaches. Only onItemClick with a Categorias and onNotify read the
 * mode. The other callbacks ignore it and always cast the target to one fixed type, so the creator
 * must match the target's type to the interface the listener is registered under. A wrong pairing
 * shows up as a ClassCastException when the callback fires, not when the object is built.
 */
package es.dravafen.lanzadera.activities;

import com.esri.arcgisruntime.mapping.view.LocationDisplay;

import es.dravafen.lanzadera.adapter.Covid19Adapter;
import es.dravafen.lanzadera.adapter.FilterActivityAdapter;
import es.dravafen.lanzadera.adapter.FilterNearAdapter;
import es.dravafen.lanzadera.adapter.MatrixAdapter;
import es.dravafen.lanzadera.adapter.NearTransportAdapter;
import es.dravafen.lanzadera.adapter.TraficoAdapter;
import es.dravafen.lanzadera.entity.PuntoInteres;
import es.dravafen.lanzadera.types.Categorias;
import es.dravafen.lanzadera.types.ImageViewTypePager;
import es.dravafen.lanzadera.types.Point;
import es.dravafen.lanzadera.types.Transporte;

import callback.NoArgCallback;
import tasks.TaskCompleteListener;
import tasks.TaskResult;

public final class MultiAdapterListener implements
        NearTransportAdapter.OnItemClickListener,
        FilterActivityAdapter.OnItemClickListener,
        TaskCompleteListener,
        TraficoAdapter.OnItemClickListener,
        MatrixAdapter.OnItemClickListener,
        Covid19Adapter.OnItemClickListener,
        NoArgCallback,
        LocationDisplay.LocationChangedListener,
        FilterNearAdapter.OnItemClickListener,
        ImageViewTypePager.OnPageSelectedListener {

    /**
     * Selector for the two switching callbacks. onItemClick(int, Categorias) matches 4 to 8, 16,
     * 17, 19 and 20, while onNotify matches 9, 10, 12, 14, 15, 18, 22 and 23; a value listed for
     * one has no meaning to the other.
     */
    public final int mode;
    /**
     * Receiver passed as the first argument to every handler. Its runtime type must fit the
     * callback that actually fires.
     */
    public final Object target;

    public MultiAdapterListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * Delivers the token task result to SplashActivity.UpdateDeviceRegistration whatever the mode.
     */
    @Override
    public final void onComplete(TaskResult tokenTaskResult) {
        SplashActivity.UpdateDeviceRegistration.handleTokenTask((SplashActivity.UpdateDeviceRegistration) this.target, tokenTaskResult);
    }

    /**
     * Location updates always go to MapsActivity, with no check of the mode.
     */
    @Override
    public final void onLocationChanged(LocationDisplay.LocationChangedEvent locationChangedEvent) {
        MapsActivity.handleLocationChanged((MapsActivity) this.target, locationChangedEvent);
    }

    @Override
    public final void onItemClick(int i, Categorias categorias) {
        int switchKey = this.mode;
        Object storedTarget = this.target;

        // Any unlisted mode falls to TramitesYGestionesActivity.onCategoryClick. For example, a
        // notify-only mode such as 10 arriving here would cast the target to
        // TramitesYGestionesActivity and throw if it is a MainActivity.
        switch (switchKey) {
            case 4:
                CitaPreviaActivity.handleCategoryClick((CitaPreviaActivity) storedTarget, i, categorias);
                break;
            case 5:
                Covid19Activity.dispatchItemClick((Covid19Activity) storedTarget, i, categorias);
                break;
            case 6:
                CultureActivity.handleCategoryClick((CultureActivity) storedTarget, i, categorias);
                break;
            case 7:
                DefensoraDiscapacidadActivity.handleCategoryClick((DefensoraDiscapacidadActivity) storedTarget, i, categorias);
                break;
            case 8:
                IncidenciasActivity.handleItemClick((IncidenciasActivity) storedTarget, i, categorias);
                break;
            case 16:
                OrganosGobiernoActivity.dispatchItemClick((OrganosGobiernoActivity) storedTarget, i, categorias);
                break;
            case 17:
                OrganosParticipacionActivity.dispatchItemClick((OrganosParticipacionActivity) storedTarget, i, categorias);
                break;
            case 19:
                PlayasActivity.handleItemClick((PlayasActivity) storedTarget, i, categorias);
                break;
            case 20:
                PlayasListadoActivity.handleItemClick((PlayasListadoActivity) storedTarget, i, categorias);
                break;
            default:
                TramitesYGestionesActivity.onCategoryClick((TramitesYGestionesActivity) storedTarget, i, categorias);
                break;
        }
    }

    /**
     * The selected page index from the image pager is passed with the target to runUpdateTitle.
     */
    @Override
    public final void onPageSelected(int i) {
        PreviewImageActivity.runUpdateTitle((PreviewImageActivity) this.target, i);
    }

    @Override
    public final void onNotify() {
        // Unlisted modes default to TraficoActivity.reloadTrafficData. A mode meant for item
        // clicks, such as 4, would therefore cast the target to TraficoActivity here.
        switch (this.mode) {
            case 9:
                LauncherApps.reloadThirdApps((LauncherApps) this.target);
                return;
            case 10:
                MainActivity.reloadMainContent((MainActivity) this.target);
                return;
            case 12:
                MyIncidencesActivity.reloadItems((MyIncidencesActivity) this.target);
                return;
            case 14:
                NearUserActivity.startLoad((NearUserActivity) this.target);
                return;
            case 15:
                NotificationsActivity.refreshNotifications((NotificationsActivity) this.target);
                return;
            case 18:
                PartiesActivity.runLoadItems((PartiesActivity) this.target);
                return;
            case 22:
                SemanaSantaItinerarioActivity.invokeLoadItems((SemanaSantaItinerarioActivity) this.target);
                return;
            case 23:
                SocialNetworksActivity.reloadItems((SocialNetworksActivity) this.target);
                return;
            default:
                TraficoActivity.reloadTrafficData((TraficoActivity) this.target);
        }
    }

    /**
     * This overload handles Transporte clicks, and its target must be a
     * TraficoActivity.GetTrafico.
     */
    @Override
    public final void onItemClick(int i, Transporte transporte) {
        TraficoActivity.GetTrafico.onTransportClick((TraficoActivity.GetTrafico) this.target, i, transporte);
    }

    /**
     * Forwards the chosen point of interest and its Point to NearUserDistanceActivity$5.
     */
    @Override
    public final void onItemClickListener(PuntoInteres puntoInteres, Point point) {
        NearUserDistanceActivity$5.callSelectInteres((NearUserDistanceActivity$5) this.target, puntoInteres, point);
    }

    @Override
    public final void onItemClickListener(Transporte transporte, Point point) {
        NearTransportActivity.GetNearTransport.onTransportSelected((NearTransportActivity.GetNearTransport) this.target, transporte, point);
    }

    /**
     * Clicks on a filter position go to the NearTransportActivity.ShowDialog target.
     */
    @Override
    public final void onItemClickListener(int i) {
        NearTransportActivity.ShowDialog.onFilterItemSelected((NearTransportActivity.ShowDialog) this.target, i);
    }
}
