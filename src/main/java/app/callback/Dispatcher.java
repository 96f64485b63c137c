/*
 * Declares the callback contract and holds a static slot for the shared main-thread dispatcher.
 */
package app.callback;

public abstract class Dispatcher {
    public static MainThreadDispatcher instance;

    public interface Callback {
        void onComplete();
    }
}
