// Stand-in for RxFFmpeg's RxFFmpegCommandList (io.microshow.rxffmpeg): an ffmpeg command line, "ffmpeg -y" first.
package io.microshow.rxffmpeg;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class RxFFmpegCommandList {

    private final List<String> words = new ArrayList<>();

    public RxFFmpegCommandList() {
        words.add("ffmpeg");
        words.add("-y");
    }

    public RxFFmpegCommandList append(String word) {
        words.add(word);
        return this;
    }

    public String[] build() {
        return build(false);
    }

    /** log: also write the command line to the log. */
    public String[] build(boolean log) {
        String[] cmd = words.toArray(new String[0]);
        if (log) {
            Log.d("RxFFmpeg", String.join(" ", cmd));
        }
        return cmd;
    }
}
