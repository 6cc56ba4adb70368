package es.dravafen.lanzadera.host

import android.content.Context
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import java.util.concurrent.Executors

/**
 * The host's part: on a device the merged manifest's startup provider initialises WorkManager once per
 * process. Its instance is static and the tests share one JVM, so each test starts its own here, on an
 * in-memory database, its work run on one thread. The process name is given because Robolectric leaves
 * the application's one unset, and WorkManager runs work only in the app's default process.
 */
fun startWorkManager(app: Context): WorkManager {
    val config = Configuration.Builder().setDefaultProcessName(app.packageName).setExecutor(Executors.newSingleThreadExecutor()).build()
    WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, WorkManagerTaskExecutor(config.taskExecutor), true))
    return WorkManager.getInstance(app)
}
