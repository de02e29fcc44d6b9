// Stand-in for RxFFmpeg (io.microshow.rxffmpeg), whose ffmpeg is a native library: commands run in Debian's ffmpeg (/usr/bin/ffmpeg), media info comes from ffprobe.
package io.microshow.rxffmpeg;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;

public class RxFFmpegInvoke {

    private static final String FFMPEG = "/usr/bin/ffmpeg";
    private static final String FFPROBE = "/usr/bin/ffprobe";
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();

    private volatile boolean debug;
    private volatile Process process;
    private volatile boolean cancelled;

    public interface IFFmpegListener {
        void onFinish();

        void onProgress(int progress, long progressTime);

        void onCancel();

        void onError(String message);
    }

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * Runs an ffmpeg command line (first word "ffmpeg") and waits for it. Progress is the share of
     * the output's length written so far (0-100), progressTime the output time reached in microseconds.
     * Returns ffmpeg's exit code (0: done).
     */
    public int runCommand(String[] command, IFFmpegListener listener) {
        String[] cmd = command.clone();
        if ("ffmpeg".equals(cmd[0])) {
            cmd[0] = FFMPEG;
        }
        if (debug) {
            Log.d("RxFFmpeg", "run: " + String.join(" ", cmd));
        }
        cancelled = false;
        StringBuilder tail = new StringBuilder();
        int code;
        try {
            Process p = new ProcessBuilder(cmd).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            process = p;
            if (cancelled) {
                p.destroyForcibly();
            }
            p.getOutputStream().close();
            long total = outputLength(cmd);
            Reader err = new InputStreamReader(p.getErrorStream(), StandardCharsets.UTF_8);
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = err.read()) != -1) {
                if (c != '\r' && c != '\n') {
                    line.append((char) c);
                    continue;
                }
                String text = line.toString();
                line.setLength(0);
                if (debug && !text.isEmpty()) {
                    Log.d("RxFFmpeg", text);
                }
                if (total <= 0 && text.trim().startsWith("Duration:")) {
                    total = parseTime(text.trim().substring(9).split(",")[0].trim()) - seconds(cmd, "-ss");
                }
                int at = text.indexOf("time=");
                if (at >= 0 && total > 0) {
                    long done = parseTime(text.substring(at + 5).split(" ")[0]);
                    if (done >= 0 && listener != null) {
                        listener.onProgress((int) Math.min(100, done * 100 / total), done);
                    }
                } else if (!text.isEmpty()) {
                    tail.setLength(0);
                    tail.append(text);
                }
            }
            code = p.waitFor();
        } catch (IOException | InterruptedException e) {
            tail.setLength(0);
            tail.append(e.getMessage());
            code = -1;
        } finally {
            process = null;
        }
        if (listener != null) {
            if (cancelled) {
                listener.onCancel();
            } else if (code == 0) {
                listener.onFinish();
            } else {
                listener.onError(tail.toString());
            }
        }
        return code;
    }

    /** runCommand on subscription; cancelling the subscription stops ffmpeg. */
    public Flowable<RxFFmpegProgress> runCommandRxJava(String[] command) {
        return Flowable.create(emitter -> {
            emitter.setCancellable(this::onCancel);
            if (emitter.isCancelled()) {
                return;
            }
            runCommand(command, new IFFmpegListener() {
                @Override
                public void onFinish() {
                    emitter.onNext(new RxFFmpegProgress(RxFFmpegProgress.STATE_FINISH, 100, 0));
                    emitter.onComplete();
                }

                @Override
                public void onProgress(int progress, long progressTime) {
                    emitter.onNext(new RxFFmpegProgress(RxFFmpegProgress.STATE_RUNNING, progress, progressTime));
                }

                @Override
                public void onCancel() {
                    emitter.onNext(new RxFFmpegProgress(RxFFmpegProgress.STATE_CANCEL, 0, 0));
                    emitter.onComplete();
                }

                @Override
                public void onError(String message) {
                    emitter.tryOnError(new RuntimeException(message));
                }
            });
        }, BackpressureStrategy.BUFFER);
    }

    /** Stops the running command; its listener hears onCancel. */
    public void onCancel() {
        cancelled = true;
        Process p = process;
        if (p != null) {
            p.destroyForcibly();
        }
    }

    /** Ends the running command, as onCancel does. */
    public void exit() {
        onCancel();
    }

    /**
     * The video stream's facts as "key=value;" pairs: videostream_codecpar_bit_rate (kbit/s) and
     * videostream_r_frame_rate (frames/s), each with six decimals. Empty when the file has no video.
     */
    public String getMediaInfo(String path) {
        // Only these two entries are given; the library's getMediaInfo string also carries further
        // entries about the file and its streams.
        Map<String, String> info = probe(path, "stream=bit_rate,r_frame_rate");
        StringBuilder out = new StringBuilder();
        String bitRate = info.get("bit_rate");
        if (bitRate != null && bitRate.matches("\\d+")) {
            out.append(String.format(Locale.US, "videostream_codecpar_bit_rate=%f;", Long.parseLong(bitRate) / 1000.0));
        }
        String rate = info.get("r_frame_rate");
        if (rate != null && rate.matches("\\d+/\\d+") && !rate.endsWith("/0")) {
            String[] nd = rate.split("/");
            out.append(String.format(Locale.US, "videostream_r_frame_rate=%f;", Double.parseDouble(nd[0]) / Double.parseDouble(nd[1])));
        }
        return out.toString();
    }

    /** ffprobe's entries of the first video stream, by their last name part ("width", "rotation", ...). */
    static Map<String, String> probe(String path, String entries) {
        Map<String, String> values = new HashMap<>();
        try {
            Process p = new ProcessBuilder(FFPROBE, "-v", "error", "-select_streams", "v:0",
                    "-show_entries", entries, "-of", "flat", path)
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                int eq = line.indexOf('=');
                if (eq > 0) {
                    String key = line.substring(line.lastIndexOf('.', eq) + 1, eq);
                    values.put(key, line.substring(eq + 1).replace("\"", ""));
                }
            }
            p.waitFor();
        } catch (IOException | InterruptedException e) {
            Log.e("RxFFmpeg", "ffprobe " + path + ": " + e);
        }
        return values;
    }

    /** Microseconds of output the command asks for (-t, or -to minus -ss); 0 if it does not say. */
    private static long outputLength(String[] cmd) {
        long t = seconds(cmd, "-t");
        if (t > 0) {
            return t;
        }
        long to = seconds(cmd, "-to");
        return to > 0 ? to - seconds(cmd, "-ss") : 0;
    }

    private static long seconds(String[] cmd, String option) {
        for (int i = 0; i < cmd.length - 1; i++) {
            if (option.equals(cmd[i])) {
                return Math.max(0, parseTime(cmd[i + 1]));
            }
        }
        return 0;
    }

    /** "[HH:]MM:SS[.fff]" or seconds, in microseconds; -1 if unreadable. */
    private static long parseTime(String text) {
        try {
            double seconds = 0;
            for (String part : text.trim().split(":")) {
                seconds = seconds * 60 + Double.parseDouble(part);
            }
            return (long) (seconds * 1_000_000);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
