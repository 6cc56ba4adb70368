/*
 * Orders Evento objects by delegating to one of four comparison functions chosen by an action
 * code; the sign of the result comes unchanged from that function.
 */
package es.dravafen.lanzadera.adapter;

import es.dravafen.lanzadera.types.Evento;

import java.util.Comparator;

public final class EventoComparator implements Comparator {
    public final int action;

    public EventoComparator(int action) {
        this.action = action;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        int result;

        // Codes 0 and 1 use the Fallas start-time and start-date comparisons, code 2 uses the
        // Semana Santa start-date one, and any other code uses its second variant. Both arguments
        // must be Evento or the cast throws.
        switch (action) {
            case 0:
                result = FallasCalendarAdapter$1.compareByStartTime((Evento) o1, (Evento) o2);
                break;
            case 1:
                result = FallasCalendarAdapter$1.compareByStartDate((Evento) o1, (Evento) o2);
                break;
            case 2:
                result = SemanaSantaAgendaAdapter$1.compareByFechaInicio((Evento) o1, (Evento) o2);
                break;

            default:
                result = SemanaSantaAgendaAdapter$1.compareByFechaInicioSecond((Evento) o1, (Evento) o2);
                break;
        }

        return result;
    }
}
