// Stand-in for MMKV (com.tencent.mmkv), whose key-value core is native: initialize makes its root directory under the app's files.
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;

public class MMKV {

    /** Creates the store's root directory (files/mmkv) and returns its path. */
    public static String initialize(Context context) {
        // Loads no native library, unlike MMKV.
        File dir = new File(context.getFilesDir(), "mmkv");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
