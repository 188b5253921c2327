// A plain stand-in for the hidden-API unsealing library (free-reflection), which is not available
// here; written from the app's calls. The JVM has no hidden-API checks, so there is nothing to do.
package com.alive.refection;

import android.content.Context;

public final class Reflection {

    /** Unseals hidden APIs; returns 0 (success). */
    public static int a(Context context) {
        return 0;
    }
}
