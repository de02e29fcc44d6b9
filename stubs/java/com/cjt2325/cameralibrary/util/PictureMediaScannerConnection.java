// Stand-in for CameraView's PictureMediaScannerConnection (com.cjt2325.cameralibrary.util): has the media scanner index a new file.
package com.cjt2325.cameralibrary.util;

import android.content.Context;
import android.media.MediaScannerConnection;

public class PictureMediaScannerConnection {

    public PictureMediaScannerConnection(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
