// Stand-in for Google Play Games services (a sign-in service), which no registry here serves.
package com.google.android.gms.common.api;

/** Holds a result that is already known and hands it to a callback at once. */
public class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    /** Delivers the result to the callback synchronously. */
    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
