// Stand-in for Google Play Games services (a sign-in service), which no registry here serves.
package com.google.android.gms.games;

/** A signed-in player. */
public interface Player {
    String getDisplayName();
}
