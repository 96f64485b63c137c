/*
 * Keeps one Volley RequestQueue for the whole process. It is created on the first getInstance call
 * and handed out unchanged afterwards.
 */
package tasks;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/** The app's one Volley queue, made on first use from the application context. */
public class QueueFactory {
    private static QueueFactory instance;
    private final RequestQueue requestQueue;

    private QueueFactory(Context context) {
        // Using the application context means the queue never keeps an activity alive.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized so that two threads racing on first use cannot build two queues. The context
     * passed to any later call is ignored.
     */
    public static synchronized QueueFactory getInstance(Context context) {
        if (instance == null) {
            instance = new QueueFactory(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
