/*
 * Restarts the app's background jobs with WorkManager. initializeWorkManager first clears earlier
 * queued work unless the stored pending_work flag is already set. It then enqueues three one-time
 * jobs: synchronizing the ViaPublica actuaciones, checking them, and synchronizing POIs. No
 * constraints are set on any of them.
 */
package es.dravafen.lanzadera.utils

import android.content.Context

import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import es.dravafen.lanzadera.task.ViaPublicaActuacionesCheckWorker
import es.dravafen.lanzadera.task.SynchronizePoisWorker
import es.dravafen.lanzadera.task.ViaPublicaActuacionesSynchronizeWorker

class WorkerUtil {
    companion object {
        /**
         * The flag is set to true before cancelling, so once it is true every later call skips the
         * cancel entirely.
         */
        private fun cancelPrevious(context: Context) {
            //cancela la petición anterior siempre que no haya una pendiente
            if (!Preferences.getBoolean(context, "pending_work")) {
                Preferences.updatePrefs(context, "pending_work", true)
                // cancelAllWork cancels every unfinished request of the app, not only the ones
                // enqueued by this class.
                WorkManager.getInstance(context).cancelAllWork()
            }
        }

        private fun enqueueViaPublicaActuacionesCheck(context: Context) {
            val checkDownloadRequest = OneTimeWorkRequest.Builder(
                ViaPublicaActuacionesCheckWorker::class.java
            ).build()

            WorkManager.getInstance(context).enqueue(checkDownloadRequest)
        }

        private fun enqueueViaPublicaActuacionesSynchronize(context: Context) {
            val synchronizeRequest = OneTimeWorkRequest.Builder(
                ViaPublicaActuacionesSynchronizeWorker::class.java
            ).build()

            WorkManager.getInstance(context).enqueue(
                synchronizeRequest
            )
        }

        @JvmStatic
        fun initializeWorkManager(context: Context) {
            // Cancelling must come before the enqueues, or cancelAllWork would also drop the
            // requests just added.
            cancelPrevious(context)
            enqueueViaPublicaActuacionesSynchronize(context)
            enqueueViaPublicaActuacionesCheck(context)
            // The three requests are enqueued separately, not chained, so WorkManager may run them
            // in any order or at the same time.
            WorkManager.getInstance(context).enqueue(OneTimeWorkRequest.Builder(SynchronizePoisWorker::class.java).build())
        }
    }
}
