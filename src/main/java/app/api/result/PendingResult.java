/*
 * Abstract holder typed by a Result, with a no-argument completion callback interface.
 */
package app.api.result;

public abstract class PendingResult<R extends Result> {

    public interface Callback {
        void onComplete();
    }
}
