/*
 * Queues Callback objects and runs them in a batch on the main looper's handler. The flush swaps
 * the pending and active lists under the lock, runs every callback from the swapped-out list, then
 * clears it for reuse.
 */
package app.callback;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public final class MainThreadDispatcher extends Dispatcher {

    public final Object lock = new Object();

    public final Runnable flushRunnable = new Runnable() {
        @Override
        public final void run() {
            ArrayList<Callback> temp;
            // swap the pending and active lists under the lock
            synchronized (lock) {
                temp = pendingCallbacks;
                pendingCallbacks = activeCallbacks;
                activeCallbacks = temp;
            }

            // Reads activeCallbacks, which after the swap is the same list as temp, so the size
            // and elements match.
            for (int i = 0, size = temp.size(); i < size; i++) {
                Callback callback = activeCallbacks.get(i);
                callback.onComplete();
            }

            // Clearing outside the lock is done on the list no longer used for pending callbacks.
            activeCallbacks.clear();
        }
    };

    public ArrayList<Callback> pendingCallbacks = new ArrayList<>();
    public ArrayList<Callback> activeCallbacks = new ArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());

}
