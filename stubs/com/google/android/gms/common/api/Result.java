// Stand-in for Google Play Games services (a sign-in service), which no registry here serves.
package com.google.android.gms.common.api;

/** The outcome of a call to the games service. */
public interface Result {
    Status getStatus();
}
