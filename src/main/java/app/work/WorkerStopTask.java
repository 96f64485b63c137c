/*
 * Finishes a ConstraintTrackingWorker when run, choosing between two completions while holding the
 * worker's g monitor.
 */
package app.work;

import a9.WorkResult;

import androidx.work.ListenableWorker;
import androidx.work.impl.workers.ConstraintTrackingWorker;

public final class WorkerStopTask implements Runnable {
    public final ConstraintTrackingWorker worker;
    public final WorkResult dispatcher;

    public WorkerStopTask(ConstraintTrackingWorker worker, WorkResult result) {
        this.worker = worker;
        this.dispatcher = result;
    }

    @Override
    public final void run() {
        // Code that also locks g sees the check of h and the call on i as one step.
        synchronized (worker.g) {
            if (worker.h) {
                // When h is set, a new ListenableWorker.a_2.b_2 is passed to i.i instead of the
                // stored result.
                worker.i.i(new ListenableWorker.a_2.b_2());
            } else {
                // Otherwise the WorkResult given to the constructor is passed to i.k.
                worker.i.k(dispatcher);
            }
        }
    }
}
