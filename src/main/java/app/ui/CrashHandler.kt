package app.ui

import android.content.Context
import android.util.Log

/**
 * Default uncaught-exception handler installed by YourMomApp: logs the crash, then hands it on to
 * the handler that was the default before, so the usual crash handling still runs.
 */
class CrashHandler(
    private val context: Context,
    private val previous: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        Log.e("CrashHandler", "Uncaught exception in " + context.packageName + " on thread " + thread.name, throwable)
        previous?.uncaughtException(thread, throwable)
    }
}
