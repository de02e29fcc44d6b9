// Stand-in for CameraView's FileUtil (com.cjt2325.cameralibrary.util): file removal.
package com.cjt2325.cameralibrary.util;

import java.io.File;

public class FileUtil {

    /** Deletes the file at path; true if it was there and is gone. */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.exists() && file.delete();
    }
}
