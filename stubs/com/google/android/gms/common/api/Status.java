// Stand-in for Google Play Games services (a sign-in service), which no registry here serves.
package com.google.android.gms.common.api;

/** A status code returned with a {@link Result}. */
public class Status {
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
