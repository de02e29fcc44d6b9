// Stand-in for RxFFmpeg's AudioVideoUtils (io.microshow.rxffmpeg): a video's orientation, read with ffprobe.
package io.microshow.rxffmpeg;

import java.util.Map;

public class AudioVideoUtils {

    /** Whether the video shows wider than tall, its rotation taken into account. */
    public static boolean isHorizontalVideo(String path) {
        Map<String, String> info = RxFFmpegInvoke.probe(path,
                "stream=width,height:stream_tags=rotate:stream_side_data=rotation");
        int width = toInt(info.get("width"));
        int height = toInt(info.get("height"));
        String rotation = info.containsKey("rotation") ? info.get("rotation") : info.get("rotate");
        if (Math.abs(toInt(rotation)) % 180 == 90) {
            return height >= width;
        }
        return width >= height;
    }

    private static int toInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
