/*
 * Runs one error handler on the stored exception: kind 0 goes to the carousel handleError and any
 * other kind to the temperature handleError, with no cast, so any Exception is accepted.
 */
package es.dravafen.lanzadera.utils;

public final class ExceptionDispatchRunnable implements Runnable {
    // Selects which error handler run() forwards to.
    public final int kind;
    public final Exception exception;

    public ExceptionDispatchRunnable(Exception exc, int i) {
        this.kind = i;
        this.exception = exc;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Exception exc = this.exception;
        switch (i) {
            case 0:
                CarouselUtils$getMainScreenCarouselItems$1.handleError(exc);
                return;
            default:
                TempUtils$getMainScreenTemp$1.handleError(exc);
                return;
        }
    }
}
