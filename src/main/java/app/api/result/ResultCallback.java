/*
 * Single-method callback that is handed a value of type R, which is a Result.
 */
package app.api.result;

public interface ResultCallback<R extends Result> {
    void onResult(R r);
}
