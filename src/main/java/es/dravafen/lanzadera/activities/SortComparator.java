/*
 * Provides one Comparator class for six orderings used across screens. The switchValue fixed at
 * construction picks the static comparison that runs, and the raw arguments are cast to Evento,
 * Notificacion or Transporte to suit it. Because the Comparator is raw, passing elements of the
 * wrong type compiles but fails with ClassCastException during sorting.
 */
package es.dravafen.lanzadera.activities;

import es.dravafen.lanzadera.types.Evento;
import es.dravafen.lanzadera.types.Notificacion;
import es.dravafen.lanzadera.types.Transporte;

import java.util.Comparator;

public final class SortComparator implements Comparator {
    public final int switchValue;

    public SortComparator(int switchValue) {
        this.switchValue = switchValue;
    }

    @Override
    public final int compare(Object first, Object second) {
        // Cases 3 to 5 all compare Transporte. Any value of 5 or above, or any negative value,
        // uses the descending variant, compareSpetialValueDesc.
        switch (switchValue) {
            case 0:
                return FallasCalendarActivity.GetEventos.compareByFechaInicio(
                        (Evento) first,
                        (Evento) second);
            case 1:
                return NotificationsNearActivity$getNotifications$1.compareByFecha(
                        (Notificacion) first,
                        (Notificacion) second);
            case 2:
                return SemanaSantaAgendaActivity.GetEventos.compareByFechaInicio(
                        (Evento) first,
                        (Evento) second);
            case 3:
                return NearTransportActivity.compareDistance(
                        (Transporte) first,
                        (Transporte) second);
            case 4:
                return NearTransportActivity.compareSpetialValue(
                        (Transporte) first,
                        (Transporte) second);
            default:
                return NearTransportActivity.compareSpetialValueDesc(
                        (Transporte) first,
                        (Transporte) second);
        }
    }
}
