// Stand-in for Google Play Games services (a sign-in service), which no registry here serves.
package com.google.android.gms.common.api;

/** Receives a {@link Result} from a {@link PendingResult}. */
public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
