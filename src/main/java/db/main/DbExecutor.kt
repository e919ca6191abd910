/*
 * Runs submitted jobs one at a time, in submission order, on a single background thread whose
 * Looper is prepared by the first queued task.
 */
package db.main

import android.os.Looper
import java.util.concurrent.Executors

object DbExecutor {

    private val executor = Executors.newSingleThreadExecutor()

    init {
        executor.execute(LooperPrepareTask())
    }

    fun execute(job: Runnable) {
        executor.execute(job)
    }

    // Gives the single worker thread its own Looper
    private class LooperPrepareTask : Runnable {
        override fun run() {
            Looper.prepare()
        }
    }
}
