// Stand-in for Immersion's haptics SDK (a device SDK), which no registry here serves.
package com.immersion.uhl;

import android.content.Context;
import android.os.Vibrator;

/** Plays haptic effects as a short vibration. */
public class Launcher {
    private static final long DURATION_MS = 30;

    private final Vibrator vibrator;

    public Launcher(Context context) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /** Vibrates briefly; every effect id gives the same vibration. */
    public void play(int effect) {
        vibrator.vibrate(DURATION_MS);
    }
}
