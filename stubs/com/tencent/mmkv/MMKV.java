// A plain stand-in for MMKV, whose core is a native Android library that cannot load on the JVM;
// written from the app's calls.
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;

public final class MMKV {

    /** Initialises storage: makes its root folder under the app's files folder and returns its path. */
    public static String initialize(Context context) {
        File root = new File(context.getFilesDir(), "mmkv");
        root.mkdirs();
        return root.getAbsolutePath();
    }
}
