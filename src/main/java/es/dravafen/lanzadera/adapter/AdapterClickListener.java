/*
 * Routes a view click to one of many adapters' static click handlers, chosen by an integer action
 * code set at construction. The adapter and item fields are typed Object and are cast only inside
 * onClick. Each action code must therefore be paired with the argument types its branch expects,
 * and a wrong pairing throws ClassCastException when the view is clicked, not when the listener is
 * built. The clicked view is passed as the last argument of every handler.
 */
package es.dravafen.lanzadera.adapter;

import android.view.View;
import android.view.ViewGroup;

import es.dravafen.lanzadera.entity.Accion;
import es.dravafen.lanzadera.entity.Aplicacion;
import es.dravafen.lanzadera.entity.PuntoInteresConfig;
import es.dravafen.lanzadera.types.Categorias;
import es.dravafen.lanzadera.types.Evento;
import es.dravafen.lanzadera.types.IncidenciaResponse;
import es.dravafen.lanzadera.types.ItinerarioResponse;
import es.dravafen.lanzadera.types.ListItem;
import es.dravafen.lanzadera.types.Notificacion;
import es.dravafen.lanzadera.types.ThirdApps;
import es.dravafen.lanzadera.types.ViewEntry;

public final class AdapterClickListener implements View.OnClickListener {
    public final int action;
    public final Object adapter;
    public final Object item;

    /**
     * The arguments are stored as given and never checked, so nothing fixes their types until a
     * click arrives.
     */
    public AdapterClickListener(int action, Object adapter, Object item) {
        this.action = action;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            // Any code outside 0 to 23 falls here, so this branch is the catch-all rather than a
            // numbered action. It expects a TraficoAdapter and, as item, the ViewGroup holding the
            // clicked row, which TraficoAdapter.dispatchItemClick casts to RecyclerView to find
            // the row position.
            default:
                ((TraficoAdapter)adapter).dispatchItemClick((ViewGroup) item, view);
                break;
            case 0:
                AlertCalendarAdapter.dispatchItemClick((AlertCalendarAdapter)adapter, (String) item, view);
                break;
            case 1:
                LineasDialogAdapter.dispatchActionClick((LineasDialogAdapter)adapter, (String) item, view);
                break;
            case 2:
                // Actions 2, 3 and 18 all go to NotificacionesAdapter, each with a different pair
                // of argument types.
                NotificacionesAdapter.onShareClick((NotificacionesAdapter)adapter, (NotificacionesAdapter.ViewHolder) item, view);
                break;
            case 3:
                // Here the adapter field holds a NotificacionesAdapter.ViewHolder, not an adapter,
                // and item holds the Notificacion.
                NotificacionesAdapter.onDirectionsClick((NotificacionesAdapter.ViewHolder)adapter, (Notificacion) item, view);
                break;
            case 4:
                ActionMapsAdapter.onActionClick((ActionMapsAdapter)adapter, (Accion) item, view);
                break;
            case 5:
                AgendaDestacadaAdapter.dispatchItemClick((AgendaDestacadaAdapter)adapter, (ViewGroup) item, view);
                break;
            case 6:
                AgendaTemasAdapter.dispatchChildClick((AgendaTemasAdapter)adapter, (ViewEntry) item, view);
                break;
            case 7:
                CercaUserAdapter.dispatchCardClick((CercaUserAdapter)adapter, (PuntoInteresConfig) item, view);
                break;
            case 8:
                Covid19Adapter.dispatchItemClick((Covid19Adapter)adapter, (ViewGroup) item, view);
                break;
            case 9:
                EmivasaAdapter.dispatchCardClick((EmivasaAdapter)adapter, (Aplicacion) item, view);
                break;
            case 10:
                FallasCalendarAdapter.onEventClick((FallasCalendarAdapter)adapter, (Evento) item, view);
                break;
            case 11:
                IncidencesImageAdapter.onDeleteClick((IncidencesImageAdapter)adapter, (IncidencesImageAdapter.ViewHolder) item, view);
                break;
            case 12:
                LauncherAppsAdapter.dispatchAppClick((LauncherAppsAdapter)adapter, (ThirdApps) item, view);
                break;
            case 13:
                MatrixAdapter.handleItemClick((MatrixAdapter)adapter, (ViewGroup) item, view);
                break;
            case 14:
                MatrixCategoriesAdapter.handleItemClick((MatrixCategoriesAdapter)adapter, (ViewGroup) item, view);
                break;
            case 15:
                MyIncidenciasAdapter.handleCardClick((MyIncidenciasAdapter)adapter, (IncidenciaResponse) item, view);
                break;
            case 16:
                // Actions 16 and 17 share NearUserAdapter but differ in item type: a Categorias
                // for 16 and a PuntoInteresConfig for 17.
                NearUserAdapter.onCategoryItemClick((NearUserAdapter)adapter, (Categorias) item, view);
                break;
            case 17:
                NearUserAdapter.onDistanceItemClick((NearUserAdapter)adapter, (PuntoInteresConfig) item, view);
                break;
            case 18:
                NotificacionesAdapter.onUnsubscribeClick2((NotificacionesAdapter)adapter, (Notificacion) item, view);
                break;
            case 19:
                NotificacionesSettingsAdapter.dispatchInfoClick((NotificacionesSettingsAdapter)adapter, (String) item, view);
                break;
            case 20:
                PartiesAdapter.dispatchCategoryClick((PartiesAdapter)adapter, (Categorias) item, view);
                break;
            case 21:
                SemanaSantaAgendaAdapter.onEventoClick((SemanaSantaAgendaAdapter)adapter, (Evento) item, view);
                break;
            case 22:
                SemanaSantaItinerarioAdapter.onItinerarioClick((SemanaSantaItinerarioAdapter)adapter, (ItinerarioResponse) item, view);
                break;
            case 23:
                // As with action 3, the fields do not match their names: adapter holds a ListItem
                // and item holds the TourismViewHolder.
                TourismAdapter.handleItemClick((ListItem) adapter, (TourismAdapter.TourismViewHolder) item, view);
                break;
        }
    }
}
