/*
 * Runs one error handler on the stored exception, chosen by kind: 0 goes to the carousel IO
 * handler, 1 to the temperature IO handler, and any other value to the carousel HTTP handler.
 */
package es.dravafen.lanzadera.utils;

import java.io.IOException;

import retrofit2.u_2;

public final class ErrorDispatchRunnable implements Runnable {
    // Selects which error handler run() forwards to.
    public final int kind;
    public final Exception exception;

    public ErrorDispatchRunnable(Exception exc, int i) {
        this.kind = i;
        this.exception = exc;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Exception exc = this.exception;
        switch (i) {
            case 0:
                // The casts happen only here in run(), so an exception that is not an IOException
                // with kind 0 or 1 fails with ClassCastException when run, not at construction.
                CarouselUtils$getMainScreenCarouselItems$1.handleIoError((IOException) exc);
                return;
            case 1:
                TempUtils$getMainScreenTemp$1.handleIoError((IOException) exc);
                return;
            default:
                CarouselUtils$getMainScreenCarouselItems$1.handleHttpError((u_2) exc);
                return;
        }
    }
}
