/*
 * Runnable that holds a NotificarIncidenciaActivity and, when run, calls one of its three static
 * task methods with that instance.
 */
package es.dravafen.lanzadera.activities;

// Runs the task selected by kind.
public final class NotificarIncidenciaRunnable implements Runnable {
    public final int kind;
    public final NotificarIncidenciaActivity activity;

    public NotificarIncidenciaRunnable(NotificarIncidenciaActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Kinds 0 and 1 run the first and second tasks; anything else runs the third.
        switch (kind) {
            case 0 -> NotificarIncidenciaActivity.runFirstTask(activity);
            case 1 -> NotificarIncidenciaActivity.runSecondTask(activity);
            default -> NotificarIncidenciaActivity.runThirdTask(activity);
        }
    }
}
