package com.obralia.aiframesdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class FileUtils {
    // credentials this close to their expiration are fetched anew
    private static final long EXPIRY_MARGIN_MS = 5 * 60 * 1000;

    /** The object key of an upload: the user id, then a fresh name that keeps the file's extension. */
    public static String buildObjectKey(Long userId, String filePath) {
        String name = new File(filePath).getName();
        int dot = name.lastIndexOf('.');
        // A name with no dot gets no extension; "a.tar.gz" keeps only ".gz"; ".env" keeps the
        // whole name.
        String ext = dot >= 0 ? name.substring(dot) : "";
        // The dashes are dropped, leaving 32 hex characters, for example 42/<32 hex>.jpg.
        return userId + "/" + UUID.randomUUID().toString().replace("-", "") + ext;
    }

    public static String getMimeType(File file) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        // Unknown extensions fall back to the generic binary type.
        return type != null ? type : "application/octet-stream";
    }

    /** Hex MD5 of the file's content, or null if it cannot be read. */
    public static String getFileMd5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Reads in 8 KiB chunks, so a large file is never held whole in memory.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                // Two digits per byte keep leading zeros, so 16 digest bytes give 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** True if an expiration such as "2024-05-01T12:00:00Z" is past or near (or unreadable). */
    public static boolean isRecentDate(String expiration) {
        return isNear(expiration, "yyyy-MM-dd'T'HH:mm:ss'Z'");
    }

    /** True if an expiration such as "2024-05-01T12:00:00.000Z" is past or near (or unreadable). */
    public static boolean isRecentDateWithMillis(String expiration) {
        return isNear(expiration, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    }

    private static boolean isNear(String expiration, String pattern) {
        try {
            // A new formatter on each call, since SimpleDateFormat is not thread-safe.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Example: with 3 minutes left, 180000 < 300000 gives true; a time already past is
            // negative and also gives true.
            return format.parse(expiration).getTime() - System.currentTimeMillis() < EXPIRY_MARGIN_MS;
        } catch (Exception e) {
            return true;
        }
    }
}
